/*
 * Signed fixed-point arithmetic on plain ints with 12 fractional bits, so 1.0 is 4096. A static
 * initializer sets the scale, derives a fraction mask and decimal-digit helpers, and stores
 * right-shifted copies of the constant tables. toInt, round, multiply and divide all read the
 * shared shift and mask set there.
 */
package unnamed;

/**
 * A class for fixed-point math.
 */
public abstract class FixedMath
{

    private static int shift = 0;

    private static int fracMask = 0;

    private static int digitCount;

    private static int power10;

    public static int one;

    private static int seed;

    private static final int[] tableA = {
        16342350, 356589659};

    private static int[] scaledTableA;

    private static final int[] tableB = {
        -20110432,
        79737141,
        227756102,
        1686557206};

    private static int[] scaledTableB;

    private static final int[] tableC = {
        1431655765,
        858993459,
        613566760,
        477218077,
        390489238,
        328862160,
        317788895};

    private static int[] scaledTableC;

    private static final int[] tableD = {
        357913941,
        -5965232,
        142029,
        -3550,
        88};

    private static int[] scaledTableD;

    static
    {
        shift = 12;

        one = 0x01 << shift;
        // pi in fixed point
        seed = 12867;

        scaledTableA = new int[tableA.length];

        for (int i = 0; i < tableA.length; i++)
        {
            // Each table is shifted once at class load into a scaled copy: these entries drop 19
            // bits, and the B, C and D copies below drop 18, 19 and 19.
            scaledTableA[i] = tableA[i] >> (27 - 8);
        }

        scaledTableB = new int[tableB.length];

        for (int i = 0; i < tableB.length; i++)
        {
            scaledTableB[i] = tableB[i] >> (28 - 10);
        }

        scaledTableC = new int[tableC.length];

        for (int i = 0; i < tableC.length; i++)
        {
            scaledTableC[i] = tableC[i] >> (29 - 10);
        }

        scaledTableD = new int[tableD.length];

        for (int i = 0; i < tableD.length; i++)
        {
            scaledTableD[i] = tableD[i] >> (27 - 8);
        }

        // The low 12 bits, 4095, select the fraction part.
        fracMask = one - 1;

        int i = one;

        power10 = 1;
        digitCount = 0;

        // Counts the decimal digits of one: 4096 becomes 409, 40, 4, then 0, leaving digitCount 4
        // and power10 10000.
        while (i != 0)
        {
            i /= 10;
            power10 *= 10;
            digitCount++;
        }

    }

    /**
     * Converts a fixed-point number to an integer.
     */
    public static int toInt(int x)
    {
        if (x < 0)
        {
            // Negatives are shifted as magnitudes so the result truncates toward zero: -6144
            // (-1.5) gives -1, where an arithmetic shift would give -2.
            return -(-x >> shift);
        }

        return (x >> shift);
    }

    /**
     * Rounds a fixed-point number away from zero to a whole fixed-point value.
     */
    public static int round(int x)
    {
        boolean neg = false;

        if (x < 0)
        {
            x = -x;
            neg = true;
        }

        // Whole values pass through unchanged; otherwise the fraction is cleared and one is added
        // to the magnitude, so 6145 and 8191 both become 8192.
        if ((x & fracMask) == 0)
        {
            if (neg)
            {
                return -x;
            }

            return x;
        }

        if (neg)
        {
            return -((x & (~fracMask)) + one);
        }

        return ((x & (~fracMask)) + one);
    }

    /**
     * Multiplies two fixed-point numbers.
     */
    public static int multiply(int x, int y)
    {
        // The product is formed in 64 bits before the extra 12 fraction bits are dropped: 6144
        // times 8192 (1.5 times 2.0) is 50331648, which shifts down to 12288, or 3.0.
        return (int)(((long)x * (long)y) >> shift);
    }

    /**
     * Divides two fixed-point numbers.
     */
    public static int divide(int x, int y)
    {
        boolean neg1 = false;
        boolean neg2 = false;
        int actShift = 0;
        int quotShift = 0;

        if (x == 0)
        {
            return 0;
        }

        if (y == 0)
        {
            // Division by zero saturates to the largest magnitude with the dividend's sign instead
            // of throwing.
            return (x < 0) ? -2147483647 : Integer.MAX_VALUE;
        }

        if (x < 0)
        {
            neg1 = true;
            x = -x;
        }

        if (y < 0)
        {
            neg2 = true;
            y = -y;
        }

        // Moves the dividend's top bit to bit 30 and strips trailing zero bits from the divisor to
        // keep the integer quotient precise; neededShift then restores the 12-bit scale.
        while ((x & (1 << (30 - actShift))) == 0)
        {
            actShift++;
        }

        while ((y & (1 << (quotShift))) == 0)
        {
            quotShift++;
        }

        int neededShift = shift - (actShift + quotShift);

        x <<= actShift;
        y >>= quotShift;
        // For 6144 / 8192, actShift 18 and quotShift 13 give 1610612736 / 1; neededShift -19 then
        // brings the result to 3072, which is 0.75.
        int quot = x / y;

        if (neededShift > 0)
        {
            quot <<= neededShift;
        }
        else
        {
            quot >>= -neededShift;
        }

        if (neg1 ^ neg2)
        {
            quot = -quot;
        }

        return quot;
    }

}
