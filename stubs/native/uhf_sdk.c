/*
 * Stand-in for the native uhf_sdk library, the driver of a UHF RFID reader that these machines
 * lack. It answers every native method of com.daltavel.linkage.Linkage: each set stores and its get
 * gives the value back; the tags in the reader's field are what the user gives in the text file
 * named by the environment variable UHF_FIELD, one tag a line, "EPC RSSI TID" (EPC and TID in hex,
 * RSSI in dBm), read when an inventory starts (or at the first tag access).
 *
 * Tag memory: bank 0 reserved (kill password, access password; zeros), bank 1 EPC (CRC, PC, EPC),
 * bank 2 TID, bank 3 user (64 zero bytes). Writes stay in memory until the field is read again.
 *
 * Connect modes (setRFConnectMode): 0 serial, 1 Bluetooth. Over Bluetooth the commands go out as
 * text lines through Bluetooth_CallBack ("INIT", "INVENTORY <trigger>", "STOP"), and the remote
 * reader's answers come in through pushRemoteRFIDData as lines "TAG <EPC> <RSSI> <TID>".
 *
 * Error codes: 0 done, -1 reader not in that state, -2 bad argument, -3 no tag, -4 access denied.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define OK 0
#define ERR_STATE -1
#define ERR_ARG -2
#define ERR_NO_TAG -3
#define ERR_ACCESS -4

#define MODE_BLUETOOTH 1
#define MAX_TAGS 64
#define BANK_SIZE 80
#define ANT_PORTS 4
#define MEM_PERM_SECURED 2
#define MEM_PERM_NEVER 3
#define PERM_NO_CHANGE 4

#define VERSION "UHF-SDK-STUB 1.0"
#define SERIAL "UHFSTUB-0001"

struct tag {
    unsigned char mem[4][BANK_SIZE];
    int len[4];
    int perm[4];
    int rssi;
    int killed;
};

static struct {
    int connectMode, moduleType, serialOpen, inited, powered, engTest;
    int frequency, linkProfile, region, antennaPower;
    int query[7];
    int inventoryParams[4], tagGroup[3], fixedQ[4], dynQ[6];
    int select[7], postMatch[7];
    unsigned char selectMask[64], postMatchMask[64];
    int powerLevel[ANT_PORTS], antState[ANT_PORTS], antPort[ANT_PORTS][4];
    int psam, psamCla, sm7Auth, sm7Reg[256];
    unsigned char packet[BANK_SIZE];
    int packetLen;
    int updating, firmwareLen;
    struct tag tags[MAX_TAGS];
    int tagCount, fieldRead;
} rd;

static const char *INVENTORY_PARAMS[] = {"session", "target", "qValue", "scanTime", NULL};
static const char *TAG_GROUP[] = {"selected", "session", "target", NULL};
static const char *FIXED_Q[] = {"qValue", "retryCount", "toggleTarget", "repeatUntilNoTags", NULL};
static const char *DYN_Q[] = {"startQValue", "minQValue", "maxQValue", "retryCount", "toggleTarget",
                              "thresholdMultiplier", NULL};
static const char *SELECT[] = {"bank", "status", "offset", "length", "session", "jq", "action", NULL};
static const char *ANTENNA[] = {"iLentryMeta", "tgeHopMeta", "coeIntent", "ouent", NULL};

/* ---- Java object helpers ---- */

static void setInt(JNIEnv *env, jobject o, const char *name, int v) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I");
    (*env)->SetIntField(env, o, f, v);
}

static int getInt(JNIEnv *env, jobject o, const char *name) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I");
    return (*env)->GetIntField(env, o, f);
}

static jbyteArray bytes(JNIEnv *env, const unsigned char *b, int n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) b);
    return a;
}

static void setBytes(JNIEnv *env, jobject o, const char *name, const unsigned char *b, int n) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "[B");
    (*env)->SetObjectField(env, o, f, bytes(env, b, n));
}

/* Copies up to max bytes of a Java array into dst; returns how many, or -1 for null. */
static int copyIn(JNIEnv *env, jbyteArray a, unsigned char *dst, int max) {
    if (a == NULL) return -1;
    int n = (*env)->GetArrayLength(env, a);
    if (n > max) n = max;
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) dst);
    return n;
}

