/*
 * Stand-in for the older (HS) platform's native P2P library, libqv-compat-hs (outside code that
 * no registry serves), which com.taltalia.compaths.JniApi loads. app/pom.xml builds it with the
 * machine's gcc (x86 or Arm alike) and puts it on java.library.path for the tests. Each JNI entry
 * point of JniApi hands its call on to the Java class standin.hs.CompatHsP2P, which answers from
 * the simulated cameras. That class is loaded through JniApi's own class loader, so that it sees
 * the same static state as the app that called (also inside Robolectric's sandbox).
 */
#include <jni.h>

static jclass library(JNIEnv *env, jclass caller) {
    jclass type = (*env)->GetObjectClass(env, caller);
    jmethodID getClassLoader = (*env)->GetMethodID(env, type, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject loader = (*env)->CallObjectMethod(env, caller, getClassLoader);
    if ((*env)->ExceptionCheck(env) || loader == NULL) {
        return NULL;
    }
    jclass loaderType = (*env)->GetObjectClass(env, loader);
    jmethodID loadClass = (*env)->GetMethodID(env, loaderType, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    jstring name = (*env)->NewStringUTF(env, "standin.hs.CompatHsP2P");
    jclass found = (jclass) (*env)->CallObjectMethod(env, loader, loadClass, name);
    return (*env)->ExceptionCheck(env) ? NULL : found;
}

/* The static method of standin.hs.CompatHsP2P with the same name and signature, or NULL. */
static jmethodID method(JNIEnv *env, jclass lib, const char *name, const char *signature) {
    return lib == NULL ? NULL : (*env)->GetStaticMethodID(env, lib, name, signature);
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_compaths_JniApi_encryptMD5ToString8(JNIEnv *env, jclass caller, jstring input) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "encryptMD5ToString8", "(Ljava/lang/String;)Ljava/lang/String;");
    return m == NULL ? NULL : (jstring) (*env)->CallStaticObjectMethod(env, lib, m, input);
}

JNIEXPORT jlong JNICALL
Java_com_taltalia_compaths_JniApi_initP2P(JNIEnv *env, jclass caller, jstring aXML, jint lLogLevel,
                                          jstring strLogDir, jstring strLogFile) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "initP2P", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)J");
    return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, lib, m, aXML, lLogLevel, strLogDir, strLogFile);
}

JNIEXPORT jint JNICALL
Java_com_taltalia_compaths_JniApi_unInitP2P(JNIEnv *env, jclass caller, jlong handle) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "unInitP2P", "(J)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, lib, m, handle);
}

JNIEXPORT jint JNICALL
Java_com_taltalia_compaths_JniApi_getConnectStatus(JNIEnv *env, jclass caller, jlong handle) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "getConnectStatus", "(J)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, lib, m, handle);
}

JNIEXPORT jint JNICALL
Java_com_taltalia_compaths_JniApi_getDeviceState(JNIEnv *env, jclass caller, jlong handle, jstring p2pDid) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "getDeviceState", "(JLjava/lang/String;)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, lib, m, handle, p2pDid);
}

JNIEXPORT jint JNICALL
Java_com_taltalia_compaths_JniApi_addDeviceStatusQuery(JNIEnv *env, jclass caller, jlong handle, jstring p2pDid) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "addDeviceStatusQuery", "(JLjava/lang/String;)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, lib, m, handle, p2pDid);
}

JNIEXPORT jint JNICALL
Java_com_taltalia_compaths_JniApi_startDeviceStatusQuery(JNIEnv *env, jclass caller, jlong handle, jint nInterval) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "startDeviceStatusQuery", "(JI)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, lib, m, handle, nInterval);
}

JNIEXPORT jint JNICALL
Java_com_taltalia_compaths_JniApi_addPort(JNIEnv *env, jclass caller, jlong handle, jstring bindIP, jint basePort) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "addPort", "(JLjava/lang/String;I)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, lib, m, handle, bindIP, basePort);
}

JNIEXPORT jint JNICALL
Java_com_taltalia_compaths_JniApi_deletePort(JNIEnv *env, jclass caller, jlong handle, jint rtspServerPort) {
    jclass lib = library(env, caller);
    jmethodID m = method(env, lib, "deletePort", "(JI)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, lib, m, handle, rtspServerPort);
}
