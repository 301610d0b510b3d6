/*
 * Native.c - the JNI library "Native" (libNative.so) that the app loads with
 * System.loadLibrary("Native"). It implements the native members of the classes in
 * ...nativemethod (LoadClassData, N, Q, S, V, W, X, Y) and AK.storeDataApplication that the
 * Java code calls.
 *
 * Values are kept in the app's SharedPreferences file "native_values" (MODE_PRIVATE), reached
 * through the context handed to LoadClassData.C or AK.storeDataApplication. Getters read the
 * file anew on every call; setters write with commit(). Before any context is given, getters
 * return their defaults (Y.W/Y.H 1080x1920, W.H/W.WV 10) and setters do nothing.
 * Keys are named after the getter: "GFS" for LoadClassData.GFS/SFS, "Y.P" for Y.P/Y.S, and so on.
 *
 * Free version: LoadClassData.FO() reads the boolean key "FO" (default true). Nothing in this
 * library writes that key.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

#define PREFS "native_values"
#define LCD(name) Java_com_velmeria_autoaddlogowithsignatureonphotos_nativemethod_LoadClassData_##name
#define NM(cls, name) Java_com_velmeria_autoaddlogowithsignatureonphotos_nativemethod_##cls##_##name

static jobject g_ctx; /* global ref to the application context */
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static void set_context(JNIEnv *env, jobject ctx)
{
    if (ctx == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, ctx);
    jmethodID m = (*env)->GetMethodID(env, cls, "getApplicationContext", "()Landroid/content/Context;");
    (*env)->DeleteLocalRef(env, cls);
    jobject app = (*env)->CallObjectMethod(env, ctx, m);
    /* A context without a base context throws here; the given context is used instead. */
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        app = NULL;
    }
    jobject use = app != NULL ? app : ctx;
    pthread_mutex_lock(&g_lock);
    if (g_ctx == NULL || !(*env)->IsSameObject(env, g_ctx, use)) {
        if (g_ctx != NULL) (*env)->DeleteGlobalRef(env, g_ctx);
        g_ctx = (*env)->NewGlobalRef(env, use);
    }
    pthread_mutex_unlock(&g_lock);
    if (app != NULL) (*env)->DeleteLocalRef(env, app);
}

/* A local ref to the remembered context, or NULL. */
static jobject get_context(JNIEnv *env)
{
    pthread_mutex_lock(&g_lock);
    jobject ctx = g_ctx != NULL ? (*env)->NewLocalRef(env, g_ctx) : NULL;
    pthread_mutex_unlock(&g_lock);
    return ctx;
}

static jobject get_prefs(JNIEnv *env)
{
    jobject ctx = get_context(env);
    if (ctx == NULL) return NULL;
    jclass cls = (*env)->GetObjectClass(env, ctx);
    jmethodID m = (*env)->GetMethodID(env, cls, "getSharedPreferences",
                                      "(Ljava/lang/String;I)Landroid/content/SharedPreferences;");
    jstring name = (*env)->NewStringUTF(env, PREFS);
    jobject prefs = (*env)->CallObjectMethod(env, ctx, m, name, 0);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, ctx);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return prefs;
}

/* Getters: prefs.getX(key, def), or def while no context has been given. */
static jboolean get_bool(JNIEnv *env, const char *key, jboolean def)
{
    jobject prefs = get_prefs(env);
    if (prefs == NULL) return def;
    jclass cls = (*env)->GetObjectClass(env, prefs);
    jmethodID m = (*env)->GetMethodID(env, cls, "getBoolean", "(Ljava/lang/String;Z)Z");
    jstring k = (*env)->NewStringUTF(env, key);
    jboolean r = (*env)->CallBooleanMethod(env, prefs, m, k, def);
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, prefs);
    return r;
}