static int storeFields(JNIEnv *env, jobject o, const char **names, int *dst) {
    if (o == NULL) return ERR_ARG;
    for (int i = 0; names[i]; i++) dst[i] = getInt(env, o, names[i]);
    return OK;
}

static int loadFields(JNIEnv *env, jobject o, const char **names, const int *src) {
    if (o == NULL) return ERR_ARG;
    for (int i = 0; names[i]; i++) setInt(env, o, names[i], src[i]);
    return OK;
}

static int setValue(JNIEnv *env, jobject holder, int v) {
    if (holder == NULL) return ERR_ARG;
    setInt(env, holder, "value", v);
    return OK;
}

static jobject newObject(JNIEnv *env, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

static void callBack(JNIEnv *env, jobject thiz, const char *method, const char *sig, jobject arg) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), method, sig);
    (*env)->CallVoidMethod(env, thiz, m, arg);
}

static void sendBluetooth(JNIEnv *env, jobject thiz, const char *line) {
    callBack(env, thiz, "Bluetooth_CallBack", "([B)V", bytes(env, (const unsigned char *) line, strlen(line)));
}

/* ---- the field ---- */

static int hexToBytes(const char *hex, unsigned char *out, int max) {
    int n = 0;
    for (; hex[0] && hex[1] && n < max; hex += 2) {
        unsigned int b;
        if (sscanf(hex, "%2x", &b) != 1) break;
        out[n++] = (unsigned char) b;
    }
    return n;
}

static void makeTag(struct tag *t, const char *epc, int rssi, const char *tid) {
    memset(t, 0, sizeof(*t));
    t->len[0] = 8;
    t->len[1] = 4 + hexToBytes(epc, t->mem[1] + 4, BANK_SIZE - 4);
    int words = (t->len[1] - 4) / 2;
    t->mem[1][2] = (unsigned char) (words << 3); /* PC: EPC length in words */
    t->len[2] = hexToBytes(tid, t->mem[2], BANK_SIZE);
    t->len[3] = 64;
    t->rssi = rssi;
}

static void readField(void) {
    rd.tagCount = 0;
    rd.fieldRead = 1;
    const char *path = getenv("UHF_FIELD");
    FILE *f = path ? fopen(path, "r") : NULL;
    if (!f) return;
    char line[512], epc[200], tid[200];
    int rssi;
    while (rd.tagCount < MAX_TAGS && fgets(line, sizeof line, f)) {
        tid[0] = 0;
        if (sscanf(line, "%199s %d %199s", epc, &rssi, tid) >= 2) {
            makeTag(&rd.tags[rd.tagCount++], epc, rssi, tid);
        }
    }
    fclose(f);
}

static int ready(void) {
    return rd.inited && (rd.powered || rd.connectMode == MODE_BLUETOOTH);
}

static void reportTag(JNIEnv *env, jobject thiz, const struct tag *t) {
    jobject data = newObject(env, "com/daltavel/structures/InventoryData");
    setBytes(env, data, "epc", t->mem[1] + 4, t->len[1] - 4);
    setInt(env, data, "rssi", t->rssi);
    setBytes(env, data, "tid", t->mem[2], t->len[2]);
    callBack(env, thiz, "inventoryCallBack", "(Lcom/daltavel/structures/InventoryData;)V", data);
}

/* The tag that a memory access talks to: the first live one in the field. */
static struct tag *accessedTag(void) {
    if (!rd.fieldRead) readField();
    for (int i = 0; i < rd.tagCount; i++) {
        if (!rd.tags[i].killed) return &rd.tags[i];
    }
    return NULL;
}

static int passwordMatches(struct tag *t, const unsigned char *pw, int pwLen) {
    unsigned char given[4] = {0};
    if (pwLen > 0) memcpy(given, pw, pwLen < 4 ? pwLen : 4);
    return memcmp(t->mem[0] + 4, given, 4) == 0;
}

