/* Stand-in for the game's native library cocos2dcpp (its C++ side, no scenes):
 * prints what the game is told through Java's System.out. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
			"println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_cn_garmetor_CBubble_CBubble_updatePropOrCoinNum(JNIEnv *env, jclass cls, jint index)
{
	char line[40];
	snprintf(line, sizeof line, "updatePropOrCoinNum %d", index);
	say(env, line);
}

JNIEXPORT void JNICALL Java_cn_garmetor_CBubble_CBubble_resumeGame(JNIEnv *env, jclass cls)
{
	say(env, "resumeGame");
}
