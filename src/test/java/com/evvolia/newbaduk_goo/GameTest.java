package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Placing stones: preview, the put button, the computer's answer, refused points and captures. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static final String PUT_BUTTON = "game/eng/bn_run.png";

	@Test
	public void touchPreviewsThePutButtonPlaysAndTheComputerAnswers() throws Exception {
		GameScreen game = GameScreen.start();
		game.press(3, 15, MotionEvent.ACTION_DOWN);
		assertEquals("3,15", game.cross());
		game.press(3, 15, MotionEvent.ACTION_UP);
		game.game.idle(0.05);
		assertEquals("", game.cross());
		assertEquals('x', game.stone(3, 15)); // the ghost stone
		assertTrue(game.find("game/focus.png").isVisible());
		assertEquals(1, game.tile(PUT_BUTTON));

		game.tap(GameScreen.PUT);
		assertEquals('X', game.stone(3, 15));
		assertEquals(0, game.tile(PUT_BUTTON));
		long thought = game.awaitComputer();
		assertTrue("answered after " + thought + " ms", thought >= 1900 && thought < 5000);
		assertEquals(1, game.stones().replaceAll("[^O]", "").length());
		assertEquals(1, game.stones().replaceAll("[^X]", "").length());
	}

	/** 9 lines, black to play: white has just taken a stone in a ko at (3,1); white (0,8) has one liberty. */
	@Test
	public void illegalPointsAreRefusedAndCapturesCounted() throws Exception {
		int[] moves = {2, 0, 3, 0, 1, 1, 4, 1, 2, 2, 3, 2, 3, 1, 8, 7, 1, 8, 7, 8, 6, 4, 0, 8, 6, 5, 2, 1};
		byte[] saved = new byte[6 + moves.length];
		saved[3] = 7; // komi 6.5
		saved[5] = 1; // black made move 1
		for (int i = 0; i < moves.length; i++) {
			saved[6 + i] = (byte) moves[i];
		}
		MobiBadukActivity.saveFile(RuntimeEnvironment.getApplication(), MobiBadukActivity.BADUK_INFO_NAME, saved, 0, saved.length);
		GameScreen game = GameScreen.resume(9);
		String before = game.stones();

		for (int[] point : new int[][] {{2, 0}, {3, 1}, {8, 8}}) { // occupied, ko, suicide
			game.touch(point[0], point[1]);
			assertEquals(0, game.tile(PUT_BUTTON));
			assertEquals(before, game.stones()); // no ghost stone
			game.tap(GameScreen.PUT);
			assertEquals(before, game.stones());
		}

		game.play(0, 7);
		assertEquals('X', game.stone(0, 7));
		assertEquals('.', game.stone(0, 8));
		assertEquals("001001", game.figure("common/num.png")); // taken by the player, by the computer
		game.awaitComputer(); // white takes the black stone at (2,0)
		assertEquals('.', game.stone(2, 0));
		assertEquals("001002", game.figure("common/num.png"));
	}

	/** The scene is released while the computer's worker is still in its 2 s wait: the release ends the worker. */
	@Test(timeout = 30000)
	public void releasingTheSceneWhileTheComputerThinksEndsItsWorker() {
		GameScreen game = GameScreen.start();
		game.play(3, 3);
		long start = System.currentTimeMillis();
		((BadukScene) game.game.scene()).onRelease(); // without the worker ending, the test's time limit interrupts its join
		assertTrue(System.currentTimeMillis() - start < 8000);
	}
}
