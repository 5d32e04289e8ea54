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

	/** Starts the activity; the promotion managers of an earlier start are dropped first, as a new process would. */
	static GameDriver start() {
		CrossManager.Cross_Close();
		MoreManager.More_Close();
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

	/** Image paths of the visible sprites of the scene shown, in drawing order. */
	List<String> shownImages() {
		List<String> paths = new ArrayList<String>();
		collect(scene().getScene(), paths);
		return paths;
	}

	boolean shows(String path) {
		return shownImages().contains(path);
	}

	private static void collect(Entity entity, List<String> paths) {
		for (Entity child : entity.getChildren()) {
			if (child.isVisible()) {
				if (child instanceof BaseSprite) {
					paths.add(((BaseSprite) child).getTextureRegion().getPath());
				}
				collect(child, paths);
			}
		}
	}
}
