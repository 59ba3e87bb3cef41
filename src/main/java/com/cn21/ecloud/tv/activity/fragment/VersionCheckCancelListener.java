/*
 * Cancel handler for the update check's loading dialog: cancelling the dialog, for example with
 * the back key, cancels the check task captured when the dialog was created.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

import com.cn21.common.util.CancelableTask;

class VersionCheckCancelListener implements DialogInterface.OnCancelListener
{

    final VersionCheckCallback owner;

    final CancelableTask request;

    VersionCheckCancelListener(VersionCheckCallback owner, CancelableTask request)
    {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }

}
