package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads YMSG Packet objects from an {@link InputStream}.
 */
public final class PacketReader extends DataInputStream
{

    /**
     * @param in Input stream to read from
     */
    public PacketReader(InputStream in)
    {
        super(in);
    }

    /**
     * Read a Packet from the stream.
     * @return a new Packet object or null if the end of the stream was reached
     * @throws IOException if an I/O error occurs or the packet is invalid
     */
    public final Packet readPacket() throws IOException
    {
        Packet packet = new Packet();
        // The header is fixed at 20 bytes. Magic is in 0-3 and version in byte 5. Length (8-9),
        // service (10-11), status (12-15) and session (16-19) are big-endian.
        byte[] header = new byte[20];

        // Read header
        if (readBlock(header) <= 0)
        {
            return null;
        }

        packet.magic = "" + (char)header[0] + (char)header[1] + (char)header[2] + (char)header[3];
        packet.version = (int)(header[5] & 0xff);
        // Length is unsigned 16 bits, so 0x01 0x2C gives 300.
        packet.length = ((int)(header[8] & 0xff) << 8) + (int)(header[9] & 0xff);
        packet.service = ((int)(header[10] & 0xff) << 8) + (int)(header[11] & 0xff);
        packet.status = ((int)(header[12] & 0xff) << 24) + ((int)(header[13] & 0xff) << 16)
            + ((int)(header[14] & 0xff) << 8) + (int)(header[15] & 0xff);
        packet.sessionId = ((int)(header[16] & 0xff) << 24) + ((int)(header[17] & 0xff) << 16)
            + ((int)(header[18] & 0xff) << 8) + (int)(header[19] & 0xff);

        // Validate magic value
        if (!packet.magic.equals("YMSG"))
        {
            throw new IOException("Bad YMSG9 header");
        }

        Vector splits = new Vector();
        byte[] buff = new byte[packet.length];

        // Read packet data block
        if (readBlock(buff) < 0)
        {
            return null;
        }

        int startblock = 0;

        // Parse packet data block
        for (int i = 0; i < buff.length - 1; i++)
        {
            if (((int)(buff[i] & 0xff) == (int)0xC0) && ((int)(buff[i + 1] & 0xff) == (int)0x80))
            {
                splits.addElement(new String(buff, startblock, i - startblock, "UTF-8"));
                // Skips the second separator byte.
                ++i;
                startblock = i + 1;
            }
        }

        packet.fields = new String[splits.size()];

        for (int i = 0; i < splits.size(); i++)
        {
            packet.fields[i] = (String)splits.elementAt(i);
        }

        return packet;
    }

    /**
     * Reads until the array is full or the stream ends.
     * @return number of bytes read, or -(bytes read + 1) if the stream ended first
     */
    private int readBlock(byte[] buff) throws IOException {
        int offset = 0;
        while (offset < buff.length) {
            int bytesRead = read(buff, offset, buff.length - offset);
            if (bytesRead < 0) {
                return -(offset+1);
            }
            offset += bytesRead;
        }
        return offset;
    }

}
