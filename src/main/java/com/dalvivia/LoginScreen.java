/*
 * Builds and runs the login form: user and password fields, three check boxes loaded from
 * SessionSettings, an options menu and a login soft key. submit stores every value in
 * SessionSettings, then either queues a "fill in" dialog or starts the session through
 * ContactsScreen. Dialogs wait in a queue: only the head is painted and gets keys, and any
 * onMessage call removes it. Text is typed in the canvas text box, opened with the tag "lusr" or
 * "lpws"; the result comes back as an "onTextBox" message that carries the same tag. Choosing Exit
 * sets a flag that switches painting to a farewell view, and tick ends the midlet 1.5 seconds
 * later.
 */
package com.dalvivia;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import flob.controller.Controller;
import unnamed.BaseEntry;
import unnamed.Font;
import unnamed.HelpText;
import unnamed.Images;
import unnamed.InputField;
import unnamed.ScrollableList;
import unnamed.MemoryInfo;
import unnamed.MenuEvent;
import unnamed.MenuItem;
import unnamed.MenuListener;
import unnamed.MenuModel;
import unnamed.Padding;
import unnamed.ResourceStrings;
import unnamed.Screen;
import unnamed.Dialog;
import unnamed.SelectableSprite;
import unnamed.TextEntry;

/**
 * Log in form.
 */
public final class LoginScreen extends Screen implements MenuListener, CommandListener {

	/**
	 * Pending Dialog objects; element 0 is painted by paintContent, gets keys in handleKey and is
	 * removed by the next onMessage call.
	 */
	private Vector dialogs = new Vector();
	/**
	 * Texts used by onConnectionClosed for the two failure dialogs.
	 */
	private String badUsernameMsg = ResourceStrings.lookup("LOG_BAD_USERNAME");
	private String badPasswordMsg = ResourceStrings.lookup("LOG_BAD_PASSWORD");
        /**
         * Prompts shown in the canvas text box that onMessage opens for each field.
         */
        private String userLabel = ResourceStrings.lookup("LOG_LB_USER");
	private String passLabel = ResourceStrings.lookup("LOG_LB_PASSWORD");
	/**
	 * Once true, handleKey swallows every key and paintBackground draws the farewell view instead
	 * of the form.
	 */
	private boolean exiting = false;
	/**
	 * -1 means no exit is pending; the EXIT menu case stores the wall-clock time, and tick
	 * compares against it.
	 */
	private long exitTime = -1;
	private MenuModel menu;
        private InputField userField;
        private InputField passField;
        private SelectableSprite rememberBox;
        private SelectableSprite invisibleBox;
        private SelectableSprite keyboardBox;
        private TextEntry loginCommand;
        private ScrollableList form;
	/**
	 * A quarter of the screen height, used both for the logo band and to place the form below it.
	 */
	private int logoHeight;
        /**
         * A tenth of the screen width, used as the left and right indent of the fields and check
         * boxes.
         */
        private int fieldWidth = 0;
	private final Font font = flob.controller.AppContext.getFont();
	private static LoginScreen instance;

        /**
         * Checked on every tick, so the midlet exits on the first tick more than 1500 ms after
         * Exit was chosen; the form keeps ticking until then.
         */
        public final void tick(int elapsed) {
            if(exitTime != -1)
                if(System.currentTimeMillis() - exitTime > 1500)
                    Controller.instance.getMidlet().exit();

            form.tick(elapsed);
        }

	/**
	 * Created on the first call; every later call returns the same object.
	 */
	public static LoginScreen getInstance() {
		if (instance == null)
			instance = new LoginScreen();

		return instance;
	}

