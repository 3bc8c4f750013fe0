package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * Grid of special characters that the phone keys do not reach.
 */
public final class CharPicker extends IconPicker
{
    public static final String[] chars = {
        ".", ",", "?", "!", "@", "'", "\"", "-", "_", "(", ")", ":", ";", "/", "\\",
        "&", "%", "+", "=", "<", ">", "*", "#", "$", "~", "^", "[", "]", "{", "}"
    };

    private static final int COLS = (AppContext.screenWidth - 6) / 19;
    private static final int ROWS = (chars.length + COLS - 1) / COLS;

    public CharPicker()
    {
        super((AppContext.screenWidth - COLS * 19 - 6) / 2, (AppContext.screenHeight - ROWS * 19 - 6) / 2,
                COLS * 19 + 6, ROWS * 19 + 6, COLS, ROWS, chars.length);
    }

    protected final void paintCell(Graphics g, int index, int cx, int cy)
    {
        AppContext.getFont().drawString(g, chars[index], cx + 9, cy + 2, Graphics.TOP | Graphics.HCENTER);
    }
}
