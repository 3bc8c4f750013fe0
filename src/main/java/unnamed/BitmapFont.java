/*
 * Draws text from a bitmap font whose glyphs sit side by side in one image strip. A resource
 * stream supplies the alphabet, then one width byte per glyph, then the image, and load turns
 * those widths into each glyph's start column in the strip. Drawing clips the graphics to one
 * glyph's box, draws the whole strip shifted left by that glyph's column, then restores the
 * earlier clip. The measuring methods retry load while the image is missing and return -1 if it is
 * still absent.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends Font {
  /**
   * Path of the font resource, cleared once loading succeeds.
   */
  private String resourcePath;
  /**
   * Alphabet plus the terminator character, so a glyph's index is found with indexOf on this
   * string.
   */
  private String chars;
  /**
   * Alphabet index of the character with code 297, or -1; drawString gives that glyph a wider
   * clip.
   */
  private int separatorIndex;
  private Image image;
  /**
   * Advance width per glyph, stored as one less than the byte read from the stream.
   */
  private byte[] widths;
  /**
   * Start column of each glyph in the strip; the extra last entry holds the total strip width.
   */
  private short[] offsets;
  private int lineHeight;
  private static Hashtable fonts = new Hashtable();
  private static char terminator = 0x0001;

  public BitmapFont(String path) {
    resourcePath = path;
    load();
  }

  private void load() {
    DataInputStream dataInputStream = null;
    InputStream inputStream = null;
    // Any IOException is swallowed and leaves image null, so the measuring methods retry the load
    // and report -1.
    try {
      inputStream = getClass().getResourceAsStream(resourcePath);
      if (inputStream != null) {
        dataInputStream = new DataInputStream(inputStream);
        // The leading flag is read and ignored.
        dataInputStream.readBoolean();
        String alphabet = dataInputStream.readUTF();
        chars = new StringBuffer().append(alphabet).append(terminator).toString();
        separatorIndex = alphabet.indexOf(297);

        int len = alphabet.length();
        widths = new byte[len + 1];
        offsets = new short[len + 1];
        short o = 0;

        // Example: width bytes 5 and 3 give stored widths 4 and 2 and offsets 0 and 5, and the
        // final offset becomes 8.
        for (int i = 0; i < len; i++) {
          byte w = dataInputStream.readByte();
          widths[i] = w;
          widths[i]--;
          offsets[i] = o;
          o += w;
        }

        // The terminator slot has zero width, so it is never drawn.
        widths[len] = (byte) 0;
        offsets[len] = o;
        // The image is decoded from the rest of the same stream, after the width table.
        image = Image.createImage(inputStream);
        lineHeight = image.getHeight();
        resourcePath = null;
      }
    } catch (IOException ex) {
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException err) {
          System.out.println(new StringBuffer().append("Unable to close bitmap-font stream").append(err).toString());
        }
      }
    }
  }

  public final void drawChar(Graphics g, char ch, int x, int y) {
    // Anchor 20 is Graphics.TOP | Graphics.LEFT.
    drawChar(g, ch, x, y, 20);
  }

  public final void drawChar(Graphics g, char ch, int x, int y, int anchor) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    int clipX2 = clipX + clipW;

    // Only these four flags move the origin; HCENTER wins over RIGHT and BOTTOM wins over VCENTER.
    boolean hCenter = (anchor & Graphics.HCENTER) > 0;
    boolean hRight = (anchor & Graphics.RIGHT) > 0;
    boolean vCenter = (anchor & Graphics.VCENTER) > 0;
    boolean vBottom = (anchor & Graphics.BOTTOM) > 0;

    if (hCenter) {
      x -= charWidth(ch) / 2;
    } else if (hRight) {
      x -= charWidth(ch);
    }
    if (vBottom) {
      y -= getHeight();
    } else if (vCenter) {
      y -= getHeight() / 2;
    }

    int idx = chars.indexOf(ch);
    if (idx == -1) {
      return;
    }
    byte w = widths[idx];

    // Glyphs with no width, and glyphs that start at or past the right edge of the clip, are not
    // drawn.
    if (w == 0 || w < 0 || x >= clipX2) {
      return;
    }
    // The strip is shifted left by the glyph's offset so that only this glyph shows at x inside
    // the clip, and the saved clip is restored afterward.
    g.clipRect(x, y, w, lineHeight);
    x -= offsets[idx];
    g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
    g.setClip(clipX, clipY, clipW, clipH);
  }

  public final void drawString(Graphics g, String text, int x, int y) {
    drawString(g, text, x, y, 20);
  }

  public final void drawString(Graphics g, String text, int x, int y, int anchor) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    int clipX2 = clipX + clipW;

    boolean hCenter = (anchor & Graphics.HCENTER) > 0;
    boolean hRight = (anchor & Graphics.RIGHT) > 0;
    boolean vCenter = (anchor & Graphics.VCENTER) > 0;
    boolean vBottom = (anchor & Graphics.BOTTOM) > 0;

    if (hCenter) {
      x -= stringWidth(text) / 2;
    } else if (hRight) {
      x -= stringWidth(text);
    }
    if (vBottom) {
      y -= getHeight();
    } else if (vCenter) {
      y -= getHeight() / 2;
    }

    // Characters missing from the alphabet are skipped without moving x.
    for (int c = 0; c < text.length(); c++) {
      char ch = text.charAt(c);
      int idx = chars.indexOf(ch);
      if (idx == -1) {
        continue;
      }
      byte w = widths[idx];

      if (w == 0 || w < 0 || x >= clipX2) {
        continue;
      }
      
      // The clip starts one pixel left of x and reaches margin pixels past the width; the margin
      // is two for the glyph at separatorIndex.
      int margin = 1;
      if (idx == separatorIndex) {
        margin = 2;
      }

      g.clipRect(x - 1, y, w + margin, lineHeight);
      int offset = x - offsets[idx];
      g.drawImage(image, offset, y, Graphics.LEFT | Graphics.TOP);
      // x moves by the stored width, which is one less than the glyph's span in the strip.
      x += w;

      g.setClip(clipX, clipY, clipW, clipH);
    }
  }

  public final int charWidth(char c) {
    if (image == null) {
      load();
      if (image == null) {
        return -1;
      }
    }

    // A linear scan returns the width of the first match; the terminator gives 0 and unknown
    // characters give -1.
    for (int i = 0; i < chars.length(); i++) {
      char ch = chars.charAt(i);
      if (ch == c) {
        return widths[i];
      }
    }

    return -1;
  }

  public final int getHeight() {
    if (image == null) {
      load();
      if (image == null) {
        return -1;
      }
    }
    return lineHeight;
  }

  public final int stringWidth(String s) {
    if (image == null) {
      load();
      if (image == null) {
        return -1;
      }
    }

    // Sums the stored widths of known characters; unknown characters add nothing.
    int w = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      int idx = chars.indexOf(c);
      if (idx != -1) {
        int l = widths[idx];
        w += l;
      }
    }
    return w;
  }
}
