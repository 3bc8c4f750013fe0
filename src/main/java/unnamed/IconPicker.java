package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Grid of smileys to choose from with the arrow keys.
 */
public class IconPicker
{
    private int x;
    private int y;
    private int width;
    private int height;
    private int cols;
    private int count;
    private int selected;
    private boolean visible;

    public IconPicker(int x, int y, int w, int h, int cols, int rows)
    {
        // Never shows more cells than cols * rows, nor more than there are smileys.
        this(x, y, w, h, cols, rows, Math.min(cols * rows, Smileys.smileyCodes.length));
    }

    protected IconPicker(int x, int y, int w, int h, int cols, int rows, int count)
    {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.cols = cols;
        this.count = count;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
        // Showing or hiding always puts the selection back on the first cell.
        selected = 0;
    }

    /**
     * @return index of the chosen cell on fire, else -1
     */
    public final int handleKey(int key)
    {
        int next = selected;
        switch (key)
        {
            // 1 and 6 move a whole row, 2 and 5 one cell, so the latter wrap onto the neighbouring
            // row.
            case 1: next -= cols; break;
            case 6: next += cols; break;
            case 2: next--; break;
            case 5: next++; break;
            // Returns the selection without moving; every other key returns -1.
            case 8: return selected;
        }
        // A move outside 0..count-1 is ignored, including down into a missing cell of a short last
        // row.
        if (next >= 0 && next < count)
        {
            selected = next;
        }
        return -1;
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xDFDEDE);
        g.fillRect(x, y, width, height);
        g.setColor(0x3B5998);
        g.drawRect(x, y, width - 1, height - 1);
        for (int i = 0; i < count; i++)
        {
            // Cells are 19 pixels square, 3 in from the frame; with 5 cols, cell 7 is column 2,
            // row 1, at (x + 41, y + 22).
            int cx = x + 3 + (i % cols) * 19;
            int cy = y + 3 + (i / cols) * 19;
            if (i == selected)
            {
                g.setColor(0x6D84B4);
                g.fillRect(cx, cy, 19, 19);
            }
            paintCell(g, i, cx, cy);
        }
    }

    protected void paintCell(Graphics g, int index, int cx, int cy)
    {
        Smileys.drawSmiley(g, index, cx, cy);
    }
}
