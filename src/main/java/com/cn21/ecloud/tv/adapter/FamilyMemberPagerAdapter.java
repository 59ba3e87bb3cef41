/*
 * Supplies one SingleFamilyMemberFragment per member to a ViewPager, plus two extra pages that
 * receive a null member, and passes the shared click listener to every fragment. All pages report
 * the same width fraction and are rebuilt on each data change.
 */
package com.cn21.ecloud.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.tv.activity.fragment.SingleFamilyMemberFragment;
import com.cn21.sdk.family.netapi.bean.FamilyMember;

import java.util.List;

/**
 * @描述: 家庭成员遍历适配器
 */
public class FamilyMemberPagerAdapter extends FragmentStatePagerAdapter {

    private OnItemClickListener itemClickListener;
    private List<FamilyMember> members;
    private float pageWidth;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onAddMemberClick();
    }

    protected FamilyMemberPagerAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        return position >= members.size()
                ? SingleFamilyMemberFragment.newInstance(position, getCount(), null, itemClickListener)
                : SingleFamilyMemberFragment.newInstance(position, getCount(), members.get(position), itemClickListener);
    }

    @Override
    public int getCount() {
        // Two trailing pages are added to a non-empty list, so three members give five pages and
        // positions 3 and 4 get a null member; a null or empty list gives no pages.
        return members != null && !members.isEmpty() ? members.size() + 2 : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page when notifyDataSetChanged
        // runs.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After the fragment's removal is queued, its view is also taken out of the container at
        // once.
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        View fragmentView = fragment.getView();
        if (fragmentView != null) {
            container.removeView(fragmentView);
        }
    }
}
