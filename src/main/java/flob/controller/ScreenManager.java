package flob.controller;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import unnamed.Screen;

/**
 * The full-screen canvas: paints the current screen, ticks it about ten times
 * a second, translates the phone's keys to the application's key codes and
 * opens the system text box for longer input.
 */
public final class ScreenManager extends Canvas implements Runnable, CommandListener {

	private Screen current;
	boolean running = true;
	private TextBox textBox;
	private String textBoxKey;
	private final Command okCmd = new Command("Ok", Command.OK, 1);
	private final Command cancelCmd = new Command("Cancel", Command.CANCEL, 1);
	private String noticeText;
	private Image noticeImage;
	private long noticeEnd;

	ScreenManager() {
		setFullScreenMode(true);
	}

	/**
	 * Hides the current screen and shows <code>screen</code>.
	 */
	public final synchronized void show(Screen screen) {
		if (current != null) {
			current.onHide();
		}
		current = screen;
		screen.onShow();
		repaint();
	}

	public final void run() {
		long last = System.currentTimeMillis();
		while (running) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			long now = System.currentTimeMillis();
			Screen screen = current;
			if (screen != null) {
				screen.tick((int) (now - last));
			}
			last = now;
			repaint();
		}
	}

	protected final void paint(Graphics g) {
		Screen screen = current;
		if (screen == null) {
			return;
		}
		screen.paint(g, true);
		if (noticeText != null && System.currentTimeMillis() < noticeEnd) {
			g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
			int h = AppContext.getTitleFont().getHeight() + 6;
			g.setColor(0x3B5998);
			g.fillRect(0, 0, AppContext.screenWidth, h);
			int x = 3;
			if (noticeImage != null) {
				g.drawImage(noticeImage, x, 3, Graphics.TOP | Graphics.LEFT);
				x += noticeImage.getWidth() + 3;
			}
			AppContext.getTitleFont().drawString(g, noticeText, x, 3);
		}
	}

	/**
	 * Translates a raw key code to the application's codes: 1 up, 6 down,
	 * 2 left, 5 right, 8 fire, -66 / -77 soft keys, -88 clear; digits,
	 * '*' and '#' stay as they are.
	 */
	public final int translateKey(int keyCode) {
		if ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_STAR || keyCode == KEY_POUND) {
			return keyCode;
		}
		switch (keyCode) {
			case -6:
				return -66;
			case -7:
				return -77;
			case -8:
				return -88;
		}
		switch (getGameAction(keyCode)) {
			case UP:
				return 1;
			case DOWN:
				return 6;
			case LEFT:
				return 2;
			case RIGHT:
				return 5;
			case FIRE:
				return 8;
		}
		return keyCode;
	}

	protected final void keyPressed(int keyCode) {
		Screen screen = current;
		if (screen != null) {
			screen.handleKey(translateKey(keyCode));
			repaint();
		}
	}

	protected final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Opens a text box; the current screen gets
	 * <code>onMessage("onTextBox", {key, "Ok"|"Cancel", text})</code>.
	 */
	public final void openTextBox(String label, String key, int constraints) {
		textBoxKey = key;
		textBox = new TextBox(label, "", 256, constraints);
		textBox.addCommand(okCmd);
		textBox.addCommand(cancelCmd);
		textBox.setCommandListener(this);
		Display.getDisplay(Controller.instance.getMidlet()).setCurrent(textBox);
	}

	public final void commandAction(Command c, Displayable d) {
		Display.getDisplay(Controller.instance.getMidlet()).setCurrent(this);
		current.onMessage("onTextBox", new Object[] {textBoxKey, c.getCommandType() == Command.OK ? "Ok" : "Cancel", textBox.getString()});
	}

	/**
	 * Shows a short banner over the current screen.
	 */
	public final void showNotification(String text, Image image) {
		noticeText = text;
		noticeImage = image;
		noticeEnd = System.currentTimeMillis() + 2000;
	}
}
