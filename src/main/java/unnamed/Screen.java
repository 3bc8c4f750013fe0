/*
 * Base class for app screens. paint draws the background, the title bar, the menu panel and then
 * the subclass content, in that order, so the content sits on top. Keys go to the menu panel
 * first, and the soft key and menu setters forward to it. tick, onShow, onHide and onMessage do
 * nothing unless a subclass overrides them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;
import flob.controller.Controller;

public abstract class Screen {
  protected String title;

  protected void paintContent(Graphics g) {
  }

  private MenuPanel panel;

  public final void setMenu(MenuModel data) {
    panel.setMenu(data);
  }

  public final void addMenuListener(MenuListener listener) {
    panel.addListener(listener);
  }

  public void tick(int elapsed) {
  }

  protected boolean showTitle;

  public void onShow() {
  }

  public void onHide() {
  }

  public void onMessage(String type, Object[] values) {
  }

  public boolean handleKey(int key) {
    // Returns true only when the menu panel used the key.
    if (panel.handleKey(key)) {
      return true;
    }
    return false;
  }

  public Screen() {
    title = "";
    owner = null;
    panel = new MenuPanel();
    showTitle = true;
  }

  private Controller owner;

  public final void paint(Graphics g, boolean z) {
    paintBackground(g);
    paintTitle(g);
    panel.paint(g);
    paintContent(g);
  }

  public void paintBackground(Graphics g) {
  }

  public void paintTitle(Graphics graphics) {
    if (!showTitle) {
      return;
    }
    if (title.equals("")) {
      return;
    }
    // The bar is 26 pixels tall with a line along its lower edge, and the title is centered in it
    // using anchor 3, HCENTER | VCENTER.
    graphics.setColor(0x6261ad);
    graphics.fillRect(0, 0, AppContext.screenWidth, 26);
    graphics.setColor(0xd8dfea);
    graphics.drawLine(0, 26, AppContext.screenWidth, 26);
    AppContext.getTitleFont().drawString(graphics, title, AppContext.screenWidth / 2, 13, 3);
  }

  public final void setTitle(String s) {
    title = s;
  }

  public final void setLeftSoftKey(TextEntry item) {
    panel.setLeftItem(item);
  }

  public final void clearItems() {
    panel.reset();
  }

  public final void setRightSoftKey(TextEntry item) {
    panel.setRightItem(item);
  }

  public final void clearSoftKeys() {
    // The casts select the TextEntry overloads of the setters.
    panel.setLeftItem((TextEntry) null);
    panel.setRightItem((TextEntry) null);
  }

  public final boolean isMenuOpen() {
    return panel.isActive();
  }

  public final String getTitle() {
    return title;
  }
}
