// Plain stand-in for the AndEngine (GLES1) API used by this project: a sprite the size of its image.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends BaseSprite {
	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	@Override
	public TextureRegion getTextureRegion() {
		return (TextureRegion) mTextureRegion;
	}
}
