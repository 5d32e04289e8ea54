// Plain stand-in for the AndEngine (GLES1) API used by this project: an image placed on a texture atlas.
package org.anddev.andengine.opengl.texture.region;

public abstract class BaseTextureRegion {
	protected final String mPath;
	protected final int mWidth;
	protected final int mHeight;

	protected BaseTextureRegion(final String pPath, final int pWidth, final int pHeight) {
		mPath = pPath;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** Where the image came from: the asset path (e.g. "main/bg_main.png") or, for a file, its path. */
	public String getPath() {
		return mPath;
	}

	/** Width of the whole image (for a tiled region, all its tiles). */
	public int getWidth() {
		return mWidth;
	}

	/** Height of the whole image (for a tiled region, all its tiles). */
	public int getHeight() {
		return mHeight;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + mPath + ", " + mWidth + "x" + mHeight + "]";
	}
}
