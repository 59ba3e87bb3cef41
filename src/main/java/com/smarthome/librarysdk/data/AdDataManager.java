/*
 * Holds the ad SDK's shared static state and drives its load-and-show cycle. fetchAdData waits for
 * a network, then requests the server address either at once or after SyncRetryTask has waited on
 * the clock. The address reply leads to fetchSysParam, which requests system parameters and the ad
 * list. The callbacks write into the package-visible fields here, and showAd later reads
 * messageEntity and the delay table before putting an ad window up through WindowUtils. init must
 * run before fetchAdData, because both set mContext and only init sets up the window manager.
 */
package com.smarthome.librarysdk.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smarthome.common.Config2;
import com.smarthome.common.http.HttpUtil;
import com.smarthome.common.util.Logger;
import com.smarthome.common.util.NetworkUtil;
import com.smarthome.librarysdk.AppInit;
import com.smarthome.librarysdk.ad.AdUtilsManager;
import com.smarthome.librarysdk.model.HardwareInfo;
import com.smarthome.librarysdk.model.MessageEntity;
import com.smarthome.librarysdk.network.ApiService;
import com.smarthome.librarysdk.network.HeartbeatCallback;
import com.smarthome.librarysdk.sqlite.AdShowDaysUtils;
import com.smarthome.librarysdk.util.CryptoUtil;
import com.smarthome.librarysdk.util.ImageLoadUtil;
import com.smarthome.librarysdk.util.PackageUtil;
import com.smarthome.librarysdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;

public class AdDataManager {

    /**
     * Set once by init and overwritten by every fetchAdData call; a non-null value makes later
     * init calls do nothing.
     */
    private static Context mContext = null;
    /**
     * Latest ad list from the server, written by MessageFetchCallback; null until the first
     * successful fetch.
     */
    static MessageEntity messageEntity = null;
    static BroadcastReceiver receiver = null;
    /**
     * Per-scene display delay in seconds, keyed by the scene number as a string; replaced whole by
     * SysParamCallback and may be null.
     */
    static HashMap<String, Integer> delayPlayTimes;
    static Timer refreshTimer;
    /**
     * Seconds that must pass between two shows under the same key when a scene has no own entry;
     * SysParamCallback can only raise it.
     */
    static int defaultFixedDelay = 2;
    public static int infoHeartbeatTime = 6;
    public static long timestamp = 0;
    static int retryTimes = 0;
    /**
     * Server address from the encrypted lookup, sent with every ad query; null until the first
     * lookup reply, empty after a failed one.
     */
    static String ip = null;
    private static String port = null;

    /**
     * Passes flag false, so an allowed ad is displayed rather than returned, and the caller gets
     * nothing back.
     */
    public static void showAd(int scene,String displayPages){
        showAdOnce(scene,displayPages,false);
    }

    /**
     * 展示广告
     */
    private static MessageEntity.BodyBean showAdOnce(int scene,String displayPages,boolean flag) {
        MessageEntity.BodyBean showAD = null;
        // An ad already on screen under the same scene and page key is left alone, so repeated
        // start messages do not stack windows.
        if (isAdShowing(scene, displayPages)) {
            Logger.i("ADDataUtil____showAD------>scene: " + scene + "  displayPages: " + displayPages + "   正在显示");
        } else {
            Logger.i("ADDataUtil____showAD------>scene:" + scene + "  displayPages:" + displayPages + "  flag:" + flag);
            if (scene == -1) {
                Logger.i("ADDataUtil____showAD------>scene: 没有场景编号");
            } else {
                Logger.i("ADDataUtil____showAD_mMessageEntity_1:" + messageEntity);
                MessageEntity.BodyBean bodyBean = AdUtilsManager.getCurrentBody(messageEntity, scene, displayPages);
                Logger.i("ADDataUtil____showAD_mMessageEntity_2:" + messageEntity + " scene:" + scene + " displayPages:" + displayPages + " bodyBean:" + bodyBean);
                if (bodyBean != null) {
                    String key = AdUtilsManager.buildKey(scene, displayPages);
                    long lastShowTime = AdShowDaysUtils.getInstance(AppInit.getApplication()).getLastShowTime(key);
                    int fixedDelay = getFixedDelay(scene);
                    Logger.i("ADDataUtil____showAD_lastShowTime=" + lastShowTime);
                    Logger.i("ADDataUtil____showAD_value=" + (System.currentTimeMillis() - lastShowTime) / 1000 + " fixedDelay=" + fixedDelay);
                    // Elapsed time is cut to whole seconds before the compare: with a delay of 2
                    // and the last show 1,900 ms ago the value is 1 and nothing is shown; at 2,000
                    // ms it is 2 and the ad goes up.
                    if ((System.currentTimeMillis() - lastShowTime) / 1000 >= fixedDelay) {
                        // The show is recorded and the connection closed before the window opens,
                        // so the next call measures its delay from this moment.
                        AdShowDaysUtils.getInstance(AppInit.getApplication()).updateAd(bodyBean.getId(), key);
                        AdShowDaysUtils.getInstance(AppInit.getApplication()).closeConnection();
                        // With flag set the body is handed back instead of displayed; otherwise
                        // the result stays null.
                        if(flag){
                            showAD = bodyBean;
                        }else{
                            WindowUtils.showView(bodyBean, key);
                        }
                    }
                }
            }
        }
        return showAD;
    }


