/*
 * Checks that the save file written during play is read back on the next start. A file of the
 * wrong length is replaced by the start values: refill time 0, 500 gold, 50 hearts, sound on.
 */
package com.evvolia.newbaduk_goo;

import static com.evvolia.newbaduk_goo.MenuScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {
	@Test
	public void goldHeartsRefillTimeAndSoundAreReadBackOnTheNextStart() throws Exception {
		save(0, 1500, 3, 1);
		GameDriver game = settings();
		tap(game, PLAY); // the last 3 hearts: the refill countdown starts
		tap(game, GameScreen.SOUND); // off
		long[] kept = saved();
		assertEquals(0, kept[3]);
		// Spending down to 0 hearts writes the countdown's start time in place of 0.
		assertTrue(kept[0] > 0);

		game = restart(game);
		assertEquals(1500, MobiBadukActivity.mGold);
		assertEquals(0, MobiBadukActivity.mHeart);
		assertEquals(kept[0], MobiBadukActivity.mHeartTime);
		assertEquals(0, MobiBadukActivity.mSound);
		tap(game, START);
		assertEquals(0, count(game, "setting/bn_heart.png"));
		// A running countdown shows on the heart row as ':'.
		assertTrue(line(game, 102).contains(":"));
	}

	@Test
	public void aFileOfTheWrongSizeIsReplacedByTheStartValues() throws Exception {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(SAVE, 0)) {
			// Five bytes, where save() writes seventeen.
			out.write(new byte[] {0, 0, 0, 0, 9});
		}
		GameDriver game = title();
		assertArrayEquals(new long[] {0, 500, 50, 1}, saved());
		tap(game, SHOP);
		assertEquals("500", line(game, 145));
	}
}
