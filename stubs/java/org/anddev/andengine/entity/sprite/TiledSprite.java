// Plain stand-in for the AndEngine (GLES1) API used by this project: a sprite the size of one tile, showing its region's current tile.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The current tile index is kept on the TiledTextureRegion, not on the sprite: sprites sharing
 * one region show the same tile, so each sprite that needs its own takes a deepCopy() of it.
 */
public class TiledSprite extends BaseSprite {
	public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) mTextureRegion;
	}

	public int getCurrentTileIndex() {
		return getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}
}
