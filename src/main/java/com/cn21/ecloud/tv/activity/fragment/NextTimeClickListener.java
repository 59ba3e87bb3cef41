/*
 * Handles the "next time" button of the failed-expansion dialog: it closes that dialog, then
 * postpones the expansion tip through the expansion helper.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.business.ExpansionHelper;
import com.cn21.ecloud.tv.ui.widget.ExpandSpaceDialog;

class NextTimeClickListener implements View.OnClickListener
{
    final RewardSpaceCheckCallback owner;

    final ExpandSpaceDialog dialog;

    NextTimeClickListener(RewardSpaceCheckCallback owner, ExpandSpaceDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ExpansionHelper.postponeExpansionTip();
    }

}