static jint get_int(JNIEnv *env, const char *key, jint def)
{
    jobject prefs = get_prefs(env);
    if (prefs == NULL) return def;
    jclass cls = (*env)->GetObjectClass(env, prefs);
    jmethodID m = (*env)->GetMethodID(env, cls, "getInt", "(Ljava/lang/String;I)I");
    jstring k = (*env)->NewStringUTF(env, key);
    jint r = (*env)->CallIntMethod(env, prefs, m, k, def);
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, prefs);
    return r;
}

/* def may be NULL (returns null when nothing is stored). */
static jstring get_string(JNIEnv *env, const char *key, const char *def)
{
    jstring d = def != NULL ? (*env)->NewStringUTF(env, def) : NULL;
    jobject prefs = get_prefs(env);
    if (prefs == NULL) return d;
    jclass cls = (*env)->GetObjectClass(env, prefs);
    jmethodID m = (*env)->GetMethodID(env, cls, "getString",
                                      "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring k = (*env)->NewStringUTF(env, key);
    jstring r = (jstring) (*env)->CallObjectMethod(env, prefs, m, k, d);
    (*env)->DeleteLocalRef(env, k);
    if (d != NULL) (*env)->DeleteLocalRef(env, d);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, prefs);
    return r;
}

/* prefs.edit().<name>(key, value).commit(); name/sig pick putBoolean, putInt or putString. */
static void put(JNIEnv *env, const char *key, const char *name, const char *sig, jvalue value)
{
    jobject prefs = get_prefs(env);
    if (prefs == NULL) return;
    jclass pcls = (*env)->GetObjectClass(env, prefs);
    jmethodID edit = (*env)->GetMethodID(env, pcls, "edit", "()Landroid/content/SharedPreferences$Editor;");
    jobject editor = (*env)->CallObjectMethod(env, prefs, edit);
    (*env)->DeleteLocalRef(env, pcls);
    (*env)->DeleteLocalRef(env, prefs);
    if (editor == NULL || (*env)->ExceptionCheck(env)) return;
    jclass ecls = (*env)->GetObjectClass(env, editor);
    jmethodID m = (*env)->GetMethodID(env, ecls, name, sig);
    jmethodID commit = (*env)->GetMethodID(env, ecls, "commit", "()Z");
    jvalue args[2];
    args[0].l = (*env)->NewStringUTF(env, key);
    args[1] = value;
    jobject same = (*env)->CallObjectMethodA(env, editor, m, args);
    (*env)->DeleteLocalRef(env, args[0].l);
    if (same != NULL) (*env)->DeleteLocalRef(env, same);
    if (!(*env)->ExceptionCheck(env)) (*env)->CallBooleanMethod(env, editor, commit);
    (*env)->DeleteLocalRef(env, ecls);
    (*env)->DeleteLocalRef(env, editor);
}

static void put_bool(JNIEnv *env, const char *key, jboolean v)
{
    jvalue x;
    x.z = v;
    put(env, key, "putBoolean", "(Ljava/lang/String;Z)Landroid/content/SharedPreferences$Editor;", x);
}

static void put_int(JNIEnv *env, const char *key, jint v)
{
    jvalue x;
    x.i = v;
    put(env, key, "putInt", "(Ljava/lang/String;I)Landroid/content/SharedPreferences$Editor;", x);
}

static void put_string(JNIEnv *env, const char *key, jstring v)
{
    jvalue x;
    x.l = v;
    put(env, key, "putString",
        "(Ljava/lang/String;Ljava/lang/String;)Landroid/content/SharedPreferences$Editor;", x);
}

