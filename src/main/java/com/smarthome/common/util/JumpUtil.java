/*
 * Starts activities or sends broadcasts from a caller-supplied map that mixes control keys with
 * extras. Each public method builds an Intent with FLAG_ACTIVITY_NEW_TASK. When the map is not
 * null, applyCategoryAndFlags reads its "category" and "flags" entries and putExtras copies every
 * supported value, including those two, into the Intent. The jump methods catch any exception,
 * print it and return false, so a failed start shows only in the result; sendBroadcast catches
 * nothing.
 */
package com.smarthome.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 跳转
 */
public class JumpUtil {
    /**
     * 跳转
     *
     * @param action
     */
    public static boolean jumpByAction(Context context, String action, HashMap<String, Object> extras) {
        // Stays false unless startActivity returns without throwing.
        boolean isSucceed = false;
        try {
            // A null or empty action is logged and returns false without building an Intent.
            if (TextUtils.isEmpty(action)) {
                Logger.error("JumpUtil", "jump error:action is null");
            } else {
                Intent intent = new Intent();
                intent.setAction(action);
                // Starting from a non-Activity context needs NEW_TASK; applyCategoryAndFlags runs
                // after this and adds to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A null map skips both steps, so only NEW_TASK is set.
                if (extras != null) {
                    applyCategoryAndFlags(intent, extras);
                    putExtras(intent, extras);
                }
                Logger.debug("TAG", "jumpByAction==action：" + action);
                // ActivityNotFoundException or any other failure here is caught below and reported
                // as false.
                context.startActivity(intent);
                isSucceed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

    /**
     * 跳转
     *
     * @param packageName
     */
    public static boolean jumpByPackage(Context context, String packageName, HashMap<String, Object> extras) {
        boolean isSucceed = false;
        try {
            if (TextUtils.isEmpty(packageName)) {
                Logger.error("JumpUtil", "jump error:packageName is null");
            } else {
                PackageManager pm = context.getPackageManager();
                // getLaunchIntentForPackage returns null for an uninstalled package or one without
                // a launcher activity; the next line then throws NullPointerException, which the
                // catch turns into a false result.
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                // setFlags replaces whatever flags the launch Intent carried, so only NEW_TASK
                // remains before the map's flag is added.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (extras != null) {
                    applyCategoryAndFlags(intent, extras);
                    putExtras(intent, extras);
                }
                Logger.debug("TAG", "jumpByPackage==packageName：" + packageName);
                context.startActivity(intent);
                isSucceed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

    /**
     * 跳转
     *
     * @param packageName
     * @param activityName
     */
    public static boolean jumpByPackageAndActivity(Context context, String packageName, String activityName, HashMap<String, Object> extras) {
        boolean isSucceed = false;
        try {
            if (TextUtils.isEmpty(packageName)) {
                Logger.error("JumpUtil", "jump error:packageName is null");
            } else if (activityName == null) {
                isSucceed = jumpByPackage(context, packageName, extras);
            } else {
                Intent intent = new Intent();// 创建Intent对象
                // An explicit component needs no action to find its target; the map's category is
                // still added if it is one of the allowed six.
                intent.setComponent(new ComponentName(packageName,
                        activityName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (extras != null) {
                    applyCategoryAndFlags(intent, extras);
                    putExtras(intent, extras);
                }

                Logger.debug("TAG", "jumpByPackageAndActivity==packageName：" + packageName + ",activityName:" +
                        activityName);
                context.startActivity(intent);
                isSucceed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

    /**
     * 发送广播
     *
     * @param action
     */
    public static void sendBroadcast(Context context, String action, HashMap<String, Object> extras) {
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            applyCategoryAndFlags(intent, extras);
            putExtras(intent, extras);
        }
        Logger.debug("TAG", "sendBroadCast==action：" + action);
        // Unlike the jump methods, any exception from building or sending reaches the caller.
        context.sendBroadcast(intent);
    }


    /**
     * Each control entry is read in its own try, so a bad category does not stop the flag from
     * being applied. Only one flag name is read per call.
     */
    private static void applyCategoryAndFlags(Intent intent, HashMap<String, Object> extras) {
        try {
            // A missing key gives null and the equals call throws; a non-String value throws
            // ClassCastException. Both land in the catch and add nothing.
            String category = (String) extras.get("category");
            // Only these six platform categories are accepted and any other string is dropped. For
            // example, "android.intent.category.LAUNCHER" is added, but
            // "android.intent.category.BROWSABLE" is not.
            if (category.equals(Intent.CATEGORY_DEFAULT)
                    || category.equals(Intent.CATEGORY_TAB)
                    || category.equals(Intent.CATEGORY_LAUNCHER)
                    || category.equals(Intent.CATEGORY_INFO)
                    || category.equals(Intent.CATEGORY_HOME)
                    || category.equals(Intent.CATEGORY_PREFERENCE)) {
                intent.addCategory(category);
            }
        } catch (Exception e) {
            Logger.error("JumpUtil", "category: null");
        }

        try {
            // A missing "flags" entry makes flags.equals throw, so no flag is added and the catch
            // logs its message.
            String flags = (String) extras.get("flags");
            int flagsInt;

            // Each known name maps to the Intent constant of the same name. The match is
            // case-sensitive, so "flag_activity_clear_top" falls to the default.
            if (flags.equals("FLAG_ACTIVITY_CLEAR_TOP")) {
                flagsInt = Intent.FLAG_ACTIVITY_CLEAR_TOP;
            } else if (flags.equals("FLAG_ACTIVITY_BROUGHT_TO_FRONT")) {
                flagsInt = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            } else if (flags.equals("FLAG_ACTIVITY_CLEAR_TASK")) {
                flagsInt = Intent.FLAG_ACTIVITY_CLEAR_TASK;
            } else if (flags.equals("FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS")) {
                flagsInt = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
            } else if (flags.equals("FLAG_ACTIVITY_FORWARD_RESULT")) {
                flagsInt = Intent.FLAG_ACTIVITY_FORWARD_RESULT;
            } else if (flags.equals("FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY")) {
                flagsInt = Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
            } else if (flags.equals("FLAG_ACTIVITY_MULTIPLE_TASK")) {
                flagsInt = Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            } else if (flags.equals("FLAG_ACTIVITY_NEW_DOCUMENT")) {
                flagsInt = Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            } else if (flags.equals("FLAG_ACTIVITY_NO_ANIMATION")) {
                flagsInt = Intent.FLAG_ACTIVITY_NO_ANIMATION;
            } else if (flags.equals("FLAG_ACTIVITY_NO_HISTORY")) {
                flagsInt = Intent.FLAG_ACTIVITY_NO_HISTORY;
            } else if (flags.equals("FLAG_ACTIVITY_NO_USER_ACTION")) {
                flagsInt = Intent.FLAG_ACTIVITY_NO_USER_ACTION;
            } else if (flags.equals("FLAG_ACTIVITY_PREVIOUS_IS_TOP")) {
                flagsInt = Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP;
            } else if (flags.equals("FLAG_ACTIVITY_REORDER_TO_FRONT")) {
                flagsInt = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
            } else if (flags.equals("FLAG_ACTIVITY_RESET_TASK_IF_NEEDED")) {
                flagsInt = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
            } else if (flags.equals("FLAG_ACTIVITY_RETAIN_IN_RECENTS")) {
                flagsInt = Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS;
            } else if (flags.equals("FLAG_ACTIVITY_SINGLE_TOP")) {
                flagsInt = Intent.FLAG_ACTIVITY_SINGLE_TOP;
            } else if (flags.equals("FLAG_ACTIVITY_TASK_ON_HOME")) {
                flagsInt = Intent.FLAG_ACTIVITY_TASK_ON_HOME;
            } else if (flags.equals("FLAG_ACTIVITY_NEW_TASK")) {
                flagsInt = Intent.FLAG_ACTIVITY_NEW_TASK;
            } else {
                // Unknown names map to NEW_TASK, which every caller has already set, so they
                // change nothing.
                flagsInt = Intent.FLAG_ACTIVITY_NEW_TASK;
            }

            // addFlags keeps the flags already set, so "FLAG_ACTIVITY_CLEAR_TOP" is added beside
            // NEW_TASK.
            intent.addFlags(flagsInt);
        } catch (Exception e) {
            Logger.error("JumpUtil", "category: null");
        }
    }

    /**
     * Copies each entry with a non-empty key, other than the literal "null", into the Intent and
     * logs what it saw. Because the control keys are ordinary entries, "category" and "flags" are
     * also put as String extras.
     */
    private static void putExtras(Intent intent, HashMap<String, Object> extras) {
        String key;
        Object value;

        Set<String> keys = extras.keySet();
        Iterator<String> iterator = keys.iterator();

        StringBuffer sb = new StringBuffer();
        while (iterator.hasNext()) {
            key = iterator.next();
            if (!TextUtils.isEmpty(key) && !key.equals("null")) {
                value = extras.get(key);

                // Only Boolean, Integer, Float, Double and String values are copied; Long, arrays
                // and other types are skipped without being logged.
                if (value instanceof Boolean) {
                    intent.putExtra(key, ((Boolean) value).booleanValue());
                    sb.append(key + "-(boolean)-" + value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, ((Integer) value).intValue());
                    sb.append(key + "-(int)-" + value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, ((Float) value).floatValue());
                    sb.append(key + "-(float)-" + value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, ((Double) value).doubleValue());
                    sb.append(key + "-(double)-" + value);
                } else if (value instanceof String) {
                    // Empty strings and the text "null" are not put, but they still appear in the
                    // log.
                    if (!TextUtils.isEmpty((String) value) && !value.equals("null")) {
                        intent.putExtra(key, (String) value);
                    }
                    sb.append(key + "-(string)-" + value);
                }
            }
        }
        // Entries are joined with no separator, in HashMap iteration order; for example, {id=5,
        // on=true} can log as "id-(int)-5on-(boolean)-true".
        Logger.info("JumpUtil", "setIntent:" + sb.toString());
    }
}
