/*
 * Drives the settings screen through its arrows, the heart shop and the heart refill. Each row's
 * value is read as the tile index of its label sprite, and the heart row through MenuScreens.line
 * at y 102. Saved values go in with save() before settings() starts the app, and the file is read
 * back with saved(). The refill tests move MobiBadukActivity.mHeartTime back by 20 minutes, then
 * idle a second so the screen catches up.
 */
package com.evvolia.newbaduk_goo;

import static com.evvolia.newbaduk_goo.MenuScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static final String STONE = "common/sel_br.png", BOARD = "common/eng/txt_1.png", LEVEL = "common/eng/txt_2.png";
	static final String HANDICAP = "common/eng/txt_4.png", KOMI = "common/eng/txt_8.png";

	@Test
	public void arrowsChangeEachSettingAndWrap() {
		GameDriver game = settings();
		tap(game, arrow(0, true));
		assertEquals(1, game.tile(STONE));
		tap(game, arrow(0, false));
		assertEquals(0, game.tile(STONE));
		// Board tile 2 is the 19-line board, which costs three hearts; tile 0 costs one.
		assertEquals(2, game.tile(BOARD));
		assertTrue(game.shows("setting/minus3.png"));
		// Right from the last tile wraps to 0, and left from 0 wraps back to 2.
		tap(game, arrow(1, false));
		assertEquals(0, game.tile(BOARD));
		assertTrue(game.shows("setting/minus1.png"));
		tap(game, arrow(1, true));
		assertEquals(2, game.tile(BOARD));
		tap(game, arrow(2, true));
		assertEquals(2, game.tile(LEVEL));
		tap(game, arrow(2, false));
		assertEquals(0, game.tile(LEVEL));
		tap(game, arrow(3, true));
		assertEquals(8, game.tile(HANDICAP));
		tap(game, arrow(3, false));
		assertEquals(0, game.tile(HANDICAP));
		assertEquals(7, game.tile(KOMI));
		// Komi starts at tile 7. Right goes to 8, then wraps to 0; left from 0 goes back to 8.
		tap(game, arrow(4, false));
		tap(game, arrow(4, false));
		assertEquals(0, game.tile(KOMI));
		tap(game, arrow(4, true));
		assertEquals(8, game.tile(KOMI));
	}

	@Test
	public void handicapZeroesKomiAndNoneRestoresIt() {
		GameDriver game = settings();
		// Komi first goes from 7 to 6, so the restore below can be told apart from the starting
		// value.
		tap(game, arrow(4, true));
		tap(game, arrow(3, false));
		assertEquals(1, game.tile(HANDICAP));
		assertEquals(0, game.tile(KOMI));
		tap(game, arrow(4, true)); // komi stays while there is a handicap
		assertEquals(0, game.tile(KOMI));
		tap(game, arrow(3, true));
		// Going back to handicap 0 gives the komi chosen before the handicap, 6, not the starting
		// 7.
		assertEquals(6, game.tile(KOMI));
	}

	@Test
	public void smallerBoardClampsTheHandicap() {
		GameDriver game = settings();
		tap(game, arrow(3, true));
		// Handicap 8 is clamped to 3 on board tile 1, and board tile 0 clamps it to 1. The
		// handicap also zeroes the komi.
		tap(game, arrow(1, true));
		assertEquals(3, game.tile(HANDICAP));
		tap(game, arrow(1, true));
		assertEquals(1, game.tile(HANDICAP));
		assertEquals(0, game.tile(KOMI));
		// Right from the small board's top handicap of 1 wraps to 0, and the komi comes back as 7.
		tap(game, arrow(3, false));
		assertEquals(0, game.tile(HANDICAP));
		assertEquals(7, game.tile(KOMI));
	}

	@Test
	public void heartRowShowsMaxAtFiveAndTheSurplusAbove() throws Exception {
		save(0, 500, 5, 1);
		GameDriver game = settings();
		assertEquals(5, count(game, "setting/bn_heart.png"));
		assertEquals("MAX", line(game, 102));
		tap(game, HEART_SHOP);
		tap(game, pack(0));
		tap(game, POPUP_YES);
		// Pack 0 adds five hearts. The resulting 10 hearts show as the surplus over five, three
		// digits wide.
		assertEquals("+005", line(game, 102));
	}

	@Test
	public void startTakesTheBoardsHeartsAndOpensTheGame() throws Exception {
		GameDriver game = settings();
		tap(game, arrow(1, true));
		tap(game, PLAY);
		assertTrue(game.scene() instanceof BadukScene);
		// Board tile 1 costs two of the 50 start hearts.
		assertEquals(48, MobiBadukActivity.mHeart);
		assertEquals(48, saved()[2]);
	}

	@Test
	public void tooFewHeartsOfferTheHeartShop() throws Exception {
		save(0, 500, 2, 1);
		GameDriver game = settings();
		tap(game, PLAY);
		assertTrue(game.scene() instanceof BadukSettingScene);
		assertTrue(game.shows("common/dlg/eng/txt_8.png"));
		tap(game, POPUP_YES);
		assertFalse(game.shows("common/popup.png"));
		assertTrue(game.shows("shop/bg_heartshop.png"));
	}

	@Test
	public void heartPackIsBoughtWithGoldAfterItsConfirmPopup() throws Exception {
		GameDriver game = settings();
		tap(game, HEART_SHOP);
		assertEquals("500", line(game, 145));
		tap(game, pack(0));
		assertTrue(game.shows("common/dlg/eng/txt_19.png"));
		tap(game, POPUP_NO);
		// No keeps the 50 hearts, shown as 45 over five.
		assertEquals("+045", line(game, 102));
		tap(game, pack(0));
		tap(game, POPUP_YES);
		assertEquals("0", line(game, 145));
		// Pack 0 takes all 500 gold and adds five hearts.
		assertEquals("+050", line(game, 102));
		long[] file = saved();
		assertEquals(0, file[1]);
		assertEquals(55, file[2]);
	}

	@Test
	public void tooLittleGoldLeadsToTheGoldShop() {
		GameDriver game = settings();
		tap(game, HEART_SHOP);
		tap(game, pack(1));
		assertTrue(game.shows("common/dlg/eng/txt_13.png"));
		tap(game, POPUP_YES);
		// Pack 1 costs more than the 500 gold. Yes swaps the heart shop for the gold shop and
		// spends nothing.
		assertFalse(game.shows("shop/bg_heartshop.png"));
		assertTrue(game.shows("shop/bg_goldshop.png"));
		assertEquals(50, MobiBadukActivity.mHeart);
		assertEquals(500, MobiBadukActivity.mGold);
	}

	@Test
	public void aHeartComesBackEveryTwentyMinutesOfTheCountdown() throws Exception {
		save(minutesAgo(5.5), 500, 3, 1);
		GameDriver game = settings();
		assertEquals(3, count(game, "setting/bn_heart.png"));
		assertTrue(line(game, 102).startsWith("14:")); // 14:30 to go
		MobiBadukActivity.mHeartTime -= 20 * 60000; // the wall clock runs on 20 minutes
		// A second of idle lets the screen notice the moved start and hand back a heart, and the
		// countdown shows 14: again.
		game.idle(1);
		assertEquals(4, count(game, "setting/bn_heart.png"));
		assertTrue(line(game, 102).startsWith("14:"));
		MobiBadukActivity.mHeartTime -= 20 * 60000;
		game.idle(1);
		assertEquals("MAX", line(game, 102));
		// Reaching five hearts stops the countdown and saves 0 as its start.
		assertEquals(0, saved()[0]);
	}

	@Test
	public void heartsCameBackWhileTheGameWasClosed() throws Exception {
		save(minutesAgo(45.5), 500, 1, 1);
		GameDriver game = settings();
		// 45.5 minutes give two refills, from 1 to 3 hearts, and leave 5.5 minutes into the third,
		// so 14:30 remains.
		assertEquals(3, count(game, "setting/bn_heart.png"));
		assertTrue(line(game, 102).startsWith("14:"));
		assertEquals(3, saved()[2]);
	}

	@Test
	public void refillStopsAtFive() throws Exception {
		save(minutesAgo(180), 500, 4, 1);
		GameDriver game = settings();
		// 180 minutes would cover nine refills, but four hearts stop at five.
		assertEquals("MAX", line(game, 102));
		long[] file = saved();
		assertEquals(0, file[0]);
		assertEquals(5, file[2]);
	}

	@Test
	public void startingMidCountdownKeepsItsProgress() throws Exception {
		long started = minutesAgo(10);
		save(started, 500, 4, 1);
		GameDriver game = settings();
		tap(game, arrow(1, false));
		tap(game, PLAY);
		assertTrue(game.scene() instanceof BadukScene);
		// Taking a heart while one is already counting keeps the old start. Board tile 0 costs one
		// heart, so 4 hearts leave 3.
		assertEquals(started, saved()[0]);
		assertEquals(3, saved()[2]);
	}

	@Test
	public void startBelowFiveStartsTheCountdown() throws Exception {
		save(0, 500, 6, 1);
		GameDriver game = settings();
		long before = System.currentTimeMillis();
		tap(game, PLAY);
		assertTrue(saved()[0] >= before);
		// Six hearts less the 19-line board's three leaves three, below five, so the countdown
		// starts now.
		assertEquals(3, saved()[2]);
	}

	@Test
	public void backClosesTheShopFirstThenReturnsToTheTitle() {
		GameDriver game = settings();
		tap(game, HEART_SHOP);
		game.back();
		assertFalse(game.shows("shop/bg_heartshop.png"));
		assertTrue(game.scene() instanceof BadukSettingScene);
		game.back();
		assertTrue(game.scene() instanceof TitleScene);
		tap(game, START);
		tap(game, BACK);
		assertTrue(game.scene() instanceof TitleScene);
	}
}
