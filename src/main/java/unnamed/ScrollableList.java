/*
 * Keeps Panels in a linked list, stacks the visible ones vertically and shows a window of them
 * with one cursor item. layout assigns each panel's y and the total height, and must run before
 * paint or key handling, which rely on those positions. handleKey moves the cursor and queues
 * scroll distance; tick then applies it and counts down the scrollbar display time; paint clips to
 * the view, shifts by the scroll offset and draws. Selection is reported to the listener Screen as
 * a "select" message.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * Scrollable list of items that can be selected with arrow keys.
 */
public class ScrollableList {
  protected int top;
  protected int viewHeight;
  public NodeList items; // list of items
  public Panel cursorItem; // item to show cursor at

  protected Screen listener;
  /**
   * Time left to show the scrollbar; set to 3000 on each cursor key and reduced by tick.
   */
  protected int holdTimer = 0;
  protected int totalHeight;
  protected int scrollOffset = 0;
  
  protected boolean overflow;
  
  private int thumbTop;
  private int thumbHeight;
  protected boolean autoScroll;
  private int maxScroll;
  protected  int scrollStep;
  /**
   * Scroll distance not yet applied; tick adds it to scrollOffset and halves it.
   */
  protected  int pendingScroll = 0;

  public ScrollableList(int top, int viewHeight, Screen listener) {
    autoScroll = true;
    this.top = top;
    this.listener = listener;
    this.viewHeight = viewHeight;
    items = new NodeList();
    // Each key press scrolls at most a third of the screen height, e.g. 80 pixels on a 240-pixel
    // screen.
    scrollStep = (AppContext.screenHeight / 3);
  }

  public final void disableAutoScroll(boolean val) {
    autoScroll = false;
  }

  public void addItem(Panel item) {
    if (cursorItem == null) {
      cursorItem = item;
    }
    items.add(item);
  }

  public void selectFirst() {
    cursorItem = (Panel) items.getHead();
    
    this.scrollOffset = 0;
    updateScrollbar();
  }

  public void paint(Graphics g) {
    g.setClip(0, this.top, AppContext.screenWidth, viewHeight);
    // Panel y values are list coordinates, so this translation maps y to top + y - scrollOffset on
    // screen.
    int offset = this.top - this.scrollOffset;
    g.translate(0, offset);

    for (LinkNode node = items.getHead(); (node != null); node = node.getNext()) {
      Panel pb = (Panel) node;
      if (pb.isVisible()) {
        // Panels ending above the window are skipped and drawing stops at the first panel starting
        // below it, which relies on layout's increasing y order.
        if (pb.getY() + pb.getHeight() < this.scrollOffset) {
          continue;
        } else {
          if (pb.getY() > this.scrollOffset + this.top + viewHeight) {
            break;
          } else {
            pb.paint(g, pb == this.cursorItem);
          }
        }
      }
    }
    g.translate(0, -offset);
    paintScrollbar(g);
    // Undoing the translation and resetting the clip to the full screen keeps the caller's later
    // drawing unaffected.
    g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
  }

  protected final void paintScrollbar(Graphics g) {
    if (!overflow) {
      return;
    }
    // The bar shows only while holdTimer is positive, that is for 3000 time units after the last
    // cursor key.
    if (holdTimer <= 0) {
      return;
    }
    int scrollDrawTop = this.top + thumbTop + 1;
    int scrollDrawLeft = AppContext.screenWidth - 4;
    g.setColor(0xA8A8A8);
    g.fillRect(scrollDrawLeft, scrollDrawTop + 1, 4, thumbHeight - 2);
    g.drawLine(scrollDrawLeft + 1, scrollDrawTop, scrollDrawLeft + 4 - 2, scrollDrawTop);
    g.drawLine(scrollDrawLeft + 1, scrollDrawTop + thumbHeight - 1, scrollDrawLeft + 4 - 2, scrollDrawTop + thumbHeight - 1);
  }

  protected final void updateScrollbar() {
    // Returns before dividing when nothing has been laid out.
    if (totalHeight == 0) {
      return;
    }
    int scrollableHeight = totalHeight - this.viewHeight;
    int position = FixedMath.divide(this.scrollOffset, scrollableHeight);
    int size = FixedMath.divide(this.viewHeight, this.totalHeight);
    // Ratios treat FixedMath.one as 1: with total 300, view 100 and offset 100, position is 0.5
    // and size a third, giving a thumb about 33 pixels high starting about 33 pixels down.
    this.thumbTop = FixedMath.multiply(position, FixedMath.multiply(viewHeight, FixedMath.one - size));
    this.thumbHeight = FixedMath.multiply(viewHeight, size);
  }

