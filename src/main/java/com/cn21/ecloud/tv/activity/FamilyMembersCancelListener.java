/*
 * Dialog cancel listener that passes the cancellation on to the MemberListTask it was built with.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;

class FamilyMembersCancelListener implements DialogInterface.OnCancelListener {
    final FamilyMembersActivity.MemberListTask task;

    FamilyMembersCancelListener(FamilyMembersActivity.MemberListTask memberListTask) {
        this.task = memberListTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