/* Whether the bank's lock refuses this access: never, or secured and the password is wrong. */
static int locked(struct tag *t, int bank, int checkPw, const unsigned char *pw, int pwLen) {
    return t->perm[bank] == MEM_PERM_NEVER
           || (checkPw && t->perm[bank] == MEM_PERM_SECURED && !passwordMatches(t, pw, pwLen));
}

static void reportRW(JNIEnv *env, jobject thiz, int op, int bank, int ptr, int len,
                     const unsigned char *data, int dataLen, int err) {
    jobject rw = newObject(env, "com/daltavel/structures/RW_Params");
    setInt(env, rw, "operation", op);
    setInt(env, rw, "memBank", bank);
    setInt(env, rw, "offset", ptr);
    setInt(env, rw, "length", len);
    setInt(env, rw, "errorCode", err);
    if (data) setBytes(env, rw, "data", data, dataLen);
    callBack(env, thiz, "RW_CallBack", "(Lcom/daltavel/structures/RW_Params;)V", rw);
}

static int readTag(JNIEnv *env, jobject thiz, int bank, int ptr, int len, jbyteArray pw, int checkPw) {
    unsigned char given[4];
    int pwLen = copyIn(env, pw, given, 4);
    struct tag *t = accessedTag();
    int err = OK;
    if (!ready()) err = ERR_STATE;
    else if (bank < 0 || bank > 3 || ptr < 0 || len <= 0) err = ERR_ARG;
    else if (!t) err = ERR_NO_TAG;
    else if (ptr + len > t->len[bank]) err = ERR_ARG;
    else if (bank == 0 && locked(t, 0, checkPw, given, pwLen)) err = ERR_ACCESS;
    if (err == OK) {
        memcpy(rd.packet, t->mem[bank] + ptr, len);
        rd.packetLen = len;
    }
    reportRW(env, thiz, 0, bank, ptr, len, err == OK ? t->mem[bank] + ptr : NULL, len, err);
    return err;
}

static int writeTag(JNIEnv *env, jobject thiz, int bank, int ptr, int len, jbyteArray data, jbyteArray pw,
                    int checkPw) {
    unsigned char given[4], buf[BANK_SIZE];
    int pwLen = copyIn(env, pw, given, 4);
    int dataLen = copyIn(env, data, buf, BANK_SIZE);
    struct tag *t = accessedTag();
    int err = OK;
    if (!ready()) err = ERR_STATE;
    else if (bank < 0 || bank > 3 || ptr < 0 || len <= 0 || dataLen < len || ptr + len > BANK_SIZE) err = ERR_ARG;
    else if (!t) err = ERR_NO_TAG;
    else if (locked(t, bank, checkPw, given, pwLen)) err = ERR_ACCESS;
    if (err == OK) {
        memcpy(t->mem[bank] + ptr, buf, len);
        if (ptr + len > t->len[bank]) t->len[bank] = ptr + len;
    }
    reportRW(env, thiz, 1, bank, ptr, len, dataLen > 0 ? buf : NULL, dataLen > 0 ? dataLen : 0, err);
    return err;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_daltavel_linkage_Linkage_##name

/* ---- connection and lifecycle ---- */

FN(jint, open_1serial)(JNIEnv *env, jobject thiz, jstring port) {
    if (port == NULL || (*env)->GetStringUTFLength(env, port) == 0) return ERR_ARG;
    rd.serialOpen = 1;
    return OK;
}

FN(jint, close_1serial)(JNIEnv *env, jobject thiz) {
    if (!rd.serialOpen) return ERR_STATE;
    rd.serialOpen = 0;
    rd.inited = 0;
    return OK;
}

FN(void, setRFConnectMode)(JNIEnv *env, jobject thiz, jint mode) { rd.connectMode = mode; }

FN(void, setRFModuleType)(JNIEnv *env, jobject thiz, jint type) { rd.moduleType = type; }

FN(jint, initRFID)(JNIEnv *env, jobject thiz) {
    if (rd.connectMode == MODE_BLUETOOTH) {
        sendBluetooth(env, thiz, "INIT\n");
    } else if (!rd.serialOpen) {
        return ERR_STATE;
    }
    rd.inited = 1;
    rd.powered = 1;
    return OK;
}

FN(void, deinitRFID)(JNIEnv *env, jobject thiz) {
    rd.inited = 0;
    rd.powered = 0;
}

FN(void, powerOnRFModule)(JNIEnv *env, jobject thiz) { rd.powered = 1; }

FN(void, powerOffRFModule)(JNIEnv *env, jobject thiz) { rd.powered = 0; }

FN(jint, enableEngTest)(JNIEnv *env, jobject thiz, jint flag) {
    if (flag != 0 && flag != 1) return ERR_ARG;
    rd.engTest = flag;
    return OK;
}

/* ---- inventory, Bluetooth ---- */

FN(void, startInventory)(JNIEnv *env, jobject thiz, jint triggerMode) {
    if (!ready()) return;
    if (rd.connectMode == MODE_BLUETOOTH) {
        char cmd[32];
        snprintf(cmd, sizeof cmd, "INVENTORY %d\n", triggerMode);
        sendBluetooth(env, thiz, cmd);
        return;
    }
    readField();
    for (int i = 0; i < rd.tagCount; i++) {
        if (!rd.tags[i].killed) reportTag(env, thiz, &rd.tags[i]);
    }
}

FN(void, stopInventory)(JNIEnv *env, jobject thiz) {
    if (rd.connectMode == MODE_BLUETOOTH && rd.inited) sendBluetooth(env, thiz, "STOP\n");
}

FN(void, pushRemoteRFIDData)(JNIEnv *env, jobject thiz, jbyteArray data) {
    if (data == NULL) return;
    int n = (*env)->GetArrayLength(env, data);
    char *text = calloc(n + 1, 1);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) text);
    char *save = NULL;
    for (char *line = strtok_r(text, "\r\n", &save); line; line = strtok_r(NULL, "\r\n", &save)) {
        char epc[200], tid[200] = "";
        int rssi;
        if (sscanf(line, "TAG %199s %d %199s", epc, &rssi, tid) >= 2) {
            struct tag t;
            makeTag(&t, epc, rssi, tid);
            reportTag(env, thiz, &t);
        }
    }
    free(text);
}

