/* Stand-in for the camera SDKs' native libraries (kjijkffmpeg, business, thirdparty, ffmpeg):
 * each native method of the SDK classes is bound here and handed to the Java stand-in device
 * NativeStandIn (stubs/), with the same arguments (and the object, for instance methods).
 * Generated from the native declarations; built with gcc by the build. */
#include <jni.h>
#include <string.h>

static jclass standIn;
static jmethodID mids[118];

static jint JNICALL n0_destroy(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[0], thiz);
}
static jint JNICALL n1_start(JNIEnv *env, jobject thiz, jboolean sound, jboolean mic) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[1], thiz, sound, mic);
}
static jint JNICALL n2_stop(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[2], thiz);
}
static jint JNICALL n3_init(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[3], thiz);
}
static jint JNICALL n4_putPlayData2(JNIEnv *env, jobject thiz, jshortArray buffer, jint length) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[4], thiz, buffer, length);
}
static jint JNICALL n5_getAecData2(JNIEnv *env, jobject thiz, jshortArray buffer, jint length) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[5], thiz, buffer, length);
}
static jint JNICALL n6_startPlay(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[6], thiz);
}
static jint JNICALL n7_stopPlay(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[7], thiz);
}
static jint JNICALL n8_startRecord(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[8], thiz);
}
static jint JNICALL n9_stopRecord(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[9], thiz);
}
static jint JNICALL n10_init(JNIEnv *env, jobject thiz, jstring tag, jstring version) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[10], thiz, tag, version);
}
static jint JNICALL n11_setOSType(JNIEnv *env, jobject thiz, jint osType) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[11], thiz, osType);
}
static jint JNICALL n12_setNetWorkType(JNIEnv *env, jobject thiz, jint netType) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[12], thiz, netType);
}
static jint JNICALL n13_setDebugMode(JNIEnv *env, jobject thiz, jboolean debug) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[13], thiz, debug);
}
static jint JNICALL n14_destroy(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[14], thiz);
}
static jint JNICALL n15_setAuthInfo(JNIEnv *env, jobject thiz, jstring authId, jstring authToken) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[15], thiz, authId, authToken);
}
static jint JNICALL n16_setSignAddress(JNIEnv *env, jobject thiz, jstring address) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[16], thiz, address);
}
static jint JNICALL n17_setAppVersion(JNIEnv *env, jobject thiz, jstring version) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[17], thiz, version);
}
static jint JNICALL n18_start(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[18], thiz);
}
static jstring JNICALL n19_stampToDate(JNIEnv *env, jobject thiz, jlong millSeconds) {
    return (jstring) (*env)->CallStaticObjectMethod(env, standIn, mids[19], thiz, millSeconds);
}
static jlong JNICALL n20_dateToStamp(JNIEnv *env, jobject thiz, jstring date) {
    return (jlong) (*env)->CallStaticLongMethod(env, standIn, mids[20], thiz, date);
}
static jint JNICALL n21_getLocalCacheSize(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[21], thiz);
}
static jint JNICALL n22_cleanLocalCache(JNIEnv *env, jobject thiz, jint fileType) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[22], thiz, fileType);
}
static void JNICALL n23_parseTime(JNIEnv *env, jobject thiz, jstring timeText, jobject time) {
    (*env)->CallStaticVoidMethod(env, standIn, mids[23], thiz, timeText, time);
}
static jint JNICALL n24_writeLog(JNIEnv *env, jclass cls, jstring text) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[24], text);
}
static jint JNICALL n25_init(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[25], thiz);
}
static jint JNICALL n26_destroy(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[26], thiz);
}
static jint JNICALL n27_startCtrlPtz(JNIEnv *env, jobject thiz, jstring deviceId, jint ctrlType, jint times, jint speed) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[27], thiz, deviceId, ctrlType, times, speed);
}
static jint JNICALL n28_stopCtrlPtz(JNIEnv *env, jobject thiz, jstring deviceId) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[28], thiz, deviceId);
}
static jint JNICALL n29_ctrlPtzToPresetPoint(JNIEnv *env, jobject thiz, jstring deviceId, jint point) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[29], thiz, deviceId, point);
}
static jint JNICALL n30_ctrlPtzToCruise(JNIEnv *env, jobject thiz, jstring deviceId, jint open) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[30], thiz, deviceId, open);
}
static jint JNICALL n31_getWiFiList(JNIEnv *env, jobject thiz, jstring deviceId) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[31], thiz, deviceId);
}
static jint JNICALL n32_setMaxSessionCount(JNIEnv *env, jobject thiz, jstring deviceId, jint count) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[32], thiz, deviceId, count);
}
static jint JNICALL n33_init(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[33], thiz);
}
static jint JNICALL n34_destroy(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[34], thiz);
}
static jobject JNICALL n35_getGroupList(JNIEnv *env, jobject thiz) {
    return (jobject) (*env)->CallStaticObjectMethod(env, standIn, mids[35], thiz);
}
static jint JNICALL n36_init(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[36], thiz);
}
static jint JNICALL n37_destroy(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[37], thiz);
}
static jlong JNICALL n38_initVideoDecoder(JNIEnv *env, jobject thiz, jint videoType) {
    return (jlong) (*env)->CallStaticLongMethod(env, standIn, mids[38], thiz, videoType);
}
static jlong JNICALL n39_initAudioDecoder(JNIEnv *env, jobject thiz, jint audioType) {
    return (jlong) (*env)->CallStaticLongMethod(env, standIn, mids[39], thiz, audioType);
}
static void JNICALL n40_setStreamSpeed(JNIEnv *env, jobject thiz, jfloat speed) {
    (*env)->CallStaticVoidMethod(env, standIn, mids[40], thiz, speed);
}
static jint JNICALL n41_destroyVideoDecoder(JNIEnv *env, jobject thiz, jlong decoderHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[41], thiz, decoderHandle);
}
static jint JNICALL n42_destroyAudioDecoder(JNIEnv *env, jobject thiz, jlong decoderHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[42], thiz, decoderHandle);
}
static jint JNICALL n43_openLiveStream(JNIEnv *env, jobject thiz, jstring deviceId, jint channelId, jint streamType, jint isP2P) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[43], thiz, deviceId, channelId, streamType, isP2P);
}
static jint JNICALL n44_openMultiStream(JNIEnv *env, jobject thiz, jstring igdId, jint multiChannel, jint multiStyle, jint isP2P) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[44], thiz, igdId, multiChannel, multiStyle, isP2P);
}
static jint JNICALL n45_openLocalFileStream(JNIEnv *env, jobject thiz, jstring recordPath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[45], thiz, recordPath);
}
static jint JNICALL n46_openCloudStream(JNIEnv *env, jobject thiz, jstring deviceId, jint channelId, jstring time) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[46], thiz, deviceId, channelId, time);
}
static jint JNICALL n47_openCloudStreamPs(JNIEnv *env, jobject thiz, jstring deviceId, jint channelId, jstring bucketName, jstring accessKey, jstring privateKey, jstring secretKey, jstring time) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[47], thiz, deviceId, channelId, bucketName, accessKey, privateKey, secretKey, time);
}
static jint JNICALL n48_openRecordStream(JNIEnv *env, jobject thiz, jstring deviceId, jint channelId, jstring streamAddress) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[48], thiz, deviceId, channelId, streamAddress);
}
static jint JNICALL n49_closeStream(JNIEnv *env, jobject thiz, jint streamHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[49], thiz, streamHandle);
}
static jint JNICALL n50_pauseStream(JNIEnv *env, jobject thiz, jint streamHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[50], thiz, streamHandle);
}
static jint JNICALL n51_resumeStream(JNIEnv *env, jobject thiz, jint streamHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[51], thiz, streamHandle);
}
static jint JNICALL n52_getStreamDesc(JNIEnv *env, jobject thiz, jint streamHandle, jobject desc) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[52], thiz, streamHandle, desc);
}
static jint JNICALL n53_seekStream(JNIEnv *env, jobject thiz, jint streamHandle, jstring seekTime) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[53], thiz, streamHandle, seekTime);
}
static jint JNICALL n54_getVideoFrame(JNIEnv *env, jobject thiz, jint streamHandle, jbyteArray frame, jintArray param) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[54], thiz, streamHandle, frame, param);
}
static jint JNICALL n55_getAudioFrame(JNIEnv *env, jobject thiz, jint streamHandle, jbyteArray frame, jintArray param) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[55], thiz, streamHandle, frame, param);
}
static jint JNICALL n56_getVideoDecodedFrame(JNIEnv *env, jobject thiz, jint streamHandle, jlong decoderHandle, jbyteArray y, jbyteArray u, jbyteArray v, jint bufferLength, jintArray width, jintArray height) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[56], thiz, streamHandle, decoderHandle, y, u, v, bufferLength, width, height);
}
static jint JNICALL n57_getVideoDecodedFrameSpeed(JNIEnv *env, jobject thiz, jint streamHandle, jlong decoderHandle, jbyteArray y, jbyteArray u, jbyteArray v, jint bufferLength, jintArray width, jintArray height, jint speed) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[57], thiz, streamHandle, decoderHandle, y, u, v, bufferLength, width, height, speed);
}
static jint JNICALL n58_getAudioDecodedFrameEx(JNIEnv *env, jobject thiz, jint streamHandle, jlong decoderHandle, jshortArray audio) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[58], thiz, streamHandle, decoderHandle, audio);
}
static jint JNICALL n59_setPushAudioParam(JNIEnv *env, jobject thiz, jint type, jint sampleRate, jint channel, jint sampleBits) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[59], thiz, type, sampleRate, channel, sampleBits);
}
static jint JNICALL n60_startPushAudioStream(JNIEnv *env, jobject thiz, jstring deviceId) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[60], thiz, deviceId);
}
static jint JNICALL n61_writePushAudioFrame(JNIEnv *env, jobject thiz, jshortArray pcm, jint size) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[61], thiz, pcm, size);
}
static jint JNICALL n62_stopPushAudioStream(JNIEnv *env, jobject thiz, jint streamHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[62], thiz, streamHandle);
}
static jint JNICALL n63_startRecordLiveStream(JNIEnv *env, jobject thiz, jint streamHandle, jstring savePath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[63], thiz, streamHandle, savePath);
}
static jint JNICALL n64_stopRecordLiveStream(JNIEnv *env, jobject thiz, jint streamHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[64], thiz, streamHandle);
}
static jint JNICALL n65_getLiveStreamImage(JNIEnv *env, jobject thiz, jstring deviceId, jint camera, jint copy) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[65], thiz, deviceId, camera, copy);
}
static jint JNICALL n66_getLocalRecordList(JNIEnv *env, jobject thiz, jstring dir, jint type, jstring day, jint pageIndex) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[66], thiz, dir, type, day, pageIndex);
}
static jint JNICALL n67_getLocalImageList(JNIEnv *env, jobject thiz, jstring dir, jint type, jint groupBy, jstring day, jint pageSize) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[67], thiz, dir, type, groupBy, day, pageSize);
}
static jint JNICALL n68_getLocalEventList(JNIEnv *env, jobject thiz, jstring dir, jstring day, jint pageIndex) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[68], thiz, dir, day, pageIndex);
}
static jint JNICALL n69_getLocalRecordTimeLineIcons(JNIEnv *env, jobject thiz, jstring recordPath, jint count, jstring startTime, jobjectArray icons) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[69], thiz, recordPath, count, startTime, icons);
}
static jint JNICALL n70_getLocalRecordCalendar(JNIEnv *env, jobject thiz, jstring dir, jint type, jstring month) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[70], thiz, dir, type, month);
}
static jint JNICALL n71_getLocalImageCalendar(JNIEnv *env, jobject thiz, jstring dir, jint type, jstring month) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[71], thiz, dir, type, month);
}
static jint JNICALL n72_getLocalEventCalender(JNIEnv *env, jobject thiz, jstring dir, jstring month) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[72], thiz, dir, month);
}
static jobject JNICALL n73_getLocalFileInfo(JNIEnv *env, jobject thiz, jstring filePath) {
    return (jobject) (*env)->CallStaticObjectMethod(env, standIn, mids[73], thiz, filePath);
}
static jobject JNICALL n74_getLocalCloudPsInfo(JNIEnv *env, jobject thiz, jstring filePath) {
    return (jobject) (*env)->CallStaticObjectMethod(env, standIn, mids[74], thiz, filePath);
}
static jint JNICALL n75_getCloudRecordList(JNIEnv *env, jobject thiz, jstring deviceId, jint cloudType, jstring day) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[75], thiz, deviceId, cloudType, day);
}
static jint JNICALL n76_getCloudImageList(JNIEnv *env, jobject thiz, jstring deviceId, jstring day) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[76], thiz, deviceId, day);
}
static jint JNICALL n77_getCloudEventList(JNIEnv *env, jobject thiz, jstring deviceId, jstring day, jint pageIndex) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[77], thiz, deviceId, day, pageIndex);
}
static jint JNICALL n78_getCloudRecordCalendar(JNIEnv *env, jobject thiz, jstring deviceId, jint type, jstring month) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[78], thiz, deviceId, type, month);
}
static jint JNICALL n79_getCloudImageCalendar(JNIEnv *env, jobject thiz, jstring deviceId, jstring month) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[79], thiz, deviceId, month);
}
static jint JNICALL n80_getCloudEventCalender(JNIEnv *env, jobject thiz, jstring deviceId, jstring month) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[80], thiz, deviceId, month);
}
static jint JNICALL n81_downloadLocalImage(JNIEnv *env, jobject thiz, jstring dir, jint camera, jstring urlPath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[81], thiz, dir, camera, urlPath);
}
static jint JNICALL n82_cancelDownloadLocalImage(JNIEnv *env, jobject thiz, jint streamHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[82], thiz, streamHandle);
}
static jint JNICALL n83_downloadCloudImage(JNIEnv *env, jobject thiz, jstring deviceId, jstring ticket, jstring urlPath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[83], thiz, deviceId, ticket, urlPath);
}
static jint JNICALL n84_cancelDownloadCloudImage(JNIEnv *env, jobject thiz, jint streamHandle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[84], thiz, streamHandle);
}
static jint JNICALL n85_downloadLocalRecord(JNIEnv *env, jobject thiz, jstring dir, jint camera, jstring startTime, jstring endTime, jstring urlPath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[85], thiz, dir, camera, startTime, endTime, urlPath);
}
static jint JNICALL n86_downloadCloudRecord(JNIEnv *env, jobject thiz, jstring deviceId, jint cloudType, jstring startTime, jstring endTime, jstring urlPath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[86], thiz, deviceId, cloudType, startTime, endTime, urlPath);
}
static jint JNICALL n87_outputCloudStreamPs(JNIEnv *env, jobject thiz, jstring filePath, jstring urlPath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[87], thiz, filePath, urlPath);
}
static jint JNICALL n88_downloadCloudStreamPs(JNIEnv *env, jobject thiz, jstring startTime, jstring endTime, jstring urlPath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[88], thiz, startTime, endTime, urlPath);
}
static jint JNICALL n89_seekCloudStreamPs(JNIEnv *env, jobject thiz, jint streamHandle, jint second) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[89], thiz, streamHandle, second);
}
static jint JNICALL n90_pushSoundFile(JNIEnv *env, jobject thiz, jstring deviceId, jstring filePath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[90], thiz, deviceId, filePath);
}
static jint JNICALL n91_collectLogFile(JNIEnv *env, jobject thiz, jstring deviceId, jstring urlPath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[91], thiz, deviceId, urlPath);
}
static jint JNICALL n92_playDownCloudStreamPs(JNIEnv *env, jobject thiz, jstring startTime, jstring endTime, jstring filePath) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[92], thiz, startTime, endTime, filePath);
}
static jint JNICALL n93_setMultiMediaParam(JNIEnv *env, jobject thiz, jstring deviceId, jobject multiMediaParam) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[93], thiz, deviceId, multiMediaParam);
}
static jint JNICALL n94_seekLocalFileStream(JNIEnv *env, jobject thiz, jint streamHandle, jint second) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[94], thiz, streamHandle, second);
}
static jint JNICALL n95_init(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[95], thiz);
}
static jint JNICALL n96_destroy(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[96], thiz);
}
static jint JNICALL n97_init(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[97], thiz);
}
static jint JNICALL n98_destroy(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[98], thiz);
}
static jstring JNICALL n99_getUsrId(JNIEnv *env, jobject thiz) {
    return (jstring) (*env)->CallStaticObjectMethod(env, standIn, mids[99], thiz);
}
static jstring JNICALL n100_getUsrToken(JNIEnv *env, jobject thiz) {
    return (jstring) (*env)->CallStaticObjectMethod(env, standIn, mids[100], thiz);
}
static jint JNICALL n101_setThirdPartyInfo(JNIEnv *env, jobject thiz, jint type, jstring openId, jstring accessToken) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[101], thiz, type, openId, accessToken);
}
static jint JNICALL n102_loginByThirdParty(JNIEnv *env, jobject thiz, jint type, jstring openId, jstring accessToken) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[102], thiz, type, openId, accessToken);
}
static jint JNICALL n103_logout(JNIEnv *env, jobject thiz) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[103], thiz);
}
static jint JNICALL n104_addDeviceByCTEI(JNIEnv *env, jobject thiz, jstring singleBindBeanStr) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[104], thiz, singleBindBeanStr);
}
static jint JNICALL n105_getDeviceIdByCTEI(JNIEnv *env, jobject thiz, jstring featureCodeSearch, jstring keys) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[105], thiz, featureCodeSearch, keys);
}
static jint JNICALL n106_addDeviceByDeviceAP(JNIEnv *env, jobject thiz, jstring deviceId, jstring ap, jstring password, jstring name, jstring connectType) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[106], thiz, deviceId, ap, password, name, connectType);
}
static jint JNICALL n107_removeDevice(JNIEnv *env, jobject thiz, jstring deviceId, jstring userId) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[107], thiz, deviceId, userId);
}
static jstring JNICALL n108_getDeviceIdBySsid(JNIEnv *env, jobject thiz, jstring account) {
    return (jstring) (*env)->CallStaticObjectMethod(env, standIn, mids[108], thiz, account);
}
static jint JNICALL n109_connectDeviceByAP(JNIEnv *env, jobject thiz, jstring deviceSsid) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[109], thiz, deviceSsid);
}
static jint JNICALL n110_disconnectDeviceByAP(JNIEnv *env, jobject thiz, jstring deviceSsid) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[110], thiz, deviceSsid);
}
static jint JNICALL n111_cancelRequest(JNIEnv *env, jobject thiz, jint handle) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[111], thiz, handle);
}
static jlong JNICALL n112_Init(JNIEnv *env, jclass cls, jint h264Fd) {
    return (jlong) (*env)->CallStaticLongMethod(env, standIn, mids[112], h264Fd);
}
static void JNICALL n113_Uninit(JNIEnv *env, jclass cls, jlong ffmpegInstance) {
    (*env)->CallStaticVoidMethod(env, standIn, mids[113], ffmpegInstance);
}
static jbyteArray JNICALL n114_VideoDecode(JNIEnv *env, jclass cls, jlong ffmpegInstance, jbyteArray data, jint len, jbyteArray out_size, jint h264Fd) {
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, standIn, mids[114], ffmpegInstance, data, len, out_size, h264Fd);
}
static jint JNICALL n115_startRecord(JNIEnv *env, jclass cls, jlong ffmpegInstance, jstring pFileName, jlong h264Fd) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[115], ffmpegInstance, pFileName, h264Fd);
}
static jint JNICALL n116_stopRecord(JNIEnv *env, jclass cls, jlong ffmpegInstance) {
    return (jint) (*env)->CallStaticIntMethod(env, standIn, mids[116], ffmpegInstance);
}
static void JNICALL n117_pushData(JNIEnv *env, jclass cls, jlong ffmpegInstance, jbyteArray vTargets, jint vFrameSize, jlong vIsIFrame) {
    (*env)->CallStaticVoidMethod(env, standIn, mids[117], ffmpegInstance, vTargets, vFrameSize, vIsIFrame);
}

