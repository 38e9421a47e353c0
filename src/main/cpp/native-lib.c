/*
 * native-lib: the JNI side of com.syrerix.mmtv.Global. Each native method returns the URL of one
 * panel endpoint:
 *
 *   {panel}/{path}?code=..&mac=..&sn=..&model=..&hash=..[&id=N]
 *
 * {panel} is the system property mmtv.panel (default http://localhost:8080, trailing slashes
 * dropped). The values are Global's static String fields (null counts as empty), percent-encoded
 * as UTF-8 with only A-Z a-z 0-9 - _ . ~ left as they are. getLogin with an empty code returns
 * the restore URL. On a pending Java exception or a failed allocation the methods return NULL.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_PANEL "http://localhost:8080"

typedef struct { char *p; size_t n, cap; } buf;

/* Appends k bytes and keeps the buffer NUL-terminated; 0 when out of memory. */
static int put(buf *b, const char *s, size_t k)
{
    if (b->n + k + 1 > b->cap) {
        size_t cap = (b->n + k + 1) * 2;
        char *p = realloc(b->p, cap);
        if (!p)
            return 0;
        b->p = p;
        b->cap = cap;
    }
    memcpy(b->p + b->n, s, k);
    b->n += k;
    b->p[b->n] = '\0';
    return 1;
}

#define PUTS(b, s) put(b, s, strlen(s))

/* Appends one byte, as %XX unless it is unreserved (RFC 3986). */
static int put_byte(buf *b, unsigned char c)
{
    static const char hex[] = "0123456789ABCDEF";
    char e[3] = { '%', hex[c >> 4], hex[c & 15] };
    if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
            || c == '-' || c == '_' || c == '.' || c == '~')
        return put(b, (const char *) &c, 1);
    return put(b, e, 3);
}

/* Appends s percent-encoded as standard UTF-8. JNI's own UTF is modified UTF-8, so the UTF-16
 * units are converted here; a lone surrogate becomes '?', as in String.getBytes(UTF_8). */
static int put_encoded(JNIEnv *env, buf *b, jstring s)
{
    static const unsigned char lead[] = { 0, 0, 0xC0, 0xE0, 0xF0 };
    jsize n = (*env)->GetStringLength(env, s), i;
    const jchar *u = (*env)->GetStringChars(env, s, NULL);
    int ok = u != NULL;
    for (i = 0; ok && i < n; i++) {
        unsigned long cp = u[i];
        unsigned char o[4];
        int len, k;
        if (cp >= 0xD800 && cp <= 0xDBFF && i + 1 < n && u[i + 1] >= 0xDC00 && u[i + 1] <= 0xDFFF)
            cp = 0x10000 + ((cp - 0xD800) << 10) + (u[++i] - 0xDC00);
        else if (cp >= 0xD800 && cp <= 0xDFFF)
            cp = '?';
        len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
        for (k = len - 1; k > 0; k--, cp >>= 6)
            o[k] = 0x80 | (cp & 0x3F);
        o[0] = lead[len] | cp;
        for (k = 0; ok && k < len; k++)
            ok = put_byte(b, o[k]);
    }
    if (u)
        (*env)->ReleaseStringChars(env, s, u);
    return ok;
}

/* Appends "name=value" for Global's static String field name; *empty says whether it was empty. */
static int put_field(JNIEnv *env, jclass cls, buf *b, const char *name, int *empty)
{
    jfieldID f = (*env)->GetStaticFieldID(env, cls, name, "Ljava/lang/String;");
    jstring s;
    if (!f)
        return 0;
    s = (*env)->GetStaticObjectField(env, cls, f);
    *empty = !s || (*env)->GetStringLength(env, s) == 0;
    return PUTS(b, name) && PUTS(b, "=") && (!s || put_encoded(env, b, s));
}

/* Appends System.getProperty("mmtv.panel", DEFAULT_PANEL) without trailing slashes. */
static int put_panel(JNIEnv *env, buf *b)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = sys ? (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;") : NULL;
    jstring key, def, v;
    const char *c;
    size_t n;
    int ok;
    if (!get || !(key = (*env)->NewStringUTF(env, "mmtv.panel"))
            || !(def = (*env)->NewStringUTF(env, DEFAULT_PANEL)))
        return 0;
    v = (*env)->CallStaticObjectMethod(env, sys, get, key, def);
    if ((*env)->ExceptionCheck(env))
        return 0;
    if (!v)
        return PUTS(b, DEFAULT_PANEL);
    if (!(c = (*env)->GetStringUTFChars(env, v, NULL)))
        return 0;
    for (n = strlen(c); n > 0 && c[n - 1] == '/'; n--)
        ;
    ok = put(b, c, n);
    (*env)->ReleaseStringUTFChars(env, v, c);
    return ok;
}

/* The one URL builder behind all the native methods. */
static jstring build(JNIEnv *env, jclass cls, const char *path, int with_id, jint id)
{
    static const char *const names[] = { "code", "mac", "sn", "model", "hash" };
    buf query = { 0 }, url = { 0 };
    jstring r = NULL;
    int ok = 1, empty = 1, code_empty = 1, i;
    char num[24];
    for (i = 0; ok && i < 5; i++) {
        ok = PUTS(&query, i ? "&" : "?") && put_field(env, cls, &query, names[i], &empty);
        if (i == 0)
            code_empty = empty;
    }
    if (ok && with_id) {
        snprintf(num, sizeof num, "&id=%ld", (long) id);
        ok = PUTS(&query, num);
    }
    if (code_empty && strcmp(path, "login") == 0)
        path = "restore"; /* no code yet: ask for the subscription linked to this device */
    if (ok && put_panel(env, &url) && PUTS(&url, "/") && PUTS(&url, path) && put(&url, query.p, query.n))
        r = (*env)->NewStringUTF(env, url.p);
    free(query.p);
    free(url.p);
    return r;
}

#define NATIVE(name) JNIEXPORT jstring JNICALL Java_com_syrerix_mmtv_Global_##name
#define URL(name, path) \
    NATIVE(name)(JNIEnv *env, jclass cls) { return build(env, cls, path, 0, 0); }
#define URL_ID(name, path) \
    NATIVE(name)(JNIEnv *env, jclass cls, jint id) { return build(env, cls, path, 1, id); }

URL(getLogin, "login")
URL(getRestore, "restore")
URL(getUpdate, "update")

URL(getLiveCategories, "categories/live")
URL(getMovieCategories, "categories/movies")
URL(getSerieCategories, "categories/series")
URL(getShahidCategories, "categories/shahid")
URL(getMatchCategories, "categories/match")
URL(getNowCategories, "categories/now")
URL(getQuranCategories, "categories/quran")

URL_ID(getLiveStreams, "live/streams")
URL_ID(getLiveCatEpg, "live/epg/category")
URL_ID(getLiveStreamEpg, "live/epg/stream")
URL_ID(getMovieStreams, "movies")
URL_ID(getSeries, "series")
URL_ID(getMovieDetails, "movies/details")
URL_ID(getSerieDetails, "series/details")
URL_ID(getSerieEpisodes, "series/episodes")
URL_ID(getMovieLink, "play/movie")
URL_ID(getEpisodeLink, "play/episode")
URL_ID(getLiveLink, "play/live")
