// Plain stand-in for the AndEngine (GLES1) API used by this project: keeps which textures are loaded (nothing goes to a GPU).
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

public class TextureManager {
	private final ArrayList<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

	/** @return false if it was loaded already. */
	public boolean loadTexture(final ITexture pTexture) {
		if (mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		mTexturesLoaded.add(pTexture);
		return true;
	}

	/** @return false if it was not loaded. */
	public boolean unloadTexture(final ITexture pTexture) {
		return mTexturesLoaded.remove(pTexture);
	}
}
