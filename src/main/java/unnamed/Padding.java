/*
 * Mutable holder for top, right, bottom and left inset values; the no-argument constructor sets
 * all four to zero.
 */
package unnamed;

public final class Padding
{

    public Padding()
    {
        this(0, 0, 0, 0);
    }

    public Padding(int top, int right, int bottom, int left)
    {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public int top;
    public int left;
    public int bottom;
    public int right;
}
