/*
 * Uploads a preview screen's image as a JPEG in a multipart post that carries the user's name as a
 * form field, then reports the outcome to the preview's screen as send_pic_ok or send_pic_err.
 */
package unnamed;

import java.util.Hashtable;

import com.dalvivia.SessionSettings;

final class ImageUploadThread extends Thread {
  private PreviewScreen owner;

  ImageUploadThread(PreviewScreen previewScreen) {
    owner = previewScreen;
  }

  public final void run() {
    Hashtable params = new Hashtable();
    params.put("yahoo_id", SessionSettings.getInstance().getUserName());
    try {
      MultipartRequest request = new MultipartRequest(SessionSettings.getProperty("Dalvivia-Upload", "http://upload.example/upload_image.php"), params, "file_field", "abc.jpg", "image/jpeg", PreviewScreen.getImageData(owner));

      byte[] response = request.execute();
      String responseStr = new String(response);
      // A reply starting with http: counts as success and is passed on; any other reply is an
      // error, and one over 200 characters becomes a generic text.
      if (responseStr.startsWith("http:")) {
        PreviewScreen.getScreen(owner).onMessage("send_pic_ok", new Object[]{responseStr});
      } else {
        if (responseStr.length() > 200) {
          responseStr = "Unknown error";
        }
        PreviewScreen.getScreen(owner).onMessage("send_pic_err", new Object[]{responseStr});
      }
    } catch (Exception e) {
      e.printStackTrace();
      PreviewScreen.getScreen(owner).onMessage("send_pic_err", new Object[]{"Image host failure"});
    } finally {
      // The owner is released whether the upload succeeded or threw.
      owner.release();
    }
  }
}
