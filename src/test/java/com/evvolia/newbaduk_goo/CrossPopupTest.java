/*
 * Checks the cross-promotion popups over the title against a local promotion server: they show one
 * at a time over a dark backdrop while the banner is hidden, a touch opens that game's store page,
 * close or back moves to the next, and none shows again once all were seen.
 */
package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evvolia.promo.PromoServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The title's cross-promotion popups (stubs/promo/extnotify.json: game03, game07, game11 for this app). */
@RunWith(RobolectricTestRunner.class)
public class CrossPopupTest {
	private PromoServer server;
	private GameDriver game;

	@Before
	public void startOnTitle() throws InterruptedException {
		// The server is started and made the proxy before the activity starts, so the promotion
		// lists and images come from it.
		server = PromoServer.start().useAsProxy();
		game = MoreSceneTest.startWithRate(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The images shown over the title from the backdrop on ("pop_back.png", "pop_game03.png"). */
	private List<String> popups() {
		List<String> shown = new ArrayList<String>();
		for (String path : game.shownImages()) {
			// The file name is the part after the last slash; with no slash lastIndexOf gives -1
			// and the whole path is kept.
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.startsWith("pop_")) shown.add(name);
		}
		return shown;
	}

	private int banner() {
		return game.activity.mAdmob.getBannerAd().getVisibility();
	}

	@Test
	public void popupsShowOneAtATimeOverDarkBackdrop() {
		assertTrue(game.scene() instanceof TitleScene);
		assertEquals(Arrays.asList("pop_back.png", "pop_game03.png"), popups());
		assertEquals(1, Collections.frequency(game.shownImages(), "close.png"));
		assertEquals(View.GONE, banner());
	}

	@Test
	public void touchOnPopupOpensItsStorePageAndShowsNext() {
		// The centre of the 480x800 scene, which lies on the popup image.
		game.tap(240, 400);
		assertEquals("market://details?id=com.evvolia.example.game03",
				shadowOf(game.activity).getNextStartedActivity().getDataString());
		// A second read returns null, so exactly one store page was opened.
		assertNull(shadowOf(game.activity).getNextStartedActivity());
		assertEquals(Arrays.asList("pop_back.png", "pop_game07.png"), popups());
	}

	@Test
	public void closeOrBackShowsNextAndAfterTheLastTheBannerShows() {
		game.tap(448, 48);
		assertEquals(Arrays.asList("pop_back.png", "pop_game07.png"), popups());
		game.back();
		assertEquals(Arrays.asList("pop_back.png", "pop_game11.png"), popups());
		assertEquals(View.GONE, banner());
		game.back();
		// After game11, the third and last popup, nothing from the backdrop on is shown and the
		// banner appears.
		assertEquals(Arrays.asList(), popups());
		assertEquals(View.VISIBLE, banner());
		assertNull(shadowOf(game.activity).getNextStartedActivity());
	}

	@Test
	public void popupsShowOnceOnly() {
		while (!popups().isEmpty()) game.back();
		MenuScreens.tap(game, MenuScreens.MORE);
		// A tap near the top right of the More screen takes the game back to the title, where
		// neither backdrop nor popup shows again.
		game.tap(448, 32);
		assertTrue(game.scene() instanceof TitleScene);
		assertFalse(game.shows("pop_back.png"));
		assertEquals(Arrays.asList(), popups());
	}
}
