/*
 * On click, builds an explicit intent for MainPageActivity from the fragment's activity and starts
 * it through the fragment itself, with no extras or flags.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.activity.MainPageActivity;

class HomeClickListener implements View.OnClickListener {
    final FamilyMemberAddFragment fragment;

    HomeClickListener(FamilyMemberAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), MainPageActivity.class);
        fragment.startActivity(intent);
    }
}
