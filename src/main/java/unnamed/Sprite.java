package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import flob.controller.AppContext;

/**
 * List row with a value, an icon and a label
 */
public class Sprite extends Panel
{
    private Object value;
    protected Image image;
    protected String label;

    public Sprite(Object value, Image icon, String label)
    {
        this.value = value;
        this.image = icon;
        this.label = label;
    }

    public final Object getValue()
    {
        return value;
    }

    /**
     * The icon sits at x 4 and the label at x 22, both centred on the row. Focus adds only the
     * separator.
     */
    public void paint(Graphics g, boolean focus)
    {
        if (focus)
        {
            drawSeparator(g);
        }
        g.drawImage(image, 4, y + (height / 2), Graphics.LEFT | Graphics.VCENTER);
        AppContext.getTextFont().drawString(g, label, 22, y + (height / 2), Graphics.LEFT | Graphics.VCENTER);
    }

    public final void update()
    {
        // The row is the taller of text and icon plus 4. A 14 pixel font and a 16 pixel icon give
        // 20. This must run before paint uses height.
        height = Math.max(AppContext.getTextFont().getHeight(), image.getHeight()) + 4;
    }
}
