package com.dalvivia;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import flob.controller.AppContext;
import flob.controller.CameraCanvas;
import flob.controller.Controller;
import unnamed.BaseEntry;
import unnamed.CharPicker;
import unnamed.ChatTab;
import unnamed.FixedMath;
import unnamed.Font;
import unnamed.IconPicker;
import unnamed.Images;
import unnamed.TextInputField;
import unnamed.ListItem;
import unnamed.MenuEvent;
import unnamed.MenuItem;
import unnamed.MenuListener;
import unnamed.MenuModel;
import unnamed.ChatFormatter;
import unnamed.Navigator;
import unnamed.ResourceStrings;
import unnamed.Dialog;
import unnamed.ScrollableListPanel;
import unnamed.Smileys;
import unnamed.TextEntry;

/**
 * Chat dialog between a client user and a peer. 
 */
public final class ChatScreen extends ChatTab implements MenuListener, MessageListener, CommandListener {
    /**
     * Labels are resolved once, when the screen is built.
     */
    private TextInputField input;
	private ScrollableListPanel messageList;
	private IconPicker pickerGrid;
	private CharPicker specialCharPicker;
	private String peerName;
	private String previewText;
	
	private String aliasLabel = ResourceStrings.lookup("CHAT_ALIAS");
	private String smileyLabel = ResourceStrings.lookup("CHAT_SMILEY");
	private String engLabel = ResourceStrings.lookup("CHAT_ENG");
	private String telexLabel = ResourceStrings.lookup("CHAT_TELEX");
	private String specCharLabel = ResourceStrings.lookup("CHAT_SPEC_CHAR");
	private String closeLabel = ResourceStrings.lookup("COMMON_CLOSE");
	private String deleteLabel = ResourceStrings.lookup("COMMON_DEL");
	private String selectLabel = ResourceStrings.lookup("COMMON_SELECT");
	private String closeAltLabel = ResourceStrings.lookup("COMMON_CLOSE");
	private String clearAllLabel = ResourceStrings.lookup("CHAT_CLEAR_ALL");
	private String pinTabLabel = ResourceStrings.lookup("CHAT_PIN_TAB");
	private String unpinTabLabel = ResourceStrings.lookup("CHAT_UNPIN_TAB");	
	private String takePicLabel = ResourceStrings.lookup("CHAT_TAKE_PIC");
	private String takePicCmdLabel = ResourceStrings.lookup("CMD_TAKE_PIC");	
	private String cancelTakePicLabel = ResourceStrings.lookup("CMD_CANCEL_TAKE_PIC");	
	private final String cameraFailureMsg = ResourceStrings.lookup("MSG_CAMERA_FAILURE");
	private final String thumbFailureMsg = ResourceStrings.lookup("MSG_GEN_THUMB_FAILURE");
	private final String sendPicFailureMsg = ResourceStrings.lookup("MSG_SEND_PIC_FAILURE");
	private final String captureFailureMsg = ResourceStrings.lookup("MSG_CAPTURE_FAILURE");
	
	private MenuModel menu;
	
	private Player player;
	private VideoControl videoControl;
	private int width;
	private int height;
	private final int footerHeight = AppContext.getInputFont().getHeight();
	private TextEntry deleteCmd;
	private TextEntry selectCmd;
	private TextEntry closeCmd;
	private Command cancelCmd;
	private Command takePicCmd;
	private Dialog popup = null;
	
