package flob.controller;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.dalvivia.Dalvivia;

import unnamed.Images;
import unnamed.Screen;
import unnamed.Dialog;
import unnamed.Smileys;

public class ControllerTest {

	private static void boot() throws Exception {
		Class.forName("com.dalvivia.TestApp").getDeclaredMethod("start").invoke(null);
	}

	@Test
	public void rawKeysTranslateToTheAppsCodes() throws Exception {
		boot();
		ScreenManager canvas = Controller.instance.getCanvas();
		assertEquals(-66, canvas.translateKey(-6));
		assertEquals(-77, canvas.translateKey(-7));
		assertEquals(-88, canvas.translateKey(-8));
		assertEquals(Canvas.KEY_NUM2, canvas.translateKey(Canvas.KEY_NUM2));
		assertEquals(Canvas.KEY_STAR, canvas.translateKey(Canvas.KEY_STAR));
		assertEquals(Canvas.KEY_POUND, canvas.translateKey(Canvas.KEY_POUND));
		assertEquals(1, canvas.translateKey(canvas.getKeyCode(Canvas.UP)));
		assertEquals(6, canvas.translateKey(canvas.getKeyCode(Canvas.DOWN)));
		assertEquals(2, canvas.translateKey(canvas.getKeyCode(Canvas.LEFT)));
		assertEquals(5, canvas.translateKey(canvas.getKeyCode(Canvas.RIGHT)));
		assertEquals(8, canvas.translateKey(canvas.getKeyCode(Canvas.FIRE)));
	}

	@Test
	public void dialogSoftKeysAndDefaultButtonSendTheirCommands() throws Exception {
		boot();
		final Vector sent = new Vector();
		Screen parent = new Screen() {
			public void onMessage(String command, Object[] args) {
				sent.addElement(command);
			}
		};
		Object[] args = {"x"};
		Dialog dialog = AppContext.createDialog("Question?", parent, "Yes", "yes", args, "No", "no", args);
		// 8 is the translated fire code; once button 2 is the default, fire sends "no", then -66
		// sends "yes" and closes the dialog.
		dialog.handleKey(8);
		assertTrue("no default button: fire does nothing", sent.isEmpty());
		assertTrue(dialog.isShowing());
		dialog.setDefaultButton(2);
		dialog.handleKey(8);
		dialog.handleKey(-66);
		assertEquals("no", sent.elementAt(0));
		assertEquals("yes", sent.elementAt(1));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resourcePiecesDecode() throws Exception {
		boot();
		// The smiley sheet holds one tile per smiley code in a single row.
		assertEquals(Smileys.tileSize * Smileys.smileyCodes.length, Images.smileySheet.getWidth());
		assertNotNull(Images.checkedImage);
		assertNotNull(Images.logoImage);
		// Both sounds must be standard MIDI files, which begin with the bytes MThd.
		assertEquals("MThd", new String(Images.buzzSound, 0, 4));
		assertEquals("MThd", new String(Images.messageSound, 0, 4));
		assertTrue(AppContext.getFont().stringWidth("Đăng nhập") > AppContext.getFont().stringWidth("Dang"));
		assertTrue(Controller.instance.getMidlet() instanceof Dalvivia);
	}
}
