/*
 * Displays a title and one wrapped block of text in a scroll list, with a single back soft key
 * that returns to the login screen. Only one lazily created instance exists, and each show call
 * replaces what the previous call put in the list.
 */
package com.dalvivia;

import javax.microedition.lcdui.Graphics;

import flob.controller.Controller;
import unnamed.ScrollableList;
import unnamed.MenuEvent;
import unnamed.MenuListener;
import unnamed.ResourceStrings;
import unnamed.Screen;
import unnamed.WrappedTextView;
import unnamed.TextEntry;

public final class InfoScreen extends Screen implements MenuListener {

	private static InfoScreen instance;
	/**
	 * The list starts at y 26 with height screenHeight - 46, so it ends 20 pixels above the
	 * bottom.
	 */
	private ScrollableList list = new ScrollableList(26, flob.controller.AppContext.screenHeight - 46, this);
	private WrappedTextView info;

	public static InfoScreen getInstance() {
		if (instance == null) instance = new InfoScreen();
		return instance;
	}

	private InfoScreen() {
		list.disableAutoScroll(false);
		setTitle("?");
		info = new WrappedTextView();

		setLeftSoftKey(null);
		setRightSoftKey(new TextEntry(BACK, ResourceStrings.lookup("COMMON_BACK")));
		super.addMenuListener(this);
	}

	public final void show(String title, String text) {
		setTitle(title);
		// Clearing first keeps exactly one item in the list, because the same WrappedTextView is
		// added again on every call.
		list.items.clear();
		info.wrapText(text);
		list.addItem(info);
		list.selectFirst();
		list.layout();
	}

	public final boolean handleKey(int keyCode) {
		if (super.handleKey(keyCode))
			return true;
		if (list.handleKey(keyCode))
			return true;
		return false;
	}

	public final void onMenuEvent(MenuEvent me) {
		if (me.getItem() instanceof TextEntry) {
			TextEntry ce = (TextEntry)me.getItem();
			// Back always goes to the login screen, whichever screen opened this one.
			if (ce.getCode() == BACK) Controller.instance.getScreenManager().show(LoginScreen.getInstance());
		}
	}

	public final void paintBackground(Graphics g) {
		g.setColor(0x00ffffff);
		g.fillRect(0, 0, flob.controller.AppContext.screenWidth, flob.controller.AppContext.screenHeight);
		list.paint(g);
	}

	public final void tick(int elapsed) {
		list.tick(elapsed);
	}

	/**
	 * Code of the right soft key, matched in onMenuEvent.
	 */
	private static final int BACK = 0;
}
