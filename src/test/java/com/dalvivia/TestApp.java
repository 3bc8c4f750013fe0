package com.dalvivia;

import java.io.File;
import java.io.FileWriter;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

import flob.controller.Controller;
import standin.StandInServer;
import unnamed.BaseEntry;
import unnamed.ChatSession;
import unnamed.ContactRow;
import unnamed.ItemWidget;
import unnamed.LinkNode;
import unnamed.EventDispatcher;
import unnamed.ExceptionInfo;
import unnamed.FriendEntry;
import unnamed.MessageEvent;
import unnamed.NoticeEvent;
import unnamed.Screen;

/** Starts the stand-in server and the MIDlet in MicroEmulator's headless host, once per test run. */
public final class TestApp {
	/**
	 * Non-null once start has run. start and restartServer reset it.
	 */
	static StandInServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		// Ports 0 let the system pick free ports. The JAD written below points the MIDlet at
		// whatever was picked.
		server = new StandInServer(Paths.get("src/test/resources/accounts.txt"), 0, 0);
		server.start();
		File jad = File.createTempFile("dalvivia", ".jad");
		jad.deleteOnExit();
		try (FileWriter w = new FileWriter(jad)) {
			w.write("MIDlet-Name: Dalvivia\nMIDlet-Vendor: Dalvivia\nMIDlet-Version: 1.0\n"
					+ "Dalvivia-Server: 127.0.0.1:" + server.chatPort() + "\n"
					+ "Dalvivia-Gateway: http://127.0.0.1:" + server.httpPort() + "/login\n"
					+ "Dalvivia-Upload: http://127.0.0.1:" + server.httpPort() + "/upload\n");
		}
		// The system class loader makes the MIDlet's classes the same ones the tests reach through
		// statics such as LoginScreen.getInstance().
		Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "com.dalvivia.Dalvivia"});
		waitFor(() -> current() == LoginScreen.getInstance());
	}

	/** The screen the canvas shows */
	static Screen current() throws Exception {
		// Null until the MIDlet has built its controller. start polls this value through waitFor.
		return Controller.instance == null ? null : (Screen) field(Controller.instance.getCanvas(), "current");
	}

	/** Fills the text box that the current screen opened and answers Ok */
	static void typeInTextBox(String text) throws Exception {
		Display display = Display.getDisplay(Controller.instance.getMidlet());
		// The text box opens through the display, so wait until it is the current displayable.
		waitFor(() -> display.getCurrent() instanceof TextBox);
		TextBox box = (TextBox) display.getCurrent();
		box.setString(text);
		Controller.instance.getCanvas().commandAction(new Command("Ok", Command.OK, 1), box);
	}

	/** Presses a key, as the canvas hands it on after translation */
	static void key(int... codes) throws Exception {
		for (int code : codes) {
			// Each code goes to whichever screen is current at that moment, so one call can cross
			// screens.
			current().handleKey(code);
		}
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(Check condition) throws Exception {
		// Gives up after 10 seconds, polling every 50 ms. An exception from the condition ends the
		// wait at once.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	private static final Vector peers = new Vector();

	/** Logs the peers out and the app back to its login screen */
	static void logOutAll() throws Exception {
		// Peers log out first, then the app returns to its login screen.
		for (int i = 0; i < peers.size(); i++) {
			((Peer) peers.elementAt(i)).session.logout();
		}
		peers.removeAllElements();
		toLoginScreen();
	}

	static void toLoginScreen() throws Exception {
		start();
		if (current() != LoginScreen.getInstance()) {
			ContactsScreen.instance.logout();
		}
	}

	/** Fills the login screen's fields and presses Login */
	static void submit(String user, String password) throws Exception {
		toLoginScreen();
		LoginScreen login = LoginScreen.getInstance();
		// Sets the fields through the screen's text box callback instead of opening the boxes.
		login.onMessage("onTextBox", new Object[] {"lusr", "Ok", user});
		login.onMessage("onTextBox", new Object[] {"lpws", "Ok", password});
		key(-77);
	}

	/** Logs in through the login screen and waits for the contact list and its dialogs */
	static void login(String user, int dialogs) throws Exception {
		submit(user, "secret");
		// The title turns to the user name once logged in. The dialog count makes sure the
		// gateway's dialogs have arrived too.
		waitFor(() -> ContactsScreen.instance.getTitle().equals(user) && ContactsScreen.instance.pendingDialogs.size() >= dialogs);
		Thread.sleep(200);
	}

	/** Logs in and closes the welcome notice and the spam question */
	static void login(String user) throws Exception {
		login(user, 2);
		// Drops the dialogs without answering them, so no setting is changed.
		ContactsScreen.instance.pendingDialogs.removeAllElements();
	}

	/** The contact list's rows: [group] and id:status */
	static String rows() {
		StringBuffer sb = new StringBuffer();
		// Group nodes print as "[Friends]", contacts as "bob:0".
		for (LinkNode n = ContactsScreen.instance.getContactGroups().getHead(); n != null; n = n.getNext()) {
			sb.append(n instanceof ItemWidget ? "[" + ((ItemWidget) n).getItem().getName() + "]"
					: ((ContactRow) n).getContact().getId() + ":" + ((ContactRow) n).getContact().getStatus()).append(' ');
		}
		return sb.toString().trim();
	}

	/** Reads a private field of the program, to look at what a screen shows */
	static Object field(Object owner, String name) throws Exception {
		Class type = owner.getClass();
		// Walks up to the first class that declares the name. A name no class declares ends in a
		// NullPointerException once past Object.
		while (!java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) {
			type = type.getSuperclass();
		}
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Stops the stand-in server and starts it again on the same ports, from its accounts file */
	static void restartServer() throws Exception {
		// The same ports keep the URLs in the MIDlet's JAD valid.
		int chat = server.chatPort();
		int http = server.httpPort();
		server.stop();
		// The old sockets may take a while to free the ports, so binding is retried 100 ms apart
		// and the BindException is rethrown on the 51st failure.
		for (int i = 0; ; i++) {
			try {
				server = new StandInServer(Paths.get("src/test/resources/accounts.txt"), chat, http);
				break;
			} catch (BindException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		server.start();
	}

	/** A second user: the program's own session, with a dispatcher that records what arrives */
	public static final class Peer extends EventDispatcher {
		final Vector events = new Vector();
		public final ChatSession session = new ChatSession(this);

		public Peer(String user) throws Exception {
			start();
			peers.addElement(this);
			session.login(user, "secret");
			// the gateway's notice for this login is not the app's
			ContactsScreen.instance.pendingDialogs.removeAllElements();
		}

		/**
		 * Removes and returns the oldest recorded event of that type. It waits up to 10 seconds
		 * and is woken by add.
		 */
		public synchronized Object await(Class type) throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				for (int i = 0; i < events.size(); i++) {
					if (type.isInstance(events.elementAt(i))) {
						Object e = events.elementAt(i);
						events.removeElementAt(i);
						return e;
					}
				}
				wait(100);
			}
			throw new AssertionError("no " + type.getSimpleName());
		}

		private synchronized void add(Object e) {
			events.addElement(e);
			notifyAll();
		}

		public void onConnectionClosed(BaseEntry e) { add(e); }
		public void onMessageReceived(BaseEntry e) { add(e); }
		public void onBuzz(BaseEntry e) { add(e); }
		public void onOfflineMessage(BaseEntry e) { add(e); }
		public void onError(ExceptionInfo e) { add(e); }
		public void onNotice(NoticeEvent e) { add(e); }
		public void onAddRequest(BaseEntry e) { add(e); }
		public void onAddRefused(BaseEntry e) { add(e); }
		public void onConferenceInvite(MessageEvent e) { add(e); }
		public void onConferenceMessage(MessageEvent e) { add(e); }
		public void onConferenceLogon(MessageEvent e) { add(e); }
		public void onConferenceLogoff(MessageEvent e) { add(e); }
		public void onConferenceDecline(MessageEvent e) { add(e); }
		/**
		 * Recorded as the string "reset", because this event carries no object.
		 */
		public void onFriendsChanged() { add("reset"); }
		public void onFriendAdded(FriendEntry e) { add(e); }
		public void onFriendRemoved(FriendEntry e) { add(e); }
	}
}
