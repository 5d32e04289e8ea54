/*
 * Shows a one-time consent dialog for personal information and records acceptance as a marker file
 * in app-private storage. The file's existence is the only stored state. openAgreedDialog first
 * checks for the file: if it exists, the callback gets true at once; otherwise the dialog opens
 * and its buttons and keys later report through AgreedCallback. Refusing with no callback set ends
 * the whole app.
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

public class AgreedPersonInfo {
	
	/**
	 * Only the presence of this file is checked; its content is never read.
	 */
	private static final String AGREEDPERSON_FILE = "agreed_person.dat";
	private Activity mAct = null;
	private AlertDialog mDlgAgree = null;
	private AgreedCallback mAgreedCallback = null;
	
    public interface AgreedCallback {
        public void callbackAgreed(boolean bAgreed);
    }

	public AgreedPersonInfo(Activity act) {
		mAct = act;
	}
	
	/**
	 * Returns true only when the dialog was actually opened; false means consent was already on
	 * file.
	 */
	public boolean openAgreedDialog(AgreedCallback callback) {
		if (checkAgreed(mAct)) {
			if (callback != null) {
				callback.callbackAgreed(true);
			}
			
			return false;
		}
		
		// Stored because the dialog listeners reach setAgreed and setNotAgreed later;
		// setAgreedCallback may replace it while the dialog is open.
		mAgreedCallback = callback;
    		
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.agreeperon_title);
		builder.setView(LayoutInflater.from(mAct).inflate(
				R.layout.agreed_person, null));
		
		builder.setPositiveButton(R.string.confirm_per,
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

        // Menu and search keys are consumed so they cannot leave the dialog. Back closes the
        // dialog and counts as refusal.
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
	
	/**
	 * Creates a throwaway instance for each call.
	 */
	public static boolean openAgreedDialog(Activity act, AgreedCallback callback) {
		AgreedPersonInfo agree = new AgreedPersonInfo(act);
		return agree.openAgreedDialog(callback);
	}
	
	public void setAgreedCallback(AgreedCallback callback) {
		mAgreedCallback = callback;
	}
	
	/**
	 * Returns without calling the callback if the marker file already exists.
	 */
	private void setAgreed() {
		File f = mAct.getFileStreamPath(AGREEDPERSON_FILE);
		if (f != null && f.isFile()) {
			return;
		}
		
		FileOutputStream fos = null;		
		try {
			fos=mAct.openFileOutput(AGREEDPERSON_FILE, Context.MODE_PRIVATE);
			// One byte is enough for the marker. A write failure is only printed, yet the callback
			// below still reports true, so the next checkAgreed will prompt again.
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
	 * Without a callback, refusal finishes the activity and ends the process with System.exit(0).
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
	 * Static so that consent can be tested without creating a dialog.
	 */
	public static boolean checkAgreed(Activity act) {		
		File f = act.getFileStreamPath(AGREEDPERSON_FILE);
		
		if (f != null && f.isFile()) {
			return true;
		} else {
			return false;
		}
	}	

}
