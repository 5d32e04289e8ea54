// Plain stand-in for the AndEngine (GLES1) API used by this project: an entity with a size that can be a touch area.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth;
	protected float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	@Override
	public float getCenterX() {
		return mWidth / 2;
	}

	@Override
	public float getCenterY() {
		return mHeight / 2;
	}

	/** Nothing is drawn, so this does nothing. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** Whether a scene point lies on the shape as shown (after its own and its parents' moves). */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < mWidth && local[1] >= 0 && local[1] < mHeight;
	}

	/** Override to react when registered as a touch area; true consumes the touch. */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
