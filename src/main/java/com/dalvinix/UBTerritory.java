/*
 * Loads the native "ubterritory" library and declares one territory-evaluation call with color
 * codes.
 */
package com.dalvinix;

public class UBTerritory {
	static {
		System.loadLibrary("ubterritory");
	}
	public static final int SS_BLACK = 1;
	public static final int SS_WHITE = 2;
	
	public native void SS_EvalTerritory(int boardSize, int bWhite, byte[] getMatrixArr);
}
