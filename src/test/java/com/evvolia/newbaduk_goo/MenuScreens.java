package com.evvolia.newbaduk_goo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.robolectric.RuntimeEnvironment;

/** What the title, settings and saved-data tests share: the save file, starts, and what a screen shows. */
final class MenuScreens {
	static final String SAVE = "mobiBaduk.dat";

	// Middles of the buttons, in scene coordinates (from the scenes' layout and the images' sizes).
	static final float[] START = {240, 660}, SHOP = {80, 755}, MORE = {240, 755}, HELP = {400, 755};
	static final float[] HELP_LEFT = {160, 547}, HELP_RIGHT = {325, 547}, CLOSE = {240, 664};
	static final float[] EXIT_NO = {80, 724}, EXIT_MORE = {240, 724}, EXIT_YES = {400, 724};
	static final float[] PLAY = {240, 760}, BACK = {52, 109}, HEART_SHOP = {426, 109};
	static final float[] POPUP_YES = {320, 514}, POPUP_NO = {160, 514};

	/** The left (or right) arrow of settings row 0 stone, 1 board, 2 level, 3 handicap, 4 komi. */
	static float[] arrow(int row, boolean left) {
		return new float[] {left ? 235 : 435, 195 + 109 * row};
	}

	/** Shop pack 0..4, top to bottom (gold packs on the title, heart or gold packs in the settings). */
	static float[] pack(int i) {
		return new float[] {340, 232 + 88 * i};
	}

	static void tap(GameDriver game, float[] at) {
		game.tap(at[0], at[1]);
	}

	static GameDriver title() {
		return GameDriver.startPastLogo();
	}

	static GameDriver settings() {
		GameDriver game = title();
		tap(game, START);
		return game;
	}

	/** The player leaves (not destroyed: onDestroy exits) and starts the game again. */
	static GameDriver restart(GameDriver old) {
		old.controller.pause().stop();
		return title();
	}

	/** Writes the save file as the game lays it out: refill start, gold, hearts, sound. */
	static void save(long heartTime, int gold, int hearts, int sound) throws IOException {
		byte[] data = ByteBuffer.allocate(17).putLong(heartTime).putInt(gold).putInt(hearts).put((byte) sound).array();
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(SAVE, 0)) {
			out.write(data);
		}
	}

	/** The save file: refill start, gold, hearts, sound. */
	static long[] saved() throws IOException {
		byte[] data = Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(SAVE).toPath());
		ByteBuffer b = ByteBuffer.wrap(data);
		return new long[] {b.getLong(), b.getInt(), b.getInt(), b.get()};
	}

	static long minutesAgo(double minutes) {
		return System.currentTimeMillis() - (long) (minutes * 60000);
	}

	/**
	 * The digits and marks shown on one line (sprites whose top is y..y+4), left to right: digit
	 * tiles, ',' for the separator tile, ':' for the countdown's colon, '+' and "MAX" of the heart row.
	 */
	static String line(GameDriver game, float y) {
		List<BaseSprite> shown = new ArrayList<BaseSprite>();
		for (BaseSprite s : game.sprites(true)) {
			if (s.getY() >= y && s.getY() < y + 5) {
				shown.add(s);
			}
		}
		shown.sort((a, b) -> Float.compare(a.getX(), b.getX()));
		StringBuilder text = new StringBuilder();
		for (BaseSprite s : shown) {
			String path = s.getTextureRegion().getPath();
			if (path.equals("common/num.png")) {
				int tile = ((TiledSprite) s).getCurrentTileIndex();
				text.append(tile == 10 ? "," : String.valueOf(tile));
			} else if (path.endsWith("bn_heart_time.png")) {
				text.append(':');
			} else if (path.endsWith("bn_heart_plus.png")) {
				text.append('+');
			} else if (path.endsWith("bn_heart_max.png")) {
				text.append("MAX");
			}
		}
		return text.toString();
	}

	static int count(GameDriver game, String path) {
		int n = 0;
		for (String shown : game.shownImages()) {
			n += shown.equals(path) ? 1 : 0;
		}
		return n;
	}

	private MenuScreens() {
	}
}
