/*
 * Background step that runs a captured photo through tileImage at the preview's thumbnail size,
 * stores the result, sets state 1, and reports take_pic_err when no thumbnail comes back.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class PictureCaptureThread extends Thread {
  private PreviewScreen owner;
  private final Image img;
  private final Screen errorScreen;

  PictureCaptureThread(PreviewScreen previewScreen, Image photo, Screen screen) {
    owner = previewScreen;
    img = photo;
    errorScreen = screen;
  }

  public final void run() {
    PreviewScreen.setThumbnail(owner, PreviewScreen.tileImage(owner, img, PreviewScreen.getThumbWidth(owner), PreviewScreen.getThumbHeight(owner)));
    PreviewScreen.setState(owner, 1);
    if (PreviewScreen.getThumbnail(owner) == null) {
      errorScreen.onMessage("take_pic_err", null);
    }
  }
}
