/*
 * Stand-in for libubterritory.so, the native territory counter behind com.dalvinix.UBTerritory.
 * The maker's engine cannot be had here; this is written for this project.
 *
 * BadukScene calls SS_EvalTerritory(boardSize, komi, board) on a copy of the stones (byte[361], row
 * stride 19, 0 empty, 1 black, 2 white). In place, each empty point whose region is bordered by one
 * colour only becomes that colour (1 or 2); every other point, stones included, becomes 0. Komi
 * plays no part (BadukScene adds it itself).
 */
#include <jni.h>
#include <string.h>

#define N 19

static const int DX[4] = { 1, -1, 0, 0 }, DY[4] = { 0, 0, 1, -1 };

static void eval(int size, const jbyte *b, jbyte *out)
{
	unsigned char seen[N * N] = { 0 };
	int region[N * N], i;
	memset(out, 0, N * N);
	for (i = 0; i < N * N; i++) {
		int n = 0, sp = 0, border = 0, j, d;
		if (i % N >= size || i / N >= size || b[i] == 1 || b[i] == 2 || seen[i]) continue;
		seen[i] = 1;
		region[n++] = i;
		while (sp < n) {
			j = region[sp++];
			for (d = 0; d < 4; d++) {
				int x = j % N + DX[d], y = j / N + DY[d], k = y * N + x;
				if (x < 0 || y < 0 || x >= size || y >= size) continue;
				if (b[k] == 1 || b[k] == 2) border |= b[k];
				else if (!seen[k]) { seen[k] = 1; region[n++] = k; }
			}
		}
		if (border == 1 || border == 2)
			for (j = 0; j < n; j++) out[region[j]] = border;
	}
}

JNIEXPORT void JNICALL Java_com_dalvinix_UBTerritory_SS_1EvalTerritory(JNIEnv *env, jobject self,
		jint size, jint komi, jbyteArray board)
{
	jbyte b[N * N], out[N * N];
	if (size < 1 || size > N) size = N;
	(*env)->GetByteArrayRegion(env, board, 0, N * N, b);
	if ((*env)->ExceptionCheck(env)) return;
	eval(size, b, out);
	(*env)->SetByteArrayRegion(env, board, 0, N * N, out);
}
