/*
 * Starts a task that fetches the user's families and returns the list, or the error, to a
 * FamilyListCallback that the task reads from this loader when it completes.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

public class FamilyListLoader {
    private BaseActivity activity;
    FamilyListCallback callback;

    public FamilyListLoader(BaseActivity activity, FamilyListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadFamilies() {
        FamilyListTask task = new FamilyListTask(this, activity);
        activity.registerTask(task.start(activity.getWorkExecutor()));
    }

    public interface FamilyListCallback {
        void onFamiliesLoaded(List<Family> families);
        void onFamiliesError(Exception e);
    }
}
