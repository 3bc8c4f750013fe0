package com.dalvivia;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import flob.controller.Controller;

public class StartTest {
	@Test
	public void splashThenLoginScreenThenExit() throws Exception {
		TestApp.start();
		assertSame(LoginScreen.getInstance(), TestApp.current());
		TestApp.key(-66, 1, 8);
		assertEquals("Dalvivia", LoginScreen.getInstance().getTitle());
		assertNotNull(MIDletBridge.getMIDletContext(Controller.instance.getMidlet()));
		// Exit ends the MIDlet asynchronously, so the test polls until its context is gone.
		TestApp.waitFor(() -> MIDletBridge.getMIDletContext(Controller.instance.getMidlet()) == null);
	}
}
