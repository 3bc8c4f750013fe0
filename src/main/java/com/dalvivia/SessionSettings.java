package com.dalvivia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import flob.controller.Controller;

/**
 * Settings kept on the phone in a record store.
 */
public final class SessionSettings {

	private static final String STORE = "dalvivia";
	private static SessionSettings instance;
	private static boolean vietnamese;
	/** Telex typing in the chat input */
	public static boolean telex;

	private String userName = "";
	private String password = "";
	private boolean rememberLogin;
	private boolean invisibleLogin;
	private boolean fullKeyboard;
	private boolean autoReconnect;
	private boolean vibrateOnMessage;
	private boolean soundOnMessage;
	private boolean showOfflineContacts;
	private boolean mailNotice;
	private boolean flashOnMessage;
	private boolean ignoreStrangers;

	public static SessionSettings getInstance() {
		if (instance == null) {
			instance = new SessionSettings();
			instance.load();
		}
		return instance;
	}

	/**
	 * @return the MIDlet property <code>key</code>, or <code>def</code> when it is not set
	 */
	public static String getProperty(String key, String def) {
		String value = Controller.instance.getMidlet().getAppProperty(key);
		return value != null ? value : def;
	}

	private void load() {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				userName = in.readUTF();
				password = in.readUTF();
				rememberLogin = in.readBoolean();
				invisibleLogin = in.readBoolean();
				fullKeyboard = in.readBoolean();
				autoReconnect = in.readBoolean();
				vibrateOnMessage = in.readBoolean();
				soundOnMessage = in.readBoolean();
				showOfflineContacts = in.readBoolean();
				mailNotice = in.readBoolean();
				flashOnMessage = in.readBoolean();
				ignoreStrangers = in.readBoolean();
				vietnamese = in.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void saveSettings() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(userName);
			out.writeUTF(rememberLogin ? password : "");
			out.writeBoolean(rememberLogin);
			out.writeBoolean(invisibleLogin);
			out.writeBoolean(fullKeyboard);
			out.writeBoolean(autoReconnect);
			out.writeBoolean(vibrateOnMessage);
			out.writeBoolean(soundOnMessage);
			out.writeBoolean(showOfflineContacts);
			out.writeBoolean(mailNotice);
			out.writeBoolean(flashOnMessage);
			out.writeBoolean(ignoreStrangers);
			out.writeBoolean(vietnamese);
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			try {
				if (rs.getNumRecords() == 0) {
					rs.addRecord(data, 0, data.length);
				} else {
					rs.setRecord(1, data, 0, data.length);
				}
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** @return whether the strings are Vietnamese (from the next start) */
	public static boolean isVietnamese() {
		getInstance();
		return vietnamese;
	}

	public static void setVietnamese(boolean value) {
		vietnamese = value;
	}

	public static void toggleTelex() {
		telex = !telex;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String value) {
		userName = value;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String value) {
		password = value;
	}

	public final boolean isRememberLogin() {
		return rememberLogin;
	}

	public final void setRememberLogin(boolean value) {
		rememberLogin = value;
	}

	/** @return whether to log in invisible */
	public final boolean isInvisibleLogin() {
		return invisibleLogin;
	}

	public final void setInvisibleLogin(boolean value) {
		invisibleLogin = value;
	}

	/** @return whether the chat input takes full keyboard characters */
	public final boolean isFullKeyboard() {
		return fullKeyboard;
	}

	public final void setFullKeyboard(boolean value) {
		fullKeyboard = value;
	}

	/** @return whether to reconnect without asking when the link drops */
	public final boolean isAutoReconnect() {
		return autoReconnect;
	}

	public final void setAutoReconnect(boolean value) {
		autoReconnect = value;
	}

	/** @return whether to vibrate on a message */
	public final boolean isVibrateOnMessage() {
		return vibrateOnMessage;
	}

	public final void setVibrateOnMessage(boolean value) {
		vibrateOnMessage = value;
	}

	/** @return whether to play a sound on a message */
	public final boolean isSoundOnMessage() {
		return soundOnMessage;
	}

	public final void setSoundOnMessage(boolean value) {
		soundOnMessage = value;
	}

	/** @return whether to show offline contacts */
	public final boolean isShowOfflineContacts() {
		return showOfflineContacts;
	}

	public final void setShowOfflineContacts(boolean value) {
		showOfflineContacts = value;
	}

	/** @return whether to tell of new mail */
	public final boolean isMailNotice() {
		return mailNotice;
	}

	public final void setMailNotice(boolean value) {
		mailNotice = value;
	}

	/** @return whether to flash the backlight on a message */
	public final boolean isFlashOnMessage() {
		return flashOnMessage;
	}

	public final void setFlashOnMessage(boolean value) {
		flashOnMessage = value;
	}

	/** @return whether messages from people not in the list are ignored */
	public final boolean isIgnoreStrangers() {
		return ignoreStrangers;
	}

	public final void setIgnoreStrangers(boolean value) {
		ignoreStrangers = value;
	}
}
