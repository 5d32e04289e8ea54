// Plain stand-in for the AndEngine (GLES1) API used by this project: the game's view; it draws nothing and turns touches into scene touches.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A touch in view pixels becomes a touch in scene coordinates: the view's width and height are
 * stretched over the camera (480x800 here). A view not laid out yet (size 0) maps 1:1.
 */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
	}

	public float convertViewToSceneX(final float pViewX) {
		final Camera camera = mEngine.getCamera();
		return getWidth() > 0 ? camera.getMinX() + pViewX * camera.getWidth() / getWidth() : pViewX;
	}

	public float convertViewToSceneY(final float pViewY) {
		final Camera camera = mEngine.getCamera();
		return getHeight() > 0 ? camera.getMinY() + pViewY * camera.getHeight() / getHeight() : pViewY;
	}

	public float convertSceneToViewX(final float pSceneX) {
		final Camera camera = mEngine.getCamera();
		return getWidth() > 0 ? (pSceneX - camera.getMinX()) * getWidth() / camera.getWidth() : pSceneX;
	}

	public float convertSceneToViewY(final float pSceneY) {
		final Camera camera = mEngine.getCamera();
		return getHeight() > 0 ? (pSceneY - camera.getMinY()) * getHeight() / camera.getHeight() : pSceneY;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (mEngine == null) {
			return false;
		}
		final float sceneX = convertViewToSceneX(pEvent.getX());
		final float sceneY = convertViewToSceneY(pEvent.getY());
		mEngine.onTouch(TouchEvent.obtain(sceneX, sceneY, pEvent.getActionMasked()));
		return true;
	}
}
