/*
 * Holds one entry's package name and image URL, both empty until set.
 */
package com.evvolia.newbaduk_goo;

class CrossInfo {
	public String mStrPackage = "";
	public String mStrImgUrl = "";
	
	public CrossInfo() {
	}
}
