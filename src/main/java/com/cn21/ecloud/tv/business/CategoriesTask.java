/*
 * Fetches one page of app-store categories in the background and hands the result to an
 * AppStoreCategoriesLoader.Callback. loadCategories runs off the main thread and stores any
 * exception in a field instead of throwing. deliverCategories runs afterwards in onPostExecute and
 * uses that field to pick onError or onCategoriesLoaded. Delivery is skipped once the loader's
 * activity is finishing.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreListCategories;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;

/**
 * 获取应用商城分类
 */
class CategoriesTask extends BaseServiceTask {
    final AppStoreCategoriesLoader loader;
    final Integer categoryId;
    final Integer subCategoryId;
    final Integer pageIndex;
    final Integer pageSize;
    final int sortType;
    final int filterType;
    final AppStoreCategoriesLoader.Callback callback;

    /**
     * This field is written in the background step and read in the post-execute step. If it is
     * non-null, the callback gets onError even when a partial result exists.
     */
    private Exception exception;

    CategoriesTask(AppStoreCategoriesLoader loader, BaseActivity activity, int displayFlag, Integer categoryId, Integer subCategoryId, Integer pageIndex, Integer pageSize,int sortType,int filterType ,AppStoreCategoriesLoader.Callback callback) {
        super(activity, displayFlag);
        this.loader = loader;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sortType = sortType;
        this.filterType = filterType;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The loader always starts the task with new Void[0], so the runtime array really is a
        // Void[] and the cast holds.
        return loadCategories((Void[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // On failure o is null, and the cast of null still succeeds.
        deliverCategories((AppStoreListCategories) o);
    }

    protected AppStoreListCategories loadCategories(Void... params) {
        AppStoreListCategories caegories = null;
        try {
            // The service has to be prepared before storeService is used on the next line.
            loadStoreService();
            caegories = storeService.listAppStoreCategories(categoryId,subCategoryId,pageIndex,pageSize,sortType,filterType);
        } catch (Exception e) {
            exception = e;
            Logger.logException("获取内容商城分类列表",e);
            e.printStackTrace();
        }
        // When no exception occurs but the service returns null, that null is passed to
        // onCategoriesLoaded.
        return caegories;
    }

    protected void deliverCategories(AppStoreListCategories categories) {
        // A finishing activity or a null callback means the result is dropped without notice.
        if (!loader.activity.isFinishing() && callback != null) {
            if (exception != null) {
                callback.onError(exception);
            } else {
                callback.onCategoriesLoaded(categories);
            }
        }
    }
}