	/**
	 * Create chat dialog with <code>peer</code> as other participant in
	 * the conversation
	 * @param peer User name of peer
	 */
	public ChatScreen(String peer) {
		this.peerName = peer;
		width = AppContext.screenWidth;
		height = AppContext.screenHeight;
		
		int w = width - 1;
		// The list height subtracts its top offset of 30, then 20, the input font height and 10. A
		// 320-pixel screen with a 16-pixel font gives 320 - 30 - 20 - 16 - 10 = 244.
		int h = height - 30 - 20 - footerHeight - 10;
		messageList = new ScrollableListPanel(2, 30, w, h, false, this);
		
		
		//use the title offered by the contacts screen, if any
		String line;
		// Only a non-null line replaces the list title.
		if((line = ContactsScreen.instance.nextLine()) != null) {
			messageList.setTitle(line);
		}

		int w1 = width;
		// The input field starts 4 pixels below the bottom edge of the message list.
		int y = 30 + h + 4;
		input = new TextInputField(0, y, w1, AppContext.getInputFont());
		input.setListener(this);
		input.enableCursor(true);
		
		//construct picker grid
		
		int numCols = (width - 6) / 19;
		// Each picker cell takes 19 pixels, plus 6 overall. A 240-pixel screen gives (240 - 6) /
		// 19 = 12 columns, which is capped to 10.
		if(numCols > 10) {
			numCols = 10;		//cap number of columns
		}
		//choose number of rows needed for 50 entries
		int numRows = FixedMath.toInt(FixedMath.round( 
				FixedMath.divide(50, numCols)
				));
		int pw = numCols * 19 + 6;		//calculate right width
		int ph = numRows * 19 + 6;		//calculate right height
		// This centres the picker. When the grid is larger than the screen, the negative offset is
		// clamped to 0.
		int px = (width - pw) / 2;
		if(px < 0) {
			px = 0;
		}
		int py = (height - ph) / 2;
		if(py < 0) {
			py = 0;
		}
		pickerGrid = new IconPicker(px, py, pw, ph, numCols, numRows);
		
		specialCharPicker = new CharPicker();
		
		//construct input menu
		menu = new MenuModel();
		// These ids are the values onMenuEvent switches on, so the two must stay in step.
		menu.addItem(new MenuItem(0, smileyLabel));
		menu.addItem(new MenuItem(7, pinTabLabel));
		// The label names the action a toggle would take: unpin while pinned, pin otherwise.
		menu.updateLabel(7, pinned ? unpinTabLabel : pinTabLabel);
		menu.addItem(new MenuItem(1, "Buzz"));
		menu.addItem(new MenuItem(8, takePicLabel));
		menu.addItem(new MenuItem(5, specCharLabel));
		menu.addItem(new MenuItem(6, clearAllLabel));
		// The empty label is replaced at once from SessionSettings.telex, using the same rule the
		// telex case applies later.
		menu.addItem(new MenuItem(4, ""));
		menu.updateLabel(4, !SessionSettings.telex ? telexLabel: engLabel);
		menu.addItem(new MenuItem(2, closeLabel));
		
		super.setMenu(menu);
		super.addMenuListener(this);
		
		// onMenuEvent tells these soft keys apart by reference, not by code.
		deleteCmd = new TextEntry(3, deleteLabel);
		super.setRightSoftKey(deleteCmd);
	
		selectCmd = new TextEntry(1, selectLabel);
		closeCmd = new TextEntry(2, closeAltLabel);
		
		// commandAction tells these two commands apart only by command type, so they must keep
		// different types.
		cancelCmd = new Command(cancelTakePicLabel, Command.BACK, 0);
		takePicCmd = new Command(takePicCmdLabel, Command.OK, 0);
	}
	
