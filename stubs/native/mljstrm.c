/* Stand-in for the native stream library mljstrm17_r: the tcpip stream only, over plain sockets,
 * for welredex.ml.syncstrm2.JNIStreamFactoryImpl and JNIStreamImpl. Other stream types and TLS (also TLS options
 * given to a tcpip stream) are refused. */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define ERR_STREAM_TYPE 1
#define ERR_OPTION      2
#define ERR_CONNECT     3
#define ERR_IO          4
#define ERR_NOT_OPEN    5
#define POLL_MS         100

typedef struct {
    int fd;
    char host[256];
    char port[16];
    long connect_timeout_ms;            /* 0: no limit of its own */
} stream_t;

static jclass streamCls, exceptionCls, timeoutCls;
static jmethodID streamCtor, exceptionCtor, timeoutCtor, isBlockingMid;
static jfieldID streamPtrFid, openFlagFid, destroyedFlagFid, handlerFid;

static void throwStream(JNIEnv *env, const char *msg, int code, int sysCode)
{
    jstring jmsg = (*env)->NewStringUTF(env, msg);
    jobject ex = (*env)->NewObject(env, exceptionCls, exceptionCtor, jmsg, code, sysCode);
    if (ex != NULL)
        (*env)->Throw(env, (jthrowable) ex);
}

