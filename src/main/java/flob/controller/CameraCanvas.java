package flob.controller;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.control.VideoControl;

import com.dalvivia.ChatScreen;

/**
 * Canvas showing the camera's viewfinder.
 */
public final class CameraCanvas extends Canvas {

	public CameraCanvas(ChatScreen screen, VideoControl control) {
		control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
		control.setVisible(true);
	}

	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
