/*
 * Launches the target an ad's action describes by delegating to the common JumpUtil, which shares
 * this class's simple name and so is called by its full name. One route is chosen in fixed
 * priority: an implicit intent action, then a broadcast, then a package with an optional activity.
 * The returned flag says whether a route was taken and, for launches, what the common helper
 * reported.
 */
package com.smarthome.librarysdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.model.MessageEntity;

import java.util.HashMap;

public class JumpUtil {

    /**
     * @return true=跳转，false=异常退出
     */
    public static boolean jumpTo(Context context, MessageEntity.BodyBean.ResourcesBean.ActionBean jump) {
        boolean jumpped = false;

        if (jump == null) {
            Logger.debug("TempJumpUtil____jumpPageUtil  jump= null");
            return false;
        }

        HashMap<String, Object> params = jump.getParams();
        if (params == null) {
            Logger.debug("TempJumpUtil____jumpPageUtil  params= null");
            // An empty map stands in for missing params, so every delegate receives a non-null
            // map.
            params = new HashMap<>();
        }
        String action = jump.getAction();
        String broadcast = jump.getBroadcast();
        String packageName = jump.getPackageName();
        String activity = jump.getClassName();

        Logger.debug("TempJumpUtil____jumpPage  action=" + action + "   broadcast=" + broadcast + "   packageName=" + packageName + "   activity=" + activity + "   context=" + context);

        if (!TextUtils.isEmpty(action)) {//隐式跳转
            jumpped = com.smarthome.common.util.JumpUtil.jumpByAction(context, action, params);
        } else if (!TextUtils.isEmpty(broadcast)) {
            // The broadcast route reports true whatever happens, since the send call's result is
            // not used.
            jumpped = true;
            com.smarthome.common.util.JumpUtil.sendBroadcast(context, broadcast, params);
        } else if (!TextUtils.isEmpty(packageName)) {
            if (TextUtils.isEmpty(activity)) {//class可能为空，此时只按包名跳转
                jumpped = com.smarthome.common.util.JumpUtil.jumpByPackage(context, packageName, params);
            } else {
                jumpped = com.smarthome.common.util.JumpUtil.jumpByPackageAndActivity(context, packageName, activity, params);
            }

        } else {
            // Reached when action, broadcast and package name are all empty or null.
            Logger.debug("TempJumpUtil____jumpPageUtil   跳转参数异常");
            jumpped = false;

        }

        return jumpped;
    }

}
