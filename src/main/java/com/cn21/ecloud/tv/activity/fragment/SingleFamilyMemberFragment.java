/*
 * Builds one page of a family-member pager. A factory stores the page index, page count and member
 * in the fragment arguments, and view creation reads them back to show the member's remark name,
 * avatar and role badges. Badges depend on the member's role value and on whether the member's
 * account equals the last saved login name. The listener is kept in a static field, and a page
 * view gets a click handler only when that field is set.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.adapter.FamilyMemberPagerAdapter;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.CircleImageView;
import com.cn21.sdk.family.netapi.bean.FamilyMember;

public class SingleFamilyMemberFragment extends BaseFragment {
    private ImageView primaryRoleIcon;
    private ImageView secondaryRoleIcon;
    private CircleImageView memberIcon;
    private TextView nameText;
    private FamilyMember member;

    /**
     * Static, so each newInstance call replaces the listener seen by every instance of this
     * fragment, including ones created earlier.
     */
    static FamilyMemberPagerAdapter.OnItemClickListener memberListener;

    public static SingleFamilyMemberFragment newInstance(int position, int count, FamilyMember member,FamilyMemberPagerAdapter.OnItemClickListener listener) {
        SingleFamilyMemberFragment info = new SingleFamilyMemberFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putInt("count", count);
        bundle.putParcelable("familyMember", member);
        // The keys stored here must match the ones onCreateView reads back.
        info.setArguments(bundle);

        memberListener = listener;

        return info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int index = getArguments().getInt("index", 0);
        // With the defaults (index 0, count 1), 0 >= -1 holds, so no view is built.
        int count = getArguments().getInt("count", 1);

        // The last two positions get no member view.
        if (index >= count - 2) {
            // Returning null leaves this fragment without a view, and member and the view fields
            // stay null.
            return null;
        }
        member = getArguments().getParcelable("familyMember");

        View contentView = inflater.inflate(R.layout.family_member_new_fragment, null);
        contentView.setTag(index);
        contentView.setClickable(true);
        // Set even when the member is null, so every built page can still take focus.
        contentView.setFocusable(true);

        primaryRoleIcon = (ImageView) contentView.findViewById(R.id.family_member_role1);
        secondaryRoleIcon = (ImageView) contentView.findViewById(R.id.family_member_role2);
        memberIcon = (CircleImageView) contentView.findViewById(R.id.family_member_icon);
        nameText = (TextView) contentView.findViewById(R.id.user_name_tv);

        if (member != null) {
            if (nameText != null && member.remarkName != null) {
                nameText.setText(member.remarkName);
            }

            if (memberIcon != null && !TextUtils.isEmpty(member.headPortraitUrl)) {
                // SOURCE keeps the original download in the disk cache, and the default user icon
                // shows until loading ends. With an empty URL the layout's own image stays.
                Glide.with(getActivity()).load(member.headPortraitUrl).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.user_default_icon).into(memberIcon);
            }

            String myAccount = AppPreferences.getLastLoginName(ApplicationEx.app);
            // isMe is true only when both accounts are non-null and equal, so a missing login name
            // means no "me" badge.
            Boolean isMe = false;
            if (member.account != null && myAccount != null) {
                if (member.account.equals(myAccount)) {
                    isMe = true;
                }
            }

            if (primaryRoleIcon != null && secondaryRoleIcon != null) {
                // Role 1 shows the master badge first and, for the logged-in user, the "me" badge
                // second. For any other role, the logged-in user gets the "me" badge in the first
                // slot, and everyone else gets no badge.
                if (member.userRole == 1) {
                    primaryRoleIcon.setVisibility(View.VISIBLE);
                    secondaryRoleIcon.setVisibility(View.GONE);
                    primaryRoleIcon.setImageResource(R.drawable.family_member_master);

                    if (isMe) {
                        secondaryRoleIcon.setVisibility(View.VISIBLE);
                        secondaryRoleIcon.setImageResource(R.drawable.family_member_me);
                    }
                } else {
                    secondaryRoleIcon.setVisibility(View.GONE);
                    if (isMe) {
                        primaryRoleIcon.setVisibility(View.VISIBLE);
                        primaryRoleIcon.setImageResource(R.drawable.family_member_me);
                    } else {
                        primaryRoleIcon.setVisibility(View.GONE);
                    }
                }
            }

            if (memberListener != null) {
                contentView.setOnClickListener(new SingleFamilyMemberClickListener(this));
            }
        } else {
            // A null member still returns the inflated view with the layout's default contents and
            // a focus handler.
            Log.e("mFamilyMember", "null");
        }

        contentView.setOnFocusChangeListener(new SingleFamilyMemberFocusListener(this));

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. member is set only when a view was built, so pages that returned
        // null skip this.
        if (member != null && member.remarkName != null) {
            nameText.setText(member.remarkName);
        }
    }
}
