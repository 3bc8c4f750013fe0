package unnamed;

final class HexDigits
{

    /**
     * Returns a lowercase digit for 0..15, so 11 gives 'b'. Any other value gives '\0'.
     */
    public static char toHexChar(int i, int j)
    {
        if(i >= 16 || i < 0)
            return '\0';
        
        if (i<10)
            return (char)(i+'0');
        else
            return (char)(i - 10 + 'a');
    }
}
