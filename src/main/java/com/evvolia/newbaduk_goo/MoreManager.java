/*
 * Keeps one shared MoreManager that records installed packages whose names contain ".evvolia.",
 * starts a morenetThread from More_Connect, and hands out twelve shuffled entries from mMoreList
 * once mbDowndone is set. More_GetList marks each entry whose package is among the recorded
 * installed ones.
 */
package com.evvolia.newbaduk_goo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MoreManager 
{
	private static MoreManager mInstance = null;

	Context mContext = null;
	public String mStrPackage = "";
	public String mStrWritePath = "";
	public String mStrCountry = "";
	public boolean mbDowndone = false;
	public int mRate = 0;
	public String mStrGotitfile = "";
	public String mStrBtnbackfile = "";
	public String mStrMorebtnfile = "";
	public String mStrStartbtnfile = "";
	public String mStrGotitfile_url = "";
	public String mStrBtnbackfile_url = "";
	public String mStrMorebtnfile_url = "";
	public String mStrStartbtnfile_url = "";
	public ArrayList<MoreInfo> mMoreList = null;
	private ArrayList<String> mPackList = null;
	
	private MoreInfo mMoreInfo[] = null;
	
	public MoreManager(Context context, String country, String strPackage, String strWritePath) 
	{
		mbDowndone = false;
		mContext = context;
		mStrCountry = country;
		mStrPackage = strPackage;
		mStrWritePath = strWritePath;
		mMoreList = new ArrayList<MoreInfo>();
		mPackList = new ArrayList<String>();
		int i;
		
		mMoreInfo = new MoreInfo[12];
		for (i=0;i<12;i++) mMoreInfo[i] = new MoreInfo();
		
		// Any exception while reading installed apps is swallowed, leaving mPackList with whatever
		// was added before it.
		try
		{
	        List<ApplicationInfo> appList = mContext.getPackageManager().getInstalledApplications(0);
	        
	        int nSize = appList.size();
			for(i=0;i<nSize;i++)
			{
				ApplicationInfo app = appList.get(i);
				if(app.packageName.contains(".evvolia."))
				{
					mPackList.add(app.packageName);
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Only the first call creates the instance; later arguments are ignored until More_Close
	 * clears it.
	 */
	public static MoreManager More_GetInstance(Context context, String country, String strPackage, String strWritePath) 
	{
		if (mInstance == null) 
			mInstance = new MoreManager(context, country, strPackage, strWritePath);
		
		return (mInstance);
	}
	
	/**
	 * Returns null if no instance has been created, or after More_Close.
	 */
	public static MoreManager More_GetInstance() 
	{
		return (mInstance);
	}
	
	public static void More_Close() 
	{
		mInstance = null;
	}
	
	public void More_Connect()
	{
		// The thread starts only when a write path was given.
		if(!mStrWritePath.isEmpty() )
		{
			morenetThread netth;
			
			netth = new morenetThread(this);
			netth.start();
		}
	}
	
	public MoreInfo[] More_GetList()
	{
		if(mbDowndone)
		{
			int nSize = mMoreList.size();
			int[] numbers = new int[nSize];
			int[] rndnumbers = new int[nSize];
			int n = 0;
			int i, j, r, recount;
			Random rand = new Random(System.currentTimeMillis());
			
			// Build a random permutation of the list indices
			for(i=0;i<nSize;i++) numbers[i]=i;
			// Each step picks a random position among the nSize - i values left and shifts later
			// values down to remove it; for nSize 3 with positions 1, 1, 0 drawn, the picks are 1,
			// 2, 0.
			for(i=0;i<nSize;i++)
			{
				r = Math.abs(rand.nextInt());
				r = r%(nSize-i);
				n = numbers[r];
				rndnumbers[i] = n;
				for(j=r;j<nSize-1;j++)
				{
					numbers[j] = numbers[j+1];
				}
			}
			
			recount = mPackList.size();
			// Only the first twelve shuffled indices are read, so mMoreList needs at least twelve
			// entries; the same mMoreInfo array is overwritten and returned on every call.
			for(i=0;i<12;i++)
			{
				mMoreInfo[i].mStrImgUrl = mMoreList.get(rndnumbers[i]).mStrImgUrl;
				mMoreInfo[i].mStrPackage = mMoreList.get(rndnumbers[i]).mStrPackage;
				// mExist is reset to 0, then set to 1 when the package matches a recorded
				// installed package, ignoring case.
				mMoreInfo[i].mExist = 0;
				for(j=0;j<recount;j++)
				{
					if(mPackList.get(j).equalsIgnoreCase(mMoreInfo[i].mStrPackage))
					{
						mMoreInfo[i].mExist = 1;
						break;
					}
				}
			}
			return (mMoreInfo);
		}
		return (null);
	}
}
