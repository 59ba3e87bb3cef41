/*
 * Requests a session id from the server: requestSession calls fetchSession, which builds a DRData
 * record of session timing, the last request and current memory and CPU samples, wraps it with
 * device details in a DRSData message and hands the serialized bytes to postSession. postSession
 * posts them with HttpTool and, on success, stores the session id and upload strategy in the
 * shared UedApplicaionData fields that requestSession then reads to choose between onSuccess and
 * onError. A -3 reply clears the database tables and re-runs fetchSession once, guarded by the
 * reSessionDone flag.
 */
package com.cn21.ued.apm.util.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.cn21.ued.apm.callback.SessionCallback;
import com.cn21.ued.apm.data.AppConfig;
import com.cn21.ued.apm.data.DeviceInfo;
import com.cn21.ued.apm.data.UedApplicaionData;
import com.cn21.ued.apm.proto.request.DRDataProto;
import com.cn21.ued.apm.proto.request.DRSDataProto;
import com.cn21.ued.apm.proto.response.SessionResponseProto;
import com.cn21.ued.apm.url.UrlProcessor;
import com.cn21.ued.apm.util.ThrowableFormatter;
import com.cn21.ued.apm.util.http.HttpTool;
import com.cn21.ued.apm.util.log.Logger;
import com.cn21.ued.apm.util.perf.CpuSampler;
import com.cn21.ued.apm.util.perf.MemoryInfo;
import com.cn21.ued.apm.util.storage.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**获取会话Session管理类*/
public class SessionManager {
    
    /**
     * Lock held while setting UedApplicaionData.reSessionDone before the -3 retry.
     */
    private final static Object sessionLock = new Object();
    private static String TAG = "uxSDK";
    private static SQLiteDatabase database = null;
    
    /**
     * 发起session请求
     * @param context
     * @param callback
     * @param times
     */
    public static void requestSession(Context context,SessionCallback callback,int times){
        Logger.info("uxSDK", "session请求：------> 第" + 1 + "次！");
        boolean result = fetchSession(context,times);
        // Failure here means fetchSession returned false and no session id is stored; a false
        // result with an id already present, as after a successful -3 retry, still reaches
        // onSuccess.
        if(!result && ThrowableFormatter.isEmpty(UedApplicaionData.sessionId)){ //sessionid是空的
            Logger.info("uxSDK",
                    "session请求：------> 第" + 1 + "次！开始回调 onError !");
            if (callback != null ) {
                // onError fires only for the first attempt (times == 1); failed later attempts
                // report nothing.
                if (times == 1  && ThrowableFormatter.isEmpty(UedApplicaionData.sessionId)) {
                    callback.onError(null);
                }
            }
            if (times == 1 && !ThrowableFormatter.isEmpty(UedApplicaionData.sessionId)) {
                Logger.debug(TAG, "不重新getSession-->");
            }
        }else{
            if(callback != null)
                callback.onSuccess();
        }
       
    }
    
