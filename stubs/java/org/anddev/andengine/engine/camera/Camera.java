// Plain stand-in for the AndEngine (GLES1) API used by this project: the camera is only the scene area shown.
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mMinX;
	private final float mMinY;
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mMinX = pX;
		mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getMinX() {
		return mMinX;
	}

	public float getMinY() {
		return mMinY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
