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
	private static boolean debugMode;
	/** Telex typing in the chat input */
	public static boolean sendEnter;

	private String userName = "";
	private String password = "";
	private boolean rememberLogin;
	private boolean soundOff;
	private boolean landscape;
	private boolean vibrate;
	private boolean autoScroll;
	private boolean notifyOnJoin;
	private boolean logMessages;
	private boolean showAvatars;
	private boolean keepAlive;
	private boolean exitOnClose;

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
				soundOff = in.readBoolean();
				landscape = in.readBoolean();
				vibrate = in.readBoolean();
				autoScroll = in.readBoolean();
				notifyOnJoin = in.readBoolean();
				logMessages = in.readBoolean();
				showAvatars = in.readBoolean();
				keepAlive = in.readBoolean();
				exitOnClose = in.readBoolean();
				debugMode = in.readBoolean();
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
			out.writeBoolean(soundOff);
			out.writeBoolean(landscape);
			out.writeBoolean(vibrate);
			out.writeBoolean(autoScroll);
			out.writeBoolean(notifyOnJoin);
			out.writeBoolean(logMessages);
			out.writeBoolean(showAvatars);
			out.writeBoolean(keepAlive);
			out.writeBoolean(exitOnClose);
			out.writeBoolean(debugMode);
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
	public static boolean isDebugMode() {
		getInstance();
		return debugMode;
	}

	public static void setDebugMode(boolean value) {
		debugMode = value;
	}

	public static void toggleSendEnter() {
		sendEnter = !sendEnter;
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
	public final boolean isSoundOff() {
		return soundOff;
	}

	public final void setSoundOff(boolean value) {
		soundOff = value;
	}

	/** @return whether the chat input takes full keyboard characters */
	public final boolean isLandscape() {
		return landscape;
	}

	public final void setLandscape(boolean value) {
		landscape = value;
	}

	/** @return whether to reconnect without asking when the link drops */
	public final boolean isVibrate() {
		return vibrate;
	}

	public final void setVibrate(boolean value) {
		vibrate = value;
	}

	/** @return whether to vibrate on a message */
	public final boolean isAutoScroll() {
		return autoScroll;
	}

	public final void setAutoScroll(boolean value) {
		autoScroll = value;
	}

	/** @return whether to play a sound on a message */
	public final boolean isNotifyOnJoin() {
		return notifyOnJoin;
	}

	public final void setNotifyOnJoin(boolean value) {
		notifyOnJoin = value;
	}

	/** @return whether to show offline contacts */
	public final boolean isLogMessages() {
		return logMessages;
	}

	public final void setLogMessages(boolean value) {
		logMessages = value;
	}

	/** @return whether to tell of new mail */
	public final boolean isShowAvatars() {
		return showAvatars;
	}

	public final void setShowAvatars(boolean value) {
		showAvatars = value;
	}

	/** @return whether to flash the backlight on a message */
	public final boolean isFlashEnabled() {
		return keepAlive;
	}

	public final void setKeepAlive(boolean value) {
		keepAlive = value;
	}

	/** @return whether messages from people not in the list are ignored */
	public final boolean isExitOnClose() {
		return exitOnClose;
	}

	public final void setExitOnClose(boolean value) {
		exitOnClose = value;
	}
}
