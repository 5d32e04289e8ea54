// Plain stand-in for the AndEngine (GLES1) API used by this project: an atlas; the regions made on it are not kept (nothing is packed).
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.ITexture;

public class BuildableBitmapTextureAtlas implements ITexture {
	public BuildableBitmapTextureAtlas(final int pWidth, final int pHeight) {
	}
}
