/*
 * Keeps one shared instance holding the package name, write path and country, and starts a
 * background request that posts them. Cross_GetInstance with arguments creates the instance only
 * while none exists, so later arguments are ignored until Cross_Close clears it.
 */
package com.evvolia.newbaduk_goo;

import android.content.Context;

import java.util.ArrayList;

public class CrossManager {

    private static CrossManager mInstance = null;
    
    Context mContext = null;
    
    public String mStrPackage = "";
    public String mStrWritePath = "";
    public String mStrCountry = "";
	/**
	 * True until Cross_setfirst clears it; nothing here sets it back.
	 */
	private boolean mbFirst = true;
    public boolean mbDowndone = false;
    
    ArrayList<CrossInfo> mCrossList = null;
	
	public CrossManager(Context context, String country, String strPackage, String strWritePath) {
		
		mContext = context;

		// A null country throws here. An empty one becomes "empty" so the request never sends a
		// blank country.
		if(country.isEmpty() == false)
			mStrCountry = country;
		else
			mStrCountry = "empty";
		mStrPackage = strPackage;
		mStrWritePath = strWritePath;
		
		mCrossList = new ArrayList<CrossInfo>();
	}
	
	public static CrossManager Cross_GetInstance(Context context, String country, String strPackage, String strWritePath) {
        if (mInstance == null) {
        	mInstance = new CrossManager(context, country, strPackage, strWritePath);
        }

        return mInstance;
    }
	
	public static CrossManager Cross_GetInstance() {    
        return mInstance;
    }
	
	public static void Cross_Close() {
		mInstance = null;
	}
	
	public void Cross_Connect() {
		String strUrl = "http://cross.example/ExtNotify/ExtNotify.aspx";
		String strBody = "";
		
		// Package "a.b" with country "KR" gives "os=aos&id=a.b&country=KR&screen=col"; the values
		// are not URL-encoded.
		strBody = "os=aos&id="+mStrPackage+"&country="+mStrCountry+"&screen=col";
		
		// The request runs on its own thread, so this method returns before any reply arrives.
		crossnetThread netth = new crossnetThread(this, strUrl, strBody);
		netth.start();
	}
	
	public void Cross_setfirst() {
		mbFirst = false;
	}
	
	public boolean Cross_getfirst() {
		return mbFirst;
	}
}