/* context.getResources().getDisplayMetrics(), or NULL without a context. */
static jobject display_metrics(JNIEnv *env)
{
    jobject ctx = get_context(env);
    if (ctx == NULL) return NULL;
    jclass ccls = (*env)->GetObjectClass(env, ctx);
    jmethodID gr = (*env)->GetMethodID(env, ccls, "getResources", "()Landroid/content/res/Resources;");
    jobject res = (*env)->CallObjectMethod(env, ctx, gr);
    (*env)->DeleteLocalRef(env, ccls);
    (*env)->DeleteLocalRef(env, ctx);
    if (res == NULL || (*env)->ExceptionCheck(env)) return NULL;
    jclass rcls = (*env)->GetObjectClass(env, res);
    jmethodID gm = (*env)->GetMethodID(env, rcls, "getDisplayMetrics", "()Landroid/util/DisplayMetrics;");
    jobject dm = (*env)->CallObjectMethod(env, res, gm);
    (*env)->DeleteLocalRef(env, rcls);
    (*env)->DeleteLocalRef(env, res);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return dm;
}

static jint display_pixels(JNIEnv *env, const char *field, jint def)
{
    jobject dm = display_metrics(env);
    if (dm == NULL) return def;
    jclass cls = (*env)->GetObjectClass(env, dm);
    jint r = (*env)->GetIntField(env, dm, (*env)->GetFieldID(env, cls, field, "I"));
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, dm);
    return r;
}

/* Preview margin: 10dp in pixels. */
static jint preview_margin(JNIEnv *env)
{
    jobject dm = display_metrics(env);
    if (dm == NULL) return 10;
    jclass cls = (*env)->GetObjectClass(env, dm);
    jfloat density = (*env)->GetFloatField(env, dm, (*env)->GetFieldID(env, cls, "density", "F"));
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, dm);
    return (jint) (10 * density + 0.5f);
}

/* new Intent(ACTION_VIEW, Uri.parse(url)) with FLAG_ACTIVITY_NEW_TASK, started from ctx. */
static void start_view(JNIEnv *env, jobject ctx, const char *url)
{
    jclass ucls = (*env)->FindClass(env, "android/net/Uri");
    jmethodID parse = (*env)->GetStaticMethodID(env, ucls, "parse", "(Ljava/lang/String;)Landroid/net/Uri;");
    jstring s = (*env)->NewStringUTF(env, url);
    jobject uri = (*env)->CallStaticObjectMethod(env, ucls, parse, s);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, ucls);
    if ((*env)->ExceptionCheck(env)) return;
    jclass icls = (*env)->FindClass(env, "android/content/Intent");
    jmethodID init = (*env)->GetMethodID(env, icls, "<init>", "(Ljava/lang/String;Landroid/net/Uri;)V");
    jmethodID flags = (*env)->GetMethodID(env, icls, "addFlags", "(I)Landroid/content/Intent;");
    jstring action = (*env)->NewStringUTF(env, "android.intent.action.VIEW");
    jobject intent = (*env)->NewObject(env, icls, init, action, uri);
    (*env)->DeleteLocalRef(env, action);
    (*env)->DeleteLocalRef(env, uri);
    (*env)->DeleteLocalRef(env, icls);
    if (intent == NULL) return;
    (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, intent, flags, 0x10000000));
    jclass ccls = (*env)->GetObjectClass(env, ctx);
    jmethodID start = (*env)->GetMethodID(env, ccls, "startActivity", "(Landroid/content/Intent;)V");
    (*env)->CallVoidMethod(env, ctx, start, intent);
    (*env)->DeleteLocalRef(env, ccls);
    (*env)->DeleteLocalRef(env, intent);
}

/* ---- context ---- */

JNIEXPORT void JNICALL LCD(C)(JNIEnv *env, jclass cls, jobject context) { set_context(env, context); }

JNIEXPORT void JNICALL
Java_com_velmeria_autoaddlogowithsignatureonphotos_utilities_AK_storeDataApplication(JNIEnv *env, jobject thiz,
                                                                                    jobject context)
{
    set_context(env, context);
}

/* ---- LoadClassData ---- */

JNIEXPORT jboolean JNICALL LCD(FO)(JNIEnv *env, jclass cls) { return get_bool(env, "FO", JNI_TRUE); }

JNIEXPORT jboolean JNICALL LCD(GST)(JNIEnv *env, jclass cls) { return get_bool(env, "GST", JNI_TRUE); }

