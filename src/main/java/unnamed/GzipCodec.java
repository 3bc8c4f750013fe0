package unnamed;

import java.io.IOException;

/**
 * Decompresses gzip data: the gzip header, then the deflate blocks (stored,
 * fixed and dynamic Huffman codes).
 */
final class GzipCodec
{
    private static final int[] LENGTH_BASE = {3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258};
    private static final int[] LENGTH_EXTRA = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0};
    private static final int[] DIST_BASE = {1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577};
    private static final int[] DIST_EXTRA = {0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13};
    private static final int[] ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    private byte[] in;
    private int pos;
    private int bitBuf;
    private int bitCount;
    private byte[] out = new byte[4096];
    private int outLength;

    static byte[] decompress(byte[] data) throws IOException
    {
        // 18 bytes is the smallest gzip stream: a 10-byte header and an 8-byte trailer. Also
        // checks the 1f 8b magic and method 8, deflate.
        if (data.length < 18 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b || data[2] != 8)
            throw new IOException("Not gzip data");
        GzipCodec codec = new GzipCodec();
        codec.in = data;
        // Optional header parts in flag order: 4 extra field (2-byte little-endian length), 8 name
        // and 16 comment (zero-terminated), 2 header CRC16.
        int flags = data[3];
        codec.pos = 10;
        if ((flags & 4) != 0)
            codec.pos += 2 + ((data[10] & 0xff) | ((data[11] & 0xff) << 8));
        if ((flags & 8) != 0)
            while (data[codec.pos++] != 0);
        if ((flags & 16) != 0)
            while (data[codec.pos++] != 0);
        if ((flags & 2) != 0)
            codec.pos += 2;
        codec.inflate();
        byte[] result = new byte[codec.outLength];
        System.arraycopy(codec.out, 0, result, 0, codec.outLength);
        return result;
    }

    private int bits(int n) throws IOException
    {
        while (bitCount < n)
        {
            if (pos >= in.length)
                throw new IOException("Truncated gzip data");
            // Bits are taken low bit first; each new byte goes above the bits already held.
            bitBuf |= (in[pos++] & 0xff) << bitCount;
            bitCount += 8;
        }
        // Example: bitBuf 0b1011 with n 3 returns 0b011 and keeps 0b1.
        int value = bitBuf & ((1 << n) - 1);
        bitBuf >>>= n;
        bitCount -= n;
        return value;
    }

    private void put(int b)
    {
        if (outLength == out.length)
        {
            // Doubling from 4096 keeps the total copying linear in the output size.
            byte[] bigger = new byte[out.length * 2];
            System.arraycopy(out, 0, bigger, 0, outLength);
            out = bigger;
        }
        out[outLength++] = (byte) b;
    }

    private void inflate() throws IOException
    {
        int last;
        do
        {
            last = bits(1);
            int type = bits(2);
            if (type == 0)
            {
                // Stored block: drops leftover bits to reach a byte boundary, reads LEN
                // little-endian, then skips LEN and NLEN (4 bytes).
                bitBuf = 0;
                bitCount = 0;
                int n = (in[pos] & 0xff) | ((in[pos + 1] & 0xff) << 8);
                pos += 4;
                for (int i = 0; i < n; i++)
                    put(in[pos++]);
            }
            else if (type == 1)
            {
                // Fixed codes: literal lengths 8, 9, 7, 8 for symbols 0-143, 144-255, 256-279,
                // 280-287; 30 distance codes of 5 bits kept from index 288.
                int[] lengths = new int[320];
                for (int i = 0; i < 288; i++)
                    lengths[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
                for (int i = 288; i < 320; i++)
                    lengths[i] = 5;
                codes(build(lengths, 0, 288), build(lengths, 288, 30));
            }
            else if (type == 2)
            {
                dynamicCodes();
            }
            else
                throw new IOException("Bad deflate block");
        } while (last == 0);
    }

    private void dynamicCodes() throws IOException
    {
        // Counts: literal/length codes 257 plus 5 bits, distance codes 1 plus 5 bits, code-length
        // codes 4 plus 4 bits.
        int nlen = bits(5) + 257;
        int ndist = bits(5) + 1;
        int ncode = bits(4) + 4;
        int[] lengths = new int[19];
        // Code-length lengths arrive in ORDER; the ones not sent stay 0.
        for (int i = 0; i < ncode; i++)
            lengths[ORDER[i]] = bits(3);
        int[][] lencode = build(lengths, 0, 19);
        int[] all = new int[nlen + ndist];
        int index = 0;
        // Literal and distance lengths are read as one run, so a repeat may cross from one table
        // into the other.
        while (index < nlen + ndist)
        {
            int sym = decode(lencode);
            // 0-15 is a length; 16 repeats the previous length 3-6 times, 17 writes 3-10 zeros, 18
            // writes 11-138 zeros.
            if (sym < 16)
            {
                all[index++] = sym;
                continue;
            }
            int len = 0;
            int repeat;
            if (sym == 16)
            {
                len = all[index - 1];
                repeat = 3 + bits(2);
            }
            else if (sym == 17)
                repeat = 3 + bits(3);
            else
                repeat = 11 + bits(7);
            while (repeat-- > 0)
                all[index++] = len;
        }
        codes(build(all, 0, nlen), build(all, nlen, ndist));
    }

    private void codes(int[][] lit, int[][] dist) throws IOException
    {
        while (true)
        {
            int sym = decode(lit);
            if (sym < 256)
                put(sym);
            else if (sym == 256)
                return;
            else
            {
                sym -= 257;
                // Symbol 257 gives length 3; symbol 285 gives 258 with no extra bits.
                int length = LENGTH_BASE[sym] + bits(LENGTH_EXTRA[sym]);
                int d = decode(dist);
                int distance = DIST_BASE[d] + bits(DIST_EXTRA[d]);
                // Copies one byte at a time, so a distance shorter than the length repeats bytes
                // just written: distance 1, length 5 repeats the last byte five times.
                for (int i = 0; i < length; i++)
                    put(out[outLength - distance]);
            }
        }
    }

    // canonical Huffman code: {count of codes per length, symbols in code order}
    private static int[][] build(int[] lengths, int offset, int n)
    {
        // count[0] counts the unused symbols; decode only reads lengths 1 to 15.
        int[] count = new int[16];
        int[] symbols = new int[n];
        for (int i = 0; i < n; i++)
            count[lengths[offset + i]]++;
        int[] offs = new int[16];
        // offs[len] is where codes of that length start in symbols: shorter codes first, equal
        // lengths in symbol order.
        for (int len = 1; len < 15; len++)
            offs[len + 1] = offs[len] + count[len];
        for (int i = 0; i < n; i++)
            if (lengths[offset + i] != 0)
                symbols[offs[lengths[offset + i]]++] = i;
        return new int[][] {count, symbols};
    }

    private int decode(int[][] code) throws IOException
    {
        // Reads the code one bit at a time, high bit first; first is the lowest code of the
        // current length, index where its symbols start.
        int c = 0;
        int first = 0;
        int index = 0;
        for (int len = 1; len < 16; len++)
        {
            c |= bits(1);
            int count = code[0][len];
            // True when c lies among the count codes of this length.
            if (c - count < first)
                return code[1][index + (c - first)];
            index += count;
            first = (first + count) << 1;
            c <<= 1;
        }
        // No code matched within 15 bits.
        throw new IOException("Bad Huffman code");
    }
}
