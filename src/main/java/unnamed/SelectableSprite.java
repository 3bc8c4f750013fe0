package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import flob.controller.AppContext;

/**
 * Visible item that can be toggled between selected and unselected, shown by its icon
 */
public final class SelectableSprite extends Sprite
{

    /** Number of pixels to indent from left side */
    public int offsetX = 4;

    /** Selected state */
    private boolean selected = false;

    /** @return true if item is selected else false */
    public final boolean isSelected()
    {
        return selected;
    }

    /** @param state true to select item else false */
    public final void setSelected(boolean state)
    {
        selected = state;
    }

    /** Toggle selected state */
    public final void toggleSelected()
    {
        selected = !selected;
    }

    public SelectableSprite(Object sender, Image icon, String label)
    {
        super(sender, icon, label);
    }

    public final void paint(Graphics g, boolean force)
    {
        if (force)
        {
            // The separator is drawn only on a forced paint.
            drawSeparator(g);
        }

        // The label starts 15 pixels right of the icon's left edge. Both are centered vertically
        // in the row.
        AppContext.getTextFont().drawString(g, label, offsetX + 15, y + (height / 2), Graphics.LEFT | Graphics.VCENTER);

        // While selected, the check image replaces the item's own icon.
        Image img = selected ? Images.checkedImage : image;

        g.drawImage(img, offsetX, y + (height / 2), Graphics.LEFT | Graphics.VCENTER);
    }

}
