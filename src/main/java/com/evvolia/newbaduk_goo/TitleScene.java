/*
 * Builds and runs the game's title menu on an AndEngine scene, covering the help pages, the gold
 * shop, the exit popup, the resume-or-new-game popup and a queue of cross-promotion popups.
 * onLoadResources allocates every texture atlas and region, and onLoadScene then turns those
 * regions into sprites with touch handlers, so the two must run in that order. Every overlay is
 * built once and then shown or hidden with setVisible, so each touch handler checks visibility
 * itself before it reacts. The main buttons also ignore touches while a popup, a dialog or an
 * unfinished cross-promotion popup is on screen. Messages posted to the activity's handler drive
 * the ads, the purchases, the more screen and resuming a game.
 */
package com.evvolia.newbaduk_goo;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvolia.base.actMain;
import com.evvolia.base.actScene;

import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;

public class TitleScene extends actScene {
	/**
	 * Keys for the analytics trackers that getTracker caches; this class only ever asks for
	 * APP_TRACKER.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Trackers created so far, filled lazily by getTracker, so a key maps to the same Tracker for
	 * the life of this scene object.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Returns the tracker for a key and creates it on the first request. APP_TRACKER is built from
	 * PROPERTY_ID, GLOBAL_TRACKER from the global_tracker XML resource, and any other key from the
	 * ecommerce_tracker resource. The method is synchronized so two threads asking for the same
	 * key cannot each create a tracker with one of them lost.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(mAct);
			Tracker tracker;
			if (trackerId == TrackerName.APP_TRACKER) {
				tracker = analytics.newTracker(PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				tracker = analytics.newTracker(R.xml.global_tracker);
			} else {
				tracker = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			mTrackers.put(trackerId, tracker);
		}
		return mTrackers.get(trackerId);
	}
	/**
	 * Each visual element keeps three references: the atlas allocated in onLoadResources, the
	 * region loaded into it, and the sprite made from that region in onLoadScene; onRelease clears
	 * all three.
	 */
	private BuildableBitmapTextureAtlas mBackgroundTexture = null;
	private TextureRegion mBackgroundTextureRegion = null;
	private Sprite mBackgroundSprite = null;

	private BuildableBitmapTextureAtlas mTitleTexture = null;
	private TextureRegion mTitleTextureRegion = null;
	private Sprite mTitleSprite = null;

	private BuildableBitmapTextureAtlas mDlgTexture = null;
	private TextureRegion mDlgTextureRegion = null;
	private Sprite mDlgSprite = null;

	/**
	 * Seven help page slots. Indexes 0 to 5 exist in both languages and index 6 only in Korean. In
	 * English slot 6 stays null, so the loops that walk the pages skip null entries.
	 */
	private BuildableBitmapTextureAtlas[] mHelpTxtTexture = new BuildableBitmapTextureAtlas[7];
	private TextureRegion[] mHelpTxtTextureRegion = new TextureRegion[7];
	private Sprite[] mHelpTxtSprite = new Sprite[7];

	private BuildableBitmapTextureAtlas mHelpNumTexture = null;
	private TiledTextureRegion mHelpNumTextureRegion = null;
	/**
	 * Two digit sprites on the help dialog: [0] shows the current page number and [1] shows the
	 * page count.
	 */
	private TiledSprite[] mHelpNumSprite = new TiledSprite[2];

	private BuildableBitmapTextureAtlas mPopupTexture = null;
	private TextureRegion mPopupTextureRegion = null;
	private Sprite mPopupSprite = null;

	private BuildableBitmapTextureAtlas mGoldShopTexture = null;
	private TextureRegion mGoldShopTextureRegion = null;
	private Sprite mGoldShopSprite = null;

	private BuildableBitmapTextureAtlas mDlgExitTxtTexture = null;
	private TextureRegion mDlgExitTxtTextureRegion = null;
	private Sprite mDlgExitTxtSprite = null;

	private BuildableBitmapTextureAtlas mContinueTxtTexture = null;
	private TextureRegion mContinueTxtTextureRegion = null;
	private Sprite mContinueTxtSprite = null;

	private BuildableBitmapTextureAtlas mGoldMarkTexture = null;
	private TextureRegion mGoldMarkTextureRegion = null;
	private Sprite mGoldMarkSprite = null;
	/**
	 * Digit and separator sprites for the gold total drawn by viewCommaNumber. Seven slots hold
	 * the largest value ever shown, 999999, as six digits plus one thousands separator.
	 */
	private TiledSprite[] mMyGoldNumSprite = new TiledSprite[7];

	private BuildableBitmapTextureAtlas mStartArrowTexture = null;
	private TextureRegion mStartArrowTextureRegion = null;
	private Sprite mStartArrowSprite = null;

	private BuildableBitmapTextureAtlas mShopBtnTexture = null;
	private TiledTextureRegion mShopBtnTextureRegion = null;
	private TiledSprite mShopBtnSprite = null;

	private BuildableBitmapTextureAtlas mMoreBtnTexture = null;
	private TiledTextureRegion mMoreBtnTextureRegion = null;
	private TiledSprite mMoreBtnSprite = null;

	private BuildableBitmapTextureAtlas mHelpBtnTexture = null;
	private TiledTextureRegion mHelpBtnTextureRegion = null;
	private TiledSprite mHelpBtnSprite = null;

	private BuildableBitmapTextureAtlas mStartBtnTexture = null;
	private TiledTextureRegion mStartBtnTextureRegion = null;
	private TiledSprite mStartBtnSprite = null;

	private BuildableBitmapTextureAtlas mDlgYesBtnTexture = null;
	private TiledTextureRegion mDlgYesBtnTextureRegion = null;
	private TiledSprite mDlgYesBtnSprite = null;

	private BuildableBitmapTextureAtlas mDlgNoBtnTexture = null;
	private TiledTextureRegion mDlgNoBtnTextureRegion = null;
	private TiledSprite mDlgNoBtnSprite = null;

	private BuildableBitmapTextureAtlas[] mDlgArrBtnTexture = new BuildableBitmapTextureAtlas[2];
	private TiledTextureRegion[] mDlgArrBtnTextureRegion = new TiledTextureRegion[2];
	private TiledSprite[] mDlgArrBtnSprite = new TiledSprite[2];
	private BuildableBitmapTextureAtlas mDlgCloseBtnTexture = null;
	private TiledTextureRegion mDlgCloseBtnTextureRegion = null;
	private TiledSprite mDlgCloseBtnSprite = null;

	private BuildableBitmapTextureAtlas[] mGoldShopBtnTexture = new BuildableBitmapTextureAtlas[5];
	private TiledTextureRegion[] mGoldShopBtnTextureRegion = new TiledTextureRegion[5];
	private TiledSprite[] mGoldShopBtnSprite = new TiledSprite[5];

	private BuildableBitmapTextureAtlas mContinueBtnTexture = null;
	private TiledTextureRegion mContinueBtnTextureRegion = null;
	private TiledSprite mContinueBtnSprite = null;

	private BuildableBitmapTextureAtlas mNewBadukBtnTexture = null;
	private TiledTextureRegion mNewBadukBtnTextureRegion = null;
	private TiledSprite mNewBadukBtnSprite = null;

	private BuildableBitmapTextureAtlas mHomeBtnTexture = null;
	private TiledTextureRegion mHomeBtnTextureRegion = null;
	private TiledSprite mHomeBtnSprite = null;

