/*
 * Hosts the cloud music tab container in R.id.music_content and keeps the shared MusicPlayer
 * singleton's playlist in step with a list that may arrive in the host activity's Intent.
 * onCreateView reads that list, hands it to the player, shows the container and registers for
 * EventBus messages. onHiddenChanged releases the player when the fragment is hidden and restores
 * the playlist and container when it is shown again. Messages tagged MusicPlayActivity can bring
 * the list view back, or leave the activity when it was opened with a playlist.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.music.MusicPlayer;
import com.cn21.ecloud.tv.music.PlayerController;
import com.cn21.ecloud.util2.Analytics;

import java.io.Serializable;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MusicPlayFragment extends BaseFragment {
    private PlayerController musicPlayer;
    private CloudMusicTabContainerFragment tabContainer;       // 音乐tab容器

    /**
     * True when the host activity's Intent carried a playlist; showThread then goes back out of
     * the activity instead of staying on the list.
     */
    private boolean hasExtraList = false;
    /**
     * Playlist taken from the Intent, or null; it is given to the player again on every show,
     * because hiding releases the player.
     */
    List<MusicInfo> musicList = null;

    /* 带参数的播放页面打开 */
    public static MusicPlayFragment newInstance(int index, List<MusicInfo> list) {
        // Packs the start index and list into the fragment arguments under extra_index and
        // extra_music_list; the list object must implement Serializable at runtime or the cast
        // throws ClassCastException.
        MusicPlayFragment f = new MusicPlayFragment();
        Bundle args = new Bundle();
        args.putInt("extra_index", index);
        args.putSerializable("extra_music_list",(Serializable) list);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloud_music, container, false);  // 主界面的布局文件
        musicPlayer = MusicPlayer.getInstance();
        // 如果Intent中有播放列表, 设置当前播放列表

        musicList = null;
        // The playlist is read from the host activity's Intent; when the extra is absent,
        // musicList stays null and setPlaylist is not called here.
        Object extraList = getActivity().getIntent().getSerializableExtra("extra_music_list");
        if (extraList != null) {
            musicList = (List<MusicInfo>) extraList;
            hasExtraList = true;
        } else {
            hasExtraList = false;
        }

        if (musicList == null) {
            showTabContainer();

        } else {
            musicPlayer.setPlaylist(musicList);
            showTabContainer();
        }

        // Registered here and unregistered in onDestroy, so showThread gets tagged messages from
        // view creation until destruction.
        EventBus.getDefault().register(this);

        // 统计: 打开音乐模块
        Analytics.trackCustomEvent(getActivity(), "open_music_module", null, null);

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding releases the shared player before telling the container; showing takes the
        // singleton again and passes musicList, even when it is null.
        if (hidden) {
            musicPlayer.release();
            tabContainer.onHiddenChanged(hidden);
        } else {
            musicPlayer = MusicPlayer.getInstance();
            musicPlayer.setPlaylist(musicList);
            showTabContainer();
            tabContainer.onHiddenChanged(hidden);
        }
    }

    @Override
    public void refresh() {
        // Relies on onCreateView having run, since tabContainer is only created through
        // showTabContainer.
        tabContainer.refresh();
    }

    @Override
    public boolean handleBackPressed() {
        // Back is offered to the tab container only while it is visible; returning false lets the
        // host handle the key.
        if (tabContainer != null && !tabContainer.isHidden()) {
            return tabContainer.handleBackPressed();
        }
        return false;
    }

    private void addTabContainer() {
        // The old container is removed in the same transaction that adds the new one, so only the
        // newest one is added to R.id.music_content; commitAllowingStateLoss lets this run after
        // the activity saved its state.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (tabContainer != null) {
            transaction.remove(tabContainer);
        }
        tabContainer = new CloudMusicTabContainerFragment();
        musicPlayer = MusicPlayer.getInstance();
        if (musicList != null) {
            musicPlayer.setPlaylist(musicList);
        }
        transaction.add(R.id.music_content, tabContainer, "music_list_activity_2131493169");
        transaction.commitAllowingStateLoss();
    }

    private void showTabContainer() {
        // Creates the container on first use; later calls only re-apply the playlist. onResume is
        // called directly because the show transaction is committed asynchronously.
        if (tabContainer == null) {
            addTabContainer();
        } else {
            musicPlayer = MusicPlayer.getInstance();
            if (musicList != null) {
                musicPlayer.setPlaylist(musicList);
            }
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.show(tabContainer);
        transaction.commitAllowingStateLoss();
        tabContainer.onResume();
    }

    /**
     * Runs on the main thread for String events posted with tag MusicPlayActivity;
     * showCloudMusicPlayingFragment is accepted but does nothing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "MusicPlayActivity")
    public void showThread(String message) {
        if (message.equals("showCloudMusicPlayingFragment")) {

        } else if (message.equals("showCloudMusicListFragment")) {
            showTabContainer();

            /* 有extra list 的 退出 */
            if (hasExtraList) {
                getActivity().onBackPressed();
            } else {
                this.showTabContainer();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