/* ---- tag memory, lock, kill ---- */

FN(jint, Radio_1ReadTag)(JNIEnv *env, jobject thiz, jint bank, jint ptr, jint len, jbyteArray pw) {
    return readTag(env, thiz, bank, ptr, len, pw, 1);
}

FN(jint, Radio_1WriteTag)(JNIEnv *env, jobject thiz, jint bank, jint ptr, jint len, jbyteArray data,
                          jbyteArray pw) {
    return writeTag(env, thiz, bank, ptr, len, data, pw, 1);
}

FN(jint, Radio_1LockTag)(JNIEnv *env, jobject thiz, jbyteArray pw, jint bank, jint lockPriv, jint klbActMask,
                         jint accessLockMask, jint rfu) {
    unsigned char given[4];
    int pwLen = copyIn(env, pw, given, 4);
    struct tag *t = accessedTag();
    if (!ready()) return ERR_STATE;
    if (bank < 0 || bank > 3 || lockPriv < 0 || lockPriv > PERM_NO_CHANGE) return ERR_ARG;
    if (!t) return ERR_NO_TAG;
    if (!passwordMatches(t, given, pwLen)) return ERR_ACCESS;
    if (lockPriv != PERM_NO_CHANGE) t->perm[bank] = lockPriv;
    return OK;
}

FN(jint, Radio_1KillTag)(JNIEnv *env, jobject thiz, jbyteArray killPw, jbyteArray accessPw) {
    unsigned char kill[4] = {0}, access[4];
    int killLen = copyIn(env, killPw, kill, 4);
    int accessLen = copyIn(env, accessPw, access, 4);
    struct tag *t = accessedTag();
    if (!ready()) return ERR_STATE;
    if (!t) return ERR_NO_TAG;
    if (killLen < 0 || memcmp(t->mem[0], kill, 4) != 0 || !passwordMatches(t, access, accessLen)) return ERR_ACCESS;
    t->killed = 1;
    return OK;
}

/* ---- version and serial number ---- */

static jbyteArray identity(JNIEnv *env, jobject err, const char *text) {
    if (!ready()) {
        setValue(env, err, ERR_STATE);
        return NULL;
    }
    setValue(env, err, OK);
    return bytes(env, (const unsigned char *) text, strlen(text));
}

