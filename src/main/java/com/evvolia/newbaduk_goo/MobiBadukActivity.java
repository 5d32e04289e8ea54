/*
 * Main activity of a baduk game that keeps the player's gold, hearts, heart timer and sound
 * setting in static fields and persists them to a private 17-byte file. onCreate reads the locale
 * and screen size, starts the engine, loads the saved state, creates the ads and starts billing
 * setup, whose inventory query credits any owned items. Messages posted to mHandler start purchase
 * flows, switch ad views or open store pages. A purchase passes through the purchase listener,
 * then the consume listener, which adds gold and saves. Static helpers pack numbers as big-endian
 * bytes and download a URL to a temp file before renaming it.
 */
package com.evvolia.newbaduk_goo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.evvolia.base.actMain;
import com.evvolia.base.actScene;
import com.evvolia.google.IabHelper;
import com.evvolia.google.IabResult;
import com.evvolia.google.Inventory;
import com.evvolia.google.Purchase;
import com.dalvinix.UBAutoGega;
import com.dalvinix.UBEngine06;
import com.dalvinix.UBTerritory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public class MobiBadukActivity extends actMain  {

public static float		DISPLAY_WIDTH	= 0;
public static float		DISPLAY_HEIGHT	= 0;

/**
 * Passed as the second argument of the IabHelper constructor in onCreate.
 */
public static String GAMEID =  "1120";	/// 게임 아이디

////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// 엔진..
public static UBEngine06	mBadukEngine	= new UBEngine06();
public static UBTerritory	mTerritory	= new UBTerritory();
public static UBAutoGega		mAutogega	= new UBAutoGega();

	// 소리...
static final byte SOUND_OFF	= 0;
static final byte SOUND_ON		= 1;
/**
 * Stored as byte 16 of the save file and restored from it by loadInfoData.
 */
public static byte			mSound		= SOUND_ON;

	// 화일크기
public static int			mFileSize	= 0;

	// 하트 차징..
public static long			mHeartTime	= 0;

	///////////////////////////////////////////////////////////
// 고정물...	
public static final int		MAX_HEART			= 5;
/**
 * Evaluates to 1200 and is also the starting value of mHeartChargeTime.
 */
public static final int		CHARGE_TIME		= 5*60*4;
/**
 * Both arrays line up by index with ITEM_CODE, so consuming "6000g" at index 1 adds GOLD_IDX[1] =
 * 6000 to mGold.
 */
public static final int[]	CHARGE_IDX			= new int[] {1100, 5500, 11000, 33000, 55000};
public static final int[]	GOLD_IDX			= new int[] {1000, 6000, 13000, 42000, 75000};

/**
 * Passed to createBannerAd together with 800.
 */
public static final int		AD_LIMIT		= 88;

public static final int DEFAULT_BADUKIFNO_SIZE = 6;
public static final int DEFAULT_GOLD = 500;

	///////////////////////////////////////////////////////////
	// 실제값...	
public static int			mGold				= DEFAULT_GOLD;
public static int			mHeart			= 50;
public static int			mHeartChargeTime	= CHARGE_TIME;

/**
 * Passed as the third argument of the IabHelper constructor.
 */
public final String	FREE_GAME		= "0";

public static String GAME_INFO_NAME = "mobiBaduk.dat";
public static String BADUK_INFO_NAME = "badukInfo.dat";
public static boolean mbFirst = true;
////////////////////////////////////////////////////////////////////////////////////////////////////////////////

public static int mChargeFlag = 0;
	
/////////////////////////////////////////////////////////////////////////////////////////////
// Activity
/////////////////////////////////////////////////////////////////////////////////////////////
public static MobiBadukActivity MOBIBADUK	= null;

private String AD_BANNER_ID= "ca-app-pub-0000000000000000/0000000001";
private String AD_MIDDLE_ID= "ca-app-pub-0000000000000000/0000000002";
private String AD_INTER_ID=  "ca-app-pub-0000000000000000/0000000003";

Admob mAdmob		= null;
	
///////////////////////////////////////////
//광고
///////////////////////////////////////////

public final static int MSG_CHARGE_1100		= 101;
public final static int MSG_CHARGE_5500		= 102;
public final static int MSG_CHARGE_11000	= 103;
public final static int MSG_CHARGE_33000	= 104;
public final static int MSG_CHARGE_55000	= 105;

public final static int MSG_BANNERAD	= 121;
public final static int MSG_FULLAD	= 125;

public final static int MSG_HALFAD_VISIBLE		= 126;
public final static int MSG_HALFAD_INVISIBLE	= 127;
public final static int MSG_ALLAD_INVISIBLE		= 128;

public final static int MSG_HOME		= 130;
public final static int MSG_GOKING	= 132;
public final static int MSG_GAMECALL	= 133;


// Create Handler //
public Handler mHandler = new Handler() {
	public void handleMessage(Message msg) {
		
		try {
			switch(msg.what) {
			case MSG_CHARGE_1100:
			case MSG_CHARGE_5500:
			case MSG_CHARGE_11000:
			case MSG_CHARGE_33000:
			case MSG_CHARGE_55000:
		
				// A charge message that arrives while another flow is pending is dropped rather
				// than queued.
				if(mChargeFlag == 0) {
					mChargeFlag = msg.what;
					chargeIdx = msg.what - MSG_CHARGE_1100;
					// Keeps chargeIdx within the five entries of ITEM_CODE before it is used as an
					// index.
					if(chargeIdx < 0 || chargeIdx > 4) {
						mChargeFlag = 0;
						break;
					}
					if (mHelper != null) {
			            mHelper.launchPurchaseFlow(MobiBadukActivity.this, ITEM_CODE[chargeIdx],
                                RC_REQUEST, mPurchaseFinishedListener);   
					}
					else {
						// Without a billing helper the flag is released at once, so later charge
						// messages are not blocked.
						mChargeFlag = 0;
					}
				}
				break;
				
			case MSG_BANNERAD:
				if(mAdmob != null) {
					mAdmob.bannerOnlyView(true);
					
				}
				g_bBannerOn = false;
				break;

		   	case MSG_FULLAD:
		   	{
				if(mAdmob != null) {
					mAdmob.fullOnlyView();
				}
			}
			break;	
			case MSG_HALFAD_VISIBLE:
				// The half-ad messages take effect only when the screen is more than 700 pixels
				// high, and shorter screens ignore both of them.
				if(DISPLAY_HEIGHT > 700) {
					if(mAdmob != null) {
						mAdmob.admobsView(false, true, false);
					}
				}
				break;
			
			case MSG_HALFAD_INVISIBLE:
				if(DISPLAY_HEIGHT > 700) {
					if(mAdmob != null) {
						mAdmob.admobsView(true, false, false);
					}
				}
				break;
				
			case MSG_ALLAD_INVISIBLE:
			{
				if(mAdmob != null) {
					mAdmob.admobsView(false, false, false);					
				}
			}
			break;	

			case MSG_HOME:
				startActivity(callShop.shopHomepageGoogle(MobiBadukActivity.MOBIBADUK));
				break;

			case MSG_GOKING:
				startActivity(callShop.shopProductGoogle("com.aibaduk.baduk"));
				break;	
				
			// The package name arrives in the message bundle under "cdn". An empty name is
			// skipped, and a missing key yields null, whose isEmpty call throws into the catch
			// below.
			case MSG_GAMECALL: // 기타제품 설치
				{
					String packageName = msg.getData().getString("cdn");
					if(!packageName.isEmpty()) {
						startActivity(callShop.shopProductGoogle(packageName));
					}
				}
				break;	
			}

		} catch (Exception e) {
			//대책부재 ..
		}
		// Runs for every message, including codes no case handles and messages whose case threw.
		super.handleMessage(msg);
	}
};

 /////////////////////////////////////////////////////////////////////////////////
 // Google Billing정보
 /////////////////////////////////////////////////////////////////////////////////
 static final int RC_REQUEST = 10001; // It can be any integer
 public IabHelper mHelper = null;

 public String[] ITEM_CODE = new String[] {"1000g", "6000g", "13000g", "42000g", "75000g"};
 
 public static boolean g_bIsKor = true; ///언어(한글)
 public static boolean g_bBannerOn = false;

/**
 * Shows a modal alert whose OK button has a null listener and only dismisses the dialog.
 */
public  void purError(String msg)
{
	AlertDialog.Builder bid = new AlertDialog.Builder(this);
	bid.setMessage(msg);
	bid.setNeutralButton("OK", null);
	bid.create().show();   	
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
    try{
    	// matches requires the whole language code to equal "ko", and any exception falls back to
    	// the non-Korean setting.
    	if(Locale.getDefault().getLanguage().matches("ko")){
    		g_bIsKor = true; // 한글 
    	} else {
    		g_bIsKor = false;
    	}
     }catch(Exception e){
    	 g_bIsKor = false;
     }
     
	String countryCode = "";
    try{
    	// The country code stays empty if the telephony service fails, and the cross-promotion
    	// managers then receive the empty string.
    	TelephonyManager mng =  (TelephonyManager)getSystemService (Context.TELEPHONY_SERVICE);
    	countryCode = mng.getNetworkCountryIso();
    }catch(Exception e){
    }

		// Defaults are set before loadInfoData, so a missing or wrongly sized file gets rewritten
		// with these values.
		mGold			= DEFAULT_GOLD;
		mHeart			= 50;
		
		Display display2 = getWindowManager().getDefaultDisplay();
		// Raw pixel sizes, and mHandler compares DISPLAY_HEIGHT with 700.
		DISPLAY_WIDTH 	= display2.getWidth();  // deprecated
		DISPLAY_HEIGHT 	= display2.getHeight();  // deprecated
		
		
		// 엔진생성..
		mBadukEngine.SS_CreateEngine(); 
	
		// 정보읽기..
		loadInfoData(this);
		mbFirst = true;

		mAdmob = new Admob(this);
		mAdmob.createBannerAd(AdSize.SMART_BANNER, Gravity.CENTER | Gravity.TOP, AD_BANNER_ID, AD_LIMIT, 800);	
		mAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER | Gravity.TOP, AD_MIDDLE_ID, null);
		mAdmob.createFullAd(AD_INTER_ID); //전면 광고

		// The consent dialogs open only for a Korean locale.
		if(g_bIsKor) {
			/// 개인정보 수집 동의 처리
			AgreedPersonInfo.openAgreedDialog(this, null);
			
			/// 서비스 이용 약관 동의 처리
			AgreedUseInfo.openAgreedDialog(this, null);
		}
		// 구글 결재 초기화
		mHelper = new IabHelper(this, GAMEID, FREE_GAME);	
		mHelper.enableDebugLogging(false);  // Set to true for debug
		// Setup finishes asynchronously, and only on success is the inventory queried so that
		// purchases left unconsumed are consumed and credited.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					return;
				}
				// This is asynchronous call -> must wait finshied
				else {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});	

		// The consume listener saves data and shows its toast through this static reference, so it
		// must be set before any consume completes.
		MobiBadukActivity.MOBIBADUK = this;	


		//#######################//
		// 크로스
		try{
			String	packageName = this.getPackageName();
			// The trailing slash lets the managers append file names directly, and any failure in
			// this block leaves cross promotion off.
			String filesPath = this.getFilesDir().getPath() + "/";
		
			CrossManager crossManger =  CrossManager.Cross_GetInstance(this, countryCode, packageName, filesPath);			
			if(crossManger != null) {
				crossManger.Cross_Connect();
			}
			
			MoreManager  moreManger = MoreManager.More_GetInstance(this, countryCode, packageName, filesPath);
			if(moreManger != null) {
				moreManger.More_Connect();
			}
		}catch(Exception e){
		}
} 

	
/**
 * Any activity result releases mChargeFlag so that a new purchase can begin. The result goes to
 * mHelper first and reaches super only if the helper does not handle it.
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	mChargeFlag = 0;
	if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {  
		super.onActivityResult(requestCode, resultCode, data);	
	}
}

public int mTotalPoint = 0;
public int mSpendPoint = 0;

/**
 * Index into ITEM_CODE of the last purchase started from mHandler.
 */
