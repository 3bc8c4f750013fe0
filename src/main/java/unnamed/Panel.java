/*
 * An abstract screen panel that is also a node in a doubly linked list of panels. setNext and
 * setPrev link neighbours, and findVisibleNext and findVisiblePrev walk the links, skipping hidden
 * panels. Subclasses supply update and paint and set height, the owner places each panel with
 * setY, and drawSeparator fills the panel's band and rules its edges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

public abstract class Panel implements LinkNode {
    private boolean visible;
    protected int height;
    protected int y;
    /**
     * Typed as Panel, so setNext and setPrev cast and throw ClassCastException for any other
     * non-null LinkNode.
     */
    private Panel prev;
    private Panel next;

    public Panel() {
        this.visible = true;
    }

    public abstract void update();

    public final int getHeight() {
        return this.height;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getY() {
        return this.y;
    }

    public abstract void paint(Graphics g, boolean selected);

    public final void drawSeparator(Graphics g) {
        g.setColor(15658218);
        g.fillRect(0, this.y, AppContext.screenWidth, this.height);
        g.setColor(14671838);
        g.drawLine(0, this.y, AppContext.screenWidth, this.y);
        // The lower line is at y + height, one pixel below the filled rows y to y + height - 1.
        g.drawLine(0, this.y + this.height, AppContext.screenWidth, this.y + this.height);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public final LinkNode getNext() {
        return this.next;
    }

    public final LinkNode getPrev() {
        return this.prev;
    }

    public final void setNext(LinkNode linkNodePanel) {
        this.next = (Panel)linkNodePanel;
    }

    public final void setPrev(LinkNode linkNodePanel) {
        this.prev = (Panel)linkNodePanel;
    }

    /**
     * Returns null when no later panel is visible; this panel's own visibility is not checked.
     */
    public final LinkNode findVisibleNext() {
        Panel next = this.next;
        while (next != null) {
            if (next.visible) {
                return next;
            }
            next = (Panel)next.next;
        }
        return null;
    }

    public final LinkNode findVisiblePrev() {
        Panel next = this.prev;
        while (next != null) {
            if (next.visible) {
                return next;
            }
            next = (Panel)next.prev;
        }
        return null;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean flag) {
        this.visible = flag;
    }
}
