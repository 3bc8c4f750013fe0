/*
 * Paints a list row for an Item: a checked or unchecked image at x 2, chosen by the item's open
 * state, and the name at x 20, both 2 pixels below the row top. Forced paints also draw the
 * separator; update sets the row height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * Row widget that draws an item's name with a state icon
 */
public final class ItemWidget extends Panel
{

    private Item item;

    private static final Font iconFont = AppContext.getItemFont();
    private static final Font textFont = AppContext.getItemFont();

    public ItemWidget(Item entry)
    {
        item = entry;
    }

    public final Item getItem()
    {
        return item;
    }

    public final void paint(Graphics g, boolean force)
    {
        if (force)
        {
            drawSeparator(g);

            iconFont.drawString(g, item.getName(), 20, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            textFont.drawString(g, item.getName(), 20, y + 2, Graphics.TOP | Graphics.LEFT);
        }

        if (item.isOpen())
        {
            g.drawImage(Images.checkedImage, 2, y + 2, 0);
        }
        else
        {
            g.drawImage(Images.uncheckedImage, 2, y + 2, 0);
        }
    }

    public final void update()
    {
        // The font height plus 4 leaves 2 pixels of padding above and below the text.
        height = AppContext.getBaseFont().getHeight() + 4;
    }

}