int chargeIdx = -1;

// Listener that's called when we finish querying the items and subscriptions we own
IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {

		// A failed query is ignored, so owned items stay unconsumed until a later query.
		if (result.isFailure()) {
		}
		else {
			// Only the first owned item in ITEM_CODE order is consumed per query, and any others
			// wait for a later query.
			for (int i=0; i<ITEM_CODE.length; i++) {
				if (inv.hasPurchase(ITEM_CODE[i])) {
					mHelper.consumeAsync(inv.getPurchase(ITEM_CODE[i]), mConsumeFinishedListener);
					break;
				}
			}
		}
	}
};

// Callback for when a purchase is finished
IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if (result.isFailure()) {
			// handle error here
			purError("Failed to purchase the item");
		}
		else {
			// Only SKUs listed in ITEM_CODE are consumed, and any other SKU is left as it is.
			for (int i=0; i<ITEM_CODE.length; i++) {
				if (info.getSku().equals(ITEM_CODE[i])) {
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					break;
				}
			}
		}
	}
};


// Called when consumption is complete
IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		// Gold is credited only after a successful consume, then saved at once so the file matches
		// the in-memory total.
		if (result.isSuccess()) {

			for (int i=0; i<ITEM_CODE.length; i++) {
				if (purchase.getSku().equals(ITEM_CODE[i])) {
					mGold += GOLD_IDX[i];
					saveInfoData(MobiBadukActivity.MOBIBADUK);
					// Reports message code 101 + i, the same code that started the charge.
					onUserMessage(MSG_CHARGE_1100 + i);	// 결재 정상 완료...

					String dlg_msg = g_bIsKor ? "골드 구입 성공" : "successfully purchased gold.";    				
    				Toast t =Toast.makeText(MobiBadukActivity.MOBIBADUK, dlg_msg, Toast.LENGTH_LONG);
    				t.show();
    				
					break;
				}
			}
		}
		else {
			purError("Failed to purchase the item");
		}
	}
};


	@Override
	protected actScene firstScene() {
			// The first scene is built with the mEngine field inherited from actMain.
			return new LogoScene(this, mEngine);
	}

	
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.RenderSurfaceView_Main;
	}

	
	/**
	 * Releases the engine, billing helper, ads and promotion managers, then ends the process with
	 * System.exit(0), so every static field starts again from its initializer on the next launch.
	 */
	@Override
	protected void onDestroy() {
		
		mBadukEngine.SS_DeleteEngine();
		mBadukEngine = null;
		
		if (mHelper != null){
			mHelper.dispose();
			mHelper = null;
		}
		
		if(mAdmob != null) {
			mAdmob.destroy();
		}
				
		CrossManager crossManger = CrossManager.Cross_GetInstance();
		if(crossManger != null) {			
	    	CrossManager.Cross_Close();
		}
		
		MoreManager  moreManger = MoreManager.More_GetInstance();
		if(moreManger != null) {
			MoreManager.More_Close();
		}
		
		System.exit(0);
	}

	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
	}

	@Override
	public Engine onLoadEngine() {
		return super.onLoadEngine();
		
	}

	@Override
	protected void onLoadGlobalRelease() {
		
	}

	@Override
	protected void onLoadGlobalResources() {
		
	}

	@Override
	public void onLoadResources() {
		super.onLoadResources();
	}

	@Override
	public Scene onLoadScene() {
		return super.onLoadScene();
	}

	@Override
	protected void onPause() {
		// Ads pause before super.onPause, and in onResume they resume after super.onResume.
		if(mAdmob != null)
			mAdmob.pause();
		super.onPause();
	}


	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mAdmob != null)
			mAdmob.resume();
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}
	
	/**
	 * Layout: bytes 0-7 hold mHeartTime, 8-11 mGold and 12-15 mHeart, all big-endian, and byte 16
	 * holds mSound. For example, mGold = 500 writes 00 00 01 F4 at bytes 8-11.
	 */
	public static void saveInfoData(Context p_Context) {
		
		byte[] byTime	= con_longtobyte(mHeartTime);
		byte[] byGold	= con_tobyte(mGold);
		byte[] byHeart	= con_tobyte(mHeart);

		byte[] byData	= new byte[17];		
		System.arraycopy(byTime, 0, byData, 0, 8);
		System.arraycopy(byGold, 0, byData, 8, 4);
		System.arraycopy(byHeart, 0, byData, 12, 4);
		byData[16] = mSound;
	
		saveFile(p_Context, GAME_INFO_NAME, byData, 0, byData.length);		
	}
	

	/**
	 * Only a file of exactly 17 bytes is accepted. Anything else, including a missing file, is
	 * replaced with the current in-memory values.
	 */
	public void loadInfoData(Context p_Context) {
		byte[] byData = loadFile(p_Context, GAME_INFO_NAME);
		if(byData != null) {
			if(byData.length == 17) {
				// 정보복사
				mHeartTime = con_makelong(byData[0], byData[1], byData[2], byData[3], byData[4], byData[5], byData[6], byData[7]);
				mGold			= con_makeint(byData[8], byData[9], byData[10], byData[11]);
				mHeart			= con_makeint(byData[12], byData[13], byData[14], byData[15]);
				mSound			= byData[16];
			}
			else {
				saveInfoData(p_Context);
			}
		}
		else{
			saveInfoData(p_Context);
		}
	}

	
	/**
	 * MODE_PRIVATE replaces any earlier content. Write errors are swallowed, so callers cannot
	 * tell whether the save worked.
	 */
	public static void saveFile(Context p_Context, String p_strFilename, byte[] p_byData, int p_off, int p_length)
	{

		FileOutputStream fos = null;

		try {
			fos = p_Context.openFileOutput(p_strFilename, Context.MODE_PRIVATE);
			fos.write(p_byData, p_off, p_length);
			fos.flush();
		} 
		catch (Exception e) {
		} 
		finally {
			if(fos != null) {
				try {
					fos.close();					
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * The buffer is sized by available() and filled with a single read, and mFileSize records the
	 * count read, or -1 on failure. A missing file returns null.
	 */
	public static byte[] loadFile(Context p_Context, String p_strFile)
	{

		FileInputStream fis = null;
		byte[]	byData	= null;
		mFileSize = -1;

		try {
			fis	= p_Context.openFileInput(p_strFile);
			int 	nAvailable	= fis.available();
			byData = new byte[nAvailable];
			mFileSize = fis.read(byData);
		} 
		catch(Exception e) {
			byData = null;
			mFileSize = -1;
		} 
		finally {
			if(fis != null) {
				try {
					fis.close();				
				} catch (Exception e) {
				}
			}
		}
		
		return byData;
	}
	
		
	/**
	 * Most significant byte first, so 500 becomes {0, 0, 1, -12}, with -12 being 0xF4 as a signed
	 * byte.
	 */
	static final byte[] con_tobyte (int n) {
    byte b[];
	b = new byte[4];
    b[0] = (byte) ((n & 0xff000000) >>> 24);
    b[1] = (byte) ((n & 0x00ff0000) >>> 16);
    b[2] = (byte) ((n & 0x0000ff00) >>> 8);
    b[3] = (byte) (n & 0x000000ff);
    return b;
	}
	
	
	/**
	 * Same big-endian order as con_tobyte, spread over 8 bytes.
	 */
	static final byte[] con_longtobyte (long n) {
    byte b[];
	b = new byte[8];
    b[0] = (byte) ((n & 0xff00000000000000L) >>> 56);
    b[1] = (byte) ((n & 0x00ff000000000000L) >>> 48);
    b[2] = (byte) ((n & 0x0000ff0000000000L) >>> 40);
    b[3] = (byte) ((n & 0x000000ff00000000L) >>> 32);
    b[4] = (byte) ((n & 0x00000000ff000000L) >>> 24);
    b[5] = (byte) ((n & 0x0000000000ff0000L) >>> 16);
    b[6] = (byte) ((n & 0x000000000000ff00L) >>> 8);
    b[7] = (byte) (n & 0x00000000000000ffL);
    return b;
	}

	
	static final int con_makeint(byte b1, byte b2, byte b3, byte b4) {
	    // Masking with 0xFF stops sign extension: byte -12 contributes 244, so {0, 0, 1, -12}
	    // gives 256 + 244 = 500.
	    return (((int)b1 & 0xFF) << 24) | (((int)b2 & 0xFF) << 16) | (((int)b3 & 0xFF) << 8) | ((int)b4 & 0xFF);
	}
	
	static final int con_makeint(byte[] b) {
		return con_makeint(b[0], b[1], b[2], b[3]);
	}
	
	
	static final long con_makelong(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
	    // Each byte is masked before the shift, as in con_makeint, so negative bytes do not fill
	    // the upper bits.
	    return (((long)b1 & 0xFF) << 56) | (((long)b2 & 0xFF) << 48) | (((long)b3 & 0xFF) << 40) | (((long)b4 & 0xFF) << 32) |
	    		(((long)b5 & 0xFF) << 24) | (((long)b6 & 0xFF) << 16) | (((long)b7 & 0xFF) << 8) | ((long)b8 & 0xFF);
	}
	
	static final long con_makelong(byte[] b) {
		return con_makelong(b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7]);
	}

	
	/**
	 * The file helpers below work on full paths, not on the app's private file names.
	 */
	static final boolean existFile(String p_strFile) {
		
		File file = new File(p_strFile);
		return file.exists();
	}	

	static final boolean removeFile(String p_strFile) {
		
		File file = new File(p_strFile);
		return file.delete();
	}

	/**
	 * Any exception, as well as a false result from renameTo, is reported as false.
	 */
	static final boolean renameFile(String p_strOrgFile, String p_strDstFile) {

		boolean bResult = false;
		try {
			File orgFile = new File(p_strOrgFile);
			File dstFile = new File(p_strDstFile);
			bResult = orgFile.renameTo(dstFile);
		} catch (Exception e) {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * Returns the text after the last '/', so "a/b.png" gives "b.png". A string with no slash, or
	 * one that ends in a slash, gives the empty string.
	 */
	final static String findFilename(String p_strUrl) {
		String strName = "";
		
		int nPos = p_strUrl.lastIndexOf("/");
		if(nPos >= 0) {
			try {
				strName = p_strUrl.substring(nPos + 1);
			} catch (Exception e) {
			}
		}
		return strName;
	}
	
	/**
	 * Downloads into the target path with "_" appended, then renames the temp file to the target.
	 * Returns the target path on success and the empty string on any failure.
	 */
	final static String httpImgDownload(String p_strUrl, String p_strImgfile) {
		
		String strImg = "";
		String strTmpImg = p_strImgfile + "_"; // temp
		boolean bDownload = true;
		HttpURLConnection urlConnection = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		
		// 1. 기존 화일을 삭제한다.
		if(existFile(strTmpImg) == true) {
			// If a stale temp file cannot be deleted, the download is skipped and the empty string
			// is returned.
			bDownload = removeFile(strTmpImg);
		}
		
		if(bDownload == true) {
			try {
				// 2. URL connection...
				URL url = new URL(p_strUrl);
				urlConnection = (HttpURLConnection)url.openConnection();
				// Connects and reads each time out after 5000 ms, and a timeout lands in the
				// catch, which returns the empty string.
				urlConnection.setConnectTimeout(5 * 1000);
				urlConnection.setReadTimeout(5 * 1000);
				int nLen = urlConnection.getContentLength();
				// Uses the content length as the buffer size when the server reports a positive
				// one, and 8192 bytes otherwise.
				bis = new BufferedInputStream(urlConnection.getInputStream(), nLen > 0 ? nLen : 8192);

				// 3. 읽어서 쓴다.
				int nOff;
				byte[] buffer = new byte[8192];
				fos = new FileOutputStream(strTmpImg);
				while((nOff = bis.read(buffer)) != -1) {
					fos.write(buffer,0,nOff);
				}
				fos.close();
				fos = null;
				
				// 4. Finished..
				bis.close();
				bis = null;
				urlConnection.disconnect();
				urlConnection = null;
				
				// 화일이름 바꾸..
				if(renameFile(strTmpImg, p_strImgfile) == true) {
					strImg = p_strImgfile;
				}
				else {
					// temp 삭제..
					removeFile(strTmpImg);
				}
			}
			catch(Exception e) {
				// A failed download may leave the temp file behind, and the next call deletes it
				// in step 1.
				strImg = "";			
			}
			finally {
				// On the success path these streams were already closed and set to null, so this
				// cleanup only runs after an exception.
				if(fos != null) {
					try {
						fos.close();					
					} catch (Exception e) {
					}
				}
				
				if(bis != null) {
					try {
						bis.close();					
					} catch (Exception e) {
					}
				}
				
				if(urlConnection != null) {
					try {
						urlConnection.disconnect();					
					} catch (Exception e) {
					}
				}				
			}
		}
		
		return strImg;
	}	
	
}
