package com.dalvivia;

import flob.controller.IMainMIDlet;

public class Dalvivia extends IMainMIDlet {
	
	protected final void showMainScreen() {
		SettingsScreen.instance.setPrevious(new SplashScreen(false));
	}
	
}
