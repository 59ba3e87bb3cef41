/*
 * Routes the app to a screen chosen by an integer index, either from inside the app or from an
 * outside trigger. jumpFromOutside clears the activity stack and restarts through StartActivity
 * with the index as an extra. It skips this when the app is in front and has no current family, or
 * is already showing the target. jumpToTarget opens the main page at a direct index, or one of the
 * standalone activities in indexToClass. The static jumpable flag is cleared by any jump and set
 * again only by an outside index of 0. It tells handleReturn whether to redirect when a launched
 * activity comes back.
 */
package com.cn21.ecloud.tv.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.ActivityTracker;
import com.cn21.ecloud.tv.activity.MainPageActivity;
import com.cn21.ecloud.tv.activity.StartActivity;

public class StartActivityHelper {
    public static String familyStartIndexExtra = "FAMILY_START_INDEX";
    public static String TAG = "StartActivityOuterHelper";
    public static final SparseArray<Integer> indexToFlag = new OrderKnownListener();
    /**
     * jumpFromOutside accepts an index only when it has a class here or a flag in indexToFlag.
     */
    public static final SparseArray<Class> indexToClass = new ActivityClassMap();

    private static boolean jumpable = true;

    //由主页直接显示的索引
    private static boolean isDirectIndex(int index) {
        return (index >= 1 && index <= 7) || index == 9 || index == 14 || index == 10;
    }

    //判断是不是活动索引
    private static boolean isActivityIndex(int index) {
        // This covers 8, 11, 12 and 13, the same keys ActivityClassMap fills.
        return (index > 10 && index <= 13) || index == 8;
    }

    public static void startMainPage(Activity activity, int index) {
        Intent intent = new Intent(activity, MainPageActivity.class);
        intent.putExtra(StartActivityHelper.familyStartIndexExtra, index);
        activity.startActivity(intent);
        // Finishing the caller keeps it from staying under the main page.
        activity.finish();
    }

    public static void jumpToTarget(Activity activity, int index) {
        Logger.d(TAG, "jump to target Activity index:" + index);
        jumpable = false;
        if (isDirectIndex(index)) {
            startMainPage(activity, index);
        } else if (isActivityIndex(index)) {
            Class cls = indexToClass.get(index, null);
            if (cls == null) {
                // Any index outside both groups also opens the main page, with -1.
                startMainPage(activity, -1);
            } else {
                //关闭相应的activity
                ActivityStack.getInstance().finishActivitiesOf(cls);
                Intent intent = new Intent(activity, cls);
                if(12 == index) {
                    intent.putExtra("openType", 1);
                } else if(13 == index) {
                    intent.putExtra("openType", 2);
                }
                activity.startActivityForResult(intent, index);
            }
        } else {
            startMainPage(activity, -1);
        }
    }

    public static void startStartActivity(Context context, int index) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra(familyStartIndexExtra, index);
        // This flag is required when starting an activity from a context that may not be an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void jumpFromOutside(Context context, int index) {
        // Index 0 resets jumpable and closes every activity without starting anything.
        if (index == 0) {
            jumpable = true;
            ActivityStack.getInstance().finishAllActivities();
        } else {
            jumpable = false;
            Class cls = indexToClass.get(index, null);
            int flag = indexToFlag.get(index, -1);
            // An index unknown to both maps is dropped, but jumpable has already been cleared
            // above.
            if (cls == null && flag == -1) {
                Logger.d(TAG, "index:" + index + " cls == null,drop...");
            } else {
                boolean isForeground = ActivityTracker.isResumed();
                Logger.d(TAG, "isForeground:" + isForeground + " index:" + index);
                // When the app is not in front, all of these checks are skipped and the restart
                // always happens.
                if (isForeground) {
                    if (FamilyManager.getInstance().getCurrentFamily() == null) {
                        Logger.d(TAG, "getCurFamily == null return ...");
                        return;
                    }
                    String curActivityName = ActivityTracker.getCurrentActivityName();
                    if (cls != null && curActivityName.equals(cls.getSimpleName())) {
                        Logger.d(TAG, "curActivityName.equals return ...");
                        return;
                    }
                    // An index with a flag counts as already handled while the main page is
                    // current.
                    if (flag != -1 && curActivityName.equals(MainPageActivity.class.getSimpleName())) {
                        Logger.d(TAG, "curActivityName.equals return ...");
                        return;
                    }
                    if(curActivityName.equals(StartActivity.class.getSimpleName())) {
                        Logger.d(TAG, "curActivity is StartActivity cannot jump to target activity:" + curActivityName + " return ...");
                        return;
                    }
                }

                ActivityStack.getInstance().finishAllActivities();
                ActivityStack.getInstance().finishAllActivities();
                Logger.d(TAG, "finishAllActivity ...");
                startStartActivity(context, index);
            }

        }
    }

    /**
     * Does nothing unless a jump has cleared jumpable. Position 1 only finishes the activity.
     * Positions 8, 11, 12 and 13 reopen the main page first. Any other position is ignored.
     */
    public static void handleReturn(Activity activity, int position) {
        if (jumpable) {
            return;
        }
        switch (position) {
            case 1:
                activity.finish();
                break;
            case 8:
            case 11:
            case 12:
            case 13:
                activity.startActivity(new Intent(activity, MainPageActivity.class));
                activity.finish();
                break;
        }
    }


}
