/*
 * Entry MIDlet that starts the app by showing a new SplashScreen through the screen manager.
 */
package com.dalvivia;

import flob.controller.Controller;
import flob.controller.IMainMIDlet;

public class Dalvivia extends IMainMIDlet {
	
	protected final void showMainScreen() {
		Controller.instance.getScreenManager().show(new SplashScreen(false));
	}
	
}
