/*
 * Holds a row of segments, each either text or a smiley index, and paints them left to right or,
 * in icon-only mode, just the shared icon. The plain text field is stored and returned, but paint
 * and toString read only the segments.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * List item that can contain images in its content.
 */
public final class ListItem {
  private String text;
  private boolean iconOnly;

  private Vector segments = new Vector();

  private static short smileySize = 19;
  private static short gap = 3;
  
  private static final Font font = AppContext.createFont();

  public final String getText() {
    return text;
  }

  public final void setText(String text) {
    this.text = text;
  }

  public final String toString() {
    StringBuffer sb = new StringBuffer();
    int count = segments.size();
    for (int i = 0; i < count; i++) {
      IndexedLabel currentLabel = (IndexedLabel) segments.elementAt(i);
      // A code of zero or more becomes the word SMILEY; other segments add their text.
      if (currentLabel.code >= 0) {
        sb.append("SMILEY");
      } else {
        sb.append(currentLabel.text);
      }
    }
    return sb.toString();
  }

  public final void paint(Graphics g, int x1, int y1) {
    if (this.iconOnly) {
      g.drawImage(Images.iconImage, x1, y1, 0);
      return;
    }
    int count = segments.size();
    if (count == 0) {
      return;
    }
    int px = x1 + gap;
    for (int i = 0; i < count; i++) {
      IndexedLabel currentLabel = (IndexedLabel) segments.elementAt(i);
      int textLen = 0;
      // Any code other than -1 is drawn as a smiley and advances the pen by the 19-pixel tile;
      // text advances by its width in the app font, and null text by nothing. E.g. from x1 0, text
      // 10 wide drawn at 3 puts a following smiley at 13 and the next segment at 32.
      if (currentLabel.code != -1) {
        Smileys.drawSmiley(g, currentLabel.code, px, y1);
        textLen = smileySize;
      } else {
        font.drawString(g, currentLabel.text, px, y1);
        if (currentLabel.text == null) {
          textLen = 0;
        } else {
          textLen = AppContext.getFont().stringWidth(currentLabel.text);
        }
      }
      px += textLen;
    }
  }

  public ListItem() {
  }

  public ListItem(String textWithEmoticons, boolean onlyIcon) {
    this.text = textWithEmoticons;
    iconOnly = onlyIcon;
  }

  public ListItem(String textWithEmoticons) {
    text = textWithEmoticons;
  }

  public final void addSegment(IndexedLabel segment) {
    segments.addElement(segment);
  }
}