    /**获取sesion*/
    public static boolean fetchSession(Context context,int times) {
        Logger.debug("uxSDK", "getSession------getSession");
    
        boolean result = false;
        // With the SDK disabled nothing is sent and the result stays false; otherwise
        // sessionRequested is set even if the call returns early below.
        if (!UedApplicaionData.sdkDisabled) {
            UedApplicaionData.sessionRequested = true;
            // Simplifies to times == 1 with both sessionStartTime and sessionEndTime empty, so a
            // first request is sent only when at least one of the two times is set.
            if (!(times != 1 || !ThrowableFormatter.isEmpty(UedApplicaionData.sessionStartTime) || !ThrowableFormatter
                    .isEmpty(UedApplicaionData.sessionEndTime))) {
                return false;
            }
            DRDataProto.DRData.Builder dRDataBuilder = DRDataProto.DRData.newBuilder();
            // Start time defaults to now; for a first request it is replaced by sessionStartTime
            // below when the stored start and end differ.
            dRDataBuilder.setStartTime(ThrowableFormatter.getCurrentTime());
            dRDataBuilder.setRequestTimes(times);
            if (times == 1) {
                // Equal start and end times keep the default start and send no end time; for
                // example start A with end B sets both fields, while start A with end A sends only
                // the current time.
                if (!UedApplicaionData.sessionStartTime.equals(UedApplicaionData.sessionEndTime)) {
                    if (!ThrowableFormatter
                            .isEmpty(UedApplicaionData.sessionStartTime))
                        dRDataBuilder
                                .setStartTime(UedApplicaionData.sessionStartTime);

                    if (!ThrowableFormatter
                            .isEmpty(UedApplicaionData.sessionEndTime)) {
                        dRDataBuilder.setEndTime(UedApplicaionData.sessionEndTime);
                    }
                }
                if (!ThrowableFormatter.isEmpty(UedApplicaionData.sessionStartPage))
                    dRDataBuilder.setStartPage(UedApplicaionData.sessionStartPage);
                if (!ThrowableFormatter.isEmpty(UedApplicaionData.sessionEndPage))
                    dRDataBuilder.setEndPage(UedApplicaionData.sessionEndPage);

                // enterTime is sent only when positive, formatted through
                // ThrowableFormatter.formatTime.
                if (UedApplicaionData.enterTime > 0) {
                    Logger.debug(TAG,
                            "UedApplicaionData.enterTime -->" + UedApplicaionData.enterTime);
                    dRDataBuilder.setEnterTime(ThrowableFormatter
                            .formatTime(UedApplicaionData.enterTime));

                }
            }
            // The request URL, body size and method are added on every attempt, not just the
            // first; the URL goes through UrlProcessor before it is set.
            if (!ThrowableFormatter.isEmpty(UedApplicaionData.requestUrl))
                dRDataBuilder
                        .setRequestUrl(UrlProcessor.getInstance().process(UedApplicaionData.requestUrl));

            if (UedApplicaionData.requestBodySize > 0)
                dRDataBuilder.setRequestBodySize(UedApplicaionData.requestBodySize);

            if (!ThrowableFormatter.isEmpty(UedApplicaionData.requestMethod))
                dRDataBuilder.setRequestMethod(UedApplicaionData.requestMethod);
            
            int myPid = Process.myPid();
            dRDataBuilder.setTotalMemory(MemoryInfo.getTotalMemory(context));
            dRDataBuilder.setProcessMemory(MemoryInfo.getProcessMemory(myPid,context));
            
            CpuSampler vIProcess = new CpuSampler(context,myPid);
            // A single sample supplies both the start and the end CPU ratio.
            vIProcess.sample();  //review cpu ratio
            double beforCpuRatio = vIProcess.getStartRatio();
            double afterCpuRatio = vIProcess.getEndRatio();
            // Both CPU ratios are sent only when the start is positive and the end is larger: 0.2
            // then 0.5 is sent, while 0.5 then 0.2, or 0 then 0.3, leaves both fields unset.
            if(beforCpuRatio > 0 && afterCpuRatio > beforCpuRatio){
                dRDataBuilder.setCpuRatioBefore(beforCpuRatio);
                dRDataBuilder.setCpuRatioAfter(afterCpuRatio);
            }
            List<DRDataProto.DRData> drDatas = new ArrayList<DRDataProto.DRData>();
            drDatas.add(dRDataBuilder.build());

            DRSDataProto.DRSData.Builder dRSDataBuilder = DRSDataProto.DRSData.newBuilder();

           //填入手机上传的信息
            fillSessionInfo(dRSDataBuilder);

            byte[] headByte = null;
            // Building or serializing the message can throw, including VerifyError; every
            // Throwable is logged and turns into a false result with no network call.
            try{
                if (drDatas != null && drDatas.size() > 0) {
                    dRSDataBuilder.addAllDrData(drDatas);
                }
    
                DRSDataProto.DRSData drsData = dRSDataBuilder.build();
                headByte = drsData.toByteArray();
                
            }catch (ArrayIndexOutOfBoundsException e) {
                Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
                return false;
            }catch(VerifyError e){
                Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
                return false;
            }catch(Throwable e){
                Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
                return false;
            }
            
            result = postSession(headByte,times);
        }
        return result;
    }
    
