// Plain stand-in for the AndEngine (GLES1) API used by this project: an image cut into columns x rows tiles, with a current tile.
package org.anddev.andengine.opengl.texture.region;

/** Tiles are numbered row by row from the top-left. The current tile index lives here. */
public class TiledTextureRegion extends BaseTextureRegion {
	private final int mTileColumns;
	private final int mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final String pPath, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pPath, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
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
	public TiledTextureRegion deepCopy() {
		final TiledTextureRegion copy = new TiledTextureRegion(mPath, mWidth, mHeight, mTileColumns, mTileRows);
		copy.mCurrentTileIndex = mCurrentTileIndex;
		return copy;
	}
}
