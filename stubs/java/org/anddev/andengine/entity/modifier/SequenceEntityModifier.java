// Plain stand-in for the AndEngine (GLES1) API used by this project: runs modifiers one after another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : mModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public boolean isFinished() {
		return mCurrent >= mModifiers.length;
	}

	/** Time left over when one modifier finishes goes on to the next. */
	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float left = pSecondsElapsed;
		while (mCurrent < mModifiers.length) {
			final IEntityModifier modifier = mModifiers[mCurrent];
			left -= modifier.onUpdate(left, pEntity);
			if (!modifier.isFinished()) {
				break;
			}
			mCurrent++;
			if (left <= 0) {
				break;
			}
		}
		return pSecondsElapsed - left;
	}
}
