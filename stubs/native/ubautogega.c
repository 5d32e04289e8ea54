/*
 * Stand-in for libubautogega.so, the native end-of-game counter behind com.dalvinix.UBAutoGega.
 * The maker's engine cannot be had here; this is written for this project.
 *
 * As BadukScene calls it (the Java parameter names say otherwise):
 *   AG_PB_GetTerritory(boardSize, komi, board)  board is a copy of the stones (byte[361], row
 *       stride 19); in place, each empty region bordered by one colour only becomes 1 or 2, and the
 *       groups marked dead count as the other side's: they are passed over as empty and their points
 *       get the other colour's number. Everything else becomes 0. Komi plays no part.
 *   AG_PB_ChangePT(boardSize, x, y)  toggles the dead mark of the group at (x, y) on the board of
 *       the last AG_PB_GetTerritory. A different board there clears all marks.
 *   AG_PB_EnumTerritory(short[2])  black and white points of the last result.
 * All three are called on the UI thread only.
 */
#include "territory.h"

static jbyte last[N * N], result[N * N];
static unsigned char dead[N * N];
static int lastsize;

static int onboard(int size, int x, int y) { return x >= 0 && y >= 0 && x < size && y < size; }

JNIEXPORT void JNICALL Java_com_dalvinix_UBAutoGega_AG_1PB_1GetTerritory(JNIEnv *env, jobject self,
		jint size, jint komi, jbyteArray board)
{
	jbyte b[N * N], alive[N * N];
	int i;
	if (size < 1 || size > N) size = N;
	(*env)->GetByteArrayRegion(env, board, 0, N * N, b);
	if ((*env)->ExceptionCheck(env)) return;
	if (size != lastsize || memcmp(b, last, sizeof b)) {
		memcpy(last, b, sizeof b);
		memset(dead, 0, sizeof dead);
		lastsize = size;
	}
	for (i = 0; i < N * N; i++) alive[i] = dead[i] ? 0 : b[i];
	eval(size, alive, result);
	for (i = 0; i < N * N; i++)
		if (dead[i]) result[i] = 3 - b[i];
	(*env)->SetByteArrayRegion(env, board, 0, N * N, result);
}

JNIEXPORT void JNICALL Java_com_dalvinix_UBAutoGega_AG_1PB_1ChangePT(JNIEnv *env, jobject self,
		jint size, jbyte x, jbyte y)
{
	int stack[N * N], sp = 0, i = y * N + x, c, mark, d;
	unsigned char seen[N * N] = { 0 };
	if (!onboard(lastsize, x, y) || (last[i] != 1 && last[i] != 2)) return;
	c = last[i], mark = !dead[i];
	seen[i] = 1;
	stack[sp++] = i;
	while (sp) {
		int j = stack[--sp];
		dead[j] = mark;
		for (d = 0; d < 4; d++) {
			int nx = j % N + DX[d], ny = j / N + DY[d], k = ny * N + nx;
			if (onboard(lastsize, nx, ny) && !seen[k] && last[k] == c) { seen[k] = 1; stack[sp++] = k; }
		}
	}
}

JNIEXPORT void JNICALL Java_com_dalvinix_UBAutoGega_AG_1PB_1EnumTerritory(JNIEnv *env, jobject self,
		jshortArray counts)
{
	jshort n[2] = { 0, 0 };
	int i;
	for (i = 0; i < N * N; i++)
		if (result[i] == 1 || result[i] == 2) n[result[i] - 1]++;
	(*env)->SetShortArrayRegion(env, counts, 0, 2, n);
}
