/*
 * Single, lazily created screen that collects received offline messages in a scrollable list and
 * lets the user reply to them. onMessage wraps each message from anyone other than the logged-in
 * user to the list's inner width minus 2 and appends it. Reply is reached by key 8 or the reply
 * menu item. It takes the list's model, finds or opens a ChatScreen named by the model's label,
 * copies the model's items into that chat and makes it current. Keys 1 and 6 scroll the list, an
 * open menu receives every key, and other keys go to the superclass.
 */
package com.dalvivia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;
import unnamed.BaseEntry;
import unnamed.ChatTab;
import unnamed.ItemPanel;
import unnamed.MenuEvent;
import unnamed.MenuItem;
import unnamed.MenuListener;
import unnamed.MenuModel;
import unnamed.ChatFormatter;
import unnamed.Navigator;
import unnamed.ResourceStrings;
import unnamed.ScrollableListPanel;

/**
 * Offline Screen for displaying offline messages the client has received.
 */
public final class OfflineScreen extends ChatTab implements MenuListener {
	
	ScrollableListPanel messageList;
	private MenuModel menu;
	private String closeLabel = ResourceStrings.lookup("OFF_MSG_CLOSE");
	private String replyLabel = ResourceStrings.lookup("OFF_MSG_REPLY");
	private static OfflineScreen instance;
	private String titleText;
	
	private OfflineScreen() {
		new Vector();
		this.titleText = ResourceStrings.lookup("OFF_MSG_TITLE");
		setTitle(titleText);
		// The list starts at x 3, y 29 and fills the screen minus 6 px of width and 50 px of
		// height; on a 176x208 screen it is 170x158.
		messageList = new ScrollableListPanel(3, 29, AppContext.screenWidth - 6, AppContext.screenHeight - 29 - 20 - 1, true, this);
		menu = new MenuModel();
		menu.addItem(new MenuItem(0, replyLabel));
		menu.addItem(new MenuItem(1, closeLabel));
		super.setMenu(menu);
		super.addMenuListener(this);
	}
	
	public static OfflineScreen getInstance() {
		// Created on the first call and reused afterwards, so offline messages accumulate in one
		// list held by the static field.
		if(instance == null) {
			instance = new OfflineScreen();
		}
		
		return instance;
	}
	
	public final void paintBackground(Graphics g) {
		//draw background
		g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, AppContext.screenWidth, AppContext.screenHeight);
		messageList.paint(g);
	}
	
	public final boolean handleKey(int keyCode) {
		if(super.isMenuOpen()) {
			return super.handleKey(keyCode);
		}
		
		// Scroll and reply keys always count as processed; only the default branch takes the
		// superclass's answer.
		boolean processed = true;
		switch(keyCode) {
			case 1:
			case 6:
				//forward scroll event to the message list
				messageList.scroll(keyCode);
				break;
			case 8:
				startReply();
				break;
			default:
				processed = super.handleKey(keyCode);
				break;
		}
		return processed;
		
	}
	
	public final void tick(int elapsed){
		messageList.tick(elapsed);
	}	
	
	public final void onMessage(BaseEntry msg) {
		//skip messages sent by the logged in user
		if(!SessionSettings.getInstance().getUserName().toLowerCase().equals(msg.getSender())) {
			messageList.addItem( ChatFormatter.wrapMessage(msg.getSender(), msg.getText(), messageList.getInnerWidth() - 2));
		}
	}
	
	private void startReply() {
		System.out.println("Start reply chat");
		ItemPanel model = messageList.getModel();

		// With no model there is nothing to reply to, so the request does nothing.
		if(model != null) {
			//get model (log) of the offline message panel
			String peerName = model.getLabel();
			//reuse an existing chat tab with the peer, else open a new one
			ChatScreen reuseScreen;
			if((reuseScreen = Navigator.instance.findByName(peerName)) == null) {
				reuseScreen = ContactsScreen.instance.openChat(peerName);
			}

			// The offline log is handed to the chat's message list before the chat becomes the
			// current tab.
			reuseScreen.setMessages(model.getItems());
			Navigator.instance.setCurrent(reuseScreen);					
		}
	}
	
	public final void onMenuEvent(MenuEvent evt) {
		
		Object source = evt.getSource();
		if(source instanceof MenuItem) {
			MenuItem item = (MenuItem)source;
			
			switch(item.getId()) {
				case 1: //close
					Navigator.instance.removeCurrent();
					break;
				case 0: //reply
					startReply();
					break;
			}
		}
	}

	public final void onShow() {
		super.onShow();
		// Showing this screen clears the tab highlight, whether or not it was set.
		highlighted = false;
	}
}
