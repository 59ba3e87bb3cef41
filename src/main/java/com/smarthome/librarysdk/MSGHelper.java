/*
 * Single entry point that passes host settings to HardwareInfo and forwards ad show, hide, query
 * and report requests to AdDataManager and ReportUtil. init and onEvent act only below API 23
 * (Build.VERSION_CODES.M). queryStrategy, setVideoType and postMsg do nothing until HardwareInfo
 * reports that init has finished. The setters return this so they can be chained, and
 * setLocalTestData reads its asset through the Application that AppInit holds, so it belongs after
 * init.
 */
package com.smarthome.librarysdk;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.ad.AdUtilsManager;
import com.smarthome.librarysdk.data.AdDataManager;
import com.smarthome.librarysdk.data.Constant;
import com.smarthome.librarysdk.model.HardwareInfo;
import com.smarthome.librarysdk.model.MessageEntity;
import com.smarthome.librarysdk.util.AssetJsonUtil;
import com.smarthome.librarysdk.util.ReportUtil;

import java.util.List;

public class MSGHelper {

    private static final String TAG = "MSGHelper";

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static MSGHelper msgHelper = new MSGHelper();

    public static MSGHelper getInstance() {
        return msgHelper;
    }

    /**
     * init
     * @param application
     */
    public void init(Application application) {
        Logger.info(TAG, "init  Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // On API 23 and above nothing is initialised here, and AppInit.getApplication() keeps
        // whatever value it had.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppInit.init(application);
        }
    }

    /**
     * 仅在SDK版本号小于23时生效
     *
     * @param actPoint 资源位标识，-1 时仅处理 stop_all
     * @param status   =start    在actPoint对应资源位进行显示
     *                 =stop     从actPoint对应资源位进行撤下
     *                 =stop_all 关闭所有
     */
    public void onEvent(int actPoint, String status) {
        Logger.info(TAG, "actPoint:" + actPoint + "  status:" + status + "  Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Passes an empty page name; controlMessage decides how -1 and each status are
            // handled.
            controlMessage(actPoint, "", status);
        }
    }

    /**
     * 关联areNo
     *
     * @param areNo 区域编码
     */
    public MSGHelper setAreaNo(String areNo) {
        Logger.info(TAG + "____areaNo:" + areNo);
        // Each setter only logs and hands its value to HardwareInfo; nothing is checked here, so
        // null or empty values are passed on.
        HardwareInfo.setAreaNo(areNo);
        return this;
    }

    /**
     * 接入 MAC地址
     */
    public MSGHelper setMac(String mac) {
        Logger.info(TAG + "____mac:" + mac);
        HardwareInfo.setMac(mac);
        return this;
    }

    /**
     * 接入 生产厂家
     */
    public MSGHelper setManufacturer(String manufacturer) {
        Logger.info(TAG + "____manufacturer:" + manufacturer);
        HardwareInfo.setManufacturer(manufacturer);
        return this;
    }

    /**
     * 接入 品牌
     */
    public MSGHelper setBrand(String brand) {
        Logger.info(TAG + "____brand:" + brand);
        HardwareInfo.setBrand(brand);
        return this;
    }

    /**
     * 接入 机器型号
     */
    public MSGHelper setModel(String model) {
        Logger.info(TAG + "____model:" + model);
        HardwareInfo.setModel(model);
        return this;
    }

    /**
     * 接入 软件版本号
     */
    public MSGHelper setRomVersion(String version) {
        Logger.info(TAG + "____version:" + version);
        HardwareInfo.setSoftVersion(version);
        return this;
    }

    /**
     * 接入 设备机顶盒编码
     */
    public MSGHelper setSTBID(String stbid) {
        Logger.info(TAG + "____stbid:" + stbid);
        HardwareInfo.setStbid(stbid);
        return this;
    }


    /**
     * 接入 用户标识
     */
    public MSGHelper setUserID(String userId) {
        Logger.info(TAG + "____userId:" + userId);
        HardwareInfo.setUserId(userId);
        return this;
    }

    /**
     * 接入 SP编码
     */
    public MSGHelper setSpId(String spId) {
        Logger.info(TAG + "____spId:" + spId);
        HardwareInfo.setSpId(spId);
        return this;
    }

    /**
     * 接入 App导入辅助数据
     */
    public MSGHelper setActChannelType(String actChannelType) {
        Logger.info(TAG + "____actChannelType:" + actChannelType);
        HardwareInfo.setActChannelType(actChannelType);
        return this;
    }

    /**
     * 接入 查询类型
     */
    public MSGHelper setQueryType(String queryType) {
        Logger.info(TAG + "____queryType:" + queryType);
        HardwareInfo.setQueryType(queryType);
        return this;
    }


    /**
     * 接入 是否开启log
     */
    public MSGHelper setOpenLog() {
        // Sets only HardwareInfo's log flag and leaves Logger.enabled unchanged.
        HardwareInfo.setShowLog(true);
        return this;
    }

    /**
     * 接入 设置本地数据
     */
    public MSGHelper setLocalTestData() {
        //设置本地数据
        MessageEntity messageEntity = AssetJsonUtil.fromJson(AssetJsonUtil.readAsset("test.json", AppInit.getApplication()), MessageEntity.class);
        // Hands the entity parsed from the bundled test.json to AdDataManager; reading the asset
        // needs the Application that AppInit.init stored.
        AdDataManager.setMessageEntity(messageEntity);
        return this;
    }

