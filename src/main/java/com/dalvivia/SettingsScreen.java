package com.dalvivia;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;
import flob.controller.Controller;
import unnamed.Images;
import unnamed.MenuEvent;
import unnamed.MenuListener;
import unnamed.ScrollableList;
import unnamed.ResourceStrings;
import unnamed.Screen;
import unnamed.SelectableSprite;
import unnamed.TextEntry;

/**
 * Settings screen where user can change common application settings
 */
public final class SettingsScreen extends Screen implements MenuListener {

	private Screen previous;
	/**
	 * The instance is created when the class loads, so the check boxes hold the settings read
	 * then. onShow does not reload them, so toggles left after Back stay visible next time.
	 */
	public static SettingsScreen instance = new SettingsScreen();
	
	private ScrollableList menu;
	private SelectableSprite remCheck;
	private SelectableSprite invCheck;
	private SelectableSprite keyboardCheck;
	private SelectableSprite reconCheck;
	private SelectableSprite vibrateCheck;
	private SelectableSprite soundCheck;
	private SelectableSprite offlineCheck;
	private SelectableSprite emailCheck;
	private SelectableSprite vietCheck;
	
	/**
	 * Set previous screen. The previous screen will be shown when the settings screen 
	 * is dismissed.
	 * @param previous Screen to be shown next
	 */
	public final void setPrevious(Screen previous) {
		this.previous = previous;
	}
	
	private SettingsScreen() {
		// The list starts at y = 26 and is screenHeight - 46 high.
		this.menu = new ScrollableList(26, AppContext.screenHeight - 46 , this);
		
		//create menu
		remCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("SET_REM"));
		remCheck.setSelected(SessionSettings.getInstance().isRememberLogin());
		invCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("SET_INV"));
		invCheck.setSelected(SessionSettings.getInstance().isInvisibleLogin());
		keyboardCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("LOG_AUTO"));
		keyboardCheck.setSelected(SessionSettings.getInstance().isFullKeyboard());
		reconCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("SET_RECON"));
		reconCheck.setSelected(SessionSettings.getInstance().isAutoReconnect());
		vibrateCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("SET_VIR"));
		vibrateCheck.setSelected(SessionSettings.getInstance().isVibrateOnMessage());
		soundCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("SET_SOUND"));
		soundCheck.setSelected(SessionSettings.getInstance().isSoundOnMessage());
		offlineCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("SET_OFFLINE"));
		offlineCheck.setSelected(SessionSettings.getInstance().isShowOfflineContacts());
		emailCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("SET_EMAIL"));
		emailCheck.setSelected(SessionSettings.getInstance().isMailNotice());
		vietCheck = new SelectableSprite(null, Images.uncheckedImage, ResourceStrings.lookup("SET_VIET_LANGUAGE"));
		vietCheck.setSelected(SessionSettings.isVietnamese());
		
		// This add order is the on-screen order. onMenuEvent writes each box back through its
		// field, not by position.
		menu.addItem(remCheck);
		menu.addItem(invCheck);
		menu.addItem(keyboardCheck);
		menu.addItem(reconCheck);
		menu.addItem(vibrateCheck);
		menu.addItem(soundCheck);
		menu.addItem(offlineCheck);
		menu.addItem(emailCheck);
		menu.addItem(vietCheck);
		menu.layout();
		
		//set soft buttons
		TextEntry SAVE = new TextEntry(0, ResourceStrings.lookup("COMMON_SAVE"));
		TextEntry CLOSE = new TextEntry(1, ResourceStrings.lookup("COMMON_BACK"));
		
		super.addMenuListener(this);
		setTitle(ResourceStrings.lookup("SET_TITLE"));
		super.setRightSoftKey(CLOSE);
		super.setLeftSoftKey(SAVE);
		
	}
	
	/**
	 * Does nothing
	 * @see Screen#onShow()
	 */
	public final void onShow() {
		
	}
	
	/**
	 * Handles key event. The key is first offered to the parent class;
	 * if it is not processed there, it is forwarded to the menu.
	 * @param keyCode Key code representing pressed key
	 * @return always <code>true</code>
	 */
	public final boolean handleKey(int keyCode) {
		
		// The superclass, which handles the soft keys, gets the first chance. Returning true
		// always means no key passes beyond this screen.
		if(super.handleKey(keyCode)) {
			return true;
		}

		menu.handleKey(keyCode);
		return true;
	}
	
	/**
	 * Paint background and all components of this screen.
	 * @see Screen#paintBackground(Graphics)
	 */
	public final void paintBackground(Graphics g) {
		
		g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, AppContext.screenWidth, AppContext.screenHeight);
		menu.paint(g);
	}
	
	/**
	 * Handle MenuEvents from TextEntry soft buttons
	 * Save the settings when requested, then return to the previous screen
	 * @see MenuListener#onMenuEvent(MenuEvent)
	 */
	public final void onMenuEvent(MenuEvent evt) {

		if(evt.getSource() instanceof TextEntry) {
			TextEntry te = (TextEntry)evt.getSource();
			// Save writes every box, always turns flash off, and persists only after all setters
			// have run.
			if(te.getCode() == 0) {
				SessionSettings.getInstance().setRememberLogin(remCheck.isSelected());
				SessionSettings.getInstance().setFullKeyboard(keyboardCheck.isSelected());
				SessionSettings.getInstance().setAutoReconnect(reconCheck.isSelected());
				SessionSettings.getInstance().setInvisibleLogin(invCheck.isSelected());
				SessionSettings.getInstance().setVibrateOnMessage(vibrateCheck.isSelected());
				SessionSettings.getInstance().setSoundOnMessage(soundCheck.isSelected());
				SessionSettings.getInstance().setShowOfflineContacts(offlineCheck.isSelected());
				SessionSettings.getInstance().setMailNotice(emailCheck.isSelected());
				SessionSettings.setVietnamese(vietCheck.isSelected());
				SessionSettings.getInstance().setFlashOnMessage(false);
				
				SessionSettings.getInstance().saveSettings();
				
				//show/hide hidden contacts if needed
				if(previous instanceof ContactsScreen && offlineCheck.isSelected() != ContactsScreen.instance.showHiddenContacts) {
					ContactsScreen.instance.toggleHiddenContacts();
				}
				
				//reload settings in login screen
				LoginScreen.getInstance().loadSettings();
			}
			
			// Both Save and Back return to previous, which is null if setPrevious was never
			// called.
			Controller.instance.getScreenManager().show(previous);
		}
	}

	/**
	 * Toggles a check box when the "select" command is received for it
	 */
	public final void onMessage(String command, Object[] params) {
		
		if(command.equals("select")) {
			
			// Parameters other than a SelectableSprite are ignored.
			if(params[0] instanceof SelectableSprite) {
				SelectableSprite box = (SelectableSprite)params[0];
				box.toggleSelected();
			}
		}
	}
	
	/**
	 * Handles key actions by forwarding key event to inner menu object
	 */
	public final void tick(int elapsed) {
		menu.tick(elapsed);
	}
}
