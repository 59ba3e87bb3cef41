/*
 * Focus listener for the members grid in FamilyMembersActivity. Gaining focus enlarges the
 * currently selected item view to 1.2, and losing focus returns it to normal size. When the
 * selected index is 0, the toolbar item's icon also switches between its focused and normal
 * images.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;

class FamilyMembersFocusChangeListener implements View.OnFocusChangeListener {
    final FamilyMembersActivity activity;

    FamilyMembersFocusChangeListener(FamilyMembersActivity familyMembersActivity) {
        this.activity = familyMembersActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // memberListView is the last item stored by FamilyMembersItemSelectedListener; it
            // stays null until something is selected, and until then focus changes animate
            // nothing.
            if (activity.memberListView != null) {
                activity.memberListView.animate().scaleX(1.0f).scaleY(1.0f).start();
                if (activity.selectedIndex == 0) {
                    ImageView iconView = (ImageView) activity.toolbarView.findViewById(R.id.family_member_icon);
                    iconView.setImageResource(R.drawable.family_add_normal);

                }
            }
        } else {
            if (activity.memberListView != null) {
                activity.memberListView.animate().scaleX(1.2f).scaleY(1.2f).start();
                if (activity.selectedIndex == 0) {
                    ImageView iconView = (ImageView) activity.toolbarView.findViewById(R.id.family_member_icon);
                    iconView.setImageResource(R.drawable.family_add_focused);
                }
            }
        }
    }
}
