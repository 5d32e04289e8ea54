// Plain stand-in for the AndEngine (GLES1) API used by this project: a scene's background colour.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
	}
}
