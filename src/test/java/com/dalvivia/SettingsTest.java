package com.dalvivia;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.Images;
import unnamed.ResourceStrings;

public class SettingsTest {

	/** Reads the settings back from the record store, as the next start does */
	private static SessionSettings reload() throws Exception {
		Field instance = SessionSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return SessionSettings.getInstance();
	}

	/**
	 * The order must match the nine boxes from top to bottom, because box i is compared with flag
	 * i.
	 */
	private static boolean[] flags(SessionSettings s) {
		return new boolean[] {s.isRememberLogin(), s.isInvisibleLogin(), s.isFullKeyboard(), s.isAutoReconnect(), s.isVibrateOnMessage(),
				s.isSoundOnMessage(), s.isShowOfflineContacts(), s.isMailNotice(), SessionSettings.isVietnamese()};
	}

	/**
	 * Nine steps up reach the first box from any of the nine.
	 */
	private static void toTopBox() throws Exception {
		for (int i = 0; i < 9; i++) {
			TestApp.key(1);
		}
	}

	private static void toggleAllAndSave() throws Exception {
		toTopBox();
		for (int i = 0; i < 9; i++) {
			TestApp.key(8, 6);
		}
		TestApp.key(-66);
	}

	@Test
	public void nineBoxesSavedToTheRecordStoreAndBackDoesNotSave() throws Exception {
		TestApp.start();
		if (TestApp.current() != LoginScreen.getInstance()) {
			ContactsScreen.instance.logout();
		}
		TestApp.key(-66, 8);
		assertSame(SettingsScreen.instance, TestApp.current());
		TestApp.key(-66);
		boolean[] before = flags(reload());
		TestApp.key(-66, 8);
		toggleAllAndSave();
		assertSame(LoginScreen.getInstance(), TestApp.current());
		boolean[] after = flags(reload());
		for (int i = 0; i < 9; i++) {
			assertEquals("box " + i, !before[i], after[i]);
		}

		TestApp.key(-66, 8);
		toTopBox();
		// Toggles the first box, then leaves without saving, so the stored value keeps after[0].
		TestApp.key(8, -77);
		assertSame(LoginScreen.getInstance(), TestApp.current());
		assertEquals(after[0], reload().isRememberLogin());

		TestApp.key(-66, 8);
		toTopBox();
		TestApp.key(8);
		toggleAllAndSave();
		// The flags are back at their first values, so a rerun of the test starts from the same
		// state.
		assertArrayEquals(before, flags(reload()));
	}

	@Test
	public void vietnameseStringsTableDecodes() throws Exception {
		TestApp.start();
		ResourceStrings.load(Images.vietnameseStrings);
		assertEquals("Đăng nhập", ResourceStrings.lookup("LOG_MN_LOGIN"));
		// Switches back to English so later tests see English titles.
		ResourceStrings.load(Images.englishStrings);
		assertEquals("Login", ResourceStrings.lookup("LOG_MN_LOGIN"));
		// An unknown key gives an empty string, not null.
		assertEquals("", ResourceStrings.lookup("NO_SUCH_KEY"));
	}
}