	/**
	 * The cross-promotion arrays stay null unless onLoadResources decides to show the popups;
	 * onLoadScene treats a non-null mCdnImgBtnTexture as the sign that they were prepared.
	 */
	private BuildableBitmapTextureAtlas[] mCdnImgBtnTexture = null;
	private TextureRegion[] mCdnImgBtnTextureRegion = null;
	private Sprite[] mCdnImgBtnSprite = null;
	
	private BuildableBitmapTextureAtlas[] mCdnCloseBtnTexture = null;
	private TextureRegion[] mCdnCloseBtnTextureRegion = null;
	private Sprite[] mCdnCloseBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mAlphaTexture = null;
	private TextureRegion mAlphaTextureRegion = null;
	private Sprite mAlphaSprite = null;
	
	private static final String PROPERTY_ID = "UA-00000000-0";

	private CrossManager mCrossManger = null;
	/**
	 * mCdnInfoCnt is how many cross-promotion popups were loaded, and mCurCdnInfoCnt is the index
	 * of the one on screen. Once mCurCdnInfoCnt reaches mCdnInfoCnt the queue is finished and the
	 * main buttons accept touches again.
	 */
	private byte mCdnInfoCnt = 0;
	private byte mCurCdnInfoCnt = 0;
	/**
	 * Saved game bytes read in onLoadResources; they are handed to BadukScene when the player
	 * chooses to resume.
	 */
	byte[] mbyBadukInfo = null;

	/**
	 * Zero-based index of the help page on screen; the page number shown to the player is this
	 * value plus one.
	 */
	byte mbyHelpIdx = 0;
	/**
	 * Tick counter, from 0 to 10, and current direction for the start arrow's back-and-forth timer
	 * in onLoadScene.
	 */
	byte mbyArrowAniIdx = 0;
	boolean mbArrowAniLeft = true;

	/**
	 * Clears the activity's charge flag and resets the cross-promotion counters before any
	 * resources load. The CrossManager singleton is fetched once here and read by both load
	 * phases.
	 */
	public TitleScene(actMain pAct, Engine pEngine) {
		super(pAct, pEngine);
		MobiBadukActivity.mChargeFlag = 0;
		mCdnInfoCnt = 0;
		mCurCdnInfoCnt =0;
		mCrossManger = CrossManager.Cross_GetInstance();
	}
	@Override
	protected void onBackPressed() {
		// Back closes the topmost layer first: an unfinished cross-promotion popup, then the help
		// or shop dialog, then the exit or resume popup. Only when nothing is open does it open
		// the exit popup. The first test also stops closeCdn from indexing past the end of the
		// popup arrays.
		if(mCdnInfoCnt > 0 && mCurCdnInfoCnt < mCdnInfoCnt ){
			closeCdn();
		}else if (mDlgSprite.isVisible()) {
			closeHelpShopDlg();
		} else {
			if (mPopupSprite.isVisible()) {
				// While the resume popup is up, back counts as choosing a new game: the save file
				// is overwritten with a single zero byte, the same way the new-game button does
				// it.
				if (mContinueTxtSprite != null
						&& mContinueTxtSprite.isVisible()) {
					// reset save file
					byte[] byTmp = new byte[1];
					MobiBadukActivity.saveFile(mAct,
							MobiBadukActivity.BADUK_INFO_NAME, byTmp, 0,
							byTmp.length);
				}
				closePopupDlg();
			} else {
				viewExitDlg();
			}
		}
	}

