/*
 * Supplies SingleFamilyFragment pages for a list of families to a ViewPager. The constructor
 * appends a null entry to the caller's list when no family has userRole 1, and that null is passed
 * to its page as a placeholder. Two further trailing pages also receive null.
 */
package com.cn21.ecloud.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.tv.activity.fragment.SingleFamilyFragment;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * @描述: 家庭云遍历适配器
 */
public class FamilyPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 是否有自己的家庭
     */
    private boolean hasOwnFamily;
    /**
     * This is the caller's own list object, so the null appended by ensurePlaceholder is visible
     * to the caller too.
     */
    private List<Family> families;
    private final float pageWidth;

    public FamilyPagerAdapter(FragmentManager fm,
                              List<Family> families,
                              float pageWidth) {
        super(fm);
        this.families = families;
        this.pageWidth = pageWidth;
        ensurePlaceholder();
    }

    /**
     * Runs only from the constructor; a second call would append another null. An empty list skips
     * the scan and gets the placeholder, so zero families become size 1 and three pages.
     */
    private void ensurePlaceholder() {
        hasOwnFamily = false;
        if (getCount() > 0) {
            for (Family family : families) {
                if (1L == family.userRole) {
                    // 已经存在自己的家庭，就无需展示占位图
                    hasOwnFamily = true;
                    break;
                }
            }
        }
        if (!hasOwnFamily) {
            // 没有自己的家庭时，在末尾放置一个空对象作为占位
            families.add(null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        int size = families.size();
        // The placeholder at size - 1 is already below size, so it receives families.get, which is
        // the appended null; positions size and size + 1 receive null directly.
        return !hasOwnFamily && position == size - 1
                || position < size
                ? SingleFamilyFragment.newInstance(position, getCount(), families.get(position))
                : SingleFamilyFragment.newInstance(position, getCount(), null);
    }

    @Override
    public int getCount() {
        return families != null && !families.isEmpty() ? families.size() + 2 : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Besides the queued fragment removal, the fragment's view is detached from the container
        // immediately.
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        View fragmentView = fragment.getView();
        if (fragmentView != null) {
            container.removeView(fragmentView);
        }
    }
}