    /**填入手机上传session的信息*/
    private static void fillSessionInfo(DRSDataProto.DRSData.Builder dRSDataBuilder){
    
        // OS type and altitude are always set; latitude and longitude are skipped when they equal
        // -1, and install time and screen size when they are not positive.
        dRSDataBuilder.setOsType(DeviceInfo.getOsType());
        if (-1 != DeviceInfo.getLatitude()){
            dRSDataBuilder.setLatitude(DeviceInfo.getLatitude());
        }
        if (-1 != DeviceInfo.getLongitude()){
            dRSDataBuilder.setLongitude(DeviceInfo.getLongitude());
        }
        dRSDataBuilder.setAltitude(DeviceInfo.getAltitude());
        
        // The null checks keep null out of the protobuf setters, which throw on null.
        if (DeviceInfo.getProductId() != null)
            dRSDataBuilder.setProductId(DeviceInfo.getProductId());
        if (DeviceInfo.getImei() != null)
            dRSDataBuilder.setImei(DeviceInfo.getImei());
        if (DeviceInfo.getImsi() != null)
            dRSDataBuilder.setImsi(DeviceInfo.getImsi());
        if (DeviceInfo.getMacAddress() != null)
            dRSDataBuilder.setMacAddress(DeviceInfo.getMacAddress());
        if (DeviceInfo.getInstallTime() > 0) 
            dRSDataBuilder.setInstallTime(DeviceInfo.getInstallTime());
        if (DeviceInfo.getAppVersion() != null)
            dRSDataBuilder.setAppVersion(DeviceInfo.getAppVersion());
        if (DeviceInfo.getSdkVersion() != null)
            dRSDataBuilder.setSdkVersion(DeviceInfo.getSdkVersion());
        if (DeviceInfo.getOsVersion() != null)
            dRSDataBuilder.setOsVersion(DeviceInfo.getOsVersion());
        if (DeviceInfo.getModel() != null)
            dRSDataBuilder.setModel(DeviceInfo.getModel());
        if (DeviceInfo.getBrand() != null)
            dRSDataBuilder.setBrand(DeviceInfo.getBrand());
        if (DeviceInfo.getChannel() != null)
            dRSDataBuilder.setChannel(DeviceInfo.getChannel());
        if (DeviceInfo.getDeviceName() != null)
            dRSDataBuilder.setDeviceName(DeviceInfo.getDeviceName());
        if (DeviceInfo.getScreenResolution() != null)
            dRSDataBuilder.setScreenResolution(DeviceInfo.getScreenResolution());
        if (DeviceInfo.getNetworkType() != null)
            dRSDataBuilder.setNetworkType(DeviceInfo.getNetworkType());
        if (DeviceInfo.getCarrier() != null)
            dRSDataBuilder.setCarrier(DeviceInfo.getCarrier());
        if (DeviceInfo.getAccountInfo() != null) {
            Logger.debug(TAG, "session发送数据时2，E189cnInfo -> " + DeviceInfo.getAccountInfo());
            dRSDataBuilder.setAccountInfo(DeviceInfo.getAccountInfo());
        }
        if (DeviceInfo.getScreenSize() > 0)
            dRSDataBuilder.setScreenSize(DeviceInfo.getScreenSize());
    }
    
    
    /**
     * Returns true only for a reply with code 0; every other outcome, including a null reply, a -3
     * retry or an exception, returns false.
     */
    private static boolean postSession(byte[] data, int times){
        try {
            Logger.debug(TAG, "get session------> get session > ...");
            Map<String,Object> htPostInfors = new HashMap<String,Object>();
            htPostInfors.put("pid", DeviceInfo.getProductId());
            htPostInfors.put("v", AppConfig.getVersion());
            // The map is passed to HttpTool together with the session URL; the data entry carries
            // the serialized DRSData bytes built by fetchSession.
            htPostInfors.put("batch", 0);
            htPostInfors.put("t", String.valueOf(ThrowableFormatter.getCurrentTime()));
            htPostInfors.put("SDKVersion", DeviceInfo.getSdkVersion());
            htPostInfors.put("data", data);
            htPostInfors.put("osType", DeviceInfo.getOsType());
            HttpTool vVHttpTool = new HttpTool(AppConfig.getSessionUrl(), htPostInfors, 10000, 0, "");
            // The reply is cast to SessionResponse, so a reply of another type throws, lands in
            // the catch block and yields false.
            SessionResponseProto.SessionResponse session = (SessionResponseProto.SessionResponse) vVHttpTool.post();
            if(session != null){
                Logger.info("uxSDK", "session服务器返回 Code:------> " + session.getCode());
                Logger.info("uxSDK", "session服务器返回 Msg:------> " + session.getMsg());
                Logger.info("uxSDK", "session服务器返回 sessionId:------> " + session.getSessionId());
                int code = session.getCode();
                // Code 0 is the only branch that writes sessionId and uploadStrategy.
                if(code == 0){
                    //将返回的参数信息保存
                    UedApplicaionData.sessionId = session.getSessionId();
                    UedApplicaionData.uploadStrategy = session.getUploadStrategy();
                    Logger.info("uxSDK", "UedApplicaionData.uploadStrategy is ->" + UedApplicaionData.uploadStrategy);
                    return true;
                }else if (code == -3) {
                    Logger.error("uxSDK", "session:------>  session -3 resession!");
                    // The flag is set before the retry, so a second -3 from the retried request
                    // does not clear tables and retry again while the flag stays true.
                    if (!UedApplicaionData.reSessionDone) {
                        Logger.error("uxSDK", "session:------> resession agent !");
                        synchronized (sessionLock) {
                            UedApplicaionData.reSessionDone = true;
                        }
                        DatabaseHelper.clearTables(UedApplicaionData.context,database);
                        // The retry reuses the same times value and its boolean result is dropped;
                        // a successful retry is visible only through the sessionId it stores.
                        SessionManager.fetchSession(UedApplicaionData.context, times);
                    }
                
                           
                } else {
                    Logger.error("uxSDK", "session:------> get session error !");
                }
                
            }else{
                Logger.debug("uxSDK", "PB解析为null");
            }
            
            
        } catch (Throwable e) {
            Logger.error("uxSDK", "session:------> get session error !报错\n"+ThrowableFormatter.getStackTraceString(e));
        }
        
        
        return false;
    }

}