FN(jbyteArray, getVersion)(JNIEnv *env, jobject thiz, jobject err) { return identity(env, err, VERSION); }

FN(jbyteArray, getSerialNumber)(JNIEnv *env, jobject thiz, jobject err) { return identity(env, err, SERIAL); }

/* ---- radio settings ---- */

static int validPort(int port) { return port >= 0 && port < ANT_PORTS; }

FN(jint, setPowerLevel)(JNIEnv *env, jobject thiz, jint port, jint power) {
    if (!validPort(port)) return ERR_ARG;
    rd.powerLevel[port] = power;
    return OK;
}

FN(jint, getPowerLevel)(JNIEnv *env, jobject thiz, jint port, jobject err) {
    setValue(env, err, validPort(port) ? OK : ERR_ARG);
    return validPort(port) ? rd.powerLevel[port] : 0;
}

FN(jint, Radio_1SetSingleFrequency)(JNIEnv *env, jobject thiz, jint frequency) {
    rd.frequency = frequency;
    return OK;
}

FN(jint, Radio_1GetSingleFrequency)(JNIEnv *env, jobject thiz, jobject err) {
    setValue(env, err, OK);
    return rd.frequency;
}

FN(jint, Radio_1SetCurrentLinkProfile)(JNIEnv *env, jobject thiz, jint profile) {
    rd.linkProfile = profile;
    return OK;
}

FN(jint, Radio_1GetCurrentLinkProfile)(JNIEnv *env, jobject thiz, jobject err) {
    setValue(env, err, OK);
    return rd.linkProfile;
}

FN(jint, Radio_1SetAntennaPower)(JNIEnv *env, jobject thiz, jint power) {
    rd.antennaPower = power;
    return OK;
}

FN(jint, Radio_1GetAntennaPower)(JNIEnv *env, jobject thiz, jobject err) {
    setValue(env, err, OK);
    return rd.antennaPower;
}

FN(jint, Radio_1SetInventoryParams)(JNIEnv *env, jobject thiz, jobject p) {
    return storeFields(env, p, INVENTORY_PARAMS, rd.inventoryParams);
}

FN(jint, Radio_1GetInventoryParams)(JNIEnv *env, jobject thiz, jobject p) {
    return loadFields(env, p, INVENTORY_PARAMS, rd.inventoryParams);
}

FN(jint, Radio_1SetQueryTagGroup)(JNIEnv *env, jobject thiz, jobject g) {
    return storeFields(env, g, TAG_GROUP, rd.tagGroup);
}

FN(jint, Radio_1GetQueryTagGroup)(JNIEnv *env, jobject thiz, jobject g) {
    return loadFields(env, g, TAG_GROUP, rd.tagGroup);
}

FN(jint, Radio_1SetSingulationAlgorithmFixedParameters)(JNIEnv *env, jobject thiz, jobject q) {
    return storeFields(env, q, FIXED_Q, rd.fixedQ);
}

FN(jint, Radio_1GetSingulationAlgorithmFixedParameters)(JNIEnv *env, jobject thiz, jobject q) {
    return loadFields(env, q, FIXED_Q, rd.fixedQ);
}

FN(jint, Radio_1SetSingulationAlgorithmDyParameters)(JNIEnv *env, jobject thiz, jobject q) {
    return storeFields(env, q, DYN_Q, rd.dynQ);
}

FN(jint, Radio_1GetSingulationAlgorithmDyParameters)(JNIEnv *env, jobject thiz, jobject q) {
    return loadFields(env, q, DYN_Q, rd.dynQ);
}

/* set_Query takes sel before s and t; Parameters declares Session before Sel. */
FN(jint, set_1Query)(JNIEnv *env, jobject thiz, jint dr, jint m, jint trext, jint sel, jint s, jint t, jint q) {
    int v[7] = {dr, m, trext, sel, s, t, q};
    memcpy(rd.query, v, sizeof v);
    return OK;
}

