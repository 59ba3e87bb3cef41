/*
 * Hosts one CloudMusicListFragment as a child under a fixed tag. It forwards hidden changes,
 * refreshes and back presses to that child.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;

/**
 * 音乐tab容器: the music tab over the cloud music list. Clicking the tab reloads the list from its
 * first page.
 */
public class CloudMusicTabContainerFragment extends BaseFragment {
    private static final String LIST_TAG = "cloud_music_list";

    CloudMusicListFragment musicListFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloud_music_tab_container, container, false);
        rootView.findViewById(R.id.music_tab).setOnClickListener(new MusicTabClickListener(this));
        // Looking the child up by tag first reuses the instance the child manager restored,
        // instead of adding a second list.
        musicListFragment = (CloudMusicListFragment) getChildFragmentManager().findFragmentByTag(LIST_TAG);
        if (musicListFragment == null) {
            musicListFragment = new CloudMusicListFragment();
            // If the state was already saved, this commit does not throw, but the add can then be
            // lost.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.music_list_content, musicListFragment, LIST_TAG)
                    .commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The child is told explicitly, because a hidden change on this fragment is not passed to
        // its children by the fragment manager.
        if (musicListFragment != null) {
            musicListFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void refresh() {
        if (musicListFragment != null) {
            musicListFragment.refresh();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // False when there is no child, which leaves the back press to the host screen.
        return musicListFragment != null && musicListFragment.handleBackPressed();
    }
}
