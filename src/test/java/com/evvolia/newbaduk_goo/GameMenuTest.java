/*
 * Plays against the computer through the game screen and checks what each button costs and does:
 * territory and retract take 200 gold each, too little gold leads to the gold shop, and the pause
 * panel's save-and-exit, give-up and close, the back key and the sound toggle work.
 */
package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game screen's buttons: territory, retract, the gold-lack popup, pause, back and sound. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
	static final String GOLD = "game/gold_num.png";

	@Test
	public void territoryAndRetractCostGoldThenGoldLackOpensTheShop() throws Exception {
		// The gold is saved before the start so the game screen reads 700.
		MobiBadukActivity.mGold = 700;
		MobiBadukActivity.saveInfoData(RuntimeEnvironment.getApplication());
		GameScreen game = GameScreen.start();
		assertEquals("700", game.figure(GOLD));
		game.play(1, 0);
		game.awaitComputer();
		String twoStones = game.stones();
		game.play(0, 1); // (0,0) is black's now: the computer keeps off the edge while it can
		game.awaitComputer();

		game.tap(GameScreen.TERRITORY);
		assertTrue(game.game.shows("common/dlg/eng/item_t2.png"));
		game.tap(GameScreen.YES);
		// The territory view costs 200: 700 becomes 500, then 300 after the second look.
		assertEquals("500", game.figure(GOLD));
		// Only the corner (0,0), walled off by black's (1,0) and (0,1), is marked as black's.
		assertEquals(1, game.marks().replaceAll("[^X]", "").length());
		assertEquals('X', game.marks().charAt(0));
		game.tap(GameScreen.TERRITORY); // the same button hides it
		assertEquals(0, game.marks().replaceAll("[^XO]", "").length());
		game.tap(GameScreen.TERRITORY);
		game.tap(GameScreen.YES);
		assertEquals("300", game.figure(GOLD));
		assertEquals('X', game.marks().charAt(0));
		game.game.back(); // and so does back
		assertEquals(0, game.marks().replaceAll("[^XO]", "").length());

		game.tap(GameScreen.RETRACT);
		assertTrue(game.game.shows("common/dlg/eng/item_t1.png"));
		game.tap(GameScreen.YES);
		// Retract costs 200 too, leaving 100.
		assertEquals("100", game.figure(GOLD));
		assertEquals(twoStones, game.stones()); // the last two moves are gone
		// The saved file holds 6 setting bytes plus 2 per move: 14 after four moves, 10 once two
		// are retracted.
		assertEquals(10, GameScreen.file(MobiBadukActivity.BADUK_INFO_NAME).length);

		game.tap(GameScreen.TERRITORY); // 100 gold is not enough
		assertTrue(game.game.shows("common/dlg/eng/txt_13.png"));
		game.tap(GameScreen.YES);
		assertTrue(game.game.shows("shop/bg_goldshop.png"));
		// The popup is gone once the shop shows.
		assertFalse(game.game.shows("common/popup.png"));
	}

	@Test
	public void pauseSavesAndExitsGivesUpOrClosesAndSoundToggles() throws Exception {
		GameScreen game = GameScreen.start();
		game.tap(GameScreen.SOUND);
		assertTrue(game.game.shows("game/bn_soundOff.png"));
		// Byte 16 of the game info file keeps the sound setting: 0 off, 1 on.
		assertEquals(0, GameScreen.file(MobiBadukActivity.GAME_INFO_NAME)[16]);
		game.tap(GameScreen.SOUND);
		assertTrue(game.game.shows("game/bn_sound.png"));
		assertEquals(1, GameScreen.file(MobiBadukActivity.GAME_INFO_NAME)[16]);

		game.tap(GameScreen.PAUSE);
		assertTrue(game.game.shows("game/eng/bn_giveup.png"));
		game.tap(GameScreen.CLOSE);
		assertFalse(game.game.shows("game/eng/bn_giveup.png"));
		// Back with no panel open opens the quit panel; a second back closes it.
		game.game.back();
		assertTrue(game.game.shows("game/eng/bn_quit.png"));
		game.game.back();
		assertFalse(game.game.shows("game/eng/bn_quit.png"));

		game.play(3, 3);
		game.awaitComputer();
		game.tap(GameScreen.PAUSE);
		game.tap(GameScreen.SAVE_EXIT);
		game.game.idle(0.3);
		assertTrue(game.game.scene() instanceof BadukSettingScene);
		// Save and exit keeps the game: 6 bytes plus black's (3,3) and the computer's reply.
		assertEquals(10, GameScreen.file(MobiBadukActivity.BADUK_INFO_NAME).length);

		MenuScreens.tap(game.game, MenuScreens.PLAY); // Start: a new game
		game.tap(GameScreen.PAUSE);
		game.tap(GameScreen.GIVE_UP);
		assertTrue(game.game.shows("game/eng/gametxt_4.png"));
		assertEquals(1, GameScreen.file(MobiBadukActivity.BADUK_INFO_NAME).length); // the saved game is gone
		game.tap(GameScreen.PANEL_RIGHT); // exit
		game.game.idle(0.3);
		assertTrue(game.game.scene() instanceof BadukSettingScene);
	}
}
