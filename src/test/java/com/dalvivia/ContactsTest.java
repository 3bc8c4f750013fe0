package com.dalvivia;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;

import com.dalvivia.core.GatewayInfo;

import unnamed.ChatSession;
import unnamed.ContactRow;
import unnamed.EventDispatcher;
import unnamed.Friend;
import unnamed.Item;
import unnamed.ProtocolException;

public class ContactsTest {
	private TestApp.Peer peer;

	@After
	public void logOut() throws Exception {
		SessionSettings.getInstance().setInvisibleLogin(false);
		LoginScreen.getInstance().loadSettings();
		SessionSettings.getInstance().setMailNotice(false);
		SessionSettings.getInstance().setIgnoreStrangers(false);
		SessionSettings.getInstance().setAutoReconnect(false);
		TestApp.logOutAll();
	}

	@Test
	public void listShowsGroupsAndOnlineContactsOfflineOnesOnRequest() throws Exception {
		peer = new TestApp.Peer("bob");
		peer.session.changeStatus(99, "at lunch", true);
		TestApp.login("alice");
		// Offline contacts are hidden at login. Only bob, online with his custom status 99, is
		// listed.
		TestApp.waitFor(() -> TestApp.rows().equals("[Friends] bob:99 [Work]"));
		ContactRow bob = (ContactRow) ContactsScreen.instance.getContactGroups().getHead().getNext();
		assertEquals("at lunch", bob.getContact().getStatusMessage());
		assertTrue(bob.getContact().isOnline());
		// Shows the offline contacts too. The second call below restores the default for later
		// tests.
		ContactsScreen.instance.toggleHiddenContacts();
		assertEquals("[Friends] bob:99 carol:1515563606 [Work] dave:1515563606", TestApp.rows());
		ContactsScreen.instance.toggleHiddenContacts();
	}

	@Test
	public void gatewayErrorsAndUnreachableServer() throws Exception {
		TestApp.start();
		int[] codes = new int[3];
		String[][] tries = {{"alice", "wrong"}, {"nobody", "secret"}, {"dave", "secret"}};
		for (int i = 0; i < 3; i++) {
			try {
				new ChatSession(new EventDispatcher()).login(tries[i][0], tries[i][1]);
				fail();
			} catch (ProtocolException e) {
				codes[i] = e.getCode();
			}
		}
		// Each refused login carries the gateway's own code for these accounts, as a
		// ProtocolException.
		assertArrayEquals(new int[] {6, 4, 2}, codes);
		// With the server stopped, the login fails as a plain IOException. The finally block
		// restarts the server for the tests that follow.
		TestApp.server.stop();
		try {
			new ChatSession(new EventDispatcher()).login("alice", "secret");
			fail();
		} catch (IOException e) {
		} finally {
			TestApp.restartServer();
		}
	}

	@Test
	public void invisibleLoginLooksOfflineToFriends() throws Exception {
		SessionSettings.getInstance().setInvisibleLogin(true);
		LoginScreen.getInstance().loadSettings();
		TestApp.login("alice");
		peer = new TestApp.Peer("bob");
		Item friends = peer.session.getGroupItems()[0];
		Friend alice = (Friend) friends.getItems().elementAt(friends.indexOfItem("alice"));
		// bob sees alice with the same status value that choosing the fourth status gives in
		// StatusAndAddTest.
		assertEquals(0x5A55AA56L, alice.getStatus());
		ContactsScreen.instance.onMenuChoice(0);
		TestApp.waitFor(() -> alice.getStatus() == 0);
	}

	@Test
	public void gatewayNoticeMailNoticeAndSpamQuestionUntilYes() throws Exception {
		SessionSettings.getInstance().setMailNotice(true);
		// With mail notice on, login raises three dialogs.
		TestApp.login("alice", 3);
		assertEquals(3, ContactsScreen.instance.pendingDialogs.size());
		assertEquals("First line", GatewayInfo.rotatingLines.elementAt(0));
		assertEquals("Second line", GatewayInfo.rotatingLines.elementAt(1));
		String first = ContactsScreen.instance.nextLine();
		// Successive calls rotate through the gateway's lines.
		assertNotSame(first, ContactsScreen.instance.nextLine());
		while (!ContactsScreen.instance.pendingDialogs.isEmpty()) {
			TestApp.key(-66);
		}
		// Answering every dialog with the same key says yes to the spam question, so strangers are
		// ignored.
		assertTrue(SessionSettings.getInstance().isIgnoreStrangers());
		SessionSettings.getInstance().setMailNotice(false);
		TestApp.login("alice", 1);
		// After that, and with mail notice off, only one dialog comes.
		assertEquals(1, ContactsScreen.instance.pendingDialogs.size());
	}

	@Test
	public void logOutAndReconnectAfterTheServerStops() throws Exception {
		TestApp.login("alice");
		TestApp.key(-66, 1, 1, 8);
		assertSame(LoginScreen.getInstance(), TestApp.current());

		TestApp.login("alice");
		// The restart drops the link, so the app falls back to the login screen. The next key logs
		// in again.
		TestApp.restartServer();
		TestApp.waitFor(() -> TestApp.current() == LoginScreen.getInstance());
		TestApp.key(-66);
		TestApp.waitFor(() -> ContactsScreen.instance.getTitle().equals("alice"));

		SessionSettings.getInstance().setAutoReconnect(true);
		// Clearing the title lets the wait below see the fresh login.
		ContactsScreen.instance.setTitle("");
		// A second login as alice takes the link. With auto reconnect on, the app logs in again by
		// itself and the peer gets the error.
		peer = new TestApp.Peer("alice");
		TestApp.waitFor(() -> ContactsScreen.instance.getTitle().equals("alice"));
		assertSame(ContactsScreen.instance, TestApp.current());
		assertNotNull("the reconnect took the link back", peer.await(unnamed.ExceptionInfo.class));
	}
}
