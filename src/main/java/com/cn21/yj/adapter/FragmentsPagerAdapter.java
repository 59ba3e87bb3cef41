/*
 * Gives a ViewPager a fixed copy of fragments through FragmentStatePagerAdapter while keeping the
 * list's own instances on screen. saveState returns null, so the adapter saves no fragment state.
 * instantiateItem swaps any fragment the superclass returns for the list's instance, added in its
 * own transaction. destroyItem removes fragments outside the list directly, and getItemPosition
 * keeps added list fragments at their index.
 */
package com.cn21.yj.adapter;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentsPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments = new ArrayList<>();

    public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragmentManager = fm;
        // The list is copied, so later changes to the caller's list have no effect; null gives an
        // empty pager.
        if(fragments != null) mFragments.addAll(fragments);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override public Parcelable saveState() {
        return null;
    }

    /**
     * Example: an added fragment at index 2 returns 2, while a fragment that is not added or not
     * in the list returns POSITION_NONE, so the pager drops it on notifyDataSetChanged.
     */
    @Override public int getItemPosition(@NonNull Object object) {
        if (((Fragment) object).isAdded()) {
            if (mFragments.contains(object)) {
                return mFragments.indexOf(object);
            }
        }
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment realFragment = getItem(position);
        //若与列表中的实例不同，则把列表中的实例添加到fragmentManager中并返回它
        if (fragment != realFragment) {
            // commitAllowingStateLoss lets this commit run even after the host's state was saved,
            // without throwing.
            mFragmentManager.beginTransaction().add(container.getId(), realFragment).commitAllowingStateLoss();
            fragment = realFragment;
        }

        return fragment;
    }

    @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if(mFragments.contains(fragment)) {//如果fragment是mFragments中的一个，先正常销毁
            super.destroyItem(container, position, fragment);
        } else {//直接使用FragmentManager销毁这个fragment
            mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
