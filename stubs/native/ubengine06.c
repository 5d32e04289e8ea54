/*
 * Stand-in for libubengine06.so, the native Go engine behind com.dalvinix.UBEngine06. The maker's
 * engine cannot be had here; this is written for this project. It plays by the real rules
 * (captures, suicide, simple ko, passes) on 9, 13 and 19 boards and holds a plain computer player.
 * Only the methods the project calls have a body.
 *
 * Boards are byte[361] with a row stride of 19: 0 empty, 1 black, 2 white. Moves are 0-based
 * (x, y); (-1, -1) is a pass. The position is always the start position (handicap stones) with
 * the record replayed on it, so SS_Retract simply drops the last move and replays.
 *
 * BadukScene asks for the computer's move on a worker thread while the UI thread reads the engine:
 * every call holds one mutex, and the computer thinks on a copy taken under it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define N 19
#define MAXMOVES 509 /* BadukScene saves 6 bytes + 2 per move in 1024: (1024 - 6) / 2 */

/* UBEngine06 constants */
#define IS_OK 0
#define IS_NOTPLACE (-1) /* off the board, no such colour, or suicide */
#define IS_COUNTOVER (-2) /* the record is full */
#define IS_PRESTONE (-4) /* occupied */
#define IS_PAEPOS (-5) /* ko */

typedef struct { int size; jbyte b[N * N]; int ko, kocolor; } Pos; /* kocolor may not play at ko */

static const int DX[4] = { 1, -1, 0, 0 }, DY[4] = { 0, 0, 1, -1 };

static struct {
	Pos start, cur;
	int turn, n;
	struct { int x, y, c, cap; } rec[MAXMOVES];
	int ai[2];
} E;
static int status; /* SS_SetStatus/SS_GetStatus: kept for BadukScene, a new game leaves it */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int onboard(int size, int x, int y) { return x >= 0 && y >= 0 && x < size && y < size; }

/* Liberties of the group at i; its stones go to st (if given) and their count to *n. */
static int group(const Pos *p, int i, int *st, int *n)
{
	unsigned char seen[N * N] = { 0 };
	int stack[N * N], sp = 0, cnt = 0, libs = 0, c = p->b[i], d;
	seen[i] = 1;
	stack[sp++] = i;
	while (sp) {
		int j = stack[--sp];
		if (st) st[cnt] = j;
		cnt++;
		for (d = 0; d < 4; d++) {
			int x = j % N + DX[d], y = j / N + DY[d], k = y * N + x;
			if (!onboard(p->size, x, y) || seen[k]) continue;
			if (p->b[k] == 0) { seen[k] = 1; libs++; }
			else if (p->b[k] == c) { seen[k] = 1; stack[sp++] = k; }
		}
	}
	if (n) *n = cnt;
	return libs;
}

/* Plays colour c at (x, y) on p; on success p changes and *cap gets the stones taken. */
static int play(Pos *p, int x, int y, int c, int *cap)
{
	Pos q;
	int i, d, n, libs, st[N * N], lastcap = -1;
	*cap = 0;
	if (c != 1 && c != 2) return IS_NOTPLACE;
	if (x == -1 && y == -1) { p->ko = -1; return IS_OK; }
	if (!onboard(p->size, x, y)) return IS_NOTPLACE;
	i = y * N + x;
	if (p->b[i]) return IS_PRESTONE;
	if (i == p->ko && c == p->kocolor) return IS_PAEPOS;
	q = *p;
	q.b[i] = c;
	for (d = 0; d < 4; d++) {
		int nx = x + DX[d], ny = y + DY[d], k = ny * N + nx, j;
		if (!onboard(q.size, nx, ny) || q.b[k] != 3 - c || group(&q, k, st, &n)) continue;
		for (j = 0; j < n; j++) q.b[st[j]] = 0;
		*cap += n;
		lastcap = k;
	}
	libs = group(&q, i, NULL, &n);
	if (libs == 0) { *cap = 0; return IS_NOTPLACE; }
	q.ko = -1;
	if (*cap == 1 && n == 1 && libs == 1) { q.ko = lastcap; q.kocolor = 3 - c; }
	*p = q;
	return IS_OK;
}

static int passes(void)
{
	int k = 0;
	while (k < E.n && E.rec[E.n - 1 - k].x == -1) k++;
	return k;
}

