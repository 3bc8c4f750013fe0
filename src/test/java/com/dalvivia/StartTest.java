package com.dalvivia;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenLoginScreen() throws Exception {
		TestApp.start();
		assertSame(LoginScreen.getInstance(), TestApp.current());
	}
}
