// Plain stand-in for the AndEngine (GLES1) API used by this project: fades an entity's alpha linearly.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier extends DurationEntityModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onStart(final Entity pEntity) {
		pEntity.setAlpha(mFromAlpha);
	}

	@Override
	protected void onProgress(final Entity pEntity, final float pFraction) {
		pEntity.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * pFraction);
	}
}