	/**
	 * Constructs the login screen, building form elements and populating menu
         * and form models.
         *
	 */
	private LoginScreen() {
            
            // Example: a 240-pixel-wide screen gives a 24-pixel indent on both sides of each
            // field.
            fieldWidth = flob.controller.AppContext.screenWidth/10;
            final Padding pad = new Padding(1, fieldWidth, 1, fieldWidth);

            // Example: with a screen height of 320, logoHeight is 80, the form starts at y 85 and
            // is 320 - 105 = 215 pixels tall, ending 20 pixels above the bottom.
            logoHeight = flob.controller.AppContext.screenHeight/4;
            final int startY = logoHeight + 5;
            form = new ScrollableList(startY, flob.controller.AppContext.screenHeight - (startY+20), this);
                        
            userField = new InputField(ResourceStrings.lookup("LOG_LB_USER"), SessionSettings.getInstance().getUserName());
            passField = new InputField(ResourceStrings.lookup("LOG_LB_PASS"), SessionSettings.getInstance().getPassword(), 1);
            userField.padding = pad;
            passField.padding = pad;

            rememberBox = new SelectableSprite(ResourceStrings.lookup("LOG_REMEMBER"), Images.uncheckedImage, ResourceStrings.lookup("LOG_REMEMBER"));
            rememberBox.offsetX = fieldWidth;
            invisibleBox = new SelectableSprite(ResourceStrings.lookup("LOG_INVISIBLE"), Images.uncheckedImage, ResourceStrings.lookup("LOG_INVISIBLE"));
            invisibleBox.offsetX = fieldWidth;
            keyboardBox = new SelectableSprite(ResourceStrings.lookup("LOG_AUTO"), Images.uncheckedImage, ResourceStrings.lookup("LOG_AUTO"));
            // Runs after all three boxes exist, because it sets the selected state of each one.
            loadSettings();
            keyboardBox.offsetX = fieldWidth;

            // The items appear in the form in the order they are added.
            form.addItem(userField);
            form.addItem(passField);
            form.addItem(rememberBox);
            form.addItem(invisibleBox);
            form.addItem(keyboardBox);
            form.layout();

            menu = new MenuModel();
            // Each menu item carries one of the id constants, and onMenuEvent switches on that id.
            menu.addItem(new MenuItem(SETTINGS, ResourceStrings.lookup("LOG_MN_SETTING")));
            
            menu.addItem(new MenuItem(HELP, ResourceStrings.lookup("LOG_MN_HELP")));

            menu.addItem(new MenuItem(ABOUT, ResourceStrings.lookup("LOG_MN_ABOUT")));
            menu.addItem(new MenuItem(EXIT, ResourceStrings.lookup("LOG_MN_EXIT")));

            loginCommand = new TextEntry(LOGIN, ResourceStrings.lookup("LOG_MN_LOGIN"));

            super.addMenuListener(this);
            // onMenuEvent recognises this command by object identity, not by its LOGIN code.
            super.setRightSoftKey(loginCommand);
            super.setMenu(menu);
	}

	public final void onShow() {
	}

        /**
         * Always returns true, so no key handled here is passed any further.
         */
        public final boolean handleKey(int keyCode) {

                if (exiting) return true;

                // While the head dialog is showing it takes every key, and the form and soft keys
                // get none.
                if (!dialogs.isEmpty()) {
                    Dialog s = (Dialog)dialogs.elementAt(0);
                    if (s.isShowing()) {
                        s.handleKey(keyCode);
                        return true;
                    }
                }

                if (!dialogs.isEmpty()) {
                    Dialog d = (Dialog)dialogs.elementAt(0);
                    if(d.isShowing()) {
                        d.handleKey(keyCode);
                        return true;
                    }
                }
                
                if(super.handleKey(keyCode))
                    return true;

		// The form gets any key that the screen's soft keys and menu did not use.
		form.handleKey(keyCode);
                return true;
	}

	/**
	 * Stores all five values in SessionSettings and saves them before checking them, so blank
	 * input is saved too.
	 */
	private void submit() {
            SessionSettings.getInstance().setUserName(userField.getText());
            SessionSettings.getInstance().setPassword(passField.getText());
            SessionSettings.getInstance().setRememberLogin(rememberBox.isSelected());
            SessionSettings.getInstance().setInvisibleLogin(invisibleBox.isSelected());
            SessionSettings.getInstance().setFullKeyboard(keyboardBox.isSelected());
            SessionSettings.getInstance().saveSettings();
            String tmpUsername = userField.getText();
            String tmpPassword = passField.getText();
            // trim makes input made only of spaces count as empty; for example, "  " as the user
            // name queues the fill-in dialog instead of logging in.
            if ( (tmpUsername.trim().equals("")) || (tmpPassword.trim().equals("")) ) {
                    Dialog d = flob.controller.AppContext.createDialog(ResourceStrings.lookup("LOG_REQUIRE_INPUT"), this, "Ok", "MSG_OK_FILL_ID_PASS", null, "", "", null);
                    d.setDefaultButton(1);
                    dialogs.addElement(d);
            } else {
                // The contacts screen is prepared and shown first, then the session is started,
                // with the show-offline flag copied from the settings.
                ContactsScreen.instance.showLoginScreen();
                ContactsScreen.instance.showHiddenContacts = (SessionSettings.getInstance().isShowOfflineContacts());
                Controller.instance.getScreenManager().show(ContactsScreen.instance);
                ContactsScreen.instance.startSession();
            }
	}

