/*
 * Keeps one process-wide, synchronized list of open activities in opening order; the finish
 * methods loop over a copy, removing and finishing each matching activity, so the list may change
 * while they run.
 */
package com.cn21.ecloud.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first. Base activities push themselves when created and remove
 * themselves when destroyed.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void pushActivity(Activity activity) {
        // Null and duplicates are skipped, so each activity appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest open activity, or null. */
    public synchronized Activity topActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivitiesOf(Class<?> cls) {
        for (Activity activity : snapshot()) {
            // Exact class match: an instance of a subclass of cls is not finished.
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : snapshot()) {
            finish(activity);
        }
    }

    public void finishAllActivitiesExcept(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * Looping over this copy avoids ConcurrentModificationException, since finish() removes
     * entries from the live list.
     */
    private synchronized List<Activity> snapshot() {
        return new ArrayList<Activity>(activities);
    }

    private void finish(Activity activity) {
        removeActivity(activity);
        // An activity already finishing is only dropped from the list, not finished a second time.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
