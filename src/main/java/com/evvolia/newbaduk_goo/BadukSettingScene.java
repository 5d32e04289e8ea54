/*
 * Builds and runs the pre-game settings screen, where the player picks stone, board, AI level,
 * handicap and dum, pays hearts to start a game, and can buy hearts with gold. onLoadResources
 * must run before onLoadScene, because every sprite there is built from a region loaded here.
 * onLoadScene creates the main controls, then the shop dialog and the popup, hides both, and
 * starts two repeating timers. One timer refills hearts and the other moves the start arrow.
 * Heart, gold and refill-timer state lives in static MobiBadukActivity fields shared with other
 * scenes. Touch handlers respect layering by checking visibility: an open popup blocks everything
 * beneath it, and an open shop dialog blocks the main controls.
 */
package com.evvolia.newbaduk_goo;

import android.os.Message;

import com.evvolia.base.actMain;
import com.evvolia.base.actScene;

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

public class BadukSettingScene	extends	actScene
{
	//Detail Setting
	private final float STONE_Y		= 170.0f;
	/**
	 * Every selection row is placed at STONE_Y + IDX_DY * rowIndex. For example, the handicap row
	 * (index 3) sits at 170 + 109 * 3 = 497.
	 */
	private final float IDX_DY		= 109.0f;

	/**
	 * Row indices, used both to compute row y positions and to index mArrLeftBtnSprite and
	 * mArrRightBtnSprite.
	 */
	private final byte STONE_IDX	= 0;
	private final byte BOARD_IDX	= 1;
	private final byte AI_IDX		= 2;
	private final byte HANDCAP_IDX	= 3;
	private final byte DUM_IDX		= 4;
	
	private BuildableBitmapTextureAtlas mBackgroundTexture			= null;
	private TextureRegion 				mBackgroundTextureRegion	= null;	
	private	Sprite						mBackgroundSprite			= null;

	private BuildableBitmapTextureAtlas mStoneTexture			= null;
	private	TiledTextureRegion			mStoneTextureRegion		= null;	
	private	TiledSprite					mStoneSprite			= null;

	/**
	 * Each text strip below holds one tile per option, and the current selection value is used
	 * directly as the tile index.
	 */
	private BuildableBitmapTextureAtlas mBoardTxtTexture			= null;
	private	TiledTextureRegion			mBoardTxtTextureRegion		= null;	
	private	TiledSprite					mBoardTxtSprite				= null;	
	
	private BuildableBitmapTextureAtlas mLevelTxtTexture		= null;
	private	TiledTextureRegion			mLevelTxtTextureRegion		= null;	
	private	TiledSprite					mLevelTxtSprite			= null;	
	
	private BuildableBitmapTextureAtlas mHandicapTxtTexture			= null;
	private	TiledTextureRegion			mHandicapTxtTextureRegion		= null;	
	private	TiledSprite					mHandicapTxtSprite			= null;	

	private BuildableBitmapTextureAtlas mDumTxtTexture				= null;
	private	TiledTextureRegion			mDumTxtTextureRegion		= null;	
	private	TiledSprite					mDumTxtSprite				= null;	

	/**
	 * Only the Korean layout uses this separate digit strip for dum; the English layout sets all
	 * three of these fields to null.
	 */
	private BuildableBitmapTextureAtlas mDumNumTxtTexture			= null;
	private	TiledTextureRegion			mDumNumTxtTextureRegion		= null;	
	private	TiledSprite					mDumNumTxtSprite			= null;
	
	/**
	 * One cost image per board index (0 to 2), stacked at the same spot; only the one for
	 * mbySelBoard is visible.
	 */
	private BuildableBitmapTextureAtlas[]	mGameHeartNumTexture		= new BuildableBitmapTextureAtlas[3];
	private	TextureRegion[]					mGameHeartNumTextureRegion	= new TextureRegion[3];
	private	Sprite[]						mGameHeartNumSprite			= new Sprite[3];
	
	/**
	 * Five empty slots sit under five filled hearts at the same positions, and hiding a filled
	 * heart reveals the empty slot beneath it.
	 */
	private BuildableBitmapTextureAtlas mEmptyHeartTexture		= null;
	private	TextureRegion				mEmptyHeartTextureRegion	= null;	
	private	Sprite[]					mEmptyHeartSprite			= new Sprite[5];

	private BuildableBitmapTextureAtlas mHeartTexture			= null;
	private	TextureRegion				mHeartTextureRegion		= null;	
	private	Sprite[]					mHeartSprite			= new Sprite[5];
	
	private BuildableBitmapTextureAtlas mTimeColTexture			= null;
	private	TextureRegion				mTimeColTextureRegion		= null;	
	private	Sprite						mTimeColSprite				= null;
	
	/**
	 * A digit strip shared by the refill timer, the extra-heart count, the gold balance and the
	 * purchase popup, each through its own deep copy.
	 */
	private BuildableBitmapTextureAtlas mTimeNumTexture			= null;
	private	TiledTextureRegion			mTimeNumTextureRegion		= null;	
	private	TiledSprite[]				mTimeNumSprite				= new TiledSprite[4];
	
	/**
	 * Shown only when the heart count is exactly 5, while the plus mark is shown only above 5; see
	 * viewHeart.
	 */
	private BuildableBitmapTextureAtlas mMaxTexture				= null;
	private	TextureRegion				mMaxTextureRegion		= null;	
	private	Sprite						mMaxSprite				= null;
	
	private BuildableBitmapTextureAtlas mPlusMarkTexture		= null;
	private	TextureRegion				mPlusMarkTextureRegion		= null;	
	private	Sprite						mPlusMarkSprite				= null;
	
	/**
	 * Dialog background shared by the heart shop and the gold shop.
	 */
	private BuildableBitmapTextureAtlas	mDlgTexture					= null;
	private	TextureRegion				mDlgTextureRegion			= null;
	private Sprite						mDlgSprite					= null;	
	
	private BuildableBitmapTextureAtlas	mHeartShopTexture			= null;
	private	TextureRegion				mHeartShopTextureRegion		= null;
	private Sprite						mHeartShopSprite			= null;
	
	private BuildableBitmapTextureAtlas	mGoldShopTexture			= null;
	private	TextureRegion				mGoldShopTextureRegion		= null;
	private Sprite						mGoldShopSprite				= null;
	
	private BuildableBitmapTextureAtlas	mGoldMarkTexture			= null;
	private	TextureRegion				mGoldMarkTextureRegion		= null;
	private Sprite						mGoldMarkSprite				= null;
	
	/**
	 * Seven digit sprites laid out by TitleScene.viewCommaNumber to show the gold balance while a
	 * shop dialog is open.
	 */
	private TiledSprite[]				mMyGoldNumSprite			= new TiledSprite[7];	
	
	private BuildableBitmapTextureAtlas	mPopupTexture				= null;
	private	TextureRegion				mPopupTextureRegion			= null;
	private Sprite						mPopupSprite				= null;
	
	private BuildableBitmapTextureAtlas	mHeartLackTxtTexture		= null;
	private	TextureRegion				mHeartLackTxtTextureRegion	= null;
	private Sprite						mHeartLackTxtSprite			= null;

	private BuildableBitmapTextureAtlas	mGoldLackTxtTexture			= null;
	private	TextureRegion				mGoldLackTxtTextureRegion	= null;
	private Sprite						mGoldLackTxtSprite			= null;
	
	private BuildableBitmapTextureAtlas	mHeartBuyTxtTexture			= null;
	private	TextureRegion				mHeartBuyTxtTextureRegion	= null;
	private Sprite						mHeartBuyTxtSprite			= null;
		
	/**
	 * Eight digit sprites for the purchase popup: the heart count is written starting at index 0
	 * and the gold price starting at index 3.
	 */
	private TiledSprite[]				mHeartBuyNumSprite			= new TiledSprite[8];
	
	private BuildableBitmapTextureAtlas	mStartArrowTexture			= null;
	private	TextureRegion				mStartArrowTextureRegion	= null;
	private Sprite						mStartArrowSprite			= null;
	
	private BuildableBitmapTextureAtlas	mArrLeftBtnTexture			= null;
	private	TiledTextureRegion			mArrLeftBtnTextureRegion	= null;
	/**
	 * One arrow per row, indexed by the row constants above, with a matching right arrow in
	 * mArrRightBtnSprite.
	 */
	private TiledSprite[]				mArrLeftBtnSprite			= new TiledSprite[5];
	
	private BuildableBitmapTextureAtlas	mArrRightBtnTexture			= null;
	private	TiledTextureRegion			mArrRightBtnTextureRegion	= null;
	private TiledSprite[]				mArrRightBtnSprite			= new TiledSprite[5];
	
	private BuildableBitmapTextureAtlas	mStartBtnTexture			= null;
	private	TiledTextureRegion			mStartBtnTextureRegion		= null;
	private TiledSprite					mStartBtnSprite				= null;

	private BuildableBitmapTextureAtlas	mHeartChargeBtnTexture			= null;
	private	TiledTextureRegion			mHeartChargeBtnTextureRegion	= null;
	private TiledSprite					mHeartChargeBtnSprite			= null;
	
	private BuildableBitmapTextureAtlas	mDlgCloseBtnTexture			= null;
	private	TiledTextureRegion			mDlgCloseBtnTextureRegion	= null;
	private TiledSprite					mDlgCloseBtnSprite			= null;
	
	/**
	 * Heart packages, indexed in step with HEART_COUNT and HEART_GOLD.
	 */
	private BuildableBitmapTextureAtlas[]	mHeartShopBtnTexture		= new BuildableBitmapTextureAtlas[5];
	private	TiledTextureRegion[]			mHeartShopBtnTextureRegion	= new TiledTextureRegion[5];
	private	TiledSprite[]					mHeartShopBtnSprite			= new TiledSprite[5];
	
