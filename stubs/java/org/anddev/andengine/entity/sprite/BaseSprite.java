// Plain stand-in for the AndEngine (GLES1) API used by this project: a shape showing (part of) an image.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public abstract class BaseSprite extends Shape {
	protected final BaseTextureRegion mTextureRegion;

	public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight, final BaseTextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		mTextureRegion = pTextureRegion;
	}

	/** The region shown; its getPath() names the image (an asset path or a file path). */
	public BaseTextureRegion getTextureRegion() {
		return mTextureRegion;
	}
}
