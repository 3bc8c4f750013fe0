package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Encodes text for a URL query or a form body.
 */
public final class UrlEncoder
{
    /**
     * Letters, digits and "-_.*" stay as they are, a space becomes '+', and every other byte of
     * the given encoding becomes %XY. "a b&" gives "a+b%26".
     */
    public static String encode(String s, String enc) throws UnsupportedEncodingException
    {
        byte[] bytes = s.getBytes(enc);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // The mask keeps bytes 128 to 255 positive, so they are escaped as two hex digits.
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) >= 0)
                sb.append((char) b);
            else if (b == ' ')
                sb.append('+');
            else
                sb.append('%').append(HexDigits.toHexChar(b >> 4, 16)).append(HexDigits.toHexChar(b & 15, 16));
        }
        return sb.toString();
    }
}
