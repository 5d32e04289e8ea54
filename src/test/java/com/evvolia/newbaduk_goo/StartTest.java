/*
 * Checks the launch order: the logo scene alone for at least 3.4 s of game time, then by 3.6 s the
 * title scene with its start button and no logo.
 */
package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void logoThenTitleWithStartButton() {
		GameDriver game = GameDriver.start();
		assertTrue(game.scene() instanceof LogoScene);
		assertTrue(game.shownImages().contains("logo.png"));

		game.idle(3.4);
		assertTrue(game.scene() instanceof LogoScene);
		game.idle(0.2);
		assertTrue(game.scene() instanceof TitleScene);
		assertTrue(game.shows("main/eng/bn_gamestart.png"));
		assertFalse(game.shows("logo.png"));
	}
}
