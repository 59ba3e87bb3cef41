/*
 * Collects reporting metadata into BaseReport static fields and sends reports to the probe API,
 * with every request completing in one shared ReportCallback. The chainable setters should run
 * before start, since start fills the MAC and manufacturer only when they are still empty. start
 * initialises HttpUtil and creates four batch stores. Unless Config2.enabled is set, it also
 * registers a screen receiver and schedules batch flushing, heartbeats and a boot report. The
 * package's runnables and timer tasks reach back into the package-private handler, context and
 * responseCallback fields.
 */
package com.smarthome.librarysdk.report;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.smarthome.common.Config2;
import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.report.model.ActionReport;
import com.smarthome.librarysdk.report.model.ActionReportStore;
import com.smarthome.librarysdk.report.model.BaseReport;
import com.smarthome.librarysdk.report.model.ExtendedReportStore;
import com.smarthome.librarysdk.report.model.LiveReportStore;
import com.smarthome.librarysdk.report.model.VideoReportStore;
import com.smarthome.librarysdk.report.http.HttpUtil;
import com.smarthome.librarysdk.report.http.ReportCallback;
import com.smarthome.librarysdk.report.probe.ProbeApi;
import com.smarthome.librarysdk.report.receiver.ScreenStatusReceiver;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Description 数据上报工具类
 */

public class ReportHelper {

    // 批量上报的数据批次大小
    private static int batchSize = 5;
    // 批量上报的频率 min
    private static int batchIntervalMinutes = 5;
    // 心跳上报频率 min
    private static int onlineIntervalMinutes = 10;
    private static ReportHelper instance;
    /**
     * new Handler() binds to the Looper of the thread that builds the singleton, so the first
     * getInstance call must come from a thread that has a Looper. Batch flushes and boot reports
     * run on that thread.
     */
    final Handler handler = new Handler();
    /**
     * 批量上报任务
     */
    final Runnable batchTickRunnable = new BatchTickRunnable(this);
    private VideoReportStore clickBatch;
    private ActionReportStore visitBatch;
    private LiveReportStore exposureBatch;
    private ExtendedReportStore extraClickBatch;
    /**
     * 是否批量上报
     */
    private boolean batchEnabled = false;
    /**
     * Set once by start, so a second start call skips HttpUtil.init, store creation and timer
     * scheduling.
     */
    private boolean started;
    /**
     * 初始化时 是否允许心跳任务和开机上报
     */
    private boolean onlineEnabled;
    /**
     * 开机上报，网络不可用时延迟重试
     */
    final Runnable bootTickRunnable = new BootTickRunnable(this);
    Context context;
    final ReportCallback responseCallback;
    private final TimerTask onlineTickTask = new OnlineTickTask(this);

    /**
     * The callback is created once here and handed to every enqueued request, including those made
     * by the tick tasks.
     */
    private ReportHelper() {
        Logger.debug(  "ReportHelper____create");
        responseCallback = new ReportCallback();
    }

    public static ReportHelper getInstance() {
        if (instance == null) {
            instance = new ReportHelper();
        }
        return instance;
    }

    /**
     * Each setter writes straight into a BaseReport static that every later report reads, and
     * returns the singleton so calls can be chained.
     */
    public ReportHelper setMac(String mac) {
        Logger.debug(  "ReportHelper____setMac=" + mac);
        BaseReport.mac = mac;
        return instance;
    }

    public ReportHelper setManufacturer(String manufacturer) {
        Logger.debug(  "ReportHelper____setManufacture=" + manufacturer);
        BaseReport.manufacturer = manufacturer;
        return instance;
    }

    public ReportHelper setAreaCode(String areaCode) {
        Logger.debug(  "ReportHelper____setAreaID=" + areaCode);
        BaseReport.areaCode = areaCode;
        return instance;
    }

    /**
     * The user id is stored as BaseReport.ssid; BaseReport.userId is filled by start with the
     * value from DeviceInfo2.getVersion.
     */
    public ReportHelper setUserId(String userId) {
        Logger.debug(  "ReportHelper____setUserID=" + userId);
        BaseReport.ssid = userId;
        return instance;
    }

    public ReportHelper setPlatform(String platform) {
        Logger.debug(  "ReportHelper____setPlatform=" + platform);
        BaseReport.osVersion = platform;
        return instance;
    }

