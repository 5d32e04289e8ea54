// Plain stand-in for the AndEngine (GLES1) API used by this project: a line from (x1,y1) to (x2,y2).
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
	private float mLineWidth;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
		this(pX1, pY1, pX2, pY2, 1);
	}

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
		mLineWidth = pLineWidth;
	}

	public float getY2() {
		return mY + mHeight;
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
		mX = pX1;
		mY = pY1;
		mWidth = pX2 - pX1;
		mHeight = pY2 - pY1;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(final float pLineWidth) {
		mLineWidth = pLineWidth;
	}

	/** A line has no area to touch. */
	@Override
	public boolean contains(final float pX, final float pY) {
		return false;
	}
}
