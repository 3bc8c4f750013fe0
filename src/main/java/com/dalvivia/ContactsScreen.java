package com.dalvivia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import com.dalvivia.core.GatewayInfo;

import flob.controller.AppContext;
import flob.controller.Controller;
import unnamed.BaseEntry;
import unnamed.ChatSession;
import unnamed.ChatTab;
import unnamed.ContactRow;
import unnamed.EventDispatcher;
import unnamed.Friend;
import unnamed.FriendEntry;
import unnamed.Item;
import unnamed.ItemWidget;
import unnamed.LinkNode;
import unnamed.MenuEvent;
import unnamed.MenuItem;
import unnamed.MenuListener;
import unnamed.MenuModel;
import unnamed.Navigator;
import unnamed.NodeList;
import unnamed.Panel;
import unnamed.ResourceStrings;
import unnamed.Dialog;
import unnamed.ScrollableList;
import unnamed.TextEntry;
import unnamed.TextInputField;

/**
 * The contact list: the first chat tab. Groups open and close on fire, offline
 * contacts are hidden unless asked for, the typing bar filters the list and
 * fire on a contact opens its chat.
 */
public final class ContactsScreen extends ChatTab implements MenuListener {

	private static final long OFFLINE = 0x5A55AA56L;
	public static ContactsScreen instance = new ContactsScreen();

	public ChatSession session;
	public String userName = "";
	public String customMessage = "";
	public boolean exiting;
	public boolean loggingOut;
	public boolean showHiddenContacts;
	public Vector pendingDialogs = new Vector();

	private boolean ready;
	private int statusChoice;
	private String filter = "";
	private String rotatingLine;
	private int rotateTime;
	private int rotateIndex;
	private ScrollableList list;
	private TextInputField inputBar;

	private String accountLockText = ResourceStrings.lookup("LOG_ACCOUNT_LOCKED");
	private String badUsernameText = ResourceStrings.lookup("LOG_BAD_USERNAME");
	private String badPasswordText = ResourceStrings.lookup("LOG_BAD_PASSWORD");
	private String networkErrorText = ResourceStrings.lookup("LOG_NETWORK_ERROR");
	private String closeLabel = ResourceStrings.lookup("COMMON_CLOSE");

	private ContactsScreen() {
		int lineHeight = AppContext.getFont().getHeight();
		int inputY = AppContext.screenHeight - 20 - lineHeight - 6;
		list = new ScrollableList(28 + lineHeight, inputY - 30 - lineHeight, this);
		inputBar = new TextInputField(0, inputY, AppContext.screenWidth, AppContext.getInputFont());
		inputBar.setListener(this);
		inputBar.enableNotify(true);
		super.addMenuListener(this);
	}

	/**
	 * Clears the list and shows the screen in its logging-in state.
	 */
	public final void showLoginScreen() {
		ready = false;
		loggingOut = false;
		exiting = false;
		clearItems();
		setTitle(ResourceStrings.lookup("CON_LOGGING_IN"));
		list.items.clear();
		list.cursorItem = null;
		pendingDialogs.removeAllElements();
		GatewayInfo.rotatingLines.removeAllElements();
		rotatingLine = null;
	}

	/** Logs in with the saved user name and password in the background */
	public final void startSession() {
		userName = SessionSettings.getInstance().getUserName().trim().toLowerCase();
		session = new ChatSession(new EventDispatcher());
		new LoginThread(this).start();
	}

	final void loadContacts() {
		setTitle(userName);
		if (GatewayInfo.customMessage != null) {
			customMessage = GatewayInfo.customMessage;
		}
		refreshList();
	}

	static void enterChatMode(ContactsScreen s, int mode) {
		Navigator.instance.reset();
		Navigator.instance.show(s);
		// offline messages may have come before the tabs were reset
		if (Navigator.instance.hasSpecial) {
			Navigator.instance.addItem(OfflineScreen.getInstance());
		}
	}

	static void setReady(ContactsScreen s, boolean value) {
		s.ready = value;
	}

	static String getAccountLockText(ContactsScreen s) {
		return s.accountLockText;
	}

	static String getBadUsernameText(ContactsScreen s) {
		return s.badUsernameText;
	}

	static String getBadPasswordText(ContactsScreen s) {
		return s.badPasswordText;
	}

	static String getNetworkErrorText(ContactsScreen s) {
		return s.networkErrorText;
	}

	static TextInputField getInputBar(ContactsScreen s) {
		return s.inputBar;
	}

	static MenuModel getMenu(ContactsScreen s) {
		MenuModel menu = new MenuModel();
		menu.addItem(new MenuItem(0, ResourceStrings.lookup("CON_MN_CHAT")));
		menu.addItem(new MenuItem(1, ResourceStrings.lookup("CON_MN_STATUS")));
		menu.addItem(new MenuItem(2, ResourceStrings.lookup("CON_MN_ADD")));
		if (Navigator.instance.hasSpecial) {
			menu.addItem(new MenuItem(3, ResourceStrings.lookup("CON_MN_OFFLINE")));
		}
		menu.addItem(new MenuItem(4, ResourceStrings.lookup("LOG_MN_SETTING")));
		menu.addItem(new MenuItem(5, ResourceStrings.lookup("CON_MN_LOGOUT")));
		menu.addItem(new MenuItem(6, ResourceStrings.lookup("LOG_MN_EXIT")));
		return menu;
	}

