/*
 * Counts activity lifecycle callbacks in static counters so any code can ask whether an activity
 * is currently started or resumed, and keeps the simple class name of the last resumed activity.
 * The counters move only after an instance is registered as lifecycle callbacks on the
 * Application; until then both checks return false and the name is null.
 */
package com.cn21.ecloud.tv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so the counts are shared by every instance and readable through the static getters
     * without holding a tracker.
     */
    private static int startCount = 0;
    private static int stopCount = 0;
    private static int resumeCount = 0;
    private static int pauseCount = 0;
    private static String currentActivityName;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeCount++;
        currentActivityName = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * True while starts outnumber stops; for example 3 starts and 2 stops leaves one activity
     * started.
     */
    public static boolean isStarted() {
        return startCount > stopCount;
    }

    /**
     * Same rule as isStarted for resume and pause; 4 resumes against 4 pauses gives false.
     */
    public static boolean isResumed() {
        return resumeCount > pauseCount;
    }


    /**
     * 获取最近一次resume的activity名
     */
    public static String getCurrentActivityName() {
        return currentActivityName;
    }
}
