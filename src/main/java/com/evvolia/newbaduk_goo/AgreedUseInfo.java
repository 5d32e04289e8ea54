/*
 * Asks once for acceptance of the terms of use and stores the answer as the existence of a private
 * marker file. openAgreedDialog reports true through AgreedCallback at once if the file is
 * present, and otherwise shows a dialog. Confirming writes the file and reports true. Cancelling
 * or pressing back reports false, or, with no callback set, closes the activity and exits the
 * process.
 */
package com.evvolia.newbaduk_goo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import java.io.File;
import java.io.FileOutputStream;

public class AgreedUseInfo {
	
	/**
	 * Marker file name; kept separate from the personal-information file so each consent is
	 * recorded on its own.
	 */
	private static final String AGREED_FILE = "agreed_use.dat";
	private Activity mAct = null;
	private AlertDialog mDlgAgree = null;
	private AgreedCallback mAgreedCallback = null;
	
    public interface AgreedCallback {
        public void callbackAgreed(boolean bAgreed);
    }

	public AgreedUseInfo(Activity act) {
		mAct = act;
	}
	
	/**
	 * The return value tells whether a dialog was shown; false means the file already existed and
	 * the callback was called synchronously.
	 */
	public boolean openAgreedDialog(AgreedCallback callback) {
		if (checkAgreed(mAct)) {
			if (callback != null) {
				callback.callbackAgreed(true);
			}
			
			return false;
		}
		
		// Kept for the later dialog callbacks; a null callback makes refusal terminate the app.
		mAgreedCallback = callback;
    		
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.agree_title);
		builder.setView(LayoutInflater.from(mAct).inflate(
				R.layout.agreed_use, null));
		
		builder.setPositiveButton(R.string.confirm_use,
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setAgreed();
			}
		});

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            	setNotAgreed();
            }
        });

        // Consumes menu and search keys. Back dismisses the dialog and reports refusal itself.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDlgAgree != null) {
                        mDlgAgree.dismiss();
                    }
                    
                    setNotAgreed();            	
                    return true;
                }
                return false;
            }
        });
        
        mDlgAgree = builder.create();
        mDlgAgree.show();
		
		return true;
	}
	
	public static boolean openAgreedDialog(Activity act, AgreedCallback callback) {
		AgreedUseInfo agree = new AgreedUseInfo(act);
		return agree.openAgreedDialog(callback);
	}
	
	public void setAgreedCallback(AgreedCallback callback) {
		mAgreedCallback = callback;
	}
	
	/**
	 * An existing file makes this return early, without calling the callback.
	 */
	private void setAgreed() {
		File f = mAct.getFileStreamPath(AGREED_FILE);
		if (f != null && f.isFile()) {
			return;
		}
		
		FileOutputStream fos = null;		
		try {
			fos=mAct.openFileOutput(AGREED_FILE, Context.MODE_PRIVATE);
			// The byte value does not matter. An exception is only logged, and agreement is still
			// reported below.
			fos.write(1);
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fos != null) {
				try
				{
					fos.close();
				}
				catch(Exception ex)	{		
				}
			}
		}
		
		if (mAgreedCallback != null) {
			mAgreedCallback.callbackAgreed(true);
		}
	}
	
	/**
	 * Refusal goes to the callback when there is one; otherwise it finishes the activity and calls
	 * System.exit(0).
	 */
	private void setNotAgreed() {
		if (mAgreedCallback != null) {
			mAgreedCallback.callbackAgreed(false);
		} else {
			mAct.finish();
			System.exit(0);
		}
	}
	
	/**
	 * True only when the marker exists as a regular file.
	 */
	public static boolean checkAgreed(Activity act) {
		File f = act.getFileStreamPath(AGREED_FILE);
		
		if (f != null && f.isFile()) {
			return true;
		} else {
			return false;
		}
	}
}