JNIEXPORT jboolean JNICALL LCD(GTST)(JNIEnv *env, jclass cls) { return get_bool(env, "GTST", JNI_TRUE); }
JNIEXPORT void JNICALL LCD(STST)(JNIEnv *env, jclass cls, jboolean v) { put_bool(env, "GTST", v); }

JNIEXPORT jboolean JNICALL LCD(GLST)(JNIEnv *env, jclass cls) { return get_bool(env, "GLST", JNI_TRUE); }
JNIEXPORT void JNICALL LCD(SLST)(JNIEnv *env, jclass cls, jboolean v) { put_bool(env, "GLST", v); }

JNIEXPORT jboolean JNICALL LCD(GFTL1)(JNIEnv *env, jclass cls) { return get_bool(env, "GFTL1", JNI_TRUE); }
JNIEXPORT void JNICALL LCD(SFTL1)(JNIEnv *env, jclass cls, jboolean v) { put_bool(env, "GFTL1", v); }

JNIEXPORT jboolean JNICALL LCD(GFTL2)(JNIEnv *env, jclass cls) { return get_bool(env, "GFTL2", JNI_FALSE); }
JNIEXPORT void JNICALL LCD(SFTL2)(JNIEnv *env, jclass cls, jboolean v) { put_bool(env, "GFTL2", v); }

JNIEXPORT jstring JNICALL LCD(GFEDTL1)(JNIEnv *env, jclass cls) { return get_string(env, "GFEDTL1", ""); }
JNIEXPORT void JNICALL LCD(SFEDTL1)(JNIEnv *env, jclass cls, jstring v) { put_string(env, "GFEDTL1", v); }

JNIEXPORT jstring JNICALL LCD(GFEDTL2)(JNIEnv *env, jclass cls) { return get_string(env, "GFEDTL2", ""); }
JNIEXPORT void JNICALL LCD(SFEDTL2)(JNIEnv *env, jclass cls, jstring v) { put_string(env, "GFEDTL2", v); }

JNIEXPORT jboolean JNICALL LCD(GEDTLS)(JNIEnv *env, jclass cls) { return get_bool(env, "GEDTLS", JNI_FALSE); }
JNIEXPORT void JNICALL LCD(SEDTLS)(JNIEnv *env, jclass cls, jboolean v) { put_bool(env, "GEDTLS", v); }

/* Index into R.array.font_size. */
JNIEXPORT jint JNICALL LCD(GFS)(JNIEnv *env, jclass cls) { return get_int(env, "GFS", 2); }
JNIEXPORT void JNICALL LCD(SFS)(JNIEnv *env, jclass cls, jint v) { put_int(env, "GFS", v); }

/* Index into FontDataBase.getFontName(); 0 is the first bundled font. */
JNIEXPORT jint JNICALL LCD(GFT)(JNIEnv *env, jclass cls) { return get_int(env, "GFT", 0); }
JNIEXPORT void JNICALL LCD(SFT)(JNIEnv *env, jclass cls, jint v) { put_int(env, "GFT", v); }

/* Logo next to the text, index into R.array.font_position (0-3). */
JNIEXPORT jint JNICALL LCD(GP)(JNIEnv *env, jclass cls) { return get_int(env, "GP", 0); }
JNIEXPORT void JNICALL LCD(SP)(JNIEnv *env, jclass cls, jint v) { put_int(env, "GP", v); }

/* Watermark position, index into R.array.watermark_position (0-6); 6 is bottom right. */
JNIEXPORT jint JNICALL LCD(GSONP)(JNIEnv *env, jclass cls) { return get_int(env, "GSONP", 6); }
JNIEXPORT void JNICALL LCD(SSONP)(JNIEnv *env, jclass cls, jint v) { put_int(env, "GSONP", v); }