	/**
	 * Paint background color and all components of this screen.
	 * Components of this screen include:
	 * <ul>
	 * <li>Message list.
	 * <li>Input panel.
	 * <li>Emoticon picker if "smiley" is selected
	 * <li>Special character picker if "special char" is selected
	 * </ul> 
	 * @see unnamed.Screen#paintBackground(Graphics)
	 */
	public final void paintBackground(Graphics g){
		
		g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, AppContext.screenWidth, AppContext.screenHeight);
		messageList.paint(g);
		input.paint(g);
		// The pickers paint after the list and the input, so they overlay them. The grid wins when
		// both are visible.
		if(pickerGrid.isVisible()) {
			pickerGrid.paint(g);
		} else if(specialCharPicker.isVisible()) {
			specialCharPicker.paint(g);
		}
	}
	
	/**
	 * Set message vector with Messages to be sent to the message list
	 * @param messages Messages to show
	 */
	public final void setMessages(Vector messages) {
		messageList.addItem(messages);
	}
	
	public final void setPreview(String text) {
		//cut the text to fit the panel
		Font font = AppContext.getTextFont();
		// The preview may use the list's inner width minus 30 pixels.
		int maxWidth = messageList.getInnerWidth() - 30;
		String shown = text;
		int i = 0;
		// The loop stops at the first prefix wider than maxWidth and keeps that prefix. If no
		// prefix is wider, the text stays whole. Empty text stays empty.
		for(i = 0; i < text.length(); i++) {
			int textWidth = font.stringWidth(text.substring(0, i));
			if(textWidth > maxWidth) {
				shown = text.substring(0, i);
				break;
			}
		}
			
		// The ellipsis is added only when the text was cut. Its width is not measured.
		if(!shown.equals(text)) {
			shown = shown + "...";
		}
		
		this.previewText = shown;
	}
	
	/**
	 * Handles general key press event. 
	 * <ul>
	 * <li>
	 * An open popup receives every key
	 * </li>
	 * <li>
	 * An open picker receives the navigation and select keys
	 * </li>
	 * <li>
	 * Keys 1 and 6 sent to message list to scroll
	 * </li>
	 * <li>
	 * Keys 2 and 5 sent to input panel when the tab is pinned, else
	 * forwarded to superclass
	 * </li>
	 * <li>
	 * Other keys offered to superclass first and sent to input if not processed
	 * </ul>
	 * @param keyCode
	 * @see unnamed.Screen#handleKey(int)
	 * @see ChatTab#handleKey(int)
	 */
	public final boolean handleKey(int keyCode) {
		// An open popup takes every key, ahead of the pickers and the menu.
		if(popup != null) {
			popup.handleKey(keyCode);
			return true;
		}
		
		if(pickerGrid.isVisible()) {
			switch(keyCode) {
				case 1:
				case 2:
				case 5:
				case 6:
				case 8:
					//forward to pickerGrid
					int choice;
					choice = pickerGrid.handleKey(keyCode);
					// A non-negative choice closes the grid. Indices at or beyond
					// smileyCodes.length close it without inserting anything.
					if(choice >= 0) {
						pickerGrid.setVisible(false);
						if(choice < Smileys.smileyCodes.length) {
							String text = input.getText();
							text = text + Smileys.smileyCodes[choice];
							input.setText(text);
						}
						// This restores the menu and the delete soft key that showMainMenu
						// replaced.
						showInputMenu();
					}
					return true;
				default:
					return super.handleKey(keyCode);
			}
		} else if(specialCharPicker.isVisible()) {
			switch(keyCode) {
				case 1:
				case 2:
				case 5:
				case 6:
				case 8:
					//forward to specialCharPicker
					int choice;
					// The character picker stays open after a pick, so several characters can be
					// added. Only the close soft key hides it.
					choice = specialCharPicker.handleKey(keyCode);
					if(choice >= 0 && choice < CharPicker.chars.length) {
						String text = input.getText();
						text = text + CharPicker.chars[choice];
						input.setText(text);
					}
					return false;
				default:
					return super.handleKey(keyCode);
			}
		} else { //normal state
			// While the menu is open, the superclass gets every key, including the scroll and
			// typing keys.
			if(super.isMenuOpen()) {
				return super.handleKey(keyCode);
			}
			switch(keyCode) {

				case 1:
				case 6:
					//forward scroll event to the message list
					messageList.scroll(keyCode);
					return true;
				case 2:
				case 5:
					if(pinned) {
						input.handleKey(keyCode);
						return true;
					} else {
						return super.handleKey(keyCode);
					}
				default:
					// The superclass sees the key first. The input field gets only the keys the
					// superclass leaves unprocessed, and the return value is the superclass
					// result.
					boolean processed = super.handleKey(keyCode);
					if(!processed) {
						input.handleKey(keyCode);
					}
					return processed;
			}
		}
	}
	
	public final void tick(int elapsed){
		input.updateBlink();
		messageList.tick(elapsed);
		// After onShow enables the timer, the highlight is cleared once 2000 ms of ticks have
		// passed.
		if(enabled) {
			position += elapsed;
			if(position >= 2000) {
				highlighted = false;
			}
		}
	}	
	
	public final void paintContent(Graphics g){	
		if(popup!=null) {popup.paint(g);}
	}

	public final void onMessage(String command, Object[] params){
		// "pop_close" is the close-button command of every dialog created on this screen.
		if("pop_close".equals(command)) {	
			popup = null;
		} else if("take_pic_err".equals(command)) {
			popup = null;
			popup = AppContext.createDialog(thumbFailureMsg, this, " ", "noaction", null, closeLabel, "pop_close", null);
			popup.setType(1);
		} else if("send_pic_err".equals(command)) {
			String error = (String) params[0];
			popup = null;
			popup = AppContext.createDialog(sendPicFailureMsg + ":" + error, this, " ", "noaction", null, closeLabel, "pop_close", null);
			popup.setType(1);	
		} else if("send_pic_ok".equals(command)) {
			popup = null;
			String link;		
			try {
				link = (String) params[0];
				// params[0] is the link. It is added to the list only after sendMessage returns.
				// If the send fails, the error is printed and the list is unchanged.
				ContactsScreen.instance.session.sendMessage(peerName, link);
				//add to message list				
				messageList.addItem( ChatFormatter.wrapMessage(aliasLabel, link, messageList.getInnerWidth() ) );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * Handles events from menu items
	 * @param evt The MenuEvent
	 * @see MenuListener#onMenuEvent(MenuEvent)
	 */
	public final void onMenuEvent(MenuEvent evt) {
		
		Object source = evt.getSource();
		if(source instanceof MenuItem) {
			MenuItem item = (MenuItem)source;
			switch(item.getId()) {
			
				case 2: //close
					// Removing the listener first means no further dispatcher messages reach the
					// closed tab.
					ContactsScreen.instance.getDispatcher().removeListener(this);
					Navigator.instance.removeCurrent();
					return;
				case 8: //take picture
					try {
						// Still-image capture is tried first, then video capture. If video also
						// fails, the error is only printed and the next block runs with whatever
						// player holds.
						try {
							player = Manager.createPlayer("capture://image");
						} catch (Exception e) {
							System.out.println("-- Error create image player. Try create video player");
							try {
								player = Manager.createPlayer("capture://video");
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
						
						try {
							// Under MMAPI the player must be realized before getControl, which
							// throws on an unrealized player.
							player.realize();
							videoControl = (VideoControl) ((Controllable)player).getControl("VideoControl");
							Canvas cv = new CameraCanvas(this, videoControl);
							cv.addCommand(cancelCmd);
							cv.addCommand(takePicCmd);
							cv.setCommandListener(this);
							// The camera canvas replaces the display until commandAction switches
							// back to the main canvas.
							Display.getDisplay(Controller.instance.getMidlet()).setCurrent(cv);
							player.start();
						} catch (Exception e) {
							System.out.println("IOException while showing camera");
							// Closing the player here releases the camera before the error is
							// rethrown to the popup handler below.
							if (player != null) {
								player.close();
								player = null;
							}
							throw e;
						}
					} catch (Exception e) {
						popup = AppContext.createDialog(cameraFailureMsg + ": " + e.toString(), this, " ", "noaction", null, closeLabel, "pop_close", null);
						popup.setType(1);
					}
					return;
				case 0: //smiley
					// While the picker is open, showMainMenu swaps the menu for the select and
					// close soft keys.
					pickerGrid.setVisible(true);
					showMainMenu();
					return;
				case 1: //buzz
					//add message to the chatScreen's message list
					try {
						// The buzz entry is added to the list only after the send succeeds.
						ContactsScreen.instance.session.sendMessage(peerName, "<ding>");
						//add to message list
						messageList.addItem( new ListItem(ChatFormatter.chatAlias, true) );
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				case 5: //special characters
					specialCharPicker.setVisible(true);
					showMainMenu();
					return;
				case 6: //clear all
					input.clearTextIfAny();
					return;
				case 4: //telex
					SessionSettings.toggleTelex();
					menu.updateLabel(4, !SessionSettings.telex ? telexLabel : engLabel);
					return;
				case 7: //pin
					pinned = !pinned;
					menu.updateLabel(7, pinned ? unpinTabLabel : pinTabLabel);
					return;
				default:
			}
		} else if(source instanceof TextEntry) {
			if(source == deleteCmd) {
				input.handleKey(-88);
			} else if(source == selectCmd) {
				// The select key replays key 8, so the open picker treats it as a selection.
				handleKey(8);
			} else if(source == closeCmd) {
				// Close hides both pickers, whichever one is open.
				pickerGrid.setVisible(false);
				specialCharPicker.setVisible(false);
				showInputMenu();
				return;
			}
		} else if(source instanceof TextInputField) {
			// Actions other than 1 are ignored.
			if(evt.getAction() != 1) {
				return;
			}
			//forwarded from input panel when enter key is pressed
			TextInputField p = (TextInputField)source;
			try {
				String content = p.getText();
				//add message to the chatScreen's message list
				if(content.equals("")) {
					return;
				} else {				
					ContactsScreen.instance.session.sendMessage(peerName, content);
					p.clearText();
					messageList.addItem( ChatFormatter.wrapMessage(aliasLabel, content, messageList.getInnerWidth() ) );
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void sendInBackground() {
		// Each call starts a new thread, so capture and sending run off the UI thread.
		SnapshotThread snapshotThread = new SnapshotThread(this);
		snapshotThread.start();
	}
	
	public final void onShow() {
		super.onShow();
		// Showing a highlighted tab restarts the 2000 ms highlight timer used by tick.
		if(highlighted) {
			enabled = true;
			position = 0;
		}
	}
	
	public final void onHide() {
		super.onHide();
		if(highlighted) {
			highlighted = false;	//remove highlighting effect if hidden
		}
	}
	
	public final String getPeerName() {
		return peerName;
	}
	
	/**
	 * Handle incoming message from peer
	 * @param msg Incoming message
	 * @param type 0 for a normal message, 1 for a buzz
	 * @return <code>true</code> if the message was added to the message list
	 */
	public final boolean onMessage(BaseEntry msg, int type) {
	
		// Entries from any other sender return false and change nothing.
		if(peerName.equals(msg.getSender())) {
			//highlight the tab and alert the user if this tab is not the current one
			if(Navigator.instance.current != this) {
				highlighted = true;
				if(!ChatTab.contains(this)) {
					Controller.instance.getCanvas().showNotification(previewText, Images.messageImage);
				}
				
				if(SessionSettings.getInstance().isSoundOnMessage()) {
					Controller.instance.soundPlayer.play("/new_msg.mid");
				}
				if(SessionSettings.getInstance().isVibrateOnMessage()) {
					Controller.instance.vibrate(500);
				}
				if(SessionSettings.getInstance().isFlashOnMessage()) {
					Controller.instance.flashBacklight(500);
				}
			}

			switch(type) {
			
				case 0:
					// Empty text returns false and adds nothing, even though the alerts above may
					// already have fired.
					if(!"".equals(msg.getText())) {
						messageList.addItem( ChatFormatter.wrapMessage(previewText, msg.getText(), messageList.getInnerWidth() ) );
						return true;
					}
					break;
				case 1:
					if(!"".equals(msg.getText())) {
						messageList.addItem( new ListItem(previewText, true) );
						
						// A buzz alerts again for 1000 ms whether or not the tab is current.
						if(SessionSettings.getInstance().isSoundOnMessage()) {
							Controller.instance.soundPlayer.play("/buzz.mid");
						}
						if(SessionSettings.getInstance().isVibrateOnMessage()) {
							Controller.instance.vibrate(1000);
						}
						if(SessionSettings.getInstance().isFlashOnMessage()) {
							Controller.instance.flashBacklight(1000);
						}
						return true;
					}
					break;

				default:
					break;
			}
		}

		return false;
	}
	
	private void showMainMenu() {
		// Picker mode has no menu, only the select and close soft keys. showInputMenu reverses
		// this.
		super.setMenu(null);
		super.setLeftSoftKey(selectCmd);
		super.setRightSoftKey(closeCmd);
	}
	
	private void showInputMenu() {
		super.clearSoftKeys();
		super.setRightSoftKey(deleteCmd);
		super.setMenu(menu);
	}

	public final void commandAction(Command c, Displayable display) {
		// Any command of takePicCmd's type starts the capture. Every other command cancels and
		// returns to the main canvas.
		if(c.getCommandType() == takePicCmd.getCommandType()) {
			sendInBackground();
		} else {
			((Canvas) Controller.instance.getCanvas()).setFullScreenMode(true);
			Display.getDisplay(Controller.instance.getMidlet()).setCurrent(Controller.instance.getCanvas());
			// Closing the player releases the camera. The player must be non-null here.
			player.close();
			player = null;
			videoControl = null;
		}
	}

	//package accessors for the camera state
	static Player getPlayer(ChatScreen screen) {
		return screen.player;
	}

	static void resetPlayer(ChatScreen screen, Player player) {
		screen.player = null;
	}

	static void resetVideoControl(ChatScreen screen, VideoControl control) {
		screen.videoControl = null;
	}

	static VideoControl getVideoControl(ChatScreen screen) {
		return screen.videoControl;
	}

	static void setPopup(ChatScreen screen, Dialog popup) {
		screen.popup = popup;
	}

	static String getCaptureFailureMsg(ChatScreen screen) {
		return screen.captureFailureMsg;
	}

	static String getCloseLabel(ChatScreen screen) {
		return screen.closeLabel;
	}

	static Dialog getPopup(ChatScreen screen) {
		return screen.popup;
	}
    
}
