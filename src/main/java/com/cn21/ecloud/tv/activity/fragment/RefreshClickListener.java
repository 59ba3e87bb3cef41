/*
 * When the refresh button is clicked, opens the family list for a result with request code 13;
 * clicks on any other view id are ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.activity.FamilyListActivity;

class RefreshClickListener implements View.OnClickListener {
    final FamilyKickoutFragment fragment;

    RefreshClickListener(FamilyKickoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_refresh) {
            Intent intent = new Intent(fragment.activity, FamilyListActivity.class);
            // Started from the fragment, so the result is delivered to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, 13);
        }
    }
}
