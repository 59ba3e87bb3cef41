/*
 * Decides when to remind the user about expanding storage and starts the background checks behind
 * that decision. isExpansionDue combines two stored values: the account status that
 * ExpansionSupportTask caches in AppPreferences, and a per-family reminder time that
 * postponeExpansionTip pushes a week ahead. The check methods run their tasks on the activity's
 * work executor and register them with the activity.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.sdk.family.netapi.bean.Family;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExpansionHelper {

    /**
     * 检查是否过了提示扩容的时间
     *
     * @return true则说明到时间了，需要提示... false则说明还没到时间或不支持扩容，不用提示
     */
    public static boolean isExpansionDue() {
        boolean result = false;
        int status = AppPreferences.getBusiAccountStatus(ApplicationEx.app);
        // A cached status of 0 means expansion is supported; any other value ends the check with
        // false.
        boolean supportExpansion = status == 0;
        if (supportExpansion) {
            Family family = FamilyManager.getInstance().getCurrentFamily();
            if (family != null) {
                // 存储的时间
                long oldTime = AppPreferences.getTipExpandSpace(ApplicationEx.app, family.id);
                // 当前系统时间
                long currentTimeMillis = System.currentTimeMillis();
                // 格式化一下时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String oldTimeStr = sdf.format(new Date(oldTime));
                String currTimeStr = sdf.format(new Date(currentTimeMillis));
                // 字符串比较大小
                int compare = currTimeStr.compareTo(oldTimeStr);
                // yyyyMMdd strings are fixed-width digits, so string order equals date order and
                // the check works by calendar day. A reminder time late on some day counts as due
                // from the start of that day.
                result = (compare >= 0);
            }
        }
        return result;
    }

    /**
     * 推迟一周提示扩容
     */
    public static void postponeExpansionTip() {
        Family family = FamilyManager.getInstance().getCurrentFamily();
        if (family != null) {
            //获取当前时间
            long currentTimeMillis = System.currentTimeMillis();
            // Seven days in milliseconds is 604,800,000, which fits in an int, so the product does
            // not overflow before being added to the long.
            long tipTime = currentTimeMillis + 7 * 24 * 60 * 60 * 1000;
            AppPreferences.setTipExpandSpace(ApplicationEx.app, family.id, tipTime);
        }
    }

    public static void checkExpansionSupport(BaseActivity activity, ExpansionCallback callback) {
        ExpansionSupportTask task = new ExpansionSupportTask(activity, activity, callback);
        activity.addTask(task.executeOn(activity.getWorkExecutor()));
    }

    public static void checkExpansionSupportFor(BaseActivity activity, String packId, ExpansionCallback callback) {
        ExtendSpaceTask task = new ExtendSpaceTask(activity, activity, callback);
        activity.addTask(task.executeOn(activity.getWorkExecutor(), packId));
    }

    public interface ExpansionCallback {
        void onSuccess(Object obj);
        void onError(Exception exception);
    }
}
