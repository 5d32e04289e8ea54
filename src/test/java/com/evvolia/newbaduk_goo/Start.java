package com.evvolia.newbaduk_goo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (mvn -q test -Dtest=Start): runs the game past the logo and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		GameDriver game = GameDriver.startPastLogo();
		System.out.println("Scene: " + game.scene().getClass().getSimpleName());
		for (String path : game.shownImages()) {
			System.out.println("  " + path);
		}
	}
}