static void replay(void)
{
	int i;
	E.cur = E.start;
	for (i = 0; i < E.n; i++) play(&E.cur, E.rec[i].x, E.rec[i].y, E.rec[i].c, &E.rec[i].cap);
}

/* Star points in the usual handicap order: corners, then sides, centre when the number is odd. */
static void new_game(int size, int handicap)
{
	int lo, hi, mid, pts[9][2], k = 0, i;
	if (size != 9 && size != 13) size = 19;
	if (handicap > 9) handicap = 9;
	memset(&E, 0, sizeof E);
	E.start.size = size;
	E.start.ko = -1;
	lo = size == 9 ? 2 : 3, hi = size - 1 - lo, mid = size / 2;
	if (handicap >= 2) {
		int corners[4][2] = { { hi, lo }, { lo, hi }, { hi, hi }, { lo, lo } };
		int sides[4][2] = { { lo, mid }, { hi, mid }, { mid, lo }, { mid, hi } };
		int nc = handicap < 4 ? handicap : 4, ns = handicap >= 8 ? 4 : handicap >= 6 ? 2 : 0;
		for (i = 0; i < nc; i++, k++) pts[k][0] = corners[i][0], pts[k][1] = corners[i][1];
		for (i = 0; i < ns; i++, k++) pts[k][0] = sides[i][0], pts[k][1] = sides[i][1];
		if (handicap >= 5 && handicap % 2) pts[k][0] = mid, pts[k][1] = mid, k++;
		for (i = 0; i < k; i++) E.start.b[pts[i][1] * N + pts[i][0]] = 1;
	}
	E.cur = E.start;
	E.turn = handicap >= 2 ? 2 : 1;
	E.ai[0] = E.ai[1] = -1;
}

/* The computer player, on its own copy: capture first (the most stones), then save an own group
 * in atari, else a random move that neither fills an own eye nor puts itself in atari, away from
 * the edge when it can. Passes when the other side has just passed or nothing is left. */
static void think(const Pos *p, int c, int lastpass, unsigned seed, int *mx, int *my)
{
	int i, d, best = -1, bestscore = -1;
	*mx = *my = -1;
	if (lastpass) return;
	for (i = 0; i < N * N; i++) {
		int x = i % N, y = i / N, cap, n, libs, score, eye = 1, saved = 0;
		Pos q = *p;
		if (!onboard(p->size, x, y) || play(&q, x, y, c, &cap) != IS_OK) continue;
		for (d = 0; d < 4; d++) {
			int nx = x + DX[d], ny = y + DY[d], k = ny * N + nx, m;
			if (!onboard(p->size, nx, ny)) continue;
			if (p->b[k] != c) eye = 0;
			else if (group(p, k, NULL, &m) == 1) saved += m;
		}
		libs = group(&q, i, NULL, &n);
		if (cap) score = 10000 + 10 * cap;
		else if (saved && libs >= 2) score = 5000 + saved;
		else if (eye || libs < 2) continue;
		else score = rand_r(&seed) % 100 + (x == 0 || y == 0 || x == p->size - 1 || y == p->size - 1 ? 0 : 60);
		if (score > bestscore) bestscore = score, best = i;
	}
	if (best >= 0) *mx = best % N, *my = best / N;
}

#define FN(name) JNICALL Java_com_dalvinix_UBEngine06_##name

JNIEXPORT jint FN(SS_1CreateEngine)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	new_game(19, 0);
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT void FN(SS_1DeleteEngine)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	new_game(19, 0);
	pthread_mutex_unlock(&lock);
}

/* Called as SS_SetPlayInfo(boardSize, level, comColor, komi, handicap, 1); the Java parameter names
 * say otherwise. Only the board size and the handicap matter to the rules. */
JNIEXPORT void FN(SS_1SetPlayInfo)(JNIEnv *env, jobject self, jint size, jint level, jint comColor,
		jint komi, jint handicap, jint one)
{
	pthread_mutex_lock(&lock);
	new_game(size, handicap);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(SS_1SetStatus)(JNIEnv *env, jobject self, jint s)
{
	pthread_mutex_lock(&lock);
	status = s;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint FN(SS_1GetStatus)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	int r = status;
	pthread_mutex_unlock(&lock);
	return r;
}

JNIEXPORT jint FN(SS_1GetTurn)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	int r = E.turn;
	pthread_mutex_unlock(&lock);
	return r;
}

