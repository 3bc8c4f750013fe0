package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Builds one byte stream of UTF-8 strings, each one followed by the two separator bytes.
 */
final class ByteWriter
{

    private ByteArrayOutputStream buffer;
/***
 * Constructor
 */
    ByteWriter()
    {
        buffer = new ByteArrayOutputStream(1024);
    }
    
/***
 * write String
 * @param str String
 */
    private void writeString(String str)
    {
        try
        {
            if(str != null)
                buffer.write(str.getBytes("UTF-8"));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // The separator is written even when the string is null, so a null value becomes an empty
        // field and later fields keep their positions.
        buffer.write(separator[0]);
        buffer.write(separator[1]);
    }
    
    /***
     * write String name and String value
     * @param name String
     * @param value String
     */
    final void writePair(String name, String value)
    {
        writeString(name);
        writeString(value);
    }
    
/***
 * convert to ByteArray 
 * @return byte[]
 */
    final synchronized byte[] toByteArray()
    {
        return buffer.toByteArray();
    }
    private static final int separator[] = {
        192, 128
    };

}
