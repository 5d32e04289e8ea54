// Plain stand-in for the AndEngine (GLES1) API used by this project: makes regions from an asset or a file, sized as the real image.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The size of a region is read from the image itself (BitmapFactory, bounds only). An image that
 * cannot be read is an error: IllegalArgumentException naming the path.
 */
public final class BitmapTextureAtlasTextureRegionFactory {
	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath) {
		final int[] size = readAssetSize(pContext, pAssetPath);
		return new TextureRegion(pAssetPath, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		final int[] size = readAssetSize(pContext, pAssetPath);
		return new TiledTextureRegion(pAssetPath, size[0], size[1], pTileColumns, pTileRows);
	}

	/** For an image on disk (e.g. a downloaded one); the region's path is the file path. */
	public static TextureRegion createFromFile(final BuildableBitmapTextureAtlas pAtlas, final String pFilePath) {
		final int[] size;
		try {
			final InputStream in = new FileInputStream(pFilePath);
			try {
				size = readSize(in, pFilePath);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("cannot read image file: " + pFilePath, e);
		}
		return new TextureRegion(pFilePath, size[0], size[1]);
	}

	private static int[] readAssetSize(final Context pContext, final String pAssetPath) {
		try {
			final InputStream in = pContext.getAssets().open(pAssetPath);
			try {
				return readSize(in, pAssetPath);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("cannot read image asset: " + pAssetPath, e);
		}
	}

	private static int[] readSize(final InputStream pInputStream, final String pPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(pInputStream, null, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("not a readable image: " + pPath);
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
