/*
 * Shows a screen of twelve promoted games, loaded from the list that MoreManager.More_GetList()
 * returns, in a grid of four rows and three columns. onLoadResources must run first: it fetches
 * the list and loads one texture per entry, plus the background, button and overlay images.
 * onLoadScene then places the sprites and attaches touch listeners. Tapping a game posts
 * MSG_GAMECALL to the activity's handler with the entry's package string, and the more button
 * posts MSG_HOME. The close button, the start button and the back key all go to TitleScene.
 * Entries flagged as installed are dimmed and marked with an overlay.
 */
package com.evvolia.newbaduk_goo;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;

import com.evvolia.base.actMain;
import com.evvolia.base.actScene;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;

/**
 * A scene built on actScene, whose load and release hooks this class overrides, and which hides
 * the activity's ads while it is shown.
 */
public class MoreScene extends actScene {
	private BuildableBitmapTextureAtlas	mBackgroundTexture = null;
	private TextureRegion				mBackgroundTextureRegion = null;
	private Sprite						mBackgroundSprite = null;
	// "got it" overlay
	private BuildableBitmapTextureAtlas	mGotitTexture = null;
	private TextureRegion				mGotitTextureRegion = null;
	/**
	 * Indexed by grid slot, like the other twelve-element arrays; only slots whose entry has
	 * mExist == 1 get a sprite, and the rest stay null.
	 */
	private Sprite[]					mGotitSprite = new Sprite[12];
	// btnback (thumbnail)
	private BuildableBitmapTextureAtlas	mBtnbackTexture =null;
	private TextureRegion				mBtnbackTextureRegion = null;
	/**
	 * One backing frame per grid slot, all drawn from the single btnback texture.
	 */
	private Sprite[]					mBtnbackSprite = new Sprite[12];
	private BuildableBitmapTextureAtlas	mMorebtnTexture = null;
	private TextureRegion				mMorebtnTextureRegion = null;
	private Sprite						mMorebtnSprite = null;
	private BuildableBitmapTextureAtlas	mStartbtnTexture = null;
	private TextureRegion				mStartbtnTextureRegion = null;
	private Sprite						mStartbtnSprite = null;
	private BuildableBitmapTextureAtlas	mClosebtnTexture = null;
	private TextureRegion				mClosebtnTextureRegion = null;
	private Sprite						mClosebtnSprite = null;
	// game buttons
	private BuildableBitmapTextureAtlas[]	mGamebtnTexture = new BuildableBitmapTextureAtlas[12];
	private TextureRegion[]					mGamebtnTextureRegion = new TextureRegion[12];
	private Sprite[]						mGamebtnSprite = new Sprite[12];

	
	/**
	 * Slot i of the grid shows entry i, so this array must hold at least twelve non-null entries,
	 * or the loops and listeners throw.
	 */
	private MoreInfo[]	m_moreInfo = null;
		
	/**
	 * mAct must be a MobiBadukActivity, since the constructor and every listener cast it to reach
	 * mHandler and its message codes.
	 */
	public MoreScene(actMain act, Engine engine) {
		super(act, engine);

		// Sets the activity-wide banner flag and then asks the handler to hide all ads; the
		// message is handled asynchronously on the handler's thread.
		MobiBadukActivity.g_bBannerOn = true;

		Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_ALLAD_INVISIBLE);
		((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
	}

	@Override
	protected void onBackPressed() {
		super.onBackPressed();
		mScene.clearUpdateHandlers();		
		changeScene(new TitleScene(mAct, mEngine));
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Scene-level touches are not consumed; every button reacts only through its own area
		// listener.
		return false;
	}

	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		
	}

	@Override
	protected void onLoadComplete() {
		super.onLoadComplete();
	}

