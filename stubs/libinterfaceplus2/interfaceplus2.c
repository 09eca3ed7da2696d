/* Stand-in for libinterfaceplus2.so, the native photo filter library behind EffectHandler2:
 * each effect is computed here from the source bitmap's pixels, read and written through
 * Bitmap.getPixels and setPixels. callFilter (definition files) is not provided. */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define CH(p, s) (((p) >> (s)) & 255)
#define LUM(r, g, b) (((r) * 77 + (g) * 151 + (b) * 28) >> 8)

typedef void (*effect_fn)(const jint *src, jint *dst, int w, int h, const int *arg);

static int clamp(double v) {
	return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5);
}

static jint argb(jint a, double r, double g, double b) {
	return (a & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
}

/* Squared distance from the centre, 0 there and 1 in the corners. */
static double corner(int x, int y, int w, int h) {
	double dx = (x - w / 2.0) / (w / 2.0), dy = (y - h / 2.0) / (h / 2.0);
	return (dx * dx + dy * dy) / 2;
}

/* Stretches each channel so hist_width per mille of the pixels clip at either end, then bends
 * the tones so the mean brightness lands on value_depth. */
static void auto_adjust(const jint *src, jint *dst, int w, int h, const int *arg) {
	int n = w * h, clip = (int) ((long) n * arg[1] / 1000), lo[3], hi[3], c, i, v;
	long hist[3][256] = {{0}}, sum = 0;
	double lut[3][256], mean, g = 1;
	for (i = 0; i < n; i++)
		for (c = 0; c < 3; c++)
			hist[c][CH(src[i], 16 - 8 * c)]++;
	for (c = 0; c < 3; c++) {
		long acc = 0;
		for (lo[c] = 0; lo[c] < 255 && (acc += hist[c][lo[c]]) <= clip; lo[c]++);
		for (acc = 0, hi[c] = 255; hi[c] > 0 && (acc += hist[c][hi[c]]) <= clip; hi[c]--);
		if (hi[c] <= lo[c]) {
			lo[c] = 0;
			hi[c] = 255;
		}
		for (v = 0; v < 256; v++)
			lut[c][v] = clamp((v - lo[c]) * 255.0 / (hi[c] - lo[c]));
	}
	for (i = 0; i < n; i++)
		sum += LUM((int) lut[0][CH(src[i], 16)], (int) lut[1][CH(src[i], 8)], (int) lut[2][CH(src[i], 0)]);
	mean = (double) sum / n / 255;
	if (mean > 0 && mean < 1)
		g = fmin(2, fmax(0.5, log(arg[0] / 255.0) / log(mean)));
	for (i = 0; i < n; i++)
		dst[i] = argb(src[i], 255 * pow(lut[0][CH(src[i], 16)] / 255, g),
				255 * pow(lut[1][CH(src[i], 8)] / 255, g), 255 * pow(lut[2][CH(src[i], 0)] / 255, g));
}

/* Harder contrast and colour, corners darkened by up to mode / 255. */
static void lomo(const jint *src, jint *dst, int w, int h, const int *arg) {
	int x, y;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			jint p = src[y * w + x];
			double f = 1 - arg[0] / 255.0 * corner(x, y, w, h), l = LUM(CH(p, 16), CH(p, 8), CH(p, 0)), c[3];
			int k;
			for (k = 0; k < 3; k++) {
				c[k] = l + (CH(p, 16 - 8 * k) - l) * 1.3;
				c[k] = (128 + (c[k] - 128) * 1.3) * f;
			}
			dst[y * w + x] = argb(p, c[0], c[1], c[2]);
		}
}

/* Softens flat areas: each channel becomes the mean of the neighbours within filter_size whose
 * channels all lie within tolerance of the pixel, mixed in at opacity_depth percent. Edges
 * steeper than the tolerance stay sharp. */
static void fluff(const jint *src, jint *dst, int w, int h, const int *arg) {
	int x, y, dx, dy, r = arg[1];
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			jint p = src[y * w + x];
			long s[3] = {0, 0, 0}, n = 0;
			for (dy = -r; dy <= r; dy++)
				for (dx = -r; dx <= r; dx++) {
					jint q;
					if (x + dx < 0 || x + dx >= w || y + dy < 0 || y + dy >= h)
						continue;
					q = src[(y + dy) * w + x + dx];
					if (abs(CH(q, 16) - CH(p, 16)) > arg[2] || abs(CH(q, 8) - CH(p, 8)) > arg[2]
							|| abs(CH(q, 0) - CH(p, 0)) > arg[2])
						continue;
					s[0] += CH(q, 16);
					s[1] += CH(q, 8);
					s[2] += CH(q, 0);
					n++;
				}
			dst[y * w + x] = argb(p, CH(p, 16) + ((double) s[0] / n - CH(p, 16)) * arg[0] / 100,
					CH(p, 8) + ((double) s[1] / n - CH(p, 8)) * arg[0] / 100,
					CH(p, 0) + ((double) s[2] / n - CH(p, 0)) * arg[0] / 100);
		}
}

