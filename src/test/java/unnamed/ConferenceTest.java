package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.dalvivia.ContactsScreen;
import com.dalvivia.TestApp;

public class ConferenceTest {
	@Test
	public void invitationShowsANotice() throws Exception {
		TestApp.start();
		java.lang.reflect.Method login = TestApp.class.getDeclaredMethod("login", String.class);
		login.setAccessible(true);
		login.invoke(null, "alice");
		TestApp.Peer peer = new TestApp.Peer("bob");
		ByteWriter invite = new ByteWriter();
		invite.writePair("1", "bob");
		invite.writePair("52", "alice");
		invite.writePair("57", "room-1");
		invite.writePair("58", "join us");
		ChatSession.getWriter(peer.session).execute(invite, 0x18, 0, 0);
		long end = System.currentTimeMillis() + 5000;
		while (ContactsScreen.instance.pendingDialogs.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(1, ContactsScreen.instance.pendingDialogs.size());
		// ContactsScreen.instance is shared, so clear it for later tests.
		ContactsScreen.instance.pendingDialogs.removeAllElements();
		peer.session.logout();
	}
}
