package flob.controller;

import javax.microedition.lcdui.Display;

import unnamed.SoundPlayer;

/**
 * Application controller: owns the MIDlet, the one full-screen canvas that
 * shows the current screen, the sound player and the phone's vibrator and backlight.
 */
public final class Controller {

	public static Controller instance;
	public SoundPlayer soundPlayer = new SoundPlayer();
	private IMainMIDlet midlet;
	private ScreenManager canvas;

	Controller(IMainMIDlet midlet) {
		instance = this;
		this.midlet = midlet;
		canvas = new ScreenManager();
		AppContext.screenWidth = canvas.getWidth();
		AppContext.screenHeight = canvas.getHeight();
		Display.getDisplay(midlet).setCurrent(canvas);
		new Thread(canvas).start();
	}

	public final IMainMIDlet getMidlet() {
		return midlet;
	}

	public final ScreenManager getCanvas() {
		return canvas;
	}

	public final ScreenManager getScreenManager() {
		return canvas;
	}

	public final void vibrate(int millis) {
		Display.getDisplay(midlet).vibrate(millis);
	}

	public final void flashBacklight(int millis) {
		Display.getDisplay(midlet).flashBacklight(millis);
	}

	final void stop() {
		canvas.running = false;
	}
}
