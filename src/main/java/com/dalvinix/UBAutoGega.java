/*
 * Loads the native "ubautogega" library once, when the class is first initialized, and declares
 * three native territory methods that take board arrays, plus color codes 1 to 6 for whole, half
 * and quarter stones.
 */
package com.dalvinix;

public class UBAutoGega {
	static {
		System.loadLibrary("ubautogega");
	}
	public static final int SS_WHITE_QUARTER = 6;
	public static final int SS_BLACK_QUARTER = 5;
	public static final int SS_WHITE_HALF = 4;
	public static final int SS_BLACK_HALF = 3;
	public static final int SS_WHITE = 2;
	public static final int SS_BLACK = 1;
	
	public native void AG_PB_ChangePT(int color, byte territory, byte kirdo);
	public native void AG_PB_EnumTerritory(short[] getMatrixArr);
	public native void AG_PB_GetTerritory(int isBlack, int territory, byte[] result);
}
