package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	@Test
	public void captureCountersFollowResumeAndRetract() throws Exception {
		MobiBadukActivity.mGold = 700;
		MobiBadukActivity.saveInfoData(RuntimeEnvironment.getApplication());
		// black (1,0), white (0,0), black (0,1) takes it, white (5,5); the player, black, is to move
		byte[] saved = {0, 2, 0, 7, 0, 1, 1, 0, 0, 0, 0, 1, 5, 5};
		MobiBadukActivity.saveFile(RuntimeEnvironment.getApplication(), MobiBadukActivity.BADUK_INFO_NAME, saved, 0, saved.length);

		GameScreen game = GameScreen.resume(19);
		assertEquals('.', game.stone(0, 0));
		assertEquals("001000", game.figure("common/num.png")); // taken by the player, by the computer
		game.tap(GameScreen.RETRACT);
		game.tap(GameScreen.YES);
		assertEquals('O', game.stone(0, 0));
		assertEquals("000000", game.figure("common/num.png"));
	}
}
