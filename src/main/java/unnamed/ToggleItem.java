/*
 * List row with a check box, a label and a state icon at the right edge. checked is fixed at
 * construction and picks the box image; toggled, flipped by toggle, picks between the available
 * and busy icons, while a disabled item shows the offline icon instead. Height fits the taller of
 * the font and the check box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * Simple non-wrapping toggle item with a check box.
 */
public final class ToggleItem extends Panel {
  private String key;
  private String label;

  private boolean checked;
  private boolean enabled = true;
  private boolean toggled = false;

  private static final Font focusedFont = AppContext.createFont();
  private static final Font normalFont = AppContext.createFont();

  public final boolean isToggled() {
    return toggled;
  }

  public final void toggle() {
    this.toggled = !toggled;
  }

  public final String getKey() {
    return key;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final void disable(boolean val) {
    enabled = false;
  }

  public ToggleItem(String key, String label, boolean check) {
    this.key = key;
    this.label = label;
    this.checked = check;
  }

  public final void paint(Graphics g, boolean focus) {
    String lab = this.label;
    Font font;
    if (focus) {
      font = focusedFont;
      drawSeparator(g);
      font.drawString(g, lab, 27, this.y + 2, 4 | 16);
    } else {
      font = normalFont;
      font.drawString(g, lab, 27, this.y + 2, 4 | 16);
    }
    if (!checked) {
      g.drawImage(Images.uncheckedImage, 7, this.y + 2, 0);
    } else {
      g.drawImage(Images.checkedImage, 7, this.y + 2, 0);
    }

    // state icon at the right
    int itemx = (AppContext.screenWidth - 20);
    int itemy = (this.y + 3);
    // Disabled state overrides toggled, so toggling a disabled item changes nothing on screen.
    if (!enabled) {
      g.drawImage(Images.offlineImage, itemx, itemy, 0);
    } else {
      if (toggled) {
        g.drawImage(Images.availableImage, itemx, itemy, 0);
      } else {
        g.drawImage(Images.busyImage, itemx, itemy, 0);
      }
    }
  }

  public final void update() {
    int th = normalFont.getHeight();
    // E.g. a 14-pixel font and a 16-pixel check image give height 20.
    if (Images.checkedImage.getHeight() > th) {
      th = Images.checkedImage.getHeight();
    }
    height = (th + 4);
  }
}
