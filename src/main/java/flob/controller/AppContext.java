package flob.controller;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.BitmapFont;
import unnamed.Font;
import unnamed.Screen;
import unnamed.Dialog;

/**
 * Screen size, fonts and drawing helpers shared by the screens.
 */
public final class AppContext {

	public static int screenWidth = 176;
	public static int screenHeight = 220;

	private static Font darkFont;
	private static Font whiteFont;

	/** @return a new dark font for text on light backgrounds */
	public static Font createFont() {
		return new BitmapFont("/font_dark.bin");
	}

	public static Font getFont() {
		if (darkFont == null) {
			darkFont = createFont();
		}
		return darkFont;
	}

	/** @return the white font for text on the blue bars */
	public static Font getTitleFont() {
		if (whiteFont == null) {
			whiteFont = new BitmapFont("/font_white.bin");
		}
		return whiteFont;
	}

	public static Font getSoftKeyFont() {
		return getTitleFont();
	}

	public static Font getHighlightFont() {
		return getTitleFont();
	}

	public static Font getInputFont() {
		return getFont();
	}

	public static Font getTextFont() {
		return getFont();
	}

	public static Font getBaseFont() {
		return getFont();
	}

	public static Font getItemFont() {
		return getFont();
	}

	public static Font getLabelFont() {
		return getFont();
	}

	public static Font getMenuFont() {
		return getFont();
	}

	public static Font getNameFont() {
		return getFont();
	}

	public static Font getStatusFont() {
		return getFont();
	}

	/**
	 * Creates a dialog over <code>screen</code> with a message and two soft keys.
	 * A soft key closes the dialog and sends its command to the screen.
	 */
	public static Dialog createDialog(String text, Screen screen, String leftLabel, String leftCmd, Object[] leftArgs,
			String rightLabel, String rightCmd, Object[] rightArgs) {
		Dialog dialog = new Dialog();
		dialog.parent = screen;
		dialog.width = screenWidth - 16;
		Vector lines = getFont().wrapText(text, dialog.width - 10);
		dialog.setText(lines);
		dialog.height = lines.size() * getFont().getHeight() + 26;
		dialog.x = (screenWidth - dialog.width) / 2;
		dialog.y = (screenHeight - 20 - dialog.height) / 2;
		dialog.setLeftSoftKey(leftLabel, leftCmd, leftArgs);
		dialog.setRightSoftKey(rightLabel, rightCmd, rightArgs);
		return dialog;
	}

	/** Draws a box outline */
	public static void drawBox(Graphics g, int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	/** Draws a frame with rounded corners */
	public static void drawFrame(Graphics g, int x, int y, int w, int h) {
		g.drawRoundRect(x, y, w, h, 4, 4);
	}
}
