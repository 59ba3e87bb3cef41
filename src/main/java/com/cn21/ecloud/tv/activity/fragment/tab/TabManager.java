/*
 * Keeps tab fragments and their tags by integer index and switches between them in one fragment
 * transaction that hides every other added tab and shows or adds the chosen one. addTab registers
 * fragments first; showTab then resolves each tab through the activity's FragmentManager by tag,
 * falling back to the registered instance. currentTab remembers the last selection for
 * getCurrentFragment.
 */
package com.cn21.ecloud.tv.activity.fragment.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class TabManager {
    private BaseActivity activity;
    private ViewGroup container;
    private Map<Integer, BaseFragment> fragments = new HashMap<>(5);
    private Map<Integer, String> tags = new HashMap<>(5);
    /**
     * Stays -1 until the first showTab, so getCurrentFragment looks up index -1 before any
     * selection.
     */
    private int currentTab = -1;

    public TabManager() {
    }

    public TabManager(ViewGroup container, BaseActivity activity) {
        this.container = container;
        this.activity = activity;
    }

    // 添加导航
    public void addTab(int index, BaseFragment fragment, String tag) {
        fragments.put(index, fragment);
        tags.put(index, tag);
    }

    public void selectTab(int tab) {
        showTab(tab);
    }

    public BaseFragment getCurrentFragment() {
        // Without an activity (the no-argument constructor) only the registered map is used, since
        // getFragmentManager would dereference a null activity.
        if (activity == null) {
            return fragments.get(currentTab);
        }
        return (BaseFragment) findFragment(currentTab);
    }

    public void showTab(int tab) {
        // currentTab changes even when no fragment is found for the index.
        currentTab = tab;
        Fragment fragment = findFragment(tab);
        if (fragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            boolean isAdded = fragment.isAdded();
            Logger.d("MainTabsContentFragment", fragment.toString() + " tab" + tab + " is added: " + isAdded);

            hideOtherTabs(tab, ft);
            if (isAdded) {
                ft.show(fragment);
            } else {
                // A fragment not yet added is attached to the container under its registered tag,
                // so later findFragment calls locate it by that tag.
                ft.add(container.getId(), fragment, getTag(tab));
            }

            // When the activity is finishing, the transaction is built but never committed.
            if (!activity.isFinishing()) {
                ft.commitAllowingStateLoss();
            }
        }
    }

    private void hideOtherTabs(int tab, FragmentTransaction ft) {
        for (Map.Entry<Integer, BaseFragment> entry : fragments.entrySet()) {
            if (entry.getKey() != tab) {
                Fragment f = findFragment(entry.getKey());
                if (f != null && f.isAdded()) {
                    ft.hide(f);
                }
            }
        }
    }

    public Fragment findFragment(int tab) {
        String tag = getTag(tab);
        Fragment f = getFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            f = fragments.get(tab);
        }
        return f;
    }

    private String getTag(int tab) {
        return tags.get(tab);
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
