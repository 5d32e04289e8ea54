/*
 * Holds one listed package, its image address and an installed flag.
 */
package com.evvolia.newbaduk_goo;

class MoreInfo 
{
	public String mStrPackage;
	public String mStrImgUrl;
	public byte mExist;
	
	public MoreInfo()
	{
		mStrPackage = "";
		mStrImgUrl = "";
		mExist = 0;
	}
}
