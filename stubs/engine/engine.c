/*
 * Stand-in for the native game engine (libhpclient.so), which is not rebuilt here. Each native
 * method of com.valsafen.tthero.base.HpBaseNative logs its name and its arguments (objects through
 * toString()) with android.util.Log.i under the tag "engine", and does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_valsafen_tthero_base_HpBaseNative_##name

static void say(JNIEnv *env, const char *fmt, ...)
{
	char line[2048];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line, sizeof line, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine"),
			(*env)->NewStringUTF(env, line));
}

/* Logs name followed by String.valueOf of each of the n objects. */
static void sayObjects(JNIEnv *env, const char *name, int n, jobject a, jobject b)
{
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf",
			"(Ljava/lang/Object;)Ljava/lang/String;");
	jobject args[2] = { a, b };
	const char *text[2] = { "", "" };
	jstring s[2];
	for (int k = 0; k < n; k++) {
		s[k] = (*env)->CallStaticObjectMethod(env, string, valueOf, args[k]);
		text[k] = (*env)->GetStringUTFChars(env, s[k], NULL);
	}
	say(env, "%s %s%s%s", name, text[0], n > 1 ? " " : "", text[1]);
	for (int k = 0; k < n; k++)
		(*env)->ReleaseStringUTFChars(env, s[k], text[k]);
}

NATIVE(init)(JNIEnv *env, jclass c, jobject activity, jobject platform)
{
	sayObjects(env, "init", 2, activity, platform);
}

NATIVE(setUseOtherPlatformAcc)(JNIEnv *env, jclass c, jboolean bUse)
{
	say(env, "setUseOtherPlatformAcc %s", bUse ? "true" : "false");
}

NATIVE(onAndroidSensorChanged)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	say(env, "onAndroidSensorChanged %g %g %g", x, y, z);
}

NATIVE(onLoginSuccess)(JNIEnv *env, jclass c, jobject arg)
{
	sayObjects(env, "onLoginSuccess", 1, arg, NULL);
}

NATIVE(onLoginError)(JNIEnv *env, jclass c)
{
	say(env, "onLoginError");
}

NATIVE(onLogout)(JNIEnv *env, jclass c)
{
	say(env, "onLogout");
}

NATIVE(onLoginCancel)(JNIEnv *env, jclass c)
{
	say(env, "onLoginCancel");
}

NATIVE(onPaySuccess)(JNIEnv *env, jclass c, jobject arg)
{
	sayObjects(env, "onPaySuccess", 1, arg, NULL);
}

NATIVE(onCheckSDKPay)(JNIEnv *env, jclass c, jstring sProperty)
{
	sayObjects(env, "onCheckSDKPay", 1, sProperty, NULL);
}

NATIVE(onPayCancel)(JNIEnv *env, jclass c)
{
	say(env, "onPayCancel");
}

NATIVE(onPayError)(JNIEnv *env, jclass c)
{
	say(env, "onPayError");
}

NATIVE(getSdkExtraData)(JNIEnv *env, jclass c, jobject result)
{
	sayObjects(env, "getSdkExtraData", 1, result, NULL);
}

NATIVE(onActive)(JNIEnv *env, jclass c, jboolean bActive)
{
	say(env, "onActive %s", bActive ? "true" : "false");
}

NATIVE(onSelectNetType)(JNIEnv *env, jclass c, jint nType)
{
	say(env, "onSelectNetType %d", nType);
}

NATIVE(onSurfaceChanged)(JNIEnv *env, jclass c, jint width, jint height)
{
	say(env, "onSurfaceChanged %d %d", width, height);
}

NATIVE(onDrawFrame)(JNIEnv *env, jclass c)
{
	say(env, "onDrawFrame");
}

NATIVE(onVisibleSizeChanged)(JNIEnv *env, jclass c, jint width, jint height)
{
	say(env, "onVisibleSizeChanged %d %d", width, height);
}
