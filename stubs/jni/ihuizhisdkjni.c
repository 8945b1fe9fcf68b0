/*
 * Replacement for the pay SDK's native library ihuizhisdkjni (com.pellaria.zjh.config.JNIClinet).
 * It holds no URL and no key: getRequestUrl joins the pay server's base URL, read from the JVM
 * system property "pay.server.url", with the pay type; the key getters answer empty (no key is
 * made here); checkApk always refuses.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_pellaria_zjh_config_JNIClinet_getRequestUrl(JNIEnv *env, jclass cls, jstring payType)
{
	jclass systemClass = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, systemClass, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	jstring base = (jstring) (*env)->CallStaticObjectMethod(env, systemClass, getProperty,
			(*env)->NewStringUTF(env, "pay.server.url"));
	if (base == NULL || payType == NULL) {
		return NULL;
	}
	const char *baseChars = (*env)->GetStringUTFChars(env, base, NULL);
	const char *typeChars = (*env)->GetStringUTFChars(env, payType, NULL);
	char *url = malloc(strlen(baseChars) + strlen(typeChars) + 1);
	strcpy(url, baseChars);
	strcat(url, typeChars);
	(*env)->ReleaseStringUTFChars(env, base, baseChars);
	(*env)->ReleaseStringUTFChars(env, payType, typeChars);
	jstring result = (*env)->NewStringUTF(env, url);
	free(url);
	return result;
}

JNIEXPORT jstring JNICALL
Java_com_pellaria_zjh_config_JNIClinet_getPublicKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_pellaria_zjh_config_JNIClinet_getPrivateKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_pellaria_zjh_config_JNIClinet_getSecretKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "");
}

/* The installed package is never confirmed here: the check always refuses. */
JNIEXPORT jstring JNICALL
Java_com_pellaria_zjh_config_JNIClinet_checkApk(JNIEnv *env, jclass cls, jobject context,
		jstring apkUrl, jstring apkMd5, jstring packname)
{
	return (*env)->NewStringUTF(env, "refused");
}
