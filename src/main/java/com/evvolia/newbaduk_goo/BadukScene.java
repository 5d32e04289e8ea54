/*
 * Runs one game of baduk against the engine held in MobiBadukActivity. It builds the board,
 * stones, buttons, popups and result panel as AndEngine sprites, turns touches into moves, and
 * shows the count when the game ends. A kept move goes through putStone, which asks mBadukEngine
 * to accept it, appends its two coordinate bytes to mbyBadukInfo, saves that record and refreshes
 * mBoardData and the stone sprites. The engine's reply is computed on the AI_CalThread worker,
 * which writes it into the static mAi_move and raises mbAIThink; a 0.05 second timer on the scene
 * polls that flag and plays the move on the update thread. Flags such as mbBoardTouchEnable and
 * mbShowTerritory, together with the visibility of the popup, the shop dialog and the result
 * panel, decide which touch handlers act.
 */
package com.evvolia.newbaduk_goo;

import android.os.Message;

import com.dalvinix.UBEngine06;
import com.evvolia.base.actMain;
import com.evvolia.base.actScene;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;

/**
 * Every sprite is made through the actScene helpers addSprite and addTiledSprite. Sprites given an
 * OnAreaTouchedistener act as buttons: they show tile 1 while pressed and act on release.
 */
public class BadukScene extends actScene
{
	/**
	 * Worker that computes engine moves. Initialize creates it, and each exit path ends it and
	 * sets it to null, so code running after an exit must not call it.
	 */
	private AI_CalThread mAiThread = null;
	
	/**
	 * Move passed from the worker thread to the update thread. SS_GetMove fills it, then the
	 * volatile mbAIThink write publishes it. Index 0 is compared with UBEngine06.SS_MOVE_PASS and
	 * used as x, and index 1 is used as y.
	 */
	static int mAi_move[] = new int[2];
	
	/**
	 * Rows are indexed by the SET_ constants below and columns by the setting bytes passed in, and
	 * Initialize maps each byte through its row. Example: a board-size byte of 2 gives 19 lines, a
	 * level byte of 0 gives level 3, and a Dom byte of 6 gives 55, a value in tenths of a point
	 * (5.5) as getBadukResult adds it.
	 */
	final int[][] mValueList = 
		{{2,1},							//user color
		 {9,13,19},						//line
		 {3,2,1},						//level
		 {0,1,2},						//com time
		 {0,5,15,25,35,45,55,65,75,85,95},	//Dom
		 {0,1,2,3,4,5,6,7,8,9}};			//hansu
	
	/**
	 * Row indexes into mValueList, one per setting byte.
	 */
	final byte SET_COMCOLOR = 0;
	final byte SET_BOARDSIZE= 1;
	final byte SET_LEVEL	= 2;
	final byte SET_COMTIME	= 3;
	final byte SET_DOM		= 4;
	final byte SET_HANDICAP	= 5;
	
	/**
	 * Engine's stone color, 1 or 2, taken from the first row of mValueList; the user plays the
	 * other color.
	 */
	int mAiStoneColor		= 0;
	/**
	 * Board size of 9, 13 or 19. Every loop over the board and every sprite index mLine*y+x depend
	 * on it.
	 */
	int mLine				= 0;
	int mLevel				= 0;
	/**
	 * Dom value in tenths of a point, added to white's scaled score in getBadukResult.
	 */
	int mDum				= 0;
	int mHandicap			= 0;
	/**
	 * The raw Dom index byte, kept so setBadukInfoSprite can pick the matching info tile.
	 */
	byte mbyDum				= 0;
	/**
	 * Dead stones of color 2 and of color 1 at the engine's current move. updateCaptureStone
	 * refreshes them, and getBadukResult adds each one to the opposing side's score.
	 */
	int mWhiteDeadCnt		= 0;
	int mBlackDeadCnt		= 0;
	
	boolean mbShowTerritory	= false;
	boolean mbShowManualgega= false;
	
	/**
	 * Set by putStone once the engine reports two passes. Cleared again when the user declines
	 * counting.
	 */
	boolean mbBadukEnd		= false;
	/**
	 * Gates board taps and most buttons. It is off while the worker thinks, while a paid territory
	 * view is shown and while a result is shown.
	 */
	boolean mbBoardTouchEnable	= true;
	/**
	 * Only the territory button checks this. It is off from putAiStoneRequest until the engine's
	 * reply arrives.
	 */
	boolean mbTerrBtnEnable		= true;
	
	/**
	 * Engine board copied by SS_GetBoard. It always uses a row stride of 19 whatever mLine is, so
	 * point (x,y) is at y*19+x while its sprite is at mLine*y+x. On a 9-line board, (3,2) is board
	 * index 41 and sprite index 21.
	 */
	byte[] mBoardData		= new byte[361];
	/**
	 * Territory map in the same 19-stride layout: 1 and 2 name the owner of a point, and any other
	 * value means no owner.
	 */
	byte[] mTerrBoardData	= new byte[361];
	
	/**
	 * Filled by SS_GetKifuMove. Only [0] (x) and [1] (y) are read, and -1 in either means the move
	 * has no point.
	 */
	int[]  mLastPos			= new int[3];
	
	/**
	 * Saved game record. Bytes 0 to 4 hold the setting indexes and byte 5 the color of the side
	 * that moved first. From DEFAULT_BADUKIFNO_SIZE on, each move takes one x,y byte pair, with
	 * -1,-1 for a pass.
	 */
	public byte[] mbyBadukInfo		= new byte[1024];
	/**
	 * Count of valid bytes in mbyBadukInfo. putStone adds 2 per move and a paid retract removes 4.
	 */
	public int mBadukDataLen		= 0;
	
	/**
	 * Placement and size of the board sprite in scene pixels. BOARD_W and BOARD_H also set the
	 * length of the guide lines.
	 */
	final float BOARD_X		= 0;
	final float BOARD_Y		= 155;
	final float BOARD_W		= 480;
	final float BOARD_H		= 500;
	/**
	 * Offset of the first line inside the board sprite and the spacing between lines, set by
	 * setLineInfo from mLine.
	 */
	float mStartX			= 0;
	float mStartY			= 0;
	float mGridWidth		= 0;
	float mGridHeight		= 0;
	
	/**
	 * Point picked by the last board touch, or -1 when the touch fell off the grid. The put button
	 * plays this point.
	 */
	int mPutX				= -1;
	int mPutY				= -1;
	
	/**
	 * Stones, the focus ring and the last-move mark use these scales on 13 and 19 lines and full
	 * size on 9 lines.
	 */
	private final float STONE_SCALE_13	= 0.69f;
	private final float STONE_SCALE_19	= 0.48f;
	
	/**
	 * True when the scene was built from a saved record. onLoadComplete then uses mContinueCnt to
	 * work out whose turn it is.
	 */
	private boolean mbContinue			= false;
	/**
	 * Number of moves replayed from the saved record.
	 */
	private int mContinueCnt			= 0;
	
	/**
	 * Gold price of one retract and of one territory view.
	 */
	private final int RETRACT_GOLD		= 200;
	private final int TERRITORY_GOLD	= 200;
	
	//sound
	private int mStoneSound 	= -1;
	
	private int mTimeCnt			= 0;
	/**
	 * Rotation in degrees of the think marker, its alpha, and whether that alpha is falling. The
	 * 0.05 second timer advances all three.
	 */
	private int mThinkRotateCnt		= 0;
	private float mThinkRotateAlpha = 1.0f;
	private boolean mbThinkAlpha	= true;
	
	/**
	 * Resting position of the arrow shown under an armed put button. The timer moves it up to 10
	 * pixels down and back.
	 */
	final float ARROW_X		= 225.5f;
	final int ARROW_Y		= 645;
	boolean mArrowUp		= true;
	byte mArrowAniCnt		= 0;
	
	/**
	 * Vertical center line on which the texts of the result panel are laid out.
	 */
	final float RLT_Y		= 726;
	
	/**
	 * Which popup is open. viewPopup sets it and closePopup resets it to POPUP_NONE, so the Yes
	 * handler must read it before closing.
	 */
	final byte POPUP_NONE		= 0;
	final byte GOLDLACK_POPUP	= 1;
	final byte PAUSE_POPUP      = 2;
	final byte RETRACT_POPUP	= 3;
	final byte TERRITORY_POPUP	= 4;
	final byte PASS_POPUP		= 5;
	byte mbyPopupIdx= POPUP_NONE;
	
	/**
	 * Set once leaving for the settings scene has begun. Back presses and the pause button then do
	 * nothing.
	 */
	boolean mbGameEnd		= false;
	
	//*********************************************************
	// Background
	//*********************************************************
	private BuildableBitmapTextureAtlas mBackgroundTexture = null;
	private TextureRegion mBackgroundTextureRegion = null;
	private Sprite mBackgroundSprite = null;
		
	//*********************************************************
	// Board
	//*********************************************************
	private BuildableBitmapTextureAtlas mBoardTexture = null;
	private TextureRegion mBoardTextureRegion = null;
	private Sprite mBoardSprite = null;
	
	private BuildableBitmapTextureAtlas mGoldMarkTexture = null;
	private TextureRegion mGoldMarkTextureRegion = null;
	private Sprite mGoldMarkSprite = null;
	
	private BuildableBitmapTextureAtlas mTopGoldNumTexture = null;
	private TiledTextureRegion mTopGoldNumTextureRegion = null;
	/**
	 * Seven sprites hold up to six digits and one separator, enough for the 999999 cap applied in
	 * viewTopGold.
	 */
	private TiledSprite[] mTopGoldNumSprite = new TiledSprite[7];
		
	private BuildableBitmapTextureAtlas mbdkInfoLvlTexture = null;
	private TiledTextureRegion mbdkInfoLvlTextureRegion	= null;
	private TiledSprite mbdkInfoLvlSprite				= null;
	
	private BuildableBitmapTextureAtlas mbdkInfoLineTexture = null;
	private TiledTextureRegion mbdkInfoLineTextureRegion	= null;
	private TiledSprite mbdkInfoLineSprite				= null;
	
	private BuildableBitmapTextureAtlas mbdkInfoDumTexture = null;
	private TiledTextureRegion mbdkInfoDumTextureRegion	= null;
	private TiledSprite mbdkInfoDumSprite				= null;
	
	private BuildableBitmapTextureAtlas mbdkInfoDumTxtTexture = null;
	private TiledTextureRegion mbdkInfoDumTxtTextureRegion	= null;
	private TiledSprite mbdkInfoDumTxtSprite				= null;
	
	private BuildableBitmapTextureAtlas mPointTexture = null;
	private TextureRegion mPointTextureRegion	= null;
	/**
	 * Star point sprites: 4 are used on 9 lines, 5 on 13 lines and all 9 on 19 lines.
	 */
	private Sprite[] mPointSprite				= new Sprite[9];
	
	private BuildableBitmapTextureAtlas mFocusTexture = null;
	private TextureRegion mFocusTextureRegion	= null;
	private Sprite mFocusSprite				= null;
	/**
	 * Semi-transparent stone in the user's color, shown with mFocusSprite on a previewed point.
	 */
	private TiledSprite mFocusStoneSprite	= null;
	//*********************************************************
	// Stone
	//*********************************************************
	private BuildableBitmapTextureAtlas mStoneTexture = null;
	private TiledTextureRegion mStoneTextureRegion	= null;
	/**
	 * One sprite per point, indexed mLine*y+x. Each has its own copy of the stone region so that
	 * it can show its own tile.
	 */
	private TiledSprite[] mStoneSprite				= new TiledSprite[361];
	private TiledSprite mUserStoneSprite			= null;
	private TiledSprite mAiStoneSprite				= null;
	
	private BuildableBitmapTextureAtlas mThinkTexture = null;
	private TextureRegion mThinkTextureRegion	= null;
	private Sprite mThinkAnimation				= null;
	
	//*********************************************************
	// Last Stone Mark
	//*********************************************************
	private BuildableBitmapTextureAtlas mLastStoneMarkTexture = null;
	private TextureRegion mLastStoneMarkTextureRegion = null;
	private Sprite mLastStoneSprite = null;
	
	//*********************************************************
	// Line
	//*********************************************************
	private Line[] mLineH				= new Line[19];
	private Line[] mLineV				= new Line[19];
	private Line mMoveLineH				= null;
	private Line mMoveLineV				= null;
	
	//*********************************************************
	// Etc
	//*********************************************************
	private BuildableBitmapTextureAtlas mSoundOnBtnTexture = null;
	private TiledTextureRegion mSoundOnBtnTextureRegion		= null;
	private TiledSprite mSoundOnBtnSprite					= null;
	
	private BuildableBitmapTextureAtlas mSoundOffBtnTexture = null;
	private TiledTextureRegion mSoundOffBtnTextureRegion		= null;
	private TiledSprite mSoundOffBtnSprite						= null;
	
	private BuildableBitmapTextureAtlas mPauseBtnTexture = null;
	private TiledTextureRegion mPauseBtnTextureRegion		= null;
	private TiledSprite mPauseBtnSprite					= null;
	
	private BuildableBitmapTextureAtlas mDeadStoneTexture = null;
	private TiledTextureRegion mDeadStoneTextureRegion			= null;
	/**
	 * Three digit sprites each (hundreds, tens, ones) for the capture counts on the user's side
	 * and on the engine's side.
	 */
	private TiledSprite[] mUserCatStoneSprite					= new TiledSprite[3];
	private TiledSprite[] mAiCatStoneSprite						= new TiledSprite[3];
	
	/**
	 * Small squares that mark territory owners, indexed the same way as mStoneSprite.
	 */
	private Rectangle[] mTerrRect						= new Rectangle[361];
	
	//*********************************************************
	// botton
	//*********************************************************
	private BuildableBitmapTextureAtlas mArrowTexture = null;
	private TextureRegion mArrowTextureRegion = null;
	private Sprite mArrowSprite = null;
	
	private BuildableBitmapTextureAtlas mPutBtnTexture = null;
	private TiledTextureRegion mPutBtnTextureRegion		= null;
	private TiledSprite mPutBtnSprite					= null;
	
	private BuildableBitmapTextureAtlas mPassBtnTexture = null;
	private TiledTextureRegion mPassBtnTextureRegion		= null;
	private TiledSprite mPassBtnSprite					= null;
	
	private BuildableBitmapTextureAtlas mRetractBtnTexture = null;
	private TiledTextureRegion mRetractBtnTextureRegion		= null;
	private TiledSprite mRetractBtnSprite					= null;
	
	private BuildableBitmapTextureAtlas mTerrBtnTexture = null;
	private TiledTextureRegion mTerrBtnTextureRegion		= null;
	private TiledSprite mTerrBtnSprite						= null;
	
	//*********************************************************
	// Dialog
	//*********************************************************
	private BuildableBitmapTextureAtlas mDlgTexture = null;
	private TextureRegion mDlgTextureRegion	= null;
	private Sprite mDlgSprite					= null;
	
	//*********************************************************
	// Gold Shop
	//*********************************************************
	private BuildableBitmapTextureAtlas mGoldShopTexture = null;
	private TextureRegion mGoldShopTextureRegion	= null;
	private Sprite mGoldShopSprite								= null;
	private Sprite mDlgGoldMarkSprite							= null;
	/**
	 * Digit sprites for the gold total inside the shop dialog, drawn by
	 * TitleScene.viewCommaNumber.
	 */
	private TiledSprite[] mDlgGoldNumSprite						= new TiledSprite[7];
	
	private BuildableBitmapTextureAtlas[] mGoldShopBtnTexture	= new BuildableBitmapTextureAtlas[5];
	private TiledTextureRegion[] mGoldShopBtnTextureRegion		= new TiledTextureRegion[5];
	private TiledSprite[] mGoldShopBtnSprite					= new TiledSprite[5];
	
	//*********************************************************
	// Popup
	//*********************************************************
	private BuildableBitmapTextureAtlas mPopupTexture = null;
	private TextureRegion mPopupTextureRegion = null;
	private Sprite mPopupSprite = null;
	
	private BuildableBitmapTextureAtlas mPopupGoldLackTxtTexture = null;
	private TextureRegion mPopupGoldLackTxtTextureRegion = null;
	private Sprite mPopupGoldLackTxtSprite = null;
	
	private BuildableBitmapTextureAtlas mPopupRetractTxtTexture = null;
	private TextureRegion mPopupRetractTxtTextureRegion = null;
	private Sprite mPopupRetractTxtSprite = null;
	
	private BuildableBitmapTextureAtlas mPopupTerrTxtTexture = null;
	private TextureRegion mPopupTerrTxtTextureRegion = null;
	private Sprite mPopupTerrTxtSprite = null;
	
