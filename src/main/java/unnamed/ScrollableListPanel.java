/*
 * Wraps a ScrollList whose item panels span the screen width minus a margin on each side. Adding
 * items wraps them in an ItemPanel, and in single-select mode the list keeps following the end
 * when it was already scrolled there.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

public final class ScrollableListPanel
{
  private ScrollList list;
  private int margin;
  private int width;
  private int innerWidth;
  private boolean multiSelect;

  public final int getInnerWidth()
  {
    return innerWidth;
  }

  public final void setTitle(String str) {
    list.setTitle(str);
  }

  public ScrollableListPanel(int margin, int top, int listWidth, int height, boolean multiSelect, Screen screen)
  {
    this.margin = margin;
    // Example: screen width 240 and margin 5 give width 230 and innerWidth 220.
    this.width = (AppContext.screenWidth - 2 * this.margin);
    this.innerWidth = (this.width - 6 - 4);
    this.multiSelect = multiSelect;
    this.list = new ScrollList(top, height, screen);
    this.list.setMultiSelect(multiSelect);
    this.list.layout();
  }

  public final void addItem(ListItem item) {
    // Null items are ignored.
    if (item != null) {
      Vector items = new Vector();
      items.addElement(item);
      // The end is checked before adding, because the new panel moves the end of the list.
      boolean atEnd = this.list.isScrolledToEnd();
      this.list.addItem(new ItemPanel(items, this.margin, this.width));
      this.list.layout();
      this.list.updateScroll();
      if ((atEnd) && (!this.multiSelect))
        this.list.scrollToEnd();
    }
  }

  public final ItemPanel getModel()
  {
    return (ItemPanel) list.cursorItem;
  }

  public final void addItem(Vector v)
  {
    boolean atEnd = this.list.isScrolledToEnd();
    this.list.addItem(new ItemPanel(v, margin, width));
    this.list.layout();
    this.list.updateScroll();
    if ((atEnd) && (!multiSelect))
      this.list.scrollToEnd();
  }

  public final void paint(Graphics g)
  {
    list.paint(g);
  }

  public final void scroll(int key)
  {
    list.handleKey(key);
  }

  public final void tick(int elapsed)
  {
    list.tick(elapsed);
  }
}
