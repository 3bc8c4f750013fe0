package com.dalvivia;

import javax.microedition.lcdui.Graphics;

import flob.controller.Navigator;
import unnamed.ListPanel;
import unnamed.MenuEvent;
import unnamed.MenuListener;
import unnamed.ResourceStrings;
import unnamed.Screen;
import unnamed.TextBlock;
import unnamed.TextEntry;

public final class InfoScreen extends Screen implements MenuListener {

	private static InfoScreen instance;
	private ListPanel list = new ListPanel(26, flob.controller.AppContext.height - 46, this);
	private TextBlock info;

	public static InfoScreen getInstance() {
		if (instance == null) instance = new InfoScreen();
		return instance;
	}

	private InfoScreen() {
		list.setWrap(false);
		setTitle("?");
		info = new TextBlock();

		addSprite(null);
		removeSprite(new TextEntry(BACK, ResourceStrings.lookup("COMMON_BACK")));
		super.addLayer(this);
	}

	public final void show(String title, String text) {
		setTitle(title);
		list.items.clear();
		info.setText(text);
		list.addItem(info);
		list.reset();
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
			if (ce.getCode() == BACK) Navigator.instance.getScreenHost().show(LoginScreen.getInstance());
		}
	}

	public final void paintBackground(Graphics g) {
		g.setColor(0x00ffffff);
		g.fillRect(0, 0, flob.controller.AppContext.width, flob.controller.AppContext.height);
		list.paint(g);
	}

	public final void onKey(int keyCode) {
		list.onKey(keyCode);
	}

	private static final int BACK = 0;
}
