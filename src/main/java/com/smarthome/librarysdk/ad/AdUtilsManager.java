/*
 * Chooses, opens and displays ads delivered in a MessageEntity. getCurrentBody filters the ads by
 * placement, page, per-device show limits (via AdShowDaysUtils under a key from buildKey) and date
 * window plus weekly schedule (isValidAdTime, hasMatchingSchedule). It then picks one with
 * pickByPriority, which falls back to pickByWeight on ties. The chosen ad is rendered by
 * createAdWebView on top of createConfiguredWebView, and clicks go through jumpToApp, which
 * reports the click and falls back to openMarketDetail. All members are static and hold no state
 * of their own; the server time comes from AdDataManager.timestamp.
 */
package com.smarthome.librarysdk.ad;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.AppInit;
import com.smarthome.librarysdk.data.AdDataManager;
import com.smarthome.librarysdk.ad.holder.AdMarker;
import com.smarthome.librarysdk.ad.holder.AdPlacement;
import com.smarthome.librarysdk.model.MessageEntity;
import com.smarthome.librarysdk.model.RandomEntity;
import com.smarthome.librarysdk.sqlite.AdShowDaysUtils;
import com.smarthome.librarysdk.util.DateUtil;
import com.smarthome.librarysdk.util.JumpUtil;
import com.smarthome.librarysdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdUtilsManager {


    /**
     * @return 是否满足条件
     * @brief 校验时间
     */
    public static boolean isValidAdTime(String startTime, String endTime, List<MessageEntity.BodyBean.AdSetSchedules> adSetSchedules, String id) {
        // Device clock values: full date-time, weekday and time of day. The time of day is what
        // the weekly schedule is checked against.
        String nowTime = DateUtil.formatDate(System.currentTimeMillis(), "");
        int week = DateUtil.getDayOfWeek(new Date());
        String dayTime = DateUtil.formatDate(System.currentTimeMillis(), "time");
        boolean nowTimeBigger = DateUtil.isBefore(nowTime, "2019-01-01 00:00:00", "");
        long netNowTime = AdDataManager.timestamp;
        Logger.debug("ADUtilsManager____validateDateTime nowDateTime:" + nowTime + " isNowTime:" + nowTimeBigger+"   netNowTime:"+netNowTime);
        // When the device time fails the check against the fixed 2019 reference and a server
        // timestamp has been received (nonzero), all three values are recomputed from the server
        // time.
        if (!nowTimeBigger&&netNowTime!=0L) {
            nowTime = DateUtil.formatMillis(netNowTime);
            week=DateUtil.getDayOfWeek(new Date(netNowTime));
            dayTime=DateUtil.formatDate(netNowTime,"time");
        }
        // Both checks must hold for the ad to be inside its date window; each compares the chosen
        // current time with one end of the range.
        boolean isOk1 = DateUtil.isBefore(nowTime, startTime, "");
        boolean isNew2 = DateUtil.isBefore(endTime, nowTime, "");
        Logger.debug("ADUtilsManager____validateDateTime nowDateTime:" + nowTime + " isFirstDateBigger 1:" + isOk1 + " isFirstDateBigger 2:" + isNew2);
        if (isOk1 && isNew2) {
            // A null schedule list means the date window alone decides; an empty list yields
            // false, because no weekday can match.
            if (adSetSchedules != null) {
                return hasMatchingSchedule(dayTime, week, adSetSchedules);
            }
            return true;
        } else {
            // Only the end-side failure triggers deletion, so an ad outside its window because it
            // has not started keeps its local show record, while one that fails the end check
            // loses it.
            if (!isNew2) {
                //删除本地数据
                Logger.debug("ADUtilsManager____validateDateTime 删除本地数据库数据");
                //删除记录
                AdShowDaysUtils.getInstance(AppInit.getApplication()).deleteByAdId(id);
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any window on the current weekday contains nowTime; schedules for
     * other days are ignored and several entries for one day are all tried.
     */
    public static boolean hasMatchingSchedule(String nowTime, int week, List<MessageEntity.BodyBean.AdSetSchedules> adSetSchedules) {
        for (int i = 0; i < adSetSchedules.size(); i++) {
            MessageEntity.BodyBean.AdSetSchedules adSetSchedule = adSetSchedules.get(i);
            final int day = adSetSchedule.getDay();
            final List<String> times = adSetSchedule.getTimes();
            Logger.debug("ADUtilsManager____day:" + day + "  weekDay(1--7):" + week);
            if (day == week) {
                for (int j = 0; j < times.size(); j++) {
                    final String dayTime = times.get(j);
                    // A window is written as start-end, e.g. "08:30-12:00"; entries with no dash
                    // are skipped.
                    final String[] split = dayTime.split("-");
                    if (split.length >= 2) {
                        String dayTimeStart = split[0];
                        String dayTimeEnd = split[1];
                        Logger.debug("ADUtilsManager____dayTimeStart:" + dayTimeStart + " dayTimeEnd:" + dayTimeEnd);
                        // Five-character times get seconds appended so both sides share the
                        // nowTime format, e.g. "08:30" becomes "08:30:00".
                        if (dayTimeStart.length() == 5) {
                            dayTimeStart = dayTimeStart + ":00";
                        }
                        if (dayTimeEnd.length() == 5) {
                            dayTimeEnd = dayTimeEnd + ":00";
                        }

                        boolean dayTimeStartBigger = DateUtil.isBefore(nowTime, dayTimeStart, "time");
                        boolean dayTimeEndBigger = DateUtil.isBefore(dayTimeEnd, nowTime, "time");
                        Logger.debug("ADUtilsManager____nowTime:" + nowTime + " dayTimeStart:" + dayTimeStart + " dayTimeEnd:" + dayTimeEnd + "  dayTimeStartBigger1:" + dayTimeStartBigger + " dayTimeStartBigger2:" + dayTimeEndBigger);
                        if (dayTimeStartBigger && dayTimeEndBigger) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true whenever no exception occurs, including for action type 4, which skips both the
     * click report and the jump entirely.
     */
    public static boolean jumpToApp(MessageEntity.BodyBean.ResourcesBean.ActionBean action, MessageEntity.BodyBean bodyBean, String adId) {
        try {
            if (action.getType() != 4) {
                // The click is reported before the jump is attempted, so it is counted even if
                // both the jump and the market fallback fail.
                ReportUtil.report(bodyBean, "CLICK", adId);//数据上报
                boolean jumpto = JumpUtil.jumpTo(AppInit.getApplication(), action);
                String packageName = action.getPackageName();
                Logger.debug("ADUtilsManager____jumpAPK  bodyBean：" + bodyBean + "  packageName：" + packageName);
                if (!jumpto) {
                    // Only when the direct jump fails and a package name exists is the market
                    // detail page opened, with the package name used as both the package and the
                    // search keyword.
                    if (!TextUtils.isEmpty(packageName)) {
                        openMarketDetail(AppInit.getApplication(), packageName, packageName);
                    }
                }
            }
            return true;

        } catch (Exception e) {
            Logger.debug("ADUtilsManager____jumpAPK  捕获异常");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing unless the fixed market package is installed; the launch-intent lookup is used
     * as the installed test.
     */
    public static void openMarketDetail(Context context, String packageName, String keyword) {
        if (context.getPackageManager().getLaunchIntentForPackage("com.ihome.android.market2") != null) {
            Intent intent = new Intent();
            // NEW_TASK is needed because the caller passes the application context, which has no
            // activity task to start into.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.ihome.android.market2", "com.ihome.android.market2.DetailActivity");
            intent.setAction("android.intent.action.VIEW");
            intent.setComponent(cn);
            intent.putExtra("packageName", packageName);
            intent.putExtra("keyword", keyword);
            context.startActivity(intent);
        }
    }

    /**
     * @param datas
     * @return 优先级最高的Data（多个时按权重随机）
     * @brief 从list中挑出优先级最高的Data
     */
    public static RandomEntity pickByPriority(List<RandomEntity> datas) {
        // Keeps only the entries sharing the highest priority seen, clearing the list whenever a
        // higher one appears; e.g. priorities 2,5,5,1 leave the two entries with priority 5.
        List<RandomEntity> priorityDatasList = new ArrayList<>();
        // Starting at -1 means entries with priority -1 are kept only if none is higher, and
        // entries below -1 are never chosen; an empty input or all priorities below -1 returns
        // null.
        int maxPriority = -1;
        for (int i = 0; i < datas.size(); i++) {
            RandomEntity data = datas.get(i);
            int priority = data.getPriority();
            if (priority > maxPriority) {
                maxPriority = priority;
                priorityDatasList.clear();
                priorityDatasList.add(data);
            } else if (priority == maxPriority) {
                priorityDatasList.add(data);
            }
        }
        Logger.info("ADUtilsManager____getPriorityWeightAD   datas.size()=" + priorityDatasList.size());
        if (priorityDatasList.size() == 1) {
            return priorityDatasList.get(0);
        } else if (priorityDatasList.size() > 1) {
            return pickByWeight(priorityDatasList);
        }
        return null;
    }

    /**
     * @param datas
     * @return 根据权重随机返回一个数据
     * @brief 根据权重随机返回一个数据
     */
    public static RandomEntity pickByWeight(List<RandomEntity> datas) {
        if (datas.size() == 0) {
            return null;
        } else if (datas.size() == 1) {
            return datas.get(0);
        } else {
            // Weights are keyed by id, so entries sharing an id collapse into one slot holding the
            // weight of the last such entry.
            Map<String, Integer> map = new HashMap<>();
            Integer weightSum = 0;
            for (RandomEntity randomEntity : datas) {
                map.put(randomEntity.getId(), randomEntity.getWeight());
            }
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                weightSum += entry.getValue();
            }
            // With a total weight of zero or less no draw is possible, so the first entry is
            // returned instead.
            if (weightSum <= 0) {
                Logger.info("ADUtilsManager____randomWeightAD Error: weightSum=" + weightSum.toString());
                if (datas.size() > 0) {
                    return datas.get(0);
                }
                return null;
            }
            Logger.info("ADUtilsManager____randomWeightAD   weightSum=" + weightSum);

            Random random = new Random();
            // Each id owns the half-open range [rangeStart, rangeStart + weight); e.g. weights
            // A=3, B=1 give a sum of 4, and a draw of 0-2 picks A while 3 picks B. HashMap
            // iteration order decides where each range sits, but each id is still chosen in
            // proportion to its weight, and zero-weight ids own an empty range and are never
            // picked.
            Integer randomNum = random.nextInt(weightSum);
            Integer rangeStart = 0;
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                String key = entry.getKey();
                Integer val = entry.getValue();
                if (rangeStart <= randomNum && randomNum < rangeStart + val) {
                    Logger.debug("ADUtilsManager____randomWeightAD randomNum---->key:" + key);
                    for (RandomEntity randomEntity : datas) {
                        String id = randomEntity.getId();
                        if (id.equals(key))
                            return randomEntity;
                    }
                }
                rangeStart += val;
            }
        }
        return null;
    }

    public static MessageEntity.BodyBean getCurrentBody(MessageEntity messageEntity, int placement, String pages) {
        // A null page is treated as empty, which means the placement alone decides and each body's
        // page list is not consulted.
        if (pages == null) {
            pages = "";
        }
        // 拿到本地数据库有效期信息（所有的展示时间和次数累加）
        if (messageEntity == null) {
            return null;
        }
        final List<MessageEntity.BodyBean> body = messageEntity.getBody();
        if (body == null || body.size() == 0) {
            return null;
        }
        List<RandomEntity> validDatas = new ArrayList<>();
        for (MessageEntity.BodyBean bodyBean : body) {
            int curScene = bodyBean.getPlacement();
            String adId = bodyBean.getId();
            int addtime = bodyBean.getShownum();//当天单个设备显示次数
            int maxtime = bodyBean.getTotalnum();//最大展示次数
            int actTriggerNum = bodyBean.getActTriggerNum();//单设备最大展示次数
            // The key depends only on the requested placement and page, not on the body, so every
            // body's limits are checked against the same key.
            String key = buildKey(placement, pages);

            // Bodies whose daily, total or per-device show counts are exhausted are skipped before
            // any placement or time check.
            boolean overLimitDayNum = AdShowDaysUtils.getInstance(AppInit.getApplication()).overLimitDayNum(adId, addtime, maxtime, actTriggerNum, key);
            if (overLimitDayNum) {
                //不符合当前条件
                continue;
            }
            List<String> curDisplayPages = bodyBean.getPages();
            String startTime = bodyBean.getStartDate();
            String endTime = bodyBean.getEndDate();
            List<MessageEntity.BodyBean.AdSetSchedules> adSetSchedules = bodyBean.getAdSetSchedules();
            Logger.info("ADUtilsManager____getCurrentKeyData   curScene:" + curScene + "  placement:" + placement + "  displayPages:" + pages + "  curDisplayPages:" + curDisplayPages);

            if (curScene == placement) {
                if (TextUtils.isEmpty(pages)) {
                    boolean isValid = isValidAdTime(startTime, endTime, adSetSchedules, bodyBean.getId());
                    Logger.debug("ADUtilsManager____getCurrentData  bodyBean.getId():" + bodyBean.getId() + "  isValid:" + isValid);
                    if (isValid)
                        validDatas.add(bodyBean);
                    continue;
                } else {
                    // A body listing the requested page more than once is added once per match;
                    // pickByWeight later collapses such duplicates by id.
                    for (String curDisplayPage : curDisplayPages) {
                        if (pages.equals(curDisplayPage)) {
                            boolean isValid = isValidAdTime(startTime, endTime, adSetSchedules, bodyBean.getId());
                            Logger.debug("ADUtilsManager____getCurrentData  bodyBean.getId():" + bodyBean.getId() + "  isValid:" + isValid);
                            if (isValid)
                                validDatas.add(bodyBean);
                        }
                    }
                }
            }
        }
        if (validDatas.size() == 0) {
            Logger.debug("ADUtilsManager____getCurrentData  validBodys.size() == 0");
            return null;
        } else {
            // The cast holds because only BodyBean instances were added to validDatas.
            return (MessageEntity.BodyBean) pickByPriority(validDatas);
        }

    }

    /**
     * E.g. scene 3 and page "home" give "key__3__home"; getKeyPlacement and getKeyPages split this
     * back into "3" and "home".
     */
    public static String buildKey(int scene, String fragmentPath) {
        String key = "key__" + scene + "__" + fragmentPath;
        return key;
    }

    public static String getKeyPlacement(String key) {
        String placement = "";
        String[] arr = key.split("__");
        if (arr.length > 1) {
            placement = arr[1];
        }
        return placement;
    }

    public static String getKeyPages(String key) {
        String pages = "";
        String[] arr = key.split("__");
        // With an empty page the key ends in "__", and split drops the trailing empty part, so the
        // length is 2 and "" is returned; a page that itself contains "__" comes back cut at its
        // first "__".
        if (arr.length > 2) {
            pages = arr[2];
        }
        return pages;
    }

    public static WebView createAdWebView(Context context, String bodyUrl, float alpha, String displayPages,
                                          MessageEntity.BodyBean body) {

        WebView adWebView = createConfiguredWebView(context);
        adWebView.setHorizontalScrollBarEnabled(false);
        adWebView.setVerticalScrollBarEnabled(false);
        adWebView.setSoundEffectsEnabled(false);
        adWebView.setBackgroundColor(Color.TRANSPARENT);

        String url = bodyUrl;

        // The ad page sees the body, page and alpha through the "AndroidToJS" object and an
        // AdMarker through "Authentication"; both must be added before loading so the first page
        // load can reach them.
        adWebView.addJavascriptInterface(new AdPlacement(body, displayPages, alpha), "AndroidToJS");
        adWebView.addJavascriptInterface(new AdMarker(), "Authentication");
        HashMap<String, String> headerMap = new HashMap<>();

        // URLs ending in .png, .jpg or .gif are wrapped in a small centered HTML page with the URL
        // HTML-encoded into the img src, so the image scales to the view width; any other URL is
        // loaded directly with an empty header map.
        if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif")) {
            //加载广告内容
            Logger.info("ADUtilsManager____getWebView:  图片  center");

            String data = "<body>" +
                    "<center>" +
                    "<img height=\"auto\" style=\"max-width:100%\"; src=\"" + TextUtils.htmlEncode(url) + "\" />" +
                    "</center>" +
                    "</body>" +
                    "</html>";
            adWebView.loadData(data, "text/html", "utf-8");

        } else {
            //加载广告内容
            adWebView.loadUrl(url, headerMap);
        }
        adWebView.setFocusable(true);
        adWebView.setFocusableInTouchMode(true);
        if (alpha == 1.0f) {
            // 广告完全显示时获取焦点，requestFocus会将之前获取焦点的view抢走
            adWebView.requestFocus();
        }
        // The custom client is set after loading starts, so it applies from that point on.
        adWebView.setWebViewClient(new AdWebViewClient());
        Logger.info("ADUtilsManager____getWebView ,create webview completed, webview.alph = " + adWebView.getAlpha() + "   url:" + url);
        return adWebView;
    }


    /**
     * @brief 创建WebView
     */
    @SuppressLint("JavascriptInterface")
    public static WebView createConfiguredWebView(Context context) {
        WebView wv = new WebView(context);

        WebSettings webSettings = wv.getSettings();

        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setNeedInitialFocus(true);                        //当webview调用requestFocus时为webview设置节点
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);                //支持自动加载图片

        //按屏幕dpi设置默认缩放
        DisplayMetrics dm = new DisplayMetrics();
        // Requires a context able to supply WINDOW_SERVICE, since the display density is read from
        // it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;

        // Density bands: up to 120 dpi uses CLOSE, 121-160 MEDIUM and 161-640 FAR; above 640 the
        // default zoom setting is left unchanged.
        if (densityDpi <= 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi > 120 && densityDpi <= 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi > 160 && densityDpi <= 640) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        webSettings.setJavaScriptEnabled(true); //support javascript

        // No cache is used, so every ad load comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络加载
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //大內容切割

        return wv;
    }
}