static void lookupIds(JNIEnv *env)
{
    if (exceptionCls != NULL)
        return;
    exceptionCls = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "welredex/ml/syncstrm2/JNIStreamException"));
    exceptionCtor = (*env)->GetMethodID(env, exceptionCls, "<init>", "(Ljava/lang/String;II)V");
    timeoutCls = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "welredex/ml/syncstrm2/JNIStreamTimeoutException"));
    timeoutCtor = (*env)->GetMethodID(env, timeoutCls, "<init>", "()V");
    isBlockingMid = (*env)->GetMethodID(env, (*env)->FindClass(env, "welredex/ml/syncstrm2/JNIStreamCallback"), "isBlocking", "()V");
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamFactoryImpl_initIDs(JNIEnv *env, jclass cls)
{
    lookupIds(env);
    streamCls = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "welredex/ml/syncstrm2/JNIStreamImpl"));
    streamCtor = (*env)->GetMethodID(env, streamCls, "<init>", "()V");
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_initIDs(JNIEnv *env, jclass cls)
{
    lookupIds(env);
    streamPtrFid = (*env)->GetFieldID(env, cls, "streamPtr", "J");
    openFlagFid = (*env)->GetFieldID(env, cls, "openFlag", "Z");
    destroyedFlagFid = (*env)->GetFieldID(env, cls, "destroyedFlag", "Z");
    handlerFid = (*env)->GetFieldID(env, cls, "handler", "Lwelredex/ml/syncstrm2/JNIStreamCallback;");
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_appendToPath(JNIEnv *env, jclass cls, jstring path)
{
    /* the stand-in loads no plug-in libraries (TLS), so it has no search path to extend */
}

static stream_t *getStream(JNIEnv *env, jobject self)
{
    stream_t *s = (stream_t *) (intptr_t) (*env)->GetLongField(env, self, streamPtrFid);
    if (s == NULL)
        throwStream(env, "the stream has been destroyed", ERR_NOT_OPEN, 0);
    return s;
}

static stream_t *getOpenStream(JNIEnv *env, jobject self)
{
    stream_t *s = getStream(env, self);
    if (s != NULL && s->fd < 0) {
        throwStream(env, "the stream is not open", ERR_NOT_OPEN, 0);
        return NULL;
    }
    return s;
}

static long nowMs(void)
{
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

/* Waits until fd is ready for events, asking the callback handler every POLL_MS whether to go on:
 * returns 0 when ready, -1 with a Java exception pending (the handler's, a timeout or an error). */
static int waitFor(JNIEnv *env, jobject self, int fd, short events, long deadline)
{
    for (;;) {
        struct pollfd p = { fd, events, 0 };
        int n = poll(&p, 1, POLL_MS);
        if (n > 0)
            return 0;
        if (n < 0 && errno != EINTR) {
            throwStream(env, strerror(errno), ERR_IO, errno);
            return -1;
        }
        jobject handler = (*env)->GetObjectField(env, self, handlerFid);
        if (handler != NULL) {
            (*env)->CallVoidMethod(env, handler, isBlockingMid);
            (*env)->DeleteLocalRef(env, handler);
            if ((*env)->ExceptionCheck(env))
                return -1;
        }
        if (deadline != 0 && nowMs() > deadline) {
            jobject ex = (*env)->NewObject(env, timeoutCls, timeoutCtor);
            if (ex != NULL)
                (*env)->Throw(env, (jthrowable) ex);
            return -1;
        }
    }
}

/* Options that only a TLS stream takes: the stand-in has no TLS, so a tcpip stream refuses them. */
static const char *TLS_OPTIONS[] = { "fips", "trusted_certificates", "certificate_company", "certificate_unit",
    "certificate_name", "tls_read_buffer_size", "certificate", "certificate_password", NULL };

/* Reads the options host, port and network_connect_timeout (seconds) from "key=value;..." (values may be quoted);
 * returns 0, or -1 with the name of a TLS option in refused. */
static int parseOptions(const char *opts, stream_t *s, char *refused, size_t size)
{
    const char *p = opts;
    while (*p) {
        char key[64], value[256];
        size_t k = 0, v = 0;
        while (*p == ' ' || *p == ';')
            p++;
        while (*p && *p != '=' && *p != ';' && k < sizeof key - 1)
            key[k++] = *p++;
        while (k > 0 && key[k - 1] == ' ')
            k--;
        key[k] = 0;
        if (*p == '=')
            p++;
        while (*p == ' ')
            p++;
        if (*p == '\'' || *p == '"') {
            char quote = *p++;
            while (*p && *p != quote && v < sizeof value - 1)
                value[v++] = *p++;
            if (*p == quote)
                p++;
        }
        while (*p && *p != ';' && v < sizeof value - 1)
            value[v++] = *p++;
        while (v > 0 && value[v - 1] == ' ')
            v--;
        value[v] = 0;
        if (strcmp(key, "host") == 0)
            snprintf(s->host, sizeof s->host, "%s", value);
        else if (strcmp(key, "port") == 0)
            snprintf(s->port, sizeof s->port, "%s", value);
        else if (strcmp(key, "network_connect_timeout") == 0)
            s->connect_timeout_ms = atol(value) * 1000L;
        for (const char **tls = TLS_OPTIONS; *tls != NULL; tls++)
            if (strcmp(key, *tls) == 0) {
                snprintf(refused, size, "%s", key);
                return -1;
            }
    }
    return 0;
}

JNIEXPORT jobject JNICALL Java_welredex_ml_syncstrm2_JNIStreamFactoryImpl_nativeCreateStream(JNIEnv *env, jobject self, jstring jid, jstring jopts)
{
    const char *id = (*env)->GetStringUTFChars(env, jid, NULL);
    int tcpip = strcmp(id, "tcpip") == 0;
    if (!tcpip) {
        char msg[128];
        snprintf(msg, sizeof msg, "stream type '%s' is not supported (tcpip only)", id);
        (*env)->ReleaseStringUTFChars(env, jid, id);
        throwStream(env, msg, ERR_STREAM_TYPE, 0);
        return NULL;
    }
    (*env)->ReleaseStringUTFChars(env, jid, id);

    stream_t *s = calloc(1, sizeof *s);
    s->fd = -1;
    snprintf(s->host, sizeof s->host, "localhost");
    const char *opts = (*env)->GetStringUTFChars(env, jopts, NULL);
    char refused[64];
    int rc = parseOptions(opts, s, refused, sizeof refused);
    (*env)->ReleaseStringUTFChars(env, jopts, opts);
    if (rc < 0) {
        char msg[128];
        snprintf(msg, sizeof msg, "option '%s' needs TLS, which is not supported (tcpip only)", refused);
        free(s);
        throwStream(env, msg, ERR_OPTION, 0);
        return NULL;
    }

    jobject stream = (*env)->NewObject(env, streamCls, streamCtor);
    if (stream == NULL) {
        free(s);
        return NULL;
    }
    (*env)->SetLongField(env, stream, streamPtrFid, (jlong) (intptr_t) s);
    return stream;
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamFactoryImpl_nativeDestroyStream(JNIEnv *env, jobject self, jobject stream)
{
    stream_t *s = (stream_t *) (intptr_t) (*env)->GetLongField(env, stream, streamPtrFid);
    if (s == NULL)
        return;
    if (s->fd >= 0)
        close(s->fd);
    free(s);
    (*env)->SetLongField(env, stream, streamPtrFid, 0);
    (*env)->SetBooleanField(env, stream, openFlagFid, JNI_FALSE);
    (*env)->SetBooleanField(env, stream, destroyedFlagFid, JNI_TRUE);
}

JNIEXPORT jboolean JNICALL Java_welredex_ml_syncstrm2_JNIStreamFactoryImpl_nativeIsTlsRsaFipsAvailable(JNIEnv *env, jobject self)
{
    return JNI_FALSE;           /* no TLS plug-in in the stand-in */
}

JNIEXPORT jboolean JNICALL Java_welredex_ml_syncstrm2_JNIStreamFactoryImpl_nativeIsTlsEccAvailable(JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_openConnection(JNIEnv *env, jobject self)
{
    stream_t *s = getStream(env, self);
    if (s == NULL)
        return;
    if (s->fd >= 0)
        return;
    if (s->port[0] == 0) {
        throwStream(env, "no port given for the tcpip stream", ERR_OPTION, 0);
        return;
    }
    /* a host in InetAddress's "name/literal" form (JNISocketImpl passes it) connects to the literal */
    const char *host = strchr(s->host, '/') != NULL ? strchr(s->host, '/') + 1 : s->host;
    struct addrinfo hints = { 0 }, *res;
    hints.ai_socktype = SOCK_STREAM;
    int rc = getaddrinfo(host, s->port, &hints, &res);
    if (rc != 0) {
        char msg[384];
        snprintf(msg, sizeof msg, "cannot resolve %s: %s", host, gai_strerror(rc));
        throwStream(env, msg, ERR_CONNECT, rc);
        return;
    }
    long deadline = s->connect_timeout_ms ? nowMs() + s->connect_timeout_ms : 0;
    int err = 0;
    for (struct addrinfo *a = res; a != NULL; a = a->ai_next) {
        int fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd < 0) {
            err = errno;
            continue;
        }
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
        if (connect(fd, a->ai_addr, a->ai_addrlen) == 0 || errno == EINPROGRESS) {
            socklen_t len = sizeof err;
            if (waitFor(env, self, fd, POLLOUT, deadline) < 0) {
                close(fd);
                freeaddrinfo(res);
                return;
            }
            getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
            if (err == 0) {
                s->fd = fd;
                break;
            }
        } else {
            err = errno;
        }
        close(fd);
    }
    freeaddrinfo(res);
    if (s->fd < 0) {
        char msg[512];
        snprintf(msg, sizeof msg, "cannot connect to %s:%s: %s", s->host, s->port, strerror(err));
        throwStream(env, msg, ERR_CONNECT, err);
        return;
    }
    (*env)->SetBooleanField(env, self, openFlagFid, JNI_TRUE);
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_closeConnection(JNIEnv *env, jobject self)
{
    stream_t *s = getStream(env, self);
    if (s == NULL || s->fd < 0)
        return;
    shutdown(s->fd, SHUT_RDWR);
    close(s->fd);
    s->fd = -1;
    (*env)->SetBooleanField(env, self, openFlagFid, JNI_FALSE);
}

static void sendAll(JNIEnv *env, jobject self, jbyteArray data)
{
    stream_t *s = getOpenStream(env, self);
    if (s == NULL)
        return;
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *buf = malloc(len > 0 ? len : 1);
    (*env)->GetByteArrayRegion(env, data, 0, len, buf);
    for (jsize done = 0; done < len; ) {
        ssize_t n = send(s->fd, buf + done, len - done, MSG_NOSIGNAL);
        if (n >= 0) {
            done += n;
        } else if (errno == EAGAIN || errno == EWOULDBLOCK) {
            if (waitFor(env, self, s->fd, POLLOUT, 0) < 0)
                break;
        } else if (errno != EINTR) {
            throwStream(env, strerror(errno), ERR_IO, errno);
            break;
        }
    }
    free(buf);
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_write(JNIEnv *env, jobject self, jbyteArray data)
{
    sendAll(env, self, data);
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_writeImmediate(JNIEnv *env, jobject self, jbyteArray data)
{
    sendAll(env, self, data);
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_flush(JNIEnv *env, jobject self)
{
    getOpenStream(env, self);  /* writes go straight to the socket: nothing is held back here */
}

/* Reads at least one byte (all of buff when fill is set); returns the count, -1 at the end of the stream. */
static jint receive(JNIEnv *env, jobject self, jbyteArray buff, int fill)
{
    stream_t *s = getOpenStream(env, self);
    if (s == NULL)
        return -1;
    jsize len = (*env)->GetArrayLength(env, buff);
    jbyte *buf = malloc(len > 0 ? len : 1);
    jsize done = 0;
    while (done < len && (done == 0 || fill)) {
        ssize_t n = recv(s->fd, buf + done, len - done, 0);
        if (n > 0) {
            done += n;
        } else if (n == 0) {
            break;
        } else if (errno == EAGAIN || errno == EWOULDBLOCK) {
            if (waitFor(env, self, s->fd, POLLIN, 0) < 0)
                break;
        } else if (errno != EINTR) {
            throwStream(env, strerror(errno), ERR_IO, errno);
            break;
        }
    }
    if (!(*env)->ExceptionCheck(env))
        (*env)->SetByteArrayRegion(env, buff, 0, done, buf);
    free(buf);
    return done == 0 && len > 0 ? -1 : done;
}

JNIEXPORT jint JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_read(JNIEnv *env, jobject self, jbyteArray buff)
{
    return receive(env, self, buff, 1);
}

JNIEXPORT jint JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_readImmediate(JNIEnv *env, jobject self, jbyteArray buff)
{
    return receive(env, self, buff, 0);
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_setCallbackHandler(JNIEnv *env, jobject self, jobject handler)
{
    (*env)->SetObjectField(env, self, handlerFid, handler);
}

JNIEXPORT void JNICALL Java_welredex_ml_syncstrm2_JNIStreamImpl_setOption(JNIEnv *env, jobject self, jint type, jbyteArray value)
{
    /* 3 is ENABLE_ENCRYPTION_OPT: turning it off is what a plain tcpip stream already does */
    jbyte on = 1;
    if (type == 3 && value != NULL && (*env)->GetArrayLength(env, value) > 0)
        (*env)->GetByteArrayRegion(env, value, 0, 1, &on);
    if (type == 3 && on == 0)
        return;
    char msg[96];
    snprintf(msg, sizeof msg, "option %d is not available on a tcpip stream (no TLS)", (int) type);
    throwStream(env, msg, ERR_OPTION, 0);
}
