package unnamed;

/**
 * A YMSG packet as {@link PacketReader} reads it: the header and the key / value fields.
 */
final class Packet
{
    String magic;
    int version;
    int length;
    int service;
    int status;
    int sessionId;
    String[] fields;

    /**
     * @return the value of the first field with this key, or null
     */
    final String get(String key)
    {
        // Fields alternate key, value. A trailing key with no value is never matched, because of
        // the i + 1 bound. The first matching key wins.
        for (int i = 0; i + 1 < fields.length; i += 2)
        {
            if (fields[i].equals(key))
            {
                return fields[i + 1];
            }
        }
        return null;
    }
}
