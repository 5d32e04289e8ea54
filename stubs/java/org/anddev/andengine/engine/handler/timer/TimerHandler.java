// Plain stand-in for the AndEngine (GLES1) API used by this project: a one-shot or repeating timer driven by engine ticks.
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * One-shot: calls back once when the time has passed, then stays quiet. Repeating
 * (autoReset): calls back at most once per tick and carries the surplus time over to the next one.
 */
public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mTimerSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mAutoReset) {
			mTimerSecondsElapsed += pSecondsElapsed;
			if (mTimerSecondsElapsed >= mTimerSeconds) {
				mTimerSecondsElapsed = mTimerSeconds > 0 ? mTimerSecondsElapsed - mTimerSeconds : 0;
				mTimerCallback.onTimePassed(this);
			}
		} else if (!mTimerCallbackTriggered) {
			mTimerSecondsElapsed += pSecondsElapsed;
			if (mTimerSecondsElapsed >= mTimerSeconds) {
				mTimerCallbackTriggered = true;
				mTimerCallback.onTimePassed(this);
			}
		}
	}
}