	/**
	 * Gold packages. Pressing one posts messages 101 to 105 to the activity handler instead of
	 * changing state here.
	 */
	private BuildableBitmapTextureAtlas[]	mGoldShopBtnTexture			= new BuildableBitmapTextureAtlas[5];
	private	TiledTextureRegion[]			mGoldShopBtnTextureRegion	= new TiledTextureRegion[5];
	private	TiledSprite[]					mGoldShopBtnSprite			= new TiledSprite[5];

	private BuildableBitmapTextureAtlas	mDlgYesBtnTexture			= null;
	private	TiledTextureRegion			mDlgYesBtnTextureRegion		= null;
	private TiledSprite					mDlgYesBtnSprite			= null;
	
	private BuildableBitmapTextureAtlas	mDlgNoBtnTexture			= null;
	private	TiledTextureRegion			mDlgNoBtnTextureRegion		= null;
	private TiledSprite					mDlgNoBtnSprite				= null;
	
	private BuildableBitmapTextureAtlas	mBackBtnTexture				= null;
	private	TiledTextureRegion			mBackBtnTextureRegion		= null;
	private TiledSprite					mBackBtnSprite				= null;
	
	//Setting Variable
    byte	mbySelUser			= 0;
    /**
     * Board index from 0 to 2. It picks the heart cost from HEART_MINUS, the cost image and the
     * handicap limit.
     */
    byte	mbySelBoard			= 2;
    /**
     * AI level, wrapping between 0 and 2.
     */
    byte	mbyLevel			= 0;
    /**
     * Dum value, wrapping between 0 and 8. It is forced to 0 while a handicap is chosen.
     */
    byte	mbyDum				= 6;
    /**
     * Holds the dum value saved while handicap is above 0; -1 means nothing is saved.
     */
    byte	mbyOldDum			= -1;
    /**
     * Handicap value, kept between 0 and mbyHandicapMax.
     */
    byte	mbyHandicap			= 0;
    /**
     * Number of tiles in the handicap text strip. It is also used as the tile count when that
     * strip is loaded.
     */
    byte	mbyHandicapCnt		= 0;
    /**
     * Highest handicap allowed for the current board; selectBoard recomputes it.
     */
    byte	mbyHandicapMax		= 0;
    
    /**
     * Popup kinds understood by viewPopup. Any value other than the first two shows the purchase
     * popup.
     */
    final byte		HEARTLACK_POPUP			= 0x00;
    final byte		GOLDLACK_POPUP			= 0x01;
    final byte		HEARTBUY_POPUP			= 0x02;
    
	/**
	 * Hearts spent to start a game, by board index. Board 0 costs 1, board 1 costs 2 and board 2
	 * costs 3.
	 */
	final byte[]	HEART_MINUS				= { 0x01, 0x02, 0x03 };	
	/**
	 * Parallel package tables: entry i gives HEART_COUNT[i] hearts for HEART_GOLD[i] gold, for
	 * example 24 hearts for 2000 gold.
	 */
	final int[]		HEART_COUNT				= { 5, 11, 24, 60, 130 };
	final int[]		HEART_GOLD				= { 500, 1000, 2000, 5000, 9900 };
	/**
	 * Package chosen by the last heart-shop button release. The Yes button reads it later to
	 * complete the purchase.
	 */
	byte			mbyBuyIdx				= 0;
    
	/**
	 * Tick counter for the start-arrow animation, running from 0 to 10 in each direction.
	 */
	byte	mbyArrowAniIdx		= 0;
    boolean mbArrowAniLeft		= true;
	
	/**
	 * Sets the default choices: first stone, board 2, level 0 and no handicap. The language then
	 * sets the handicap tile count and the default dum.
	 */
	public BadukSettingScene(actMain p_pAct, Engine p_pEngine) {
		super(p_pAct, p_pEngine);
		mbySelUser			= 0;	//Stone
	    mbySelBoard			= 2; 	//Board
	    mbyLevel			= 0;    //AILevel
	    mbyHandicap			= 0;	//Handicap
	    MobiBadukActivity.mChargeFlag = 0;
	    
	    // Korean gets 10 handicap tiles and dum 6; English gets 9 tiles and dum 7. These counts
	    // must match the tile counts of the strips loaded in onLoadResources.
	    if (MobiBadukActivity.g_bIsKor == true)
	    {
	    	mbyHandicapCnt	= 10;
			mbyDum			= 6;
	    }
	    else
	    {
	    	mbyHandicapCnt	= 9;
			mbyDum			= 7;
	    }
	    // On the default board 2, the limit is the last tile: 9 in Korean and 8 in English.
	    mbyHandicapMax		= (byte)(mbyHandicapCnt-1);
	    mbyOldDum			= -1;
	    mbyBuyIdx			= 0;
	    
	}
	
	/**
	 * Closes the topmost layer first (popup, then shop dialog). Only with neither open does it
	 * leave for the title scene.
	 */
	@Override
	protected void onBackPressed()
	{
		if (mPopupSprite.isVisible())
			closePopup();
	    else if (mDlgSprite.isVisible())
	    	closeShopDlg();
	    else
	    {
			// Clears the heart and arrow timers registered in onLoadScene so they stop firing once
			// the scene changes.
			mScene.clearUpdateHandlers();
			changeScene(new TitleScene(mAct, mEngine));
	    }
	}	
	
	@Override
	protected void onLoadResources()
	{
		// Each asset gets its own atlas sized to hold it. The language flag picks between the kor
		// and eng image folders.
		mBackgroundTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 1024);
		if (MobiBadukActivity.g_bIsKor == true)
			mBackgroundTextureRegion	= addTextureRegion(mBackgroundTexture, "setting/kor/bg_setting.png");
		else
			mBackgroundTextureRegion	= addTextureRegion(mBackgroundTexture, "setting/eng/bg_setting.png");
		
		// The help background is reused as the frame for both shop dialogs.
		mDlgTexture					= (BuildableBitmapTextureAtlas) addTexture(512, 1024);
		mDlgTextureRegion			= addTextureRegion(mDlgTexture, "common/bg_help.png");
		
		mGoldShopTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 512);
		mGoldShopTextureRegion		= addTextureRegion(mGoldShopTexture, "shop/bg_goldshop.png");

		mHeartShopTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 512);
		mHeartShopTextureRegion		= addTextureRegion(mHeartShopTexture, "shop/bg_heartshop.png");
		
		mPopupTexture				= (BuildableBitmapTextureAtlas) addTexture(512, 512);
		mPopupTextureRegion			= addTextureRegion(mPopupTexture, "common/popup.png");
		
		// The start button has two tiles: 0 drawn normally and 1 while pressed.
		mStartBtnTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 256);
		if (MobiBadukActivity.g_bIsKor == true)
			mStartBtnTextureRegion		= addTextureRegion(mStartBtnTexture, "setting/kor/bn_start.png", 1, 2);
		else
			mStartBtnTextureRegion		= addTextureRegion(mStartBtnTexture, "setting/eng/bn_start.png", 1, 2);
			
			
		// File names are built from these arrays. The heart names match the HEART_COUNT values, in
		// the same order as the shop buttons.
		String[] strHeartShopBtn = { "5", "11", "24", "60", "130" };
		String[] strShopBtn = { "gold1000.png", "gold6000.png", "gold13000.png",
									"gold42000.png", "gold75000.png" };
		// Loads both shops' five buttons together, one atlas each, with two tiles per button for
		// the normal and pressed states.
		for (byte i=0;i<5;i++)
		{
			mHeartShopBtnTexture[i]			= (BuildableBitmapTextureAtlas) addTexture(512, 128);
			mHeartShopBtnTextureRegion[i]	= addTextureRegion(mHeartShopBtnTexture[i], "shop/heart"+strHeartShopBtn[i]+".png", 2, 1);
			mGoldShopBtnTexture[i]			= (BuildableBitmapTextureAtlas) addTexture(512, 128);
			if (MobiBadukActivity.g_bIsKor == true)
				mGoldShopBtnTextureRegion[i]	= addTextureRegion(mGoldShopBtnTexture[i], "shop/kor/"+strShopBtn[i], 2, 1);
			else
				mGoldShopBtnTextureRegion[i]	= addTextureRegion(mGoldShopBtnTexture[i], "shop/eng/"+strShopBtn[i], 2, 1);
		}
		
		// Popup message images. The English versions use wider 512-pixel atlases for the
		// heart-lack and gold-lack texts.
		if (MobiBadukActivity.g_bIsKor == true)
		{
			mHeartBuyTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 256);
			mHeartBuyTxtTextureRegion	= addTextureRegion(mHeartBuyTxtTexture, "common/dlg/kor/txt_19.png");

			mHeartLackTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 256);
			mHeartLackTxtTextureRegion		= addTextureRegion(mHeartLackTxtTexture, "common/dlg/kor/txt_8.png");
			
			mGoldLackTxtTexture				= (BuildableBitmapTextureAtlas) addTexture(256, 256);
			mGoldLackTxtTextureRegion		= addTextureRegion(mGoldLackTxtTexture, "common/dlg/kor/txt_13.png");
		}
		else
		{
			mHeartBuyTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 256);
			mHeartBuyTxtTextureRegion	= addTextureRegion(mHeartBuyTxtTexture, "common/dlg/eng/txt_19.png");

			mHeartLackTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 256);
			mHeartLackTxtTextureRegion		= addTextureRegion(mHeartLackTxtTexture, "common/dlg/eng/txt_8.png");
			
			mGoldLackTxtTexture				= (BuildableBitmapTextureAtlas) addTexture(512, 256);
			mGoldLackTxtTextureRegion		= addTextureRegion(mGoldLackTxtTexture, "common/dlg/eng/txt_13.png");
		}

		// Dialog buttons, each with two tiles for the normal and pressed states.
		if (MobiBadukActivity.g_bIsKor == true)
		{
			mDlgCloseBtnTexture				= (BuildableBitmapTextureAtlas) addTexture(512, 64);
			mDlgCloseBtnTextureRegion		= addTextureRegion(mDlgCloseBtnTexture, "common/dlg/kor/bn_close.png", 2, 1);
			
			mDlgYesBtnTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 64);
			mDlgYesBtnTextureRegion		= addTextureRegion(mDlgYesBtnTexture, "common/dlg/kor/bn_yes.png", 2, 1);
			
			mDlgNoBtnTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 64);
			mDlgNoBtnTextureRegion		= addTextureRegion(mDlgNoBtnTexture, "common/dlg/kor/bn_no.png", 2, 1);
		}
		else
		{
			mDlgCloseBtnTexture				= (BuildableBitmapTextureAtlas) addTexture(512, 64);
			mDlgCloseBtnTextureRegion		= addTextureRegion(mDlgCloseBtnTexture, "common/dlg/eng/bn_close.png", 2, 1);
			
			mDlgYesBtnTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 64);
			mDlgYesBtnTextureRegion		= addTextureRegion(mDlgYesBtnTexture, "common/dlg/eng/bn_yes.png", 2, 1);
			
			mDlgNoBtnTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 64);
			mDlgNoBtnTextureRegion		= addTextureRegion(mDlgNoBtnTexture, "common/dlg/eng/bn_no.png", 2, 1);
		}
		
		// The arrow regions are loaded once; onLoadScene gives each of the ten arrow sprites its
		// own deep copy, except the first pair.
		mArrLeftBtnTexture			= (BuildableBitmapTextureAtlas) addTexture(128, 128);
		mArrLeftBtnTextureRegion	= addTextureRegion(mArrLeftBtnTexture, "setting/bn_arrow_l.png", 2, 1);
		
		mArrRightBtnTexture			= (BuildableBitmapTextureAtlas) addTexture(128, 128);
		mArrRightBtnTextureRegion	= addTextureRegion(mArrRightBtnTexture, "setting/bn_arrow_r.png", 2, 1);
		
		if (MobiBadukActivity.g_bIsKor == true)
		{
			mHandicapTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 32);
			// The handicap strip is cut into mbyHandicapCnt tiles, so the constructor must set
			// that count before this runs.
			mHandicapTxtTextureRegion	= addTextureRegion(mHandicapTxtTexture, "common/kor/txt_4.png", mbyHandicapCnt, 1);

			mBoardTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 32);
			mBoardTxtTextureRegion		= addTextureRegion(mBoardTxtTexture, "common/kor/txt_1.png", 3, 1);
			
			mLevelTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 32);
			mLevelTxtTextureRegion		= addTextureRegion(mLevelTxtTexture, "common/kor/txt_2.png", 3, 1);
			
			mDumNumTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 32);
			// Ten digit tiles, indexed directly by mbyDum in the Korean layout.
			mDumNumTxtTextureRegion		= addTextureRegion(mDumNumTxtTexture, "common/kor/txt_num.png", 10, 1);
		}
		else
		{
			// English shows dum as one 9-tile text strip (txt_8), covering values 0 to 8, which
			// matches the wrap in selectDum.
			mHandicapTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(1024, 32);
			mHandicapTxtTextureRegion	= addTextureRegion(mHandicapTxtTexture, "common/eng/txt_4.png", mbyHandicapCnt, 1);

			mBoardTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 32);
			mBoardTxtTextureRegion		= addTextureRegion(mBoardTxtTexture, "common/eng/txt_1.png", 3, 1);
			
			mLevelTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(512, 32);
			mLevelTxtTextureRegion		= addTextureRegion(mLevelTxtTexture, "common/eng/txt_2.png", 3, 1);
			
			mDumTxtTexture				= (BuildableBitmapTextureAtlas) addTexture(512, 32);
			mDumTxtTextureRegion		= addTextureRegion(mDumTxtTexture, "common/eng/txt_8.png", 9, 1);
			
			// No separate dum digits in English; viewDum never touches mDumNumTxtSprite on the
			// English path.
			mDumNumTxtTexture			= null;
			mDumNumTxtTextureRegion		= null;
			mDumNumTxtSprite			= null;
		}
		
		mHeartChargeBtnTexture			= (BuildableBitmapTextureAtlas) addTexture(256, 64);
		mHeartChargeBtnTextureRegion	= addTextureRegion(mHeartChargeBtnTexture, "setting/bn_charge.png", 2, 1);
		
		mBackBtnTexture					= (BuildableBitmapTextureAtlas) addTexture(256, 64);
		mBackBtnTextureRegion			= addTextureRegion(mBackBtnTexture, "setting/back.png", 2, 1);
		
		mStoneTexture				= (BuildableBitmapTextureAtlas) addTexture(128, 64);
		mStoneTextureRegion			= addTextureRegion(mStoneTexture, "common/sel_br.png", 2, 1);
		
		mTimeNumTexture				= (BuildableBitmapTextureAtlas) addTexture(256, 32);
		// Eleven tiles; the timer and number displays here pick tiles by decimal digit value.
		mTimeNumTextureRegion		= addTextureRegion(mTimeNumTexture, "common/num.png", 11, 1);
		
		// The Korean dum label has two tiles. Tile 0 is shown beside the number when there is no
		// handicap, and tile 1 when there is one.
		if (MobiBadukActivity.g_bIsKor == true)
		{
			mDumTxtTexture			= (BuildableBitmapTextureAtlas) addTexture(128, 32);
			mDumTxtTextureRegion	= addTextureRegion(mDumTxtTexture, "common/kor/txt_3.png", 2, 1);
		}
		
		mGoldMarkTexture			= (BuildableBitmapTextureAtlas) addTexture(64, 64);
		mGoldMarkTextureRegion		= addTextureRegion(mGoldMarkTexture, "shop/Gold.png");
		
		mEmptyHeartTexture			= (BuildableBitmapTextureAtlas) addTexture(64, 32);
		mEmptyHeartTextureRegion	= addTextureRegion(mEmptyHeartTexture, "setting/bn_heart2.png");
		
		mHeartTexture				= (BuildableBitmapTextureAtlas) addTexture(64, 32);
		mHeartTextureRegion			= addTextureRegion(mHeartTexture, "setting/bn_heart.png");
		
		mMaxTexture					= (BuildableBitmapTextureAtlas) addTexture(64, 32);
		mMaxTextureRegion			= addTextureRegion(mMaxTexture, "setting/bn_heart_max.png");
		
		// Loads minus1 to minus3, so index i matches board index i in HEART_MINUS.
		for (byte i=0;i<3;i++)
		{
			mGameHeartNumTexture[i]			= (BuildableBitmapTextureAtlas) addTexture(32, 32);
			mGameHeartNumTextureRegion[i]	= addTextureRegion(mGameHeartNumTexture[i], "setting/minus"+(i+1)+".png");
		}
		mPlusMarkTexture			= (BuildableBitmapTextureAtlas) addTexture(32, 32);
		mPlusMarkTextureRegion		= addTextureRegion(mPlusMarkTexture, "setting/bn_heart_plus.png");
		
		mStartArrowTexture					= (BuildableBitmapTextureAtlas) addTexture(32, 32);
		mStartArrowTextureRegion			= addTextureRegion(mStartArrowTexture, "common/arrow_start.png");
		
		mTimeColTexture					= (BuildableBitmapTextureAtlas) addTexture(4, 16);
		mTimeColTextureRegion			= addTextureRegion(mTimeColTexture, "setting/bn_heart_time.png");
		
		// Called after every atlas and region above has been added.
		super.onLoadResources();
	}
	
	@Override
	protected Scene onLoadScene()
	{
		// The base class builds the scene. Sprites are added to it in the order below, main
		// controls before the shop dialog and popup.
		mScene			= super.onLoadScene();
		
		mBackgroundSprite	= addSprite(0, 0, mBackgroundTextureRegion);

		// Heart slots sit 36 px apart at x 110, 146, 182, 218 and 254. Every sprite after the
		// first gets a deepCopy so each has its own region.
		mEmptyHeartSprite[0] = addSprite(110, 98, mEmptyHeartTextureRegion);
		for (int i=1;i<5;i++)
			mEmptyHeartSprite[i] = addSprite(110+i*36, 98, mEmptyHeartTextureRegion.deepCopy());
		// Filled hearts at the same positions as the empty slots; viewHeart hides those beyond the
		// current count.
		mHeartSprite[0] = addSprite(110, 98, mHeartTextureRegion);
		for (int i=1;i<5;i++)
			mHeartSprite[i] = addSprite(110+i*36, 98, mHeartTextureRegion.deepCopy());
		// The refill timer reads as MM:SS, with tens-of-minutes, minutes, colon, tens-of-seconds
		// and seconds at x 293, 308, 325, 332 and 347.
		mTimeColSprite	= addSprite(325, 105, mTimeColTextureRegion);
		mTimeNumSprite[0]	= addTiledSprite(293, 102, mTimeNumTextureRegion);
		mTimeNumSprite[1]	= addTiledSprite(308, 102, mTimeNumTextureRegion.deepCopy());
		mTimeNumSprite[2]	= addTiledSprite(332, 102, mTimeNumTextureRegion.deepCopy());
		mTimeNumSprite[3]	= addTiledSprite(347, 102, mTimeNumTextureRegion.deepCopy());
		// Max and plus share the timer's area and appear only when the timer is hidden; see
		// viewHeart.
		mMaxSprite			= addSprite(304, 102.5f, mMaxTextureRegion);
		mPlusMarkSprite		= addSprite(300, 106, mPlusMarkTextureRegion);
		
		// Back button. It ignores touches while hidden or while an overlay is open, shows tile 1
		// while held, and leaves for the title scene on release.
		mBackBtnSprite	= addTiledSprite(2, 87, mBackBtnTextureRegion, new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				// Returning false leaves the touch unhandled, so a button under an open dialog or
				// popup does nothing.
				if (mBackBtnSprite.isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mBackBtnSprite.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mBackBtnSprite.setCurrentTileIndex(0);
						mScene.clearUpdateHandlers();
						changeScene(new TitleScene(mAct, mEngine));
						break;
				}
				return true;
			}
		});
		
		// The stone region holds two tiles side by side, so width / 4 is half a tile, which
		// centres one tile on x 332.5. The y offset centres it vertically against the arrow
		// button's height.
		mStoneSprite				= addTiledSprite(332.5f-mStoneTextureRegion.getWidth()/4, STONE_Y+(mArrLeftBtnTextureRegion.getHeight()-mStoneTextureRegion.getHeight())/2, mStoneTextureRegion);
		mStoneSprite.setCurrentTileIndex(mbySelUser);

		// Same centring with three tiles (width / 6) on x 334.5, in row 1 at y 170 + 109 = 279.
		mBoardTxtSprite			= addTiledSprite(334.5f-mBoardTxtTextureRegion.getWidth()/6, STONE_Y+IDX_DY*BOARD_IDX+(mArrLeftBtnTextureRegion.getHeight()-mBoardTxtTextureRegion.getHeight())/2, mBoardTxtTextureRegion);
		mBoardTxtSprite.setCurrentTileIndex(mbySelBoard);
		
		mLevelTxtSprite			= addTiledSprite(334.5f-mLevelTxtTextureRegion.getWidth()/6, STONE_Y+IDX_DY*AI_IDX+(mArrLeftBtnTextureRegion.getHeight()-mLevelTxtTextureRegion.getHeight())/2, mLevelTxtTextureRegion);
		mLevelTxtSprite.setCurrentTileIndex(mbyLevel);
		
		// Handicap has mbyHandicapCnt tiles, so dividing the width by twice that count gives half
		// a tile.
		mHandicapTxtSprite			= addTiledSprite(334.5f-mHandicapTxtTextureRegion.getWidth()/(mbyHandicapCnt*2), STONE_Y+IDX_DY*HANDCAP_IDX+(mArrLeftBtnTextureRegion.getHeight()-mHandicapTxtTextureRegion.getHeight())/2, mHandicapTxtTextureRegion);
		mHandicapTxtSprite.setCurrentTileIndex(mbyHandicap);
		
		if (MobiBadukActivity.g_bIsKor == true)
		{
			// In Korean the label and digit are separate. Both x offsets use the label region's
			// width, so the digit sits 16 px left of the label.
			mDumTxtSprite			= addTiledSprite(346.5f-mDumTxtTextureRegion.getWidth()/4, STONE_Y+IDX_DY*DUM_IDX+(mArrLeftBtnTextureRegion.getHeight()-mDumTxtTextureRegion.getHeight())/2, mDumTxtTextureRegion);
			mDumNumTxtSprite		= addTiledSprite(330.5f-mDumTxtTextureRegion.getWidth()/4, STONE_Y+IDX_DY*DUM_IDX+(mArrLeftBtnTextureRegion.getHeight()-mDumNumTxtTextureRegion.getHeight())/2,
														mDumNumTxtTextureRegion);
			mDumNumTxtSprite.setCurrentTileIndex(mbyDum);
		}
		else
		{
			// In English a single 9-tile strip shows dum, centred with width / 18, which is half
			// of one of its nine tiles.
			mDumTxtSprite			= addTiledSprite(334.5f-mDumTxtTextureRegion.getWidth()/18, STONE_Y+IDX_DY*DUM_IDX+(mArrLeftBtnTextureRegion.getHeight()-mDumTxtTextureRegion.getHeight())/2, mDumTxtTextureRegion);
			mDumTxtSprite.setCurrentTileIndex(mbyDum);
		}
		// Row 0 arrows at x 210 and 410. As with every button here, tile 1 shows while held and
		// the release applies the change.
		mArrLeftBtnSprite[0]		= addTiledSprite(210, STONE_Y, mArrLeftBtnTextureRegion, new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrLeftBtnSprite[0].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;	
				
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrLeftBtnSprite[0].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrLeftBtnSprite[0].setCurrentTileIndex(0);
						// A left press steps the choice backward and wraps; see selectUser.
						selectUser(true);
						break;
				}
				return true;
			}
		});
		// Right arrow for stone: the release steps the choice forward.
		mArrRightBtnSprite[0]	= addTiledSprite(410, STONE_Y, mArrRightBtnTextureRegion, new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrRightBtnSprite[0].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrRightBtnSprite[0].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrRightBtnSprite[0].setCurrentTileIndex(0);
						selectUser(false);
						break;
				}
				return true;
			}
		});
		// Board row arrows. Changing the board can also clamp the handicap and change the cost
		// image.
		mArrLeftBtnSprite[1]		= addTiledSprite(210, STONE_Y+IDX_DY*BOARD_IDX, mArrLeftBtnTextureRegion.deepCopy(), new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrLeftBtnSprite[1].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;
				
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrLeftBtnSprite[1].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrLeftBtnSprite[1].setCurrentTileIndex(0);
						selectBoard(true);
						break;
				}
				return true;
			}
		});
		// Right arrow for the board row, in row 1.
		mArrRightBtnSprite[1]	= addTiledSprite(410, STONE_Y+IDX_DY*BOARD_IDX, mArrRightBtnTextureRegion.deepCopy(), new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrRightBtnSprite[1].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrRightBtnSprite[1].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrRightBtnSprite[1].setCurrentTileIndex(0);
						selectBoard(false);
						break;
				}
				return true;
			}
		});		
		
		// AI level row arrows, in row 2.
		mArrLeftBtnSprite[2]		= addTiledSprite(210, STONE_Y+IDX_DY*AI_IDX, mArrLeftBtnTextureRegion.deepCopy(), new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrLeftBtnSprite[2].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;
				
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrLeftBtnSprite[2].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrLeftBtnSprite[2].setCurrentTileIndex(0);
						selectLevel(true);
						break;
				}
				return true;
			}
		});
		// Right arrow for the AI level row.
		mArrRightBtnSprite[2]	= addTiledSprite(410, STONE_Y+IDX_DY*AI_IDX, mArrRightBtnTextureRegion.deepCopy(), new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrRightBtnSprite[2].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrRightBtnSprite[2].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrRightBtnSprite[2].setCurrentTileIndex(0);
						selectLevel(false);
						break;
				}
				return true;
			}
		});			
		// Handicap row arrows, in row 3. Moving the handicap away from 0 or back to 0 saves or
		// restores dum.
		mArrLeftBtnSprite[3]		= addTiledSprite(210, STONE_Y+IDX_DY*HANDCAP_IDX, mArrLeftBtnTextureRegion.deepCopy(), new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrLeftBtnSprite[3].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;
				
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrLeftBtnSprite[3].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrLeftBtnSprite[3].setCurrentTileIndex(0);
						selectHandicap(true);
						break;
				}
				return true;
			}
		});
		// Right arrow for the handicap row.
		mArrRightBtnSprite[3]	= addTiledSprite(410, STONE_Y+IDX_DY*HANDCAP_IDX, mArrRightBtnTextureRegion.deepCopy(), new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrRightBtnSprite[3].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrRightBtnSprite[3].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrRightBtnSprite[3].setCurrentTileIndex(0);
						selectHandicap(false);
						break;
				}
				return true;
			}
		});
		
		// Dum row arrows, in row 4. They also refuse touches while mbyHandicap > 0, because dum is
		// held at 0 during a handicap.
		mArrLeftBtnSprite[4]		= addTiledSprite(210, STONE_Y+IDX_DY*DUM_IDX, mArrLeftBtnTextureRegion.deepCopy(), new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrLeftBtnSprite[4].isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true || mbyHandicap > 0)
					return false;
					
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrLeftBtnSprite[4].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrLeftBtnSprite[4].setCurrentTileIndex(0);
						selectDum(true);
						break;
				}
				return true;
			}
		});
		// Right arrow for dum, blocked under the same handicap rule.
		mArrRightBtnSprite[4]	= addTiledSprite(410, STONE_Y+IDX_DY*DUM_IDX, mArrRightBtnTextureRegion.deepCopy(), new OnAreaTouchedistener()	{	
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mArrRightBtnSprite[4].isVisible() == false || mDlgSprite.isVisible() == true
							|| mPopupSprite.isVisible() == true || mbyHandicap > 0)
						return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mArrRightBtnSprite[4].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mArrRightBtnSprite[4].setCurrentTileIndex(0);
						selectDum(false);
						break;
				}
				return true;
			}
		});
		// Heart charge button next to the hearts; its release opens the heart shop dialog.
		mHeartChargeBtnSprite	= addTiledSprite(376, 87, mHeartChargeBtnTextureRegion, new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mHeartChargeBtnSprite.isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;
			
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mHeartChargeBtnSprite.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mHeartChargeBtnSprite.setCurrentTileIndex(0);
						viewHeartShopDlg();
						break;
				}
				return true;
			}
		});
		// x centres the button on a 480-wide layout. y subtracts half the region height, which
		// holds its two stacked tiles, so the button's bottom edge lands at 800.
		mStartBtnSprite			= addTiledSprite((480-mStartBtnTextureRegion.getWidth())/2, 800-mStartBtnTextureRegion.getHeight()/2, mStartBtnTextureRegion, new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mStartBtnSprite.isVisible() == false || mDlgSprite.isVisible() == true
						|| mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mStartBtnSprite.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mStartBtnSprite.setCurrentTileIndex(0);
						// Example: with 4 hearts on board 2 (cost 3), the start goes ahead and
						// leaves 1 heart. With 2 hearts, the heart-lack popup opens instead.
						if (MobiBadukActivity.mHeart >= HEART_MINUS[mbySelBoard])
						{
							MobiBadukActivity.mHeart	-= HEART_MINUS[mbySelBoard];

							// Refill timing starts only when the count drops below 5 and no refill
							// is already running, so a refill in progress keeps its start time.
							if (MobiBadukActivity.mHeart < 5 &&
									MobiBadukActivity.mHeartTime == 0)
								MobiBadukActivity.mHeartTime = System.currentTimeMillis();
							// The new heart count is saved before the scene changes.
							MobiBadukActivity.saveInfoData(mAct);

							// In Korean with no handicap, the value passed to the game is one
							// above the value shown; for example, a displayed 6 is sent as 7.
							if (mbyHandicap == 0 && MobiBadukActivity.g_bIsKor == true)
								mbyDum++;

							// The timers are cleared before switching, just as with the back
							// button.
							mScene.clearUpdateHandlers();
							changeScene(new BadukScene(mAct, mEngine, mbySelUser, mbySelBoard, mbyLevel, mbyDum, mbyHandicap));
						}
						else
							viewPopup(HEARTLACK_POPUP);
						break;
				}				
				return true;
			}
		});
		
		// Start arrow, moved back and forth by the 0.05 s timer below.
		mStartArrowSprite	= addSprite(380, 731, mStartArrowTextureRegion);
		// All three cost images share one spot; only x differs by language.
		if (MobiBadukActivity.g_bIsKor == true)
			for (byte i=0;i<3;i++)
				mGameHeartNumSprite[i]	= addSprite(185, 735, mGameHeartNumTextureRegion[i]);
		else
			for (byte i=0;i<3;i++)
				mGameHeartNumSprite[i]	= addSprite(190, 735, mGameHeartNumTextureRegion[i]);
			
		// Hides the images for boards 0 and 1, leaving index 2 visible to match the default
		// mbySelBoard of 2. selectBoard updates them afterwards.
		for (byte i=0;i<2;i++)
			mGameHeartNumSprite[i].setVisible(false);
			
		// Shop dialog layer. The heart panel and the gold panel share the frame at y 130.
		mDlgSprite			= addSprite((480-mDlgTextureRegion.getWidth())/2, 120, mDlgTextureRegion);
		mHeartShopSprite	= addSprite((480-mHeartShopTextureRegion.getWidth())/2-1, 130, mHeartShopTextureRegion);
		// Heart packages are stacked 88 px apart at y 192, 280, 368, 456 and 544. Only an open
		// popup blocks them, since they sit on the dialog itself.
		mHeartShopBtnSprite[0]	= addTiledSprite(235, 192, mHeartShopBtnTextureRegion[0], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				// The gold-shop buttons occupy the same spots; the visibility test makes only the
				// open shop's buttons respond.
				if (mHeartShopBtnSprite[0].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;
	
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mHeartShopBtnSprite[0].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mHeartShopBtnSprite[0].setCurrentTileIndex(0);
						mbyBuyIdx	= 0;
						// Example: with 1500 gold, package 2 (2000 gold) opens the gold-lack
						// popup, while package 1 (1000 gold) opens the purchase confirmation.
						if (MobiBadukActivity.mGold >= HEART_GOLD[mbyBuyIdx])
							viewPopup(HEARTBUY_POPUP);
						else
							viewPopup(GOLDLACK_POPUP);
						break;
				}
				return true;
			}
		});
		// Second package, 11 hearts for 1000 gold, following the same pattern with mbyBuyIdx set
		// to 1.
		mHeartShopBtnSprite[1]	= addTiledSprite(235, 280, mHeartShopBtnTextureRegion[1], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mHeartShopBtnSprite[1].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;
	
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mHeartShopBtnSprite[1].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mHeartShopBtnSprite[1].setCurrentTileIndex(0);
						mbyBuyIdx	= 1;						
						if (MobiBadukActivity.mGold >= HEART_GOLD[mbyBuyIdx])
							viewPopup(HEARTBUY_POPUP);
						else
							viewPopup(GOLDLACK_POPUP);
						break;
				}
				return true;
			}
		});
		// Third package, 24 hearts for 2000 gold.
		mHeartShopBtnSprite[2]	= addTiledSprite(235, 368, mHeartShopBtnTextureRegion[2], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mHeartShopBtnSprite[2].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mHeartShopBtnSprite[2].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mHeartShopBtnSprite[2].setCurrentTileIndex(0);
						mbyBuyIdx	= 2;
						if (MobiBadukActivity.mGold >= HEART_GOLD[mbyBuyIdx])
							viewPopup(HEARTBUY_POPUP);
						else
							viewPopup(GOLDLACK_POPUP);
						break;
				}
				return true;
			}
		});
		// Fourth package, 60 hearts for 5000 gold.
		mHeartShopBtnSprite[3]	= addTiledSprite(235, 456, mHeartShopBtnTextureRegion[3], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mHeartShopBtnSprite[3].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;
								
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mHeartShopBtnSprite[3].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mHeartShopBtnSprite[3].setCurrentTileIndex(0);
						mbyBuyIdx	= 3;
						if (MobiBadukActivity.mGold >= HEART_GOLD[mbyBuyIdx])
							viewPopup(HEARTBUY_POPUP);
						else
							viewPopup(GOLDLACK_POPUP);
						break;
				}
				return true;
			}
		});
		// Fifth package, 130 hearts for 9900 gold.
		mHeartShopBtnSprite[4]	= addTiledSprite(235, 544, mHeartShopBtnTextureRegion[4], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mHeartShopBtnSprite[4].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mHeartShopBtnSprite[4].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mHeartShopBtnSprite[4].setCurrentTileIndex(0);
						mbyBuyIdx	= 4;
						if (MobiBadukActivity.mGold >= HEART_GOLD[mbyBuyIdx])
							viewPopup(HEARTBUY_POPUP);
						else
							viewPopup(GOLDLACK_POPUP);
						break;
				}
				return true;
			}
		});
		
		// Gold shop panel and buttons, at the same positions as the heart shop's.
		mGoldShopSprite	= addSprite((480-mGoldShopTextureRegion.getWidth())/2-1, 130, mGoldShopTextureRegion);
		mGoldShopBtnSprite[0]	= addTiledSprite(235, 192, mGoldShopBtnTextureRegion[0], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mGoldShopBtnSprite[0].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;
	
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mGoldShopBtnSprite[0].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mGoldShopBtnSprite[0].setCurrentTileIndex(0);
						// The dialog is closed before the message is posted to the activity, so
						// control returns to the main settings screen.
						closeShopDlg();
						// Message code 101 marks the first gold package; the later buttons post
						// 102 to 105 in order.
						Message msg = Message.obtain((((MobiBadukActivity)mAct).mHandler), 101);
			            ((MobiBadukActivity)mAct).mHandler.sendMessage(msg);						
						break;
				}
				return true;
			}
		});
		// Second gold package, posting 102.
		mGoldShopBtnSprite[1]	= addTiledSprite(235, 280, mGoldShopBtnTextureRegion[1], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mGoldShopBtnSprite[1].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;
	
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mGoldShopBtnSprite[1].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mGoldShopBtnSprite[1].setCurrentTileIndex(0);
						closeShopDlg();
						Message msg = Message.obtain((((MobiBadukActivity)mAct).mHandler), 102);
						((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
						break;
				}
				return true;
			}
		});
		// Third gold package, posting 103.
		mGoldShopBtnSprite[2]	= addTiledSprite(235, 368, mGoldShopBtnTextureRegion[2], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mGoldShopBtnSprite[2].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mGoldShopBtnSprite[2].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mGoldShopBtnSprite[2].setCurrentTileIndex(0);
						closeShopDlg();
						Message msg = Message.obtain((((MobiBadukActivity)mAct).mHandler), 103);
						((MobiBadukActivity)mAct).mHandler.sendMessage(msg);						
						break;
				}
				return true;
			}
		});
		// Fourth gold package, posting 104.
		mGoldShopBtnSprite[3]	= addTiledSprite(235, 456, mGoldShopBtnTextureRegion[3], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mGoldShopBtnSprite[3].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;
								
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mGoldShopBtnSprite[3].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mGoldShopBtnSprite[3].setCurrentTileIndex(0);
						closeShopDlg();
						Message msg = Message.obtain((((MobiBadukActivity)mAct).mHandler), 104);
						((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
						break;
				}
				return true;
			}
		});
		// Fifth gold package, posting 105.
		mGoldShopBtnSprite[4]	= addTiledSprite(235, 544, mGoldShopBtnTextureRegion[4], new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mGoldShopBtnSprite[4].isVisible() == false || mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mGoldShopBtnSprite[4].setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mGoldShopBtnSprite[4].setCurrentTileIndex(0);
						closeShopDlg();
						Message msg = Message.obtain((((MobiBadukActivity)mAct).mHandler), 105);
						((MobiBadukActivity)mAct).mHandler.sendMessage(msg);						
						break;
				}
				return true;
			}
		});
		
		// The close button's two tiles sit side by side, so width / 4 is half a tile, which
		// centres it on x 240.
		mDlgCloseBtnSprite	= addTiledSprite(240-(mDlgCloseBtnTextureRegion.getWidth()/4), 640, mDlgCloseBtnTextureRegion, new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				// Only the popup blocks the close button, because it belongs to the dialog.
				if (mDlgCloseBtnSprite.isVisible() == false || mPopupSprite.isVisible() == true)
					return false;

				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mDlgCloseBtnSprite.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mDlgCloseBtnSprite.setCurrentTileIndex(0);
						closeShopDlg();
						break;
				}
				return true;
			}
		});
		// Created at (0, 0); viewCommaNumber positions and shows them each time the balance is
		// drawn.
		for (byte i=0;i<mMyGoldNumSprite.length;i++)
			mMyGoldNumSprite[i] = addTiledSprite(0, 0, mTimeNumTextureRegion.deepCopy());

		mGoldMarkSprite		= addSprite((480-mGoldMarkTextureRegion.getWidth())/2-20, 137, mGoldMarkTextureRegion);
		
		// The popup spans the full 480 width and is centred vertically in 800.
		mPopupSprite		= addSprite(0, (800 - mPopupTextureRegion.getHeight()) / 2, mPopupTextureRegion);
		
		if (MobiBadukActivity.g_bIsKor == true)
		{
			// Message texts are centred and raised by 40 px; the Korean gold-lack text is raised
			// by 51 instead.
			mHeartLackTxtSprite	= addSprite((480 - mHeartLackTxtTextureRegion.getWidth()) / 2,(800 - mHeartLackTxtTextureRegion.getHeight()) / 2 - 40, mHeartLackTxtTextureRegion);
			mGoldLackTxtSprite		= addSprite((480 - mGoldLackTxtTextureRegion.getWidth()) / 2,(800 - mGoldLackTxtTextureRegion.getHeight()) / 2 - 51, mGoldLackTxtTextureRegion);
		}
		else
		{
			mHeartLackTxtSprite	= addSprite((480 - mHeartLackTxtTextureRegion.getWidth()) / 2,(800 - mHeartLackTxtTextureRegion.getHeight()) / 2 - 40, mHeartLackTxtTextureRegion);
			mGoldLackTxtSprite		= addSprite((480 - mGoldLackTxtTextureRegion.getWidth()) / 2,(800 - mGoldLackTxtTextureRegion.getHeight()) / 2 - 40, mGoldLackTxtTextureRegion);
		}

		mHeartBuyTxtSprite		= addSprite((480 - mHeartBuyTxtTextureRegion.getWidth()) / 2,(800 - mHeartBuyTxtTextureRegion.getHeight()) / 2 - 40, mHeartBuyTxtTextureRegion);
		
		// Scaled to 0.8 so the numbers fit inside the purchase message.
		for (byte i=0;i<mHeartBuyNumSprite.length;i++)
		{
			mHeartBuyNumSprite[i] = addTiledSprite(0, 0, mTimeNumTextureRegion.deepCopy());
			mHeartBuyNumSprite[i].setScale(0.8f);
		}
		
		// The Yes button has no overlay check because it is visible only while the popup is open.
		// The visible message decides what Yes does.
		mDlgYesBtnSprite		= addTiledSprite(260, 490, mDlgYesBtnTextureRegion, new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mDlgYesBtnSprite.isVisible() == false)
					return false;
				
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mDlgYesBtnSprite.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mDlgYesBtnSprite.setCurrentTileIndex(0);
						// Heart lack: close the popup and open the heart shop.
						if (mHeartLackTxtSprite.isVisible() == true)
						{
							closePopup();
							viewHeartShopDlg();
						}
						else if (mGoldLackTxtSprite.isVisible() == true)
						{
							closePopup();
							closeShopDlg();
							viewGoldShopDlg();
						}
						else
						{
							// Purchase confirmed for mbyBuyIdx. For example, with 3 hearts and
							// package 0, gold drops by 500 and hearts rise to 8.
							closePopup();
							MobiBadukActivity.mGold	-= HEART_GOLD[mbyBuyIdx];
							MobiBadukActivity.mHeart	+= HEART_COUNT[mbyBuyIdx];
							// At 5 or more, refill stops: mHeartTime 0 turns off the timer logic,
							// and the countdown resets to 1200 s, which is 20 minutes.
							if (MobiBadukActivity.mHeart >= 5)
							{
								MobiBadukActivity.mHeartChargeTime	= (60 * 20);
								MobiBadukActivity.mHeartTime	= 0;
							}

							MobiBadukActivity.saveInfoData(mAct);
							// The heart shop stays open, so the gold shown in it is redrawn at
							// once.
							viewDlgGold();
							
							viewHeart(MobiBadukActivity.mHeart);
						}
						break;
				}
				return true;
			}
		});
		// Two tiles side by side, so width / 2 is one tile, which ends the No button at x 220, 40
		// px left of Yes at 260.
		mDlgNoBtnSprite		= addTiledSprite(220 - (mDlgNoBtnTextureRegion.getWidth()/2), 490, mDlgNoBtnTextureRegion, new OnAreaTouchedistener()	{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)	{
				if (mDlgNoBtnSprite.isVisible() == false)
					return false;
				
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mDlgNoBtnSprite.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						mDlgNoBtnSprite.setCurrentTileIndex(0);
						closePopup();
						break;
				}
				return true;
			}
		});

		// Every overlay sprite starts out visible, so both layers are hidden here. This must come
		// after all of their sprites exist.
		closeShopDlg();
		closePopup();
		
		viewHeart(MobiBadukActivity.mHeart);

		// Catch-up on load: one heart per 1200 s elapsed since mHeartTime. The 1 s timer below
		// repeats the same steps while the scene is open.
		long lHeartTime;
		int nHeartCnt, nMod;
		if (MobiBadukActivity.mHeart < 5 && MobiBadukActivity.mHeartTime > 0)
		{
			// Seconds elapsed since refill timing started, or since the last refill was credited.
			lHeartTime = (System.currentTimeMillis()-MobiBadukActivity.mHeartTime)/1000;
			nHeartCnt = (int)(lHeartTime/(60*20));
			if (nHeartCnt > 0)
			{
				MobiBadukActivity.mHeart += nHeartCnt;
				if (MobiBadukActivity.mHeart >= 5)
				{
					// The refill may not push the count past 5; reaching it stops timing and sets
					// the countdown to 1199.
					MobiBadukActivity.mHeart = 5;
					MobiBadukActivity.mHeartTime = 0;
					MobiBadukActivity.mHeartChargeTime	= (60 * 20)-1;
				}
				else
				{
					// Example: 2 hearts and 2600 s elapsed gives 2 hearts added (4 in total), nMod
					// 200, and a countdown of 1000.
					nMod = (int)lHeartTime - (nHeartCnt * (60 * 20)); 
			    	MobiBadukActivity.mHeartChargeTime	= (60 * 20) - nMod;
		    		
		    		// The start time moves forward by the credited periods, so the 200 s remainder
		    		// carries over into the next heart.
		    		MobiBadukActivity.mHeartTime	= System.currentTimeMillis()-(nMod*1000);
				}
				
				MobiBadukActivity.saveInfoData(mAct);
			    viewHeart(MobiBadukActivity.mHeart);
				
			}
			else
				MobiBadukActivity.mHeartChargeTime	= (60 * 20) - (int)lHeartTime;

			viewChrageTime();
		}

		// Runs every second. It handles only counts below 5 with a refill running, so hearts
		// bought above 5 are never clamped here.
		mScene.registerUpdateHandler(new TimerHandler(1.0f, true, new ITimerCallback()	{
		    @Override
		    public void onTimePassed(final TimerHandler pTimerHandler)
		    {
		    	long lHeartTime;
		    	int nHeartCnt, nMod;
		    	
		    	if (MobiBadukActivity.mHeart < 5 && MobiBadukActivity.mHeartTime > 0)
		    	{
		    		lHeartTime = (System.currentTimeMillis()-MobiBadukActivity.mHeartTime)/1000;
		    		nHeartCnt = (int)(lHeartTime/(60*20));
		    		if (nHeartCnt > 0)
		    		{
		    			MobiBadukActivity.mHeart += nHeartCnt;
		    			if (MobiBadukActivity.mHeart >= 5)
		    			{
		    				MobiBadukActivity.mHeart = 5;
		    				MobiBadukActivity.mHeartTime = 0;
		    				MobiBadukActivity.mHeartChargeTime	= (60 * 20)-1;
		    			}
		    			else
		    			{
			    			nMod = (int)lHeartTime - (nHeartCnt * (60 * 20)); 
			    	    	MobiBadukActivity.mHeartChargeTime	= (60 * 20) - nMod;
			    		
				    		MobiBadukActivity.mHeartTime	= System.currentTimeMillis()-(nMod*1000);
		    			}
		    			
		    			MobiBadukActivity.saveInfoData(mAct);
					    viewHeart(MobiBadukActivity.mHeart);
		    		}
		    		else
		    			MobiBadukActivity.mHeartChargeTime	= (60 * 20) - (int)lHeartTime;

					// viewHeart hid the timer digits, so this shows them again if hearts are still
					// below 5.
					viewChrageTime();		    		
		    	}
		    }
		}));
		
		mbyArrowAniIdx		= 0;
		mbArrowAniLeft		= true;
		// Every 0.05 s the arrow moves 1 px: from 380 left to 370 over 10 ticks, then back to 380,
		// for a 1 s round trip.
		mScene.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
		    @Override
		    public void onTimePassed(final TimerHandler pTimerHandler)
		    {
		    	mbyArrowAniIdx++;
		    	if (mbArrowAniLeft == true)
		    	{
		    		mStartArrowSprite.setPosition(380-mbyArrowAniIdx*1, 731);
		    		// At 10 ticks the direction flips and the counter restarts. The second leg
		    		// starts from 370, where the first leg ended.
		    		if (mbyArrowAniIdx == 10)
		    		{
		    			mbyArrowAniIdx = 0;
		    			mbArrowAniLeft = false;
		    		}
		    	}
		    	else
		    	{
		    		mStartArrowSprite.setPosition(370+mbyArrowAniIdx * 1, 731);
		    		if (mbyArrowAniIdx == 10)
		    		{
		    			mbyArrowAniIdx = 0;
		    			mbArrowAniLeft = true;
		    		}
		    		
		    	}
		    }
		}));
		
		return mScene;
	}
	
	/**
	 * After the base handling, redraws the gold balance whenever a shop dialog is open (the gold
	 * mark is visible), capped at 999999.
	 */
	protected void onUserMessage(int msg)
	{
		super.onUserMessage(msg);

		if (mGoldMarkSprite.isVisible() == true)
			 TitleScene.viewCommaNumber(mMyGoldNumSprite, (byte)0, 360, 145, MobiBadukActivity.mGold > 999999 ? 999999 : MobiBadukActivity.mGold);
	}
	
	/**
	 * Returns false for scene-level touches; each button's own area listener handles its touches.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent)
	{
		return false;
	}	
	
	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData)	{
	}

	/**
	 * Drops this scene's references to every atlas, region and sprite before the base release
	 * runs.
	 */
	@Override
	protected void onRelease()	{
		
		mBackgroundTexture		= null;
		mBackgroundTextureRegion= null;
		mBackgroundSprite		= null;

		mStoneTexture		= null;
		mStoneTextureRegion	= null;
		mStoneSprite		= null;

		mBoardTxtTexture			= null;
		mBoardTxtTextureRegion		= null;
		mBoardTxtSprite				= null;

		mLevelTxtTexture		= null;
		mLevelTxtTextureRegion	= null;
		mLevelTxtSprite		= null;

		mHandicapTxtTexture			= null;
		mHandicapTxtTextureRegion	= null;
		mHandicapTxtSprite			= null;

		mDumTxtTexture				= null;
		mDumTxtTextureRegion		= null;
		mDumTxtSprite				= null;

		mDumNumTxtTexture			= null;
		mDumNumTxtTextureRegion		= null;
		mDumNumTxtSprite			= null;
		
		mGameHeartNumTexture		= null;
		mGameHeartNumTextureRegion	= null;
		mGameHeartNumSprite			= null;

		mEmptyHeartTexture			= null;
		mEmptyHeartTextureRegion	= null;	
		mEmptyHeartSprite			= null;

		mHeartTexture			= null;
		mHeartTextureRegion		= null;	
		mHeartSprite			= null;
		
		mTimeColTexture			= null;
		mTimeColTextureRegion	= null;	
		mTimeColSprite			= null;
		
		mTimeNumTexture			= null;
		mTimeNumTextureRegion	= null;	
		mTimeNumSprite			= null;
		
		mMaxTexture				= null;
		mMaxTextureRegion		= null;	
		mMaxSprite				= null;
		
		mPlusMarkTexture		= null;
		mPlusMarkTextureRegion	= null;	
		mPlusMarkSprite			= null;

		mDlgTexture					= null;
		mDlgTextureRegion			= null;
		mDlgSprite					= null;	
		
		mHeartShopTexture			= null;
		mHeartShopTextureRegion		= null;
		mHeartShopSprite			= null;
		
		mGoldShopTexture			= null;
		mGoldShopTextureRegion		= null;
		mGoldShopSprite				= null;
		
		mGoldMarkTexture			= null;
		mGoldMarkTextureRegion		= null;
		mGoldMarkSprite				= null;
		
		mMyGoldNumSprite			= null;	
		
		mPopupTexture				= null;
		mPopupTextureRegion			= null;
		mPopupSprite				= null;

		mHeartLackTxtTexture		= null;
		mHeartLackTxtTextureRegion	= null;
		mHeartLackTxtSprite			= null;

		mGoldLackTxtTexture			= null;
		mGoldLackTxtTextureRegion	= null;
		mGoldLackTxtSprite			= null;

		mHeartBuyTxtTexture			= null;
		mHeartBuyTxtTextureRegion	= null;
		mHeartBuyTxtSprite			= null;
		
		mHeartBuyNumSprite			= null;
		
		mStartArrowTexture			= null;
		mStartArrowTextureRegion	= null;
		mStartArrowSprite			= null;

		mArrLeftBtnTexture			= null;
		mArrLeftBtnTextureRegion	= null;
		mArrLeftBtnSprite			= null;
		
		mArrRightBtnTexture			= null;
		mArrRightBtnTextureRegion	= null;
		mArrRightBtnSprite			= null;
		
		mStartBtnTexture			= null;
		mStartBtnTextureRegion		= null;
		mStartBtnSprite				= null;
		
		mHeartChargeBtnTexture			= null;
		mHeartChargeBtnTextureRegion	= null;
		mHeartChargeBtnSprite			= null;
		
		mDlgCloseBtnTexture			= null;
		mDlgCloseBtnTextureRegion	= null;
		mDlgCloseBtnSprite			= null;

		mHeartShopBtnTexture		= null;
		mHeartShopBtnTextureRegion	= null;
		mHeartShopBtnSprite			= null;

		mGoldShopBtnTexture			= null;
		mGoldShopBtnTextureRegion	= null;
		mGoldShopBtnSprite			= null;
		
		mDlgYesBtnTexture			= null;
		mDlgYesBtnTextureRegion		= null;
		mDlgYesBtnSprite			= null;
		
		mDlgNoBtnTexture			= null;
		mDlgNoBtnTextureRegion		= null;
		mDlgNoBtnSprite				= null;
		
		mBackBtnTexture				= null;
		mBackBtnTextureRegion		= null;
		mBackBtnSprite				= null;

		super.onRelease();
	}

    /**
     * Two stones: 0 and 1 wrap into each other in both directions; for example, pressing left at 0
     * gives -1, which becomes 1.
     */
    private void selectUser(boolean p_bIsLeftClick)	{
    	if (p_bIsLeftClick)	{
    		if (--mbySelUser < 0)
    			mbySelUser	= 1;
    	}
    	else	{
    		if (++mbySelUser > 1)
    			mbySelUser	= 0;
    	}

    	mStoneSprite.setCurrentTileIndex(mbySelUser);
    }	

    /**
     * Steps the board through 0 to 2 with wraparound, then updates the handicap limit, the cost
     * image and, if needed, the handicap and dum.
     */
    private void selectBoard(boolean p_bIsLeftClick)
    {
    	if (p_bIsLeftClick)
    	{
    		if (--mbySelBoard < 0)
    			mbySelBoard	= 2;
    	}
    	else
    	{
    		if (++mbySelBoard > 2)
    			mbySelBoard	= 0;
    	}
    	mBoardTxtSprite.setCurrentTileIndex(mbySelBoard);

		// Limits by board: board 2 allows mbyHandicapCnt - 1, board 1 allows cnt - 6, and board 0
		// allows cnt - 8. In Korean that is 9, 4 and 2; in English 8, 3 and 1.
		if (mbySelBoard == 2)
			mbyHandicapMax	= (byte)(mbyHandicapCnt-1);
		else if (mbySelBoard == 1)
			mbyHandicapMax	= (byte)(mbyHandicapCnt-6);
		else
			mbyHandicapMax	= (byte)(mbyHandicapCnt-8);

		// Shows only the cost image for the new board.
		for (byte i=0;i<3;i++)
		{
			if (i == mbySelBoard)
				mGameHeartNumSprite[i].setVisible(true);
			else
				mGameHeartNumSprite[i].setVisible(false);
		}
		
		// Example: handicap 7 on board 2, then a switch to board 1 in Korean, clamps the handicap
		// to 4.
		if (mbyHandicap > mbyHandicapMax)
		{
			mbyHandicap	= mbyHandicapMax;
			mHandicapTxtSprite.setCurrentTileIndex(mbyHandicap);

		    // Same save-or-restore rule as selectHandicap, applied to the clamped value.
		    if (mbyHandicap > 0)
		    {
		    	if (mbyOldDum == -1)
		    	{
		    		mbyOldDum	= mbyDum;
		    		mbyDum		= 0;
		    	}
		    }
		    else
		    {
		    	mbyDum		= mbyOldDum;
		    	mbyOldDum	= -1;
		    }
		    viewDum();
		}
    }

    /**
     * Steps the AI level through 0 to 2 with wraparound.
     */
    private void selectLevel(boolean p_bIsLeftClick)	{
    	
    	if (p_bIsLeftClick)	{
    		if (--mbyLevel < 0)
    			mbyLevel	= 2;
    	}
    	else	{
    		if (++mbyLevel > 2)
    			mbyLevel	= 0;
    	}
    	mLevelTxtSprite.setCurrentTileIndex(mbyLevel);
    }	

    /**
     * Steps the handicap through 0 to mbyHandicapMax with wraparound; a left press at 0 jumps to
     * the limit.
     */
    private void selectHandicap(boolean p_bIsLeftClick)	{
    	
    	if (p_bIsLeftClick){
    		if (--mbyHandicap < 0)
    			mbyHandicap	= mbyHandicapMax;
    	}
    	else{
    		if (++mbyHandicap > mbyHandicapMax)
    			mbyHandicap	= 0;
    	}
    	mHandicapTxtSprite.setCurrentTileIndex(mbyHandicap);
    	
    	// mbyOldDum stays at -1 while the handicap is 0 and holds the saved dum otherwise. For
    	// example, dum 6 with handicap 0 changed to 1 gives old 6, dum 0, and a further change to
    	// 2 keeps old 6.
    	if (mbyHandicap > 0){
    		if (mbyOldDum == -1){
    			mbyOldDum	= mbyDum;
    			mbyDum		= 0;
    		}
    	}
    	else{
    		// Back at 0, the saved dum is restored and the marker is reset to -1.
    		mbyDum		= mbyOldDum;
    		mbyOldDum	= -1;
    	}
    	
    	viewDum();
    }

    /**
     * Steps dum through 0 to 8 with wraparound. The arrows allow this only while the handicap is
     * 0.
     */
    private void selectDum(boolean p_bIsLeftClick)	{
    	
    	if (p_bIsLeftClick){
    		if (--mbyDum < 0)
    			mbyDum		= 8;
    	}
    	else	{
    		if (++mbyDum > 8)
    			mbyDum		= 0;
    	}

		viewDum();
    }
    
    /**
     * Syncs the dum row with mbyDum and mbyHandicap, in the layout for the current language.
     */
    private void viewDum()
    {
    	if (MobiBadukActivity.g_bIsKor == true)
    	{
		    // Without a handicap, the Korean label uses tile 0, shifts to x 346.5 and shows the
		    // digit beside it. With a handicap, it uses tile 1, centres on 334.5 and hides the
		    // digit.
		    if (mbyHandicap == 0){
		    	mDumTxtSprite.setCurrentTileIndex(0);
		    	mDumTxtSprite.setPosition(346.5f-mDumTxtTextureRegion.getWidth()/4, STONE_Y+IDX_DY*DUM_IDX+(mArrLeftBtnTextureRegion.getHeight()-mDumTxtTextureRegion.getHeight())/2);
		    	mDumNumTxtSprite.setVisible(true);
			    mDumNumTxtSprite.setCurrentTileIndex(mbyDum);
		    }
		    else{
		    	mDumTxtSprite.setCurrentTileIndex(1);
		    	mDumTxtSprite.setPosition(334.5f-mDumTxtTextureRegion.getWidth()/4, STONE_Y+IDX_DY*DUM_IDX+(mArrLeftBtnTextureRegion.getHeight()-mDumTxtTextureRegion.getHeight())/2);
		    	mDumNumTxtSprite.setVisible(false);
		    }    	
    	}
    	else
    	{
    		// English uses mbyDum as the tile index, which is tile 0 while a handicap holds dum at
    		// 0.
    		mDumTxtSprite.setCurrentTileIndex(mbyDum);    		
    	}

    }
    
    /**
     * Shows mHeartChargeTime seconds as MM:SS. For example, 1000 s gives minutes 16 and seconds
     * 40, so the tiles are 1, 6, 4 and 0.
     */
    private void viewChrageTime()
    {
		int min = MobiBadukActivity.mHeartChargeTime/60;
		int sec = MobiBadukActivity.mHeartChargeTime%60;
		
		if (min > 9)	{
			mTimeNumSprite[0].setCurrentTileIndex(1);
		}
		else	{
			mTimeNumSprite[0].setCurrentTileIndex(0);				
		}

		mTimeNumSprite[0].setCurrentTileIndex(min/10);
		mTimeNumSprite[1].setCurrentTileIndex(min%10);
		mTimeNumSprite[2].setCurrentTileIndex(sec/10);
		mTimeNumSprite[3].setCurrentTileIndex(sec%10);
		
    	// At 5 or more hearts, the timer is hidden.
    	if (MobiBadukActivity.mHeart >= 5)
    	{
			mTimeColSprite.setVisible(false);
			for (byte i=0;i<4;i++)
				mTimeNumSprite[i].setVisible(false);    		
    	}
    	else if (mTimeColSprite.isVisible() == false)
    	{
			mTimeNumSprite[0].setVisible(true);
			mTimeNumSprite[1].setVisible(true);
			mTimeNumSprite[1].setPosition(308, 102);
			mTimeNumSprite[2].setVisible(true);
			mTimeNumSprite[3].setVisible(true);
			mTimeColSprite.setVisible(true);    		
    	}
    }
    
    /**
     * Redraws the hearts from MobiBadukActivity.mHeart, showing up to 5 filled hearts, then
     * chooses between the max label and an extra-heart count.
     */
    private void viewHeart(int p_nHeart)
    {
		//Display Heart
		int nMore	= 0;
		for (byte i=0;i<5;i++)
		{
			//HeartNum.
			if (i < MobiBadukActivity.mHeart)
				mHeartSprite[i].setVisible(true);
			else
				mHeartSprite[i].setVisible(false);
		}		

		// The timer is hidden here every time; viewChrageTime shows it again on its next call
		// while hearts are below 5.
		mTimeColSprite.setVisible(false);
		for (byte i=0;i<4;i++)
			mTimeNumSprite[i].setVisible(false);
			
		mPlusMarkSprite.setVisible(false);
		mMaxSprite.setVisible(false);
		if (MobiBadukActivity.mHeart == 5)
			mMaxSprite.setVisible(true);
		else if (MobiBadukActivity.mHeart > 5)
		{
			mPlusMarkSprite.setVisible(true);
			nMore	= MobiBadukActivity.mHeart - 5;
			if (nMore > 999)
				nMore	= 999;

			mTimeNumSprite[1].setVisible(true);
			// Digit 1 moves to 317 so the three digits sit beside the plus mark; viewChrageTime
			// moves it back later.
			mTimeNumSprite[1].setPosition(317, 102);
			
			mTimeNumSprite[1].setCurrentTileIndex(nMore/100);
			nMore	= nMore % 100;
			
			mTimeNumSprite[2].setVisible(true);
			mTimeNumSprite[2].setCurrentTileIndex(nMore/10);

			mTimeNumSprite[3].setVisible(true);
			mTimeNumSprite[3].setCurrentTileIndex(nMore%10);
		}
    }
    
    /**
     * Opens the heart shop layer and shows the current gold balance.
     */
    private void viewHeartShopDlg()
    {
    	mDlgSprite.setVisible(true);
    	mHeartShopSprite.setVisible(true);
    	mDlgCloseBtnSprite.setVisible(true);
    	for (byte i=0;i<5;i++)
    		mHeartShopBtnSprite[i].setVisible(true);

    	viewDlgGold();
    }
    
    /**
     * Opens the gold shop layer and shows the current gold balance.
     */
    private void viewGoldShopDlg()
    {
    	mDlgSprite.setVisible(true);
    	mGoldShopSprite.setVisible(true);
    	mDlgCloseBtnSprite.setVisible(true);
    	for (byte i=0;i<5;i++)
    		mGoldShopBtnSprite[i].setVisible(true);
    	
		viewDlgGold();
    }
    
    /**
     * Draws the gold balance with mMyGoldNumSprite starting at index 0 at (360, 145), capped at
     * 999999. The gold mark it shows also tells onUserMessage that a dialog is open.
     */
    private void viewDlgGold()
    {
		 TitleScene.viewCommaNumber(mMyGoldNumSprite, (byte)0, 360, 145, MobiBadukActivity.mGold > 999999 ? 999999 : MobiBadukActivity.mGold);
		 mGoldMarkSprite.setVisible(true);
    }
    
    /**
     * Hides both shop panels, their buttons, the gold digits and the close button, so the main
     * controls respond again.
     */
    private void closeShopDlg()
    {
    	mDlgSprite.setVisible(false);
    	mHeartShopSprite.setVisible(false);
    	mGoldShopSprite.setVisible(false);
    	for (byte i=0;i<5;i++)
    	{
    		mHeartShopBtnSprite[i].setVisible(false);
    		mGoldShopBtnSprite[i].setVisible(false);
    	}
    	
    	for (byte i=0;i<mMyGoldNumSprite.length;i++)
    		mMyGoldNumSprite[i].setVisible(false);
		 	
		mGoldMarkSprite.setVisible(false);
    	
    	mDlgCloseBtnSprite.setVisible(false);
    }
    
	/**
	 * Shows one message with the shared Yes and No buttons. For the purchase popup it writes the
	 * package's heart count and price from mbyBuyIdx.
	 */
	private void viewPopup(byte p_byPopupIdx)
	{
		if (p_byPopupIdx == HEARTLACK_POPUP)
			mHeartLackTxtSprite.setVisible(true);
		else if (p_byPopupIdx == GOLDLACK_POPUP)
			mGoldLackTxtSprite.setVisible(true);
		else
		{
			mHeartBuyTxtSprite.setVisible(true);
			if (MobiBadukActivity.g_bIsKor == true)
			{
				// The count uses digit sprites from index 0 and the price from index 3. Positions
				// differ by language to match each message image.
				TitleScene.viewCommaNumber(mHeartBuyNumSprite, (byte)0, 192, 354, HEART_COUNT[mbyBuyIdx]);
				TitleScene.viewCommaNumber(mHeartBuyNumSprite, (byte)3, 192, 379, HEART_GOLD[mbyBuyIdx]);
			}
			else
			{
				TitleScene.viewCommaNumber(mHeartBuyNumSprite, (byte)0, 245, 378, HEART_COUNT[mbyBuyIdx]);
				TitleScene.viewCommaNumber(mHeartBuyNumSprite, (byte)3, 270, 353, HEART_GOLD[mbyBuyIdx]);
			}
		}

		mPopupSprite.setVisible(true);
		mDlgYesBtnSprite.setVisible(true);
		mDlgNoBtnSprite.setVisible(true);
	}
	
	/**
	 * Hides the popup, all three messages, both buttons and all eight purchase digits, whichever
	 * popup was shown.
	 */
	private void closePopup()
	{
		mPopupSprite.setVisible(false);
		mHeartLackTxtSprite.setVisible(false);
		mGoldLackTxtSprite.setVisible(false);
		mHeartBuyTxtSprite.setVisible(false);
		mDlgYesBtnSprite.setVisible(false);
		mDlgNoBtnSprite.setVisible(false);
		for (byte i=0;i<8;i++)
			mHeartBuyNumSprite[i].setVisible(false);
	}
}
