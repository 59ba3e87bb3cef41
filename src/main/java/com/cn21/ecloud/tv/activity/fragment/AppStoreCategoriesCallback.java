/*
 * Receives the result of the app store category load and drives the owning fragment. An empty or
 * missing list shows the error state and marks the adapter empty. A usable list is stored, and its
 * first picked category starts loading its videos. A failure hides loading, shows a toast, logs
 * the message and shows the empty error.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreCategory;
import com.cn21.ecloud.analysis.bean.AppStoreListCategories;
import com.cn21.ecloud.tv.business.AppStoreCategoriesLoader;
import com.cn21.ecloud.util2.Analytics;

class AppStoreCategoriesCallback implements AppStoreCategoriesLoader.Callback
{

    final AppStoreFragment fragment;

    AppStoreCategoriesCallback(AppStoreFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCategoriesLoaded(AppStoreListCategories result) {
        // A null result, a null list and an empty list are all handled the same way, as having
        // nothing to show.
        if (result == null || result.list == null || result.list.isEmpty())
        {
            fragment.showError();
            fragment.dismissLoading();
            fragment.adapter.setHasContent(false);
        }else {
            fragment.focusedView = null;
            fragment.categories = result;
            AppStoreCategory firstCategory = fragment.pickFirstCategory(fragment.categories);
            if (firstCategory != null) {
                // Loading is not dismissed on this branch, unlike the other outcomes.
                fragment.loadCategoryVideos(firstCategory, true);
            } else {
                fragment.adapter.setHasContent(false);
                fragment.dismissLoading();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        fragment.dismissLoading();
        Analytics.showShortToast(fragment.activity, "加载失败");
        Logger.e("AppStoreFragment", "GetCategoriesList-onFailed:" + e.getMessage());
        fragment.showEmptyError();
    }

}
