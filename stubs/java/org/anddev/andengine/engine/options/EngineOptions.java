// Plain stand-in for the AndEngine (GLES1) API used by this project: what the engine is created with.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;

public class EngineOptions {
	public enum ScreenOrientation {
		LANDSCAPE,
		PORTRAIT
	}

	private final ScreenOrientation mScreenOrientation;
	private final Camera mCamera;

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final Camera pCamera) {
		mScreenOrientation = pScreenOrientation;
		mCamera = pCamera;
	}

	public ScreenOrientation getScreenOrientation() {
		return mScreenOrientation;
	}

	public Camera getCamera() {
		return mCamera;
	}
}