	/**
	 * Tilt input is not used on this screen.
	 */
	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
	}

	/**
	 * Returning false leaves scene-level touches unhandled, so only the per-sprite area handlers
	 * act on input.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}

	@Override
	protected void onLoadResources() {
		byte i;
		// Cleared first because onLoadScene treats a non-null array as the signal to build the
		// cross-promotion popups.
		mCdnImgBtnTexture = null;
		// cross promotion popups
		if (mCrossManger.mbDowndone && mCrossManger.Cross_getfirst()) {
			// When the cross-promotion list has been downloaded and Cross_getfirst allows it, all
			// ads are hidden and one 512 by 1024 atlas per list entry is filled from that entry's
			// image URL through addTextureRegion2. Otherwise Cross_setfirst is called instead and
			// no popups are prepared.
			Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler,
					MobiBadukActivity.MSG_ALLAD_INVISIBLE);
			((MobiBadukActivity) mAct).mHandler.sendMessage(msg);

			// The list size becomes the popup count. The image and close-button arrays are all
			// sized from it, so one index addresses all the pieces of one popup.
			mCdnInfoCnt = (byte) mCrossManger.mCrossList.size();
			mCdnImgBtnTexture = new BuildableBitmapTextureAtlas[mCdnInfoCnt];
			mCdnImgBtnTextureRegion = new TextureRegion[mCdnInfoCnt];
			mCdnImgBtnSprite = new Sprite[mCdnInfoCnt];
			mCdnCloseBtnTexture = new BuildableBitmapTextureAtlas[mCdnInfoCnt];
			mCdnCloseBtnTextureRegion = new TextureRegion[mCdnInfoCnt];
			mCdnCloseBtnSprite = new Sprite[mCdnInfoCnt];

			for (i = 0; i < mCdnInfoCnt; i++) {
				mCdnImgBtnTexture[i] = (BuildableBitmapTextureAtlas) (addTexture(512, 1024));
				mCdnImgBtnTextureRegion[i] = (addTextureRegion2(
						mCdnImgBtnTexture[i],
						mCrossManger.mCrossList.get(i).mStrImgUrl));
			}
		} else {
			mCrossManger.Cross_setfirst();
		}

		// The atlases below are created in both languages; only the asset folder (kor or eng) and
		// a few atlas sizes differ.
		mBackgroundTexture = (BuildableBitmapTextureAtlas) (addTexture(512,
				1024));
		mBackgroundTextureRegion = addTextureRegion(mBackgroundTexture,
				"main/bg_main.png");

		mDlgTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 1024));
		mDlgTextureRegion = addTextureRegion(mDlgTexture, "common/bg_help.png");

		mPopupTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 512));
		mPopupTextureRegion = addTextureRegion(mPopupTexture,
				"common/popup.png");

		mGoldShopTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 512));
		mGoldShopTextureRegion = addTextureRegion(mGoldShopTexture,
				"shop/bg_goldshop.png");

		// Korean help has seven pages: six in 512 by 256 atlases and a smaller seventh. English
		// has six pages in 512 by 512 atlases and leaves slot 6 null. File names are one-based, so
		// page index 0 loads help_1.png.
		if (MobiBadukActivity.g_bIsKor) {
			for (i = 0; i < 6; i++) {
				mHelpTxtTexture[i] = (BuildableBitmapTextureAtlas) (addTexture(
						512, 256));
			}
			mHelpTxtTexture[6] = (BuildableBitmapTextureAtlas) (addTexture(256,
					256));
			for (i = 0; i < 7; i++) {
				mHelpTxtTextureRegion[i] = addTextureRegion(
						mHelpTxtTexture[i],
						"main/kor/help_" + String.valueOf(i + 1) + ".png");
			}
		} else {
			for (i = 0; i < 6; i++) {
				mHelpTxtTexture[i] = (BuildableBitmapTextureAtlas) (addTexture(
						512, 512));
				mHelpTxtTextureRegion[i] = addTextureRegion(
						mHelpTxtTexture[i],
						"main/eng/help_" + String.valueOf(i + 1) + ".png");
			}
		}

		mStartBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 256));
		// The start button holds its two frames stacked (one column, two rows), while the other
		// buttons hold theirs side by side (two columns, one row). Frame 0 is the normal look and
		// frame 1 the pressed look.
		if (MobiBadukActivity.g_bIsKor) {
			mStartBtnTextureRegion = addTextureRegion(mStartBtnTexture,
					"main/kor/bn_gamestart.png", 1, 2);
		} else {
			mStartBtnTextureRegion = addTextureRegion(mStartBtnTexture,
					"main/eng/bn_gamestart.png", 1, 2);
		}

		mTitleTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 128));
		if (MobiBadukActivity.g_bIsKor) {
			mTitleTextureRegion = addTextureRegion(mTitleTexture,
					"main/kor/title.png");
		} else {
			mTitleTextureRegion = addTextureRegion(mTitleTexture,
					"main/eng/title.png");
		}

		mShopBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 128));
		mShopBtnTextureRegion = addTextureRegion(mShopBtnTexture,
				"main/shop.png", 2, 1);

		mMoreBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 128));
		mMoreBtnTextureRegion = addTextureRegion(mMoreBtnTexture,
				"main/more.png", 2, 1);

		mHelpBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 128));
		mHelpBtnTextureRegion = addTextureRegion(mHelpBtnTexture,
				"main/bn_help.png", 2, 1);

		// The five shop buttons load from this list in order, so index k here is the button in row
		// k in onLoadScene and the one that sends message 101 + k.
		String[] strShopBtn = { "gold1000.png", "gold6000.png",
				"gold13000.png", "gold42000.png", "gold75000.png" };
		for (i = 0; i < 5; i++) {
			mGoldShopBtnTexture[i] = (BuildableBitmapTextureAtlas) (addTexture(
					512, 128));
			if (MobiBadukActivity.g_bIsKor) {
				mGoldShopBtnTextureRegion[i] = addTextureRegion(
						mGoldShopBtnTexture[i], "shop/kor/" + strShopBtn[i], 2,
						1);
			} else {
				mGoldShopBtnTextureRegion[i] = addTextureRegion(
						mGoldShopBtnTexture[i], "shop/eng/" + strShopBtn[i], 2,
						1);
			}
		}

		// The dialog buttons and the exit text use the same layout in both languages; only the
		// English exit text gets a wider, 512-pixel atlas.
		if (MobiBadukActivity.g_bIsKor) {
			mDlgCloseBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(
					512, 64));
			mDlgCloseBtnTextureRegion = addTextureRegion(mDlgCloseBtnTexture,
					"common/dlg/kor/bn_close.png", 2, 1);
			mDlgYesBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(256,
					64));
			mDlgYesBtnTextureRegion = addTextureRegion(mDlgYesBtnTexture,
					"common/dlg/kor/bn_yes.png", 2, 1);
			mDlgNoBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(256,
					64));
			mDlgNoBtnTextureRegion = addTextureRegion(mDlgNoBtnTexture,
					"common/dlg/kor/bn_no.png", 2, 1);
			mDlgExitTxtTexture = (BuildableBitmapTextureAtlas) (addTexture(256,
					32));
			mDlgExitTxtTextureRegion = addTextureRegion(mDlgExitTxtTexture,
					"common/dlg/kor/end_k.png");
		} else {
			mDlgCloseBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(
					512, 64));
			mDlgCloseBtnTextureRegion = addTextureRegion(mDlgCloseBtnTexture,
					"common/dlg/eng/bn_close.png", 2, 1);
			mDlgYesBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(256,
					64));
			mDlgYesBtnTextureRegion = addTextureRegion(mDlgYesBtnTexture,
					"common/dlg/eng/bn_yes.png", 2, 1);
			mDlgNoBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(256,
					64));
			mDlgNoBtnTextureRegion = addTextureRegion(mDlgNoBtnTexture,
					"common/dlg/eng/bn_no.png", 2, 1);
			mDlgExitTxtTexture = (BuildableBitmapTextureAtlas) (addTexture(512,
					32));
			mDlgExitTxtTextureRegion = addTextureRegion(mDlgExitTxtTexture,
					"common/dlg/eng/end_e.png");
		}

		// The resume popup is offered only when the save file loaded, its size exceeds
		// DEFAULT_BADUKIFNO_SIZE and mbFirst is still set. mbFirst is cleared near the end of this
		// method, so later visits to the title screen skip the popup. Otherwise the three resume
		// sprites are nulled, so the null checks elsewhere treat the popup as absent.
		mbyBadukInfo = MobiBadukActivity.loadFile(mAct,
				MobiBadukActivity.BADUK_INFO_NAME);
		// continue
		if (mbyBadukInfo != null && MobiBadukActivity.mFileSize > MobiBadukActivity.DEFAULT_BADUKIFNO_SIZE
				&& MobiBadukActivity.mbFirst) {
			if (MobiBadukActivity.g_bIsKor) {
				mContinueTxtTexture = (BuildableBitmapTextureAtlas) (addTexture(
						512, 64));
				mContinueTxtTextureRegion = addTextureRegion(
						mContinueTxtTexture, "common/dlg/kor/txt_1.png");

				mNewBadukBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(
						512, 64));
				mNewBadukBtnTextureRegion = addTextureRegion(
						mNewBadukBtnTexture,
						"common/dlg/kor/bn_newgame.png", 2, 1);
				mContinueBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(
						512, 64));
				mContinueBtnTextureRegion = addTextureRegion(
						mContinueBtnTexture,
						"common/dlg/kor/bn_resume.png", 2, 1);
			} else {
				mContinueTxtTexture = (BuildableBitmapTextureAtlas) (addTexture(
						256, 128));
				mContinueTxtTextureRegion = addTextureRegion(
						mContinueTxtTexture, "common/dlg/eng/txt_1.png");

				mNewBadukBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(
						512, 64));
				mNewBadukBtnTextureRegion = addTextureRegion(
						mNewBadukBtnTexture,
						"common/dlg/eng/bn_newgame.png", 2, 1);

				mContinueBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(
						512, 64));
				mContinueBtnTextureRegion = addTextureRegion(
						mContinueBtnTexture,
						"common/dlg/eng/bn_resume.png", 2, 1);
			}
		} else {
			mContinueBtnSprite = null;
			mNewBadukBtnSprite = null;
			mContinueTxtSprite = null;
		}

		mHomeBtnTexture = (BuildableBitmapTextureAtlas) (addTexture(512, 64));
		mHomeBtnTextureRegion = addTextureRegion(mHomeBtnTexture,
				"common/dlg/more.png", 2, 1);

		mDlgArrBtnTexture[0] = (BuildableBitmapTextureAtlas) (addTexture(128,
				128));
		mDlgArrBtnTextureRegion[0] = addTextureRegion(mDlgArrBtnTexture[0],
				"setting/bn_arrow_l.png", 2, 1);
		mDlgArrBtnTexture[1] = (BuildableBitmapTextureAtlas) (addTexture(128,
				128));
		mDlgArrBtnTextureRegion[1] = addTextureRegion(mDlgArrBtnTexture[1],
				"setting/bn_arrow_r.png", 2, 1);

		// A strip of 11 frames. Frames 0 to 9 are the digits, with each digit's value equal to its
		// frame index, and frame 10 is the thousands separator, as viewCommaNumber uses them.
		mHelpNumTexture = (BuildableBitmapTextureAtlas) (addTexture(256, 32));
		mHelpNumTextureRegion = addTextureRegion(mHelpNumTexture,
				"common/num.png", 11, 1);

		mGoldMarkTexture = (BuildableBitmapTextureAtlas) (addTexture(64, 64));
		mGoldMarkTextureRegion = addTextureRegion(mGoldMarkTexture,
				"shop/Gold.png");

		// Repeats the test of the first cross-promotion block, because the close-button arrays
		// exist only when that block ran.
		if (mCrossManger.mbDowndone && mCrossManger.Cross_getfirst()) {
			for (i = 0; i < mCdnInfoCnt; i++) {
				mCdnCloseBtnTexture[i] = (BuildableBitmapTextureAtlas) (addTexture(64,
						64));
				mCdnCloseBtnTextureRegion[i] = addTextureRegion(mCdnCloseBtnTexture[i],
						"close.png");
			}
			
			// A small backing image that onLoadScene stretches over the whole screen, at reduced
			// alpha, behind the cross-promotion popups.
			mAlphaTexture = (BuildableBitmapTextureAtlas) (addTexture(32,
					32));
			mAlphaTextureRegion = addTextureRegion(mAlphaTexture,
					"pop_back.png");
		}

		mStartArrowTexture = (BuildableBitmapTextureAtlas) (addTexture(32, 32));
		mStartArrowTextureRegion = addTextureRegion(mStartArrowTexture,
				"common/arrow_start.png");

		// first
		MobiBadukActivity.mbFirst = false;
		// Send a screen view.
		Tracker t = getTracker(TrackerName.APP_TRACKER);

		// Logs a screen view named MAINMENU every time the title resources load, provided a
		// tracker was obtained.
		if (t != null) {
			t.setScreenName("MAINMENU");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		super.onLoadResources();
	}

	@Override
	protected Scene onLoadScene() {
		// Positions assume a 480 by 800 screen. X values are centered with (480 - width) / 2 and
		// bottom-aligned items use 800 - height; for example, a 400-wide title lands at x 40.
		mScene = super.onLoadScene();
		// background
		mBackgroundSprite = addSprite(0, 0, mBackgroundTextureRegion);
		// title
		mTitleSprite = addSprite(
				(480 - mTitleTextureRegion.getWidth()) / 2, 135,
				mTitleTextureRegion);
		// button
		mShopBtnSprite = addTiledSprite(
				0,
				800 - mShopBtnTextureRegion.getHeight(),
				mShopBtnTextureRegion, new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						// The main buttons respond only when no popup or dialog is visible and
						// either no cross-promotion popups were loaded or all of them are closed.
						// Otherwise the handler returns false and the touch passes on. Frame 1
						// shows while the finger is down, and the action runs on release.
						if (mShopBtnSprite.isVisible() && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && (mCdnInfoCnt <= 0 || (mCdnInfoCnt > 0 && mCurCdnInfoCnt >= mCdnInfoCnt))) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mShopBtnSprite.setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mShopBtnSprite.setCurrentTileIndex(0);
								// viewShopDlg
								viewShopDlg();
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});

		mMoreBtnSprite = addTiledSprite(
				160,
				800 - mMoreBtnTextureRegion.getHeight(),
				mMoreBtnTextureRegion, new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						// Same gating as the shop button. The three bottom buttons sit in slots
						// 160 pixels apart at x 0, 160 and 320.
						if (mMoreBtnSprite.isVisible() && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && (mCdnInfoCnt <= 0 || (mCdnInfoCnt > 0 && mCurCdnInfoCnt >= mCdnInfoCnt))) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mMoreBtnSprite.setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mMoreBtnSprite.setCurrentTileIndex(0);
								// goto more
								MoreManager pMore = MoreManager.More_GetInstance();
								// The more screen opens only when MoreManager reports its data
								// downloaded; otherwise the activity is asked through MSG_HOME to
								// handle it. Update handlers are cleared first, so the arrow timer
								// stops before the scene changes.
								if (pMore.mbDowndone) {
									mScene.clearUpdateHandlers();
									changeScene(new MoreScene(mAct, mEngine));
								}else{
									Message msg = Message.obtain(
											((MobiBadukActivity) mAct).mHandler,
											MobiBadukActivity.MSG_HOME);
									((MobiBadukActivity) mAct).mHandler
											.sendMessage(msg);
								}
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});

		mHelpBtnSprite = addTiledSprite(
				320,
				800 - mHelpBtnTextureRegion.getHeight(),
				mHelpBtnTextureRegion, new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						// Same gating as the other bottom buttons; releasing the button opens the
						// help dialog at its first page.
						if (mHelpBtnSprite.isVisible() && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && (mCdnInfoCnt <= 0 || (mCdnInfoCnt > 0 && mCurCdnInfoCnt >= mCdnInfoCnt))) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mHelpBtnSprite.setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mHelpBtnSprite.setCurrentTileIndex(0);
								// view dlg help
								viewHelpDlg();
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});

		// The start button's frames are stacked, so one frame is half the region's height. y = 711
		// - height/2 therefore puts the frame's bottom edge at 711, which is 89 pixels above the
		// bottom of the screen.
		mStartBtnSprite = addTiledSprite(
				0,
				(800 - mStartBtnTextureRegion.getHeight()/ 2) - 90 + 1,
				mStartBtnTextureRegion,
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mStartBtnSprite.isVisible() && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && (mCdnInfoCnt <= 0 || (mCdnInfoCnt > 0 && mCurCdnInfoCnt >= mCdnInfoCnt))) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mStartBtnSprite.setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mStartBtnSprite.setCurrentTileIndex(0);
								// GoTo BadukSetting
								mScene.clearUpdateHandlers();
								changeScene(new BadukSettingScene(mAct, mEngine));
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});

		// arrow - animation
		mStartArrowSprite = addSprite(380, 652, mStartArrowTextureRegion);
		// dlg
		mDlgSprite = addSprite(
				(480 - mDlgTextureRegion.getWidth()) / 2, 120,
				mDlgTextureRegion);
		// dlg help
		byte i = 0;
		// The help pages sit centered at y 170, and the Korean seventh page sits lower, at 220. In
		// English slot 6 is set to null so the page loops skip it.
		for (i = 0; i < 6; i++) {
			mHelpTxtSprite[i] = addSprite(
					(480 - mHelpTxtTextureRegion[i].getWidth()) / 2,
					170, mHelpTxtTextureRegion[i]);
		}
		if (MobiBadukActivity.g_bIsKor) {
			mHelpTxtSprite[6] = addSprite(
					(480 - mHelpTxtTextureRegion[6].getWidth()) / 2,
					220, mHelpTxtTextureRegion[6]);
		} else {
			mHelpTxtSprite[6] = null;
		}
		// Each number sprite gets its own copy of the digit strip because AndEngine keeps the
		// current frame on the tiled region. Sprites sharing one region would all show the same
		// digit.
		mHelpNumSprite[0] = addTiledSprite(204.5f, 544,
				mHelpNumTextureRegion);
		mHelpNumSprite[1] = addTiledSprite(258, 544,
				mHelpNumTextureRegion.deepCopy());
		mHelpNumSprite[0].setCurrentTileIndex(1);
		// Frame n shows digit n, so the counter starts at 1 and the page count reads 7 for the
		// Korean pages or 6 for the English ones.
		if (MobiBadukActivity.g_bIsKor) {
			mHelpNumSprite[1].setCurrentTileIndex(7);
		} else {
			mHelpNumSprite[1].setCurrentTileIndex(6);
		}

		mDlgArrBtnSprite[0] = addTiledSprite(135, 522,
				mDlgArrBtnTextureRegion[0],
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mDlgArrBtnSprite[0].isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mDlgArrBtnSprite[0].setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mDlgArrBtnSprite[0].setCurrentTileIndex(0);
								// Previous page with wraparound. mbyHelpIdx is a signed byte, so
								// stepping back from 0 gives -1 and jumps to the last page, 6 in
								// Korean or 5 in English. After that, only the page whose slot
								// matches the index stays visible.
								mbyHelpIdx--;
								if (mbyHelpIdx < 0) {
									if (MobiBadukActivity.g_bIsKor) {
										mbyHelpIdx = 6;
									} else {
										mbyHelpIdx = 5;
									}
								}
								mHelpNumSprite[0]
										.setCurrentTileIndex(mbyHelpIdx + 1);
								for (byte i = 0; i < mHelpTxtSprite.length; i++) {
									if (mHelpTxtSprite[i] != null) {
										if (i == mbyHelpIdx) {
											mHelpTxtSprite[i]
													.setVisible(true);
										} else {
											mHelpTxtSprite[i]
													.setVisible(false);
										}
									}
								}
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		mDlgArrBtnSprite[1] = addTiledSprite(300, 522,
				mDlgArrBtnTextureRegion[1],
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mDlgArrBtnSprite[1].isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mDlgArrBtnSprite[1].setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mDlgArrBtnSprite[1].setCurrentTileIndex(0);
								// Next page with wraparound: going past the last page returns to
								// 0. For example, English index 5 (page 6 of 6) becomes index 0,
								// and the counter shows frame 1.
								mbyHelpIdx++;
								if (MobiBadukActivity.g_bIsKor) {
									if (mbyHelpIdx > 6) {
										mbyHelpIdx = 0;
									}
								} else {
									if (mbyHelpIdx > 5) {
										mbyHelpIdx = 0;
									}
								}
								mHelpNumSprite[0]
										.setCurrentTileIndex(mbyHelpIdx + 1);
								for (byte i = 0; i < mHelpTxtSprite.length; i++) {
									if (mHelpTxtSprite[i] != null) {
										if (i == mbyHelpIdx) {
											mHelpTxtSprite[i]
													.setVisible(true);
										} else {
											mHelpTxtSprite[i]
													.setVisible(false);
										}
									}
								}
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		// dlg shop
		mGoldShopSprite = addSprite(
				(480 - mGoldShopTextureRegion.getWidth()) / 2 - 1, 130,
				mGoldShopTextureRegion);
		// The gold mark sits 20 pixels left of center at the top of the shop panel. The gold total
		// is drawn by viewCommaNumber starting at x 360 and growing leftward.
		mGoldMarkSprite = addSprite((480 - mGoldMarkTextureRegion.getWidth()) / 2 - 20,
				137, mGoldMarkTextureRegion);
		// Seven separate copies of the digit strip, one per digit or separator slot, for the same
		// reason as the help counter.
		for (i = 0; i < mMyGoldNumSprite.length; i++) {
			mMyGoldNumSprite[i] = addTiledSprite(0, 0,
					mHelpNumTextureRegion.deepCopy());
		}

		// The five purchase buttons are stacked 88 pixels apart starting at y 192. Releasing one
		// closes the shop and sends the activity handler what-code 101 to 105, according to its
		// row.
		mGoldShopBtnSprite[0] = addTiledSprite(235, 192,
				mGoldShopBtnTextureRegion[0],
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mGoldShopBtnSprite[0].isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mGoldShopBtnSprite[0].setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[0].setCurrentTileIndex(0);
								closeHelpShopDlg();
								Message msg = Message
										.obtain(((MobiBadukActivity) mAct).mHandler,
												101);
								((MobiBadukActivity) mAct).mHandler
										.sendMessage(msg);
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		mGoldShopBtnSprite[1] = addTiledSprite(235, 280,
				mGoldShopBtnTextureRegion[1],
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mGoldShopBtnSprite[1].isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mGoldShopBtnSprite[1].setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[1].setCurrentTileIndex(0);
								closeHelpShopDlg();
								Message msg = Message
										.obtain(((MobiBadukActivity) mAct).mHandler,
												102);
								((MobiBadukActivity) mAct).mHandler
										.sendMessage(msg);
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		mGoldShopBtnSprite[2] = addTiledSprite(235, 368,
				mGoldShopBtnTextureRegion[2],
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mGoldShopBtnSprite[2].isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mGoldShopBtnSprite[2].setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[2].setCurrentTileIndex(0);
								closeHelpShopDlg();
								Message msg = Message
										.obtain(((MobiBadukActivity) mAct).mHandler,
												103);
								((MobiBadukActivity) mAct).mHandler
										.sendMessage(msg);
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		mGoldShopBtnSprite[3] = addTiledSprite(235, 456,
				mGoldShopBtnTextureRegion[3],
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mGoldShopBtnSprite[3].isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mGoldShopBtnSprite[3].setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[3].setCurrentTileIndex(0);
								closeHelpShopDlg();
								Message msg = Message
										.obtain(((MobiBadukActivity) mAct).mHandler,
												104);
								((MobiBadukActivity) mAct).mHandler
										.sendMessage(msg);
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		mGoldShopBtnSprite[4] = addTiledSprite(235, 544,
				mGoldShopBtnTextureRegion[4],
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mGoldShopBtnSprite[4].isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mGoldShopBtnSprite[4].setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[4].setCurrentTileIndex(0);
								closeHelpShopDlg();
								Message msg = Message
										.obtain(((MobiBadukActivity) mAct).mHandler,
												105);
								((MobiBadukActivity) mAct).mHandler
										.sendMessage(msg);
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});

		// The close button is shared by the help and shop dialogs. Its region holds two frames
		// side by side, so one frame is half the region's width and 240 - width/4 centers it; a
		// 400-wide region gives 200-wide frames at x 140.
		mDlgCloseBtnSprite = addTiledSprite(
				240 - mDlgCloseBtnTextureRegion.getWidth() / 4, 640,
				mDlgCloseBtnTextureRegion,
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mDlgCloseBtnSprite.isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mDlgCloseBtnSprite.setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mDlgCloseBtnSprite.setCurrentTileIndex(0);
								closeHelpShopDlg();
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		// exit dlg
		mPopupSprite = addSprite(0,
				800 - mPopupTextureRegion.getHeight(),
				mPopupTextureRegion);
		// The popup background and the exit text start hidden; viewExitDlg shows them along the
		// bottom edge.
		mPopupSprite.setVisible(false);
		mDlgExitTxtSprite = addSprite((480 - mDlgExitTxtTextureRegion.getWidth()) / 2,
				620, mDlgExitTxtTextureRegion);
		mDlgExitTxtSprite.setVisible(false);

		// Home leads to the same place as the more button: MoreScene when its data is downloaded,
		// otherwise MSG_HOME to the activity.
		mHomeBtnSprite = addTiledSprite(
				240 - mHomeBtnTextureRegion.getWidth() / 4, 700,
				mHomeBtnTextureRegion,
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mHomeBtnSprite.isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mHomeBtnSprite.setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mHomeBtnSprite.setCurrentTileIndex(0);
								// goto more
								MoreManager pMore = MoreManager
										.More_GetInstance();
								if (pMore.mbDowndone) {
									mScene.clearUpdateHandlers();
									changeScene(new MoreScene(mAct,
											mEngine));
								} else {
									Message msg = Message
											.obtain(((MobiBadukActivity) mAct).mHandler,
													MobiBadukActivity.MSG_HOME);
									((MobiBadukActivity) mAct).mHandler
											.sendMessage(msg);
								}
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		mHomeBtnSprite.setVisible(false);

		// Yes on the exit popup finishes the activity.
		mDlgYesBtnSprite = addTiledSprite(340, 700,
				mDlgYesBtnTextureRegion,
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mDlgYesBtnSprite.isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mDlgYesBtnSprite.setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mDlgYesBtnSprite.setCurrentTileIndex(0);
								// exit
								mAct.finish();
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		mDlgYesBtnSprite.setVisible(false);

		// No closes the exit popup, which also hides the half-screen ad that viewExitDlg showed.
		mDlgNoBtnSprite = addTiledSprite(140 - mDlgNoBtnTextureRegion.getWidth() / 2,
				700, mDlgNoBtnTextureRegion,
				new OnAreaTouchedistener() {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bRet = false;
						if (mDlgNoBtnSprite.isVisible()) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mDlgNoBtnSprite.setCurrentTileIndex(1);
								break;
							case TouchEvent.ACTION_UP:
								mDlgNoBtnSprite.setCurrentTileIndex(0);
								// cancel
								closePopupDlg();
								break;
							default:
								break;
							}
							bRet = true;
						}
						return bRet;
					}
				});
		mDlgNoBtnSprite.setVisible(false);

		// continue && NewBaduk
		if (mContinueBtnTexture != null && mNewBadukBtnTexture != null
				&& mContinueTxtTexture != null) {
			// The resume popup reuses the popup background but centers it vertically instead of
			// placing it at the bottom. It appears immediately whenever the save qualified in
			// onLoadResources.
			mPopupSprite.setVisible(true);
			mPopupSprite.setPosition(0, (800 - mPopupTextureRegion.getHeight()) / 2);
			mContinueTxtSprite = addSprite((480 - mContinueTxtTextureRegion.getWidth()) / 2, 330, mContinueTxtTextureRegion);
			// The new-game button's right edge lands at 220, because x = 220 - width/2 and its
			// frames are half the region's width. The resume button starts at 260, which leaves a
			// 40-pixel gap around the center line at 240.
			mNewBadukBtnSprite = addTiledSprite(220 - mNewBadukBtnTextureRegion.getWidth() / 2, 480,
					mNewBadukBtnTextureRegion,
					new OnAreaTouchedistener() {
						@Override
						public boolean onAreaTouched(
								TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							boolean bRet = false;
							if (mNewBadukBtnSprite.isVisible()) {
								switch (pSceneTouchEvent.getAction()) {
								case TouchEvent.ACTION_DOWN:
									mNewBadukBtnSprite.setCurrentTileIndex(1);
									break;
								case TouchEvent.ACTION_UP:
									mNewBadukBtnSprite.setCurrentTileIndex(0);
									// reset save file
									byte[] byTmp = new byte[1];
									// A one-byte zero save replaces the stored game before the
									// popup closes, so the old game can no longer be resumed from
									// this file.
									MobiBadukActivity.saveFile(mAct,
											MobiBadukActivity.BADUK_INFO_NAME, byTmp, 0, byTmp.length);
									closePopupDlg();
									break;
								default:
									break;
								}
								bRet = true;
							}
							return bRet;
						}
					});
			mContinueBtnSprite = addTiledSprite(260, 480, mContinueBtnTextureRegion,
					new OnAreaTouchedistener() {
						@Override
						public boolean onAreaTouched(
								TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							boolean bRet = false;
							if (mContinueBtnSprite.isVisible()) {
								switch (pSceneTouchEvent.getAction()) {
								case TouchEvent.ACTION_DOWN:
									mContinueBtnSprite.setCurrentTileIndex(1);
									break;
								case TouchEvent.ACTION_UP:
									mContinueBtnSprite.setCurrentTileIndex(0);
									// goto baduk
									mScene.clearUpdateHandlers();
									// Resume passes the saved bytes and the size loadFile recorded
									// in MobiBadukActivity.mFileSize to the game scene.
									changeScene(new BadukScene(mAct,
											mEngine, mbyBadukInfo,
											MobiBadukActivity.mFileSize));
									break;
								default:
									break;
								}
								bRet = true;
							}
							return bRet;
						}
					});
		}

		// Sprites are visible when created, so the help and shop pieces are hidden here. This call
		// needs every one of those sprites built above, or its loops would reach null.
		closeHelpShopDlg();

		// Arrow animation: every 0.05 seconds the arrow moves one pixel. It goes left from 379 to
		// 370 over ten ticks, then right from 371 to 380 over ten more, so a full swing takes 20
		// ticks, or one second.
		mbyArrowAniIdx = 0;
		mbArrowAniLeft = true;
		mScene.registerUpdateHandler(new TimerHandler(0.05f, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						mbyArrowAniIdx++;
						if (mbArrowAniLeft) {
							mStartArrowSprite.setPosition(380
									- (1 * mbyArrowAniIdx), 652);
							if (mbyArrowAniIdx == 10) {
								mbyArrowAniIdx = 0;
								mbArrowAniLeft = false;
							}
						} else {
							mStartArrowSprite.setPosition(370
									+ (1 * mbyArrowAniIdx), 652);
							if (mbyArrowAniIdx == 10) {
								mbyArrowAniIdx = 0;
								mbArrowAniLeft = true;
							}
						}
					}

				}));

		// cross promotion popups
		if (mCdnImgBtnTexture != null) {
			// A translucent layer is stretched over the screen under the cross-promotion popups.
			// At a scale of 15 by 25, an image the size of its 32 by 32 atlas covers 480 by 800.
			mAlphaSprite = addSprite((480 - mAlphaTextureRegion.getWidth()) / 2, (800 - mAlphaTextureRegion.getHeight()) / 2, mAlphaTextureRegion);
			mAlphaSprite.setScale(15, 25);
			mAlphaSprite.setAlpha(0.8f);
			
			// One scale, taken from the first popup image, fits that image inside 480 by 800 while
			// keeping its shape, because the smaller of the two ratios wins. For a 600 by 1000
			// image both ratios are 0.8; for 960 by 800 they are 0.5 and 1.0, so 0.5 is used. The
			// same scale is applied to every popup.
			float scalex = 480.0f / mCdnImgBtnTextureRegion[0].getWidth();
			float scaley = 800.0f / mCdnImgBtnTextureRegion[0].getHeight();
			float minscale;
			if (scalex > scaley) {
				minscale = scaley;
			} else {
				minscale = scalex;
			}
			
			for (i = 0; i < mCdnInfoCnt; i++) {
				mCdnImgBtnSprite[i] = addSprite((480 - mCdnImgBtnTextureRegion[i].getWidth()) / 2,
						(800 - mCdnImgBtnTextureRegion[i].getHeight()) / 2, mCdnImgBtnTextureRegion[i],
						new OnAreaTouchedistener() {
							@Override
							public boolean onAreaTouched(
									TouchEvent pSceneTouchEvent,
									float pTouchAreaLocalX, float pTouchAreaLocalY) {
								boolean bRet = false;
								// Tapping the image asks the activity, through MSG_GAMECALL, to
								// open the package of the popup currently shown. That popup is
								// mCurCdnInfoCnt, not the loop index i. The handler then advances
								// to the next popup.
								if (mAlphaSprite != null && mAlphaSprite.isVisible()) {
									switch (pSceneTouchEvent.getAction()) {
									case TouchEvent.ACTION_UP:
										Bundle data = new Bundle();
										data.putString("cdn",	mCrossManger.mCrossList.get(mCurCdnInfoCnt).mStrPackage );
										Message msg = Message.obtain(
												((MobiBadukActivity) mAct).mHandler,
												MobiBadukActivity.MSG_GAMECALL);
										msg.setData(data);
										((MobiBadukActivity) mAct).mHandler.sendMessage(msg);
										closeCdn();
										break;
									default:
										break;
									}
									bRet = true;
								}
								return bRet;
							}
						});
				mCdnImgBtnSprite[i].setScale(minscale);
				
				// Only the first popup and its close button start visible; closeCdn reveals the
				// rest one at a time.
				if(i > 0){
					mCdnImgBtnSprite[i].setVisible(false);
				}
				
				// The close button goes at the top-right corner of the scaled image, which stays
				// centered at (240, 400). Its right edge is at 240 + width/2 × scale and its top
				// at 400 - height/2 × scale. For a 600 by 1000 image at 0.8 with a 64-wide button,
				// x is 240 + 240 - 64 = 416 and y is 0.
				mCdnCloseBtnSprite[i] = addSprite(240 + mCdnImgBtnTextureRegion[i].getWidth()/2 * minscale - mCdnCloseBtnTextureRegion[i].getWidth(), 400 - mCdnImgBtnTextureRegion[i].getHeight()/2 * minscale,
						mCdnCloseBtnTextureRegion[i], new OnAreaTouchedistener() {
							@Override
							public boolean onAreaTouched(
									TouchEvent pSceneTouchEvent,
									float pTouchAreaLocalX, float pTouchAreaLocalY) {
								boolean bRet = false;
								if (mAlphaSprite != null && mAlphaSprite.isVisible()) {
									switch (pSceneTouchEvent.getAction()) {
									case TouchEvent.ACTION_UP:
										closeCdn();
										break;
									default:
										break;
									}

									bRet = true;
								}
								return bRet;
							}

						});
				if(i > 0) mCdnCloseBtnSprite[i].setVisible(false);
			}
		}
		// Without cross-promotion popups, the banner ad is requested once after one second. With
		// them, closeCdn requests it after the last popup closes.
		if(mCdnImgBtnTexture == null && MobiBadukActivity.g_bBannerOn){
			mScene.registerUpdateHandler(new TimerHandler(1,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							mEngine.unregisterUpdateHandler(pTimerHandler);
							Message msg = Message
									.obtain(((MobiBadukActivity) mAct).mHandler,
											MobiBadukActivity.MSG_BANNERAD);
							((MobiBadukActivity) mAct).mHandler
									.sendMessage(msg);
						}
					}));
		}
		return mScene;
	}

	@Override
	protected void onRelease() {
		// Drops every texture, region and sprite reference, then lets the base class release its
		// own state. Counters such as mCdnInfoCnt, mCurCdnInfoCnt and mbyHelpIdx are left as they
		// are.
		mBackgroundTexture = null;
		mBackgroundTextureRegion = null;
		mBackgroundSprite = null;
		mTitleTexture = null;
		mTitleTextureRegion = null;
		mTitleSprite = null;
		mDlgTexture = null;
		mDlgTextureRegion = null;
		mDlgSprite = null;
		mHelpTxtTexture = null;
		mHelpTxtTextureRegion = null;
		mHelpTxtSprite = null;
		mHelpNumTexture = null;
		mHelpNumTextureRegion = null;
		mHelpNumSprite = null;
		mPopupTexture = null;
		mPopupTextureRegion = null;
		mPopupSprite = null;
		mGoldShopTexture = null;
		mGoldShopTextureRegion = null;
		mGoldShopSprite = null;
		mDlgExitTxtTexture = null;
		mDlgExitTxtTextureRegion = null;
		mDlgExitTxtSprite = null;
		mContinueTxtTexture = null;
		mContinueTxtTextureRegion = null;
		mContinueTxtSprite = null;
		mGoldMarkTexture = null;
		mGoldMarkTextureRegion = null;
		mGoldMarkSprite = null;
		mMyGoldNumSprite = null;
		mStartArrowTexture = null;
		mStartArrowTextureRegion = null;
		mStartArrowSprite = null;
		mShopBtnTexture = null;
		mShopBtnTextureRegion = null;
		mShopBtnSprite = null;
		mMoreBtnTexture = null;
		mMoreBtnTextureRegion = null;
		mMoreBtnSprite = null;
		mHelpBtnTexture = null;
		mHelpBtnTextureRegion = null;
		mHelpBtnSprite = null;
		mStartBtnTexture = null;
		mStartBtnTextureRegion = null;
		mStartBtnSprite = null;
		mDlgYesBtnTexture = null;
		mDlgYesBtnTextureRegion = null;
		mDlgYesBtnSprite = null;
		mDlgNoBtnTexture = null;
		mDlgNoBtnTextureRegion = null;
		mDlgNoBtnSprite = null;
		mDlgArrBtnTexture = null;
		mDlgArrBtnTextureRegion = null;
		mDlgArrBtnSprite = null;
		mDlgCloseBtnTexture = null;
		mDlgCloseBtnTextureRegion = null;
		mDlgCloseBtnSprite = null;
		mGoldShopBtnTexture = null;
		mGoldShopBtnTextureRegion = null;
		mGoldShopBtnSprite = null;
		mContinueBtnTexture = null;
		mContinueBtnTextureRegion = null;
		mContinueBtnSprite = null;
		mNewBadukBtnTexture = null;
		mNewBadukBtnTextureRegion = null;
		mNewBadukBtnSprite = null;
		mHomeBtnTexture = null;
		mHomeBtnTextureRegion = null;
		mHomeBtnSprite = null;
		mbyBadukInfo = null;

		mCdnImgBtnTexture = null;
		mCdnImgBtnTextureRegion = null;
		mCdnImgBtnSprite = null;
		mCdnCloseBtnTexture = null;
		mCdnCloseBtnTextureRegion = null;
		mCdnCloseBtnSprite = null;
		mAlphaTexture = null;
		mAlphaTextureRegion = null;
		mAlphaSprite = null;
		
		super.onRelease();
	}

	@Override
	protected void onUserMessage(int msg) {
		super.onUserMessage(msg);
		// Any user message redraws the gold total while the shop is open, so a changed
		// MobiBadukActivity.mGold appears at once. The value is capped at 999999, the most the
		// seven number sprites can hold.
		if (mGoldMarkSprite.isVisible()) {
			int nHave = MobiBadukActivity.mGold;
			if (nHave > 999999) {
				nHave = 999999;
			}
			viewCommaNumber(mMyGoldNumSprite, (byte) 0, 360, 145, nHave);
		}
	}

	/**
	 * Opens the help dialog at page 1. All help pieces are turned on, then every page except index
	 * 0 is hidden again. The index and counter are reset so the arrows start from the first page.
	 */
	private void viewHelpDlg() {
		mDlgSprite.setVisible(true);
		mDlgCloseBtnSprite.setVisible(true);
		byte i;
		for (i = 0; i < mHelpTxtSprite.length; i++) {
			if (mHelpTxtSprite[i] != null) {
				mHelpTxtSprite[i].setVisible(true);
			}
		}
		for (i = 0; i < mHelpNumSprite.length; i++) {
			mHelpNumSprite[i].setVisible(true);
		}
		for (i = 0; i < mDlgArrBtnSprite.length; i++) {
			mDlgArrBtnSprite[i].setVisible(true);
		}
		// show only the first page
		for (i = 0; i < mHelpTxtSprite.length; i++) {
			if (i == 0) {
				mHelpTxtSprite[i].setVisible(true);
			} else if (mHelpTxtSprite[i] != null) {
				mHelpTxtSprite[i].setVisible(false);
			}
		}
		mbyHelpIdx = 0;
		mHelpNumSprite[0].setCurrentTileIndex(1);
	}

	/**
	 * Shows the shop on the dialog background it shares with help, and draws the current gold with
	 * the same 999999 cap as onUserMessage.
	 */
	private void viewShopDlg() {
		mDlgSprite.setVisible(true);
		mDlgCloseBtnSprite.setVisible(true);
		mGoldShopSprite.setVisible(true);
		mGoldMarkSprite.setVisible(true);
		for (byte i = 0; i < mGoldShopBtnSprite.length; i++) {
			mGoldShopBtnSprite[i].setVisible(true);
		}
		int nHave = MobiBadukActivity.mGold;
		if (nHave > 999999) {
			nHave = 999999;
		}
		viewCommaNumber(mMyGoldNumSprite, (byte) 0, 360, 145, nHave);
	}

	/**
	 * Opens the exit popup along the bottom edge and asks the activity to show the half-screen ad;
	 * closePopupDlg sends the matching hide message.
	 */
	private void viewExitDlg() {
		Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler,
				MobiBadukActivity.MSG_HALFAD_VISIBLE);
		((MobiBadukActivity) mAct).mHandler.sendMessage(msg);

		mPopupSprite.setVisible(true);
		mPopupSprite.setPosition(0, 800 - mPopupTextureRegion.getHeight());
		mDlgNoBtnSprite.setVisible(true);
		mDlgYesBtnSprite.setVisible(true);
		mDlgExitTxtSprite.setVisible(true);
		mHomeBtnSprite.setVisible(true);
	}

	/**
	 * Hides the contents of both help and shop, since the two share a background and a close
	 * button. The gold digits are hidden too, because viewCommaNumber turned some of them on.
	 */
	private void closeHelpShopDlg() {
		mDlgSprite.setVisible(false);
		mDlgCloseBtnSprite.setVisible(false);
		mGoldShopSprite.setVisible(false);
		mGoldMarkSprite.setVisible(false);
		byte i;
		for (i = 0; i < mHelpTxtSprite.length; i++) {
			if (mHelpTxtSprite[i] != null) {
				mHelpTxtSprite[i].setVisible(false);
			}
		}
		for (i = 0; i < mHelpNumSprite.length; i++) {
			mHelpNumSprite[i].setVisible(false);
		}
		for (i = 0; i < mDlgArrBtnSprite.length; i++) {
			mDlgArrBtnSprite[i].setVisible(false);
		}

		for (i = 0; i < mGoldShopBtnSprite.length; i++) {
			mGoldShopBtnSprite[i].setVisible(false);
		}

		for (i = 0; i < mMyGoldNumSprite.length; i++) {
			mMyGoldNumSprite[i].setVisible(false);
		}

	}

	private void closePopupDlg() {
		// The hide-ad message goes out only when the exit text was showing, which means
		// viewExitDlg had shown the ad. This check must come before the text is hidden below.
		if (mDlgExitTxtSprite.isVisible()) {
			Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler,
					MobiBadukActivity.MSG_HALFAD_INVISIBLE);
			((MobiBadukActivity) mAct).mHandler.sendMessage(msg);
		}

		mPopupSprite.setVisible(false);
		mDlgNoBtnSprite.setVisible(false);
		mDlgYesBtnSprite.setVisible(false);
		mDlgExitTxtSprite.setVisible(false);
		mHomeBtnSprite.setVisible(false);

		// The resume pieces exist only when the resume popup was built, hence the null checks.
		if (mContinueBtnSprite != null)
			mContinueBtnSprite.setVisible(false);
		if (mNewBadukBtnSprite != null)
			mNewBadukBtnSprite.setVisible(false);
		if (mContinueTxtSprite != null)
			mContinueTxtSprite.setVisible(false);
	}

	/**
	 * Closes the popup at mCurCdnInfoCnt and moves on. Callers must keep mCurCdnInfoCnt below
	 * mCdnInfoCnt, or the first line indexes past the arrays. After the last popup (for example,
	 * count 3 with the index becoming 3) the dim layer hides, Cross_setfirst is called and the
	 * banner ad is requested. Otherwise the next image and its close button appear.
	 */
	private void closeCdn(){
		mCdnImgBtnSprite[mCurCdnInfoCnt].setVisible(false);
		mCdnCloseBtnSprite[mCurCdnInfoCnt].setVisible(false);
		
		mCurCdnInfoCnt++;
		if (mCdnInfoCnt <= mCurCdnInfoCnt) {
			mAlphaSprite.setVisible(false);
			mCrossManger.Cross_setfirst();
			// show ad view
			Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler,
					MobiBadukActivity.MSG_BANNERAD);
			((MobiBadukActivity) mAct).mHandler.sendMessage(msg);
		}else{
			mCdnImgBtnSprite[mCurCdnInfoCnt].setVisible(true);
			mCdnCloseBtnSprite[mCurCdnInfoCnt].setVisible(true);
		}
	}
	/**
	 * Draws a non-negative number right to left, with a separator every three digits, using the
	 * sprites from p_byArrayIdx onward after hiding all of them. Each digit moves x 16 to the
	 * left; a separator sits 5 pixels right of the next digit slot, and x then moves 11 further
	 * left. For 12345 from x 360: 5 at 360, 4 at 344, 3 at 328, the separator at 317, 2 at 306 and
	 * 1 at 290, using six sprites.
	 */
	public static void viewCommaNumber(TiledSprite[] p_sprite,
			byte p_byArrayIdx, int p_nX, int p_nY, int p_nNumber) {
		String str = Integer.toString(p_nNumber);
		byte[] byStr = str.getBytes();
		byte nCnt = 0;
		byte i;
		for (i = p_byArrayIdx; i < p_sprite.length; i++) {
			p_sprite[i].setVisible(false);
		}
		for (i = (byte) (byStr.length - 1); i >= 0; i--) {
			p_sprite[p_byArrayIdx].setVisible(true);
			p_sprite[p_byArrayIdx].setPosition(p_nX, p_nY);
			// The character code minus 48, the code of '0', gives the digit, which is also its
			// frame in the number strip.
			p_sprite[p_byArrayIdx].setCurrentTileIndex(byStr[i] - 48);
			p_nX -= 16;
			p_byArrayIdx++;
			nCnt++;
			// thousands separator
			if (nCnt == 3 && i > 0) {
				// The i > 0 test keeps a separator from appearing ahead of the leading digit, so
				// 123456 gets one separator, not two.
				nCnt = 0;
				p_nX += 5;
				p_sprite[p_byArrayIdx].setVisible(true);
				p_sprite[p_byArrayIdx].setPosition(p_nX, p_nY);
				p_sprite[p_byArrayIdx].setCurrentTileIndex(10);
				p_nX -= 11;
				p_byArrayIdx++;
			}
		}
	}
}
