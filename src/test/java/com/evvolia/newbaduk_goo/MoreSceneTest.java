/*
 * Checks the More games screen against the lists served by PromoServer, which each test starts as
 * the HTTP proxy and stops afterwards. startWithRate starts the activity, waits for both promo
 * downloads, sets MoreManager's rate, then runs the clock past the logo. When the logo ends, rate
 * 100 leads to MoreScene and rate 0 to TitleScene. Tests read the shown icon paths as game names,
 * tap grid cells, and read the started intents to check store links. Package and country setups
 * are made before the activity starts.
 */
package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.evvolia.promo.PromoServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The More games screen, with the lists from the stand-in server (stubs/promo). */
@RunWith(RobolectricTestRunner.class)
public class MoreSceneTest {
	private PromoServer server;

	@Before
	public void startServer() {
		server = PromoServer.start().useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts once both lists are downloaded, with the More screen's rate set (100: always, 0: never), and runs past the logo. */
	static GameDriver startWithRate(int rate) throws InterruptedException {
		GameDriver game = GameDriver.start();
		GameDriver.awaitPromoDownloads();
		// Set once the downloads are done and before the 3.6 s idle, so it is in place when the
		// logo ends.
		MoreManager.More_GetInstance().mRate = rate;
		game.idle(3.6);
		return game;
	}

	/** Names of the game icons shown, row by row ("game01", ...; "baduk" is the app's own). */
	private static List<String> games(GameDriver game) {
		List<String> names = new ArrayList<String>();
		for (String path : game.shownImages()) {
			// A path ending in /icon_game01.png gives game01: lastIndexOf plus 6 skips "/icon_",
			// and the last four characters, ".png", are cut off.
			if (path.contains("/icon_")) names.add(path.substring(path.lastIndexOf("/icon_") + 6, path.length() - 4));
		}
		return names;
	}

	private static String storePage(GameDriver game) {
		// Robolectric hands out each started intent once, so a second call returns null. With no
		// intent at all, this line throws NullPointerException.
		return shadowOf(game.activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void logoGoesToMoreByRateWithTwelveGamesButNotItsOwn() throws InterruptedException {
		GameDriver game = startWithRate(100);
		assertTrue(game.scene() instanceof MoreScene);
		// Twelve games are listed without a country code; the app's own package is in the list too.
		assertEquals(new HashSet<String>(Arrays.asList("game01", "game02", "game03", "game04", "game05", "game06",
				"game07", "game08", "game09", "game10", "game11", "game12")), new HashSet<String>(games(game)));
		// The set compare ignores order and duplicates, so this size check is what rules out an
		// icon shown twice.
		assertEquals(12, games(game).size());
	}

	@Test
	public void titleMoreButtonOpensMoreScreen() throws InterruptedException {
		GameDriver game = startWithRate(0);
		assertTrue(game.scene() instanceof TitleScene);
		while (game.shows("pop_back.png")) game.back();
		MenuScreens.tap(game, MenuScreens.MORE);
		assertTrue(game.scene() instanceof MoreScene);
	}

	@Test
	public void touchOnEachGameOfTheGridOpensItsStorePageOnce() throws InterruptedException {
		GameDriver game = startWithRate(100);
		List<String> games = games(game);
		for (int i = 0; i < 12; i++) {
			// The grid is three wide, so i % 3 is the column and i / 3 the row: i = 4 taps (258,
			// 340). This relies on games() listing the icons in the same row-by-row order.
			game.tap(118 + (i % 3) * 140, 200 + (i / 3) * 140);
			assertEquals("market://details?id=com.evvolia.example." + games.get(i), storePage(game));
			// The tap's intent was consumed just above, so null here means each touch started
			// exactly one activity.
			assertNull(shadowOf(game.activity).getNextStartedActivity());
		}
	}

	@Test
	public void closeStartAndBackReturnToTitle() throws InterruptedException {
		GameDriver game = startWithRate(100);
		game.tap(448, 32);
		assertTrue(game.scene() instanceof TitleScene);
		MenuScreens.tap(game, MenuScreens.MORE);
		game.tap(324, 744);
		assertTrue(game.scene() instanceof TitleScene);
		MenuScreens.tap(game, MenuScreens.MORE);
		game.back();
		assertTrue(game.scene() instanceof TitleScene);
	}

	@Test
	public void moreButtonOpensStorePage() throws InterruptedException {
		GameDriver game = startWithRate(100);
		game.tap(110, 744);
		assertEquals("market://details?id=com.evvolia.newbaduk_goo", storePage(game));
		assertTrue(game.scene() instanceof MoreScene);
	}

	@Test
	public void installedGamesAreDimmedWithGotItMark() throws InterruptedException {
		for (String name : new String[] {"com.evvolia.example.game05", "com.evvolia.example.game09"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			// Installed before the activity starts, so the More screen sees both packages when it
			// is built.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		GameDriver game = startWithRate(100);
		for (Entity child : game.scene().getScene().getChildren()) {
			String path = ((Sprite) child).getTextureRegion().getPath();
			if (path.contains("/icon_")) {
				boolean installed = path.endsWith("game05.png") || path.endsWith("game09.png");
				assertEquals(path, installed ? 0.3f : 1f, child.getAlpha(), 0.001f);
			}
		}
		assertEquals(2, game.shownImages().stream().filter(p -> p.endsWith("/btn_gotit.png")).count());
	}

	@Test
	public void countryInDenyListHidesGame() throws InterruptedException {
		// Both promo managers are closed first, so the lists read below come from this activity's
		// own start, with the country set.
		CrossManager.Cross_Close();
		MoreManager.More_Close();
		ActivityController<MobiBadukActivity> controller = Robolectric.buildActivity(MobiBadukActivity.class);
		// Set before setup, which runs the activity's create, start and resume.
		shadowOf(controller.get().getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");
		controller.setup();
		GameDriver.awaitPromoDownloads();
		List<String> listed = new ArrayList<String>();
		// Reads the downloaded list itself. The clock is never run, so no screen is shown.
		for (MoreInfo info : MoreManager.More_GetInstance().mMoreList) listed.add(info.mStrPackage);
		// game13 denies kr|cn; game14 allows only kr|jp.
		assertFalse(listed.contains("com.evvolia.example.game13"));
		assertTrue(listed.contains("com.evvolia.example.game14"));
	}
}
