/*
 * Takes one camera snapshot for the chat screen on a background thread. The player and video
 * control are always closed and cleared, whether or not the snapshot worked. Then the chat screen
 * gets a preview popup with the image bytes, or a failure dialog with the error text, and the
 * canvas is put back on the display.
 */
package com.dalvivia;

import javax.microedition.lcdui.Display;

import flob.controller.Controller;
import unnamed.PreviewScreen;

final class SnapshotThread extends Thread {

    private ChatScreen screen;
    SnapshotThread(ChatScreen s) {
        super();
        screen = s;
    }
    
    public final void run() {
        byte[] data = null;
        // Stays "Unknown" if getSnapshot returns null without throwing.
        String message = "Unknown";
        try {
                // A null argument asks the video control for its default image encoding.
                data = ChatScreen.getVideoControl(screen).getSnapshot(null);
            } catch (Exception cve) {
            	cve.printStackTrace();
                message = cve.toString();
            } finally {
                // In finally, so the camera player is released on both success and failure.
                ChatScreen.getPlayer(screen).close();
                ChatScreen.resetPlayer(screen, null);
                ChatScreen.resetVideoControl(screen, null);
            }

            if (data != null)
                ChatScreen.setPopup(screen, new PreviewScreen(screen, data));
            else {
                // Example: the capture-failure label, then ": ", then the exception's toString.
                String msg = ChatScreen.getCaptureFailureMsg(screen) + ": " + message;
                ChatScreen.setPopup(screen, flob.controller.AppContext.createDialog(msg, screen,
                           " ", "noaction", null, ChatScreen.getCloseLabel(screen), "pop_close", null));
                ChatScreen.getPopup(screen).setDefaultButton(1);
            }

            // Puts the canvas back on the display, which is needed for the popup to be seen.
            Display.getDisplay(Controller.instance.getMidlet())
                    .setCurrent(Controller.instance.getCanvas());
    }
};
