/*
 * Decides which family to enter once the family list arrives. An error shows the error state, and
 * a family response with reason 103 also sends the family-expire broadcast. A loaded list counts
 * as an error once an enter retry has happened. Otherwise an empty list starts the enter task, a
 * single family is entered directly, and a longer list is either resolved to one family or shown
 * so the user can choose.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.business.FamilyListLoader;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;
import java.util.List;

class PrepareEnterFamilyListCallback implements FamilyListLoader.FamilyListCallback {
    final PrepareEnterFragment fragment;

    PrepareEnterFamilyListCallback(PrepareEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFamiliesError(Exception exception) {
        if (exception != null && exception instanceof FamilyResponseException) {
            int status = ((FamilyResponseException) exception).getReason();
            if (status == 103) {
                AppUtil.sendFamilyExpireBroadcast();
            }
        }
        fragment.showState(true);
        Logger.w("PrepareEnterFragment", "get family list failed", exception);
    }

    @Override
    public void onFamiliesLoaded(List<Family> families) {
        if (fragment.enterRetried) {
            // Passing null skips the reason 103 check, so this only shows the error state and
            // logs.
            onFamiliesError(null);
            return;
        }
        if (families == null || families.isEmpty()) {
            fragment.startEnterTask();
            return;
        }
        if (families.size() != 1) {
            Family trialVersionFamily = null;
            Family family = null;
            Family defaultFamily = null;
            // The scan stops at the first family with useFlag 0. Families before it still fill
            // family and trialVersionFamily, with the last match winning, and later families are
            // never checked.
            for (Family f : families) {
                if (f.userRole == 1L && f.type == 1L) {
                    family = f;
                } else if (f.userRole == 1L && f.type == 2L) {
                    trialVersionFamily = f;
                }

                //默认家庭
                if (f.useFlag == 0) {
                    defaultFamily = f;
                    Logger.i("PrepareEnterFragment", "enter the default family");
                    break;
                }
            }
            // Fallback order is useFlag 0, then userRole 1 with type 2, then userRole 1 with type
            // 1. For example, if neither of [role 1/type 1, role 1/type 2] has useFlag 0, the type
            // 2 family is chosen.
            if (defaultFamily == null && trialVersionFamily != null) {
                defaultFamily = trialVersionFamily;
            } else if (defaultFamily == null && family != null) {
                defaultFamily = family;
            }
            if (defaultFamily != null) {
                fragment.onFamilySelected(defaultFamily);
            } else {
                fragment.showFamilyList((ArrayList<Family>) families);
            }
        } else {
            fragment.onFamilySelected(families.get(0));
        }
    }
}
