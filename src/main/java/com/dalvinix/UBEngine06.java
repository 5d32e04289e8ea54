/*
 * Declares Java bindings to the native "ubengine06" library, which is loaded once when the class
 * is first initialized, along with integer codes for colors, special moves, placement results,
 * engine states and replay markers. The class has no fields of its own, so any engine state lives
 * on the native side. Callers allocate the byte and int arrays passed to the native methods; Java
 * does not check their sizes.
 */
package com.dalvinix;

public class UBEngine06 {
	static {
		System.loadLibrary("ubengine06");
	}
	public static final int SS_NONE = -1;
	/**
	 * 00, 01 and 02 are octal literals in Java, but their values are simply 0, 1 and 2.
	 */
	public static final int SS_EMPTY = 00;
	public static final int SS_BLACK = 01;
	public static final int SS_WHITE = 02;
	
	public static final int SS_MOVE_PASS = -1;
	public static final int SS_MOVE_THROW = -2;
	
	/**
	 * Success is 0 and every other code in this group is negative, so testing against IS_OK
	 * separates success from all listed failures.
	 */
	public static final int IS_NOTPLACE = -1;
	public static final int IS_COUNTOVER = -2;
	public static final int IS_OK = 0;
	public static final int IS_PAEPOS = -5;
	public static final int IS_PRESTONE = -4;
	public static final int IS_DANSU = -6;
	public static final int IS_NOSTONE = -7;
	
	/**
	 * The codes run 0 to 6, except that SS_ST_AUTOPLAY is 40 and SS_ST_TSUME below is -1, so they
	 * cannot be treated as a dense index range.
	 */
	public static final int SS_ST_NONE = 0;
	public static final int SS_ST_REPLAY = 1;
	public static final int SS_ST_EDIT_TERR = 2;
	public static final int SS_ST_EDIT = 3;
	public static final int SS_ST_PLAY = 4;
	public static final int SS_ST_NETPLAY = 5;
	public static final int SS_ST_INTERNETPLAY = 6;
	public static final int SS_ST_AUTOPLAY = 40;
	
	public static final int SS_ST_TSUME = -1;
	
	/**
	 * 4096 and 8192 are the single bits 1<<12 and 1<<13.
	 */
	public static final int SS_REPLAY_START = 4096;
	public static final int SS_REPLAY_END = 8192;
	
	public native int SS_CreateEngine();
	public native void SS_DeleteEngine();
	public native void SS_ExitEditBoard(int nNotOurChange);
	public native void SS_GetBoard(byte[] getMatrixArr);
	public native int SS_GetBoardSize();
	public native int SS_GetComColor();
	public native int SS_GetComLevel();
	public native int SS_GetCurrentNum();
	public native int SS_GetCurrentPlayer();
	public native int SS_GetCurrentPos();
	public native int SS_GetDeadCount(int nColor);
	public native int SS_GetDeadToNum(int nColor, int nIndex);
	public native int SS_GetDom();
	public native int SS_GetHandicap();
	public native void SS_GetIniBoard(byte[] getMatrixArr);
	public native void SS_GetKifuMove(int nMoveNumber, int[] sgfmove);
	public native int SS_GetKifuSize();
	public native int SS_GetMove(int[] rtn);
	public native int SS_GetPassCount();
	public native void SS_GetPlayInfo(int[] getPlayInfo);
	public native int SS_GetStatus();
	public native void SS_GetTerritory(byte[] getMatrixArr);
	public native int SS_GetTimeToNum(int color, int nIndex);
	public native int SS_GetTurn();
	public native int SS_InitMoveKifu(int nOption);
	public native int SS_IsThinking();
	public native void SS_NextTurn();
	public native void SS_OnEditBoard();
	public native int SS_PutStone(int nx, int ny, int nColor);
	public native int SS_Replay(int nMoveCount);
	public native int SS_Replay_Add(int nCount);
	public native void SS_Retract();
	public native void SS_SetBoard(byte[] setMatrixArr);
	public native void SS_SetIniBoard(byte[] setMatrixArr);
	public native void SS_SetPlayInfo(int nComColor, int nComLevel, int nMaxPassCount, int nHandicap, int nKomi, int nGameLevel);
	public native void SS_SetStatus(int nStatus);
	public native void SS_SetTurn(int nTurn);
	public native int SS_StartThink();
	public native void SS_StopThink();
}