    public ReportHelper setIp(String ip) {
        Logger.debug(  "ReportHelper____setIP=" + ip);
        BaseReport.ip = ip;
        return instance;
    }

    public ReportHelper setUserGroup(String userGroup) {
        Logger.debug(  "ReportHelper____setUserGroup=" + userGroup);
        BaseReport.bssid = userGroup;
        return instance;
    }

    public ReportHelper setStbId(String stbId) {
        Logger.debug(  "ReportHelper____setSTBID=" + stbId);
        BaseReport.deviceId = stbId;
        return instance;
    }

    public void start(Application app, final String domain) {
        Logger.debug(  "ReportHelper____start");
        context = app.getApplicationContext();

        // These assignments run on every call, even after the helper has started. Model and
        // BaseReport.userId are refreshed each time, while MAC and manufacturer are read from
        // DeviceInfo2 only when no setter supplied them.
        BaseReport.model = DeviceInfo2.getModel();
        BaseReport.userId = DeviceInfo2.getVersion(context);
        if (TextUtils.isEmpty(BaseReport.mac)) {
            BaseReport.mac = DeviceInfo2.getMac();
        }
        if (TextUtils.isEmpty(BaseReport.manufacturer)) {
            BaseReport.manufacturer = DeviceInfo2.getManufacturer();
        }
        if (started) {
            Logger.debug(  "ReportHelper____已经启动不需要再次启动");
        } else if (app == null) {
            Logger.debug(  "ReportHelper____error app==null");
        } else {
            started = true;

            Logger.debug(  "ReportHelper____init param domain:" + domain);
            // postMsg and the tick tasks create their API through HttpUtil, so they depend on this
            // init having run first.
            HttpUtil.init(domain);

            // dealBatchData reads these stores without null checks, so it must only run after
            // start.
            clickBatch = new VideoReportStore();
            visitBatch = new ActionReportStore();
            exposureBatch = new LiveReportStore();
            extraClickBatch = new ExtendedReportStore();
            // With Config2.enabled true, none of the timers, the screen receiver or the boot
            // report are started.
            if (!Config2.enabled) {
                Timer timer = new Timer();
                if (batchEnabled) {
                    // The first run comes one full interval after start: 5 minutes gives 5 * 60 *
                    // 1000 = 300000 ms, and it then repeats at the same period.
                    timer.schedule(new ReportBatchTask(this), batchIntervalMinutes * 60 * 1000, batchIntervalMinutes * 60 * 1000);
                }
                registerScreenReceiver(app);
                if(onlineEnabled){
                    // Both tasks share one Timer thread. With the default 10 minutes, the
                    // heartbeat first fires after 600000 ms, while the boot report is posted to
                    // the handler right away.
                    timer.schedule(onlineTickTask, onlineIntervalMinutes * 60 * 1000, onlineIntervalMinutes * 60 * 1000);
                    handler.post(bootTickRunnable);
                }
            }
        }
    }

    private void registerScreenReceiver(Application app) {
        ScreenStatusReceiver screenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        // Screen on and off broadcasts are delivered only to receivers registered in code, so this
        // receiver has to be registered at runtime.
        screenStatusIF.addAction("android.intent.action.SCREEN_ON");
        screenStatusIF.addAction("android.intent.action.SCREEN_OFF");
        app.registerReceiver(screenStatusReceiver, screenStatusIF);
    }

    /**
     * 用户行为上报
     *
     * @param msgID         消息 id
     * @param msgTitle      消息标题
     * @param msgEvent      点击事件
     * @param durationMilliSec    页面停留时间
     * @param placement     推荐位置
     * @param pageKey       页面
     * @param audienceID    受众ID
     * @param adOwner       广告提供商
     * @param adID          广告ID
     * @param recommendCode   推荐码【是否是推荐】
     * @param msgTags       标签
     * @param audienceName  受众名称
     */

