/*
 * Stand-in for libubterritory.so, the native territory counter behind com.dalvinix.UBTerritory.
 * The maker's engine cannot be had here; this is written for this project.
 *
 * BadukScene calls SS_EvalTerritory(boardSize, komi, board) on a copy of the stones (byte[361], row
 * stride 19, 0 empty, 1 black, 2 white). In place, each empty point whose region is bordered by one
 * colour only becomes that colour (1 or 2); every other point, stones included, becomes 0. Komi
 * plays no part (BadukScene adds it itself).
 */
#include "territory.h"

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
