// Plain stand-in for the AndEngine (GLES1) API used by this project: ticks the scene on the main Looper, passes touches to it; it draws nothing.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * While started, the engine posts itself on the main thread's Looper every TICK_MILLIS and
 * updates the scene shown (its update handlers, then its entities). The time passed to them is
 * read from SystemClock, so under Robolectric the clock drives it (ShadowLooper.idleFor).
 * Touches are taken only while started.
 */
public class Engine {
	public static final long TICK_MILLIS = 20;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - mLastTickMillis) / 1000f;
			mLastTickMillis = now;
			onUpdate(secondsElapsed);
			if (mRunning) {
				mHandler.postDelayed(this, TICK_MILLIS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void onLoadComplete(final Scene pScene) {
		setScene(pScene);
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	/** Nothing is registered on the engine itself (handlers go on the scene), so this does nothing. */
	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
	}

	/** One engine step; the tick calls it, and a test may call it to step by hand. */
	public void onUpdate(final float pSecondsElapsed) {
		final Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** A touch in scene coordinates (the RenderSurfaceView converts view pixels to these). */
	public boolean onTouch(final TouchEvent pTouchEvent) {
		if (!mRunning || mScene == null) {
			return false;
		}
		return mScene.onSceneTouchEvent(pTouchEvent);
	}
}