/* Last picked recent logo slot. */
JNIEXPORT jint JNICALL LCD(GLP)(JNIEnv *env, jclass cls) { return get_int(env, "GLP", 0); }
JNIEXPORT void JNICALL LCD(SLP)(JNIEnv *env, jclass cls, jint v) { put_int(env, "GLP", v); }

/* Toast after stamping. */
JNIEXPORT jboolean JNICALL LCD(TN)(JNIEnv *env, jclass cls) { return get_bool(env, "TN", JNI_TRUE); }
JNIEXPORT void JNICALL LCD(NT)(JNIEnv *env, jclass cls, jboolean v) { put_bool(env, "TN", v); }

/* SD-card document tree URI (null when none) and whether its permission is held. */
JNIEXPORT jstring JNICALL LCD(GTURI)(JNIEnv *env, jclass cls) { return get_string(env, "GTURI", NULL); }
JNIEXPORT void JNICALL LCD(STURI)(JNIEnv *env, jclass cls, jstring v) { put_string(env, "GTURI", v); }

JNIEXPORT jboolean JNICALL LCD(UH)(JNIEnv *env, jclass cls) { return get_bool(env, "UH", JNI_FALSE); }
JNIEXPORT void JNICALL LCD(UV)(JNIEnv *env, jclass cls, jboolean v) { put_bool(env, "UH", v); }

/* Opened-notification flag and type. */
JNIEXPORT void JNICALL LCD(SNIS)(JNIEnv *env, jclass cls, jboolean v) { put_bool(env, "GNIS", v); }
JNIEXPORT void JNICALL LCD(SNT)(JNIEnv *env, jclass cls, jstring v) { put_string(env, "GNT", v); }

/* Stores the flag and returns it as 0 or 1. */
JNIEXPORT jint JNICALL LCD(SR)(JNIEnv *env, jclass cls, jboolean v)
{
    put_bool(env, "SR", v);
    return v ? 1 : 0;
}

/* Save mode: 1 = stamped copy as a new file, otherwise over the original. */
JNIEXPORT jint JNICALL LCD(ASA)(JNIEnv *env, jclass cls) { return get_int(env, "ASA", 0); }

/* First run: true until FTS() is called. */
JNIEXPORT jboolean JNICALL LCD(FT)(JNIEnv *env, jclass cls) { return get_bool(env, "FT", JNI_TRUE); }
JNIEXPORT void JNICALL LCD(FTS)(JNIEnv *env, jclass cls) { put_bool(env, "FT", JNI_FALSE); }

/* ---- N: notification title ---- */

JNIEXPORT void JNICALL NM(N, M)(JNIEnv *env, jclass cls, jstring v) { put_string(env, "N.M", v); }

/* ---- Q: store page of the pro app ---- */

JNIEXPORT void JNICALL NM(Q, U)(JNIEnv *env, jclass cls, jobject context)
{
    jclass bc = (*env)->FindClass(env, "com/velmeria/autoaddlogowithsignatureonphotos/BuildConfig");
    if (bc == NULL) return;
    jfieldID f = (*env)->GetStaticFieldID(env, bc, "PACKAGE_PRO", "Ljava/lang/String;");
    jstring pkg = f != NULL ? (jstring) (*env)->GetStaticObjectField(env, bc, f) : NULL;
    (*env)->DeleteLocalRef(env, bc);
    const char *p = pkg != NULL ? (*env)->GetStringUTFChars(env, pkg, NULL) : NULL;
    if (p == NULL) return;
    char market[256], web[256];
    snprintf(market, sizeof market, "market://details?id=%s", p);
    snprintf(web, sizeof web, "https://play.google.com/store/apps/details?id=%s", p);
    (*env)->ReleaseStringUTFChars(env, pkg, p);
    (*env)->DeleteLocalRef(env, pkg);

    start_view(env, context, market);
    jthrowable t = (*env)->ExceptionOccurred(env);
    if (t == NULL) return;
    (*env)->ExceptionClear(env);
    jclass anf = (*env)->FindClass(env, "android/content/ActivityNotFoundException");
    if (anf != NULL && (*env)->IsInstanceOf(env, t, anf)) {
        start_view(env, context, web);
    } else if (anf != NULL) {
        (*env)->Throw(env, t);
    }
    if (anf != NULL) (*env)->DeleteLocalRef(env, anf);
    (*env)->DeleteLocalRef(env, t);
}

