/*
 * Panel that shows text wrapped to the screen width less the header insets. wrapText must run
 * before update or paint, both of which read the line list it fills. update sets the height to 4
 * plus one font height per line plus the top and bottom insets.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

public final class WrappedTextView extends Panel
{

    static
    {
        new Padding(1, 3, 1, 3);
    }

    public WrappedTextView()
    {
    }

    public final void wrapText(String text)
    {
        lines = AppContext.getFont().wrapText(text, AppContext.screenWidth - (Images.insetsHeader.right + Images.insetsHeader.left));
    }

    public final void paint(Graphics g, boolean selected)
    {
        int textY = y + 4;
        g.setColor(0);
        AppContext.getFont().drawLines(g, lines, Images.insetsHeader.left, textY + Images.insetsHeader.top, AppContext.getFont().getHeight(), 20);
    }

    public final void update()
    {
        height = 4 + lines.size() * AppContext.getFont().getHeight() + Images.insetsHeader.top + Images.insetsHeader.bottom;
    }

    private Vector lines;

}
