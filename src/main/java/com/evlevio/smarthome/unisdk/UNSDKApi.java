package com.evlevio.smarthome.unisdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evlevio.smarthome.unisdk.api.UNApiConfig;
import com.evlevio.smarthome.unisdk.callback.UNCommonListener;
import com.evlevio.smarthome.unisdk.callback.UNLogListener;
import com.evlevio.smarthome.unisdk.callback.UNTokenNoMatchListener;
import com.evlevio.smarthome.unisdk.constant.UnApiResultEnum;
import com.evlevio.smarthome.unisdk.request.P2PCodeRequester;
import com.evlevio.smarthome.unisdk.utils.UNConstants;
import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.viewer.bean.config.LocalFileInfo;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.business.ZJViewerMedia;
import com.evlevio.smarthome.viewer.business.ZJViewerUser;
import com.evlevio.smarthome.viewer.callback.ICacheSizeCallback;
import com.evlevio.smarthome.viewer.callback.IDeviceCanUseListener;
import com.evlevio.smarthome.viewer.callback.IDeviceP2PStatusListener;
import com.evlevio.smarthome.viewer.callback.IDownloadProgressListener;
import com.evlevio.smarthome.viewer.callback.IRecordCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.constant.PTZCtrlTypeEnum;
import com.evlevio.smarthome.viewer.constant.ServerEnvEnum;

/**
 * An API class which is exported for 3rd party
 */
public class UNSDKApi {

    public boolean sdkMode;
    public String appKey = "";
    public String appSecret = "";
    public String token = "";
    public String phoneNumber;

    public IDeviceP2PStatusListener p2pStatusListener = null;
    public IDeviceCanUseListener deviceCanUseListener = null;
    public IServerStatusListener serverStatusListener = null;
    public P2PCodeRequester loginTask;
    public Context appContext;
    public UNTokenNoMatchListener untokenNoMatchListener = null;
    public boolean initialized = false;
    public String lastSuccessPhoneNumber = null;
    public boolean debugMode;
    public boolean loggingIn = false;

    /**
     * The instance is created on the first getInstance call, by class initialization. The
     * constructor is still public, so other instances can be made, and they do not share this
     * state.
     */
    private static class SingletonHolder {
        public static final UNSDKApi instance = new UNSDKApi();
    }

    public UNSDKApi() {
        sdkMode = true;
        debugMode = false;
    }

    /**
     * Always returns the same shared instance, which holds the credentials, the login state and
     * the listeners.
     */
    public static synchronized UNSDKApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Get the current build version of the UnSDK.
     *
     * @return the version
     */
    public String getSDKVersion() {
        return "V0.2.1_20210123";
    }

    /**
     * Set the mode of SDK.
     * If do not call setSDKMode(false), SDK is real mode.
     *
     * @param reqMode true : real.    false : test.
     */
    public void setSDKMode(Boolean reqMode) {
        // A null reqMode throws NullPointerException when it is unboxed here. The mode only
        // reaches the viewer if it is set before the first init, because later init calls skip the
        // viewer init.
        sdkMode = reqMode;
        setToggleEvn(reqMode);
    }

    /**
     * This sets a static base URL, so it affects every instance.
     */
    public void setToggleEvn(boolean isReal) {
        if (isReal) {
            UNApiConfig.baseUrl = "https://service.example/";
        } else {
            UNApiConfig.baseUrl = "https://test.service.example/";
        }
    }

    /**
     * Get the mode of SDK.
     *
     * @return the mode of SDK.   true : real .  false : test.
     */
    public boolean getSDKMode() {
        return sdkMode;
    }

    /**
     * Does nothing; the debug mode is not changed here.
     *
     * @param reqMode ignored
     */
    public void setDebugMode(boolean reqMode) {
    }

    /**
     * Get the debug mode of SDK.
     *
     * @return true : debug mode.  false : normal mode.
     */
    public boolean getDebugMode() {
        return debugMode;
    }

