/*
 * Shows one family as a clickable card with the family's remark name, passed through
 * NetUtils.maskPhoneNumber, and a marker shown only when the family's id matches FamilyManager's
 * current family. newInstance stores the position, the total count and the family in the
 * arguments; onCreateView builds no view for the last two positions, so with a count of 5 only
 * positions 0 to 2 get a card. onResume sets the name again and refreshes the marker each time the
 * card comes back into view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.sdk.family.netapi.bean.Family;

public class SingleFamilyFragment extends BaseFragment {
    private TextView lastEnterView;
    private TextView nameView;
    private ImageView iconView;
    Family family;

    public static SingleFamilyFragment newInstance(int index, int cSize, Family family) {
        SingleFamilyFragment singleFamilyFragment = new SingleFamilyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("count", cSize);
        bundle.putParcelable("family", family);
        singleFamilyFragment.setArguments(bundle);
        return singleFamilyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int index = getArguments().getInt("index", 0);
        int cSize = getArguments().getInt("count", 1);
        View view = null;
        // Missing arguments default to position 0 and a count of 1, which is also below the cutoff
        // and builds no view.
        if (index >= cSize - 2) {
            return view;
        } else {
            family = (Family) getArguments().getParcelable("family");
            view = inflater.inflate(R.layout.family_member_fragment, null);
            // The card carries its position as its tag.
            view.setTag(Integer.valueOf(index));
            view.setClickable(true);
            view.setFocusable(true);
            iconView = (ImageView) view.findViewById(R.id.user_icon);
            lastEnterView = (TextView) view.findViewById(R.id.last_enter_txt);
            nameView = (TextView) view.findViewById(R.id.user_name_tv);
            String name;
            if (family != null && family.remarkName != null) {
                name = family.remarkName;
                name = NetUtils.maskPhoneNumber(name);
                nameView.setText(name);
            }
            view.setOnClickListener(new SingleFamilyChangeClickListener(this));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String name;
        // family is only set when a card was built, so a fragment without a view skips this.
        if (family != null && family.remarkName != null) {
            name = family.remarkName;
            name = NetUtils.maskPhoneNumber(name);
            nameView.setText(name);
        }
        updateLastEnterVisibility();
    }

    private void updateLastEnterVisibility() {
        // Nothing is done when no card was built.
        if (lastEnterView != null) {
            Family lastEnterFamily = FamilyManager.getInstance().getCurrentFamily();
            if (lastEnterFamily != null && family != null && lastEnterFamily.id == family.id) {
                lastEnterView.setVisibility(View.VISIBLE);
            } else {
                lastEnterView.setVisibility(View.GONE);
            }
        }
    }

}
