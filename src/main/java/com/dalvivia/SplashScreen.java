/*
 * Shows a centred splash image on white and, about 2.5 s after the first paint, drops the image
 * and shows the login screen. Time is counted from the first paint, not from construction.
 */
package com.dalvivia;

import javax.microedition.lcdui.Graphics;

import flob.controller.Controller;
import unnamed.Images;
import unnamed.Screen;

public final class SplashScreen extends Screen {
	private boolean showing;
	private long elapsedTime = -1;

	public SplashScreen(boolean showing) {
		this.showing = true;
	}

        public final void tick(int elapsed) {
		if (!showing) {
			super.tick(elapsed);
		} else {
			// elapsedTime stays -1 until paintBackground first sets it to 0, so ticks before the
			// first paint are not counted; with 100 ms ticks, the 26th counted tick brings it to
			// 2600 and triggers the switch.
			if (elapsedTime != -1)
				elapsedTime += elapsed;
			if (elapsedTime > 2500) {
                            // Clearing the static image lets it be freed; the paint code already
                            // skips a null image.
                            Images.splashImage = null;
                            Controller.instance.getScreenManager().show(LoginScreen.getInstance());
			}
		}
	}

	public final void paintBackground(Graphics g) {
		if (showing) {
			if (elapsedTime == -1)
				elapsedTime = 0;

			g.setColor(0x00ffffff);
			g.fillRect(0, 0, flob.controller.AppContext.screenWidth, flob.controller.AppContext.screenHeight);

			if (Images.splashImage != null) {
				g.drawImage(Images.splashImage, flob.controller.AppContext.screenWidth / 2, flob.controller.AppContext.screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}
}
