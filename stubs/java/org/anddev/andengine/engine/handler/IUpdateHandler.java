// Plain stand-in for the AndEngine (GLES1) API used by this project: something run on every engine tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