static JNINativeMethod m_AudioDevice[] = {
    {"destroy", "()I", (void *) n0_destroy},
    {"start", "(ZZ)I", (void *) n1_start},
    {"stop", "()I", (void *) n2_stop},
    {"init", "()I", (void *) n3_init},
    {"putPlayData2", "([SI)I", (void *) n4_putPlayData2},
    {"getAecData2", "([SI)I", (void *) n5_getAecData2},
    {"startPlay", "()I", (void *) n6_startPlay},
    {"stopPlay", "()I", (void *) n7_stopPlay},
    {"startRecord", "()I", (void *) n8_startRecord},
    {"stopRecord", "()I", (void *) n9_stopRecord},
};
static JNINativeMethod m_NativeClient[] = {
    {"init", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n10_init},
    {"setOSType", "(I)I", (void *) n11_setOSType},
    {"setNetWorkType", "(I)I", (void *) n12_setNetWorkType},
    {"setDebugMode", "(Z)I", (void *) n13_setDebugMode},
    {"destroy", "()I", (void *) n14_destroy},
    {"setAuthInfo", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n15_setAuthInfo},
    {"setSignAddress", "(Ljava/lang/String;)I", (void *) n16_setSignAddress},
    {"setAppVersion", "(Ljava/lang/String;)I", (void *) n17_setAppVersion},
    {"start", "()I", (void *) n18_start},
    {"stampToDate", "(J)Ljava/lang/String;", (void *) n19_stampToDate},
    {"dateToStamp", "(Ljava/lang/String;)J", (void *) n20_dateToStamp},
    {"getLocalCacheSize", "()I", (void *) n21_getLocalCacheSize},
    {"cleanLocalCache", "(I)I", (void *) n22_cleanLocalCache},
    {"parseTime", "(Ljava/lang/String;Lcom/evlevio/smarthome/viewer/bean/config/TimeBean;)V", (void *) n23_parseTime},
    {"writeLog", "(Ljava/lang/String;)I", (void *) n24_writeLog},
};
static JNINativeMethod m_NativeCommand[] = {
    {"init", "()I", (void *) n25_init},
    {"destroy", "()I", (void *) n26_destroy},
    {"startCtrlPtz", "(Ljava/lang/String;III)I", (void *) n27_startCtrlPtz},
    {"stopCtrlPtz", "(Ljava/lang/String;)I", (void *) n28_stopCtrlPtz},
    {"ctrlPtzToPresetPoint", "(Ljava/lang/String;I)I", (void *) n29_ctrlPtzToPresetPoint},
    {"ctrlPtzToCruise", "(Ljava/lang/String;I)I", (void *) n30_ctrlPtzToCruise},
    {"getWiFiList", "(Ljava/lang/String;)I", (void *) n31_getWiFiList},
    {"setMaxSessionCount", "(Ljava/lang/String;I)I", (void *) n32_setMaxSessionCount},
};
static JNINativeMethod m_NativeDevice[] = {
    {"init", "()I", (void *) n33_init},
    {"destroy", "()I", (void *) n34_destroy},
    {"getGroupList", "()Ljava/util/List;", (void *) n35_getGroupList},
};
static JNINativeMethod m_NativeMedia[] = {
    {"init", "()I", (void *) n36_init},
    {"destroy", "()I", (void *) n37_destroy},
    {"initVideoDecoder", "(I)J", (void *) n38_initVideoDecoder},
    {"initAudioDecoder", "(I)J", (void *) n39_initAudioDecoder},
    {"setStreamSpeed", "(F)V", (void *) n40_setStreamSpeed},
    {"destroyVideoDecoder", "(J)I", (void *) n41_destroyVideoDecoder},
    {"destroyAudioDecoder", "(J)I", (void *) n42_destroyAudioDecoder},
    {"openLiveStream", "(Ljava/lang/String;III)I", (void *) n43_openLiveStream},
    {"openMultiStream", "(Ljava/lang/String;III)I", (void *) n44_openMultiStream},
    {"openLocalFileStream", "(Ljava/lang/String;)I", (void *) n45_openLocalFileStream},
    {"openCloudStream", "(Ljava/lang/String;ILjava/lang/String;)I", (void *) n46_openCloudStream},
    {"openCloudStreamPs", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) n47_openCloudStreamPs},
    {"openRecordStream", "(Ljava/lang/String;ILjava/lang/String;)I", (void *) n48_openRecordStream},
    {"closeStream", "(I)I", (void *) n49_closeStream},
    {"pauseStream", "(I)I", (void *) n50_pauseStream},
    {"resumeStream", "(I)I", (void *) n51_resumeStream},
    {"getStreamDesc", "(ILcom/evlevio/smarthome/viewer/bean/config/StreamDescBean;)I", (void *) n52_getStreamDesc},
    {"seekStream", "(ILjava/lang/String;)I", (void *) n53_seekStream},
    {"getVideoFrame", "(I[B[I)I", (void *) n54_getVideoFrame},
    {"getAudioFrame", "(I[B[I)I", (void *) n55_getAudioFrame},
    {"getVideoDecodedFrame", "(IJ[B[B[BI[I[I)I", (void *) n56_getVideoDecodedFrame},
    {"getVideoDecodedFrameSpeed", "(IJ[B[B[BI[I[II)I", (void *) n57_getVideoDecodedFrameSpeed},
    {"getAudioDecodedFrameEx", "(IJ[S)I", (void *) n58_getAudioDecodedFrameEx},
    {"setPushAudioParam", "(IIII)I", (void *) n59_setPushAudioParam},
    {"startPushAudioStream", "(Ljava/lang/String;)I", (void *) n60_startPushAudioStream},
    {"writePushAudioFrame", "([SI)I", (void *) n61_writePushAudioFrame},
    {"stopPushAudioStream", "(I)I", (void *) n62_stopPushAudioStream},
    {"startRecordLiveStream", "(ILjava/lang/String;)I", (void *) n63_startRecordLiveStream},
    {"stopRecordLiveStream", "(I)I", (void *) n64_stopRecordLiveStream},
    {"getLiveStreamImage", "(Ljava/lang/String;II)I", (void *) n65_getLiveStreamImage},
    {"getLocalRecordList", "(Ljava/lang/String;ILjava/lang/String;I)I", (void *) n66_getLocalRecordList},
    {"getLocalImageList", "(Ljava/lang/String;IILjava/lang/String;I)I", (void *) n67_getLocalImageList},
    {"getLocalEventList", "(Ljava/lang/String;Ljava/lang/String;I)I", (void *) n68_getLocalEventList},
    {"getLocalRecordTimeLineIcons", "(Ljava/lang/String;ILjava/lang/String;[Ljava/lang/String;)I", (void *) n69_getLocalRecordTimeLineIcons},
    {"getLocalRecordCalendar", "(Ljava/lang/String;ILjava/lang/String;)I", (void *) n70_getLocalRecordCalendar},
    {"getLocalImageCalendar", "(Ljava/lang/String;ILjava/lang/String;)I", (void *) n71_getLocalImageCalendar},
    {"getLocalEventCalender", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n72_getLocalEventCalender},
    {"getLocalFileInfo", "(Ljava/lang/String;)Lcom/evlevio/smarthome/viewer/bean/config/LocalFileInfo;", (void *) n73_getLocalFileInfo},
    {"getLocalCloudPsInfo", "(Ljava/lang/String;)Lcom/evlevio/smarthome/viewer/bean/config/LocalFileInfo;", (void *) n74_getLocalCloudPsInfo},
    {"getCloudRecordList", "(Ljava/lang/String;ILjava/lang/String;)I", (void *) n75_getCloudRecordList},
    {"getCloudImageList", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n76_getCloudImageList},
    {"getCloudEventList", "(Ljava/lang/String;Ljava/lang/String;I)I", (void *) n77_getCloudEventList},
    {"getCloudRecordCalendar", "(Ljava/lang/String;ILjava/lang/String;)I", (void *) n78_getCloudRecordCalendar},
    {"getCloudImageCalendar", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n79_getCloudImageCalendar},
    {"getCloudEventCalender", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n80_getCloudEventCalender},
    {"downloadLocalImage", "(Ljava/lang/String;ILjava/lang/String;)I", (void *) n81_downloadLocalImage},
    {"cancelDownloadLocalImage", "(I)I", (void *) n82_cancelDownloadLocalImage},
    {"downloadCloudImage", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) n83_downloadCloudImage},
    {"cancelDownloadCloudImage", "(I)I", (void *) n84_cancelDownloadCloudImage},
    {"downloadLocalRecord", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) n85_downloadLocalRecord},
    {"downloadCloudRecord", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) n86_downloadCloudRecord},
    {"outputCloudStreamPs", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n87_outputCloudStreamPs},
    {"downloadCloudStreamPs", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) n88_downloadCloudStreamPs},
    {"seekCloudStreamPs", "(II)I", (void *) n89_seekCloudStreamPs},
    {"pushSoundFile", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n90_pushSoundFile},
    {"collectLogFile", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n91_collectLogFile},
    {"playDownCloudStreamPs", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) n92_playDownCloudStreamPs},
    {"setMultiMediaParam", "(Ljava/lang/String;Lcom/evlevio/smarthome/viewer/bean/config/MultiMediaParam;)I", (void *) n93_setMultiMediaParam},
    {"seekLocalFileStream", "(II)I", (void *) n94_seekLocalFileStream},
};
static JNINativeMethod m_NativeInternal[] = {
    {"init", "()I", (void *) n95_init},
    {"destroy", "()I", (void *) n96_destroy},
};
static JNINativeMethod m_NativeUser[] = {
    {"init", "()I", (void *) n97_init},
    {"destroy", "()I", (void *) n98_destroy},
    {"getUsrId", "()Ljava/lang/String;", (void *) n99_getUsrId},
    {"getUsrToken", "()Ljava/lang/String;", (void *) n100_getUsrToken},
    {"setThirdPartyInfo", "(ILjava/lang/String;Ljava/lang/String;)I", (void *) n101_setThirdPartyInfo},
    {"loginByThirdParty", "(ILjava/lang/String;Ljava/lang/String;)I", (void *) n102_loginByThirdParty},
    {"logout", "()I", (void *) n103_logout},
    {"addDeviceByCTEI", "(Ljava/lang/String;)I", (void *) n104_addDeviceByCTEI},
    {"getDeviceIdByCTEI", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n105_getDeviceIdByCTEI},
    {"addDeviceByDeviceAP", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) n106_addDeviceByDeviceAP},
    {"removeDevice", "(Ljava/lang/String;Ljava/lang/String;)I", (void *) n107_removeDevice},
    {"getDeviceIdBySsid", "(Ljava/lang/String;)Ljava/lang/String;", (void *) n108_getDeviceIdBySsid},
    {"connectDeviceByAP", "(Ljava/lang/String;)I", (void *) n109_connectDeviceByAP},
    {"disconnectDeviceByAP", "(Ljava/lang/String;)I", (void *) n110_disconnectDeviceByAP},
    {"cancelRequest", "(I)I", (void *) n111_cancelRequest},
};
static JNINativeMethod m_JNIH264StreamDecode[] = {
    {"Init", "(I)J", (void *) n112_Init},
    {"Uninit", "(J)V", (void *) n113_Uninit},
    {"VideoDecode", "(J[BI[BI)[B", (void *) n114_VideoDecode},
    {"startRecord", "(JLjava/lang/String;J)I", (void *) n115_startRecord},
    {"stopRecord", "(J)I", (void *) n116_stopRecord},
    {"pushData", "(J[BIJ)V", (void *) n117_pushData},
};