	public final EventDispatcher getDispatcher() {
		return session.getDispatcher();
	}

	/** @return the rows of the list: group widgets and contact rows */
	public final NodeList getContactGroups() {
		return list.items;
	}

	/**
	 * Rebuilds the list from the session's groups, keeping the selection.
	 */
	public final synchronized void refreshList() {
		Object selected = selectionKey(list.cursorItem);
		list.items.clear();
		list.cursorItem = null;
		Panel keep = null;
		Item[] groups = session.getGroupItems();
		for (int i = 0; i < groups.length; i++) {
			ItemWidget widget = new ItemWidget(groups[i]);
			list.addItem(widget);
			if (groups[i] == selected) {
				keep = widget;
			}
			Vector friends = groups[i].getItems();
			for (int j = 0; j < friends.size(); j++) {
				Friend friend = (Friend) friends.elementAt(j);
				if ((groups[i].isOpen() || filter.length() > 0) && (showHiddenContacts || friend.getStatus() != OFFLINE)
						&& friend.getId().indexOf(filter) >= 0) {
					ContactRow row = new ContactRow(friend);
					row.setStatusItem(widget);
					list.addItem(row);
					if (friend == selected) {
						keep = row;
					}
				}
			}
		}
		if (keep != null) {
			list.cursorItem = keep;
		}
		list.layout();
	}

	private static Object selectionKey(Panel panel) {
		if (panel instanceof ContactRow) {
			return ((ContactRow) panel).getContact();
		}
		return panel == null ? null : ((ItemWidget) panel).getItem();
	}

	public final void onContactJoined(FriendEntry e) {
		refreshList();
	}

	public final void onContactRemoved(FriendEntry e) {
		refreshList();
	}

	public final void toggleHiddenContacts() {
		showHiddenContacts = !showHiddenContacts;
		refreshList();
	}

	/**
	 * @return the chat tab with <code>peer</code>, made and registered for messages if there was none
	 */
	public final ChatScreen openChat(String peer) {
		ChatScreen chat = Navigator.instance.findByName(peer);
		if (chat == null) {
			chat = new ChatScreen(peer);
			chat.setTitle(peer);
			chat.setPreview(peer);
			Navigator.instance.addItem(chat);
			session.getDispatcher().addListener(chat);
		}
		return chat;
	}

	/** @return the next of the gateway's lines, in turn, or null */
	public final String nextLine() {
		if (GatewayInfo.rotatingLines.isEmpty()) {
			return null;
		}
		rotateIndex = (rotateIndex + 1) % GatewayInfo.rotatingLines.size();
		return (String) GatewayInfo.rotatingLines.elementAt(rotateIndex);
	}

	/**
	 * Handles a choice of StatusSelectScreen: 0 available, 1 available with a
	 * message, 2 busy, 3 busy with a message, 4 invisible.
	 */
	public final void onMenuChoice(int choice) {
		statusChoice = choice;
		if (choice == 1 || choice == 3) {
			Controller.instance.getCanvas().openTextBox(ResourceStrings.lookup("STS_CUSTOM_MSG"), "stsmsg", TextField.ANY);
		} else {
			applyStatus(choice);
		}
	}

	public final void applyStatus(int choice) {
		statusChoice = choice;
		session.changeStatus(choice == 4 ? 12 : choice == 2 ? 2 : 0, "", false);
	}

	public final void setCustomMessage(String message, boolean busy) {
		customMessage = message;
		if (message.length() == 0 && !busy) {
			applyStatus(0);
			return;
		}
		statusChoice = busy ? 3 : 1;
		session.changeStatus(99, message, busy);
	}

	public final void addToGroup(String contact, Item group) {
		session.addFriend(contact, group.getName());
	}

	public final void logout() {
		loggingOut = true;
		ready = false;
		session.logout();
		Navigator.instance.reset();
		Navigator.instance.hasSpecial = false;
		Controller.instance.getScreenManager().show(LoginScreen.getInstance());
	}

	/**
	 * Logs in again by itself when SET_RECON is on, else asks on the login screen.
	 */
	public final void promptReconnect() {
		loggingOut = false;
		if (SessionSettings.getInstance().isAutoReconnect()) {
			showLoginScreen();
			Controller.instance.getScreenManager().show(this);
			startSession();
			return;
		}
		BaseEntry closed = new BaseEntry(this);
		closed.setMessageId(2);
		LoginScreen.getInstance().onConnectionClosed(closed);
	}

	public final void showNotice(String text) {
		addDialog(text, " ", "noaction", null, closeLabel, "noaction");
	}