    /**
     * Uses the scene's own delay when delayPlayTimes holds a non-null entry, else the default;
     * with {"3": 5}, scene 3 gets 5 and scene 4 gets defaultFixedDelay.
     */
    private static int getFixedDelay(int scene) {
        int value = defaultFixedDelay;
        String key = String.valueOf(scene);
        if (delayPlayTimes != null && delayPlayTimes.containsKey(key) && delayPlayTimes.get(key) != null) {
            value = delayPlayTimes.get(key);
        }
        return value;
    }

    /**
     * 获取广告数据
     */
    public static List<MessageEntity.BodyBean> getAdData() {
        Logger.i("ADDataUtil____getAdData   mMessageEntity:" + messageEntity);
        List<MessageEntity.BodyBean> body = null;
        // Before any fetch succeeds the user sees a short retry-later toast and null is returned,
        // so callers must handle null.
        if (messageEntity != null) {
            body = messageEntity.getBody();
        } else {
            Toast.makeText(AppInit.getApplication(), "数据异常，请稍后进入", Toast.LENGTH_SHORT).show();
        }
        return body;
    }

    /**
     * true 表示当前正在显示的广告和传入的广告是同一个,false ==》 获取的广告和当前显示的不同需要更新或没有正在显示的广告
     */
    public static boolean isAdShowing(int sceneNumber, String clssName) {
        // The key comes from AdUtilsManager.buildKey, as in showAdOnce and hideAd, so all three
        // refer to one window per scene and page.
        return WindowUtils.hasADView(AdUtilsManager.buildKey(sceneNumber, clssName));
    }

    /**
     * 关闭广告
     */
    public static void hideAd(int sceneNumber, String clssName) {
        String adKey = AdUtilsManager.buildKey(sceneNumber, clssName);
        Logger.i("ADDataUtil____hideCurrentAD  adKey:" + adKey);
        WindowUtils.hidePopupWindow(adKey, true);
    }

    /**
     * 关闭所有广告
     */
    public static void hideAllAd() {
        Logger.i("ADDataUtil____hideAllAD");
        WindowUtils.hidePopupWindowAll();
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        Logger.d("ADDataUtil____init     context:" + context);
        // Only the first context is kept and only then is the window manager set up; a later call
        // with another context changes nothing.
        if (mContext == null) {
            mContext = context;
            WindowUtils.initWindowManager(context);

        }
    }


    /**
     * 获取广告数据
     */
    public static void fetchAdData(Context context) {
        mContext = context;
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(mContext);
        Logger.i("ADDataUtil____getADData_isConnect:" + isNetworkConnected + "  PackageName:" + PackageUtil.getPackageName(context));
        // Offline, nothing is fetched now; the network receiver calls this method again once a
        // connection comes up.
        if (!isNetworkConnected) {
            registerNetReceiver(mContext);
        } else {
            ReportUtil.init();
            if (Config2.enabled) {
                fetchIpPort();
            } else {
                // Any earlier timer is cancelled so only one SyncRetryTask runs; it fires after 1
                // s and then every second until it cancels itself.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                retryTimes = 0;
                refreshTimer = new Timer();
                refreshTimer.schedule(new SyncRetryTask(), 1000, 1000);
            }

        }

    }

    /**
     * 获取ip和端口
     */
    public static void fetchIpPort() {
        // When an address is already known, parameters and ads are requested at once; the lookup
        // is still sent and its callback requests them again.
        if (ip != null) {
            fetchSysParam();
        }
        String ipPortUrl = Constant.ipPortUrl + System.currentTimeMillis();
        HttpUtil.getService(ApiService.class).getIp(ipPortUrl).enqueue(new IpFetchCallback());
    }

    /**
     * 解析ip地址 ,端口
     */
    public static void parseIpPort(String data) {
        Logger.i("ADDataUtil____setIpPort  data：" + data);
        // Decrypts the payload, then reads "ip" and "port" from the JSON object inside; any
        // failure, such as null data or an absent field, leaves both as empty strings.
        try {
            byte[] decrypt = CryptoUtil.decryptAes(data, "YOUR_AES_KEY_BASE64");
            String dataStr = new String(decrypt);
            JsonElement jsonElement = new Gson().fromJson(dataStr, JsonElement.class).getAsJsonObject();
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
             ip = asJsonObject.get("ip").getAsString();
             port = asJsonObject.get("port").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            ip = "";
            port = "";
        }
        Logger.i("ADDataUtil____setIpPort  ipStr：" + ip + "  portStr：" + port);
    }

