// Plain stand-in for the AndEngine (GLES1) API used by this project: an Activity that loads the engine, resources and scene, and runs the engine while resumed.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.entity.scene.Scene;

/**
 * onCreate: onLoadEngine(), onSetContentView(), onLoadResources(), onLoadScene(), the engine
 * shows that scene, onLoadComplete(). onResume starts the engine (onResumeGame), onPause stops
 * it (onPauseGame).
 */
public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		if (mEngine.getEngineOptions().getScreenOrientation() == ScreenOrientation.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		onSetContentView();
		onLoadResources();
		final Scene scene = onLoadScene();
		mEngine.onLoadComplete(scene);
		onLoadComplete();
	}

	protected abstract void onSetContentView();

	@Override
	protected void onResume() {
		super.onResume();
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mEngine != null) {
			mEngine.stop();
		}
	}

	public void onResumeGame() {
		mEngine.start();
	}

	public void onPauseGame() {
		mEngine.stop();
	}
}