FN(jint, get_1Query)(JNIEnv *env, jobject thiz, jobject para) {
    static const char *names[] = {"DR", "M", "TRext", "Sel", "Session", "Target", "Q", NULL};
    return loadFields(env, para, names, rd.query);
}

static int storeCriteria(JNIEnv *env, jobject c, int *dst, unsigned char *mask) {
    if (storeFields(env, c, SELECT, dst) != OK) return ERR_ARG;
    jbyteArray m = (*env)->GetObjectField(env, c, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, c), "maskData", "[B"));
    memset(mask, 0, 64);
    copyIn(env, m, mask, 64);
    return OK;
}

static int loadCriteria(JNIEnv *env, jobject c, const int *src, const unsigned char *mask) {
    if (loadFields(env, c, SELECT, src) != OK) return ERR_ARG;
    setBytes(env, c, "maskData", mask, 64);
    return OK;
}

FN(jint, set18K6CSelectCriteria)(JNIEnv *env, jobject thiz, jobject c) {
    return storeCriteria(env, c, rd.select, rd.selectMask);
}

FN(jint, get18K6CSelectCriteria)(JNIEnv *env, jobject thiz, jobject c) {
    return loadCriteria(env, c, rd.select, rd.selectMask);
}

FN(jint, Radio_1SetPostMatchCriteria)(JNIEnv *env, jobject thiz, jobject c) {
    return storeCriteria(env, c, rd.postMatch, rd.postMatchMask);
}

FN(jint, Radio_1GetPostMatchCriteria)(JNIEnv *env, jobject thiz, jobject c) {
    return loadCriteria(env, c, rd.postMatch, rd.postMatchMask);
}

FN(jint, setAntennaPort)(JNIEnv *env, jobject thiz, jint no, jint a, jint b, jint c, jint d) {
    if (!validPort(no)) return ERR_ARG;
    int v[4] = {a, b, c, d};
    memcpy(rd.antPort[no], v, sizeof v);
    return OK;
}

FN(jint, getAntennaPort)(JNIEnv *env, jobject thiz, jint no, jobject port) {
    if (!validPort(no) || port == NULL) return ERR_ARG;
    setInt(env, port, "antennaNo", no);
    return loadFields(env, port, ANTENNA, rd.antPort[no]);
}

FN(jint, getAntennaPortNum)(JNIEnv *env, jobject thiz, jobject num) { return setValue(env, num, ANT_PORTS); }

FN(jint, setAntennaPortState)(JNIEnv *env, jobject thiz, jint port, jint enabled) {
    if (!validPort(port) || (enabled != 0 && enabled != 1)) return ERR_ARG;
    rd.antState[port] = enabled;
    return OK;
}

FN(jint, getAntennaPortState)(JNIEnv *env, jobject thiz, jint port, jobject state) {
    if (!validPort(port)) return ERR_ARG;
    return setValue(env, state, rd.antState[port]);
}

FN(jint, getCurrentAntNum)(JNIEnv *env, jobject thiz) {
    int n = 0;
    for (int i = 0; i < ANT_PORTS; i++) n += rd.antState[i];
    return n;
}

FN(jintArray, getCurrentAntArray)(JNIEnv *env, jobject thiz) {
    jint ports[ANT_PORTS];
    int n = 0;
    for (int i = 0; i < ANT_PORTS; i++) {
        if (rd.antState[i]) ports[n++] = i;
    }
    jintArray a = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, a, 0, n, ports);
    return a;
}

/* A matched antenna: standing wave ratio 1. */
FN(jdouble, getAntennaSWR)(JNIEnv *env, jobject thiz, jint port, jobject err) {
    setValue(env, err, validPort(port) ? OK : ERR_ARG);
    return validPort(port) ? 1.0 : 0.0;
}

/* ---- region ---- */

FN(jint, Radio_1MacSetRegion)(JNIEnv *env, jobject thiz, jint region) {
    if (region < 0 || region > 6) return ERR_ARG;
    rd.region = region;
    return OK;
}

FN(jint, Radio_1MacGetRegion)(JNIEnv *env, jobject thiz, jobject para) { return setValue(env, para, rd.region); }

/* ---- PSAM, APDU, SM7 ---- */

