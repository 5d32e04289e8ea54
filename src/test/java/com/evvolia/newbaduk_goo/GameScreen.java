package com.evvolia.newbaduk_goo;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.RuntimeEnvironment;

/** The game screen (BadukScene, English layout) as a player touches and reads it; places come from the scene code. */
class GameScreen {
	static final float[] PUT = {240, 696}, TERRITORY = {80, 773}, PASS = {240, 773}, RETRACT = {400, 773},
			PAUSE = {426, 111}, SOUND = {54, 111}, YES = {320, 514}, GIVE_UP = {150, 590}, SAVE_EXIT = {364, 590},
			CLOSE = {240, 724},
			PANEL_LEFT = {342, 726}, // result panel: No, manual count
			PANEL_RIGHT = {434, 726}; // result panel: Yes, done, exit

	final GameDriver game;
	private final float startX, startY, gridW, gridH;

	private GameScreen(GameDriver game, int lines) {
		this.game = game;
		startX = lines == 9 ? 32 : 15;
		startY = 155 + (lines == 9 ? 34 : 16);
		gridW = lines == 9 ? 52 : 25;
		gridH = lines == 9 ? 54 : 26;
	}

	/** The title's Start, then the settings screen's Start with its settings as they come: 19 lines, black, komi 6.5. */
	static GameScreen start() {
		GameDriver game = GameDriver.startPastLogo();
		MenuScreens.tap(game, MenuScreens.START);
		MenuScreens.tap(game, MenuScreens.PLAY);
		return new GameScreen(game, 19);
	}

	/** Starts the app and takes Resume on the title's continue popup. */
	static GameScreen resume(int lines) {
		GameDriver game = GameDriver.startPastLogo();
		game.tap(350, 504);
		return new GameScreen(game, lines);
	}

	static byte[] file(String name) {
		return MobiBadukActivity.loadFile(RuntimeEnvironment.getApplication(), name);
	}

	void tap(float[] button) {
		game.tap(button[0], button[1]);
	}

	/** A touch on board point (x, y). */
	void touch(int x, int y) {
		game.tap(startX + x * gridW, startY + y * gridH);
	}

	/** Only the finger going down (or up) on board point (x, y). */
	void press(int x, int y, int action) {
		RenderSurfaceView view = game.activity.findViewById(R.id.RenderSurfaceView_Main);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, view.convertSceneToViewX(startX + x * gridW),
				view.convertSceneToViewY(startY + y * gridH), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void play(int x, int y) {
		touch(x, y);
		tap(PUT);
	}

	/** Runs the clock while the computer thinks on its own thread (real time) until its answer is on the screen; the milliseconds it took. */
	long awaitComputer() throws InterruptedException {
		Entity marker = find("game/effect_turn.png");
		long start = System.currentTimeMillis();
		while (marker.getX() != 6) { // the think marker goes back to the player's side
			if (System.currentTimeMillis() - start > 6000) {
				fail("the computer did not answer");
			}
			Thread.sleep(20);
			game.idle(0.05);
		}
		return System.currentTimeMillis() - start;
	}

	/** Board stones as rows of '.', 'X' (black) and 'O' (white); the translucent preview stone is 'x' or 'o'. */
	String stones() {
		return grid(false);
	}

	/** Shown territory marks as rows of '.', 'X' (black) and 'O' (white). */
	String marks() {
		return grid(true);
	}

	char stone(int x, int y) {
		return stones().split("\n")[y].charAt(x);
	}

	private String grid(boolean marks) {
		int lines = gridW == 52 ? 9 : 19;
		char[][] rows = new char[lines][lines];
		for (char[] row : rows) {
			Arrays.fill(row, '.');
		}
		for (Entity e : find("game/board.png").getChildren()) {
			if (e.isVisible() && (marks ? e instanceof Rectangle : e instanceof TiledSprite)) {
				float off = marks ? 3 : 26;
				int x = Math.round((e.getX() + off - startX) / gridW);
				int y = Math.round((e.getY() + off - (startY - 155)) / gridH);
				boolean black = marks ? e.getRed() == 0 : ((TiledSprite) e).getCurrentTileIndex() == 0;
				rows[y][x] = e.getAlpha() < 1 ? (black ? 'x' : 'o') : black ? 'X' : 'O';
			}
		}
		StringBuilder sb = new StringBuilder();
		for (char[] row : rows) {
			sb.append(row).append('\n');
		}
		return sb.toString();
	}

	/** The board point the yellow cross lines meet at, "x,y", or "" when they are hidden. */
	String cross() {
		String at = "";
		for (Entity e : find("game/board.png").getChildren()) {
			if (e instanceof Line && e.isVisible() && ((Line) e).getLineWidth() == 3) {
				Line line = (Line) e;
				at = line.getY() == line.getY2() ? at + "," + Math.round((line.getY() - startY + 155) / gridH)
						: Math.round((line.getX() - startX) / gridW) + at;
			}
		}
		return at;
	}

	/** The first sprite showing that image, shown or not. */
	BaseSprite find(String path) {
		for (BaseSprite s : game.sprites(false)) {
			if (s.getTextureRegion().getPath().equals(path)) {
				return s;
			}
		}
		return null;
	}

	int tile(String path) {
		return game.tile(path);
	}

	/** The shown digit sprites with that image read left to right; tile 10 (point or comma) reads '.'. */
	String figure(String path) {
		List<BaseSprite> shown = new ArrayList<BaseSprite>();
		for (BaseSprite s : game.sprites(true)) {
			if (s.getTextureRegion().getPath().equals(path)) {
				shown.add(s);
			}
		}
		shown.sort(Comparator.comparingDouble(Entity::getX));
		StringBuilder sb = new StringBuilder();
		for (BaseSprite s : shown) {
			int t = ((TiledSprite) s).getCurrentTileIndex();
			sb.append(t == 10 ? '.' : (char) ('0' + t));
		}
		return sb.toString();
	}
}