	public final void showMailNotice(int count) {
		if (SessionSettings.getInstance().isMailNotice()) {
			showNotice(ResourceStrings.lookup("MSG_NEW_MAIL") + " " + count);
		}
	}

	public final void showAddRequest(BaseEntry e) {
		addDialog(e.getSender() + " " + ResourceStrings.lookup("MSG_ADD_REQUEST") + " " + e.getText(),
				ResourceStrings.lookup("COMMON_ACCEPT"), "addok", new Object[] {e}, ResourceStrings.lookup("COMMON_DENY"), "addno");
	}

	public final void showAddRefused(BaseEntry e) {
		showNotice(e.getSender() + " " + ResourceStrings.lookup("MSG_ADD_REFUSED"));
	}

	/** Tells of a conference invitation */
	public final void showInvitation(int type, String from, String room, String text) {
		showNotice(from + " " + ResourceStrings.lookup("MSG_CONF_INVITE") + " " + room + ": " + text);
	}

	private void addDialog(String text, String left, String leftCmd, Object[] args, String right, String rightCmd) {
		pendingDialogs.addElement(AppContext.createDialog(text, this, left, leftCmd, args, right, rightCmd, args));
	}

	public final void onShow() {
		if (ready) {
			setMenu(getMenu(this));
		}
	}

	public final boolean handleKey(int key) {
		if (!pendingDialogs.isEmpty()) {
			((Dialog) pendingDialogs.elementAt(0)).handleKey(key);
			return true;
		}
		if (!ready) {
			return true;
		}
		if (!isMenuOpen() && (key == 1 || key == 6 || key == 8)) {
			return list.handleKey(key);
		}
		if (!super.handleKey(key)) {
			inputBar.handleKey(key);
		}
		return true;
	}

	public final void onMessage(String command, Object[] args) {
		if ("select".equals(command)) {
			if (args[0] instanceof ItemWidget) {
				Item group = ((ItemWidget) args[0]).getItem();
				group.setOpen(!group.isOpen());
				refreshList();
			} else if (args[0] instanceof ContactRow) {
				Navigator.instance.setCurrent(openChat(((ContactRow) args[0]).getContact().getId()));
			}
			return;
		}
		if ("onTextBox".equals(command)) {
			if ("Ok".equals(args[1]) && "addc".equals(args[0])) {
				GroupSelectScreen.instance.setGroupName((String) args[2]);
				Controller.instance.getScreenManager().show(GroupSelectScreen.instance);
			} else if ("Ok".equals(args[1]) && "stsmsg".equals(args[0])) {
				setCustomMessage((String) args[2], statusChoice == 3);
			}
			return;
		}
		if (!pendingDialogs.isEmpty()) {
			pendingDialogs.removeElementAt(0);
		}
		if ("3".equals(command)) {
			SessionSettings.getInstance().setIgnoreStrangers(true);
			SessionSettings.getInstance().saveSettings();
		} else if ("addok".equals(command) || "addno".equals(command)) {
			session.answerAddRequest(((BaseEntry) args[0]).getSender(), "addok".equals(command));
		}
	}

	public final void onMenuEvent(MenuEvent e) {
		Object source = e.getItem();
		if (source instanceof TextEntry) {
			inputBar.handleKey(-88);
		} else if (source instanceof TextInputField) {
			filter = inputBar.getText().toLowerCase();
			refreshList();
		} else if (source instanceof MenuItem) {
			switch (((MenuItem) source).getId()) {
				case 0:
					list.handleKey(8);
					break;
				case 1:
					StatusSelectScreen.instance.setStatus(statusChoice);
					Controller.instance.getScreenManager().show(StatusSelectScreen.instance);
					break;
				case 2:
					Controller.instance.getCanvas().openTextBox(ResourceStrings.lookup("CON_ADD_LABEL"), "addc", TextField.ANY);
					break;
				case 3:
					Navigator.instance.setCurrent(OfflineScreen.getInstance());
					break;
				case 4:
					SettingsScreen.instance.setPrevious(this);
					Controller.instance.getScreenManager().show(SettingsScreen.instance);
					break;
				case 5:
					logout();
					break;
				case 6:
					exiting = true;
					session.logout();
					SessionSettings.getInstance().saveSettings();
					Controller.instance.getMidlet().exit();
					break;
			}
		}
	}

	public final void tick(int elapsed) {
		list.tick(elapsed);
		inputBar.updateBlink();
		rotateTime += elapsed;
		if (rotateTime > 3000) {
			rotateTime = 0;
			rotatingLine = nextLine();
		}
	}

	public final void paintBackground(Graphics g) {
		g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, AppContext.screenWidth, AppContext.screenHeight);
		if (rotatingLine != null) {
			AppContext.getFont().drawString(g, rotatingLine, 4, 28);
		}
		list.paint(g);
		inputBar.paint(g);
	}

	protected final void paintContent(Graphics g) {
		if (!pendingDialogs.isEmpty()) {
			((Dialog) pendingDialogs.elementAt(0)).paint(g);
		}
	}
}
