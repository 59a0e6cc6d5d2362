/* Stand-in for the native library RepaperStudio, the app's Qt/C++ part. It implements the native
   methods that the Java side calls, and each prints one line with every value that it received
   through Java's System.out. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define LINE_SIZE 4096

static void add(char *line, const char *text)
{
    strncat(line, " ", LINE_SIZE - strlen(line) - 1);
    strncat(line, text, LINE_SIZE - strlen(line) - 1);
}

static void addInt(char *line, int value)
{
    char text[16];
    snprintf(text, sizeof text, "%d", value);
    add(line, text);
}

static void addString(JNIEnv *env, char *line, jstring value)
{
    if (value == NULL) {
        add(line, "null");
        return;
    }
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    add(line, text);
    (*env)->ReleaseStringUTFChars(env, value, text);
}

/* System.out is looked up at each call, so output that a test captures is seen. */
static void say(JNIEnv *env, const char *line)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->FindClass(env, "java/io/PrintStream");
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_brariza_imagink_AndroidActivity_jInitialize(JNIEnv *env, jclass cls,
    jstring deviceModel, jstring deviceProduct, jstring deviceManufacturer,
    jstring deviceManufacturerCode, jstring osVersionName, jint osVersionCode, jboolean hasBLESupport)
{
    char line[LINE_SIZE] = "[RepaperStudio] jInitialize";
    addString(env, line, deviceModel);
    addString(env, line, deviceProduct);
    addString(env, line, deviceManufacturer);
    addString(env, line, deviceManufacturerCode);
    addString(env, line, osVersionName);
    addInt(line, osVersionCode);
    add(line, hasBLESupport ? "true" : "false");
    say(env, line);
}

#define LIFECYCLE_STEP(name) \
    JNIEXPORT void JNICALL Java_com_brariza_imagink_AndroidActivity_##name(JNIEnv *env, jclass cls) \
    { \
        say(env, "[RepaperStudio] " #name); \
    }

LIFECYCLE_STEP(jHandleOnResume)
LIFECYCLE_STEP(jHandleOnRestart)
LIFECYCLE_STEP(jHandleOnStop)
LIFECYCLE_STEP(jHandleOnDestroy)

JNIEXPORT void JNICALL Java_com_brariza_imagink_AndroidActivity_jHandleRequestPermissionResult(
    JNIEnv *env, jclass cls, jobjectArray permissions, jintArray grantResults)
{
    char line[LINE_SIZE] = "[RepaperStudio] jHandleRequestPermissionResult";
    jsize count = (*env)->GetArrayLength(env, permissions);
    for (jsize i = 0; i < count; i++) {
        addString(env, line, (jstring) (*env)->GetObjectArrayElement(env, permissions, i));
    }
    jsize results = (*env)->GetArrayLength(env, grantResults);
    jint *grants = (*env)->GetIntArrayElements(env, grantResults, NULL);
    for (jsize i = 0; i < results; i++) {
        addInt(line, grants[i]);
    }
    (*env)->ReleaseIntArrayElements(env, grantResults, grants, JNI_ABORT);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_brariza_imagink_AndroidActivity_jHandleOnError(JNIEnv *env, jclass cls,
    jstring source, jint errno_)
{
    char line[LINE_SIZE] = "[RepaperStudio] jHandleOnError";
    addString(env, line, source);
    addInt(line, errno_);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_brariza_imagink_AndroidActivity_jHandleMediaScannerResult(JNIEnv *env,
    jclass cls, jint requestCode, jint resultCode, jstring path, jstring mediaPath)
{
    char line[LINE_SIZE] = "[RepaperStudio] jHandleMediaScannerResult";
    addInt(line, requestCode);
    addInt(line, resultCode);
    addString(env, line, path);
    addString(env, line, mediaPath);
    say(env, line);
}
