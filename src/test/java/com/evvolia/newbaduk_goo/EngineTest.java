/*
 * Runs the native Go engine move by move as BadukScene does, and checks captures, suicide,
 * occupied points, ko and retract, passes and the move limit, handicap stones, the computer's
 * replies and the two territory counters.
 */
package com.evvolia.newbaduk_goo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalvinix.UBAutoGega;
import com.dalvinix.UBEngine06;
import com.dalvinix.UBTerritory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native engine as BadukScene calls it (under Robolectric: the libraries load in its sandbox only). */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final UBEngine06 e = new UBEngine06();

	/** Puts a stone for the side to move and passes the turn, as BadukScene.putStone does. */
	private int play(int x, int y) {
		// A refused move returns its code and leaves the turn where it was, since only IS_OK
		// passes it on.
		int r = e.SS_PutStone(x, y, e.SS_GetTurn());
		if (r == UBEngine06.IS_OK) {
			e.SS_NextTurn();
		}
		return r;
	}

	private byte at(int x, int y) {
		// The board is read as 19 rows of 19 bytes, index y*19+x, even on a 9-line board; 0 is an
		// empty point and 1 a black stone.
		byte[] b = new byte[361];
		e.SS_GetBoard(b);
		return b[y * 19 + x];
	}

	@Test
	public void captureSuicideKoAndRetract() {
		e.SS_SetPlayInfo(9, 2, 2, 65, 0, 1);
		play(1, 0); play(0, 0); play(0, 1);          // black takes white's corner stone
		assertEquals(0, at(0, 0));
		// One white stone is dead by the current move, and no black stone by move 3.
		assertEquals(1, e.SS_GetDeadToNum(e.SS_GetCurrentNum(), 2));
		assertEquals(0, e.SS_GetDeadToNum(3, 1));
		assertEquals(UBEngine06.IS_NOTPLACE, play(0, 0)); // white there is suicide
		assertEquals(UBEngine06.IS_PRESTONE, play(1, 0));

		e.SS_SetPlayInfo(9, 2, 2, 65, 0, 1);
		// White's (1,1) captures black (2,1), which (2,0), (3,1), (2,2) and (1,1) surround, and is
		// then left with its one liberty at (2,1): a ko.
		int[][] moves = {{1, 0}, {2, 0}, {0, 1}, {3, 1}, {1, 2}, {2, 2}, {2, 1}, {1, 1}};
		for (int[] m : moves) {
			assertEquals(UBEngine06.IS_OK, play(m[0], m[1]));
		}
		assertEquals(0, at(2, 1));                       // white took the ko
		assertEquals(UBEngine06.IS_PAEPOS, play(2, 1));  // black may not take it back at once
		int turn = e.SS_GetTurn();
		e.SS_Retract();
		assertEquals(1, at(2, 1));
		assertEquals(0, at(1, 1));
		// Retract undoes only white's capture: 8 moves become 7, the black stone returns and the
		// turn equals the one read before.
		assertEquals(7, e.SS_GetCurrentNum());
		assertEquals(turn, e.SS_GetTurn());
		assertEquals(0, e.SS_GetDeadToNum(7, 1));
	}

	@Test
	public void passesAndHandicap() {
		e.SS_SetPlayInfo(13, 2, 2, 65, 0, 1);
		// (-1,-1) is a pass; two in a row make the pass count 2, and the record keeps the second
		// as -1,-1.
		play(-1, -1); play(-1, -1);
		assertEquals(2, e.SS_GetPassCount());
		int[] move = new int[3];
		e.SS_GetKifuMove(2, move);
		assertArrayEquals(new int[] {-1, -1, 2}, move);
		play(6, 6);
		assertEquals(0, e.SS_GetPassCount());
		while (e.SS_GetCurrentNum() < 509) {         // the record stops before BadukScene's save overflows
			assertEquals(UBEngine06.IS_OK, play(-1, -1));
		}
		assertEquals(UBEngine06.IS_COUNTOVER, play(-1, -1));

		// Four handicap stones go to black on the 4-4 points of a 19-line board; white moves first
		// and the move count stays 0.
		e.SS_SetPlayInfo(19, 2, 2, 65, 4, 1);
		for (int[] p : new int[][] {{3, 3}, {15, 3}, {3, 15}, {15, 15}}) {
			assertEquals(1, at(p[0], p[1]));
		}
		assertEquals(UBEngine06.SS_WHITE, e.SS_GetTurn());
		assertEquals(0, e.SS_GetCurrentNum());
	}

	@Test
	public void computerCapturesPlaysLegallyAndAnswersAPass() {
		e.SS_SetPlayInfo(9, 2, 1, 65, 0, 1);
		play(4, 4); play(4, 3); play(3, 3); play(8, 8); play(5, 3); play(8, 7); // white (4,3) in atari
		int[] move = new int[2];
		e.SS_StartThink();
		e.SS_GetMove(move);
		// The engine thinks for the side to move, here black, and takes the last liberty at (4,2).
		assertArrayEquals(new int[] {4, 2}, move);
		assertEquals(UBEngine06.IS_OK, play(move[0], move[1]));
		assertEquals(0, at(4, 3));
		e.SS_StartThink();
		e.SS_GetMove(move);
		assertEquals(UBEngine06.IS_OK, play(move[0], move[1]));
		play(-1, -1);
		e.SS_StartThink();
		e.SS_GetMove(move);
		// After black's pass the engine, thinking for white, passes too.
		assertArrayEquals(new int[] {-1, -1}, move);
	}

	@Test
	public void territoryOfASettledPositionAndWithADeadGroup() {
		byte[] board = new byte[361];
		for (int y = 0; y < 9; y++) {
			board[y * 19 + 3] = 1;
			board[y * 19 + 5] = 2;
		}
		board[1 * 19 + 1] = 2;                           // a white stone inside black's side
		// The territory calls write into the array they get, so each works on a copy of the
		// position.
		byte[] t = board.clone();
		new UBTerritory().SS_EvalTerritory(9, 65, t);
		// Black's three columns count nothing while the white stone sits in them; white's three
		// columns right of its wall give 3*9 = 27.
		assertEquals(0, count(t, 1));
		assertEquals(27, count(t, 2));

		UBAutoGega gega = new UBAutoGega();
		gega.AG_PB_GetTerritory(9, 65, board.clone());
		// ChangePT follows a first GetTerritory on the same position; a second GetTerritory on a
		// fresh copy then counts with the stone dead, giving black 27 too, its point included.
		gega.AG_PB_ChangePT(9, (byte) 1, (byte) 1);      // mark the white stone dead
		t = board.clone();
		gega.AG_PB_GetTerritory(9, 65, t);
		short[] counts = new short[2];
		gega.AG_PB_EnumTerritory(counts);
		assertEquals(27, counts[0]);
		assertEquals(27, counts[1]);
		assertEquals(1, t[1 * 19 + 1]);
	}

	private static int count(byte[] t, int color) {
		int n = 0;
		for (byte b : t) {
			if (b == color) {
				n++;
			}
		}
		return n;
	}
}
