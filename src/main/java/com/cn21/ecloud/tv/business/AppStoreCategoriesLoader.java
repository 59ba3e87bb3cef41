/*
 * Loads one page of app-store category data and keeps at most one request in flight. Each
 * requestCategories call cancels the previous CategoriesTask, starts a new one on the activity's
 * work executor, and registers it with the activity's autoCancel.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.CancelableTask;
import com.cn21.ecloud.analysis.bean.AppStoreListCategories;
import com.cn21.ecloud.tv.BaseActivity;

/**
 * 获取应用商城分类信息
 */
public class AppStoreCategoriesLoader {
    BaseActivity activity;

    private CancelableTask task;

    public AppStoreCategoriesLoader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求分类信息
     * 返回AppStoreListCategories
     */
    public void requestCategories(Integer categoryId,Integer subCategoryId,Integer pageIndex,Integer pageSize,int sortType,int filterType,Callback callback) {
        // Cancelling first means a slow earlier request can no longer deliver stale results after
        // a newer one starts.
        cancelRequest();
        task = new CategoriesTask(this,activity, 2, categoryId,subCategoryId,pageIndex,pageSize,sortType,filterType, callback).executeOn(activity.getWorkExecutor(), new Void[0]);
        activity.autoCancel(task);
    }

    public void cancelRequest() {
        if (task != null) {
            task.cancel();
            // Nulling the field makes a repeated cancelRequest a no-op.
            task = null;
        }
    }

    public interface Callback {
        void onCategoriesLoaded(AppStoreListCategories categoriesList);
        void onError(Exception e);
    }


}
