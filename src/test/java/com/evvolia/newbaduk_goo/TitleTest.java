/*
 * Exercises the title scene's Start, Help, gold shop, exit dialog, More button and banner ad, each
 * from a fresh title() start. Shown numbers are read with MenuScreens.line: the help page counter
 * at y 544 and the shop's gold at y 145. Purchases go through the activity's mHelper. Left as it
 * is, a purchase fails with an alert dialog, while PaidHelper completes it. Tests that need the
 * More list start PromoServer as the HTTP proxy themselves.
 */
package com.evvolia.newbaduk_goo;

import static com.evvolia.newbaduk_goo.MenuScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvolia.google.IabHelper;
import com.evvolia.google.IabResult;
import com.evvolia.google.Purchase;
import com.evvolia.promo.PromoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	@Test
	public void startOpensTheSettings() {
		GameDriver game = title();
		tap(game, START);
		assertTrue(game.scene() instanceof BadukSettingScene);
	}

	@Test
	public void helpPagesThroughSixPagesWrappingBothWays() {
		GameDriver game = title();
		tap(game, HELP);
		assertTrue(game.shows("main/eng/help_1.png"));
		assertEquals("16", line(game, 544)); // page 1 of 6
		tap(game, HELP_LEFT);
		// Left from page 1 wraps to the last page.
		assertTrue(game.shows("main/eng/help_6.png"));
		assertEquals("66", line(game, 544));
		tap(game, HELP_RIGHT);
		// Two rights from page 6 go through page 1 to page 2.
		tap(game, HELP_RIGHT);
		assertTrue(game.shows("main/eng/help_2.png"));
		assertFalse(game.shows("main/eng/help_1.png"));
		assertEquals("26", line(game, 544));
	}

	@Test
	public void helpOpensAgainOnPageOne() {
		GameDriver game = title();
		tap(game, HELP);
		tap(game, HELP_RIGHT);
		tap(game, HELP_RIGHT);
		// Closing on page 3 does not keep the page: the help opens on page 1 again.
		tap(game, CLOSE);
		assertFalse(game.shows("common/bg_help.png"));
		tap(game, HELP);
		assertTrue(game.shows("main/eng/help_1.png"));
		assertEquals("16", line(game, 544));
		game.back();
		assertFalse(game.shows("common/bg_help.png"));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanHelpHasSevenPages() {
		GameDriver game = title();
		tap(game, HELP);
		// The Korean layout has seven help pages, so the counter reads 17.
		assertEquals("17", line(game, 544));
		tap(game, HELP_LEFT);
		assertTrue(game.shows("main/kor/help_7.png"));
		assertEquals("77", line(game, 544));
		tap(game, HELP_RIGHT);
		assertTrue(game.shows("main/kor/help_1.png"));
	}

	@Test
	public void shopShowsTheGoldWithThousandsSeparators() throws Exception {
		save(0, 12345, 50, 1);
		GameDriver game = title();
		tap(game, SHOP);
		assertTrue(game.shows("shop/bg_goldshop.png"));
		assertEquals("12,345", line(game, 145));
	}

	@Test
	public void shopShowsAtMostSixNines() throws Exception {
		save(0, 1234567, 50, 1);
		GameDriver game = title();
		tap(game, SHOP);
		// 1,234,567 gold is shown capped at 999,999.
		assertEquals("999,999", line(game, 145));
	}

	@Test
	public void unpaidPackShowsTheFailureEachTimeAndKeepsTheGold() {
		GameDriver game = title();
		for (int i = 0; i < 2; i++) {
			tap(game, SHOP);
			tap(game, pack(i));
			assertFalse(game.shows("shop/bg_goldshop.png"));
			assertEquals("Failed to purchase the item", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			// Reset so the next round's getLatestAlertDialog finds only the dialog that round
			// opens.
			ShadowAlertDialog.reset();
		}
		tap(game, SHOP);
		assertEquals("500", line(game, 145));
	}

	/** The store answers paid. */
	static class PaidHelper extends IabHelper {
		PaidHelper(Activity act) {
			super(act, "1120", "0");
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
			// Answers at once with an OK result and a purchase of the requested SKU, with no store
			// involved.
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
		}
	}

	@Test
	public void paidPackAddsItsGoldAndSavesIt() throws Exception {
		GameDriver game = title();
		game.activity.mHelper = new PaidHelper(game.activity);
		tap(game, SHOP);
		tap(game, pack(1));
		// A paid purchase shows a toast, not the failure dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("successfully purchased gold.", ShadowToast.getTextOfLatestToast());
		// Pack 1 adds 6000 gold to the start value of 500.
		assertEquals(6500, saved()[1]);
		tap(game, SHOP);
		assertEquals("6,500", line(game, 145));
	}

	@Test
	public void backAsksToExitWhereNoStaysAndYesFinishes() {
		GameDriver game = title();
		game.back();
		assertTrue(game.shows("common/dlg/eng/end_e.png"));
		tap(game, EXIT_NO);
		assertFalse(game.shows("common/popup.png"));
		assertFalse(game.activity.isFinishing());
		game.back();
		tap(game, EXIT_YES);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void moreWithoutTheListOpensTheStorePage() {
		GameDriver game = title();
		tap(game, MORE);
		assertTrue(game.scene() instanceof TitleScene);
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertEquals("market://details?id=com.evvolia.newbaduk_goo", store.getDataString());
		game.back();
		// While the More list is not downloaded, the exit dialog's More opens the same store page.
		tap(game, EXIT_MORE);
		assertEquals(store.getDataString(), shadowOf(game.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitDialogMoreWithTheListOpensTheMoreGamesScreen() throws Exception {
		GameDriver game = title();
		PromoServer server = PromoServer.start().useAsProxy();
		try {
			MoreManager more = MoreManager.More_GetInstance();
			more.More_Connect(); // the list's download ends while the title shows
			// Polls up to 200 times at 50 ms each, 10 s in all, and goes on either way. If the
			// download is not done, the scene check below fails.
			for (int i = 0; i < 200 && !more.mbDowndone; i++) {
				Thread.sleep(50);
			}
			game.back();
			tap(game, EXIT_MORE);
			assertTrue(game.scene() instanceof MoreScene);
		} finally {
			server.stop();
		}
	}

	@Test
	public void bannerShowsASecondAfterTheTitleOpens() {
		GameDriver game = title();
		View banner = game.activity.mAdmob.getBannerAd();
		// The banner is hidden when the title opens and still hidden at 0.8 s; it is shown by 1 s.
		assertEquals(View.GONE, banner.getVisibility());
		game.idle(0.8);
		assertEquals(View.GONE, banner.getVisibility());
		game.idle(0.2);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
