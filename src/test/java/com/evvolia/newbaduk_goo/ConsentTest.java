/*
 * Checks the two consent dialogs shown at the first start under the Korean resource qualifier:
 * each positive button writes its own agreement file, and a later start shows only the dialogs
 * whose file is missing.
 */
package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class ConsentTest {
	@Test
	public void bothConsentsShowOnTheFirstStartOnly() {
		GameDriver game = MenuScreens.title();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(2, shown.size());
		// The terms of use lie on top; confirming it writes its file only.
		confirm(game, shown.get(1));
		assertTrue(game.activity.getFileStreamPath("agreed_use.dat").isFile());
		assertFalse(game.activity.getFileStreamPath("agreed_person.dat").isFile());
		assertTrue(shown.get(0).isShowing());
		confirm(game, shown.get(0));
		assertTrue(game.activity.getFileStreamPath("agreed_person.dat").isFile());

		// Clearing the shown list makes the next check see only what the restart shows.
		ShadowDialog.reset();
		MenuScreens.restart(game);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void anUnconfirmedConsentShowsAgain() {
		GameDriver game = MenuScreens.title();
		confirm(game, ShadowDialog.getShownDialogs().get(1));
		ShadowDialog.reset();
		MenuScreens.restart(game);
		// Only the dialog whose agreement file is still missing comes back.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	private static void confirm(GameDriver game, Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's handlers run on the main looper, so the clock is moved on before the dialog
		// is checked closed.
		game.idle(0.05);
		assertFalse(dialog.isShowing());
	}
}
