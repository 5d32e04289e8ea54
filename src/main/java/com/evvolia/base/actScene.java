package com.evvolia.base;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * Base of every scene. A scene adds its atlases and regions in onLoadResources() and calls
 * super.onLoadResources() last (it loads every atlas added so far); it makes its Scene with
 * super.onLoadScene() and adds sprites to it; onRelease() undoes what the scene added.
 */
public abstract class actScene implements Scene.IOnSceneTouchListener, IAccelerometerListener
{
	/** Touch handler of a sprite made with addSprite/addTiledSprite; true consumes the touch. */
	public interface OnAreaTouchedistener
	{
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	protected actMain	mAct	= null;
	protected Engine	mEngine	= null;
	protected Scene		mScene	= null;

	private final ArrayList<BuildableBitmapTextureAtlas>	mTextures	= new ArrayList<BuildableBitmapTextureAtlas>();
	private final ArrayList<Entity>						mEntities	= new ArrayList<Entity>();
	private SoundPool	mSoundPool	= null;

	public actScene(actMain pAct, Engine pEngine)
	{
		mAct = pAct;
		mEngine = pEngine;
	}

	public Scene getScene()
	{
		return mScene;
	}

	//////////////////////////////////////////////////////////////////////////////////
	// hooks

	/** Loads every atlas added so far; subclasses add theirs first, then call this. */
	protected void onLoadResources()
	{
		for(BuildableBitmapTextureAtlas texture : mTextures)
			mEngine.getTextureManager().loadTexture(texture);
	}

	/** Makes the Scene, with this as its touch listener. */
	protected Scene onLoadScene()
	{
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
		return mScene;
	}

	protected void onLoadComplete()
	{
	}

	/** Stops the scene's handlers and touch areas, detaches what it added, unloads its atlases and sounds. */
	protected void onRelease()
	{
		if(mScene != null)
		{
			mScene.clearUpdateHandlers();
			mScene.clearTouchAreas();
		}
		for(Entity entity : mEntities)
		{
			if(entity.getParent() != null)
				entity.getParent().detachChild(entity);
		}
		mEntities.clear();
		if(mScene != null)
			mScene.detachChildren();

		for(BuildableBitmapTextureAtlas texture : mTextures)
			mEngine.getTextureManager().unloadTexture(texture);
		mTextures.clear();

		if(mSoundPool != null)
		{
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	protected void onBackPressed()
	{
	}

	protected void onUserMessage(int msg)
	{
	}

	protected void changeScene(actScene pNextScene)
	{
		mAct.changeScene(pNextScene);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// textures

	/** A new atlas of that size; it is loaded by onLoadResources. */
	protected ITexture addTexture(int pWidth, int pHeight)
	{
		BuildableBitmapTextureAtlas texture = new BuildableBitmapTextureAtlas(pWidth, pHeight);
		mTextures.add(texture);
		return texture;
	}

	/** An image from the assets. */
	protected TextureRegion addTextureRegion(BuildableBitmapTextureAtlas pTexture, String pAssetPath)
	{
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, mAct, pAssetPath);
	}

	/** An image from the assets cut into pColumns x pRows tiles. */
	protected TiledTextureRegion addTextureRegion(BuildableBitmapTextureAtlas pTexture, String pAssetPath, int pColumns, int pRows)
	{
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, mAct, pAssetPath, pColumns, pRows);
	}

	/** An image file on disk (a downloaded one). */
	protected TextureRegion addTextureRegion2(BuildableBitmapTextureAtlas pTexture, String pFilePath)
	{
		return BitmapTextureAtlasTextureRegionFactory.createFromFile(pTexture, pFilePath);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// sprites

	protected Sprite addSprite(float pX, float pY, TextureRegion pTextureRegion)
	{
		return place(mScene, new Sprite(pX, pY, pTextureRegion));
	}

	/** A sprite on the scene that is also a touch area handled by pListener. */
	protected Sprite addSprite(float pX, float pY, TextureRegion pTextureRegion, final OnAreaTouchedistener pListener)
	{
		return touchArea(place(mScene, new Sprite(pX, pY, pTextureRegion)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				return pListener.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}));
	}

	/** A sprite attached to pParent, placed in pParent's coordinates. */
	protected Sprite addSprite(Entity pParent, float pX, float pY, TextureRegion pTextureRegion)
	{
		return place(pParent, new Sprite(pX, pY, pTextureRegion));
	}

	protected TiledSprite addTiledSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion)
	{
		return place(mScene, new TiledSprite(pX, pY, pTiledTextureRegion));
	}

	/** A tiled sprite on the scene that is also a touch area handled by pListener. */
	protected TiledSprite addTiledSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, final OnAreaTouchedistener pListener)
	{
		return touchArea(place(mScene, new TiledSprite(pX, pY, pTiledTextureRegion)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				return pListener.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}));
	}

	/** A tiled sprite attached to pParent, placed in pParent's coordinates. */
	protected TiledSprite addTiledSprite(Entity pParent, float pX, float pY, TiledTextureRegion pTiledTextureRegion)
	{
		return place(pParent, new TiledSprite(pX, pY, pTiledTextureRegion));
	}

	/** Attaches pEntity to pParent and counts it as this scene's, so onRelease detaches it. */
	private <T extends Entity> T place(Entity pParent, T pEntity)
	{
		pParent.attachChild(pEntity);
		mEntities.add(pEntity);
		return pEntity;
	}

	private <T extends Shape> T touchArea(T pShape)
	{
		mScene.registerTouchArea(pShape);
		return pShape;
	}

	/**
	 * Counts an entity the scene made and attached itself (it attaches it, before or after) as
	 * this scene's, so onRelease detaches it. It does not attach it.
	 */
	protected void addEntites(Entity pEntity)
	{
		mEntities.add(pEntity);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// sounds

	/** Loads a sound from the assets; the id is for playSound. */
	protected int addSound(String pAssetPath)
	{
		if(mSoundPool == null)
			mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();

		AssetFileDescriptor afd = null;
		try
		{
			afd = mAct.getAssets().openFd(pAssetPath);
			return mSoundPool.load(afd, 1);
		}
		catch(IOException e)
		{
			throw new IllegalArgumentException("cannot read sound asset: " + pAssetPath, e);
		}
		finally
		{
			if(afd != null)
			{
				try
				{
					afd.close();
				}
				catch(Exception e)
				{
				}
			}
		}
	}

	protected void playSound(int pSoundID)
	{
		if(mSoundPool != null)
			mSoundPool.play(pSoundID, 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
