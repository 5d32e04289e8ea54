// Plain stand-in for the AndEngine (GLES1) API used by this project: a touch in scene coordinates.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
	public static final int ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;

	private final float mX;
	private final float mY;
	private final int mAction;
	private final MotionEvent mMotionEvent;

	private TouchEvent(final float pX, final float pY, final int pAction, final MotionEvent pMotionEvent) {
		mX = pX;
		mY = pY;
		mAction = pAction;
		mMotionEvent = pMotionEvent;
	}

	public static TouchEvent obtain(final float pX, final float pY, final int pAction) {
		return new TouchEvent(pX, pY, pAction, null);
	}

	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final MotionEvent pMotionEvent) {
		return new TouchEvent(pX, pY, pAction, pMotionEvent);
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

	/** The view's MotionEvent this touch came from, or null when made by hand. */
	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}

	public boolean isActionDown() {
		return mAction == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return mAction == ACTION_UP;
	}

	public boolean isActionMove() {
		return mAction == ACTION_MOVE;
	}

	@Override
	public String toString() {
		return "TouchEvent[action=" + mAction + ", x=" + mX + ", y=" + mY + "]";
	}
}
