/*
 * Draws a titled text-entry row: the title on top, then the value inside a box sized from the
 * header insets, with a filled highlight behind it when focused. update sets the row height from
 * fonts and insets, and setText keeps a row of stars for masked fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * Lightweight panel showing field title and text box.
 */
public final class InputField extends Panel {
  private String title;
  private String text;
  /**
   * Only the value 1 masks; any other value shows the text as is.
   */
  private int masked = 0;

  private final Font labelFont = AppContext.createFont();
  private String maskedText = "";
  public Padding padding = new Padding(1, 5, 1, 5);

  public InputField(String aTitle, String aText, int aMasked) {
    super();
    // masked must be set before setText, or the star string would not be built.
    this.masked = aMasked;
    setText(aText);
    title = aTitle;
  }

  public InputField(String aTitle, String aText) {
    super();
    setText(aText);
    title = aTitle;    
  }

  public final void paint(Graphics g, boolean focus) {
    int ty = this.y + 4;
    int vy = ty + labelFont.getHeight();
    int th = labelFont.getHeight();
    labelFont.drawString(g, title, padding.left, ty);
    String line = text;
    int textY = vy + Images.insetsHeader.top;
    if (masked == 1) {
      // Masked fields draw the star string two pixels lower than plain text.
      line = maskedText;
      textY += 2;
    }
    if (focus) {
      g.setColor(0xEEECEA);
      int boxX = padding.left;
      int boxW = AppContext.screenWidth - (padding.right + padding.left);
      int boxH = th + Images.insetsHeader.top + Images.insetsHeader.bottom;
      // highlight box with cut corners behind the value
      g.drawLine(boxX + 2, vy + 1, boxX + boxW - 2, vy + 1);
      g.drawLine(boxX + 2, vy + boxH - 1, boxX + boxW - 2, vy + boxH - 1);
      g.fillRect(boxX, vy + 2, boxW, boxH - 3);
    }
    AppContext.getFont().drawString(g, line, padding.left + Images.insetsHeader.left, textY, 0);
    g.setColor(0xBBBBBB);
    AppContext.drawBox(g, padding.left, vy, AppContext.screenWidth - (padding.right + padding.left), th + Images.insetsHeader.top + Images.insetsHeader.bottom);
  }

  public final void update() {
    // Height covers the 4-pixel top gap, the title and value lines, and the insets around the
    // value.
    this.height = (4 + 2 * (AppContext.getFont().getHeight()) + (2 * Images.insetsHeader.top) + Images.insetsHeader.bottom);
  }

  public final void setText(String aText) {
    this.text = aText;
    if (masked == 1) {
      maskedText = "";
      // aText must not be null when masked, since its length is read; the stars match that length,
      // e.g. "abc" gives "***".
      for (int i = 0; i < aText.length(); i++) {
        maskedText += "*";
      }
    }
  }

  public final String getText() {
    return text;
  }
}