    public String getUN_APP_KEY() {
        return appKey;
    }

    public String getUN_APP_SECRET() {
        return appSecret;
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean hadInitSDK() {
        return initialized;
    }

    public Context getAPPContext() {
        return appContext;
    }

    /**
     * SDK init method
     *
     * @param applicationContext can not be null
     * @param appKey             can not be null
     * @param appSecret          can not be null
     * @param senseToken         user token, can not be null
     * @param apiKey             unused
     * @param phoneNumber        phoneNumber,
     *                           can not be null
     * @param configPath         config path, can not be null
     * @param cachePath          cache path, can not be null
     * @return will return true when success init.
     */

    public boolean init(Context applicationContext, String appKey, String appSecret, String senseToken, String apiKey, String phoneNumber,
                        String configPath, String cachePath) {

        // The checks run in order, and the first empty value returns false before any field is
        // stored, so a failed call keeps the previous credentials.
        Log.d("unisdk", "unisdk init, version ：  " + getSDKVersion());
        if (TextUtils.isEmpty(appKey)) {
            Log.e("unisdk", "appKey must not be null!");
            return false;
        }
        if (TextUtils.isEmpty(appSecret)) {
            Log.e("unisdk", "appSecret must not be null!");
            return false;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            Log.e("unisdk", "phoneNumber must not be null!");
            return false;
        }
        if (TextUtils.isEmpty(senseToken)) {
            Log.e("unisdk", "userToken must not be null!");
            return false;
        }
        if (TextUtils.isEmpty(configPath)) {
            Log.e("unisdk", "configPath must not be null!");
            return false;
        }
        if (TextUtils.isEmpty(cachePath)) {
            Log.e("unisdk", "cachePath must not be null!");
            return false;
        }

        // These are stored before the context check, so a null context throws with the new key,
        // secret, token and phone number already set.
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.token = senseToken;
        this.phoneNumber = phoneNumber;

        if (applicationContext == null) {
            throw new IllegalArgumentException("context must not be null!");
        }

        // Only the application-level context is kept: either the passed Application or its
        // getApplicationContext result.
        if (applicationContext instanceof Application) {
            appContext = (Application) applicationContext;
        } else {
            appContext = (Application) applicationContext.getApplicationContext();
        }

        // Later calls return true without calling the viewer init again, so new paths or a new
        // mode are ignored until destroySDK clears the flag. The flag takes the result of the
        // viewer init, so a failed init is tried again on the next call.
        if (initialized) {
            return true;
        } else {
            if (sdkMode) {
                initialized = ZJViewer.getInstance().init(appContext, configPath, cachePath);
            }  else {
                initialized = ZJViewer.getInstance().init(appContext, configPath, cachePath, ServerEnvEnum.TEST);
            }
            return initialized;
        }
    }

    /**
     * Logs in to the P2P server unless the same phone number is already logged in.
     *
     * @param listener can not be null
     */
    public void initP2PServerCompletion(final UNCommonListener listener) {
        // A second call while a login is running gets an error and returns.
        if (loggingIn) {
            if (listener != null) {
                listener.OnError(UnApiResultEnum.P2PServerLogining.Value(),
                        "p2p\u670d\u52a1\u767b\u5f55\u4e2d");
            }
            return;
        }
        // The server status listener is registered once per instance, and destroySDK does not
        // remove it.
        if (serverStatusListener == null) {
            serverStatusListener = new TokenExpiredListener(this);
            ZJViewer.getInstance().addServerStatusListener(serverStatusListener);
        }
        loggingIn = true;
        // If the same phone number is already logged in, this succeeds at once with no request. If
        // a different number is logged in, it is logged out first, which clears
        // lastSuccessPhoneNumber.
        if (!TextUtils.isEmpty(lastSuccessPhoneNumber)) {
            if (lastSuccessPhoneNumber.equals(phoneNumber)) {
                loggingIn = false;
                listener.onSuccess();
                return;
            }
            getInstance().logout();
        }
        // One requester is created and reused for every later login.
        if (loginTask == null) {
            loginTask = new P2PCodeRequester();
        }
        loginTask.requestP2PCode(new ChainedCommonListener(this, listener));
    }

    //check login status, notifies the token listener when not logged in
    public final boolean checkLoggedIn() {
        // An empty value counts as logged out, including the empty string that logout stores.
        if (TextUtils.isEmpty(getLastSuccessPhoneNumber())) {
            if (untokenNoMatchListener != null)
                untokenNoMatchListener.onTokenNoMatch();
            return false;
        }
        return true;
    }

    public String getLastSuccessPhoneNumber() {
        return lastSuccessPhoneNumber;
    }

    public void setLastSuccessPhoneNumber(String lastSuccessPhoneNumber) {
        this.lastSuccessPhoneNumber = lastSuccessPhoneNumber;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getLastSuccessPhoneNumber());
    }

