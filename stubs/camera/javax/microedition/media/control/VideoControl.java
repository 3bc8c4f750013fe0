/*
 * STAND-IN (not the phone's API): the members of MMAPI's VideoControl that
 * Dalvivia calls. No served package holds this interface; the camera stand-in
 * (CapturePlayer) implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
