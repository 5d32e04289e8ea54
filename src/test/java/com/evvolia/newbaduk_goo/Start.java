package com.evvolia.newbaduk_goo;

import com.evvolia.promo.PromoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (mvn -q test -Dtest=Start): with the cross-promotion stand-in server up as the HTTP
 * proxy, runs the game past the logo once its lists are downloaded and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws InterruptedException {
		PromoServer server = PromoServer.start().useAsProxy();
		try {
			GameDriver game = GameDriver.start();
			GameDriver.awaitPromoDownloads();
			System.out.println("Downloaded: " + CrossManager.Cross_GetInstance().mCrossList.size() + " popups, "
					+ MoreManager.More_GetInstance().mMoreList.size() + " More games");
			game.idle(3.6);
			System.out.println("Scene: " + game.scene().getClass().getSimpleName());
			for (String path : game.shownImages()) {
				System.out.println("  " + path);
			}
		} finally {
			server.stop();
		}
	}
}
