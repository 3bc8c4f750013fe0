package flob.controller;

import javax.microedition.midlet.MIDlet;

import com.dalvivia.SessionSettings;

import unnamed.Images;
import unnamed.ResourceStrings;

/**
 * Base MIDlet: loads the packed resources and the strings, creates the
 * controller with its canvas, then shows the application's first screen.
 */
public abstract class IMainMIDlet extends MIDlet {

	protected void startApp() {
		if (Controller.instance != null) {
			return;
		}
		Images.loadImages();
		ResourceStrings.load(SessionSettings.isVietnamese() ? Images.vietnameseStrings : Images.englishStrings);
		new Controller(this);
		showMainScreen();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		Controller.instance.stop();
	}

	/**
	 * Ends the application.
	 */
	public final void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	protected abstract void showMainScreen();
}
