package com.dalvivia;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import flob.controller.AppContext;
import unnamed.ChatFormatter;
import unnamed.ListItem;
import unnamed.MultiTapMap;
import unnamed.TextInputField;

public class TypingTest {

	/**
	 * telex and the full keyboard are static settings, so each test's changes are undone here
	 * before the next test runs.
	 */
	@After
	public void englishKeypad() {
		SessionSettings.telex = false;
		SessionSettings.getInstance().setFullKeyboard(false);
	}

	private static TextInputField field() throws Exception {
		TestApp.start();
		return new TextInputField(0, 0, 170, AppContext.getInputFont());
	}

	@Test
	public void multiTapLettersCaseAndDigits() throws Exception {
		TextInputField in = field();
		in.handleKey('4');
		in.handleKey('4');
		in.handleKey('3');
		in.handleKey('#');
		in.handleKey('5');
		in.handleKey('5');
		in.handleKey('5');
		in.handleKey('#');
		in.handleKey('5');
		assertEquals("a digit while the letter is pending replaces it", "hd5", in.getText());
		in.handleKey('6');
		assertEquals("hd56", in.getText());
		// -88 is what translateKey gives for raw key -8, and here it deletes the last character.
		in.handleKey(-88);
		assertEquals("hd5", in.getText());
	}

	@Test
	public void telexOnTheKeypadCyclesAccentsWithStar() throws Exception {
		// toggleTelex flips the setting, so it turns telex on only because englishKeypad left it
		// off.
		SessionSettings.toggleTelex();
		TextInputField in = field();
		in.handleKey('2');
		in.handleKey('2');
		in.handleKey('2');
		in.handleKey('2');
		assertEquals("ă", in.getText());
		in.handleKey('*');
		assertEquals("ắ", in.getText());
		in.handleKey('*');
		assertEquals("ằ", in.getText());
	}

	@Test
	public void telexStarAfterADeletedLetterStaysInItsForms() throws Exception {
		SessionSettings.toggleTelex();
		TextInputField in = field();
		in.handleKey('3');
		Thread.sleep(850);
		in.updateBlink();
		in.handleKey('3');
		in.handleKey('3');
		Thread.sleep(850);
		in.updateBlink();
		for (int i = 0; i < 5; i++) {
			in.handleKey('*');
		}
		in.handleKey(-88);
		// The five stars cycled the deleted letter's accents; the star after the delete leaves the
		// remaining d alone.
		in.handleKey('*');
		assertEquals("d", in.getText());
	}

	@Test
	public void telexOnAFullKeyboardComposesLetters() throws Exception {
		SessionSettings.toggleTelex();
		SessionSettings.getInstance().setFullKeyboard(true);
		TextInputField in = field();
		// For example "vieetj" becomes "việt": ee gives ê, then j adds the dot below.
		String keys = "vieetj nguwowif ddaa";
		for (int i = 0; i < keys.length(); i++) {
			in.handleKey(keys.charAt(i));
			in.updateBlink();
		}
		assertEquals("việt người đâ", in.getText());
	}

	@Test
	public void telexRules() {
		assertEquals("hóa", MultiTapMap.compose('a', 's', "hoa"));
		assertEquals("toán", MultiTapMap.compose('n', 's', "toan"));
		assertEquals("mừa", MultiTapMap.compose('a', 'f', "mưa"));
		assertEquals("Ấ", MultiTapMap.compose('Á', 'a', "Á"));
		assertEquals("Ơ", MultiTapMap.compose('O', 'w', "O"));
		assertEquals("bcs", MultiTapMap.compose('c', 's', "bc"));
		assertEquals("ak", MultiTapMap.compose('a', 'k', "a"));
		assertNull(MultiTapMap.variantsOf('k'));
	}

	@Test
	public void messagesWrapToTheWidthWithSmileyTokens() throws Exception {
		TestApp.start();
		Vector lines = ChatFormatter.wrapMessage("Me", "<b>hi</b> :) and a rather long line of words to wrap", 100);
		assertEquals("Me", ((ListItem) lines.elementAt(0)).getText());
		assertTrue(lines.size() > 2);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			all.append(lines.elementAt(i));
		}
		assertEquals("hi SMILEY and a rather long line of words to wrap", all.toString());
	}
}
