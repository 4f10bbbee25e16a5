/*
 * Stand-in for the app's native library "encrypt_string", which is not in the tree.
 * The real library holds the request-signing secret; this one holds none and returns an
 * empty string, which the stand-in server accepts (it does not check the digest).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_belvitra_app_common_util_encrypt_Encrypt_getSecret(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}
