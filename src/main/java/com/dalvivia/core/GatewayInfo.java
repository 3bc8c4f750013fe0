package com.dalvivia.core;

import java.util.Vector;

import com.dalvivia.ContactsScreen;

/**
 * What the login gateway tells besides the login: the bot's name and
 * message, the lines shown in turn under the contact list's title, and notices.
 */
public final class GatewayInfo {

	public static String userName;
	public static String customMessage;
	public static Vector rotatingLines = new Vector();

	public static void showNotice(String text) {
		ContactsScreen.instance.showNotice(text);
	}
}
