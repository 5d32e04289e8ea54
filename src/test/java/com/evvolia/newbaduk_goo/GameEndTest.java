package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The end: two passes, the count request, the automatic and the manual count, exit. */
@RunWith(RobolectricTestRunner.class)
public class GameEndTest {
	static final String COUNT_REQUEST = "game/eng/gametxt_1.png";
	static final String MARGIN = "game/gametxt_2_num.png";
	static final String WINNER = "game/eng/gametxt_2_stone.png"; // tile 0 black, 1 white

	@Test
	public void twoPassesOpenTheCountWhichScoresWithKomiAndManualCountMarksDeadGroups() throws Exception {
		GameScreen game = GameScreen.start();
		game.tap(GameScreen.PASS);
		assertTrue(game.game.shows("game/eng/gametxt_pass.png"));
		game.tap(GameScreen.YES);
		game.awaitComputer(); // the computer passes too
		assertTrue(game.game.shows(COUNT_REQUEST));
		game.tap(GameScreen.PANEL_LEFT); // no: play on
		assertFalse(game.game.shows(COUNT_REQUEST));
		game.play(3, 3);
		game.awaitComputer();
		assertFalse(game.game.shows(COUNT_REQUEST)); // a move is not two passes
		assertEquals(-1, GameScreen.file(MobiBadukActivity.BADUK_INFO_NAME)[6]); // the pass was saved as -1,-1

		game.tap(GameScreen.PASS);
		game.tap(GameScreen.YES);
		game.awaitComputer();
		assertTrue(game.game.shows(COUNT_REQUEST));
		game.tap(GameScreen.PANEL_RIGHT); // yes: count
		assertEquals("6.5", game.figure(MARGIN)); // one stone each, no territory: white by the komi
		assertEquals(1, game.tile(WINNER));

		game.tap(GameScreen.PANEL_LEFT); // manual count
		int white = game.stones().replace("\n", "").indexOf('O');
		game.touch(white % 19, white / 19);
		assertEquals(360, game.marks().replaceAll("[^X]", "").length()); // all but black's stone
		game.tap(GameScreen.PANEL_RIGHT); // done
		assertEquals("354.5", game.figure(MARGIN)); // 360 points + 1 dead stone - 6.5
		assertEquals(0, game.tile(WINNER));

		game.tap(GameScreen.PANEL_RIGHT); // exit
		game.game.idle(0.3);
		assertTrue(game.game.scene() instanceof BadukSettingScene);
	}

	/** Komi 0: a whole-point margin reads "N.0". Black (1,0), white (0,0), black (0,1) takes it, white (5,5). */
	@Test
	public void wholePointMarginEndsInZero() throws Exception {
		byte[] saved = {0, 2, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 5, 5};
		MobiBadukActivity.saveFile(RuntimeEnvironment.getApplication(), MobiBadukActivity.BADUK_INFO_NAME, saved, 0, saved.length);
		GameScreen game = GameScreen.resume(19);
		game.tap(GameScreen.PASS);
		game.tap(GameScreen.YES);
		game.awaitComputer();
		game.tap(GameScreen.PANEL_RIGHT); // yes: count
		assertEquals("2.0", game.figure(MARGIN)); // the stone taken and the corner it stood on
		assertEquals(0, game.tile(WINNER));
	}
}
