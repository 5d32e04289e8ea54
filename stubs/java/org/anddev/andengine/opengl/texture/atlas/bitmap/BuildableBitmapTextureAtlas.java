// Plain stand-in for the AndEngine (GLES1) API used by this project: an atlas that holds the regions made on it (nothing is packed).
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public class BuildableBitmapTextureAtlas implements ITexture {
	private final int mWidth;
	private final int mHeight;
	private final ArrayList<BaseTextureRegion> mTextureRegions = new ArrayList<BaseTextureRegion>();

	public BuildableBitmapTextureAtlas(final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	void addTextureRegion(final BaseTextureRegion pTextureRegion) {
		mTextureRegions.add(pTextureRegion);
	}

	public List<BaseTextureRegion> getTextureRegions() {
		return Collections.unmodifiableList(mTextureRegions);
	}
}