/* ---- S: recent colours and selected colour slot ---- */

JNIEXPORT jint JNICALL NM(S, C0)(JNIEnv *env, jclass cls) { return get_int(env, "S.C0", (jint) 0xFFFFFFFF); }
JNIEXPORT void JNICALL NM(S, S0)(JNIEnv *env, jclass cls, jint v) { put_int(env, "S.C0", v); }
JNIEXPORT jint JNICALL NM(S, C1)(JNIEnv *env, jclass cls) { return get_int(env, "S.C1", (jint) 0xFF000000); }
JNIEXPORT void JNICALL NM(S, S1)(JNIEnv *env, jclass cls, jint v) { put_int(env, "S.C1", v); }
JNIEXPORT jint JNICALL NM(S, C2)(JNIEnv *env, jclass cls) { return get_int(env, "S.C2", (jint) 0xFFFF0000); }
JNIEXPORT void JNICALL NM(S, S2)(JNIEnv *env, jclass cls, jint v) { put_int(env, "S.C2", v); }
JNIEXPORT jint JNICALL NM(S, C3)(JNIEnv *env, jclass cls) { return get_int(env, "S.C3", (jint) 0xFFFFFF00); }
JNIEXPORT void JNICALL NM(S, S3)(JNIEnv *env, jclass cls, jint v) { put_int(env, "S.C3", v); }
JNIEXPORT jint JNICALL NM(S, C4)(JNIEnv *env, jclass cls) { return get_int(env, "S.C4", (jint) 0xFF0000FF); }
JNIEXPORT void JNICALL NM(S, S4)(JNIEnv *env, jclass cls, jint v) { put_int(env, "S.C4", v); }

/* 0-18 palette swatch, 20 the recent swatch. */
JNIEXPORT jint JNICALL NM(S, CP)(JNIEnv *env, jclass cls) { return get_int(env, "S.CP", 20); }
JNIEXPORT void JNICALL NM(S, SP)(JNIEnv *env, jclass cls, jint v) { put_int(env, "S.CP", v); }

/* ---- V: text colour and stamp alignment ---- */

JNIEXPORT jint JNICALL NM(V, A)(JNIEnv *env, jclass cls) { return get_int(env, "V.A", (jint) 0xFFFFFFFF); }
JNIEXPORT void JNICALL NM(V, Z)(JNIEnv *env, jclass cls, jint v) { put_int(env, "V.A", v); }
JNIEXPORT void JNICALL NM(V, S)(JNIEnv *env, jclass cls, jint v) { put_int(env, "V.S", v); }

/* ---- W: logo slots, preview margins, image picker ---- */

/* Chosen logo slot: file "logo" + slot in the files dir. */
JNIEXPORT jint JNICALL NM(W, P)(JNIEnv *env, jclass cls) { return get_int(env, "W.P", 0); }
JNIEXPORT void JNICALL NM(W, S)(JNIEnv *env, jclass cls, jint v) { put_int(env, "W.P", v); }

/* Last slot a picked image was written to (1-8, 0 before any). */
JNIEXPORT jint JNICALL NM(W, A)(JNIEnv *env, jclass cls) { return get_int(env, "W.A", 0); }
JNIEXPORT void JNICALL NM(W, Z)(JNIEnv *env, jclass cls, jint v) { put_int(env, "W.A", v); }

JNIEXPORT jint JNICALL NM(W, H)(JNIEnv *env, jclass cls) { return preview_margin(env); }
JNIEXPORT jint JNICALL NM(W, WV)(JNIEnv *env, jclass cls) { return preview_margin(env); }

