/*
 * Stand-in for the game's native library, libtests.so (the game's native side is not rebuilt): each
 * native method that TestsDemo calls prints its name and arguments through Java's System.out.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_tests_xmw_TestsDemo_qudaoSdkCheckClientVersionFinish(JNIEnv *env, jclass cls)
{
	say(env, "qudaoSdkCheckClientVersionFinish()");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_tests_xmw_TestsDemo_qudaoSdkLoginSuccess(JNIEnv *env, jclass cls,
		jstring sid, jstring uid, jstring nick)
{
	const char *s = (*env)->GetStringUTFChars(env, sid, NULL);
	const char *u = (*env)->GetStringUTFChars(env, uid, NULL);
	const char *n = (*env)->GetStringUTFChars(env, nick, NULL);
	say(env, "qudaoSdkLoginSuccess(%s, %s, %s)", s, u, n);
	(*env)->ReleaseStringUTFChars(env, sid, s);
	(*env)->ReleaseStringUTFChars(env, uid, u);
	(*env)->ReleaseStringUTFChars(env, nick, n);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_tests_xmw_TestsDemo_qudaoSdkQudaoChongzhiFinish(JNIEnv *env, jclass cls)
{
	say(env, "qudaoSdkQudaoChongzhiFinish()");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_tests_xmw_TestsDemo_setAlipayInstall(JNIEnv *env, jclass cls, jint state)
{
	say(env, "setAlipayInstall(%d)", state);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_tests_xmw_TestsDemo_sqageAlipayResult(JNIEnv *env, jclass cls, jint result)
{
	say(env, "sqageAlipayResult(%d)", result);
}
