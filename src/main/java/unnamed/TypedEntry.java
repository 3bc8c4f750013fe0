/*
 * Entry with an added type string and an integer mode parsed from text; toString appends both.
 */
package unnamed;

/**
 * Entry which carries additional type and mode fields.
 */
public final class TypedEntry extends BaseEntry
{

    private String type;
    private int mode;

    public TypedEntry(Object sender, String src, String dst, String msg, String tp, String md)
    {
        super(sender, src, dst, msg);
        type = tp;
        // parseInt throws NumberFormatException when md is not a valid integer, so construction
        // fails.
        mode = Integer.parseInt(md);
    }

    public final String toString()
    {
        return super.toString() + " type:" + type + " mode:" + mode;
    }

}
