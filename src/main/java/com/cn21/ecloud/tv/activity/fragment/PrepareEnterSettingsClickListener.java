/*
 * On click, calls AppUtil.logout with the fragment's activity; the fragment is not otherwise
 * touched.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.util2.AppUtil;

class PrepareEnterSettingsClickListener implements View.OnClickListener {
    final PrepareEnterFragment fragment;

    PrepareEnterSettingsClickListener(PrepareEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtil.logout(fragment.getActivity());
    }
}