	@Override
	protected void onLoadResources() {
		// MoreManager instance
		MoreManager moreManger = MoreManager.More_GetInstance();
		
		// The list is read before the loop below, which takes mStrImgUrl from each of the first
		// twelve entries.
		m_moreInfo	= moreManger.More_GetList();

		mBackgroundTexture = (BuildableBitmapTextureAtlas) addTexture(512,1024);
		mBackgroundTextureRegion = addTextureRegion(mBackgroundTexture, "morebg.png");

		// start
		mStartbtnTexture = (BuildableBitmapTextureAtlas) addTexture(512,256);
		mStartbtnTextureRegion = addTextureRegion2(mStartbtnTexture, moreManger.mStrStartbtnfile);

		// btnback
		mBtnbackTexture = (BuildableBitmapTextureAtlas) addTexture(256,256);
		mBtnbackTextureRegion = addTextureRegion2(mBtnbackTexture, moreManger.mStrBtnbackfile);

		// morebtn
		mMorebtnTexture = (BuildableBitmapTextureAtlas) addTexture(256,256);
		mMorebtnTextureRegion = addTextureRegion2(mMorebtnTexture, moreManger.mStrMorebtnfile);
					
		// game buttons
		for(byte i=0; i<12; i++)
		{
			mGamebtnTexture[i] = (BuildableBitmapTextureAtlas) addTexture(256,256);
			mGamebtnTextureRegion[i] = addTextureRegion2(mGamebtnTexture[i], m_moreInfo[i].mStrImgUrl);
		}

		// got it
		mGotitTexture = (BuildableBitmapTextureAtlas) addTexture(256,64);
		mGotitTextureRegion = addTextureRegion2(mGotitTexture, moreManger.mStrGotitfile);

		// close btn
		mClosebtnTexture = (BuildableBitmapTextureAtlas) addTexture(64,64);
		mClosebtnTextureRegion = addTextureRegion(mClosebtnTexture, "close.png");
		
		super.onLoadResources();
	}

