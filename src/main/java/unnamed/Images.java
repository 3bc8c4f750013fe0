package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import com.dalvivia.ExpTable;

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

  public static Image checkedImage;
  public static Image uncheckedImage;

  public static Image cursorImage;
  public static Image bulletImage;

  public static Image separatorImage;

  public static Image idleImage;
  public static Image disabledImage;
  public static Image activeImage;

  public static Image panelImage;
  public static Image shadowImage;

  public static Image scrollbarImage;
  public static Image iconImage;
  public static Image backgroundImage;
  public static Image borderImage;
  public static Image tickImage;
  public static Image dividerImage;
  public static Image highlightImage;

  public static byte[] resourceBlock21;
  public static byte[] resourceBlock7;
  public static Image smileySheet;
  public static byte[] resourceBlock13;
  public static byte[] resourceBlock3;
  public static Image extraImage;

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
      InputStream is = c.getResourceAsStream("/resource.bin");
      int currentReadOffset = 0;
      while (currentReadOffset < bytesToRead) {
        int readFromStream = is.read(globalLoadedBytes, currentReadOffset, 
          bytesToRead - currentReadOffset);
        if (readFromStream == -1) {
          break;
        }
        currentReadOffset += readFromStream;
      }
      is.close();
      byte[] newLoadedBytes = globalLoadedBytes;

      // load images from linear array
      extraImage = sliceImage(12, newLoadedBytes);
      checkedImage = sliceImage(20, newLoadedBytes);
      uncheckedImage = sliceImage(19, newLoadedBytes);
      backgroundImage = sliceImage(6, newLoadedBytes);
      cursorImage = sliceImage(18, newLoadedBytes);
      bulletImage = sliceImage(9, newLoadedBytes);
      separatorImage = sliceImage(8, newLoadedBytes);
      iconImage = sliceImage(4, newLoadedBytes);
      smileySheet = sliceImage(17, newLoadedBytes);
      panelImage = sliceImage(14, newLoadedBytes);
      scrollbarImage = sliceImage(11, newLoadedBytes);
      idleImage = sliceImage(2, newLoadedBytes);
      disabledImage = sliceImage(1, newLoadedBytes);
      activeImage = sliceImage(0, newLoadedBytes);
      tickImage = sliceImage(10, newLoadedBytes);
      borderImage = sliceImage(22, newLoadedBytes);
      dividerImage = sliceImage(16, newLoadedBytes);
      shadowImage = sliceImage(5, newLoadedBytes);
      highlightImage = sliceImage(15, newLoadedBytes);


      resourceBlock21 = sliceBytes(21, newLoadedBytes);
      resourceBlock7 = sliceBytes(7, newLoadedBytes);
      resourceBlock13 = sliceBytes(13, newLoadedBytes);
      resourceBlock3 = sliceBytes(3, newLoadedBytes);

      System.gc();
    } catch (Exception e) {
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
    int len = ExpTable.levelThresholds[fromNumber + 1] - ExpTable.levelThresholds[fromNumber];
    byte[] bytes = new byte[len];
    System.arraycopy(data, ExpTable.levelThresholds[fromNumber], bytes, 0, len);
    // Use array as image.
    Image img = Image.createImage(bytes, 0, bytes.length);
    return (img);
  }

  private static byte[] sliceBytes(int fromNumber, byte[] data) {
    // extract bytes
    int len = ExpTable.levelThresholds[fromNumber + 1] - ExpTable.levelThresholds[fromNumber];
    byte[] bytes = new byte[len];
    System.arraycopy(data, ExpTable.levelThresholds[fromNumber], bytes, 0, len);
    return (bytes);
  }
 
}