	private BuildableBitmapTextureAtlas mPopupPassTxtTexture = null;
	private TextureRegion mPopupPassTxtTextureRegion = null;
	private Sprite mPopupPassTxtSprite = null;
	
	
	private BuildableBitmapTextureAtlas mPopupCloseBtnTexture = null;
	private TiledTextureRegion 	mPopupCloseBtnTextureRegion = null;
	private TiledSprite mPopupCloseBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mPopupGiveupBtnTexture = null;
	private TiledTextureRegion 	mPopupGiveupBtnTextureRegion = null;
	private TiledSprite mPopupGiveupBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mPopupSaveExitBtnTexture = null;
	private TiledTextureRegion 	mPopupSaveExitBtnTextureRegion = null;
	private TiledSprite mPopupSaveExitBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mPopupYesBtnTexture = null;
	private TiledTextureRegion 	mPopupYesBtnTextureRegion = null;
	private TiledSprite mPopupYesBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mPopupNoBtnTexture = null;
	private TiledTextureRegion 	mPopupNoBtnTextureRegion = null;
	private TiledSprite mPopupNoBtnSprite = null;
	
	//*********************************************************
	// Reulst
	//*********************************************************
	private BuildableBitmapTextureAtlas mRltBackTexture = null;
	private TextureRegion mRltBackTextureRegion = null;
	private Sprite mRltBackSprite = null;
	
	private BuildableBitmapTextureAtlas mRltCalReqTxtTexture = null;
	private TextureRegion mRltCalReqTxtTextureRegion = null;
	private Sprite mRltCalReqTxtSprite = null;
	
	private BuildableBitmapTextureAtlas mRltGiveupTxtTexture = null;
	private TextureRegion mRltGiveupTxtTextureRegion = null;
	private Sprite mRltGiveupTxtSprite = null;
	
	private BuildableBitmapTextureAtlas mRltTxtTexture = null;
	private TextureRegion mRltTxtTextureRegion = null;
	private Sprite mRltTxtSprite = null;
	
	private BuildableBitmapTextureAtlas mRltTieTxtTexture = null;
	private TextureRegion mRltTieTxtTextureRegion = null;
	private Sprite mRltTieTxtSprite = null;
	
	private BuildableBitmapTextureAtlas mRltBWTxtTexture = null;
	private TiledTextureRegion mRltBWTxtTextureRegion = null;
	private TiledSprite mRltBWTxtSprite = null;
	
	private BuildableBitmapTextureAtlas mRltNumTexture = null;
	private TiledTextureRegion mRltNumTextureRegion = null;
	/**
	 * Result digits: [0] to [2] come before the point, [3] is the point tile 10 and [4] is the
	 * tenths digit.
	 */
	private TiledSprite[] mRltNumSprite = new TiledSprite[5];
	
	private BuildableBitmapTextureAtlas mRltYesBtnTexture = null;
	private TiledTextureRegion 	mRltYesBtnTextureRegion = null;
	private TiledSprite mRltYesBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mRltNoBtnTexture = null;
	private TiledTextureRegion 	mRltNoBtnTextureRegion = null;
	private TiledSprite mRltNoBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mRltExitBtnTexture = null;
	private TiledTextureRegion 	mRltExitBtnTextureRegion = null;
	private TiledSprite mRltExitBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mRltManCalBtnTexture = null;
	private TiledTextureRegion 	mRltManCalBtnTextureRegion = null;
	private TiledSprite mRltManCalBtnSprite = null;
	
	private BuildableBitmapTextureAtlas mRltCalDoneBtnTexture = null;
	private TiledTextureRegion 	mRltCalDoneBtnTextureRegion = null;
	private TiledSprite mRltCalDoneBtnSprite = null;
	
	/**
	 * Starts a new game from setting indexes. Initialize must run first because it sets
	 * mAiStoneColor, which decides byte 5. Byte 5 starts as the user's color, and onLoadComplete
	 * overwrites it when the engine moves first.
	 */
	public BadukScene(actMain base, Engine engine, byte p_byUserStone, byte p_byLine,byte p_byLevel, byte p_byDum, byte p_byHandicap)
	{
		super(base, engine);
		Initialize(p_byUserStone,p_byLine,p_byLevel,p_byDum,p_byHandicap);
		mbyBadukInfo[0] = p_byUserStone;
		mbyBadukInfo[1] = p_byLine;
		mbyBadukInfo[2] = p_byLevel;
		mbyBadukInfo[3] = p_byDum;
		mbyBadukInfo[4] = p_byHandicap;
		mbyBadukInfo[5] = (mAiStoneColor == 1) ? (byte)2 : (byte)1;
		// The record length starts just past the header, so the first move lands at
		// DEFAULT_BADUKIFNO_SIZE.
		mBadukDataLen = MobiBadukActivity.DEFAULT_BADUKIFNO_SIZE;
		
		mTimeCnt			= 0;
		mThinkRotateCnt		= 0;
		mThinkRotateAlpha 	= 1.0f;
		mbThinkAlpha		= true;
		mbContinue			= false;
		mbGameEnd			= false;
	}
	
	/**
	 * Resumes a saved game. It copies the record, rebuilds the settings from the first five bytes
	 * and replays each stored move into the engine. The loop stops before p_nBadukInfoLen - 1, so
	 * a trailing odd byte is never read as half a move. Each pair adds 2 to mBadukDataLen and 1 to
	 * mContinueCnt. Example: a header followed by 6 bytes replays 3 moves and leaves mContinueCnt
	 * at 3.
	 */
	public BadukScene(actMain base, Engine engine, byte[] p_byBadukInfo, int p_nBadukInfoLen)
	{
		super(base, engine);
		
		System.arraycopy(p_byBadukInfo, 0, mbyBadukInfo, 0, p_nBadukInfoLen);
		
		Initialize(p_byBadukInfo[0],p_byBadukInfo[1],p_byBadukInfo[2],p_byBadukInfo[3],p_byBadukInfo[4]);
		
		mContinueCnt  = 0;
		mBadukDataLen = MobiBadukActivity.DEFAULT_BADUKIFNO_SIZE;
		mTimeCnt			= 0;
		mThinkRotateCnt		= 0;
		mThinkRotateAlpha 	= 1.0f;
		mbThinkAlpha		= true;
		
		for( int i = MobiBadukActivity.DEFAULT_BADUKIFNO_SIZE ; i < (p_nBadukInfoLen -1) ; i += 2 )
		{
			// Moves are replayed straight into the engine, not through putStone, so nothing is
			// saved again and no sound plays. SS_NextTurn keeps the turn order right for the next
			// pair.
			MobiBadukActivity.mBadukEngine.SS_PutStone(p_byBadukInfo[i],p_byBadukInfo[i+1],MobiBadukActivity.mBadukEngine.SS_GetTurn());
			MobiBadukActivity.mBadukEngine.SS_NextTurn();
			mBadukDataLen += 2;
			mContinueCnt ++;
			if( (i+1) >= p_nBadukInfoLen )
				break;
		}
		
		mbContinue = true;
		mbGameEnd			= false;
		
	}
	
