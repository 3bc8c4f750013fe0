package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes YMSG packets: the 20 byte header, then the body that {@link ByteWriter} built.
 */
final class PacketWriter
{
    private OutputStream out;

    PacketWriter(OutputStream out)
    {
        this.out = out;
    }

    /**
     * Synchronized so one thread's header and body are never interleaved with another thread's
     * packet.
     */
    final synchronized void execute(ByteWriter body, int service, long status, long session) throws IOException
    {
        byte[] data = body.toByteArray();
        // The 20 bytes are "YMSG", version 16 in two bytes, two zero bytes, then big-endian length
        // (2), service (2), status (4) and session (4). Only the low 16 bits of the length and the
        // service are sent.
        byte[] header = {'Y', 'M', 'S', 'G', 0, 16, 0, 0,
            (byte)(data.length >> 8), (byte)data.length, (byte)(service >> 8), (byte)service,
            (byte)(status >> 24), (byte)(status >> 16), (byte)(status >> 8), (byte)status,
            (byte)(session >> 24), (byte)(session >> 16), (byte)(session >> 8), (byte)session};
        out.write(header);
        out.write(data);
        out.flush();
    }
}
