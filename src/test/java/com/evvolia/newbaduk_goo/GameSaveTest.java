package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every move goes to badukInfo.dat, and the title's Resume brings the game back. */
@RunWith(RobolectricTestRunner.class)
public class GameSaveTest {
	@Test
	public void everyMoveIsSavedAndResumeRestoresStonesAndTurn() throws Exception {
		GameScreen game = GameScreen.start();
		game.play(3, 3);
		game.awaitComputer();
		String stones = game.stones();
		int white = stones.replace("\n", "").indexOf('O');
		byte[] saved = GameScreen.file(MobiBadukActivity.BADUK_INFO_NAME);
		// settings (black, 19 lines, level, komi 6.5, no handicap), black first, then the two moves
		assertArrayEquals(new byte[] {0, 2, 0, 7, 0, 1, 3, 3, (byte) (white % 19), (byte) (white / 19)}, saved);
		game.game.controller.pause().stop(); // the player leaves

		GameScreen again = GameScreen.resume(19);
		assertTrue(again.game.scene() instanceof BadukScene);
		assertEquals(stones, again.stones());
		again.play(15, 15); // black, the player, is to move
		assertEquals('X', again.stone(15, 15));
		again.awaitComputer();
		assertEquals(2, again.stones().replaceAll("[^O]", "").length());
		assertEquals(14, GameScreen.file(MobiBadukActivity.BADUK_INFO_NAME).length);
	}
}
