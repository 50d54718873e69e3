package com.renlelio.veeu;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;

/**
 * The app's start: the server replacement runs, SplashActivity (the launcher) is launched with
 * Robolectric as its host, and the screen it opens is printed. Run by the README's start command.
 */
public class AppStart extends AppHost {
	@Test
	public void start() {
		Activity splash = launch(SplashActivity.class);
		Activity screen = next(splash);
		assertNotNull(screen);
		System.out.println("The app opened " + screen.getClass().getSimpleName());
	}
}
