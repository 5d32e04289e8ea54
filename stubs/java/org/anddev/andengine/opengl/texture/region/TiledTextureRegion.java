// Plain stand-in for the AndEngine (GLES1) API used by this project: an image cut into columns x rows tiles, with a current tile.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/** Tiles are numbered row by row from the top-left. The current tile index lives here. */
public class TiledTextureRegion extends BaseTextureRegion {
	private final int mTileColumns;
	private final int mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final ITexture pTexture, final String pPath, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pPath, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileColumns() {
		return mTileColumns;
	}

	public int getTileRows() {
		return mTileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	public int getTileWidth() {
		return mWidth / mTileColumns;
	}

	public int getTileHeight() {
		return mHeight / mTileRows;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	/** A region of the same image with its own current tile (starting at this one's). */
	@Override
	public TiledTextureRegion deepCopy() {
		final TiledTextureRegion copy = new TiledTextureRegion(mTexture, mPath, mWidth, mHeight, mTileColumns, mTileRows);
		copy.mCurrentTileIndex = mCurrentTileIndex;
		return copy;
	}
}
