/*
 * Receives broadband and family-creation results for the enter screen. A broadband lookup with a
 * non-empty number and enjoyNo above zero goes on to create a formal family. Every other lookup
 * outcome, errors included, closes the dialog and retries entering. Either kind of created family
 * enters home, and a creation error is logged and shows the error state.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.business.BroadbandManager;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;

class PrepareEnterFamilyCallback extends BroadbandManager.BroadbandCallbackAdapter {
    final PrepareEnterFragment fragment;

    PrepareEnterFamilyCallback(PrepareEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBroadbandInfo(BroadbandInfo info) {
        if (info != null && !TextUtils.isEmpty(info.broadbandNumber)) {
            // Stored on the fragment first, because the formal-family request reads the number
            // back from it.
            fragment.broadbandInfo = info;
            if (info.enjoyNo > 0) {
                fragment.enterFamilyTask.createFormalFamily(fragment.broadbandInfo.broadbandNumber, null);
            } else {
                fragment.dismissDialog();
                fragment.retryEnter();
            }
        } else {
            fragment.dismissDialog();
            fragment.retryEnter();
        }
    }

    @Override
    public void onBroadbandInfoError(Exception error) {
        fragment.dismissDialog();
        fragment.retryEnter();
    }

    @Override
    public void onFamilyCreated(Family family) {
        Analytics.trackCustomEvent(fragment.getActivity(), "active_trail_model_members", null, null);
        fragment.enterHome(family);
    }

    @Override
    public void onCreateFamilyError(Exception error) {
        Logger.w("PrepareEnterFragment", "create trial version family failed", error);
        fragment.dismissDialog();
        fragment.showState(true);
    }

    @Override
    public void onFormalFamilyCreated(Family family) {
        fragment.enterHome(family);
    }

    @Override
    public void onCreateFormalFamilyError(Exception error) {
        Logger.w("PrepareEnterFragment", "create formal version family failed", error);
        // Unlike onCreateFamilyError, this path does not call dismissDialog before showing the
        // state.
        fragment.showState(true);
    }
}
