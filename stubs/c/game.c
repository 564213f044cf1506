/*
 * Stand-in for the game's native side (cocos2d-x and the game are not rebuilt): each native that
 * the Java code calls logs what it got through android.util.Log, tag "engine".
 */
#include <jni.h>
#include <stdio.h>

static void logd(JNIEnv *env, const char *text) {
  jclass log = (*env)->FindClass(env, "android/util/Log");
  if (log == NULL) return; /* exception pending */
  jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
  if (d == NULL) return;
  jstring tag = (*env)->NewStringUTF(env, "engine");
  jstring msg = (*env)->NewStringUTF(env, text);
  (*env)->CallStaticIntMethod(env, log, d, tag, msg);
  (*env)->DeleteLocalRef(env, msg);
  (*env)->DeleteLocalRef(env, tag);
  (*env)->DeleteLocalRef(env, log);
}

static void logBool(JNIEnv *env, const char *name, jboolean value) {
  char text[128];
  snprintf(text, sizeof text, "%s: %s", name, value ? "true" : "false");
  logd(env, text);
}

JNIEXPORT void JNICALL
Java_jp_co_velsavex_Incentive_IncentiveActivity_videoAdCompleted(JNIEnv *env, jclass clazz, jboolean completed) {
  logBool(env, "IncentiveActivity.videoAdCompleted", completed);
}

JNIEXPORT void JNICALL
Java_jp_co_velsavex_Incentive_AdColonyHelper_videoAdCompleted(JNIEnv *env, jclass clazz, jboolean completed) {
  logBool(env, "AdColonyHelper.videoAdCompleted", completed);
}

JNIEXPORT void JNICALL
Java_jp_co_velsavex_GameUtils_Rewards_HintHelper_hintSelected(JNIEnv *env, jclass clazz, jboolean useHint) {
  logBool(env, "HintHelper.hintSelected", useHint);
}

JNIEXPORT void JNICALL
Java_jp_co_velsavex_GameUtils_Rewards_TwitterRewardHelper_tweetCompleted(JNIEnv *env, jclass clazz, jboolean posted) {
  logBool(env, "TwitterRewardHelper.tweetCompleted", posted);
}
