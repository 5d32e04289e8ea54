// Plain stand-in for the AndEngine (GLES1) API used by this project: called when a TimerHandler's time has passed.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
