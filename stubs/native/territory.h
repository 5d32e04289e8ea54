/*
 * The territory count that ubterritory.c and ubautogega.c share (included by both): in a board of
 * byte[361] (row stride 19; 0 empty, 1 black, 2 white), each empty region bordered by one colour
 * only becomes that colour in out; every other point becomes 0.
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