/* Grey lifted to start at white_depth, then toned brown by sepia_depth. */
static void sepia(const jint *src, jint *dst, int w, int h, const int *arg) {
	int i;
	for (i = 0; i < w * h; i++) {
		double l = arg[1] + LUM(CH(src[i], 16), CH(src[i], 8), CH(src[i], 0)) * (255 - arg[1]) / 255.0;
		dst[i] = argb(src[i], l + 2 * arg[0], l + arg[0], l - arg[0]);
	}
}

/* Faded warm colours, corners darkened by up to vignette / 510, grain of filmyness levels. */
static void vintage(const jint *src, jint *dst, int w, int h, const int *arg) {
	int x, y;
	unsigned seed = 1;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			jint p = src[y * w + x];
			double f = 1 - arg[0] / 510.0 * corner(x, y, w, h), l = LUM(CH(p, 16), CH(p, 8), CH(p, 0)), c[3];
			int k;
			seed = seed * 1103515245 + 12345;
			for (k = 0; k < 3; k++) {
				c[k] = 24 + (l + (CH(p, 16 - 8 * k) - l) * 0.7) * 0.8 + (1 - k) * 12;
				c[k] = c[k] * f + (arg[1] ? (int) (seed >> 16) % (2 * arg[1] + 1) - arg[1] : 0);
			}
			dst[y * w + x] = argb(p, c[0], c[1], c[2]);
		}
}

/* Reads the source pixels, runs the effect and writes the work bitmap of the same size. */
static void run(JNIEnv *env, jobject old, jobject work, effect_fn fn, const int *arg) {
	jclass cls = (*env)->GetObjectClass(env, old);
	jmethodID get = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
	jmethodID set = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
	int w = (*env)->CallIntMethod(env, old, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
	int h = (*env)->CallIntMethod(env, old, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
	jintArray in = (*env)->NewIntArray(env, w * h), out = (*env)->NewIntArray(env, w * h);
	jint *src, *dst;
	if (in == NULL || out == NULL)
		return;
	(*env)->CallVoidMethod(env, old, get, in, 0, w, 0, 0, w, h);
	if ((*env)->ExceptionCheck(env))
		return;
	src = (*env)->GetIntArrayElements(env, in, NULL);
	dst = (*env)->GetIntArrayElements(env, out, NULL);
	fn(src, dst, w, h, arg);
	(*env)->ReleaseIntArrayElements(env, in, src, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, out, dst, 0);
	(*env)->CallVoidMethod(env, work, set, out, 0, w, 0, 0, w, h);
}

#define EXPORT(name) JNIEXPORT void JNICALL Java_apps_android_pape_drawpicture_EffectHandler2_##name

EXPORT(callAutoAdjust)(JNIEnv *env, jclass c, jobject old, jobject work, jint value_depth, jint hist_width) {
	int arg[] = {value_depth, hist_width};
	run(env, old, work, auto_adjust, arg);
}

EXPORT(callLomo)(JNIEnv *env, jclass c, jobject old, jobject work, jint mode, jint use_bitmap) {
	int arg[] = {mode, use_bitmap};
	run(env, old, work, lomo, arg);
}

EXPORT(callFluff)(JNIEnv *env, jclass c, jobject old, jobject work, jint opacity_depth, jint filter_size, jint tolerance) {
	int arg[] = {opacity_depth, filter_size, tolerance};
	run(env, old, work, fluff, arg);
}

EXPORT(callSepia)(JNIEnv *env, jclass c, jobject old, jobject work, jint sepia_depth, jint white_depth) {
	int arg[] = {sepia_depth, white_depth};
	run(env, old, work, sepia, arg);
}

EXPORT(callVintage)(JNIEnv *env, jclass c, jobject old, jobject work, jint vignette, jint filmyness) {
	int arg[] = {vignette, filmyness};
	run(env, old, work, vintage, arg);
}
