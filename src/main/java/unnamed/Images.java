/*
 * Loads one packed resource file into memory and slices it into the shared images, string tables
 * and sounds that the list and field classes draw with. loadImages must run before any painting,
 * because every Image and byte[] field stays null until it does. Each piece is cut out using
 * ResourceTable.pieceOffsets, where piece i spans from entry i up to entry i+1. The Padding
 * constants are built when the class loads and need no loading step.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import com.dalvivia.ResourceTable;

/**
 * Shared UI images, data blocks and insets loaded from the packed resource file.
 */
public final class Images {
  public static final Padding insetsLarge = new Padding(8, 6, 8, 6);
  public static final Padding insetsSmall = new Padding(1, 1, 1, 1);
  public static final Padding insetsTiny = new Padding(1, 1, 1, 1);
  public static final Padding insetsMedium = new Padding(3, 4, 3, 4);
  public static final Padding insetsHeader;
  public static final Padding insetsFooter;

  /**
   * Set only by loadImages; null before that call.
   */
  public static Image checkedImage;
  public static Image uncheckedImage;

  public static Image messageImage;
  public static Image groupImage;

  public static Image separatorImage;

  public static Image busyImage;
  public static Image offlineImage;
  public static Image availableImage;

  public static Image panelImage;
  public static Image shadowImage;

  public static Image scrollbarImage;
  public static Image iconImage;
  public static Image splashImage;
  public static Image borderImage;
  public static Image loadingImage;
  public static Image dividerImage;
  public static Image highlightImage;

  public static byte[] vietnameseStrings;
  public static byte[] englishStrings;
  public static Image smileySheet;
  public static byte[] messageSound;
  public static byte[] buzzSound;
  public static Image logoImage;

  static {
    new Padding(2, 0, 0, 0);
    insetsHeader = new Padding(3, 3, 3, 3);
    insetsFooter = new Padding(5, 24, 4, 24);
  }

  public static void loadImages() {
    try {
      int bytesToRead = 27822;
      byte[] globalLoadedBytes = new byte[bytesToRead];
      Class c = Images.class;
      // Class.getResourceAsStream returns null when the resource is missing, and the resulting
      // exception reaches the catch below.
      InputStream is = c.getResourceAsStream("/resource.bin");
      int currentReadOffset = 0;
      // A single read may return fewer bytes than asked, so reading repeats at the advanced offset
      // until the buffer is full or the stream ends; a short stream leaves the rest of the buffer
      // as zeros.
      while (currentReadOffset < bytesToRead) {
        int readFromStream = is.read(globalLoadedBytes, currentReadOffset, 
          bytesToRead - currentReadOffset);
        if (readFromStream == -1) {
          break;
        }
        currentReadOffset += readFromStream;
      }
      is.close();

      // load images from linear array
      logoImage = sliceImage(12, globalLoadedBytes);
      // The numbers are piece indexes into the offset table, not load order; the highest used, 22,
      // reads entry 23, so pieceOffsets needs at least 24 entries.
      checkedImage = sliceImage(20, globalLoadedBytes);
      uncheckedImage = sliceImage(19, globalLoadedBytes);
      splashImage = sliceImage(6, globalLoadedBytes);
      messageImage = sliceImage(18, globalLoadedBytes);
      groupImage = sliceImage(9, globalLoadedBytes);
      separatorImage = sliceImage(8, globalLoadedBytes);
      iconImage = sliceImage(4, globalLoadedBytes);
      smileySheet = sliceImage(17, globalLoadedBytes);
      panelImage = sliceImage(14, globalLoadedBytes);
      scrollbarImage = sliceImage(11, globalLoadedBytes);
      busyImage = sliceImage(2, globalLoadedBytes);
      offlineImage = sliceImage(1, globalLoadedBytes);
      availableImage = sliceImage(0, globalLoadedBytes);
      loadingImage = sliceImage(10, globalLoadedBytes);
      borderImage = sliceImage(22, globalLoadedBytes);
      dividerImage = sliceImage(16, globalLoadedBytes);
      shadowImage = sliceImage(5, globalLoadedBytes);
      highlightImage = sliceImage(15, globalLoadedBytes);


      // Non-image pieces are kept as raw byte copies for the string tables and sounds.
      vietnameseStrings = sliceBytes(21, globalLoadedBytes);
      englishStrings = sliceBytes(7, globalLoadedBytes);
      messageSound = sliceBytes(13, globalLoadedBytes);
      buzzSound = sliceBytes(3, globalLoadedBytes);

      // The packed buffer is only referenced locally, so it can be collected once this method
      // returns; each piece lives on in its own copy.
      System.gc();
    } catch (Exception e) {
      // Any failure, such as a missing resource or an offset past the buffer end, prints the trace
      // and ends the application, so the UI never runs without its images.
      System.out.println("Error init image for style");
      e.printStackTrace();
      System.exit(0);
    }
  }

  /**
   * Slice an image from the packed resource data, using the offset table
   * to find the chunk's bounds.
   *
   * @param fromNumber
   * @param data
   * @return
   */
  private static Image sliceImage(int fromNumber, byte[] data) {
    // extract bytes
    int len = ResourceTable.pieceOffsets[fromNumber + 1] - ResourceTable.pieceOffsets[fromNumber];
    // Length comes from consecutive table entries, e.g. offsets 1200 and 1650 give a 450-byte copy
    // starting at 1200; a decreasing pair gives a negative length and NegativeArraySizeException.
    byte[] bytes = new byte[len];
    System.arraycopy(data, ResourceTable.pieceOffsets[fromNumber], bytes, 0, len);
    // Use array as image.
    Image img = Image.createImage(bytes, 0, bytes.length);
    return (img);
  }

  /**
   * Same slicing as sliceImage, returning the copied bytes without decoding them.
   */
  private static byte[] sliceBytes(int fromNumber, byte[] data) {
    // extract bytes
    int len = ResourceTable.pieceOffsets[fromNumber + 1] - ResourceTable.pieceOffsets[fromNumber];
    byte[] bytes = new byte[len];
    System.arraycopy(data, ResourceTable.pieceOffsets[fromNumber], bytes, 0, len);
    return (bytes);
  }
 
}
