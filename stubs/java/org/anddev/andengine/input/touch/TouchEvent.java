// Plain stand-in for the AndEngine (GLES1) API used by this project: a touch in scene coordinates.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/**
 * Immutable scene touch; obtain() always allocates, whereas AndEngine recycles events from a pool.
 */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final float mX;
	private final float mY;
	private final int mAction;

	private TouchEvent(final float pX, final float pY, final int pAction) {
		mX = pX;
		mY = pY;
		mAction = pAction;
	}

	public static TouchEvent obtain(final float pX, final float pY, final int pAction) {
		return new TouchEvent(pX, pY, pAction);
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getAction() {
		return mAction;
	}

	@Override
	public String toString() {
		return "TouchEvent[action=" + mAction + ", x=" + mX + ", y=" + mY + "]";
	}
}