        public final void paintBackground(Graphics g) {
		// Clears the whole screen to white before drawing either the form view or the farewell
		// view.
		g.setClip(0, 0, flob.controller.AppContext.screenWidth, flob.controller.AppContext.screenHeight);
		g.setColor(0x00ffffff);
		g.fillRect(0, 0, flob.controller.AppContext.screenWidth, flob.controller.AppContext.screenHeight);

		if (!exiting) {
			if (Images.logoImage != null) {
				g.setColor(0x006261AD);
				// The coloured band fills the top logoHeight rows only when a logo image is
				// loaded; otherwise the area stays white.
				g.fillRect(0, 0, flob.controller.AppContext.screenWidth, logoHeight);
				g.drawImage(Images.logoImage, flob.controller.AppContext.screenWidth/2, logoHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			}

			form.paint(g);
		} else {
			// Example: with a screen height of 320, the text starts at y 155, and a 40-pixel logo
			// is drawn from y 155 - 40 - 3 = 112.
			int ty = flob.controller.AppContext.screenHeight/2 - 5;
			if (Images.logoImage != null) {
				int ly = ty - Images.logoImage.getHeight() - 3;

				g.drawImage(Images.logoImage, flob.controller.AppContext.screenWidth/2, ly, Graphics.TOP | Graphics.HCENTER);
			}
			font.drawString(g, "Thank you!", flob.controller.AppContext.screenWidth/2, ty, Graphics.TOP | Graphics.HCENTER);
			// Shows MemoryInfo.freeBytes in kilobytes with integer division, so 5000 bytes
			// displays as 4kb.
			font.drawString(g, "Used: " + MemoryInfo.freeBytes/1024 + "kb", flob.controller.AppContext.screenWidth/2,
				ty + font.getHeight() + 3, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * A TextEntry other than loginCommand is ignored; menu items are handled by their id.
	 */
	public final void onMenuEvent(MenuEvent e) {
		if (e.getItem() instanceof TextEntry) {
			if (e.getItem() == loginCommand) {
				submit();
				return;
			}
		} else if (e.getItem() instanceof MenuItem) {
			MenuItem item = (MenuItem)e.getItem();

			switch (item.getId()) {
			case ABOUT:
				InfoScreen info = InfoScreen.getInstance();
				info.show("About", HelpText.aboutText());
				Controller.instance.getScreenManager().show(info);
				break;
			case HELP:
				InfoScreen info2 = InfoScreen.getInstance();
				info2.show(ResourceStrings.lookup("LOG_MN_HELP"), HelpText.helpText());
				Controller.instance.getScreenManager().show(info2);
				break;
			case SETTINGS:
				SettingsScreen sp = SettingsScreen.instance;
				sp.setPrevious(this);
				Controller.instance.getScreenManager().show(sp);
				break;
			case EXIT:
				// The exit steps do not stop the app at once: the flag and cleared items switch to
				// the farewell view, settings are saved, and tick ends the midlet after 1.5 s.
				exiting = true;
				setTitle("Dalvivia");
				clearItems();
				SessionSettings.getInstance().saveSettings();
				exitTime = System.currentTimeMillis();
				break;
			}
		}
	}

        /**
         * Any command puts the application's canvas back on the display.
         */
        public final void commandAction(Command c, Displayable d) {
            Display.getDisplay(Controller.instance.getMidlet()).setCurrent(Controller.instance.getCanvas());
        }

    	/**
    	 * Nothing is shown while the contacts screen is exiting; otherwise a dialog with a blank
    	 * left button and a Close button, both sending "noaction", is queued.
    	 */
    	public final void showMessage(String msg) {
            if(ContactsScreen.instance.exiting == true)
                return;
            Dialog sc = flob.controller.AppContext.createDialog(msg, this, " ", "noaction", null, "Close", "noaction", null);
            dialogs.addElement(sc);
        }

	/**
	 * Brings this screen to the front first, even when the contacts screen is logging out or
	 * exiting, and in those cases returns without queuing a dialog.
	 */
	public final void onConnectionClosed(BaseEntry ev) {
            System.out.println("com.dalvivia.YLoginScreen.onConnectionClosed(SessionEvent ev): "+ev.getMessageId());
		
            Controller.instance.getScreenManager().show(this);
            LoginScreen topScreen = this;
            if(ContactsScreen.instance.loggingOut == true
                ||ContactsScreen.instance.exiting == true) return;

            // Message id 2 gets a reconnect question whose Yes sends "relogin" and whose No sends
            // "logout", each with the event as argument.
            if(ev.getMessageId() == 2L) {
                // reconnect mechanism here
                Object[] args = {ev};
                Dialog d = flob.controller.AppContext.createDialog(ResourceStrings.lookup("LOG_RECONNECT_CONFIRM"),
                                topScreen, "Yes", "relogin", args, "No", "logout", args);
                dialogs.addElement(d);
                return;
            } 

            Object[] args = {ev};
            // A String source gets the bad-username text with only a Close button; any other
            // source gets the bad-password text with Yes/No for relogin or logout.
            if(((BaseEntry)ev).getSource() instanceof String) {
                Dialog d = flob.controller.AppContext.createDialog(badUsernameMsg, topScreen, " ", "noaction", args, "Close","noaction", args);
                d.setDefaultButton(1);
                dialogs.addElement(d);
            } else {
                Dialog d = flob.controller.AppContext.createDialog(badPasswordMsg, topScreen, "Yes", "relogin", args, "No", "logout", args);
                d.setDefaultButton(1);
                dialogs.addElement(d);
            }
	}

        /**
         * Only the head of the queue is drawn; the other dialogs wait until it is removed.
         */
        protected final void paintContent(Graphics g) {
            if (!dialogs.isEmpty()) {
                    Dialog di = (Dialog)dialogs.elementAt(0);
                    di.paint(g);
            }
        }

	/**
	 * The head dialog is removed on every message, whatever sent it.
	 */
	public final void onMessage(String message, Object[] param) {
            if (dialogs.size() > 0) {
                    dialogs.removeElementAt(0);
            }

            if (message.equals("select")) {
                // Selecting a field opens the canvas text box tagged "lusr" or "lpws"; the typed
                // text comes back later as an "onTextBox" message.
                if(param[0] instanceof InputField) {
                    InputField target = (InputField)param[0];
                    if(target == userField) {
                        Controller.instance.getCanvas().openTextBox(userLabel, "lusr", TextField.ANY);
                    } else if (target == passField) {
                        Controller.instance.getCanvas().openTextBox(passLabel, "lpws", TextField.PASSWORD);
                    }
                    return;
                } else if (param[0] instanceof SelectableSprite) {
                    // The check box is toggled in place; its state is read only when submit runs.
                    SelectableSprite target = (SelectableSprite)param[0];
                    target.toggleSelected();
                    return;
                }

            } else if ("fill_id_pass".equals(message)) {
            } else if ("relogin".equals(message)) {
                // Tries the login again with the current field and check-box values.
                submit();
                return;
            } else if ("onTextBox".equals(message)) {
                // param[0] is the tag, param[1] the label of the button pressed and param[2] the
                // text; only "Ok" changes a field, and the form is laid out again afterwards.
                String tmpMsg1 = (String)param[0];
                if("lusr".equals(tmpMsg1)) {
                    if("Ok".equals(param[1])) {
                        userField.setText((String)param[2]);
                        form.layout();
                        return;
                    }
                }

                if("lpws".equals(tmpMsg1)) {
                    if("Ok".equals(param[1])) {
                        passField.setText((String)param[2]);
                        form.layout();
                        return;
                    }
                } 
            }
	}

        /**
         * Copies only the three flags into the check boxes and leaves the text fields as they are.
         */
        public final void loadSettings() {
            // reload setting from SessionSettings Singleton
            rememberBox.setSelected(SessionSettings.getInstance().isRememberLogin());
            invisibleBox.setSelected(SessionSettings.getInstance().isInvisibleLogin());
            keyboardBox.setSelected(SessionSettings.getInstance().isFullKeyboard());
        }
	/**
	 * Ids for the menu items and code for the login command; LOGIN is only used to build
	 * loginCommand.
	 */
	private static final int SETTINGS = 1;
	private static final int ABOUT = 2;
	private static final int EXIT = 3;
	private static final int LOGIN = 4;
	private static final int HELP = 5;
}
