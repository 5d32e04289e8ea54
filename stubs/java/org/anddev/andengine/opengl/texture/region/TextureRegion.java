// Plain stand-in for the AndEngine (GLES1) API used by this project: a whole image on an atlas.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {
	public TextureRegion(final ITexture pTexture, final String pPath, final int pWidth, final int pHeight) {
		super(pTexture, pPath, pWidth, pHeight);
	}

	@Override
	public TextureRegion deepCopy() {
		return new TextureRegion(mTexture, mPath, mWidth, mHeight);
	}
}
