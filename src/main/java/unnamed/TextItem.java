/*
 * List row showing a group icon at x 2 and a label at x 20, with the separator drawn first, under
 * the label, only when focused; its height is the app font height plus 4.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * Non wrapping text item suitable for list layouts.
 */
public final class TextItem extends Panel {
  private String text;

  private static final Font focusedFont = AppContext.createFont();
  private static final Font normalFont = AppContext.createFont();

  public TextItem(String text) {
    this.text = text;
  }

  public final void paint(Graphics g, boolean focus) {
    Font font;
    if (focus) {
      font = focusedFont;
      drawSeparator(g);
      font.drawString(g, text, 20, this.y + 2, 4 | 16);
    } else {
      font = normalFont;
      font.drawString(g, text, 20, this.y + 2, 4 | 16);
    }
    g.drawImage(Images.groupImage, 2, this.y + 2, 0);
  }

  public final void update() {
    height = (AppContext.getFont().getHeight() + 4);
  }
}
