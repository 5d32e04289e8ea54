// Plain stand-in for the AndEngine (GLES1) API used by this project: a scene's background colour.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}
}
