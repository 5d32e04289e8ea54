// Plain stand-in for the AndEngine (GLES1) API used by this project: the root entity, with update handlers, touch areas and a touch listener.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A touch (scene coordinates) is offered to the touch areas, last registered first, whether
 * visible or not, to each whose bounds contain it, until one returns true; if none does, to the
 * IOnSceneTouchListener. Handler and area lists are walked over a copy, skipping those removed
 * meanwhile, so a callback may change scene or clear them.
 */
public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene() {
	}

	/** Nothing is drawn, so the background is not kept. */
	public void setBackground(final ColorBackground pBackground) {
	}

	// ---- update handlers

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	/** Runs the update handlers, then the entities (their modifiers). */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		super.onUpdate(pSecondsElapsed);
	}

	// ---- touch

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas.get(i);
			if (mTouchAreas.contains(touchArea) && touchArea.contains(x, y)) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		if (mOnSceneTouchListener != null) {
			return mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}
}
