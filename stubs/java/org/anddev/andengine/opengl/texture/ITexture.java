// Plain stand-in for the AndEngine (GLES1) API used by this project: a texture the TextureManager can load.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
}
