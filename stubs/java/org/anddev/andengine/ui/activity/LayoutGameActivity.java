// Plain stand-in for the AndEngine (GLES1) API used by this project: a BaseGameActivity whose RenderSurfaceView comes from a layout.
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends BaseGameActivity {
	protected RenderSurfaceView mRenderSurfaceView;

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		mRenderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
		mRenderSurfaceView.setRenderer(mEngine);
	}
}
