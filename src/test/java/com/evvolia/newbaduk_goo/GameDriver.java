package com.evvolia.newbaduk_goo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evvolia.base.actScene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives MobiBadukActivity as a player does: touches at scene coordinates, the back key, the clock. */
class GameDriver {
	final ActivityController<MobiBadukActivity> controller;
	final MobiBadukActivity activity;

	private GameDriver(ActivityController<MobiBadukActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts the activity; the statics an earlier start left (that onCreate does not set) are put back first, as a new process would. */
	static GameDriver start() {
		CrossManager.Cross_Close();
		MoreManager.More_Close();
		MobiBadukActivity.mHeartTime = 0;
		MobiBadukActivity.mSound = 1;
		return new GameDriver(Robolectric.buildActivity(MobiBadukActivity.class).setup());
	}

	/** Starts the activity and runs the clock past the logo. */
	static GameDriver startPastLogo() {
		GameDriver driver = start();
		driver.idle(3.6);
		return driver;
	}

	/** Waits in real time (up to 10 s) until both promotion lists and their images are downloaded. */
	static void awaitPromoDownloads() throws InterruptedException {
		for (int i = 0; !(CrossManager.Cross_GetInstance().mbDowndone && MoreManager.More_GetInstance().mbDowndone); i++) {
			if (i == 200) throw new IllegalStateException("promotion lists not downloaded");
			Thread.sleep(50);
		}
	}

	void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	actScene scene() {
		return activity.getCurScene();
	}

	/** A touch down and up at scene coordinates, through the game's view. */
	void tap(float x, float y) {
		RenderSurfaceView view = activity.findViewById(R.id.RenderSurfaceView_Main);
		float vx = view.convertSceneToViewX(x);
		float vy = view.convertSceneToViewY(y);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, vx, vy, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		idle(0.05);
	}

	void back() {
		activity.onBackPressed();
		idle(0.05);
	}

	/** The sprites of the scene shown, sprites' children too, in drawing order; with shownOnly, those shown. */
	List<BaseSprite> sprites(boolean shownOnly) {
		List<BaseSprite> sprites = new ArrayList<BaseSprite>();
		collect(scene().getScene(), shownOnly, sprites);
		return sprites;
	}

	/** Image paths of the shown sprites, in drawing order. */
	List<String> shownImages() {
		List<String> paths = new ArrayList<String>();
		for (BaseSprite sprite : sprites(true)) {
			paths.add(sprite.getTextureRegion().getPath());
		}
		return paths;
	}

	boolean shows(String path) {
		return shownImages().contains(path);
	}

	/** The tile of the first shown tiled sprite with that image, -1 if none is shown. */
	int tile(String path) {
		for (BaseSprite sprite : sprites(true)) {
			if (sprite instanceof TiledSprite && sprite.getTextureRegion().getPath().equals(path)) {
				return ((TiledSprite) sprite).getCurrentTileIndex();
			}
		}
		return -1;
	}

	private static void collect(Entity entity, boolean shownOnly, List<BaseSprite> sprites) {
		for (Entity child : entity.getChildren()) {
			if (shownOnly && !child.isVisible()) {
				continue;
			}
			if (child instanceof BaseSprite) {
				sprites.add((BaseSprite) child);
			}
			collect(child, shownOnly, sprites);
		}
	}
}