    /**
     * 请求系统参数
     */
    public static void fetchSysParam() {
        Logger.i("ADDataUtil____fetchSysParamHttp_开始请求系统参数接口");

        Call<com.smarthome.librarysdk.model.SystemParamEntity> application = HttpUtil.getService(ApiService.class).getApplication();

        // Both requests are sent without waiting on each other, so the ad reply may be handled
        // before the delay table arrives.
        application.enqueue(new HeartbeatCallback<com.smarthome.librarysdk.model.SystemParamEntity>(new SysParamCallback()));
        fetchAdFromServer(null);

    }

    /**
     * 请求广告数据
     */
    public static void fetchAdFromServer(final HeartbeatCallback.OnSuccessListener listener) {
        Logger.i("ADDataUtil____fetchHttp_currentThread_1=" + Thread.currentThread()+" ip："+ip+" port："+port);
        // Sends device details from HardwareInfo with ip and port, which may still be null or
        // empty.
        Call<com.smarthome.librarysdk.model.MessageEntity> campaignAds = HttpUtil.getService(ApiService.class).queryCampaignAds(HardwareInfo.getUserId(), HardwareInfo.getActChannelType(), HardwareInfo.getAreaNo(), HardwareInfo.getBrand(), HardwareInfo.getHardVersion(), HardwareInfo.getMac(), HardwareInfo.getManufacturer(), HardwareInfo.getModel(), "", HardwareInfo.getQueryType(), HardwareInfo.getSoftVersion(), HardwareInfo.getSpId(), HardwareInfo.getStbid(), HardwareInfo.getSn(), HardwareInfo.getVersion(), HardwareInfo.getSysVersion(), ip,port);
        campaignAds.enqueue(new HeartbeatCallback<com.smarthome.librarysdk.model.MessageEntity>(new MessageFetchCallback(listener)));
        Logger.i("ADDataUtil____fetchHttp_currentThread_3=" + Thread.currentThread());
    }


    /**
     * 预加载广告数据
     */
    static void prefetchImages() {
        // The first call after start-up marks HardwareInfo as initialised and broadcasts
        // ACTION_MESSAGE with type 1; later calls skip this while the flag stays set.
        if (!HardwareInfo.isInitFinish()) {
            HardwareInfo.setInitFinish(true);
            Intent intent = new Intent(Constant.ACTION_MESSAGE);
            intent.putExtra(Constant.ACTION_MESSAGE_KEY_TYPE, 1);
            AppInit.getApplication().sendBroadcast(intent);
        }

        Logger.i("ADDataUtil____mMessageEntity: " + messageEntity);
        if (messageEntity == null || messageEntity.getBody() == null) {
            return;
        }
        List<MessageEntity.BodyBean> body = messageEntity.getBody();
        // Each body's image focus paths are preloaded; bodies without resources or images, and
        // empty paths, are skipped.
        for (MessageEntity.BodyBean buffer : body) {
            if (buffer.getResources() != null) {
                List<MessageEntity.BodyBean.ResourcesBean.ImagesBean> images = buffer.getResources().getImages();
                if (images != null) {
                    for (MessageEntity.BodyBean.ResourcesBean.ImagesBean imagesBean : images) {
                        String focusPath = imagesBean.getFocusPath();
                        if (!TextUtils.isEmpty(focusPath)) {
                            ImageLoadUtil.preload(AppInit.getApplication(), focusPath);
                        }
                    }
                } else {
                    continue;
                }
            }
        }
    }


    /**
     * 设置广告数据
     */
    public static void setMessageEntity(MessageEntity message) {
        // Unlike MessageFetchCallback, this setter prefetches images whatever Config2.enabled
        // says.
        messageEntity = message;
        Logger.i("ADDataUtil____" + AppInit.getApplication().getPackageName());
        prefetchImages();
    }


    /**
     * 注册网络广播
     */
    private static void registerNetReceiver(Context context) {
        // At most one receiver is registered at a time; NetworkChangeReceiver clears this field
        // when it unregisters.
        if (receiver != null) {
            Logger.i("ADDataUtil____registerNetBroadcast  已经注册了");
            return;
        }
        Logger.i("ADDataUtil____registerNetBroadcast");
        receiver = new NetworkChangeReceiver();
        //1.创建IntentFilter对象，添加Action类型。
        IntentFilter filter = new IntentFilter();
/*Android wifi开关变化监听*/
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
/*Android wifi连接状态变化监听*/
        filter.addAction("android.net.wifi.STATE_CHANGE");
/*网络连接状态变化监听*/
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.getApplicationContext().registerReceiver(receiver, filter);

    }

}