    public boolean isLogining() {
        return loggingIn;
    }

    /**
     * get local cache info
     *
     * @param listener receives the cache size
     */
    public void getLocalCacheSize(ICacheSizeCallback listener) {
        // If init has not run, this does nothing and the listener is never called.
        if (initialized) {
            getViewerUser().getLocalCacheSize(listener);
        }
    }

    /**
     * clean local cache
     *
     * @param clientType client type passed to the viewer
     * @param listener   receives the result
     */
    public void cleanLocalCache(int clientType, IResultCallback listener) {
        // If init has not run, this does nothing and the listener is never called.
        if (initialized) {
            getViewerUser().cleanLocalCache(clientType, listener);
        }
    }

    /**
     * get local File Info
     *
     * @param fullName path of a .ps or .mp4 file
     */
    public LocalFileInfo getLocalFileInfo(String fullName) {
        LocalFileInfo info = null;
        // The suffix test ignores case and does not require a dot. For example, "a.PS" goes to the
        // cloud ps reader and "clip.Mp4" to the file reader. Any other name returns null.
        if (fullName.toLowerCase().endsWith("ps")) {
            info = getViewerMedia().getLocalCloudPsInfo(fullName);
        } else if (fullName.toLowerCase().endsWith("mp4")) {
            info = getViewerMedia().getLocalFileInfo(fullName);
        } else {
            UNLogUtils.e("api params error");
        }
        return info;
    }

    public final ZJViewerUser getViewerUser() {
        return ZJViewer.getInstance().getZJViewerUser();
    }

    public final ZJViewerMedia getViewerMedia() {
        return ZJViewer.getInstance().getZJViewerMedia();
    }

