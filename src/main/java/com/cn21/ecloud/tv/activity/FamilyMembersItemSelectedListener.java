/*
 * Keeps the members grid's selection visuals in step. The newly selected view grows to 1.2 and the
 * previously selected one shrinks back. Both the view and its index are stored on the activity for
 * the focus listener. Position 0 is the add-member entry; its view is stored as toolbarView and
 * gets the focused icon.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;

class FamilyMembersItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final FamilyMembersActivity activity;

    FamilyMembersItemSelectedListener(FamilyMembersActivity familyMembersActivity) {
        this.activity = familyMembersActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            view.animate().scaleX(1.2f).scaleY(1.2f).start();
        }
        if (activity.memberListView != null) {
            activity.memberListView.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
        // FamilyMembersFocusChangeListener reads these two fields, so they must be updated on
        // every selection.
        activity.memberListView = view;
        activity.selectedIndex = position;
        if (position == 0) {
            activity.toolbarView = view;
            ImageView iconView = (ImageView) activity.toolbarView.findViewById(R.id.family_member_icon);
            iconView.setImageResource(R.drawable.family_add_focused);
            activity.toolbarView.animate().scaleX(1.2f).scaleY(1.2f).start();
        } else {
            ImageView iconView = (ImageView) activity.toolbarView.findViewById(R.id.family_member_icon);
            iconView.setImageResource(R.drawable.family_add_normal);
            activity.toolbarView.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
