package com.dalvivia;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

import unnamed.BaseEntry;
import unnamed.Navigator;
import unnamed.PreviewScreen;

public class PictureTest {
	private TestApp.Peer peer;

	@After
	public void logOut() throws Exception {
		TestApp.logOutAll();
	}

	private ChatScreen chatWithBob() throws Exception {
		peer = new TestApp.Peer("bob");
		TestApp.login("alice");
		return ContactsScreen.instance.openChat("bob");
	}

	private static PreviewScreen preview(ChatScreen chat) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 160 by 120 PNG stands for a camera picture.
		ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", png);
		PreviewScreen preview = new PreviewScreen(chat, png.toByteArray());
		ChatScreen.setPopup(chat, preview);
		// Waits until the thumbnail is built and state is 1, because the keys only act on a ready
		// preview.
		TestApp.waitFor(() -> TestApp.field(preview, "state").equals(1) && TestApp.field(preview, "thumbnail") != null);
		return preview;
	}

	@Test
	public void previewNoClosesAndYesUploadsAndSendsTheLink() throws Exception {
		ChatScreen chat = chatWithBob();
		preview(chat);
		chat.handleKey(-77);
		assertNull(ChatScreen.getPopup(chat));

		PreviewScreen preview = preview(chat);
		chat.handleKey(-66);
		// state is 2 while the upload runs.
		assertEquals(2, TestApp.field(preview, "state"));
		BaseEntry link = (BaseEntry) peer.await(BaseEntry.class);
		// The link sent to bob points at the upload server's pictures path.
		assertTrue(link.getText(), link.getText().startsWith("http://127.0.0.1:" + TestApp.server.httpPort() + "/pictures/"));
		assertNull(ChatScreen.getPopup(chat));
		TestApp.waitFor(() -> "Me".equals(ChatTest.newest(chat).getLabel()));
	}

	@Test
	public void noCameraAndRefusedUploadShowFailurePopups() throws Exception {
		ChatScreen chat = chatWithBob();
		Navigator.instance.setCurrent(chat);
		TestApp.key(-66, 6, 6, 6, 8);
		// The emulator has no camera, so this menu entry only shows the failure popup.
		assertNotNull("the camera failure popup", ChatScreen.getPopup(chat));
		TestApp.key(-77);
		assertNull(ChatScreen.getPopup(chat));

		// The server refuses uploads for this user. The finally block restores alice so later
		// tests are unaffected.
		SessionSettings.getInstance().setUserName("nobody");
		try {
			preview(chat);
			chat.handleKey(-66);
			// Waits for the failure popup that replaces the preview.
			TestApp.waitFor(() -> ChatScreen.getPopup(chat) != null && !(ChatScreen.getPopup(chat) instanceof PreviewScreen));
		} finally {
			SessionSettings.getInstance().setUserName("alice");
		}
		chat.handleKey(-77);
		assertNull(ChatScreen.getPopup(chat));
	}
}