	@Override
	protected Scene onLoadScene() {
		// The listeners below call mScene.clearUpdateHandlers() when touched, so the field must
		// hold the scene returned here.
		mScene = super.onLoadScene();

		// Shared scale for the thumbnails, the frames, the overlays and the start and more
		// buttons; the background and the close button stay unscaled.
		final float thumbNailsize = 0.625f;
		
		// background
		mBackgroundSprite = addSprite(0, 0, mBackgroundTextureRegion);
		
		// close btn
		mClosebtnSprite = addSprite(480-mClosebtnTextureRegion.getWidth(), 0, mClosebtnTextureRegion,new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the release of a touch acts, but true is returned for every action, so down
				// and move events are consumed too and don't reach sprites beneath.
				switch(pSceneTouchEvent.getAction()){
				case MotionEvent.ACTION_UP:
					mScene.clearUpdateHandlers();
					changeScene(new TitleScene(mAct, mEngine));
					break;
				}
				return true;
			}
		});
		
		// start
		mStartbtnSprite = addSprite(124, 680,mStartbtnTextureRegion,new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
				case MotionEvent.ACTION_UP:
					mScene.clearUpdateHandlers();
					changeScene(new TitleScene(mAct, mEngine));
					break;
				}
				return true;
			}
		});
		mStartbtnSprite.setScale(thumbNailsize);

		// morebtn
		mMorebtnSprite = addSprite(-10, 680,mMorebtnTextureRegion,new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
				case MotionEvent.ACTION_UP:
					// Instead of changing scene, the more button hands MSG_HOME to the activity's
					// handler.
					Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_HOME);	
					((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
					break;
				}
				return true;
			}
		});
		mMorebtnSprite.setScale(thumbNailsize);
				
		// Slot 0 uses the loaded region itself; every other slot gets a deepCopy, so each sprite
		// has its own region object.
		mBtnbackSprite[0] = addSprite(9, 96, mBtnbackTextureRegion);			
		mBtnbackSprite[0].setScale(thumbNailsize);
		for(byte i=1; i<12; i++)
		{		
			// Column is i % 3 and row is i / 3, with a 140-pixel pitch; for example, i = 4 gives
			// column 1, row 1, at (9 + 140, 96 + 140) = (149, 236).
			mBtnbackSprite[i] = addSprite(9+(i%3)*140, 96+(i/3)*140, mBtnbackTextureRegion.deepCopy());			
			mBtnbackSprite[i].setScale(thumbNailsize);
		}
		
		// The game buttons are placed by hand at x 18, 158, 298 and y 100, 240, 380, 520, which is
		// the frame grid shifted by (9, 4); slot 4 at (158, 240) sits inside the frame at (149,
		// 236).
		mGamebtnSprite[0] = addSprite(18, 100, mGamebtnTextureRegion[0],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A touch other than release does nothing, but it is still reported as handled.
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				// The entry's package string travels under the key "cdn", which the activity's
				// MSG_GAMECALL handling is expected to read.
				data.putString("cdn", m_moreInfo[0].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[0].setScale(thumbNailsize);

		mGamebtnSprite[1] = addSprite(158, 100, mGamebtnTextureRegion[1],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[1].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[1].setScale(thumbNailsize);

		mGamebtnSprite[2] = addSprite(298, 100, mGamebtnTextureRegion[2],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[2].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[2].setScale(thumbNailsize);

		// The second row starts here, 140 pixels below the first.
		mGamebtnSprite[3] = addSprite(18, 240, mGamebtnTextureRegion[3],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[3].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[3].setScale(thumbNailsize);

		mGamebtnSprite[4] = addSprite(158, 240, mGamebtnTextureRegion[4],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[4].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[4].setScale(thumbNailsize);

		mGamebtnSprite[5] = addSprite(298, 240, mGamebtnTextureRegion[5],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[5].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[5].setScale(thumbNailsize);

		// The third row, at y = 380.
		mGamebtnSprite[6] = addSprite(18, 380, mGamebtnTextureRegion[6],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[6].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[6].setScale(thumbNailsize);

		mGamebtnSprite[7] = addSprite(158, 380, mGamebtnTextureRegion[7],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[7].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[7].setScale(thumbNailsize);

		mGamebtnSprite[8] = addSprite(298, 380, mGamebtnTextureRegion[8],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[8].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[8].setScale(thumbNailsize);

		// The fourth and last row, at y = 520; below it the start and more buttons sit at y = 680.
		mGamebtnSprite[9] = addSprite(18, 520, mGamebtnTextureRegion[9],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[9].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[9].setScale(thumbNailsize);

		mGamebtnSprite[10] = addSprite(158, 520, mGamebtnTextureRegion[10],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[10].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[10].setScale(thumbNailsize);

		// The last slot, row 3 column 2, which matches the highest index the loops read.
		mGamebtnSprite[11] = addSprite(298, 520, mGamebtnTextureRegion[11],new OnAreaTouchedistener(){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() != MotionEvent.ACTION_UP) return true;
				Bundle data = new Bundle();
				data.putString("cdn", m_moreInfo[11].mStrPackage);
				Message	msg = Message.obtain(((MobiBadukActivity)mAct).mHandler, MobiBadukActivity.MSG_GAMECALL);	
				msg.setData(data);
				((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
				return true;
			}
		});
		mGamebtnSprite[11].setScale(thumbNailsize);
		
		// dim installed games and mark them with the "got it" overlay
		boolean bFirst = true;
		for(byte i=0; i<12; i++)
		{
			// Only the value 1 counts as installed; any other value leaves the button at full
			// alpha with no overlay.
			if(m_moreInfo[i].mExist == 1)
			{
				// The dimmed button keeps its listener, so tapping an installed game still sends
				// MSG_GAMECALL.
				mGamebtnSprite[i].setAlpha(0.3f);
				if(bFirst == true)
				{
					bFirst = false;
					// The overlay sits 94 pixels below its frame's top: slot 4 gives (15 + 140,
					// 190 + 140) = (155, 330), under the frame at (149, 236).
					mGotitSprite[i] = addSprite(15+(i%3)*140, 190+(i/3)*140, mGotitTextureRegion);	
				}
				else
				{
					mGotitSprite[i] = addSprite(15+(i%3)*140, 190+(i/3)*140, mGotitTextureRegion.deepCopy());	
				}
				mGotitSprite[i].setScale(thumbNailsize);
			}
		}
		return mScene;
	}
	
	@Override
	protected void onRelease() {
		mBackgroundTexture = null;
		mBackgroundTextureRegion = null;
		mBackgroundSprite = null;
		
		// "got it" overlay
		mGotitTexture = null;
		mGotitTextureRegion = null;
		mGotitSprite = null;
				
		// btnback(thumbnail)
		mBtnbackTexture = null;
		mBtnbackTextureRegion = null;
		mBtnbackSprite = null;
		
		// morebtn
		mMorebtnTexture = null;
		mMorebtnTextureRegion = null;
		mMorebtnSprite = null;

		// startbtn
		mStartbtnTexture = null;
		mStartbtnTextureRegion = null;
		mStartbtnSprite = null;
		mClosebtnTexture = null;
		mClosebtnTextureRegion = null;
		mClosebtnSprite = null;

		// game buttons
		mGamebtnTexture = null;
		mGamebtnTextureRegion = null;
		mGamebtnSprite = null;
		
		// Only this scene's reference to the list is cleared.
		m_moreInfo = null;
		
		// The base class's release runs last, after this subclass's fields have been cleared.
		super.onRelease();		
	}
	
}