JNIEXPORT void FN(SS_1NextTurn)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	E.turn = 3 - E.turn;
	pthread_mutex_unlock(&lock);
}

/* 0 when played (captures done, move recorded), else a negative IS_* code and nothing changes.
 * The turn is left alone: SS_NextTurn changes it. */
JNIEXPORT jint FN(SS_1PutStone)(JNIEnv *env, jobject self, jint x, jint y, jint color)
{
	int r, cap;
	pthread_mutex_lock(&lock);
	r = E.n >= MAXMOVES ? IS_COUNTOVER : play(&E.cur, x, y, color, &cap);
	if (r == IS_OK) {
		E.rec[E.n].x = x, E.rec[E.n].y = y, E.rec[E.n].c = color, E.rec[E.n].cap = cap;
		E.n++;
	}
	pthread_mutex_unlock(&lock);
	return r;
}

/* Takes back the last move whole (stones, captures, ko, passes); the turn stays. */
JNIEXPORT void FN(SS_1Retract)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	if (E.n > 0) {
		E.n--;
		replay();
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(SS_1GetBoard)(JNIEnv *env, jobject self, jbyteArray board)
{
	jbyte b[N * N];
	pthread_mutex_lock(&lock);
	memcpy(b, E.cur.b, sizeof b);
	pthread_mutex_unlock(&lock);
	(*env)->SetByteArrayRegion(env, board, 0, N * N, b);
}

JNIEXPORT jint FN(SS_1GetCurrentNum)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	int r = E.n;
	pthread_mutex_unlock(&lock);
	return r;
}

JNIEXPORT jint FN(SS_1GetPassCount)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	int r = passes();
	pthread_mutex_unlock(&lock);
	return r;
}

/* Move n (1-based) as x, y, colour; a pass is -1, -1; no such move gives -1, -1, 0. */
JNIEXPORT void FN(SS_1GetKifuMove)(JNIEnv *env, jobject self, jint n, jintArray move)
{
	jint m[3] = { -1, -1, 0 };
	pthread_mutex_lock(&lock);
	if (n >= 1 && n <= E.n) m[0] = E.rec[n - 1].x, m[1] = E.rec[n - 1].y, m[2] = E.rec[n - 1].c;
	pthread_mutex_unlock(&lock);
	(*env)->SetIntArrayRegion(env, move, 0, 3, m);
}

/* Called as SS_GetDeadToNum(n, color): stones of that colour captured in moves 1..n. */
JNIEXPORT jint FN(SS_1GetDeadToNum)(JNIEnv *env, jobject self, jint n, jint color)
{
	int i, r = 0;
	pthread_mutex_lock(&lock);
	for (i = 0; i < n && i < E.n; i++)
		if (E.rec[i].c == 3 - color) r += E.rec[i].cap;
	pthread_mutex_unlock(&lock);
	return r;
}

/* Works out a move for the side to move on a copy of the position, outside the lock; it blocks
 * until done. SS_GetMove hands the result over. */
JNIEXPORT jint FN(SS_1StartThink)(JNIEnv *env, jobject self)
{
	Pos p;
	int c, lastpass, mv[2];
	unsigned seed;
	pthread_mutex_lock(&lock);
	p = E.cur, c = E.turn, lastpass = passes() > 0;
	seed = (unsigned)time(NULL) ^ (unsigned)E.n * 2654435761u;
	pthread_mutex_unlock(&lock);
	think(&p, c, lastpass, seed, &mv[0], &mv[1]);
	pthread_mutex_lock(&lock);
	E.ai[0] = mv[0], E.ai[1] = mv[1];
	pthread_mutex_unlock(&lock);
	return 0;
}

/* The last move worked out, as (x, y), (-1, -1) for a pass; returns -1 for a pass, else 0. */
JNIEXPORT jint FN(SS_1GetMove)(JNIEnv *env, jobject self, jintArray rtn)
{
	jint m[2];
	pthread_mutex_lock(&lock);
	m[0] = E.ai[0], m[1] = E.ai[1];
	pthread_mutex_unlock(&lock);
	(*env)->SetIntArrayRegion(env, rtn, 0, 2, m);
	return m[0] == -1 ? -1 : 0;
}
