package com.dalvivia;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import unnamed.BaseEntry;
import unnamed.Friend;
import unnamed.FriendEntry;
import unnamed.Item;

public class StatusAndAddTest {
	private TestApp.Peer peer;

	@After
	public void logOut() throws Exception {
		TestApp.logOutAll();
	}

	/**
	 * The peer's view of a contact in its first group.
	 */
	private static Friend friend(TestApp.Peer peer, String id) {
		Item group = peer.session.getGroupItems()[0];
		return (Friend) group.getItems().elementAt(group.indexOfItem(id));
	}

	private static void chooseStatus(int index) throws Exception {
		TestApp.key(-66);
		TestApp.key(6, 8);
		assertSame(StatusSelectScreen.instance, TestApp.current());
		// Five steps up reach the top of the status list wherever the cursor was.
		TestApp.key(1, 1, 1, 1, 1);
		for (int i = 0; i < index; i++) {
			TestApp.key(6);
		}
		TestApp.key(8);
	}

	@Test
	public void statusChoicesReachTheFriendsList() throws Exception {
		TestApp.login("alice");
		peer = new TestApp.Peer("bob");
		Friend alice = friend(peer, "alice");
		chooseStatus(2);
		assertSame(ContactsScreen.instance, TestApp.current());
		TestApp.waitFor(() -> alice.getStatus() == 2);
		chooseStatus(3);
		// The third choice asks for a message. It is sent as status 99 and the contact stays
		// online.
		TestApp.typeInTextBox("in a meeting");
		TestApp.waitFor(() -> alice.getStatus() == 99 && "in a meeting".equals(alice.getStatusMessage()) && alice.isOnline());
		chooseStatus(4);
		TestApp.waitFor(() -> alice.getStatus() == 0x5A55AA56L);
		chooseStatus(0);
		TestApp.waitFor(() -> alice.getStatus() == 0);
	}

	@Test
	public void addRequestsAcceptedAndDenied() throws Exception {
		TestApp.login("erin");
		peer = new TestApp.Peer("gina");
		TestApp.key(-66, 6, 6, 8);
		TestApp.typeInTextBox("gina");
		assertSame(GroupSelectScreen.instance, TestApp.current());
		// Choosing the group sends the add request to gina.
		TestApp.key(-66);
		BaseEntry request = (BaseEntry) peer.await(BaseEntry.class);
		assertEquals("erin", request.getSender());
		peer.session.answerAddRequest("erin", true);
		TestApp.waitFor(() -> TestApp.rows().contains("gina:0"));
		assertEquals("erin", ((FriendEntry) peer.await(FriendEntry.class)).getFriendName());
		peer.session.logout();

		peer = new TestApp.Peer("hank");
		ContactsScreen.instance.addToGroup("hank", ContactsScreen.instance.session.getGroupItems()[0]);
		peer.await(BaseEntry.class);
		peer.session.answerAddRequest("erin", false);
		// A refused request raises a dialog and never lists hank.
		TestApp.waitFor(() -> !ContactsScreen.instance.pendingDialogs.isEmpty() && !TestApp.rows().contains("hank"));
		TestApp.key(-77);

		peer.session.addFriend("erin", "Friends");
		// An add request from hank raises a dialog. Accepting it lists hank online.
		TestApp.waitFor(() -> !ContactsScreen.instance.pendingDialogs.isEmpty());
		TestApp.key(-66);
		TestApp.waitFor(() -> TestApp.rows().contains("hank:0"));
	}

	@Test
	public void friendsLoggingOnChangingAndOffUpdateTheList() throws Exception {
		TestApp.login("alice");
		assertFalse(TestApp.rows().contains("bob"));
		peer = new TestApp.Peer("bob");
		TestApp.waitFor(() -> TestApp.rows().contains("bob:0"));
		peer.session.changeStatus(2, "", false);
		TestApp.waitFor(() -> TestApp.rows().contains("bob:2"));
		peer.session.logout();
		peer = null;
		// bob disappears on logout because offline contacts are hidden.
		TestApp.waitFor(() -> !TestApp.rows().contains("bob"));
	}

	@Test
	public void groupsFoldFilterAndOfflineSetting() throws Exception {
		TestApp.login("alice");
		assertEquals("[Friends] [Work]", TestApp.rows());
		TestApp.key(-66, 1, 1, 1, 8);
		assertSame(SettingsScreen.instance, TestApp.current());
		for (int i = 0; i < 9; i++) {
			TestApp.key(1);
		}
		// Six steps down from the top box reach the offline contacts box. This matches index 6 in
		// SettingsTest's flags.
		TestApp.key(6, 6, 6, 6, 6, 6, 8, -66);
		assertEquals("[Friends] bob:1515563606 carol:1515563606 [Work] dave:1515563606", TestApp.rows());
		TestApp.key(8);
		// The key on the first row folds the Friends group.
		assertEquals("[Friends] [Work] dave:1515563606", TestApp.rows());
		TestApp.key(8);
		TestApp.key('2');
		assertEquals("[Friends] carol:1515563606 [Work] dave:1515563606", TestApp.rows());
		// This key clears the typed filter and shows every row again.
		TestApp.key(-77);
		assertEquals("[Friends] bob:1515563606 carol:1515563606 [Work] dave:1515563606", TestApp.rows());
		// Turns offline contacts off again so later tests start with them hidden.
		TestApp.key(-66, 1, 1, 1, 8, 8, -66);
		assertEquals("[Friends] [Work]", TestApp.rows());
	}
}
