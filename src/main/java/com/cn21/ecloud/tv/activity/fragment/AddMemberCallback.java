/*
 * Reports the outcome of adding a family member by account: success opens the invite dialog for
 * that account and posts true on the "addFamilyMember" event bus tag, while failure shows a long
 * toast whose message depends on the server's reason code.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.widget.Toast;

import com.cn21.ecloud.tv.business.FamilyMemberManager;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;

class AddMemberCallback implements FamilyMemberManager.OperationCallback {

    final FamilyMemberAddFragment fragment;
    final String account;

    AddMemberCallback(FamilyMemberAddFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onSuccess() {
        fragment.showInviteDialog(account);
        EventBus.getDefault().post(true, "addFamilyMember");
    }

    @Override
    public void onFailure(Exception error) {
        String errorMessage = "添加失败";
        // Only a FamilyResponseException carries a reason, and only codes 27 and 29 change the
        // text; any other exception, code or null keeps the generic add-failed message.
        if (error != null && error instanceof FamilyResponseException) {
            FamilyResponseException e = (FamilyResponseException) error;
            int reason = e.getReason();
            if (reason == 27) {
                errorMessage = "成员已存在";
            } else if (reason == 29) {
                errorMessage = "成员个数已达上限";
            }
        }
        Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }
}
