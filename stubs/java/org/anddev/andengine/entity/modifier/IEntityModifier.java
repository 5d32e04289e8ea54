// Plain stand-in for the AndEngine (GLES1) API used by this project: a change to an entity over time.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public interface IEntityModifier {
	/** @return the seconds of pSecondsElapsed used (less once it finishes). */
	float onUpdate(float pSecondsElapsed, Entity pEntity);

	boolean isFinished();

	float getDuration();
}