FN(jint, initPSAMDev)(JNIEnv *env, jobject thiz, jstring path, jint timeout, jobject atr) {
    static const unsigned char ATR[] = {0x3B, 0x00}; /* direct convention, no interface bytes */
    if (path == NULL || atr == NULL) return ERR_ARG;
    rd.psam = 1;
    setBytes(env, atr, "atr", ATR, sizeof ATR);
    setInt(env, atr, "length", sizeof ATR);
    return OK;
}

FN(jint, deinitPsamDev)(JNIEnv *env, jobject thiz) {
    if (!rd.psam) return ERR_STATE;
    rd.psam = 0;
    return OK;
}

FN(jint, selectPSAMDev)(JNIEnv *env, jobject thiz, jint cla) {
    if (!rd.psam) return ERR_STATE;
    rd.psamCla = cla;
    return OK;
}

/* The card takes every command: the response is the status word 90 00. */
FN(jint, APDUInterface)(JNIEnv *env, jobject thiz, jint cla, jint ins, jint p1, jint p2, jint lc, jint le,
                        jbyteArray data, jobject rapdu) {
    static const unsigned char SW_OK[] = {0x90, 0x00};
    if (!rd.psam) return ERR_STATE;
    if (rapdu == NULL || lc < 0 || (lc > 0 && (data == NULL || (*env)->GetArrayLength(env, data) < lc))) return ERR_ARG;
    setBytes(env, rapdu, "data", SW_OK, sizeof SW_OK);
    setInt(env, rapdu, "length", sizeof SW_OK);
    return OK;
}

FN(jint, authenticationSM7)(JNIEnv *env, jobject thiz) {
    if (!ready()) return ERR_STATE;
    rd.sm7Auth = 1;
    return OK;
}

FN(jint, readSM7Tag)(JNIEnv *env, jobject thiz, jint bank, jint offset, jint len) {
    if (!rd.sm7Auth) return ERR_ACCESS;
    return readTag(env, thiz, bank, offset, len, NULL, 0);
}

FN(jint, writeSM7Tag)(JNIEnv *env, jobject thiz, jint bank, jint offset, jint len, jbyteArray data) {
    if (!rd.sm7Auth) return ERR_ACCESS;
    return writeTag(env, thiz, bank, offset, len, data, NULL, 0);
}

FN(jint, macReadSM7Register)(JNIEnv *env, jobject thiz, jint addr, jobject content) {
    if (addr < 0 || addr > 255) return ERR_ARG;
    return setValue(env, content, rd.sm7Reg[addr]);
}

FN(jint, macWriteSM7Register)(JNIEnv *env, jobject thiz, jint addr, jint content) {
    if (addr < 0 || addr > 255) return ERR_ARG;
    rd.sm7Reg[addr] = content;
    return OK;
}

/* Part of the last packet that a tag read returned. */
FN(jint, macGetSM7Packet)(JNIEnv *env, jobject thiz, jint offset, jint len, jobject buff) {
    if (buff == NULL || offset < 0 || len < 0 || offset + len > rd.packetLen) return ERR_ARG;
    setBytes(env, buff, "data", rd.packet + offset, len);
    setInt(env, buff, "length", len);
    return OK;
}

/* ---- firmware update ---- */

FN(jint, prepareModuleUpdate)(JNIEnv *env, jobject thiz, jobject param) {
    if (!ready()) return ERR_STATE;
    if (param == NULL) return ERR_ARG;
    rd.updating = 1;
    rd.firmwareLen = 0;
    setInt(env, param, "chunkSize", 64);
    setInt(env, param, "maxPacketLen", 256);
    setInt(env, param, "firmwareLen", 0);
    setInt(env, param, "versionLen", strlen(VERSION));
    setBytes(env, param, "version", (const unsigned char *) VERSION, strlen(VERSION));
    return OK;
}

FN(jint, updateModuleFirmware)(JNIEnv *env, jobject thiz, jbyteArray data, jint crc6) {
    if (!rd.updating) return ERR_STATE;
    if (data == NULL || (*env)->GetArrayLength(env, data) > 256) return ERR_ARG;
    rd.firmwareLen += (*env)->GetArrayLength(env, data);
    return OK;
}
