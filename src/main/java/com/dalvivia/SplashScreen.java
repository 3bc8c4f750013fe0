package com.dalvivia;

import javax.microedition.lcdui.Graphics;

import flob.controller.Navigator;
import unnamed.Images;
import unnamed.Screen;

public final class SplashScreen extends Screen {
	private boolean showing;
	private long elapsedTime = -1;

	public SplashScreen(boolean showing) {
		this.showing = true;
	}

        public final void onKey(int keyCode) {
		if (!showing) {
			super.onKey(keyCode);
		} else {
			if (elapsedTime != -1)
				elapsedTime += keyCode;
			if (elapsedTime > 2500) {
                            Images.splashImage = null;
                            Navigator.instance.getScreenHost().show(LoginScreen.getInstance());
			}
		}
	}

	public final void paintBackground(Graphics g) {
		if (showing) {
			if (elapsedTime == -1)
				elapsedTime = 0;

			g.setColor(0x00ffffff);
			g.fillRect(0, 0, flob.controller.AppContext.width, flob.controller.AppContext.height);

			if (Images.splashImage != null) {
				g.drawImage(Images.splashImage, flob.controller.AppContext.width / 2, flob.controller.AppContext.height / 2,Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}
}
