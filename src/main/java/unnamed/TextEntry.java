package unnamed;

/**
 * Simple item with a code and a string.
 */
public final class TextEntry
{

    private int code;
    private String text;

    /**
     * The icon argument is what getCode returns.
     */
    public TextEntry(int icon, String str)
    {
        code = icon;
        text = str;
    }

    public final int getCode()
    {
        return code;
    }

    public final String getText()
    {
        return text;
    }

}