    public void stopCtrlPtz(String deviceId, IResultCallback listener) {
        // If the login check fails or the viewer throws, the listener is never called; exceptions
        // are only printed.
        try {
            if (checkLoggedIn()) {
                getViewerUser().stopCtrlPtz(deviceId, new ResultCallbackForwarder(this, listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ctrlPtzToPresetPoint(final String deviceId, int location, final IResultCallback l) {
        try {
            if (checkLoggedIn()) {
                getViewerUser().ctrlPtzToPresetPoint(deviceId, location,
                        new ResultCallbackDelegate(this, l));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroy sdk
     */
    public void destroySDK() {
        // The listeners are removed while the viewer still exists, before destroy. An exception is
        // logged, not thrown; if it happens before the flag is cleared, initialized stays true.
        try {
            if (initialized) {
                if (p2pStatusListener != null) {
                    ZJViewer.getInstance().removeDeviceP2PStatusListener(p2pStatusListener);
                    p2pStatusListener = null;
                }
                if (deviceCanUseListener != null) {
                    ZJViewer.getInstance().removeDeviceCanUseListener(deviceCanUseListener);
                    deviceCanUseListener = null;
                }
                initialized = false;
                ZJViewer.getInstance().destroy();
            }
        } catch (Exception e) {
            Log.e("unisdk", "destroySDK Error" + e.toString() + "\n" + e.getMessage());
        }
    }

    /**
     * Clears the login state and logs out of the viewer.
     */
    public void logout() {
        try {

            // The number is cleared first, so isLogin reports false even when the SDK is not
            // initialized or the viewer logout throws.
            setLastSuccessPhoneNumber("");
            if (initialized) {
                getViewerUser().logout();
            }

        } catch (Exception e) {
            Log.e("unisdk", "logout error : \n" + e.getStackTrace());
        }
    }

    /**
     * Only the last listener is kept, so destroySDK removes only that one. Listeners added earlier
     * stay registered with the viewer.
     */
    public void addDeviceP2PStatusListener(IDeviceP2PStatusListener l) {
        p2pStatusListener = l;
        ZJViewer.getInstance().addDeviceP2PStatusListener(p2pStatusListener);
    }

    public void addDeviceCanUseListener(IDeviceCanUseListener l) {
        deviceCanUseListener = l;
        ZJViewer.getInstance().addDeviceCanUseListener(deviceCanUseListener);
    }

    /**
     * Forwards collected p2p and live logs to the listener.
     *
     * @param logListener receive log data back
     */
    public void setLogListener(UNLogListener logListener) {
        // Each call adds a new forwarder and none are removed, so logs reach every listener set so
        // far.
        ZJViewer.getInstance().addCollectLogListener(new CollectLogForwarder(this, logListener));
    }

    // Moves the PTZ with a 360 step when logged in.
    public void ptzGoWithTYPE(String deviceId, PTZCtrlTypeEnum ptzCtrlType, IResultCallback l) {
        try {
            if (checkLoggedIn()) {
                // This is the same viewer call as startCtrlPtz, but the third argument is 360 instead
                // of 15.
                getViewerUser().startCtrlPtz(deviceId, ptzCtrlType, 360, 10,
                        new NullSafeResultCallback(this, l));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCtrlPtz(String deviceId, PTZCtrlTypeEnum ptzCtrlType, IResultCallback l) {
        try {
            if (checkLoggedIn()) {
                getViewerUser().startCtrlPtz(deviceId, ptzCtrlType, 15, 10,
                        new NullSafeResultCallbackRelay(this, l));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUNSDKApiUnTokenNoMatchListener(UNTokenNoMatchListener untokenNoMatchListener) {
        this.untokenNoMatchListener = untokenNoMatchListener;
    }

    public void setClentType(int clentType) {
        // This is static, so the value applies across the whole SDK.
        UNConstants.CLEANT_TYPE = clentType;
    }

    public void getLocalRecordList(String deviceId, String passWord, int direction, boolean direct, IRecordListCallback listener) {
        if (checkLoggedIn()) {
            // When direct is true the list is read forward; when false it is read in reverse. The
            // direction is passed through unchanged.
            if (direct) {
                getViewerMedia().getLocalRecordList(deviceId, passWord, direction, listener);
            } else {
                getViewerMedia().getLocalRecordListReverse(deviceId, passWord, direction, listener);
            }
        }
    }

    public void getLocalRecordCalendar(String deviceId, String passWord, IRecordCalendarCallback listener) {
        if (checkLoggedIn()) {
            getViewerMedia().getLocalRecordCalendar(deviceId, passWord, listener);
        }
    }

    public void downloadLocalRecord(String deviceId, String passWord, String date, String filePath, IDownloadProgressListener listener) {
        if (checkLoggedIn()) {
            getViewerMedia().downloadLocalRecord(deviceId, passWord, date, filePath, listener);
        }
    }

    public void downloadCloudRecord(String deviceId, String passWord, String date, String filePath, IDownloadProgressListener listener) {
        if (checkLoggedIn()) {
            getViewerMedia().downloadCloudRecord(deviceId, passWord, date, filePath, listener);
        }
    }

}