    public void postMsg(String msgID,
                        String msgTitle,
                        String msgEvent,
                        String durationMilliSec,
                        String placement,
                        String pageKey,
                        String audienceID,
                        String adOwner,
                        String adID,
                        String recommendCode,
                        String msgTags,
                        String audienceName,
                        String spId,
                        String actChannelType) {
        Logger.debug(  "ReportHelper____postMsg_msgID:" + msgID + " msgTitle:" + msgTitle + " msgEvent:" + msgEvent + " durationMilliSec:" + durationMilliSec + " placement:" + placement + " pageKey:" + pageKey + " audienceID:" + audienceID + " adOwner:" + adOwner + " recommendCode:" + recommendCode+" spId:"+spId+" actChannelType:"+actChannelType);
        // Eighteen values are added in a fixed order: the nine arguments as given, then
        // BaseReport.userId, the yes/no recommend flag, tags, recommend code, an empty string,
        // BaseReport.platform, audience name, spId and actChannelType. The first nine are added
        // even when null, while the later arguments turn null into an empty string.
        ActionReport report = new ActionReport();
        report.addAction(msgID);
        report.addAction(msgTitle);
        report.addAction(msgEvent);
        report.addAction(durationMilliSec);
        report.addAction(placement);
        report.addAction(pageKey);
        report.addAction(audienceID);
        report.addAction(adOwner);
        report.addAction(adID);
        report.addAction(BaseReport.userId);

        // Null and empty both count as no code: recommendCode R1 yields yes followed by R1, while
        // null yields no followed by an empty string.
        String isRecommend = TextUtils.isEmpty(recommendCode) ? "no" : "yes";
        report.addAction(isRecommend);
        report.addAction(msgTags == null ? "" : msgTags);
        report.addAction(recommendCode == null ? "" : recommendCode);
        report.addAction("");
        report.addAction(BaseReport.platform == null ? "" : BaseReport.platform);
        report.addAction(audienceName == null ? "" : audienceName);
        report.addAction(spId == null ? "" : spId);
        report.addAction(actChannelType == null ? "" : actChannelType);

        String body = report.serialize();
        RequestBody requestBody = buildRequestBody(body);
        // Sent immediately rather than batched; enqueue returns at once and the result arrives in
        // the shared callback.
        HttpUtil.create(ProbeApi.class).message(requestBody).enqueue(responseCallback);
    }

    /**
     * Because && binds tighter than ||, a store is sent when it has reached its threshold, or,
     * when force is true, when it holds at least one report. Example with batchSize 5: three
     * clicks stay queued when force is false and are sent when force is true.
     */
    final void dealBatchData(boolean force) {
        // click
        if (clickBatch.getReports().size() >= batchSize || force && clickBatch.getReports().size() > 0) {
            Logger.debug(  "ReportHelper____dealBatchData Click...");
            String body = clickBatch.serialize();
            RequestBody pageClickBody = buildRequestBody(body);
            HttpUtil.create(ProbeApi.class)
                    .positionClick(pageClickBody).enqueue(responseCallback);

            // The store is emptied as soon as the request is queued, without waiting for the
            // response.
            clickBatch.clear();
        }
        //  visit
        if (visitBatch.getActions().size() >= batchSize || force && visitBatch.getActions().size() > 0) {
            Logger.debug(  "ReportHelper____dealBatchData visit=");
            String body = visitBatch.serialize();
            RequestBody actionBody = buildRequestBody(body);
            HttpUtil.create(ProbeApi.class).pageVisit(actionBody).enqueue(responseCallback);
            visitBatch.clear();
        }
        // exposure
        if ((exposureBatch.getReports().size() >= batchSize * 4 && exposureBatch.getReports().size() >= 20) || force && exposureBatch.getReports().size() > 0) {
            Logger.debug(  "ReportHelper____dealBatchData exposure=");
            String body = exposureBatch.serialize();
            RequestBody actionBody = buildRequestBody(body);
            HttpUtil.create(ProbeApi.class).arriveExposal(actionBody).enqueue(responseCallback);
            exposureBatch.clear();
        }
        // extra
        if (extraClickBatch.getReports().size() >= batchSize || force && extraClickBatch.getReports().size() > 0) {
            Logger.debug(  "ReportHelper____dealBatchData extra click=");
            String body = extraClickBatch.serialize();
            RequestBody actionBody = buildRequestBody(body);
            HttpUtil.create(ProbeApi.class).pageClick(actionBody).enqueue(responseCallback);
            extraClickBatch.clear();
        }


    }

    public static RequestBody buildRequestBody(String body) {
        // OkHttp encodes the string with the charset named in the media type, here UTF-8. postMsg,
        // dealBatchData and the boot and heartbeat tasks all build their bodies here.
        MediaType mediaType = MediaType.parse("application/text;charset=utf-8");
        return RequestBody.create(mediaType, body);
    }

}
