// Plain stand-in for the AndEngine (GLES1) API used by this project: waits its duration, changing nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onProgress(final Entity pEntity, final float pFraction) {
	}
}