  public void layout() {
    int currentYOffset = 0;
    for (LinkNode node = items.getHead(); (node != null); node = node.getNext()) {
      Panel pb = (Panel) node;
      if (pb.isVisible()) {
        pb.setY(currentYOffset);
        pb.update();
        // The extra 1 leaves a one-pixel gap between panels.
        currentYOffset += (pb.getHeight() + 1);
      }
    }
    this.totalHeight = currentYOffset;
    if (this.cursorItem != null && autoScroll) {
      int bottom = this.cursorItem.getY() + this.cursorItem.getHeight();
      // Aligns the cursor's bottom with the view bottom when it lies below, e.g. y 180, height 30
      // and view 150 give offset 60, or its top with the view top when it lies above.
      if (this.cursorItem.getY() + this.cursorItem.getHeight() > this.scrollOffset + this.viewHeight) {
        this.scrollOffset = bottom - this.viewHeight;
      } else {
        if (this.cursorItem.getY() < this.scrollOffset) {
          this.scrollOffset = this.cursorItem.getY();
        }
      }
    }
    if (this.totalHeight > this.viewHeight) {
      overflow = true;
      updateScrollbar();
    } else {
      // Content that fits is never scrolled.
      this.scrollOffset = 0;
      overflow = false;
    }
    maxScroll = this.totalHeight - this.viewHeight;
  }

  public boolean handleKey(int code) {
    // With no items nothing moves, but the key still counts as handled.
    if (cursorItem == null) {
      return true;
    }
    if (code == 6) {
      // The cursor advances only once the current item is fully visible, so an item taller than
      // the view is scrolled through first.
      if ((this.cursorItem.getY() + this.cursorItem.getHeight() <= this.scrollOffset + this.viewHeight)
        && (this.cursorItem.getNext() != null)) {
        cursorItem.onHide();
        cursorItem = (Panel) this.cursorItem.getNext();
        cursorItem.onShow();
      }
      int itemBottom = this.cursorItem.getY() + this.cursorItem.getHeight();
      if (itemBottom > this.scrollOffset + this.viewHeight) {
        int dy = itemBottom - (this.viewHeight + this.scrollOffset);
        if (dy > scrollStep) {
          pendingScroll += scrollStep;
        } else {
          pendingScroll += dy;
        }
      }
      holdTimer = 3000;
      return true;
    }
    if (code == 1) {
      // Moving back likewise waits until the current item's top is in view.
      if ((this.cursorItem.getY() >= this.scrollOffset) && (this.cursorItem.getPrev() != null)) {
        cursorItem.onHide();
        cursorItem = (Panel) this.cursorItem.getPrev();
        cursorItem.onShow();
      }
      if (this.cursorItem.getY() < this.scrollOffset) {
        int dy = this.scrollOffset - this.cursorItem.getY();
        if (dy > scrollStep) {
          pendingScroll -= scrollStep;
        } else {
          pendingScroll -= dy;
        }
      }
      holdTimer = 3000;
      return true;
    }
    if (code == 8) {
      listener.onMessage("select", new Object[]{cursorItem});
      return true;
    }
    // Other codes are left for the caller.
    return false;
  }

  public void tick(int sinceLast) {
    if (cursorItem == null) {
      return;
    }
    if (holdTimer > 0) {
      holdTimer -= sinceLast;
    }
    if (pendingScroll != 0) {
      this.scrollOffset += pendingScroll;
      // Integer halving spreads a scroll over several ticks, e.g. pending 8 moves the offset by 8,
      // 4, 2 and 1; each result is clamped to zero and maxScroll.
      this.pendingScroll /= 2;
      if (this.scrollOffset < 0) {
        this.scrollOffset = 0;

      } else {
        if (this.scrollOffset > maxScroll) {
          this.scrollOffset = maxScroll;
        }
      }
      updateScrollbar();
    }
  }

  public final void resetScroll() {
    this.scrollOffset = 0;
  }

  public ScrollableList() {
  }

  public static String decodeUtf8(byte[] data) {
    try {
      // If the platform lacks UTF-8, falls back to its default encoding.
      return (new String(data, "UTF-8"));
    } catch (UnsupportedEncodingException uee) {
      uee.printStackTrace();
      return (new String(data));
    }
  }

}