static void bind(JNIEnv *env, const char *name, JNINativeMethod *methods, int count) {
    jclass c = (*env)->FindClass(env, name);
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->RegisterNatives(env, c, methods, count);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return -1;
    jclass c = (*env)->FindClass(env, "com/evlevio/smarthome/viewer/business/impl/NativeStandIn");
    if (c == NULL) return -1;
    standIn = (jclass) (*env)->NewGlobalRef(env, c);
    mids[0] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_destroy", "(Ljava/lang/Object;)I");
    mids[1] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_start", "(Ljava/lang/Object;ZZ)I");
    mids[2] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_stop", "(Ljava/lang/Object;)I");
    mids[3] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_init", "(Ljava/lang/Object;)I");
    mids[4] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_putPlayData2", "(Ljava/lang/Object;[SI)I");
    mids[5] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_getAecData2", "(Ljava/lang/Object;[SI)I");
    mids[6] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_startPlay", "(Ljava/lang/Object;)I");
    mids[7] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_stopPlay", "(Ljava/lang/Object;)I");
    mids[8] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_startRecord", "(Ljava/lang/Object;)I");
    mids[9] = (*env)->GetStaticMethodID(env, standIn, "AudioDevice_stopRecord", "(Ljava/lang/Object;)I");
    mids[10] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_init", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[11] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_setOSType", "(Ljava/lang/Object;I)I");
    mids[12] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_setNetWorkType", "(Ljava/lang/Object;I)I");
    mids[13] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_setDebugMode", "(Ljava/lang/Object;Z)I");
    mids[14] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_destroy", "(Ljava/lang/Object;)I");
    mids[15] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_setAuthInfo", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[16] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_setSignAddress", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[17] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_setAppVersion", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[18] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_start", "(Ljava/lang/Object;)I");
    mids[19] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_stampToDate", "(Ljava/lang/Object;J)Ljava/lang/String;");
    mids[20] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_dateToStamp", "(Ljava/lang/Object;Ljava/lang/String;)J");
    mids[21] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_getLocalCacheSize", "(Ljava/lang/Object;)I");
    mids[22] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_cleanLocalCache", "(Ljava/lang/Object;I)I");
    mids[23] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_parseTime", "(Ljava/lang/Object;Ljava/lang/String;Lcom/evlevio/smarthome/viewer/bean/config/TimeBean;)V");
    mids[24] = (*env)->GetStaticMethodID(env, standIn, "NativeClient_writeLog", "(Ljava/lang/String;)I");
    mids[25] = (*env)->GetStaticMethodID(env, standIn, "NativeCommand_init", "(Ljava/lang/Object;)I");
    mids[26] = (*env)->GetStaticMethodID(env, standIn, "NativeCommand_destroy", "(Ljava/lang/Object;)I");
    mids[27] = (*env)->GetStaticMethodID(env, standIn, "NativeCommand_startCtrlPtz", "(Ljava/lang/Object;Ljava/lang/String;III)I");
    mids[28] = (*env)->GetStaticMethodID(env, standIn, "NativeCommand_stopCtrlPtz", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[29] = (*env)->GetStaticMethodID(env, standIn, "NativeCommand_ctrlPtzToPresetPoint", "(Ljava/lang/Object;Ljava/lang/String;I)I");
    mids[30] = (*env)->GetStaticMethodID(env, standIn, "NativeCommand_ctrlPtzToCruise", "(Ljava/lang/Object;Ljava/lang/String;I)I");
    mids[31] = (*env)->GetStaticMethodID(env, standIn, "NativeCommand_getWiFiList", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[32] = (*env)->GetStaticMethodID(env, standIn, "NativeCommand_setMaxSessionCount", "(Ljava/lang/Object;Ljava/lang/String;I)I");
    mids[33] = (*env)->GetStaticMethodID(env, standIn, "NativeDevice_init", "(Ljava/lang/Object;)I");
    mids[34] = (*env)->GetStaticMethodID(env, standIn, "NativeDevice_destroy", "(Ljava/lang/Object;)I");
    mids[35] = (*env)->GetStaticMethodID(env, standIn, "NativeDevice_getGroupList", "(Ljava/lang/Object;)Ljava/util/List;");
    mids[36] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_init", "(Ljava/lang/Object;)I");
    mids[37] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_destroy", "(Ljava/lang/Object;)I");
    mids[38] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_initVideoDecoder", "(Ljava/lang/Object;I)J");
    mids[39] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_initAudioDecoder", "(Ljava/lang/Object;I)J");
    mids[40] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_setStreamSpeed", "(Ljava/lang/Object;F)V");
    mids[41] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_destroyVideoDecoder", "(Ljava/lang/Object;J)I");
    mids[42] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_destroyAudioDecoder", "(Ljava/lang/Object;J)I");
    mids[43] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_openLiveStream", "(Ljava/lang/Object;Ljava/lang/String;III)I");
    mids[44] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_openMultiStream", "(Ljava/lang/Object;Ljava/lang/String;III)I");
    mids[45] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_openLocalFileStream", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[46] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_openCloudStream", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;)I");
    mids[47] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_openCloudStreamPs", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    mids[48] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_openRecordStream", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;)I");
    mids[49] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_closeStream", "(Ljava/lang/Object;I)I");
    mids[50] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_pauseStream", "(Ljava/lang/Object;I)I");
    mids[51] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_resumeStream", "(Ljava/lang/Object;I)I");
    mids[52] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getStreamDesc", "(Ljava/lang/Object;ILcom/evlevio/smarthome/viewer/bean/config/StreamDescBean;)I");
    mids[53] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_seekStream", "(Ljava/lang/Object;ILjava/lang/String;)I");
    mids[54] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getVideoFrame", "(Ljava/lang/Object;I[B[I)I");
    mids[55] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getAudioFrame", "(Ljava/lang/Object;I[B[I)I");
    mids[56] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getVideoDecodedFrame", "(Ljava/lang/Object;IJ[B[B[BI[I[I)I");
    mids[57] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getVideoDecodedFrameSpeed", "(Ljava/lang/Object;IJ[B[B[BI[I[II)I");
    mids[58] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getAudioDecodedFrameEx", "(Ljava/lang/Object;IJ[S)I");
    mids[59] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_setPushAudioParam", "(Ljava/lang/Object;IIII)I");
    mids[60] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_startPushAudioStream", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[61] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_writePushAudioFrame", "(Ljava/lang/Object;[SI)I");
    mids[62] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_stopPushAudioStream", "(Ljava/lang/Object;I)I");
    mids[63] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_startRecordLiveStream", "(Ljava/lang/Object;ILjava/lang/String;)I");
    mids[64] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_stopRecordLiveStream", "(Ljava/lang/Object;I)I");
    mids[65] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLiveStreamImage", "(Ljava/lang/Object;Ljava/lang/String;II)I");
    mids[66] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalRecordList", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;I)I");
    mids[67] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalImageList", "(Ljava/lang/Object;Ljava/lang/String;IILjava/lang/String;I)I");
    mids[68] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalEventList", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;I)I");
    mids[69] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalRecordTimeLineIcons", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;[Ljava/lang/String;)I");
    mids[70] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalRecordCalendar", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;)I");
    mids[71] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalImageCalendar", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;)I");
    mids[72] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalEventCalender", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[73] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalFileInfo", "(Ljava/lang/Object;Ljava/lang/String;)Lcom/evlevio/smarthome/viewer/bean/config/LocalFileInfo;");
    mids[74] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getLocalCloudPsInfo", "(Ljava/lang/Object;Ljava/lang/String;)Lcom/evlevio/smarthome/viewer/bean/config/LocalFileInfo;");
    mids[75] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getCloudRecordList", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;)I");
    mids[76] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getCloudImageList", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[77] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getCloudEventList", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;I)I");
    mids[78] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getCloudRecordCalendar", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;)I");
    mids[79] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getCloudImageCalendar", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[80] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_getCloudEventCalender", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[81] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_downloadLocalImage", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;)I");
    mids[82] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_cancelDownloadLocalImage", "(Ljava/lang/Object;I)I");
    mids[83] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_downloadCloudImage", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    mids[84] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_cancelDownloadCloudImage", "(Ljava/lang/Object;I)I");
    mids[85] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_downloadLocalRecord", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    mids[86] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_downloadCloudRecord", "(Ljava/lang/Object;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    mids[87] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_outputCloudStreamPs", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[88] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_downloadCloudStreamPs", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    mids[89] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_seekCloudStreamPs", "(Ljava/lang/Object;II)I");
    mids[90] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_pushSoundFile", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[91] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_collectLogFile", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[92] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_playDownCloudStreamPs", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    mids[93] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_setMultiMediaParam", "(Ljava/lang/Object;Ljava/lang/String;Lcom/evlevio/smarthome/viewer/bean/config/MultiMediaParam;)I");
    mids[94] = (*env)->GetStaticMethodID(env, standIn, "NativeMedia_seekLocalFileStream", "(Ljava/lang/Object;II)I");
    mids[95] = (*env)->GetStaticMethodID(env, standIn, "NativeInternal_init", "(Ljava/lang/Object;)I");
    mids[96] = (*env)->GetStaticMethodID(env, standIn, "NativeInternal_destroy", "(Ljava/lang/Object;)I");
    mids[97] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_init", "(Ljava/lang/Object;)I");
    mids[98] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_destroy", "(Ljava/lang/Object;)I");
    mids[99] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_getUsrId", "(Ljava/lang/Object;)Ljava/lang/String;");
    mids[100] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_getUsrToken", "(Ljava/lang/Object;)Ljava/lang/String;");
    mids[101] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_setThirdPartyInfo", "(Ljava/lang/Object;ILjava/lang/String;Ljava/lang/String;)I");
    mids[102] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_loginByThirdParty", "(Ljava/lang/Object;ILjava/lang/String;Ljava/lang/String;)I");
    mids[103] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_logout", "(Ljava/lang/Object;)I");
    mids[104] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_addDeviceByCTEI", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[105] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_getDeviceIdByCTEI", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[106] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_addDeviceByDeviceAP", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    mids[107] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_removeDevice", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    mids[108] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_getDeviceIdBySsid", "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/String;");
    mids[109] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_connectDeviceByAP", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[110] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_disconnectDeviceByAP", "(Ljava/lang/Object;Ljava/lang/String;)I");
    mids[111] = (*env)->GetStaticMethodID(env, standIn, "NativeUser_cancelRequest", "(Ljava/lang/Object;I)I");
    mids[112] = (*env)->GetStaticMethodID(env, standIn, "JNIH264StreamDecode_Init", "(I)J");
    mids[113] = (*env)->GetStaticMethodID(env, standIn, "JNIH264StreamDecode_Uninit", "(J)V");
    mids[114] = (*env)->GetStaticMethodID(env, standIn, "JNIH264StreamDecode_VideoDecode", "(J[BI[BI)[B");
    mids[115] = (*env)->GetStaticMethodID(env, standIn, "JNIH264StreamDecode_startRecord", "(JLjava/lang/String;J)I");
    mids[116] = (*env)->GetStaticMethodID(env, standIn, "JNIH264StreamDecode_stopRecord", "(J)I");
    mids[117] = (*env)->GetStaticMethodID(env, standIn, "JNIH264StreamDecode_pushData", "(J[BIJ)V");
    bind(env, "com/evlevio/smarthome/viewer/business/impl/AudioDevice", m_AudioDevice, 10);
    bind(env, "com/evlevio/smarthome/viewer/business/impl/NativeClient", m_NativeClient, 15);
    bind(env, "com/evlevio/smarthome/viewer/business/impl/NativeCommand", m_NativeCommand, 8);
    bind(env, "com/evlevio/smarthome/viewer/business/impl/NativeDevice", m_NativeDevice, 3);
    bind(env, "com/evlevio/smarthome/viewer/business/impl/NativeMedia", m_NativeMedia, 59);
    bind(env, "com/evlevio/smarthome/viewer/business/impl/NativeInternal", m_NativeInternal, 2);
    bind(env, "com/evlevio/smarthome/viewer/business/impl/NativeUser", m_NativeUser, 15);
    bind(env, "com/selvenex/ipcam/mediaplayer/JNIH264StreamDecode", m_JNIH264StreamDecode, 6);
    return JNI_VERSION_1_6;
}
