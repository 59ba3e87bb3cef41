/*
 * Forwards a click to SingleFamilyMemberFragment's static memberListener, which all fragment
 * instances share.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SingleFamilyMemberClickListener implements View.OnClickListener {
    final SingleFamilyMemberFragment fragment;
    SingleFamilyMemberClickListener(SingleFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SingleFamilyMemberFragment.memberListener.onAddMemberClick();
    }
}
