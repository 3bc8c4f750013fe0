package com.dalvivia;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import unnamed.BaseEntry;
import unnamed.ItemPanel;
import unnamed.ListItem;
import unnamed.Navigator;
import unnamed.ScrollableListPanel;
import unnamed.TextInputField;

public class ChatTest {
	private TestApp.Peer peer;
	private TestApp.Peer peer2;

	/**
	 * Resets ignore-strangers because answering the spam question turns it on, and later logins
	 * would otherwise drop messages from non-contacts.
	 */
	@After
	public void logOut() throws Exception {
		SessionSettings.getInstance().setIgnoreStrangers(false);
		TestApp.logOutAll();
	}

	/** The newest message panel of a chat tab */
	static ItemPanel newest(Object tab) throws Exception {
		return ((ScrollableListPanel) TestApp.field(tab, "messageList")).getModel();
	}

	static TextInputField input(ChatScreen chat) throws Exception {
		return (TextInputField) TestApp.field(chat, "input");
	}

	/**
	 * Waits until bob shows online at status 0 before moving to his row, because the keys act on
	 * whatever rows are there.
	 */
	private ChatScreen chatWithBob() throws Exception {
		peer = new TestApp.Peer("bob");
		TestApp.login("alice");
		TestApp.waitFor(() -> TestApp.rows().contains("bob:0"));
		TestApp.key(6, 8);
		ChatScreen chat = (ChatScreen) TestApp.current();
		assertEquals("bob", chat.getTitle());
		return chat;
	}

	@Test
	public void messagesGoBothWaysAndOpenTheirTab() throws Exception {
		ChatScreen chat = chatWithBob();
		input(chat).setText("hello :)");
		TestApp.key(8);
		BaseEntry got = (BaseEntry) peer.await(BaseEntry.class);
		assertEquals("alice", got.getSender());
		assertEquals("hello :)", got.getText());
		assertEquals("Me", newest(chat).getLabel());
		// The smiley ":)" is shown as SMILEY in the panel. The input is emptied once the message
		// is sent.
		assertEquals("hello SMILEY", newest(chat).getItems().elementAt(0).toString());
		assertEquals("", input(chat).getText());
		input(chat).setText(":):):):):):):):)adgjmp");
		TestApp.key(8);
		assertEquals("a word that can't follow a line of smileys starts the next line", "adgjmp", newest(chat).getItems().elementAt(1).toString());

		peer.session.sendMessage("alice", "hi alice");
		TestApp.waitFor(() -> "bob".equals(newest(chat).getLabel()));
		peer2 = new TestApp.Peer("carol");
		peer2.session.sendMessage("alice", "are you there?");
		TestApp.waitFor(() -> Navigator.instance.findByName("carol") != null);
		ChatScreen carol = Navigator.instance.findByName("carol");
		// A message from a new sender opens a highlighted tab but leaves the current tab in front.
		TestApp.waitFor(() -> TestApp.field(carol, "highlighted").equals(Boolean.TRUE));
		assertSame(chat, TestApp.current());
	}

	@Test
	public void buzzBothWays() throws Exception {
		ChatScreen chat = chatWithBob();
		TestApp.key(-66, 6, 6, 8);
		// A buzz travels as the text "<ding>".
		assertEquals("<ding>", ((BaseEntry) peer.await(BaseEntry.class)).getText());
		peer.session.sendMessage("alice", "<ding>");
		TestApp.waitFor(() -> "bob".equals(newest(chat).getLabel()));
		ListItem line = (ListItem) newest(chat).getItems().elementAt(0);
		assertEquals("bob", line.getText());
		// An incoming buzz shows a line with the sender's name and no message text.
		assertEquals("", line.toString());
	}

	@Test
	public void tabsMovePinAndClose() throws Exception {
		ChatScreen bob = chatWithBob();
		ChatScreen carol = ContactsScreen.instance.openChat("carol");
		TestApp.key(5);
		assertSame(carol, TestApp.current());
		TestApp.key(2);
		assertSame(bob, TestApp.current());
		TestApp.key(2);
		assertSame(ContactsScreen.instance, TestApp.current());
		TestApp.key(2);
		// Moving left from the first tab stays on it and does not wrap around.
		assertSame("the contacts tab is the first", ContactsScreen.instance, TestApp.current());
		TestApp.key(5);
		TestApp.key(-66, 6, 8);
		TestApp.key(2);
		assertSame("a pinned tab keeps left and right", bob, TestApp.current());
		TestApp.key(-66, 1, 8);
		assertSame(ContactsScreen.instance, TestApp.current());
		TestApp.key(5);
		assertSame(carol, TestApp.current());
		TestApp.key(-66, 1, 8);
		assertNull(Navigator.instance.findByName("carol"));
	}

	@Test
	public void smileySpecialCharactersClearAndDelete() throws Exception {
		ChatScreen chat = chatWithBob();
		TestApp.key(-66, 8, 5, 8);
		assertEquals(":-/", input(chat).getText());
		TestApp.key(-66, 6, 6, 6, 6, 8, 8, -77);
		assertEquals(":-/.", input(chat).getText());
		TestApp.key(-77);
		assertEquals(":-/", input(chat).getText());
		TestApp.key(-66, 6, 6, 6, 6, 6, 8);
		assertEquals("", input(chat).getText());
	}

	@Test
	public void offlineMessagesListedAtLoginAndReplied() throws Exception {
		peer = new TestApp.Peer("frank");
		peer.session.sendMessage("erin", "call me");
		// Gives the server time to store the message before erin logs in, so it arrives as an
		// offline message.
		Thread.sleep(300);
		TestApp.login("erin");
		OfflineScreen offline = OfflineScreen.getInstance();
		// Two tabs plus hasSpecial means the offline list tab was opened beside the contacts.
		TestApp.waitFor(() -> Navigator.instance.hasSpecial && Navigator.instance.items.size() == 2);
		TestApp.key(5);
		assertSame(offline, TestApp.current());
		// Steps through at most 20 rows to reach frank's message, so a missing message fails the
		// assertion rather than looping forever.
		for (int i = 0; i < 20 && !"frank".equals(offline.messageList.getModel().getLabel()); i++) {
			TestApp.key(6);
		}
		assertEquals("frank", offline.messageList.getModel().getLabel());
		TestApp.key(8);
		ChatScreen chat = (ChatScreen) TestApp.current();
		assertEquals("frank", chat.getPeerName());
		assertEquals("frank", newest(chat).getLabel());
	}

	@Test
	public void strangersAreIgnoredOnceAsked() throws Exception {
		// Waits for both login dialogs and answers each with the same key, which turns
		// ignore-strangers on.
		TestApp.login("alice", 2);
		while (!ContactsScreen.instance.pendingDialogs.isEmpty()) {
			TestApp.key(-66);
		}
		peer = new TestApp.Peer("gina");
		peer.session.sendMessage("alice", "buy now");
		// A fixed wait, because a tab that never opens cannot be polled for.
		Thread.sleep(500);
		assertNull(Navigator.instance.findByName("gina"));
		SessionSettings.getInstance().setIgnoreStrangers(false);
		peer.session.sendMessage("alice", "hello");
		TestApp.waitFor(() -> Navigator.instance.findByName("gina") != null);
	}
}