    /**
     * 接入 设置测试类型
     */
    public MSGHelper setTestMode() {
        // Only changes Constant.sDebug, which is set to false here.
        Constant.sDebug = false;
        Logger.info(TAG + "____setTestMode...");
        return this;
    }

    /**
     * 查询该资源位的广告数据
     *
     * @param placement
     */
    public String queryStrategy(int placement) {
        // Before init finishes the caller gets an empty string, the same as for an unknown
        // placement.
        if (!HardwareInfo.isInitFinish()) {
            Logger.info(TAG + "____queryStrategy 未初始化完毕...");
            return "";
        }
        Logger.info(TAG + "____queryStrategy:" + placement);
        return queryMessageByPlacement(placement);
    }


    /**
     * 是否是全屏状态
     *
     * @param videoFull
     */
    public void setVideoType(boolean videoFull) {
        if (!HardwareInfo.isInitFinish()) {
            Logger.info(TAG + "____setVideoType 未初始化完毕...");
            return;
        }
        Logger.info(TAG + "____setVideoType:" + videoFull);
        HardwareInfo.setVideoFull(videoFull);
        // Going full screen hides every ad at once. Leaving full screen only clears the flag and
        // shows nothing by itself.
        if (videoFull) {
            controlMessage(-1, "", "stop_all");
        }
    }


    /**
     * 上报
     *
     * @param id            广告id
     * @param messageEvent 上报类型（VIEW，CLICK）
     * @param resourceId   资源位标识
     */
    public void postMsg(String id, String messageEvent, String resourceId) {
        // Reports made before init finishes are dropped, not queued.
        if (!HardwareInfo.isInitFinish()) {
            Logger.info(TAG + "____onEvent  未初始化完毕...");
            return;
        }
        Logger.info(TAG + "____id:" + id + "  messageEvent:" + messageEvent + "  " + "resourceId:" + resourceId);
        report(id, messageEvent, resourceId);
    }


    /**
     * 根据资源位标识查询对应广告信息接口
     *
     * @param placement 资源位placement
     */
    private String queryMessageByPlacement(int placement) {
        List<MessageEntity.BodyBean> bodyBeans = AdDataManager.getAdData();
        // Null or empty ad data gives an empty string.
        if (bodyBeans == null || bodyBeans.size() == 0) {
            return "";
        }
        for (int i = 0; i < bodyBeans.size(); i++) {
            MessageEntity.BodyBean bodyBean = bodyBeans.get(i);
            if (placement == bodyBean.getPlacement()) {
                bodyBean.getResources();
                return "";
            }
        }
        return "";
    }

    /**
     * 上报
     *
     * @param id            广告id
     * @param viewType     上报类型
     */
    private void report(String id, String viewType, String resourceId) {
        List<MessageEntity.BodyBean> bodyBeans = AdDataManager.getAdData();
        if (bodyBeans == null || bodyBeans.size() == 0) {
            Logger.info(TAG + "____report  没有该id数据1: " + id);
            return;
        }

        MessageEntity.BodyBean bodyBeanResult = null;
        // The loop does not stop at a match, so if two entries share an id, the last one is
        // reported.
        for (MessageEntity.BodyBean bodyBean : bodyBeans) {
            String messageId = bodyBean.getId();
            if (messageId != null && messageId.equals(id)) {
                bodyBeanResult = bodyBean;
            }
        }

        // For an unknown id, the method logs and reports nothing.
        if (bodyBeanResult == null) {
            Logger.info(TAG + "____report  没有该id数据2: " + id);
            return;
        }
        // The key is built from the matched entry's placement and an empty page name, the same
        // empty page name that controlMessage receives from this class.
        String key = AdUtilsManager.buildKey(bodyBeanResult.getPlacement(), "");
        // Only the exact, case-sensitive strings VIEW and CLICK are reported; any other type is
        // dropped without a log.
        if ("VIEW".equals(viewType)) {
            ReportUtil.report(bodyBeanResult, "VIEW", key);
        } else if ("CLICK".equals(viewType)) {
            ReportUtil.report(bodyBeanResult, "CLICK", key);
        }
    }


    /**
     * @param actionType    =start    在placementTemp对应资源位进行显示
     *                      =stop     从placementTemp对应资源位进行撤下
     *                      =stop_all 关闭所有
     */
    private void controlMessage(final int placementTemp, String pageName, final String actionType) {
        Logger.info(TAG + "____controlMessage  placement=" + placementTemp + ", page=" + pageName + ", action=" + actionType);

        //关闭所有 placementTemp 为 -1
        if (placementTemp == -1 && !"stop_all".equals(actionType)) {
            // Reached for -1 with any action except stop_all. For example, onEvent(-1, "start")
            // ends here, while onEvent(5, "stop_all") passes on and hides every ad, since the
            // placement is not checked for that action.
            return;
        }
        // A null or empty action does nothing, and an unknown action falls through all the
        // branches below with no effect.
        if (TextUtils.isEmpty(actionType)) {
            return;
        }

        if ("start".equals(actionType)) {
            // Start requests are ignored while setVideoType(true) is in effect; they are not kept
            // for later.
            if (HardwareInfo.isVideoFull()) {
                Logger.info(TAG + "____controlMessage  HardwareInfo.isVideoFull=视频全屏状态");
                return;
            }
            AdDataManager.showAd(placementTemp, pageName);

        } else if ("stop".equals(actionType)) {
            AdDataManager.hideAd(placementTemp, pageName);
        } else if ("stop_all".equals(actionType)) {
            AdDataManager.hideAllAd();
        }
    }
}
