/*
 * Maps smiley text codes to tiles of the shared smiley sheet: the code at index i is the 19-pixel
 * square starting at x = i*19, so smileyCodes order must match the sheet. Images.loadImages must
 * run before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Emoticon / smiley index.
 */
public final class Smileys {
  
  public static short tileSize = 19;

  public static String[] smileyCodes = new String[]{
    ":)", ":-/", ":-o", ">:)", "o:-)", ":-&", "(:|", "@-)", ":)]", "x_x", 
    ":(", ":x", "x-(", ":((", ":-b", ":-$", "=p~", ":^o", ":-c", ":!!", 
    ";)", ":\">", ":->", ":))", "=;", "[-(", ":-?", ":-w", "~x(", "\\m/", 
    ":d", ":-p", "b-)", ":|", "i-)", ":o)", "#-o", ":-<", ":-h", ":-bd", 
    ";;)", ":-*", ":-s", "/:)", "8-|", "8-}", "=d>", ">:p", ":-t", ":-q", 
    ">:d<", "=((", "#:-s", "=))", "l-)", "<:-p", ":-ss", "<):)", "8->", "^#(^"
  };

  public static void drawSmiley(Graphics g, int smileyIndex, int x, int y) {
    g.drawRegion(Images.smileySheet, smileyIndex * tileSize, 0, tileSize, 
      tileSize, 0, x, y, 0);
  }

  /**
   * Draws several consecutive smileys from the smiley sheet.
   */
  public static void drawSmileyRun(Graphics g, int smileyIndexStart, int smileysCount, 
                                 int x, int y) {
    
    int srcx = smileyIndexStart * tileSize;
    // clamp to the number of available smileys
    if ((smileyIndexStart + smileysCount) > smileyCodes.length) {
      // A run past the last code is shortened, e.g. start 58 with count 5 becomes count 2 out of
      // 60 codes, so no tile beyond the last code is requested.
      smileysCount = (smileyCodes.length - smileyIndexStart);      
    }
    int w = (tileSize * smileysCount);
    g.drawRegion(Images.smileySheet, srcx, 0, w, tileSize, 0, x, y, 0);
  }
}
