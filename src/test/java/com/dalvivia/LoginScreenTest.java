package com.dalvivia;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class LoginScreenTest {
	private LoginScreen login;

	@Before
	public void atLoginScreen() throws Exception {
		// The app starts once per run. A test left logged in is logged out first.
		TestApp.start();
		if (TestApp.current() != LoginScreen.getInstance()) {
			ContactsScreen.instance.logout();
		}
		login = LoginScreen.getInstance();
	}

	@Test
	public void fieldsFilledThroughTextBoxAndBoxesToggle() throws Exception {
		TestApp.key(8);
		TestApp.typeInTextBox("alice");
		TestApp.key(6, 6, 8);
		boolean remembered = SessionSettings.getInstance().isRememberLogin();
		TestApp.key(-77);
		assertEquals("alice", SessionSettings.getInstance().getUserName());
		// The toggled box is saved together with the user name.
		assertEquals(!remembered, SessionSettings.getInstance().isRememberLogin());
		TestApp.key(-66);
	}

	@Test
	public void emptyFieldsAskForInputUntilOk() throws Exception {
		// An empty password makes the login key open a dialog instead of logging in.
		login.onMessage("onTextBox", new Object[] {"lpws", "Ok", ""});
		TestApp.key(-77);
		TestApp.key(-66);
		assertSame(login, TestApp.current());
		// The first key answers the dialog. Only the second one opens the menu.
		assertFalse("Ok closed the dialog, the menu is not open", login.isMenuOpen());
		TestApp.key(-66);
		assertTrue(login.isMenuOpen());
		TestApp.key(-77);
	}

	@Test
	public void helpAndAboutShowTheirTextsAndBackReturns() throws Exception {
		TestApp.key(-66, 6, 8);
		InfoScreen info = InfoScreen.getInstance();
		assertSame(info, TestApp.current());
		assertEquals("Help", info.getTitle());
		TestApp.key(-77);
		assertSame(login, TestApp.current());
		TestApp.key(-66, 6, 6, 8);
		assertEquals("About", info.getTitle());
		TestApp.key(-77);
		assertSame(login, TestApp.current());
	}
}
