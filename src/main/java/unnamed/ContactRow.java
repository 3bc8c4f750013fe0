/*
 * Draws one contact row: a status icon at x 7, the name at x 27 and the status text below the
 * name. While the row is selected and shown, status text wider than the space right of x 27
 * scrolls sideways, advanced by each paint call and the timing fields that startScroll resets.
 * update sets the row height from the font and icon sizes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

public final class ContactRow extends Panel {
  private Friend contact;
  private ItemWidget statusItem;

  private static final Font font = AppContext.getNameFont();

  private static final Font smallFont = AppContext.getNameFont();

  /**
   * Current x of the status text; 27 is its resting position, level with the name.
   */
  private int scrollX = 27;

  private int scrollStep = 4;

  private boolean scrolling = false;

  private long scrollStartTime = 0;

  private boolean scrollDone = false;

  private boolean scrollAtEnd = false;

  private boolean pauseDone = false;

  public ContactRow(Friend friend) {
    contact = friend;
  }

  public final Friend getContact() {
    return contact;
  }

  public final void paint(Graphics g, boolean isSelected) {
    String name = contact.getDisplayName();
    if (isSelected) {
      drawSeparator(g);
      font.drawString(g, name, 27, y + 2, 20);
      String status = contact.getStatusMessage() != null ? contact.getStatusMessage() : "";
      if ((scrolling) && (!scrollDone)) {
        if (!pauseDone) {
          // Waits one second after startScroll before any movement.
          pauseDone = System.currentTimeMillis() - scrollStartTime > 1000L;
        }
        else {
          int statusWidth = AppContext.getStatusFont().stringWidth(status);
          // Only text wider than the screen width minus 27 scrolls.
          if (statusWidth > AppContext.screenWidth - 27) {
            if (!scrollAtEnd)
            {
              // Each paint moves the text scrollStep pixels left until its right end lies within
              // 10 pixels of the screen edge. Example: with screen width 240 and text width 300,
              // it stops at scrollX -73 after 25 steps from 27.
              scrollX -= scrollStep;
              if (AppContext.screenWidth - scrollX - 10 >= statusWidth) {
                scrollAtEnd = true;
              }

            }
            else if (scrollX < 27)
            {
              scrollX += scrollStep;
            }
            else
            {
              // After moving back right it settles at 27, and scrollDone holds until the next
              // startScroll.
              scrollX = 27;
              scrollDone = true;
            }

          }

        }

      }

      AppContext.getStatusFont().drawString(g, status, scrollX, smallFont.getHeight() + y + 2, 20);
    }
    else {
      smallFont.drawString(g, name, 27, y + 2, 20);
      AppContext.getStatusFont().drawString(g, contact.getStatusMessage() != null ? contact.getStatusMessage() : "", 
        27, smallFont.getHeight() + y + 2, 
        20);
    }

    // Offline gives the offline icon; status 0, or 99 while not online, gives the available icon;
    // anything else gives the busy icon.
    if (contact.getStatus() == ChatSession.OFFLINE) {
      g.drawImage(Images.offlineImage, 7, y + 2, 0);
      return;
    }

    if ((contact.getStatus() == 0L) || ((contact.getStatus() == 99L) && (!contact.isOnline()))) {
      g.drawImage(Images.availableImage, 7, y + 2, 0);
      return;
    }

    g.drawImage(Images.busyImage, 7, y + 2, 
      0);
  }

  public final void update() {
    int nameHeight = smallFont.getHeight();
    int height = nameHeight;
    if (Images.availableImage.getHeight() > height) {
      height = Images.availableImage.getHeight();
    }

    // Status 99 with a nonempty message adds room for a second line minus 4 pixels, and 4 pixels
    // of padding are added on top.
    if ((contact.getStatus() == 99L) && (contact.getStatusMessage() != null) && (!contact.getStatusMessage().equals(""))) {
      height += nameHeight - 4;
    }

    this.height = (height + 4);
  }

  public final ItemWidget getStatusItem() {
    return statusItem;
  }

  public final void setStatusItem(ItemWidget item) {
    statusItem = item;
  }

  public final void onShow() {
    startScroll();
  }

  public final void onHide() {
    stopScroll();
  }

  public final void startScroll() {
    scrolling = true;
    scrollStartTime = System.currentTimeMillis();
    scrollDone = false;
    scrollAtEnd = false;
    pauseDone = false;
  }

  public final void stopScroll() {
    scrolling = false;
    // Puts the text back at rest so the next show starts unscrolled.
    scrollX = 27;
  }
}