	/**
	 * Back closes the topmost layer first: an open popup, then the shop dialog. With no result
	 * panel showing, it opens the pause menu if the board is live, or hides a paid territory view.
	 * With the result panel up, it acts only while the exit button is visible, and then leaves the
	 * game the same way that button does.
	 */
	@Override
    protected void onBackPressed() 
	{
		// Once leaving has begun, back presses are ignored.
		if( !mbGameEnd )
		{
	        if( mPopupSprite.isVisible() )
	        	closePopup();
	        else if( mDlgSprite.isVisible() )
	        	closeShopDlg();
	        else if( !mRltBackSprite.isVisible() )
	        {
	        	if(mbBoardTouchEnable)
	            	viewPopup(PAUSE_POPUP);
	            else if( mbShowTerritory)
	            {
	            	// Hiding the territory view clears the flag, turns board taps back on, hides
	            	// every marker and redraws the stones.
	            	mbShowTerritory = false;
	    			mbBoardTouchEnable = true;
	    			for( int y = 0 ; y < mLine ; y++ )
	    			{
	    				for( int x = 0 ; x < mLine ; x++ )
	    				{
	    					mTerrRect[mLine*y+x].setVisible(false);
	    				}
	    			}
	    			drawBadukStone();
	            }
	        }
	        else
	        {
	        	// On the result panel only the exit step responds. During the count request or
	        	// manual counting, back does nothing.
	        	if( mRltExitBtnSprite.isVisible() )
	        	{
	        		// Leaving marks the game as ended, sends MSG_FULLAD to the activity's handler
	        		// and stops the worker. threadEnd joins the worker, so this waits for any move
	        		// still being computed.
	        		mbGameEnd = true;
	        		Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, MobiBadukActivity.MSG_FULLAD);
	            	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
	            	
	   	    	 	mAiThread.threadEnd();
	   	    	 	mAiThread = null;
	   	    	 	
	   	    	 	// Clearing the scene's update handlers stops the 0.05 second poll and the
	   	    	 	// animations. The scene change then runs from a one-shot 0.2 second timer.
	   	    	 	mScene.clearUpdateHandlers();
	   	    	 	mScene.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback()  
		            {                       
		                  public void onTimePassed(final TimerHandler pTimerHandler) 
		                  {
		                	  BadukScene.this.mEngine.unregisterUpdateHandler(pTimerHandler);
		                	  BadukScene.this.changeScene(new BadukSettingScene(BadukScene.this.mAct,BadukScene.this.mEngine));
		                  }
		            }));
	        	}
	        }
		}
    }

	@Override
	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData) 
	{
	}
	
	/**
	 * Always returns false and does nothing with the event.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) 
	{	
		
		return false;
	}
	
	/**
	 * Creates every texture atlas and region the scene uses. When MobiBadukActivity.g_bIsKor is
	 * set, text images come from the kor folders, otherwise from the eng folders, and some atlas
	 * sizes differ to fit them. Tiled regions are cut into columns: 2 for most buttons (normal and
	 * pressed), 3 for the put button, and 11 for digit strips (0 to 9 plus tile 10).
	 * super.onLoadResources runs last, after every atlas has been added.
	 */
	@Override
	protected void onLoadResources() 
	{
		mBackgroundTexture = (BuildableBitmapTextureAtlas)addTexture(512, 1024);
		if( MobiBadukActivity.g_bIsKor )
			mBackgroundTextureRegion = addTextureRegion(mBackgroundTexture, "game/kor/bg_game.png");
		else
			mBackgroundTextureRegion = addTextureRegion(mBackgroundTexture, "game/eng/bg_game.png");
		
		mDlgTexture = (BuildableBitmapTextureAtlas)addTexture(512, 1024);
		mDlgTextureRegion = addTextureRegion(mDlgTexture, "common/bg_help.png");
		
		mBoardTexture = (BuildableBitmapTextureAtlas)addTexture(512, 512);
		mBoardTextureRegion = addTextureRegion(mBoardTexture, "game/board.png");
		
		mPopupTexture = (BuildableBitmapTextureAtlas)addTexture(512, 512);
		mPopupTextureRegion = addTextureRegion(mPopupTexture, "common/popup.png");
		
		mGoldShopTexture = (BuildableBitmapTextureAtlas)addTexture(512, 512);
		mGoldShopTextureRegion = addTextureRegion(mGoldShopTexture, "shop/bg_goldshop.png");
		
		mPopupGiveupBtnTexture = (BuildableBitmapTextureAtlas)addTexture(512, 256);
		mPopupSaveExitBtnTexture = (BuildableBitmapTextureAtlas)addTexture(512, 256);
			
		if( MobiBadukActivity.g_bIsKor )
		{
			mPopupGiveupBtnTextureRegion = addTextureRegion(mPopupGiveupBtnTexture, "game/kor/bn_giveup.png", 2, 1);
			mPopupSaveExitBtnTextureRegion = addTextureRegion(mPopupSaveExitBtnTexture, "game/kor/bn_quit.png", 2, 1);
			mPopupGoldLackTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 256);
			mPopupGoldLackTxtTextureRegion = addTextureRegion(mPopupGoldLackTxtTexture, "common/dlg/kor/txt_13.png");
		}
		else
		{
			mPopupGiveupBtnTextureRegion = addTextureRegion(mPopupGiveupBtnTexture, "game/eng/bn_giveup.png", 2, 1);
			mPopupSaveExitBtnTextureRegion = addTextureRegion(mPopupSaveExitBtnTexture, "game/eng/bn_quit.png", 2, 1);
			mPopupGoldLackTxtTexture = (BuildableBitmapTextureAtlas)addTexture(512, 256);
			mPopupGoldLackTxtTextureRegion = addTextureRegion(mPopupGoldLackTxtTexture, "common/dlg/eng/txt_13.png");
		}
			
		mRltBackTexture = (BuildableBitmapTextureAtlas)addTexture(512, 256);
		mRltBackTextureRegion = addTextureRegion(mRltBackTexture, "game/Black.png");
		
		// The put button has three tiles: 0 idle, 1 armed after a legal preview, 2 pressed.
		mPutBtnTexture = (BuildableBitmapTextureAtlas)addTexture(512, 128);
		if( MobiBadukActivity.g_bIsKor )
			mPutBtnTextureRegion = addTextureRegion(mPutBtnTexture, "game/kor/bn_run.png", 3, 1);
		else
			mPutBtnTextureRegion = addTextureRegion(mPutBtnTexture, "game/eng/bn_run.png", 3, 1);
		
		// Five shop buttons, each in its own atlas. The index here matches mGoldShopBtnSprite and
		// the message code that button's handler sends.
		String[] strShopBtn = {"gold1000.png","gold6000.png","gold13000.png","gold42000.png","gold75000.png"};
		for( int i = 0 ; i < 5 ; i++ )
		{
			mGoldShopBtnTexture[i] = (BuildableBitmapTextureAtlas)addTexture(512, 128);
			if( MobiBadukActivity.g_bIsKor )
				mGoldShopBtnTextureRegion[i] = addTextureRegion(mGoldShopBtnTexture[i], "shop/kor/"+strShopBtn[i], 2, 1);
			else
				mGoldShopBtnTextureRegion[i] = addTextureRegion(mGoldShopBtnTexture[i], "shop/eng/"+strShopBtn[i], 2, 1);
		}
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mPopupTerrTxtTexture = (BuildableBitmapTextureAtlas)addTexture(512, 128);
			mPopupTerrTxtTextureRegion = addTextureRegion(mPopupTerrTxtTexture, "common/dlg/kor/item_t2.png");
			
			mPopupRetractTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 128);
			mPopupRetractTxtTextureRegion = addTextureRegion(mPopupRetractTxtTexture, "common/dlg/kor/item_t1.png");
		}
		else
		{
			mPopupTerrTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 256);
			mPopupTerrTxtTextureRegion = addTextureRegion(mPopupTerrTxtTexture, "common/dlg/eng/item_t2.png");
			
			mPopupRetractTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 256);
			mPopupRetractTxtTextureRegion = addTextureRegion(mPopupRetractTxtTexture, "common/dlg/eng/item_t1.png");
		}
			
		
		mPassBtnTexture = (BuildableBitmapTextureAtlas)addTexture(512, 64);
		mRetractBtnTexture = (BuildableBitmapTextureAtlas)addTexture(512, 64);
		mTerrBtnTexture = (BuildableBitmapTextureAtlas)addTexture(512, 64);
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mPassBtnTextureRegion = addTextureRegion(mPassBtnTexture, "game/kor/bn_pass.png", 2, 1);
			mRetractBtnTextureRegion = addTextureRegion(mRetractBtnTexture, "game/kor/bn_remove.png", 2, 1);
			mTerrBtnTextureRegion = addTextureRegion(mTerrBtnTexture, "game/kor/bn_think.png", 2, 1);
		}
		else
		{
			mPassBtnTextureRegion = addTextureRegion(mPassBtnTexture, "game/eng/bn_pass.png", 2, 1);
			mRetractBtnTextureRegion = addTextureRegion(mRetractBtnTexture, "game/eng/bn_remove.png", 2, 1);
			mTerrBtnTextureRegion = addTextureRegion(mTerrBtnTexture, "game/eng/bn_think.png", 2, 1);
		}
		
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mPopupCloseBtnTexture = (BuildableBitmapTextureAtlas)addTexture(512, 64);
			mPopupCloseBtnTextureRegion = addTextureRegion(mPopupCloseBtnTexture, "common/dlg/kor/bn_close.png", 2, 1);
			mPopupYesBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 64);
			mPopupYesBtnTextureRegion = addTextureRegion(mPopupYesBtnTexture, "common/dlg/kor/bn_yes.png", 2, 1);
			mPopupNoBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 64);
			mPopupNoBtnTextureRegion = addTextureRegion(mPopupNoBtnTexture, "common/dlg/kor/bn_no.png", 2, 1);
		}
		else
		{
			mPopupCloseBtnTexture = (BuildableBitmapTextureAtlas)addTexture(512, 64);
			mPopupCloseBtnTextureRegion = addTextureRegion(mPopupCloseBtnTexture, "common/dlg/eng/bn_close.png", 2, 1);
			mPopupYesBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 64);
			mPopupYesBtnTextureRegion = addTextureRegion(mPopupYesBtnTexture, "common/dlg/eng/bn_yes.png", 2, 1);
			mPopupNoBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 64);
			mPopupNoBtnTextureRegion = addTextureRegion(mPopupNoBtnTexture, "common/dlg/eng/bn_no.png", 2, 1);
		}
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mRltCalReqTxtTexture = (BuildableBitmapTextureAtlas)addTexture(512, 64);
			mRltCalReqTxtTextureRegion = addTextureRegion(mRltCalReqTxtTexture, "game/kor/gametxt_1.png");
		}
		else
		{
			mRltCalReqTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 128);
			mRltCalReqTxtTextureRegion = addTextureRegion(mRltCalReqTxtTexture, "game/eng/gametxt_1.png");
		}
		
		mRltYesBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 128);
		mRltNoBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 128);
		mRltExitBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 128);
		mRltManCalBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 128);
		mRltCalDoneBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 128);
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mRltYesBtnTextureRegion = addTextureRegion(mRltYesBtnTexture, "game/kor/yes.png", 2, 1);
			mRltNoBtnTextureRegion = addTextureRegion(mRltNoBtnTexture, "game/kor/no.png", 2, 1);
			mRltExitBtnTextureRegion = addTextureRegion(mRltExitBtnTexture, "game/kor/bn_end2.png", 2, 1);
			mRltManCalBtnTextureRegion = addTextureRegion(mRltManCalBtnTexture, "game/kor/bn_end3.png", 2, 1);
			mRltCalDoneBtnTextureRegion = addTextureRegion(mRltCalDoneBtnTexture, "game/kor/bn_end1.png", 2, 1);
		}
		else
		{
			mRltYesBtnTextureRegion = addTextureRegion(mRltYesBtnTexture, "game/eng/yes.png", 2, 1);
			mRltNoBtnTextureRegion = addTextureRegion(mRltNoBtnTexture, "game/eng/no.png", 2, 1);
			mRltExitBtnTextureRegion = addTextureRegion(mRltExitBtnTexture, "game/eng/bn_end2.png", 2, 1);
			mRltManCalBtnTextureRegion = addTextureRegion(mRltManCalBtnTexture, "game/eng/bn_end3.png", 2, 1);
			mRltCalDoneBtnTextureRegion = addTextureRegion(mRltCalDoneBtnTexture, "game/eng/bn_end1.png", 2, 1);
		}
		
		mPopupPassTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 128);
		if( MobiBadukActivity.g_bIsKor )
			mPopupPassTxtTextureRegion = addTextureRegion(mPopupPassTxtTexture, "game/kor/gametxt_pass.png");
		else
			mPopupPassTxtTextureRegion = addTextureRegion(mPopupPassTxtTexture, "game/eng/gametxt_pass.png");
		
		mSoundOnBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 64);
		mSoundOnBtnTextureRegion = addTextureRegion(mSoundOnBtnTexture, "game/bn_sound.png", 2, 1);
		
		mSoundOffBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 64);
		mSoundOffBtnTextureRegion = addTextureRegion(mSoundOffBtnTexture, "game/bn_soundOff.png", 2, 1);
		
		mPauseBtnTexture = (BuildableBitmapTextureAtlas)addTexture(256, 64);
		mPauseBtnTextureRegion = addTextureRegion(mPauseBtnTexture, "game/bn_pause.png", 2, 1);
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mRltGiveupTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 32);
			mRltGiveupTxtTextureRegion = addTextureRegion(mRltGiveupTxtTexture, "game/kor/gametxt_4.png");
		}
		else
		{
			mRltGiveupTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 64);
			mRltGiveupTxtTextureRegion = addTextureRegion(mRltGiveupTxtTexture, "game/eng/gametxt_4.png");
		}
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mRltTxtTexture = (BuildableBitmapTextureAtlas)addTexture(256, 32);
			mRltTxtTextureRegion = addTextureRegion(mRltTxtTexture, "game/kor/gametxt_2.png");
		}
		else
		{
			mRltTxtTexture = (BuildableBitmapTextureAtlas)addTexture(128, 64);
			mRltTxtTextureRegion = addTextureRegion(mRltTxtTexture, "game/eng/gametxt_2.png");
		}
		
		// Two tiles side by side: tile 0 for board value 1 and tile 1 for board value 2.
		mStoneTexture = (BuildableBitmapTextureAtlas)addTexture(128, 64);
		mStoneTextureRegion =  addTextureRegion(mStoneTexture, "game/stone.png", 2, 1);
		
		// Digit strip used for the capture counts and for the gold total in the shop dialog.
		mDeadStoneTexture = (BuildableBitmapTextureAtlas)addTexture(256, 32);
		mDeadStoneTextureRegion =  addTextureRegion(mDeadStoneTexture, "common/num.png", 11, 1);
		
		mTopGoldNumTexture = (BuildableBitmapTextureAtlas)addTexture(256, 32);
		mTopGoldNumTextureRegion =  addTextureRegion(mTopGoldNumTexture, "game/gold_num.png", 11, 1);
		
		mRltNumTexture = (BuildableBitmapTextureAtlas)addTexture(256, 32);
		mRltNumTextureRegion =  addTextureRegion(mRltNumTexture, "game/gametxt_2_num.png", 11, 1);
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mbdkInfoLvlTexture = (BuildableBitmapTextureAtlas)addTexture(128, 16);
			mbdkInfoLvlTextureRegion =  addTextureRegion(mbdkInfoLvlTexture, "game/kor/txt_2.png", 3, 1);
			
			mbdkInfoLineTexture = (BuildableBitmapTextureAtlas)addTexture(128, 16);
			mbdkInfoLineTextureRegion =  addTextureRegion(mbdkInfoLineTexture, "game/kor/txt_1.png", 3, 1);
			
			mbdkInfoDumTexture = (BuildableBitmapTextureAtlas)addTexture(128, 16);
			mbdkInfoDumTextureRegion =  addTextureRegion(mbdkInfoDumTexture, "game/kor/txt_num.png", 10, 1);
		}
		else
		{
			mbdkInfoLvlTexture = (BuildableBitmapTextureAtlas)addTexture(256, 16);
			mbdkInfoLvlTextureRegion =  addTextureRegion(mbdkInfoLvlTexture, "game/eng/txt_2.png", 3, 1);
			
			mbdkInfoLineTexture = (BuildableBitmapTextureAtlas)addTexture(256, 16);
			mbdkInfoLineTextureRegion =  addTextureRegion(mbdkInfoLineTexture, "game/eng/txt_1.png", 3, 1);
			
			mbdkInfoDumTexture = (BuildableBitmapTextureAtlas)addTexture(256, 16);
			mbdkInfoDumTextureRegion =  addTextureRegion(mbdkInfoDumTexture, "game/eng/txt_8.png", 9, 1);
			
			// The eng layout has no Dom text sprite, so these stay null. setBadukInfoSprite only
			// touches them when g_bIsKor is set.
			mbdkInfoDumTxtTexture = null;
			mbdkInfoDumTxtTextureRegion = null;
	    	mbdkInfoDumTxtSprite	= null;
		}
		
		mGoldMarkTexture = (BuildableBitmapTextureAtlas)addTexture(64, 64);
		mGoldMarkTextureRegion = addTextureRegion(mGoldMarkTexture, "shop/Gold.png");
		
		mFocusTexture = (BuildableBitmapTextureAtlas)addTexture(64, 64);
		mFocusTextureRegion = addTextureRegion(mFocusTexture, "game/focus.png");
		
		mLastStoneMarkTexture = (BuildableBitmapTextureAtlas)addTexture(64, 64);
		mLastStoneMarkTextureRegion = addTextureRegion(mLastStoneMarkTexture, "game/stone_last.png");
		
		mThinkTexture = (BuildableBitmapTextureAtlas)addTexture(64, 64);
		mThinkTextureRegion = addTextureRegion(mThinkTexture, "game/effect_turn.png");
		
		mArrowTexture = (BuildableBitmapTextureAtlas)addTexture(64, 64);
		mArrowTextureRegion = addTextureRegion(mArrowTexture, "game/bn_run_1.png");
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mRltBWTxtTexture = (BuildableBitmapTextureAtlas)addTexture(64, 32);
			mRltBWTxtTextureRegion = addTextureRegion(mRltBWTxtTexture, "game/kor/gametxt_2_stone.png", 2, 1);
		}
		else
		{
			mRltBWTxtTexture = (BuildableBitmapTextureAtlas)addTexture(128, 32);
			mRltBWTxtTextureRegion = addTextureRegion(mRltBWTxtTexture, "game/eng/gametxt_2_stone.png", 2, 1);
		}
		
		mRltTieTxtTexture = (BuildableBitmapTextureAtlas)addTexture(128, 32);
		if( MobiBadukActivity.g_bIsKor )
			mRltTieTxtTextureRegion = addTextureRegion(mRltTieTxtTexture, "game/kor/gametxt_3.png");
		else
			mRltTieTxtTextureRegion = addTextureRegion(mRltTieTxtTexture, "game/eng/gametxt_3.png");
		
		// Loaded only for the kor layout, matching its only use in setBadukInfoSprite.
		if( MobiBadukActivity.g_bIsKor )
		{
			mbdkInfoDumTxtTexture = (BuildableBitmapTextureAtlas)addTexture(64, 16);
			mbdkInfoDumTxtTextureRegion = addTextureRegion(mbdkInfoDumTxtTexture, "game/kor/txt_3.png", 2, 1);
		}
		
		// Tiny atlas for the star point dot.
		mPointTexture = (BuildableBitmapTextureAtlas)addTexture(8, 8);
		mPointTextureRegion = addTextureRegion(mPointTexture, "game/linepoint.png");
		
		// Sound
		mStoneSound = addSound("so_0.ogg");
		
		super.onLoadResources();
	}

	/**
	 * Builds the scene in an order the code depends on. setBoardEtcSprite attaches lines, stones
	 * and markers to mBoardSprite, so the board must exist first. closeShopDlg hides
	 * mPopupCloseBtnSprite, which setPauseMenuSprite creates. viewTopGold needs all seven gold
	 * digit sprites. Popups, the shop and the result panel are created and then hidden. Last comes
	 * the repeating 0.05 second timer that applies engine moves and runs the small animations.
	 */
	@Override
	protected Scene onLoadScene() 
	{
		mScene = super.onLoadScene();
		
		mBackgroundSprite = addSprite( 0, 0, mBackgroundTextureRegion);
		setBadukInfoSprite();
		setUserAiInfoSprite();
		setBottomMenuSprite();
		
		// Board touches are ignored while a popup or the shop dialog is open or board taps are
		// off. During play a touch only previews: the up event tries the move in the engine and
		// takes it back at once. Outside play, once counting has begun, an up event toggles the
		// owner of a point in the counting map and redraws the markers.
		mBoardSprite = new Sprite( BOARD_X, BOARD_Y, mBoardTextureRegion) 
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				boolean bRet = false;
				
				if( !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && mbBoardTouchEnable )
				{
					switch(pSceneTouchEvent.getAction()) 
                    {
                      	case TouchEvent.ACTION_DOWN:
                      	case TouchEvent.ACTION_MOVE:
                      			// Rounds the touch to the nearest point by adding half a cell
                      			// before dividing. On 19 lines (start 15, cell 25) a touch at x 52
                      			// gives (52-15+12.5)/25 = 1.98, which is column 1; x 480 gives
                      			// 19.1, column 19, which fails the bounds test below. The int cast
                      			// truncates toward zero, so a touch a little left of the first
                      			// line still gives 0.
                      			mPutX = (int)((pTouchAreaLocalX-mStartX+mGridWidth/2)/mGridWidth);
                      			mPutY = (int)((pTouchAreaLocalY-mStartY+mGridHeight/2)/mGridHeight);
                      			
                      			// Guide lines follow the finger only during play. In counting mode
                      			// a down or move event just records the pick.
                      			if( MobiBadukActivity.mBadukEngine.SS_GetStatus() == UBEngine06.SS_ST_PLAY )
        						{
                      				// On the grid the guide lines cross at the picked point; off
                      				// the grid the pick is cleared to -1.
                      				if( mPutX < mLine && mPutY < mLine && mPutX >= 0 && mPutY >= 0 )
                          			{
                      					mMoveLineH.setVisible(true);
                          				mMoveLineV.setVisible(true);
                          				
                      					mMoveLineH.setPosition( 	0							, mStartY+mPutY*mGridHeight,
                      											BOARD_W						, mStartY+mPutY*mGridHeight);
                      				
                      					mMoveLineV.setPosition( 	mStartX+mPutX*mGridWidth	, 0,
                      											mStartX+mPutX*mGridWidth	, BOARD_H);
                          			}
                          			else
                          			{
                          				mPutX = -1;
                          				mPutY = -1;
                          				
                          				mMoveLineH.setVisible(false);
                          				mMoveLineV.setVisible(false);
                          			}
                      				
                      				// Any new touch cancels an earlier preview and disarms the put
                      				// button, so only the point under the latest up event can be
                      				// played.
                      				mFocusSprite.setVisible(false);
	                          		mFocusStoneSprite.setVisible(false);
	                          		mArrowSprite.setVisible(false);
	                          		
	    							mPutBtnSprite.setCurrentTileIndex(0);
        						}
                      		break;
                      	// Up event: the guide lines always hide. What follows depends on whether
                      	// the pick is on the grid and on the engine status.
                      	case TouchEvent.ACTION_UP:
                      			mMoveLineH.setVisible(false);
                				mMoveLineV.setVisible(false);
                				
                				if( mPutX < mLine && mPutY < mLine && mPutX >= 0 && mPutY >= 0 )
                    			{
                    				if( MobiBadukActivity.mBadukEngine.SS_GetStatus() == UBEngine06.SS_ST_PLAY )
                    				{
                    					// Trial placement. A negative result means the engine
                    					// refused the point, so the preview is cleared.
                    					int nRet = MobiBadukActivity.mBadukEngine.SS_PutStone(mPutX,mPutY,MobiBadukActivity.mBadukEngine.SS_GetTurn());
                            			if( nRet < 0 )
                            			{
                            				mPutX = -1;
                            				mPutY = -1;
                            				
                            				mFocusSprite.setVisible(false);
                                    		mFocusStoneSprite.setVisible(false);
                                    		mPutBtnSprite.setCurrentTileIndex(0);
                                    		mArrowSprite.setVisible(false);
                            				return true;
                            			}
                            			
                            			// Legal point: arm the put button with tile 1, which its
                            			// handler requires, and show the arrow and the preview
                            			// stone.
                            			mPutBtnSprite.setCurrentTileIndex(1);
                            			mArrowSprite.setVisible(true);
                            			
                            			viewStoneMark(mPutX, mPutY );
                            			
                            			// Undoing the trial keeps the engine's board and move
                            			// count as they were. The move is played for real only by
                            			// putStone, when the put button is pressed.
                            			MobiBadukActivity.mBadukEngine.SS_Retract();
                    				}
                    				else
                    				{
                    					// Counting mode: toggle the point in mAutogega, recompute
                    					// mTerrBoardData, then paint each marker black for owner
                    					// 1, white for owner 2, or hide it.
                    					MobiBadukActivity.mAutogega.AG_PB_ChangePT(mLine,(byte)mPutX,(byte)mPutY);
                                		
                    					getAutogegaBoard();
                      					
                      					for( int y = 0 ; y < mLine ; y++ )
                      					{
                      						for( int x = 0 ; x < mLine ; x++ )
                      						{
                      							if( mTerrBoardData[y*19+x] == 1 )
                      							{
                      								mTerrRect[mLine*y+x].setColor(0f,0f,0f);
                          							mTerrRect[mLine*y+x].setVisible(true);
                      							}
                      							else if( mTerrBoardData[y*19+x] == 2 )
                      							{
                      								mTerrRect[mLine*y+x].setColor(1f,1f,1f);
                          							mTerrRect[mLine*y+x].setVisible(true);
                      							}
                      							else
                      								mTerrRect[mLine*y+x].setVisible(false);
                      						}
                      					}
                    				}
                    			}
                				else
                        		{
                    				mPutX = -1;
                    				mPutY = -1;
                    			}
                      		break;
                    }
					
					// Any event that passes the gate is reported as handled.
					bRet = true;
				}
				return bRet;
			}
		};
		// Registering the touch area is what lets the onAreaTouched above receive events.
		mScene.registerTouchArea(mBoardSprite);
		mScene.attachChild(mBoardSprite);
		addEntites(mBoardSprite);
		
		// The arrow stays hidden until a legal preview arms the put button.
		mArrowSprite = addSprite( ARROW_X, ARROW_Y, mArrowTextureRegion);
		mArrowSprite.setVisible(false);
		
		setBoardEtcSprite();
		setUpperBtnSprite();
		
		// The gold mark is centered, shifted 60 pixels left of the middle, at y 87.
		mGoldMarkSprite = addSprite((480-mGoldMarkTextureRegion.getWidth())/2-60, 87, mGoldMarkTextureRegion);
		// Sprite 0 takes the original digit region and the others take deep copies, so setting one
		// digit's tile cannot change another.
		mTopGoldNumSprite[0] = addTiledSprite(0, 0, mTopGoldNumTextureRegion);
		for( int i = 1 ; i < mTopGoldNumSprite.length ; i++ )
			mTopGoldNumSprite[i] = addTiledSprite(0, 0, mTopGoldNumTextureRegion.deepCopy());
		viewTopGold();
		
		setGoldShopSprite();
		setPauseMenuSprite();
		setPopupSprite();
		closeShopDlg();
		closePopup();
		setReulstSprite();
		closeReulst();
		
		// Runs every 0.05 seconds on the update thread. If the worker has published a move, it
		// clears the flag and, while the engine is still in play, turns input back on, moves the
		// think marker back to the user's side and plays the move through putStone.
		mScene.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback()  
        {                       
              public void onTimePassed(final TimerHandler pTimerHandler) 
              {
            	  if( mAiThread != null )
            	  {
            		  if( mAiThread.mbAIThink )
                      {
            			  // The flag is cleared first so the same move is never applied again on a
            			  // later tick.
            			  mAiThread.mbAIThink = false;
            			  if( MobiBadukActivity.mBadukEngine.SS_GetStatus()==UBEngine06.SS_ST_PLAY )
      						{
            				  mbBoardTouchEnable = true;
              				  mbTerrBtnEnable = true;
                          	mThinkAnimation.setPosition(6, 673);
                          	
                          	// putStone returns false if the engine refuses the move; then nothing
                          	// is recorded and counting is not offered.
                          	if( putStone( mAi_move[0], mAi_move[1] ))
                          	{
                          		if( mbBadukEnd )
                          		{
                          			viewCalReuest();
                          		}
                          		else if( mAi_move[0] == UBEngine06.SS_MOVE_PASS )
                      			{
                      				viewCalReuest();
                      			}
                          	}
      						}
                      }
            	  }
            	  // At 4 degrees per tick the marker makes a full turn every 90 ticks, about 4.5
            	  // seconds.
            	  mThinkRotateCnt += 4;
                  if( mThinkRotateCnt >= 360 )
                  	mThinkRotateCnt = 0;
                  mThinkAnimation.setRotation(mThinkRotateCnt);
                  
                  // Alpha falls by 0.05 per tick to about 0.2 and climbs back to 1.0, roughly 16
                  // ticks each way.
                  if( mThinkRotateAlpha <= 0.2f )
                  	mbThinkAlpha = false;
                  else if( mThinkRotateAlpha >= 1.0f )
                  	mbThinkAlpha = true;
                  
            	  if( mbThinkAlpha )
                      mThinkRotateAlpha -= 0.05f;
                  else 
                      mThinkRotateAlpha += 0.05f;
      
                  mThinkAnimation.setAlpha(mThinkRotateAlpha);
                  
                  // The arrow moves 1 pixel per tick: down to ARROW_Y+10 over 10 ticks, then back
                  // up over the next 10.
                  if( mArrowSprite!= null && mArrowSprite.isVisible() )
                  {
                      if( mArrowUp )
                      {
                      	mArrowAniCnt++;
                      	mArrowSprite.setPosition( ARROW_X, ARROW_Y+mArrowAniCnt*1);
	                     
	                      if( mArrowAniCnt >= 10 )
	                      {
	                    	  mArrowAniCnt = 0;
	                    	  mArrowUp = false;
	                      }
                      }
                      else
                      {
                     	 mArrowAniCnt++;
                     	 mArrowSprite.setPosition( ARROW_X, ARROW_Y+10-mArrowAniCnt*1);
	                     
	                      if( mArrowAniCnt >= 10 )
	                      {
	                    	  mArrowAniCnt = 0;
	                    	  mArrowUp = true;
	                      }
                      }
                  }
              }
		}));
     	
		
		return mScene;
	}
	
	/**
	 * Decides whether the engine moves first, then draws the board. In a new game color 1 moves
	 * first when mHandicap is at most 1, and color 2 with a larger handicap. When that color is
	 * the engine's, byte 5 records it and the engine is asked to move. In a resumed game byte 5
	 * names the first mover: the engine is due if it moved first and an even number of moves is
	 * stored, or moved second and the count is odd. Example: engine first with 4 stored moves
	 * means it is the engine's turn.
	 */
	@Override
	protected void onLoadComplete() 
	{			
    	super.onLoadComplete();
    	
    	if( !mbContinue )
    	{
    		if( mHandicap<=1 )
    		{
    			if( mAiStoneColor == 1 )
    			{
    				mbyBadukInfo[5] = (byte)mAiStoneColor;
    				putAiStoneRequest();
    			}
    		}
    		else
    		{
	    		if( mAiStoneColor == 2 )
	    		{
	    			mbyBadukInfo[5] = (byte)mAiStoneColor;
	    			putAiStoneRequest();
	    		}
    		}
            		
    		// The worker sleeps 2 seconds before thinking, so the board drawn here is the position
    		// before the engine's reply, which arrives later through the timer.
    		MobiBadukActivity.mBadukEngine.SS_GetBoard(mBoardData);
    		drawBadukStone();
    	}
    	else
    	{
    		if( mbyBadukInfo[5]== mAiStoneColor )
    		{
    			if( mContinueCnt % 2 == 0 )
    			{
    				putAiStoneRequest();
    			}
    		}
    		else
    		{
    			if( mContinueCnt % 2 == 1 )
    			{
    				putAiStoneRequest();
    			}
    		}
    		
    		MobiBadukActivity.mBadukEngine.SS_GetBoard(mBoardData);
    		drawBadukStone();
    		// A resumed game must also rebuild the last-move mark and the capture counts from the
    		// replayed record.
    		setLastStoneMark();
    		updateCaptureStone();
    	}
	}
	
	/**
	 * Drops the references to every atlas, region and sprite, lets the base class release, then
	 * stops the worker if one is still set.
	 */
	@Override
	protected void onRelease() 
	{	
		mBackgroundTexture = null;
		mBackgroundTextureRegion = null;
		mBackgroundSprite = null;
			
		//*********************************************************
		// Board
		//*********************************************************
		mBoardTexture = null;
		mBoardTextureRegion = null;
		mBoardSprite = null;
		
		mGoldMarkTexture = null;
		mGoldMarkTextureRegion = null;
		mGoldMarkSprite = null;
		
		mTopGoldNumTexture = null;
		mTopGoldNumTextureRegion = null;
		mTopGoldNumSprite = null;
		
		mbdkInfoLvlTexture = null;
		mbdkInfoLvlTextureRegion	= null;
		mbdkInfoLvlSprite			= null;
		
		mbdkInfoLineTexture = null;
		mbdkInfoLineTextureRegion	= null;
		mbdkInfoLineSprite			= null;
		
		mbdkInfoDumTexture = null;
		mbdkInfoDumTextureRegion	= null;
		mbdkInfoDumSprite			= null;
		
		mbdkInfoDumTxtTexture = null;
		mbdkInfoDumTxtTextureRegion	= null;
		mbdkInfoDumTxtSprite		= null;
		
		mPointTexture = null;
		mPointTextureRegion	= null;
		mPointSprite		= null;
		
		mFocusTexture = null;
		mFocusTextureRegion	= null;
		mFocusSprite			= null;
		mFocusStoneSprite		= null;
		//*********************************************************
		// Stone
		//*********************************************************
		mStoneTexture = null;
		mStoneTextureRegion	= null;
		mStoneSprite		= null;
		mUserStoneSprite	= null;
		mAiStoneSprite		= null;
		
		mThinkTexture = null;
		mThinkTextureRegion	= null;
		mThinkAnimation		= null;
		
		//*********************************************************
		// Last Stone Mark
		//*********************************************************
		mLastStoneMarkTexture = null;
		mLastStoneMarkTextureRegion = null;
		mLastStoneSprite = null;
		//*********************************************************
		// Line
		//*********************************************************
		mLineH		= null;
		mLineV		= null;
		mMoveLineH	= null;
		mMoveLineV	= null;
		
		//*********************************************************
		// Etc
		//*********************************************************
		mSoundOnBtnTexture = null;
		mSoundOnBtnTextureRegion = null;
		mSoundOnBtnSprite = null;
		
		mSoundOffBtnTexture = null;
		mSoundOffBtnTextureRegion = null;
		mSoundOffBtnSprite = null;
		
		mPauseBtnTexture = null;
		mPauseBtnTextureRegion = null;
		mPauseBtnSprite = null;
		
		mDeadStoneTexture = null;
		mDeadStoneTextureRegion	= null;
		mUserCatStoneSprite		= null;
		mAiCatStoneSprite		= null;
		
		mTerrRect		= null;
		//*********************************************************
		// bottom
		//*********************************************************
		mArrowTexture = null;
		mArrowTextureRegion = null;
		mArrowSprite = null;
		
		mPutBtnTexture = null;
		mPutBtnTextureRegion = null;
		mPutBtnSprite = null;
		
		mPassBtnTexture = null;
		mPassBtnTextureRegion = null;
		mPassBtnSprite = null;
		
		mRetractBtnTexture = null;
		mRetractBtnTextureRegion = null;
		mRetractBtnSprite = null;
		
		mTerrBtnTexture = null;
		mTerrBtnTextureRegion = null;
		mTerrBtnSprite = null;
		
		//*********************************************************
		// Dialog
		//*********************************************************
		mDlgTexture = null;
		mDlgTextureRegion = null;
		mDlgSprite = null;
		
		//*********************************************************
		// Gold Shop
		//*********************************************************
		mGoldShopTexture = null;
		mGoldShopTextureRegion = null;
		mGoldShopSprite = null;
		mDlgGoldMarkSprite = null;
		mDlgGoldNumSprite = null;
		mGoldShopBtnTexture	= null;
		mGoldShopBtnTextureRegion = null;
		mGoldShopBtnSprite = null;
		
		//*********************************************************
		// Popup
		//*********************************************************
		mPopupTexture = null;
		mPopupTextureRegion = null;
		mPopupSprite = null;
		
		mPopupGoldLackTxtTexture = null;
		mPopupGoldLackTxtTextureRegion = null;
		mPopupGoldLackTxtSprite = null;
		
		mPopupRetractTxtTexture = null;
		mPopupRetractTxtTextureRegion = null;
		mPopupRetractTxtSprite = null;
			
		mPopupTerrTxtTexture = null;
		mPopupTerrTxtTextureRegion = null;
		mPopupTerrTxtSprite = null;
			
		mPopupPassTxtTexture = null;
		mPopupPassTxtTextureRegion = null;
		mPopupPassTxtSprite = null;
		
		mPopupCloseBtnTexture = null;
		mPopupCloseBtnTextureRegion = null;
		mPopupCloseBtnSprite = null;
		
		mPopupGiveupBtnTexture = null;
		mPopupGiveupBtnTextureRegion = null;
		mPopupGiveupBtnSprite = null;
		
		mPopupSaveExitBtnTexture = null;
		mPopupSaveExitBtnTextureRegion = null;
		mPopupSaveExitBtnSprite = null;
		
		mPopupYesBtnTexture = null;
		mPopupYesBtnTextureRegion = null;
		mPopupYesBtnSprite = null;
		
		mPopupNoBtnTexture = null;
		mPopupNoBtnTextureRegion = null;
		mPopupNoBtnSprite = null;
		
		//*********************************************************
		// Reulst
		//*********************************************************
		mRltBackTexture = null;
		mRltBackTextureRegion = null;
		mRltBackSprite = null;
			
		mRltCalReqTxtTexture = null;
		mRltCalReqTxtTextureRegion = null;
		mRltCalReqTxtSprite = null;
			
		mRltGiveupTxtTexture = null;
		mRltGiveupTxtTextureRegion = null;
		mRltGiveupTxtSprite = null;
			
		mRltTxtTexture = null;
		mRltTxtTextureRegion = null;
		mRltTxtSprite = null;
		
		mRltTieTxtTexture = null;
		mRltTieTxtTextureRegion = null;
		mRltTieTxtSprite = null;
		
		mRltBWTxtTexture = null;
		mRltBWTxtTextureRegion = null;
		mRltBWTxtSprite = null;
		
		mRltNumTexture = null;
		mRltNumTextureRegion = null;
		mRltNumSprite = null;
		
		mRltYesBtnTexture = null;
		mRltYesBtnTextureRegion = null;
		mRltYesBtnSprite = null;
		
		mRltNoBtnTexture = null;
		mRltNoBtnTextureRegion = null;
		mRltNoBtnSprite = null;
		
		mRltExitBtnTexture = null;
		mRltExitBtnTextureRegion = null;
		mRltExitBtnSprite = null;
		
		mRltManCalBtnTexture = null;
		mRltManCalBtnTextureRegion = null;
		mRltManCalBtnSprite = null;
		
		mRltCalDoneBtnTexture = null;
		mRltCalDoneBtnTextureRegion = null;
		mRltCalDoneBtnSprite = null;
		
		super.onRelease();
		
		// threadEnd joins the worker, so release can wait out a move still in progress.
		if( mAiThread != null )
			mAiThread.threadEnd();
		mAiThread = null;
		
	}
	
	/**
	 * After the base class handles a message, the top gold display is redrawn. The shop dialog's
	 * total is redrawn too while it is open, capped at 999999.
	 */
	@Override
	protected void onUserMessage(int msg) 
	{
		int nGold = 999999 ;
		super.onUserMessage(msg);
		viewTopGold();
		if( mDlgGoldMarkSprite.isVisible() )
		{
			if( MobiBadukActivity.mGold <= 999999 )
	        	nGold = MobiBadukActivity.mGold ;
	    	TitleScene.viewCommaNumber(mDlgGoldNumSprite, (byte)0, 360, 145, nGold);
		}
	}
	
	/**
	 * Resets per-game flags and counters, maps the five setting bytes through mValueList, creates
	 * the worker, and hands the values to the engine with status SS_ST_PLAY. Example: bytes
	 * 1,0,2,4,0 give engine color 1, 9 lines, level 1, Dom 35 (3.5 points) and handicap 0.
	 */
	private void Initialize(byte p_byUserStone, byte p_byLine,byte p_byLevel, byte p_byDum, byte p_byHandicap)
	{
		mWhiteDeadCnt				= 0;
		mBlackDeadCnt				= 0;
		mbBadukEnd					= false;
		mbShowTerritory				= false;
		mbShowManualgega			= false;
		mArrowUp					= true;
		mArrowAniCnt				= 0;
		
		MobiBadukActivity.mChargeFlag 	= 0;
		
		mAiStoneColor = mValueList[SET_COMCOLOR][p_byUserStone];
		mLine = mValueList[SET_BOARDSIZE][p_byLine];
		mLevel = mValueList[SET_LEVEL][p_byLevel];
		mDum = mValueList[SET_DOM][p_byDum];
		mHandicap = mValueList[SET_HANDICAP][p_byHandicap];
		
		// The worker thread starts inside this constructor and waits on its lock until asked to
		// think.
		mAiThread = new AI_CalThread();
		
		MobiBadukActivity.mBadukEngine.SS_SetPlayInfo(mLine, mLevel, mAiStoneColor, mDum, mHandicap, 1);
		MobiBadukActivity.mBadukEngine.SS_SetStatus(UBEngine06.SS_ST_PLAY);
		
		mbyDum = p_byDum;
	}
	
	/**
	 * Shows the level, board size and Dom setting as tiles at the top. Level tiles are ordered so
	 * that 3 - mLevel gives back the original level byte: byte 0 gives level 3 and tile 0. In the
	 * kor layout with no handicap, the Dom digit tile is mbyDum - 1 for bytes above 0, with text
	 * tile 0. With a handicap the digit is hidden and the text uses tile 1. The eng layout uses
	 * mbyDum directly as the tile.
	 */
	private void setBadukInfoSprite()
	{
		if( MobiBadukActivity.g_bIsKor )
			mbdkInfoLvlSprite = addTiledSprite(165, 133, mbdkInfoLvlTextureRegion);
		else
		{
			mbdkInfoLvlSprite = addTiledSprite(143, 135, mbdkInfoLvlTextureRegion);
			if( mLevel == 3 )
				mbdkInfoLvlSprite.setScale(0.8f);
		}
		mbdkInfoLvlSprite.setCurrentTileIndex(mValueList[SET_LEVEL][0] - mLevel);
		
		if( MobiBadukActivity.g_bIsKor )
			mbdkInfoLineSprite = addTiledSprite(226, 134.5f, mbdkInfoLineTextureRegion);
		else
			mbdkInfoLineSprite = addTiledSprite(215, 135, mbdkInfoLineTextureRegion);
		// Line tiles: 2 for 19 lines, 1 for 13 lines, 0 otherwise.
		if( mLine == 19 )
			mbdkInfoLineSprite.setCurrentTileIndex(2);
		else if( mLine == 13 )
			mbdkInfoLineSprite.setCurrentTileIndex(1);
		else
			mbdkInfoLineSprite.setCurrentTileIndex(0);
		
		if( MobiBadukActivity.g_bIsKor )
		{
			if( mHandicap==0 )
			{
				mbdkInfoDumSprite = addTiledSprite(282, 135, mbdkInfoDumTextureRegion);
				if( mbyDum > 0  )
					mbdkInfoDumSprite.setCurrentTileIndex(mbyDum - 1);
				else
					mbdkInfoDumSprite.setCurrentTileIndex(mbyDum);
				
				mbdkInfoDumTxtSprite = addTiledSprite(292, 133, mbdkInfoDumTxtTextureRegion);
				mbdkInfoDumTxtSprite.setCurrentTileIndex(0);
			}
			else
			{
				mbdkInfoDumSprite = addTiledSprite(0, 0, mbdkInfoDumTextureRegion);
				mbdkInfoDumSprite.setVisible(false);
				mbdkInfoDumTxtSprite = addTiledSprite(286, 133, mbdkInfoDumTxtTextureRegion);
				mbdkInfoDumTxtSprite.setCurrentTileIndex(1);
			}
		}
		else
		{
			mbdkInfoDumSprite = addTiledSprite(285, 135, mbdkInfoDumTextureRegion);
			mbdkInfoDumSprite.setCurrentTileIndex(mbyDum);
		}
	}
		
	/**
	 * Places the user's stone icon at the left and the engine's at the right, each with a
	 * three-digit capture counter under it. The user's icon shows tile 0 (board value 1) when the
	 * engine plays color 2, and tile 1 otherwise. The think marker starts on the user's side at
	 * (6, 673), and putAiStoneRequest moves it to the engine's side.
	 */
	private void setUserAiInfoSprite()
	{
		
		if( mAiStoneColor == 2 )
		{
			mUserStoneSprite = addTiledSprite(0, 667, mStoneTextureRegion.deepCopy() );
			mUserStoneSprite.setCurrentTileIndex(0);
			mAiStoneSprite = addTiledSprite(416, 667, mStoneTextureRegion.deepCopy() );
			mAiStoneSprite.setCurrentTileIndex(1);
		}
		else
		{
			mUserStoneSprite = addTiledSprite(0, 667, mStoneTextureRegion.deepCopy() );
			mUserStoneSprite.setCurrentTileIndex(1);
			mAiStoneSprite = addTiledSprite(416, 667, mStoneTextureRegion.deepCopy() );
			mAiStoneSprite.setCurrentTileIndex(0);
		}
		
		mThinkAnimation = addSprite(6, 673, mThinkTextureRegion);
		
		mUserCatStoneSprite[0] = addTiledSprite(80, 710, mDeadStoneTextureRegion);
		mUserCatStoneSprite[1] = addTiledSprite(95, 710, mDeadStoneTextureRegion.deepCopy() );
		mUserCatStoneSprite[2] = addTiledSprite(110, 710, mDeadStoneTextureRegion.deepCopy() );
		
		mAiCatStoneSprite[0] = addTiledSprite(356, 710, mDeadStoneTextureRegion.deepCopy() );
		mAiCatStoneSprite[1] = addTiledSprite(371, 710, mDeadStoneTextureRegion.deepCopy() );
		mAiCatStoneSprite[2] = addTiledSprite(386, 710, mDeadStoneTextureRegion.deepCopy() );
		
		// The user's counter shows dead stones of the engine's color, and the engine's counter
		// shows dead stones of the user's color.
		if( mAiStoneColor == 1 )
			viewCaptureStone(mBlackDeadCnt, mWhiteDeadCnt);
		else
			viewCaptureStone(mWhiteDeadCnt, mBlackDeadCnt);
	}
	
	/**
	 * Attaches everything drawn on the board to mBoardSprite, so the coordinates here are local to
	 * the board: grid lines, star points, one stone sprite per point, the focus and preview
	 * markers, the last-move mark, the territory squares and the two guide lines. setLineInfo must
	 * run first, since every position comes from mStartX, mStartY and the cell size.
	 */
	private void setBoardEtcSprite()
	{
		setLineInfo();
		
		for( int i = 0 ; i < mLine ; i++ )
		{
			// Each line runs from the first point to the last: on 19 lines from x 15 to 15+18*25 =
			// 465.
			mLineH[i] = new Line(mStartX, mStartY+i*mGridHeight, mStartX + mGridWidth*(mLine-1) , mStartY+i*mGridHeight, 1f);
			mLineH[i].setColor(0f, 0f, 0f);
			addEntites(mLineH[i]);      
			mBoardSprite.attachChild(mLineH[i]);
			
			mLineV[i] = new Line(mStartX+i*mGridWidth, mStartY, mStartX+i*mGridWidth, mStartY+mGridHeight*(mLine-1), 1f);
			mLineV[i].setColor(0f, 0f, 0f);
			addEntites(mLineV[i]);      
			mBoardSprite.attachChild(mLineV[i]);
		}
		
		// Half the dot's width plus 0.5 centers each star point on its point.
		float pointWidth = (mPointTextureRegion.getWidth()/2)+0.5f; 
		// Star points sit on the third line from each edge on 9 lines and on the fourth line on 13
		// and 19 lines. There is a center point on 13 lines and a middle row and column on 19.
		if( mLine == 9 )
		{
			mPointSprite[0] = addSprite(mBoardSprite, mStartX + mGridWidth*2 - pointWidth			, mStartY+mGridHeight*2 - pointWidth,mPointTextureRegion);
			mPointSprite[1] = addSprite(mBoardSprite, mStartX + mGridWidth*2 - pointWidth			, mStartY+mGridHeight*6 - pointWidth,mPointTextureRegion);
			mPointSprite[2] = addSprite(mBoardSprite, mStartX + mGridWidth*6 - pointWidth			, mStartY+mGridHeight*2 - pointWidth,mPointTextureRegion);
			mPointSprite[3] = addSprite(mBoardSprite, mStartX + mGridWidth*6 - pointWidth			, mStartY+mGridHeight*6 - pointWidth,mPointTextureRegion);
		}
		else if( mLine == 13 )
		{
			mPointSprite[0] = addSprite(mBoardSprite, mStartX + mGridWidth*3 - pointWidth			, mStartY+mGridHeight*3 - pointWidth,mPointTextureRegion);
			mPointSprite[1] = addSprite(mBoardSprite, mStartX + mGridWidth*3 - pointWidth			, mStartY+mGridHeight*9 - pointWidth,mPointTextureRegion);
			mPointSprite[2] = addSprite(mBoardSprite, mStartX + mGridWidth*9 - pointWidth			, mStartY+mGridHeight*3 - pointWidth,mPointTextureRegion);
			mPointSprite[3] = addSprite(mBoardSprite, mStartX + mGridWidth*9 - pointWidth			, mStartY+mGridHeight*9 - pointWidth,mPointTextureRegion);
			mPointSprite[4] = addSprite(mBoardSprite, mStartX + mGridWidth*6 - pointWidth			, mStartY+mGridHeight*6 - pointWidth,mPointTextureRegion);
		}
		else
		{
			mPointSprite[0] = addSprite(mBoardSprite, mStartX + mGridWidth*3 - pointWidth			, mStartY+mGridHeight*3 - pointWidth,mPointTextureRegion);
			mPointSprite[1] = addSprite(mBoardSprite, mStartX + mGridWidth*3 - pointWidth			, mStartY+mGridHeight*9 - pointWidth,mPointTextureRegion);
			mPointSprite[2] = addSprite(mBoardSprite, mStartX + mGridWidth*3 - pointWidth			, mStartY+mGridHeight*15 - pointWidth,mPointTextureRegion);
			mPointSprite[3] = addSprite(mBoardSprite, mStartX + mGridWidth*9 - pointWidth			, mStartY+mGridHeight*3 - pointWidth,mPointTextureRegion);
			mPointSprite[4] = addSprite(mBoardSprite, mStartX + mGridWidth*9 - pointWidth			, mStartY+mGridHeight*9 - pointWidth,mPointTextureRegion);
			mPointSprite[5] = addSprite(mBoardSprite, mStartX + mGridWidth*9 - pointWidth			, mStartY+mGridHeight*15 - pointWidth,mPointTextureRegion);
			mPointSprite[6] = addSprite(mBoardSprite, mStartX + mGridWidth*15 - pointWidth			, mStartY+mGridHeight*3 - pointWidth,mPointTextureRegion);
			mPointSprite[7] = addSprite(mBoardSprite, mStartX + mGridWidth*15 - pointWidth			, mStartY+mGridHeight*9 - pointWidth,mPointTextureRegion);
			mPointSprite[8] = addSprite(mBoardSprite, mStartX + mGridWidth*15 - pointWidth			, mStartY+mGridHeight*15 - pointWidth,mPointTextureRegion);
		}
		
		// Every board marker uses the same scale, so the focus ring, preview stone and last-move
		// mark line up with the stones.
		float scale = 1.0f;
		if( mLine == 13 )
			scale = STONE_SCALE_13;
		else if( mLine == 19 )
			scale = STONE_SCALE_19;
		
		mFocusSprite = addSprite(mBoardSprite,0, 0 ,mFocusTextureRegion);
		mFocusSprite.setScale(scale);
		mFocusSprite.setVisible(false);
		
		// A stone region holds two tiles side by side, so width/4 is half a tile. Subtracting it
		// and half the height centers the stone on its point. Sprite 0 takes the original region,
		// and every other stone gets a deep copy so each keeps its own tile.
		mStoneSprite[0] = addTiledSprite(mBoardSprite, mStartX - mStoneTextureRegion.getWidth()/4,
				mStartY-mStoneTextureRegion.getHeight()/2,mStoneTextureRegion);
		mStoneSprite[0].setScale(scale);
		mStoneSprite[0].setVisible(false);
		for( int y = 0 ; y < mLine ; y++ )
		{
			for( int x = 0 ; x < mLine ; x++ )
			{
				if( x == 0 && y==0)
					continue;
				mStoneSprite[mLine*y+x] = addTiledSprite(mBoardSprite, mStartX + mGridWidth*x - mStoneTextureRegion.getWidth()/4,
														mStartY-mStoneTextureRegion.getHeight()/2+ mGridHeight*y,mStoneTextureRegion.deepCopy());
				mStoneSprite[mLine*y+x].setScale(scale);
				mStoneSprite[mLine*y+x].setVisible(false);
			}
		}
		
		mFocusStoneSprite = addTiledSprite(mBoardSprite, 0 , 0 ,mStoneTextureRegion.deepCopy());
		mFocusStoneSprite.setScale(scale);
		mFocusStoneSprite.setVisible(false);
		mFocusStoneSprite.setAlpha(0.6f);
		// The preview stone shows the user's color: tile 1 when the engine plays color 1.
		if( mAiStoneColor == 1 )
			mFocusStoneSprite.setCurrentTileIndex(1);
		else
			mFocusStoneSprite.setCurrentTileIndex(0);
		
		mLastStoneSprite = addSprite(mBoardSprite,0, 0 ,mLastStoneMarkTextureRegion);
		mLastStoneSprite.setScale(scale);
		mLastStoneSprite.setVisible(false);
		
		//territory
		for( int y = 0 ; y < mLine ; y++ )
		{
			for( int x = 0 ; x < mLine ; x++ )
			{
				// 6 by 6 squares, centered on each point by the -3 offsets.
				mTerrRect[mLine*y+x] = new Rectangle(mStartX + mGridWidth*x - 3,
						mStartY-3+ mGridHeight*y, 6, 6);
				mTerrRect[mLine*y+x].setVisible(false);
				addEntites( mTerrRect[mLine*y+x]);
				mBoardSprite.attachChild(mTerrRect[mLine*y+x]);
			}
		}
		
		// Guide lines span the whole board sprite, and the touch handler moves them to the picked
		// row and column.
		mMoveLineH = new Line(0, 0, BOARD_W, 0);
		mMoveLineH.setColor(1f, 0.98f, 0.21f);
		mMoveLineH.setLineWidth(3);
		addEntites(mMoveLineH);
		mBoardSprite.attachChild(mMoveLineH);
		
		mMoveLineV = new Line(0, 0, 0, BOARD_H);
		mMoveLineV.setColor(1f, 0.98f, 0.21f);
		mMoveLineV.setLineWidth(3);
		addEntites(mMoveLineV);
		mBoardSprite.attachChild(mMoveLineV);
		
		mMoveLineH.setVisible(false);
		mMoveLineV.setVisible(false);
	}
	private void setLineInfo()
	{
		if( mLine == 9 )
		{
			mStartX	 = 32;
			mStartY	 = 34;
			mGridWidth	= 52;
			mGridHeight = 54;
		}
		else if( mLine == 13 )
		{
			mStartX	 = 24;
			mStartY	 = 22;
			mGridWidth	= 36;
			mGridHeight = 38;
		}
		else
		{
			mStartX	 = 15;
			mStartY	 = 16;
			mGridWidth	= 25;
			mGridHeight = 26;
		}
	}
	
	/**
	 * Splits each count into hundreds, tens and ones tiles and keeps leading zeros: 7 shows 0,0,7
	 * and 123 shows 1,2,3. Tens and hundreds stay 0 until the count reaches 10 or 100.
	 */
	private void viewCaptureStone(int p_nUserCnt, int p_nAiCnt)
	{
		int hundred = 0;
		int ten		= 0;
		
		if( p_nUserCnt >= 100 )
		{
			hundred 	= p_nUserCnt/100;
			p_nUserCnt = p_nUserCnt % 100;
		}
		mUserCatStoneSprite[0].setCurrentTileIndex(hundred);
		
		ten = 0;
		if( p_nUserCnt >= 10 )
		{
			ten 		= p_nUserCnt/10;
			p_nUserCnt = p_nUserCnt % 10;
		}
		mUserCatStoneSprite[1].setCurrentTileIndex(ten);
		mUserCatStoneSprite[2].setCurrentTileIndex(p_nUserCnt);
		
		hundred = 0;
		if( p_nAiCnt >= 100 )
		{
			hundred 	= p_nAiCnt/100;
			p_nAiCnt = p_nAiCnt % 100;
		}
		mAiCatStoneSprite[0].setCurrentTileIndex(hundred);
		
		ten = 0;
		if( p_nAiCnt >= 10 )
		{
			ten 		= p_nAiCnt/10;
			p_nAiCnt = p_nAiCnt % 10;
		}
		mAiCatStoneSprite[1].setCurrentTileIndex(ten);
		mAiCatStoneSprite[2].setCurrentTileIndex(p_nAiCnt);
	}
	
	/**
	 * Draws the user's gold, capped at 999999, from right to left starting at x 300. Each digit
	 * sits 17 pixels left of the one before it. After every third digit, when more digits follow,
	 * separator tile 10 is placed 12 pixels left of the last digit. Example: 12345 uses six
	 * sprites: 5, 4, 3, separator, 2, 1. The cap keeps the count within the seven sprites: six
	 * digits and one separator.
	 */
	private void viewTopGold()
	{
		int nGold = 999999 ;
		if( MobiBadukActivity.mGold <= 999999 )
        	nGold = MobiBadukActivity.mGold ;
        String str = Integer.toString(nGold);
        
        byte[] byStr  = str.getBytes();
        
        byte byArrayIdx = 0;
        byte nCnt=0;
        int  p_nX = 300;
        int  p_nY = 95;
        byte i = 0;
        
        // Every sprite is hidden first so a shorter number leaves no stale digits behind.
        for( i = 0 ; i < mTopGoldNumSprite.length ; i++ )
        	mTopGoldNumSprite[i].setVisible(false);
        
        // The walk starts at the last character, so the ones digit lands at x 300 and higher
        // digits go further left.
        for( i = (byte)(byStr.length-1) ; i >= 0 ; i-- )
        {
        	mTopGoldNumSprite[byArrayIdx].setVisible(true);
        	mTopGoldNumSprite[byArrayIdx].setPosition(p_nX, p_nY);
        	// byStr holds decimal characters, so subtracting '0' gives the digit tile.
        	mTopGoldNumSprite[byArrayIdx].setCurrentTileIndex(byStr[i]-'0');
        	p_nX -= 17;
        	byArrayIdx++;
        	nCnt++;
            
        	// The i > 0 test keeps a separator off the front of the number: 123456 gets one after
        	// 6,5,4 but none after the leading 1.
        	if( nCnt == 3 && i > 0 )
        	{
        		nCnt = 0;
        		p_nX += 5;
        		mTopGoldNumSprite[byArrayIdx].setVisible(true);
            	mTopGoldNumSprite[byArrayIdx].setPosition(p_nX, p_nY);
            	mTopGoldNumSprite[byArrayIdx].setCurrentTileIndex(10);
            	p_nX -= 12;
            	byArrayIdx++;
        	}
        }
	}
	
	/**
	 * Creates the pause button and a pair of sound buttons that share one spot, with one of the
	 * pair visible at a time. Switching sound stores the choice in MobiBadukActivity.mSound and
	 * saves it with saveInfoData.
	 */
	private void setUpperBtnSprite()
	{
		mPauseBtnSprite = addTiledSprite( 376, 89, mPauseBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		// The pause button does nothing behind a popup, the shop dialog or the result
  	    		// panel, or while board taps are off.
  	    		if( mPauseBtnSprite.isVisible() && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && !mRltBackSprite.isVisible() && mbBoardTouchEnable )
  	            {
  	    			if( mbGameEnd )
  	    				return bRet;
  	    			
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mPauseBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mPauseBtnSprite.setCurrentTileIndex(0);
							viewPopup( PAUSE_POPUP );
							break;
					}
					bRet = true;
	            }
  	    		
  	    		return bRet;
  	        }
  	    });
		
		mSoundOnBtnSprite = addTiledSprite( 4, 89, mSoundOnBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		if( mSoundOnBtnSprite.isVisible() && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && !mRltBackSprite.isVisible() && mbBoardTouchEnable )
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mSoundOnBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mSoundOnBtnSprite.setCurrentTileIndex(0);
							// The two sound buttons swap visibility, so the next tap on the same
							// spot reaches the other one.
							mSoundOnBtnSprite.setVisible(false);
							mSoundOffBtnSprite.setVisible(true);
							MobiBadukActivity.mSound = MobiBadukActivity.SOUND_OFF;
							MobiBadukActivity.saveInfoData(mAct);
							break;
					}
					bRet = true;
	            }
  	    		
  	    		return bRet;
  	        }
  	    });
		
		mSoundOffBtnSprite = addTiledSprite( 4, 89, mSoundOffBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		if( mSoundOffBtnSprite.isVisible() && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && !mRltBackSprite.isVisible() && mbBoardTouchEnable )
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mSoundOffBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mSoundOffBtnSprite.setCurrentTileIndex(0);
							mSoundOnBtnSprite.setVisible(true);
							mSoundOffBtnSprite.setVisible(false);
							MobiBadukActivity.mSound = MobiBadukActivity.SOUND_ON;
							MobiBadukActivity.saveInfoData(mAct);
							break;
					}
					bRet = true;
	            }
  	    		
  	    		return bRet;
  	        }
  	    });
		
		// The starting pair follows the saved sound setting.
		if( MobiBadukActivity.mSound == MobiBadukActivity.SOUND_ON)
		{
			mSoundOnBtnSprite.setVisible(true);
			mSoundOffBtnSprite.setVisible(false);
		}
		else
		{
			mSoundOnBtnSprite.setVisible(false);
			mSoundOffBtnSprite.setVisible(true);
		}
	}
	
	/**
	 * Creates the four bottom buttons: put, territory, pass and retract. Put acts only when armed
	 * by a legal preview. Territory and retract need at least two moves in the engine's record.
	 * Pass and retract are blocked while territory is shown. Territory, pass and retract each
	 * cancel an armed preview as well as opening their popup.
	 */
	private void setBottomMenuSprite()
	{
		// The put region has three tiles, so width/6 is half a tile and centers the button on x
		// 240.
		mPutBtnSprite = addTiledSprite( 240-(mPutBtnTextureRegion.getWidth()/6), 651, mPutBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		// Tile 0 means no legal preview is armed, so the button ignores touches until the
  	    		// board handler sets tile 1.
  	    		if( mPutBtnSprite.isVisible() && mPutBtnSprite.getCurrentTileIndex() != 0 && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && !mRltBackSprite.isVisible() && mbBoardTouchEnable )
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
						mPutBtnSprite.setCurrentTileIndex(2);
		                break;
						case TouchEvent.ACTION_UP:
							mPutBtnSprite.setCurrentTileIndex(0);
							
							mFocusSprite.setVisible(false);
                    		mFocusStoneSprite.setVisible(false);
                    		mArrowSprite.setVisible(false);
	                    		
							// Plays the previewed point for real. The engine is asked for its
							// reply only when it accepted the move.
							if(putStone(mPutX,mPutY))
							{
								putAiStoneRequest();
							}
							break;
					}
					bRet = true;
	            }
  	    		
  	    		return bRet;
  	        }
  	    });
		
		mTerrBtnSprite = addTiledSprite( 0, 747, mTerrBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		// Unlike the other buttons, this one checks mbTerrBtnEnable instead of
  	    		// mbBoardTouchEnable, so it still works while territory is shown and board taps
  	    		// are off, which lets the user hide the view.
  	    		if( mTerrBtnSprite.isVisible() && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && !mRltBackSprite.isVisible() && mbTerrBtnEnable && MobiBadukActivity.mBadukEngine.SS_GetCurrentNum() >= 2)
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mTerrBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mTerrBtnSprite.setCurrentTileIndex(0);
							
							// A second press hides the territory at no cost. A first press asks
							// before charging TERRITORY_GOLD, or offers the shop when gold is
							// short.
							if( mbShowTerritory )
							{
								mbShowTerritory = false;
				    			mbBoardTouchEnable = true;
				    			
				    			for( int y = 0 ; y < mLine ; y++ )
				    			{
				    				for( int x = 0 ; x < mLine ; x++ )
				    				{
				    					mTerrRect[mLine*y+x].setVisible(false);
				    				}
				    			}
				    			drawBadukStone();
							}
							else
							{
								if( MobiBadukActivity.mGold >= TERRITORY_GOLD )
									viewPopup( TERRITORY_POPUP );
								else
									viewPopup( GOLDLACK_POPUP );
							}
							
							// Dropping an armed preview here means a later press of put cannot
							// play a point picked before the popup opened.
							if( mPutBtnSprite.getCurrentTileIndex() != 0 )
		    				{
		    					mPutBtnSprite.setCurrentTileIndex(0);
		    					setLastStoneMark();
		    					mArrowSprite.setVisible(false);
		    					mFocusSprite.setVisible(false);
		    	        		mFocusStoneSprite.setVisible(false);
		    				}
							
							break;
					}
					bRet = true;
	            }
  	    		
  	    		return bRet;
  	        }
  	    });
		
		mPassBtnSprite = addTiledSprite( 160, 747, mPassBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		if( mPassBtnSprite.isVisible() && !mbShowTerritory && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && !mRltBackSprite.isVisible() && mbBoardTouchEnable)
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mPassBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mPassBtnSprite.setCurrentTileIndex(0);
							
							// An armed preview is dropped before passing so the put button cannot
							// play it after the pass.
							if( mPutBtnSprite.getCurrentTileIndex() != 0 )
		    				{
		    					mPutBtnSprite.setCurrentTileIndex(0);
		    					mArrowSprite.setVisible(false);
		    					mFocusSprite.setVisible(false);
		    	        		mFocusStoneSprite.setVisible(false);
		    	        		
		    	        		setLastStoneMark();
		    				}
							
							viewPopup( PASS_POPUP );
							break;
					}
					bRet = true;
	            }
  	    		
  	    		return bRet;
  	        }
  	    });
		mRetractBtnSprite = addTiledSprite( 320, 747, mRetractBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		// Two moves are required because a retract takes back both the user's last move
  	    		// and the engine's reply.
  	    		if( mRetractBtnSprite.isVisible() && !mbShowTerritory && !mPopupSprite.isVisible() && !mDlgSprite.isVisible() && !mRltBackSprite.isVisible() && mbBoardTouchEnable && MobiBadukActivity.mBadukEngine.SS_GetCurrentNum() >= 2)
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mRetractBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mRetractBtnSprite.setCurrentTileIndex(0);
							
							// Only the popup choice depends on gold here; the charge itself
							// happens in the Yes handler.
							if( MobiBadukActivity.mGold >= RETRACT_GOLD )
								viewPopup( RETRACT_POPUP );
							else
								viewPopup( GOLDLACK_POPUP );
							
							if( mPutBtnSprite.getCurrentTileIndex() != 0 )
		    				{
		    					mPutBtnSprite.setCurrentTileIndex(0);
		    					setLastStoneMark();
		    					mArrowSprite.setVisible(false);
		    					mFocusSprite.setVisible(false);
		    	        		mFocusStoneSprite.setVisible(false);
		    				}
							
							break;
					}
					bRet = true;
	            }
  	    		
  	    		return bRet;
  	        }
  	    });
	}
	
	/**
	 * Shows or hides the four bottom buttons and the think marker together; they stay hidden while
	 * the result panel is up.
	 */
	private void viewBottomBtn( boolean p_bView )
	{
		mPutBtnSprite.setVisible(p_bView);
		mTerrBtnSprite.setVisible(p_bView);
		mPassBtnSprite.setVisible(p_bView);
		mRetractBtnSprite.setVisible(p_bView);
	
		mThinkAnimation.setVisible(p_bView);
	}
	
	/**
	 * Creates the popup background and the pause menu's give-up, save-and-exit and close buttons.
	 * The close button also serves the shop dialog.
	 */
	private void setPauseMenuSprite()
	{
		mPopupSprite = addSprite( 0, (800-mPopupTextureRegion.getHeight())/2, mPopupTextureRegion );
		mPopupGiveupBtnSprite = addTiledSprite( 50, 500, mPopupGiveupBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		if( mPopupGiveupBtnSprite.isVisible() )
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mPopupGiveupBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mPopupGiveupBtnSprite.setCurrentTileIndex(0);
							
							// Giving up overwrites the saved game file with a single zero byte
							// before the give-up result is shown.
							byte[] byTmp = new byte[1];
	        				MobiBadukActivity.saveFile(mAct, MobiBadukActivity.BADUK_INFO_NAME, byTmp, 0, 1);
	        				
							closePopup();
							viewGiveup();
							
							break;
					}
					bRet = true;
	            }
  	    		return bRet;
  	        }
  	    });
		mPopupSaveExitBtnSprite = addTiledSprite( 264, 500, mPopupSaveExitBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		if( mPopupSaveExitBtnSprite.isVisible() )
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mPopupSaveExitBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							// Save and exit needs no extra write, because putStone saves the
							// record after every accepted move. The rest matches the exit path in
							// onBackPressed.
							mPopupSaveExitBtnSprite.setCurrentTileIndex(0);
							closePopup();
							mbGameEnd = true;
							
							Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, MobiBadukActivity.MSG_FULLAD);
			            	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
			            	
			   	    	 	mAiThread.threadEnd();
			   	    	 	mAiThread = null;
			   	    	 	
			   	    	 	mScene.clearUpdateHandlers();
			   	    	 	mScene.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback()  
				            {                       
				                  public void onTimePassed(final TimerHandler pTimerHandler) 
				                  {
				                	  BadukScene.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				                	  BadukScene.this.changeScene(new BadukSettingScene(BadukScene.this.mAct,BadukScene.this.mEngine));
				                  }
				            }));
							
							break;
					}
					bRet = true;
	            }
  	    		return bRet;
  	        }
  	    });
		// The close region has two tiles, so width/4 is half the button and centers it on x 240.
		mPopupCloseBtnSprite = addTiledSprite( 240-(mPopupCloseBtnTextureRegion.getWidth()/4), 700, mPopupCloseBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		if( mPopupCloseBtnSprite.isVisible() )
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mPopupCloseBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mPopupCloseBtnSprite.setCurrentTileIndex(0);
							
							// The popup background is visible whenever the pause menu is, so the
							// shop dialog is closed only when no popup is open.
							if( mPopupSprite.isVisible() )
								closePopup();
							else
								closeShopDlg();
							break;
					}
					bRet = true;
	            }
  	    		return bRet;
  	        }
  	    });
	}
	
	/**
	 * Creates the popup texts and the shared Yes and No buttons of the confirm popups. No just
	 * closes the popup; Yes acts on whichever popup was open.
	 */
	private void setPopupSprite()
	{
		if( MobiBadukActivity.g_bIsKor )
			mPopupGoldLackTxtSprite = addSprite( (480-mPopupGoldLackTxtTextureRegion.getWidth())/2, (800-mPopupGoldLackTxtTextureRegion.getHeight())/2-51, mPopupGoldLackTxtTextureRegion );
		else
			mPopupGoldLackTxtSprite = addSprite( (480-mPopupGoldLackTxtTextureRegion.getWidth())/2, (800-mPopupGoldLackTxtTextureRegion.getHeight())/2-40, mPopupGoldLackTxtTextureRegion );
		mPopupRetractTxtSprite = addSprite( (480-mPopupRetractTxtTextureRegion.getWidth())/2,280, mPopupRetractTxtTextureRegion );
		mPopupTerrTxtSprite = addSprite( (480-mPopupTerrTxtTextureRegion.getWidth())/2,280, mPopupTerrTxtTextureRegion );
		mPopupPassTxtSprite = addSprite( (480-mPopupPassTxtTextureRegion.getWidth())/2,280, mPopupPassTxtTextureRegion );
		mPopupYesBtnSprite = addTiledSprite( 260, 490, mPopupYesBtnTextureRegion, new actScene.OnAreaTouchedistener()
  	    {
  	    	@Override
  	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
  	        {
  	    		boolean bRet = false;
  	    		
  	    		if( mPopupYesBtnSprite.isVisible() )
  	            {
  	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mPopupYesBtnSprite.setCurrentTileIndex(1);
		                break;
						case TouchEvent.ACTION_UP:
							mPopupYesBtnSprite.setCurrentTileIndex(0);
							// mbyPopupIdx is copied first because closePopup resets it to
							// POPUP_NONE.
							byte byPopupIdx = mbyPopupIdx;
							closePopup();
							// Yes on the gold-short popup opens the shop.
							if( byPopupIdx == GOLDLACK_POPUP )
							{
								viewGoldShopDlg();
							}
							else if( byPopupIdx == RETRACT_POPUP )
							{
								// Retract takes back two moves, the engine's reply and the user's
								// move, and drops their 4 bytes from the record before saving it.
								// It then redraws the board, the last-move mark and the counts,
								// and charges RETRACT_GOLD.
								MobiBadukActivity.mBadukEngine.SS_Retract();
								MobiBadukActivity.mBadukEngine.SS_Retract();
								mBadukDataLen -= 4;
								MobiBadukActivity.saveFile(mAct, MobiBadukActivity.BADUK_INFO_NAME, mbyBadukInfo, 0, mBadukDataLen);
								MobiBadukActivity.mBadukEngine.SS_GetBoard(mBoardData);
								setLastStoneMark();
								drawBadukStone();
								updateCaptureStone();
								
								MobiBadukActivity.mGold -= RETRACT_GOLD;
								MobiBadukActivity.saveInfoData(mAct);
								viewTopGold();
							}
							else if( byPopupIdx == TERRITORY_POPUP )
							{
								// Territory view: a copy of the board is evaluated by mTerritory's
								// SS_EvalTerritory, and board taps stay off until the view is
								// hidden by back or by the territory button.
								mbShowTerritory = true;
								System.arraycopy(mBoardData, 0, mTerrBoardData, 0, 361);
								MobiBadukActivity.mTerritory.SS_EvalTerritory(mLine,mDum,mTerrBoardData);
								
								mbBoardTouchEnable = false;
								drawBadukStone();
								
								MobiBadukActivity.mGold -= TERRITORY_GOLD;
								MobiBadukActivity.saveInfoData(mAct);
								viewTopGold();
							}
							else if( byPopupIdx == PASS_POPUP )
							{
								// -1,-1 is a pass
								if( putStone(-1,-1))
									putAiStoneRequest();
							}
							break;
					}
					bRet = true;
	            }
  	    		return bRet;
  	        }
  	    });
		 mPopupNoBtnSprite = addTiledSprite( 220-mPopupNoBtnTextureRegion.getWidth()/2, 490, mPopupNoBtnTextureRegion, new actScene.OnAreaTouchedistener()
 	    {
 	    	@Override
 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
 	        {
 	    		boolean bRet = false;
 	    		
 	    		if( mPopupNoBtnSprite.isVisible() )
 	            {
 	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mPopupNoBtnSprite.setCurrentTileIndex(1);
		                    break;
						case TouchEvent.ACTION_UP:
							mPopupNoBtnSprite.setCurrentTileIndex(0);
							closePopup();
							break;
					}
					bRet = true;
	            }
 	    		return bRet;
 	        }
 	    });
	}
	
	/**
	 * Shows the popup background and the parts for one popup id. Confirm popups are centered
	 * vertically on the 800-pixel screen. The pause menu sits at the bottom and also sends
	 * MSG_HALFAD_VISIBLE to the activity's handler. Parts of other popups are left as they are, so
	 * a popup must be closed before another is opened.
	 */
	private void viewPopup( byte p_byPopupIdx )
	{
		mPopupSprite.setVisible(true);
		mbyPopupIdx = p_byPopupIdx;
		if( p_byPopupIdx == GOLDLACK_POPUP )
		{
			mPopupSprite.setPosition( 0, (800-mPopupTextureRegion.getHeight())/2 );
			mPopupGoldLackTxtSprite.setVisible(true);
			mPopupYesBtnSprite.setVisible(true);
			mPopupNoBtnSprite.setVisible(true);
		}
		else if( p_byPopupIdx == PAUSE_POPUP )
		{
			Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, MobiBadukActivity.MSG_HALFAD_VISIBLE);
        	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
			mPopupSprite.setPosition( 0, 800-mPopupTextureRegion.getHeight());
			mPopupGiveupBtnSprite.setVisible(true);
			mPopupSaveExitBtnSprite.setVisible(true);
			mPopupCloseBtnSprite.setVisible(true);
			mPopupCloseBtnSprite.setPosition( 240-(mPopupCloseBtnTextureRegion.getWidth()/4), 700 );
		}
		else if( p_byPopupIdx == RETRACT_POPUP )
		{
			mPopupSprite.setPosition( 0, (800-mPopupTextureRegion.getHeight())/2 );
			mPopupRetractTxtSprite.setVisible(true);
			mPopupYesBtnSprite.setVisible(true);
			mPopupNoBtnSprite.setVisible(true);
		}
		else if( p_byPopupIdx == TERRITORY_POPUP )
		{
			mPopupSprite.setPosition( 0, (800-mPopupTextureRegion.getHeight())/2 );
			mPopupTerrTxtSprite.setVisible(true);
			mPopupYesBtnSprite.setVisible(true);
			mPopupNoBtnSprite.setVisible(true);
		}
		else if( p_byPopupIdx == PASS_POPUP )
		{
			mPopupSprite.setPosition( 0, (800-mPopupTextureRegion.getHeight())/2 );
			mPopupPassTxtSprite.setVisible(true);
			mPopupYesBtnSprite.setVisible(true);
			mPopupNoBtnSprite.setVisible(true);
		}
	}
	
	/**
	 * Hides every popup part, whichever popup was open.
	 */
	private void closePopup()
	{
		mbyPopupIdx = POPUP_NONE;
		
		// MSG_HALFAD_INVISIBLE is sent only while the give-up button is visible, which viewPopup
		// makes true only for the pause menu, so it pairs with the message sent there.
		if( mPopupGiveupBtnSprite.isVisible() )
		{
			Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, MobiBadukActivity.MSG_HALFAD_INVISIBLE);
	    	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
		}
		
		mPopupSprite.setVisible(false);
		mPopupGiveupBtnSprite.setVisible(false);
		mPopupSaveExitBtnSprite.setVisible(false);
		mPopupCloseBtnSprite.setVisible(false);
		mPopupGoldLackTxtSprite.setVisible(false);
		mPopupYesBtnSprite.setVisible(false);
		mPopupNoBtnSprite.setVisible(false);
		mPopupRetractTxtSprite.setVisible(false);
		mPopupTerrTxtSprite.setVisible(false);
		mPopupPassTxtSprite.setVisible(false);
	}
	
	/**
	 * Creates the shop dialog with five buy buttons and its own gold display. Each button closes
	 * the dialog and sends its own message code to the activity's handler, leaving the rest to
	 * that handler. The buttons ignore touches while a popup is open.
	 */
	void setGoldShopSprite()
	{
		mDlgSprite = addSprite((480-mDlgTextureRegion.getWidth())/2,120, mDlgTextureRegion );
		mGoldShopSprite = addSprite((480-mGoldShopTextureRegion.getWidth())/2-1,130, mGoldShopTextureRegion );
		mGoldShopBtnSprite[0] = addTiledSprite( 235, 192, mGoldShopBtnTextureRegion[0], new actScene.OnAreaTouchedistener()
		 	    {
		 	    	@Override
		 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		 	        {
		 	    		boolean bRet = false;
		 	    		
		 	    		if( mGoldShopBtnSprite[0].isVisible() && !mPopupSprite.isVisible() )
		 	            {
		 	    			switch(pSceneTouchEvent.getAction()) 
							{
								case TouchEvent.ACTION_DOWN:
									mGoldShopBtnSprite[0].setCurrentTileIndex(1);
				                    break;
								case TouchEvent.ACTION_UP:
									mGoldShopBtnSprite[0].setCurrentTileIndex(0);
									closeShopDlg();
									// The first button sends 101; the others send 102 to 105 in
									// order.
									Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, 101 );
					            	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
									break;
							}
							bRet = true;
			            }
		 	    		return bRet;
		 	        }
		 	    });
		mGoldShopBtnSprite[1] = addTiledSprite( 235, 280, mGoldShopBtnTextureRegion[1], new actScene.OnAreaTouchedistener()
	 	    {
	 	    	@Override
	 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	 	        {
	 	    		boolean bRet = false;
	 	    		
	 	    		if( mGoldShopBtnSprite[1].isVisible() && !mPopupSprite.isVisible() )
	 	            {
	 	    			switch(pSceneTouchEvent.getAction()) 
						{
							case TouchEvent.ACTION_DOWN:
								mGoldShopBtnSprite[1].setCurrentTileIndex(1);
			                    break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[1].setCurrentTileIndex(0);
								closeShopDlg();
								Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, 102 );
				            	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
								break;
						}
						bRet = true;
		            }
	 	    		return bRet;
	 	        }
	 	    });
		mGoldShopBtnSprite[2] = addTiledSprite( 235, 368, mGoldShopBtnTextureRegion[2], new actScene.OnAreaTouchedistener()
	 	    {
	 	    	@Override
	 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	 	        {
	 	    		boolean bRet = false;
	 	    		
	 	    		if( mGoldShopBtnSprite[2].isVisible() && !mPopupSprite.isVisible() )
	 	            {
	 	    			switch(pSceneTouchEvent.getAction()) 
						{
							case TouchEvent.ACTION_DOWN:
							mGoldShopBtnSprite[2].setCurrentTileIndex(1);
			                    break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[2].setCurrentTileIndex(0);
								closeShopDlg();
								Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, 103 );
				            	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
								break;
						}
						bRet = true;
		            }
	 	    		return bRet;
	 	        }
	 	    });
		mGoldShopBtnSprite[3] = addTiledSprite( 235, 456, mGoldShopBtnTextureRegion[3], new actScene.OnAreaTouchedistener()
	 	    {
	 	    	@Override
	 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	 	        {
	 	    		boolean bRet = false;
	 	    		
	 	    		if( mGoldShopBtnSprite[3].isVisible() && !mPopupSprite.isVisible() )
	 	            {
	 	    			switch(pSceneTouchEvent.getAction()) 
						{
							case TouchEvent.ACTION_DOWN:
							mGoldShopBtnSprite[3].setCurrentTileIndex(1);
			                    break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[3].setCurrentTileIndex(0);
								closeShopDlg();
								Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, 104 );
				            	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
								break;
						}
						bRet = true;
		            }
	 	    		return bRet;
	 	        }
	 	    });
		mGoldShopBtnSprite[4] = addTiledSprite( 235, 544, mGoldShopBtnTextureRegion[4], new actScene.OnAreaTouchedistener()
	 	    {
	 	    	@Override
	 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	 	        {
	 	    		boolean bRet = false;
	 	    		
	 	    		if( mGoldShopBtnSprite[4].isVisible() && !mPopupSprite.isVisible() )
	 	            {
	 	    			
	 	    			switch(pSceneTouchEvent.getAction()) 
						{
							case TouchEvent.ACTION_DOWN:
							mGoldShopBtnSprite[4].setCurrentTileIndex(1);
		                    break;
							case TouchEvent.ACTION_UP:
								mGoldShopBtnSprite[4].setCurrentTileIndex(0);
								closeShopDlg();
								Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, 105 );
				            	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
								break;
						}
						bRet = true;
		            }
	 	    		return bRet;
	 	        }
	 	    });
		
		 // Gold digits use copies of the capture digit region, so they share its images but not
		 // its tile state.
		 for( byte i = 0 ; i < mDlgGoldNumSprite.length ; i++ )
	        	mDlgGoldNumSprite[i] = addTiledSprite(0, 0, mDeadStoneTextureRegion.deepCopy());
	        
	    mDlgGoldMarkSprite = addSprite((480-mGoldMarkTextureRegion.getWidth())/2-20, 137, mGoldMarkTextureRegion.deepCopy());
	}
	
	/**
	 * Shows the shop, moves the shared close button to y 640 below it, and draws the gold total,
	 * capped at 999999, at (360, 145).
	 */
	private void viewGoldShopDlg()
	{
		int nGold = 999999 ;
		mDlgSprite.setVisible(true);
		mGoldShopSprite.setVisible(true);
		
		mPopupCloseBtnSprite.setVisible(true);
		mPopupCloseBtnSprite.setPosition(240-(mPopupCloseBtnTextureRegion.getWidth()/4), 640);
		
		for( byte i = 0 ; i < 5 ; i++ )
		{
			mGoldShopBtnSprite[i].setVisible(true);
		}
		
		if( MobiBadukActivity.mGold <= 999999 )
        	nGold = MobiBadukActivity.mGold ;
    	TitleScene.viewCommaNumber(mDlgGoldNumSprite, (byte)0, 360, 145, nGold);
		
		mDlgGoldMarkSprite.setVisible(true);
	}
	
	/**
	 * Hides every shop part, including the gold digits and the shared close button.
	 */
	private void closeShopDlg()
	{
		mDlgSprite.setVisible(false);
		mGoldShopSprite.setVisible(false);
		for( byte i = 0 ; i < 5 ; i++ )
			mGoldShopBtnSprite[i].setVisible(false);
		for( byte i = 0 ; i < mDlgGoldNumSprite.length ; i++ )
        	mDlgGoldNumSprite[i].setVisible(false);
		mDlgGoldMarkSprite.setVisible(false);
		
		mPopupCloseBtnSprite.setVisible(false);
	}
	
	/**
	 * Creates the result panel at the bottom of the screen: texts for the count request, a tie, a
	 * give-up and a score, the five score digits with the side tile, and five buttons. No and
	 * ManCal share x 300, and Yes, CalDone and Exit share x 392. Only the buttons of the current
	 * step are visible, so visibility alone decides which handler acts.
	 */
	private void setReulstSprite()
	{
		mRltBackSprite = addSprite( 0, 800-mRltBackTextureRegion.getHeight(), mRltBackTextureRegion );
		mRltCalReqTxtSprite = addSprite( 10, RLT_Y-mRltCalReqTxtTextureRegion.getHeight()/2, mRltCalReqTxtTextureRegion );
		mRltTieTxtSprite = addSprite( 100, RLT_Y-mRltTieTxtTextureRegion.getHeight()/2, mRltTieTxtTextureRegion );
		mRltGiveupTxtSprite = addSprite( 60, RLT_Y-mRltGiveupTxtTextureRegion.getHeight()/2, mRltGiveupTxtTextureRegion );
		
		if( MobiBadukActivity.g_bIsKor )
		{
			mRltTxtSprite = addSprite( 60, RLT_Y-mRltTxtTextureRegion.getHeight()/2, mRltTxtTextureRegion );
		
			mRltNumSprite[0] = addTiledSprite( 78, RLT_Y-mRltNumTextureRegion.getHeight()/2+1, mRltNumTextureRegion );
			mRltNumSprite[1] = addTiledSprite( 91, RLT_Y-mRltNumTextureRegion.getHeight()/2+1, mRltNumTextureRegion.deepCopy() );
			mRltNumSprite[2] = addTiledSprite( 104, RLT_Y-mRltNumTextureRegion.getHeight()/2+1, mRltNumTextureRegion.deepCopy() );
			mRltNumSprite[3] = addTiledSprite( 112, RLT_Y-mRltNumTextureRegion.getHeight()/2+1, mRltNumTextureRegion.deepCopy() );
			// Sprite 3 is set once here to the point (tile 10). getBadukResult writes the digits
			// before it and the tenths digit into sprite 4.
			mRltNumSprite[3].setCurrentTileIndex(10);
			mRltNumSprite[4] = addTiledSprite( 121, RLT_Y-mRltNumTextureRegion.getHeight()/2+1, mRltNumTextureRegion.deepCopy() );
			mRltNumSprite[4].setCurrentTileIndex(5);
			mRltBWTxtSprite = addTiledSprite( 38, RLT_Y-mRltBWTxtTextureRegion.getHeight()/2, mRltBWTxtTextureRegion );
		}
		else
		{
			mRltTxtSprite = addSprite( 100, RLT_Y-mRltTxtTextureRegion.getHeight()/2, mRltTxtTextureRegion );
			
			mRltNumSprite[0] = addTiledSprite( 32, RLT_Y-mRltNumTextureRegion.getHeight()/2+16, mRltNumTextureRegion );
			mRltNumSprite[1] = addTiledSprite( 45, RLT_Y-mRltNumTextureRegion.getHeight()/2+16, mRltNumTextureRegion.deepCopy() );
			mRltNumSprite[2] = addTiledSprite( 58, RLT_Y-mRltNumTextureRegion.getHeight()/2+16, mRltNumTextureRegion.deepCopy() );
			mRltNumSprite[3] = addTiledSprite( 66, RLT_Y-mRltNumTextureRegion.getHeight()/2+16, mRltNumTextureRegion.deepCopy() );
			mRltNumSprite[3].setCurrentTileIndex(10);
			mRltNumSprite[4] = addTiledSprite( 75, RLT_Y-mRltNumTextureRegion.getHeight()/2+16, mRltNumTextureRegion.deepCopy() );
			mRltNumSprite[4].setCurrentTileIndex(5);
			mRltBWTxtSprite = addTiledSprite( 32, RLT_Y-mRltBWTxtTextureRegion.getHeight()/2-15, mRltBWTxtTextureRegion );
		}
		mRltNoBtnSprite = addTiledSprite( 300, 684.5f, mRltNoBtnTextureRegion,  new actScene.OnAreaTouchedistener()
 	    {
 	    	@Override
 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
 	        {
 	    		boolean bRet = false;
 	    		
 	    		if( mRltNoBtnSprite.isVisible() )
 	            {
 	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mRltNoBtnSprite.setCurrentTileIndex(1);
		                    break;
						case TouchEvent.ACTION_UP:
							mRltNoBtnSprite.setCurrentTileIndex(0);
							
							closeReulst();
							// Declining the count resumes play: the end flag is cleared, and the
							// bottom buttons, the last-move mark and board taps come back.
							mbBadukEnd = false;
							viewBottomBtn(true);
							mLastStoneSprite.setVisible(true);
							mbBoardTouchEnable = true;
							break;
					}
					bRet = true;
	            }
 	    		return bRet;
 	        }
 	    });
		mRltYesBtnSprite = addTiledSprite( 392, 684.5f, mRltYesBtnTextureRegion, new actScene.OnAreaTouchedistener()
 	    {
 	    	@Override
 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
 	        {
 	    		boolean bRet = false;
 	    		
 	    		if( mRltYesBtnSprite.isVisible() )
 	            {
 	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mRltYesBtnSprite.setCurrentTileIndex(1);
		                    break;
						case TouchEvent.ACTION_UP:
							mRltYesBtnSprite.setCurrentTileIndex(0);
							// Accepting the count sets engine status 1. The board handler's
							// counting branch runs whenever the status is not SS_ST_PLAY. The
							// saved game is then replaced by one zero byte.
							MobiBadukActivity.mBadukEngine.SS_SetStatus(1);
							byte[] byTmp = new byte[1];
	        				MobiBadukActivity.saveFile(mAct, MobiBadukActivity.BADUK_INFO_NAME, byTmp, 0, 1);
							closeReulst();
							// The territory must be computed before viewResult_first, because
							// getBadukResult reads mTerrBoardData. The redraw comes after, once
							// mbShowTerritory is set, so the markers appear.
							getAutogegaBoard();
							
							viewResult_first();
							
							drawBadukStone();
							
							break;
					}
					bRet = true;
	            }
 	    		return bRet;
 	        }
 	    });
		
		mRltManCalBtnSprite = addTiledSprite( 300, 684.5f, mRltManCalBtnTextureRegion,  new actScene.OnAreaTouchedistener()
 	    {
 	    	@Override
 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
 	        {
 	    		boolean bRet = false;
 	    		
 	    		if( mRltManCalBtnSprite.isVisible() )
 	            {
 	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mRltManCalBtnSprite.setCurrentTileIndex(1);
		                    break;
						case TouchEvent.ACTION_UP:
							mRltManCalBtnSprite.setCurrentTileIndex(0);
							// Manual counting turns board taps back on so points can be toggled.
							// CalDone then shows the recomputed score.
							closeReulst();
							
							viewResult_manualCal();
							
							break;
					}
					bRet = true;
	            }
 	    		return bRet;
 	        }
 	    });
		
		mRltCalDoneBtnSprite = addTiledSprite( 392, 684.5f, mRltCalDoneBtnTextureRegion,  new actScene.OnAreaTouchedistener()
 	    {
 	    	@Override
 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
 	        {
 	    		boolean bRet = false;
 	    		
 	    		if( mRltCalDoneBtnSprite.isVisible() )
 	            {
 	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mRltCalDoneBtnSprite.setCurrentTileIndex(1);
		                    break;
						case TouchEvent.ACTION_UP:
							mRltCalDoneBtnSprite.setCurrentTileIndex(0);
							
							closeReulst();
							viewResult_done();
							
							break;
					}
					bRet = true;
	            }
 	    		return bRet;
 	        }
 	    });
		
		mRltExitBtnSprite = addTiledSprite( 392, 684.5f, mRltExitBtnTextureRegion,  new actScene.OnAreaTouchedistener()
 	    {
 	    	@Override
 	        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
 	        {
 	    		boolean bRet = false;
 	    		
 	    		if( mRltExitBtnSprite.isVisible() )
 	            {
 	    			switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mRltExitBtnSprite.setCurrentTileIndex(1);
		                    break;
						case TouchEvent.ACTION_UP:
							mRltExitBtnSprite.setCurrentTileIndex(0);
							// The same exit sequence as save-and-exit in the pause menu.
							closePopup();
							mbGameEnd = true;
							
							Message msg = Message.obtain(((MobiBadukActivity) mAct).mHandler, MobiBadukActivity.MSG_FULLAD);
			            	((MobiBadukActivity)mAct).mHandler.sendMessage(msg);
			            	
			   	    	 	mAiThread.threadEnd();
			   	    	 	mAiThread = null;
			   	    	 	
			   	    	 	mScene.clearUpdateHandlers();
			   	    	 	mScene.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback()  
				            {                       
				                  public void onTimePassed(final TimerHandler pTimerHandler) 
				                  {
				                	  BadukScene.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				                	  BadukScene.this.changeScene(new BadukSettingScene(BadukScene.this.mAct,BadukScene.this.mEngine));
				                  }
				            }));
							
							break;
					}
					bRet = true;
	            }
 	    		return bRet;
 	        }
 	    });
	}
	
	/**
	 * Hides every part of the result panel, including all five score digits, so getBadukResult
	 * only has to show the ones it uses.
	 */
	private void closeReulst()
	{
		mRltBackSprite.setVisible(false);
		mRltCalReqTxtSprite.setVisible(false);
		mRltTieTxtSprite.setVisible(false);
		mRltTxtSprite.setVisible(false);
		mRltGiveupTxtSprite.setVisible(false);
		for( byte i = 0 ; i < mRltNumSprite.length ; i++ )
			mRltNumSprite[i].setVisible(false);
		
		mRltBWTxtSprite.setVisible(false);
		mRltNoBtnSprite.setVisible(false);
		mRltYesBtnSprite.setVisible(false);
		mRltManCalBtnSprite.setVisible(false);
		mRltCalDoneBtnSprite.setVisible(false);
		mRltExitBtnSprite.setVisible(false);
	}
	
	/**
	 * Offers counting: board taps go off, the request text appears with Yes and No, and the bottom
	 * buttons, the last-move mark and any preview are hidden.
	 */
	private void viewCalReuest()
	{
		mbBoardTouchEnable = false;
		mRltBackSprite.setVisible(true);
		mRltCalReqTxtSprite.setVisible(true);
		mRltNoBtnSprite.setVisible(true);
		mRltYesBtnSprite.setVisible(true);
		
		viewBottomBtn(false);
		mLastStoneSprite.setVisible(false);
		
		mFocusSprite.setVisible(false);
		mFocusStoneSprite.setVisible(false);
		
	}
	
	/**
	 * Shows the first score after the count is accepted. mbShowTerritory lets drawBadukStone paint
	 * the markers. Offers manual counting or exit.
	 */
	private void viewResult_first()
	{
		mbBoardTouchEnable = false;
		mbShowTerritory	= true;
		mRltBackSprite.setVisible(true);
		
		getBadukResult();
		mRltManCalBtnSprite.setVisible(true);
		mRltExitBtnSprite.setVisible(true);
	}
	
	/**
	 * Manual counting step: board taps are on and only CalDone is offered.
	 */
	private void viewResult_manualCal()
	{
		mbBoardTouchEnable = true;
		mRltBackSprite.setVisible(true);
		mRltCalDoneBtnSprite.setVisible(true);
	}
	
	/**
	 * Final score after manual changes; only exit is offered.
	 */
	private void viewResult_done()
	{
		mbBoardTouchEnable = false;
		mRltBackSprite.setVisible(true);
		getBadukResult();
		mRltExitBtnSprite.setVisible(true);
	}
	
	
	/**
	 * Give-up result: only the exit button is offered, and the board and bottom controls go
	 * inactive.
	 */
	private void viewGiveup()
	{
		mbBoardTouchEnable = false;
		mRltBackSprite.setVisible(true);
		
		mRltGiveupTxtSprite.setVisible(true);
		mRltExitBtnSprite.setVisible(true);
		
		viewBottomBtn(false);
		mLastStoneSprite.setVisible(false);
		
		mFocusSprite.setVisible(false);
		mFocusStoneSprite.setVisible(false);
	}
	
	/**
	 * Scores the position from mTerrBoardData and mBoardData and shows it. Each point a side owns
	 * counts 1, plus 1 more when it holds a stone of the other color. Each side also gets the dead
	 * stones of the other color. Scores are scaled by 10 so mDum, already in tenths, can be added
	 * to white: a positive nResult means white is ahead, a negative one black, and zero a tie.
	 */
	private void getBadukResult()
	{
		int nWhite = 0;
		int nBlack = 0;
		int nResult = 0;
		String str;
		    	
		for( int y = 0 ; y < mLine ; y++ )
		{
			for( int x = 0 ; x < mLine ; x++ )
			{
				if( mTerrBoardData[y*19+x] == 1 )
				{
		           	nBlack++;
		           	if( mBoardData[y*19+x] == 2 )
		           		nBlack++;
				}
				else if( mTerrBoardData[y*19+x] == 2 )
				{
		            nWhite++;
		            if( mBoardData[y*19+x] == 1 )
		            	nWhite++;
				}
			}
		}
		
		nWhite += mBlackDeadCnt;
		nBlack += mWhiteDeadCnt;
		
		nWhite *= 10;
		nBlack *= 10;
		
		// Example: white 40 points, black 35 and mDum 65 give 400+65-350 = 115, shown as 11.5 with
		// side tile 1. Equal points and mDum 50 give 50, shown as 5.0.
		nResult = nWhite + mDum - nBlack;
		
		if( nResult == 0 )
		{
			mRltTieTxtSprite.setVisible(true);
		}
		else
		{
			mRltTxtSprite.setVisible(true);
			if (nResult > 0)
				str = Integer.toString(nResult);
	        else 
	        	str = Integer.toString(-nResult);
			
			byte[] byStr  = str.getBytes();
			// The last digit of the tenths value goes to sprite 4, after the fixed point tile 10
			// of sprite 3. With one digit (5), sprite 2 shows tile 0. With two digits (75), only
			// the first digit goes before the point. Three digits (125) fill sprites 1 and 2. Four
			// or more fill sprites 0 to 2.
			if( byStr.length == 1 )
			{
				mRltNumSprite[2].setVisible(true);
				mRltNumSprite[2].setCurrentTileIndex(0);
				mRltNumSprite[3].setVisible(true);
				mRltNumSprite[4].setVisible(true);
			}
			else if( byStr.length == 2 )
			{
				mRltNumSprite[2].setVisible(true);
				mRltNumSprite[2].setCurrentTileIndex(byStr[0]-'0');
				mRltNumSprite[3].setVisible(true);
				mRltNumSprite[4].setVisible(true);
			}
			else if( byStr.length == 3 )
			{
				for( byte i = 0 ; i < 2 ; i++ )
				{
					mRltNumSprite[i+1].setVisible(true);
					mRltNumSprite[i+1].setCurrentTileIndex(byStr[i]-'0');
				}
				mRltNumSprite[3].setVisible(true);
				mRltNumSprite[4].setVisible(true);
			}
			else
			{
				for( byte i = 0 ; i < 3 ; i++ )
				{
					mRltNumSprite[i].setVisible(true);
					mRltNumSprite[i].setCurrentTileIndex(byStr[i]-'0');
				}
				mRltNumSprite[3].setVisible(true);
				mRltNumSprite[4].setVisible(true);
			}
			mRltNumSprite[4].setCurrentTileIndex(byStr[byStr.length-1]-'0');
		    	
			// Side tile 1 for a positive result and tile 0 for a negative one.
			if( nResult > 0 )
			{
				mRltBWTxtSprite.setVisible(true);
				mRltBWTxtSprite.setCurrentTileIndex(1);
			}
			else
			{
				mRltBWTxtSprite.setVisible(true);
				mRltBWTxtSprite.setCurrentTileIndex(0);
			}
		}
	}
	
	/**
	 * Syncs each stone sprite with mBoardData: value 1 shows tile 0, value 2 shows tile 1, and a
	 * value not above 0 hides the sprite. When mbShowTerritory is set it also repaints the
	 * territory squares from mTerrBoardData. Otherwise it leaves the squares alone, so callers
	 * that turn territory off hide the squares themselves.
	 */
	private void drawBadukStone()
	{
		for( int y = 0 ; y < mLine ; y++ )
		{
			for( int x = 0 ; x < mLine ; x++ )
			{
				if( mBoardData[y*19+x] > 0 )
				{
					if( mBoardData[y*19+x] == 1 )
						mStoneSprite[mLine*y+x].setCurrentTileIndex(0);
					else if( mBoardData[y*19+x] == 2 )
						mStoneSprite[mLine*y+x].setCurrentTileIndex(1);
					
					mStoneSprite[mLine*y+x].setVisible(true);
				}
				else
					mStoneSprite[mLine*y+x].setVisible(false);
			}
		}
		
		if( mbShowTerritory )
		{
			for( int y = 0 ; y < mLine ; y++ )
			{
				for( int x = 0 ; x < mLine ; x++ )
				{
					if( mTerrBoardData[y*19+x] == 1 )
					{
						mTerrRect[mLine*y+x].setColor(0f,0f,0f);
  							mTerrRect[mLine*y+x].setVisible(true);
					}
					else if( mTerrBoardData[y*19+x] == 2 )
					{
						mTerrRect[mLine*y+x].setColor(1f,1f,1f);
  							mTerrRect[mLine*y+x].setVisible(true);
					}
					else
						mTerrRect[mLine*y+x].setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Moves the last-move mark onto the engine's latest recorded move, placed by the same offsets
	 * as the stone sprite at that point. With no moves the mark is hidden.
	 */
	private void setLastStoneMark()
	{
		int n = MobiBadukActivity.mBadukEngine.SS_GetCurrentNum();
		if( n > 0 )
		{
			MobiBadukActivity.mBadukEngine.SS_GetKifuMove(n,mLastPos);
    		
			// A negative coordinate means the latest move has no point, such as a pass, so the
			// mark stays where it was.
			if( mLastPos[0] > -1 && mLastPos[1] > -1 )
			{
				float x = mStoneSprite[mLastPos[0] + mLastPos[1]*mLine].getX()+mStoneSprite[0].getWidth()/4-mLastStoneSprite.getWidth()/4;
				float y = mStoneSprite[mLastPos[0] + mLastPos[1]*mLine].getY()+mStoneSprite[0].getHeight()/2-mLastStoneSprite.getHeight()/2;
				mLastStoneSprite.setPosition( x,y );
				mLastStoneSprite.setVisible(true);
			}
		}
		else
			mLastStoneSprite.setVisible(false);
	}
	
	/**
	 * Puts the focus ring and the faint preview stone on point (p_nX, p_nY), aligned like the
	 * last-move mark. The caller must pass a point on the grid, since it indexes mStoneSprite
	 * directly.
	 */
	private void viewStoneMark(int p_nX, int p_nY )
	{
		float x = mStoneSprite[mLine*p_nY+p_nX].getX()+mStoneSprite[0].getWidth()/4-mLastStoneSprite.getWidth()/4;
		float y = mStoneSprite[mLine*p_nY+p_nX].getY()+mStoneSprite[0].getHeight()/2-mLastStoneSprite.getHeight()/2;
		mFocusSprite.setPosition( x,y );
		mFocusSprite.setVisible(true);
		mFocusStoneSprite.setVisible(true);
		mFocusStoneSprite.setPosition( x,y);
	}
	
	/**
	 * Plays (x, y) for the side to move, with -1,-1 as a pass. If the engine refuses, nothing
	 * changes and false is returned. Otherwise it plays the stone sound (not for a pass), appends
	 * the pair and saves the record, copies the new board, advances the turn, moves the last-move
	 * mark, flags the end after two passes, refreshes the capture counts and redraws. Only the
	 * resume constructor replays moves without it.
	 */
	private boolean putStone( int x, int y )
	{
		if( MobiBadukActivity.mBadukEngine.SS_PutStone(x,y,MobiBadukActivity.mBadukEngine.SS_GetTurn()) < 0 )
			return false;
		
		if( MobiBadukActivity.mSound == MobiBadukActivity.SOUND_ON )
		{
			if( x != -1 )
				playSound(mStoneSound);
		}
		
		// A pass is stored as two bytes of -1, which the resume constructor replays as
		// SS_PutStone(-1,-1).
		mbyBadukInfo[mBadukDataLen] = (byte)x;
		mBadukDataLen++;
		mbyBadukInfo[mBadukDataLen] = (byte)y;
		mBadukDataLen++;
		
		// The whole record is rewritten on each accepted move, so the saved file matches the
		// engine after every move.
		MobiBadukActivity.saveFile(mAct, MobiBadukActivity.BADUK_INFO_NAME, mbyBadukInfo, 0, mBadukDataLen);
		
		// The board is read before SS_NextTurn changes the side to move.
		MobiBadukActivity.mBadukEngine.SS_GetBoard(mBoardData);
		MobiBadukActivity.mBadukEngine.SS_NextTurn();
		
		setLastStoneMark();

		// Two passes end the game. When the ending move came from the engine, the timer then
		// offers counting.
		if( MobiBadukActivity.mBadukEngine.SS_GetPassCount() >= 2 )
		{
			mbBadukEnd = true;
			mThinkAnimation.setVisible(false);
		}
			
		updateCaptureStone();
		
		drawBadukStone();
		
		return true;
	}
	
	/**
	 * Reads the dead-stone counts for both colors at the engine's current move number and shows
	 * them on the user's and the engine's counters.
	 */
	private void updateCaptureStone()
	{
		int n = MobiBadukActivity.mBadukEngine.SS_GetCurrentNum();
		mWhiteDeadCnt = MobiBadukActivity.mBadukEngine.SS_GetDeadToNum(n, 2 );
		mBlackDeadCnt = MobiBadukActivity.mBadukEngine.SS_GetDeadToNum(n, 1 );
		
		if( mAiStoneColor == 1 )
			viewCaptureStone(mBlackDeadCnt, mWhiteDeadCnt);
		else
			viewCaptureStone(mWhiteDeadCnt, mBlackDeadCnt);
	}
	
	/**
	 * Asks the worker for the engine's move. Board taps and the territory button stay off until
	 * the timer applies the reply, and the think marker moves to the engine's side at (422, 673).
	 */
	private void putAiStoneRequest()
	{
		mbBoardTouchEnable = false;
		mbTerrBtnEnable		= false;
		
		mThinkAnimation.setPosition(422, 673);
		mAiThread.get_AIPoint();
	}
	
	/**
	 * Recomputes mTerrBoardData from a fresh copy of mBoardData through mAutogega's
	 * AG_PB_GetTerritory, using mLine and mDum.
	 */
	private void getAutogegaBoard()
	{
		System.arraycopy(mBoardData, 0, mTerrBoardData, 0, 361);
		MobiBadukActivity.mAutogega.AG_PB_GetTerritory(mLine,mDum,mTerrBoardData);
		short[] nTerri = new short[2];
		MobiBadukActivity.mAutogega.AG_PB_EnumTerritory(nTerri);
	}
	
	/**
	 * Background worker that computes engine moves off the update thread. Its thread waits on
	 * mLock. When get_AIPoint wakes it, it sleeps 2 seconds, runs SS_StartThink and SS_GetMove
	 * into the shared mAi_move, then raises mbAIThink for the scene timer to pick up. threadEnd
	 * stops the loop and joins the thread.
	 */
	class AI_CalThread implements Runnable
	{
		private Thread mRunner 		= null;
		private Object mLock 		= new Object();
		/**
		 * Set by threadEnd. It is volatile so the worker sees it once woken.
		 */
		private volatile boolean mbBadukOver = false;
		/**
		 * Handoff flag. The worker sets it after filling mAi_move, and the timer clears it when
		 * taking the move. Because it is volatile, a reader that sees it true also sees the
		 * earlier mAi_move writes.
		 */
		public volatile boolean mbAIThink 		= false;
			
		public AI_CalThread()
		{
			mbBadukOver = false;
			if( mRunner == null )
			{
				mRunner = new Thread(this);
				mRunner.start();
			}
			
			mbAIThink = false;
		}
			
		/**
		 * Sets the stop flag, wakes the worker and waits for it to finish. If the worker is
		 * sleeping or thinking, join waits until that pass ends; the loop then skips the wait,
		 * because the flag is set, and returns.
		 */
		public void threadEnd()
		{
			mbBadukOver = true;
			synchronized(mLock)
			{
				mLock.notify();
			}
			
			try 
	    	{
				mRunner.join();
			} 
	    	catch (InterruptedException e) 
	    	{}
			
			mRunner = null;
		}
			
		/**
		 * Clears any unread result flag, then wakes the worker for one move.
		 */
		public void get_AIPoint()
		{
			mbAIThink = false;
			synchronized(mLock)
			{
				mLock.notify();
			}
		}
			
		@Override
		public void run() 
		{
			// Each pass of the loop computes one move: wait, check for stop, pause 2 seconds,
			// think, publish.
			while( true )
			{
				try
				{
					synchronized( mLock )
					{
						// The stop flag is checked under the lock. A stop set before this check
						// skips the wait, and one set after it is woken by threadEnd's notify,
						// which must take the same lock.
						if( !mbBadukOver )
							mLock.wait();
					}
				} 
				catch( Exception ie ) 
				{}
					
				if( mbBadukOver )
					return;
				
				try
				{
					// Exceptions from the wait and the sleep are swallowed; an interrupted sleep
					// just shortens the pause.
					Thread.sleep(2000);
				} 
				catch( Exception ie ) 
				{}
				
				// SS_GetMove fills the static mAi_move, which the scene reads only after it sees
				// mbAIThink true.
				MobiBadukActivity.mBadukEngine.SS_StartThink();
				MobiBadukActivity.mBadukEngine.SS_GetMove(mAi_move);
				mbAIThink = true;
			}
		}
	}
}
