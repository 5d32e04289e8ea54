package com.evvolia.base;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Base activity of the game: makes a 480x800 portrait engine, shows firstScene() and keeps the
 * current actScene. The back key and user messages go to the current scene, and scenes move on
 * with changeScene.
 */
public abstract class actMain extends LayoutGameActivity
{
	public static final int CAMERA_WIDTH	= 480;
	public static final int CAMERA_HEIGHT	= 800;

	protected Camera	mCamera = null;
	protected actScene	mCurScene = null;

	/** The scene shown first. */
	protected abstract actScene firstScene();

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	/** Resources the whole game shares, loaded once before the first scene. */
	protected abstract void onLoadGlobalResources();

	/** Releases what onLoadGlobalResources loaded. */
	protected abstract void onLoadGlobalRelease();

	@Override
	public Engine onLoadEngine()
	{
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT, mCamera));
	}

	@Override
	public void onLoadResources()
	{
		onLoadGlobalResources();
	}

	@Override
	public Scene onLoadScene()
	{
		mCurScene = firstScene();
		mCurScene.onLoadResources();
		return mCurScene.onLoadScene();
	}

	@Override
	public void onLoadComplete()
	{
		if(mCurScene != null)
			mCurScene.onLoadComplete();
	}

	/** The scene shown now. */
	public actScene getCurScene()
	{
		return mCurScene;
	}

	/**
	 * The old scene is released, then the new one loads its resources, makes its Scene, is shown
	 * by the engine and is told it is complete.
	 */
	public void changeScene(actScene pNextScene)
	{
		actScene oldScene = mCurScene;
		if(oldScene != null)
			oldScene.onRelease();

		mCurScene = pNextScene;
		pNextScene.onLoadResources();
		Scene scene = pNextScene.onLoadScene();
		mEngine.setScene(scene);
		pNextScene.onLoadComplete();
	}

	/** The back key goes to the current scene; the activity itself does not finish on it. */
	@Override
	public void onBackPressed()
	{
		if(mCurScene != null)
			mCurScene.onBackPressed();
	}

	/** A message for the current scene (e.g. after a purchase). */
	public void onUserMessage(int msg)
	{
		if(mCurScene != null)
			mCurScene.onUserMessage(msg);
	}

	@Override
	protected void onDestroy()
	{
		if(mCurScene != null)
		{
			mCurScene.onRelease();
			mCurScene = null;
		}
		onLoadGlobalRelease();
		super.onDestroy();
	}
}
