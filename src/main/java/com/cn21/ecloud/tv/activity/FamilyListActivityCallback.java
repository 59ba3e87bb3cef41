/*
 * Delivers family list load results to FamilyListActivity. On failure it logs, closes the loading
 * dialog, shows a short toast and calls showContent(false). On success it stores the list on the
 * activity before passing it to showFamilies, so FamilyListPageChangeListener, which reads
 * activity.families, sees the same list.
 */
package com.cn21.ecloud.tv.activity;

import android.widget.Toast;

import com.cn21.common.log.Logger;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.ecloud.tv.business.FamilyListLoader;

import java.util.List;

class FamilyListActivityCallback implements FamilyListLoader.FamilyListCallback {
    final FamilyListActivity activity;

    FamilyListActivityCallback(FamilyListActivity familyListActivity) {
        this.activity = familyListActivity;
    }

    @Override
    public void onFamiliesError(Exception exception) {
        Logger.i("FamilyListActivity", "onGetFamilyListFailed");

        activity.dismissLoadingDialog();
        Toast.makeText(activity,"获取家庭列表失败",Toast.LENGTH_SHORT).show();
        activity.showContent(false);
    }

    @Override
    public void onFamiliesLoaded(List<Family> families) {
        Logger.i("FamilyListActivity", "onShowFamilyList");

        activity.families = families;
        activity.showFamilies(families);
    }
}
