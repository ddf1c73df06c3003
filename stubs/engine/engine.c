/*
 * Stand-in for the native game engine (the game's C++ library behind the Java native methods).
 * No game logic: each call only logs its name and arguments through android.util.Log under the
 * tag "Engine", so that a run or a test can read what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char text[256];
	va_list args;
	va_start(args, format);
	vsnprintf(text, sizeof text, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, text));
}

static void sayString(JNIEnv *env, const char *name, jstring value)
{
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	say(env, "%s(%s)", name, chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

#define MAIN(name) JNIEXPORT void JNICALL Java_com_pelrorix_engine_android_MainActivity_##name
#define RENDERER(name) JNIEXPORT void JNICALL Java_com_pelrorix_engine_android_DemoRenderer_##name

MAIN(AndroidKey)(JNIEnv *env, jclass c, jint keyCode, jint unicodeChar, jint action) { say(env, "AndroidKey(%d, %d, %d)", keyCode, unicodeChar, action); }
MAIN(nativeMainMenuRequested)(JNIEnv *env, jobject o) { say(env, "nativeMainMenuRequested()"); }
MAIN(nativePause)(JNIEnv *env, jobject o) { say(env, "nativePause()"); }
MAIN(nativeResume)(JNIEnv *env, jobject o) { say(env, "nativeResume()"); }
MAIN(nativeAssetMain)(JNIEnv *env, jobject o, jobject assets) { say(env, "nativeAssetMain(%s)", assets ? "assets" : "null"); }
MAIN(nativeInitApp)(JNIEnv *env, jobject o) { say(env, "nativeInitApp()"); }
MAIN(nativePurchaseSuccessful)(JNIEnv *env, jobject o) { say(env, "nativePurchaseSuccessful()"); }
MAIN(nativePurchaseEnded)(JNIEnv *env, jobject o) { say(env, "nativePurchaseEnded()"); }
MAIN(nativeGetProductID)(JNIEnv *env, jobject o, jstring id) { sayString(env, "nativeGetProductID", id); }
MAIN(nativeIsUnlocked)(JNIEnv *env, jobject o, jint unlocked) { say(env, "nativeIsUnlocked(%d)", unlocked); }
MAIN(nativeInternetConnection)(JNIEnv *env, jobject o, jint state) { say(env, "nativeInternetConnection(%d)", state); }
MAIN(detectMas)(JNIEnv *env, jobject o, jint mode) { say(env, "detectMas(%d)", mode); }
MAIN(nativeProfileName)(JNIEnv *env, jobject o, jstring name) { sayString(env, "nativeProfileName", name); }
MAIN(nativeAcc)(JNIEnv *env, jobject o, jfloat x, jfloat y, jfloat z) { say(env, "nativeAcc(%.2f, %.2f, %.2f)", x, y, z); }

RENDERER(nativeInit)(JNIEnv *env, jclass c) { say(env, "nativeInit()"); }
RENDERER(nativeResize)(JNIEnv *env, jclass c, jint width, jint height) { say(env, "nativeResize(%d, %d)", width, height); }
RENDERER(nativeRender)(JNIEnv *env, jclass c) { say(env, "nativeRender()"); }
