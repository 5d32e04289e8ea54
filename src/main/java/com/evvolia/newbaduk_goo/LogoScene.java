/*
 * Shows a logo on a white background, fades it in and out, then switches to MoreScene or
 * TitleScene. onLoadResources adds the logo region before onLoadScene reads its size. A 3.5 second
 * timer registered on the scene matches the length of the sprite's fade sequence, so the scene
 * switch comes once the logo has faded out. Touch and accelerometer input are ignored while it
 * runs.
 */
package com.evvolia.newbaduk_goo;

import com.evvolia.base.actMain;
import com.evvolia.base.actScene;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;

public class LogoScene extends actScene
{
	private BuildableBitmapTextureAtlas mLogoTexture = null;
	private TextureRegion mLogoTextureRegion = null;
	private Sprite mLogoSprite = null;

	public LogoScene(actMain mAct,Engine mEngine)
	{
		super(mAct,mEngine);
	}

	@Override
	protected void onLoadComplete()
	{
		super.onLoadComplete();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene,TouchEvent pSceneTouchEvent)
	{
		return(false);
	}

	@Override
	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData)
	{
	}

	@Override
	protected void onLoadResources()
	{
		mLogoTexture = (BuildableBitmapTextureAtlas)addTexture(256,128);
		// The region is added here so onLoadScene can size and place the sprite from it.
		mLogoTextureRegion = addTextureRegion(mLogoTexture,"logo.png");
		
		super.onLoadResources();
	}
	
	@Override
	protected Scene onLoadScene()
	{
		mScene = super.onLoadScene();

		mScene.setBackground(new ColorBackground(1.0f, 1.0f, 1.0f));
		
		// Centers the sprite in a 480 by 800 area; a region 200 wide gives x = (480 - 200) / 2 =
		// 140.
		mLogoSprite = addSprite((480 - mLogoTextureRegion.getWidth())/2, 
								(800 - mLogoTextureRegion.getHeight())/2, mLogoTextureRegion);
		
		// Starts fully transparent so nothing shows during the initial delay.
		mLogoSprite.setAlpha(0.0f);
		mLogoSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mLogoSprite.setScale(1.5f);
		
		// A 0.5 s delay, a 1.5 s fade to opaque and a 1.5 s fade back out add up to 3.5 s, the
		// same length as the timer below.
		IEntityModifier modifier = new SequenceEntityModifier(
			  new DelayModifier(0.5f),
			  new AlphaModifier(1.5f, 0.0f, 1.0f),
			  new AlphaModifier(1.5f, 1.0f, 0.0f)
			  );
		
		mLogoSprite.registerEntityModifier(modifier);
		mScene.registerUpdateHandler(new TimerHandler(3.5f, new ITimerCallback() 
        {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				
				boolean bMoreScene = false;
				Random rand;
				MoreManager moreManger;
				rand = new Random(System.currentTimeMillis());
				
				moreManger = MoreManager.More_GetInstance();
				
				// The draw yields 1 to 100, so with mRate 30 MoreScene is chosen when the draw is
				// 30 or less, about three times in ten, and only once mbDowndone is set.
				if (moreManger.mbDowndone
					&& (Math.abs(rand.nextInt()%100)+1) <= moreManger.mRate)
				{
					bMoreScene = true;
					
					CrossManager crossManager = CrossManager.Cross_GetInstance();
		 			crossManager.Cross_setfirst();
					
					changeScene(new MoreScene(mAct,mEngine));
				}
				
				// Falls back to TitleScene, turning the banner flag on first, when the download
				// flag is unset or the draw exceeds mRate.
				if(!bMoreScene)
				{
		 			MobiBadukActivity.g_bBannerOn = true;
					changeScene(new TitleScene(mAct,mEngine));
				}
			}
        }));	
		
		return(mScene);
	}
	
	@Override
	protected void onRelease()
	{
		mLogoTexture = null;
		mLogoTextureRegion = null;
		mLogoSprite = null;
		
		super.onRelease();
	}
}
