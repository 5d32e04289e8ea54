// Plain stand-in for the AndEngine (GLES1) API used by this project: base of the modifiers that last a fixed time.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mStarted;

	protected DurationEntityModifier(final float pDuration) {
		mDuration = pDuration;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public boolean isFinished() {
		return mStarted && mSecondsElapsed >= mDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (isFinished()) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onStart(pEntity);
		}
		final float left = mDuration - mSecondsElapsed;
		final float used;
		if (pSecondsElapsed >= left) {
			used = left;
			mSecondsElapsed = mDuration;
		} else {
			used = pSecondsElapsed;
			mSecondsElapsed += pSecondsElapsed;
		}
		onProgress(pEntity, mDuration > 0 ? mSecondsElapsed / mDuration : 1);
		return used;
	}

	protected void onStart(final Entity pEntity) {
	}

	/** @param pFraction 0..1 of the duration passed. */
	protected abstract void onProgress(Entity pEntity, float pFraction);
}
