package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * Popup dialog painted over a screen, with a left and a right soft key.
 * A soft key, or fire on the default button, closes it and sends the key's
 * command to the parent screen.
 */
public class Dialog {
	public int x;
	public int y;
	public int width;
	public int height;
	public Screen parent;
	/** default button: 1 left, 2 right, else none */
	public int selectedIndex;
	public boolean modal;
	private Vector lines = new Vector();
	private int type;
	private boolean showing = true;
	private String leftLabel;
	private String leftCmd;
	private Object[] leftArgs;
	private String rightLabel;
	private String rightCmd;
	private Object[] rightArgs;

	public final boolean isShowing() {
		return showing;
	}

	public final void setDefaultButton(int button) {
		selectedIndex = button;
	}

	/** @param type 1 for an alert, else a plain dialog */
	public final void setType(int type) {
		this.type = type;
	}

	public final void setText(Vector lines) {
		this.lines = lines;
	}

	public final void setLeftSoftKey(String label, String cmd, Object[] args) {
		leftLabel = label;
		leftCmd = cmd;
		leftArgs = args;
	}

	public final void setRightSoftKey(String label, String cmd, Object[] args) {
		rightLabel = label;
		rightCmd = cmd;
		rightArgs = args;
	}

	public final void paintSoftKeys(Graphics g) {
		int h = AppContext.screenHeight;
		g.setColor(0x627AAD);
		g.fillRect(0, h - 20, AppContext.screenWidth, 20);
		Font font = AppContext.getSoftKeyFont();
		if (leftLabel != null) {
			// Labels sit 5 pixels in from each edge, bottom aligned on the last pixel row inside
			// the 20-pixel bar.
			font.drawString(g, leftLabel, 5, h - 1, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (rightLabel != null) {
			font.drawString(g, rightLabel, AppContext.screenWidth - 5, h - 1, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public void paint(Graphics g) {
		g.setColor(0xDFDEDE);
		g.fillRect(x, y, width, height);
		g.setColor(type == 1 ? 0xC00000 : 0x3B5998);
		g.drawRect(x, y, width - 1, height - 1);
		// Top band 8 pixels high in the border colour, red for alerts.
		g.fillRect(x, y, width, 8);
		g.setColor(0);
		// Text starts 5 pixels in and wraps at width - 10, leaving 5 pixels on each side.
		AppContext.getFont().drawLines(g, lines, x + 5, y + 13, AppContext.getFont().getHeight(), width - 10);
		paintSoftKeys(g);
	}

	public void handleKey(int key) {
		// A soft key always closes the dialog; fire (8) closes it only when a default button is
		// set, 1 for left or 2 for right.
		if (key == -66 || (key == 8 && selectedIndex == 1)) {
			close(leftCmd, leftArgs);
		} else if (key == -77 || (key == 8 && selectedIndex == 2)) {
			close(rightCmd, rightArgs);
		}
	}

	private void close(String cmd, Object[] args) {
		// Cleared before the parent gets the command, so its handler already sees isShowing()
		// false.
		showing = false;
		parent.onMessage(cmd, args);
	}
}
