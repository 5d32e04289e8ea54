// Plain stand-in for the AndEngine (GLES1) API used by this project: a whole image on an atlas.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion extends BaseTextureRegion {
	public TextureRegion(final String pPath, final int pWidth, final int pHeight) {
		super(pPath, pWidth, pHeight);
	}

	public TextureRegion deepCopy() {
		return new TextureRegion(mPath, mWidth, mHeight);
	}
}