/* p.name(args) for an ImagePicker builder method; deletes p and returns the next builder or NULL. */
static jobject chain(JNIEnv *env, jclass ip, jobject p, const char *name, const char *arg, jvalue *args)
{
    char sig[128];
    snprintf(sig, sizeof sig, "(%s)Lcom/nguyenhoanglam/imagepicker/activity/ImagePicker;", arg);
    jmethodID m = (*env)->GetMethodID(env, ip, name, sig);
    jobject next = m != NULL ? (*env)->CallObjectMethodA(env, p, m, args) : NULL;
    (*env)->DeleteLocalRef(env, p);
    return next; /* NULL when the call threw */
}

/* ImagePicker.create(activity).folderMode(true).folderTitle("Select Image").imageTitle("Tap to select")
 * .single().showCamera(false).imageDirectory("Gallery").start(103) */
JNIEXPORT void JNICALL NM(W, G)(JNIEnv *env, jclass cls, jobject activity)
{
    jclass ip = (*env)->FindClass(env, "com/nguyenhoanglam/imagepicker/activity/ImagePicker");
    if (ip == NULL) return;
    jstring folder = (*env)->NewStringUTF(env, "Select Image");
    jstring image = (*env)->NewStringUTF(env, "Tap to select");
    jstring dir = (*env)->NewStringUTF(env, "Gallery");
    jmethodID create = (*env)->GetStaticMethodID(env, ip, "create",
        "(Landroid/app/Activity;)Lcom/nguyenhoanglam/imagepicker/activity/ImagePicker;");
    jobject p = create != NULL ? (*env)->CallStaticObjectMethod(env, ip, create, activity) : NULL;
    jvalue a[1];
    a[0].z = JNI_TRUE;
    if (p != NULL) p = chain(env, ip, p, "folderMode", "Z", a);
    a[0].l = folder;
    if (p != NULL) p = chain(env, ip, p, "folderTitle", "Ljava/lang/String;", a);
    a[0].l = image;
    if (p != NULL) p = chain(env, ip, p, "imageTitle", "Ljava/lang/String;", a);
    if (p != NULL) p = chain(env, ip, p, "single", "", NULL);
    a[0].z = JNI_FALSE;
    if (p != NULL) p = chain(env, ip, p, "showCamera", "Z", a);
    a[0].l = dir;
    if (p != NULL) p = chain(env, ip, p, "imageDirectory", "Ljava/lang/String;", a);
    if (p != NULL) {
        jmethodID start = (*env)->GetMethodID(env, ip, "start", "(I)V");
        if (start != NULL) (*env)->CallVoidMethod(env, p, start, 103);
        (*env)->DeleteLocalRef(env, p);
    }
    (*env)->DeleteLocalRef(env, folder);
    (*env)->DeleteLocalRef(env, image);
    (*env)->DeleteLocalRef(env, dir);
    (*env)->DeleteLocalRef(env, ip);
}

/* ---- X: logo size ---- */

/* Logo edge as a percent of the shorter side. */
JNIEXPORT jint JNICALL NM(X, L)(JNIEnv *env, jclass cls) { return get_int(env, "X.L", 20); }
JNIEXPORT void JNICALL NM(X, P)(JNIEnv *env, jclass cls, jint v) { put_int(env, "X.L", v); }

/* ---- Y: display size, logo opacity ---- */

JNIEXPORT jint JNICALL NM(Y, W)(JNIEnv *env, jclass cls) { return display_pixels(env, "widthPixels", 1080); }
JNIEXPORT jint JNICALL NM(Y, H)(JNIEnv *env, jclass cls) { return display_pixels(env, "heightPixels", 1920); }

/* Logo opacity in percent. */
JNIEXPORT jint JNICALL NM(Y, P)(JNIEnv *env, jclass cls) { return get_int(env, "Y.P", 100); }
JNIEXPORT void JNICALL NM(Y, S)(JNIEnv *env, jclass cls, jint v) { put_int(env, "Y.P", v); }
