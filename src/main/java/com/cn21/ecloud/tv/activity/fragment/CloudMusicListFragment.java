/*
 * Shows the user's cloud music files as a focusable two-column TV list and keeps its rows in step
 * with the shared music player. Pages of files are fetched with a MediaFileListTask through
 * loadMusicList. The results come back to showMusicFiles, which turns them into MusicInfo entries,
 * drops ids already held, appends them to musicInfos and to the adapter, and switches between
 * list, empty and error views. Adapter position 0 is a header row, so the music entry at index i
 * sits at position i + 1. Player state arrives through a PlayListener and through EventBus events
 * on the main thread, and updatePlayingItem repaints the affected rows from those.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.adapter.MusicListAdapter;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.loader.MediaFileListTask;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.music.MusicPlayer;
import com.cn21.ecloud.tv.music.PlayListener;
import com.cn21.ecloud.tv.music.PlayMode;
import com.cn21.ecloud.tv.music.PlayerController;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.FocusLayoutManager;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ActivityTracker;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.File;
import com.open.androidtvwidget.recycle.RecyclerViewTV;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class CloudMusicListFragment extends BaseFragment {

    public static final String TAG = CloudMusicListFragment.class.getSimpleName();
    /**
     * Preference key passed to AppPreferences to record that the go-to-top tip has been done.
     */
    public final String NEWER_TIP_KEY = "NewerTipMusicGotoTop";
    private final int scrollDuration = 150;
    /**
     * Row states for updateItemState: playing shows the animation, paused shows the pause icon,
     * stopped resets the row.
     */
    private final int STATE_PLAYING = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_STOPPED = 3;
    /**
     * Size of each requested page; showMusicFiles also compares a returned page against the
     * request's pageSize to decide whether more pages may exist.
     */
    private final int PAGE_SIZE = 20;
    Activity activity;
    View listRoot;
    RecyclerViewTV recyclerView;
    View pendingFocusView;
    MusicListAdapter musicAdapter;
    ListMediaRequestParam requestParam;
    private final GotoTopFooter scrollHelper = new GotoTopFooter();
    /**
     * Every entry loaded so far, in adapter order minus the header; it also becomes the player's
     * playlist while playingIndex is set.
     */
    public List<MusicInfo> musicInfos = new ArrayList<>();
    private EmptyOrErrLayout emptyStateView;
    private View contentView;
    private View shadowView;

    /**
     * Set by showMusicFiles when the last page came back full.
     */
    boolean hasMore = false;
    boolean loading = false;
    /**
     * Index into musicInfos of the track this list last marked as playing, or -1 when none; its
     * row is found at playingIndex + 1.
     */
    int playingIndex = -1;
    /**
     * Set by the back-to-list event so that onResume and updatePlayingItem know the list is being
     * returned to.
     */
    boolean resumeNeeded = false;
    PlayerController musicPlayer;
    /**
     * Reset to 0 on refresh and resetPlayback; the go-to-top footer is added only when it is above
     * 0.
     */
    int loadedPages = 0;
    public MoreMenu focusCallback = null;
    // hadFocus用于标识焦点是否在列表上
    boolean hadFocus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the shared request for page 1 of 20 items, newest first, without the
        // preferred-only filter; loadNextPage advances pageNum on this same object.
        super.onCreate(savedInstanceState);
        resumeNeeded = false;
        loadedPages = 0;
        requestParam = new ListMediaRequestParam();
        requestParam.mediaType = 2;
        requestParam.orderBy = 3;
        requestParam.descending = true;
        requestParam.pageNum = 1;
        requestParam.pageSize = PAGE_SIZE;
        requestParam.onlyPrefer = false;

        musicPlayer = MusicPlayer.getInstance();
        // Stored mode 3 maps to LOOP and 2 to RANDOM, and anything else falls back to NORMAL;
        // togglePlayMode writes back the same codes.
        int type = AppPreferences.getMusicType(this.getActivity());
        if (type == 3) {
            musicPlayer.setPlayMode(PlayMode.LOOP);
        } else if (type == 2) {
            musicPlayer.setPlayMode(PlayMode.RANDOM);
        } else {
            musicPlayer.setPlayMode(PlayMode.NORMAL);
        }
        // Registered here and cleared in onDestroyView, so the listener lives from creation until
        // the view is destroyed unless the back event adds it again.
        musicPlayer.addOnPlayListener(playListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept so getContentView can test whether focus sits inside this
        // fragment.
        contentView = inflater.inflate(R.layout.music_list_fragment, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // Lets child rows take focus before the RecyclerView itself, so D-pad navigation lands on
        // items.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        //初始化list
        setupLayoutManager();
        setupAdapter();

        // Only fetches when nothing is held; the request is copied so the first load leaves the
        // shared pageNum untouched.
        if (musicInfos.size() == 0) {
            loadMusicList(requestParam.copy(), true);
        }
    }

    private void setupAdapter() {
        // Each call creates a fresh adapter with no rows, which is how refresh discards the old
        // rows.
        musicAdapter = new MusicListAdapter(activity, musicPlayer, true);
        musicAdapter.setHasMore(false);
        recyclerView.setAdapter(musicAdapter);
        musicAdapter.setItemClickListener(itemClickListener);
    }

    private void setupLayoutManager() {
        // Two spans per row; MusicListSpanSizeLookup decides how wide each position is, for
        // example a full-width header.
        FocusLayoutManager layoutManager = new FocusLayoutManager(activity, 2);
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new MusicListChildSelectedListener(this));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds the bottom spacing from SpaceItemDecoration under every item after the header.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.music_list_fragment_item_right)));
        recyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new MusicListSpanSizeLookup(this, layoutManager));
        recyclerView.addOnScrollListener(new MusicListScrollListener(this, layoutManager));
    }

    /**
     * 更新第一个item状态
     */
    final void updateFirstItemPlaying() {
        // The header shows the playing picture only when the player has a current track and this
        // list has recorded a playing index.
        if (musicPlayer != null && musicPlayer.getCurrentMusic() != null && playingIndex != -1) {
            updateFirstItemState(true);
        } else {
            updateFirstItemState(false);
        }
    }

    /**
     * 获取分页数据
     */
    final void loadNextPage() {
        // pageNum is advanced before the request, so the shared param holds the last page asked
        // for; a failed page steps it back.
        requestParam.pageNum++;
        // The shared param is passed rather than a copy, so the callback sees the same pageNum
        // that was advanced.
        loadMusicList(requestParam, false);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerViewTV) view.findViewById(R.id.list_recycleview);
        shadowView = view.findViewById(R.id.video_list_shadow);
        updateShadowBackground();

        // The refresh action on the empty/error layout goes through MusicListClickListener back
        // into this fragment.
        emptyStateView = new EmptyOrErrLayout(view.findViewById(R.id.layout_err_or_empty), true);
        emptyStateView.hide();
        emptyStateView.setEmptyTipsFormatted("音乐");
        emptyStateView.setOnRefreshListener(new MusicListClickListener(this));
    }

    private void updateShadowBackground() {
        if (shadowView != null) {
            // Picks the list shadow drawable to match the current display mode; refresh calls this
            // again after a mode change.
            if (PlayerState.isDisplayModeTwo()) {
                shadowView.setBackgroundResource(R.drawable.video_list_black_cover_ecloud);
            } else {
                shadowView.setBackgroundResource(R.drawable.video_list_black_cover_family);
            }
        }
    }

    /**
     * 切换播放模式
     */
    final void togglePlayMode() {
        // Cycles NORMAL to RANDOM, RANDOM to LOOP and LOOP to NORMAL, storing 2, 3 and 1 so that
        // onCreate restores the same mode.
        PlayMode playMode = musicPlayer.getPlayMode();
        if (playMode == PlayMode.RANDOM) {
            musicPlayer.setPlayMode(PlayMode.LOOP);
            AppPreferences.setMusicType(getActivity().getApplication(), 3);
            Analytics.trackCustomEvent(ApplicationEx.app.getApplicationContext(), "random_music_play", null, null);
        } else if (playMode == PlayMode.NORMAL) {
            musicPlayer.setPlayMode(PlayMode.RANDOM);
            AppPreferences.setMusicType(getActivity().getApplication(), 2);
        } else if (playMode == PlayMode.LOOP) {
            musicPlayer.setPlayMode(PlayMode.NORMAL);
            AppPreferences.setMusicType(getActivity().getApplication(), 1);
        } else {
            LogUtil.w(TAG, "不能识别的播放模式");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Repaints the playing row when the fragment becomes visible again, but only if this list
        // had started a track.
        if (!hidden && playingIndex != -1) {
            resumePlayListUI();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeNeeded) {
            resumePlayListUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and drops every play listener, not only this fragment's, when the
        // view goes away.
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer.clearPlayListeners();
        }
    }

    public void loadMusicList(ListMediaRequestParam requestParam, boolean isNew) {
        // A request without a folder is sent with folder id -11.
        if (requestParam.folderId == null) {
            requestParam.folderId = -11L;
        }
        loading = true;
        requestParam.onlyPrefer = false;
        int displayMode = ScaleModeHelper.getDisplayMode();
        // The callback keeps isNew and this exact request, so it can tell a first load from a
        // next-page load and see which page was asked for.
        MediaFileListTask task = new MediaFileListTask(null, requestParam, displayMode, new MusicListLoadCallback(this, isNew, requestParam));
        task.executeOnExecutor(getMainExecutor());
    }

    /**
     * 焦点移到列表最后一项，列表不超过两项时移到第一项
     */
    final void focusLastItem() {
        // With more than two entries the item at position listSize - 1 gets focus; otherwise
        // position 0 gets it.
        if (listRoot != null) {
            int listSize = musicInfos.size();
            if (listSize > 2) {
                recyclerView.getLayoutManager().findViewByPosition(listSize - 1).requestFocus();
            } else {
                recyclerView.getLayoutManager().findViewByPosition(0).requestFocus();
            }
        }
    }

    public void resetVisibleItems() {
        if (recyclerView == null) {
            LogUtil.d(TAG, "resetVisiableListStatus mRecyclerView == null");
            return;
        }

        // Only attached child views are visited; rows scrolled off screen reset themselves when
        // they are bound again.
        int count = recyclerView.getChildCount();
        if (count <= 0) {
            LogUtil.d(TAG, "resetVisiableListStatus count <= 0");
            return;
        }

        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (view == null) {
                LogUtil.d(TAG, "resetVisiableListStatus view == null");
                continue;
            }
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
            // The header and any footer are skipped; only music rows have a play state to clear.
            if (vh == null || !(vh instanceof MusicListAdapter.MusicItemViewHolder)) {
                LogUtil.d(TAG, "resetVisiableListStatus vh == null");
                continue;
            }

            ((MusicListAdapter.MusicItemViewHolder) vh).resetPlayState();
        }

    }

    /**
     * 停止播放
     */
    final void stopPlaying() {
        // Any exception from stopping the player is printed and swallowed, so callers such as
        // refresh carry on.
        try {
            musicPlayer.stop();
            resetVisibleItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row clicks are handled by MusicListPlayerListener, which receives this fragment to reach its
     * state.
     */
    MusicListAdapter.ItemClickListener itemClickListener = new MusicListPlayerListener(this);

    PlayListener playListener = new MusicPlayerCallback(this);

    @Override
    public void onStop() {
        super.onStop();

        // Pauses only when ActivityTracker reports no started activity, so moving to another
        // screen of the app keeps the music going.
        if (musicPlayer != null && !ActivityTracker.isStarted()) {
            musicPlayer.pause();
            int position = musicPlayer.getCurrentIndex();
            // The player index is shifted by one to skip the header row.
            if (position != -1)
                updateItemState(STATE_PAUSED, position + 1);
        }
    }

    /**
     * 滚动到列表顶部
     */
    @Override
    public boolean scrollToTop() {
        // Drops any focus target waiting to be restored, then jumps to position 0 without
        // animation when the adapter has data; always returns false.
        pendingFocusView = null;

        if (recyclerView != null) {
            if (musicAdapter != null && musicAdapter.getDataCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        }

        return false;
    }

    @Override
    public void refresh() {
        // Clears paging and playing state, stops and empties the player, swaps in a new adapter,
        // then loads page 1 again as a new list.
        loadedPages = 0;
        playingIndex = -1;
        updateShadowBackground();
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                stopPlaying();
            }
            musicPlayer.setPlaylist(null);
        }
        setupAdapter();
        if (requestParam != null) {
            requestParam.pageNum = 1;
            musicInfos.clear();
            if (musicAdapter != null) {
                notifyAdapterChanged();
            }
            loadMusicList(requestParam.copy(), true);
        }
    }

    public void resetPlayback() {
        // Same clearing as refresh but with no reload and no adapter change, so the adapter keeps
        // its rows until the next load.
        playingIndex = -1;
        loadedPages = 0;
        if (musicPlayer != null) {
            stopPlaying();
            musicPlayer.setPlaylist(null);
        }
        musicInfos.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void showMusicFiles(int pageNum, List<File> data) {

        // A null page is treated as empty; an empty page only shows the empty view when nothing
        // was loaded before, otherwise the list stays.
        if (data == null || data.isEmpty()) {
            if (data == null) {
                data = new ArrayList<>();
            }
            if (musicInfos.isEmpty()) {
                showEmptyView();
                return;
            }
        }

        LogUtil.d(TAG, "mRequestParam.pageSize:" + requestParam.pageSize);
        // For example, with pageSize 20 a page of 20 sets hasMore and a page of 7 clears it.
        if (data.size() >= requestParam.pageSize) { // 资源总数>=每页数量，表示可能还有更多页
            hasMore = true;
        } else { // 资源总数<每页数量，表示可能没有更多的页数了
            hasMore = false;
        }
        LogUtil.d(TAG, "mIsCanLoadMoreData:" + hasMore);

        final List<MusicInfo> newFiles = new ArrayList<>();
        // Each file is compared by id against every entry already in musicInfos; files within the
        // same page are not compared with each other.
        for (File file : data) {
            MusicInfo musicInfo = toMusicInfo(file);

            boolean add = true;
            for (MusicInfo existed : musicInfos) {
                if (existed != null && existed.id == musicInfo.id) {
                    add = false;
                }
            }

            if (add) {
                newFiles.add(musicInfo);
            }
        }

        if (newFiles.size() > 0) {
            musicInfos.addAll(newFiles);
            // While a track is playing from this list the player gets the grown list, so next and
            // previous can reach the new entries.
            if (playingIndex != -1) {
                musicPlayer.setPlaylist(musicInfos);
            }
            musicAdapter.addMusicInfos(newFiles);
        }

        musicAdapter.setHasMore(hasMore);
        // After the last page, and only if at least one page was counted, a go-to-top footer is
        // added and the left tab loses focus.
        if (!hasMore && loadedPages > 0) {
            scrollHelper.addGotoTopFooterWithTabDisable(activity, recyclerView, musicAdapter, true);
        }

        showListView();
    }

    private void notifyAdapterChanged() {
        musicAdapter.notifyDataSetChanged();
    }

    private MusicInfo toMusicInfo(File file) {
        // Splits names of the form title-singer or title--singer; for example "Song-Artist.mp3"
        // gives name "Song" and singer "Artist".
        MusicInfo info = new MusicInfo();
        info.id = file.id;

        //处理文件名为 歌名-歌手 或者 歌名--歌手 格式的文件
        info.name = file.name;
        // The second test is already covered by the first, since any name with "--" also contains
        // "-".
        if (file.name.contains("-") || file.name.contains("--")) {

            //歌名
            info.name = file.name.substring(0, file.name.indexOf('-'));

            //歌手
            int dotIndex = file.name.lastIndexOf('.');
            // The singer runs from after the last hyphen to the last dot when that dot comes
            // later, else to the end: "A--B.mp3" gives "B" and "Song-Artist" gives "Artist".
            info.singer = file.name.substring(file.name.lastIndexOf('-') + 1, dotIndex > file.name.lastIndexOf('-') ? dotIndex : file.name.length());

        } else {
            // A name with no hyphen keeps everything before the last '.', so "Song.mp3" becomes
            // "Song" with the unknown-singer text; a name without '.' is kept whole.
            if (file.name.lastIndexOf('.') >= 0) {
                info.name = file.name.substring(0, file.name.lastIndexOf('.'));
            }
            info.singer = "演唱者未知";
        }

        // Only favoriteLabel 1 marks the entry as preferred; any other value clears it.
        if (file.favoriteLabel == 1) {
            info.isPrefered = true;
        } else {
            info.isPrefered = false;
        }
        return info;
    }


    /**
     * 滚动超过一屏时记录新手提示已完成
     */
    final void showNewerTipIfNeeded(com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // With more than one item visible, last > last - first holds exactly when first > 0; for
        // example first 3 and last 8 gives 8 > 5, so the tip is marked done once the list has
        // scrolled.
        if (layoutManager.getItemCount() > 0 && last - first > 0 && last > (last - first) * 1 && !AppPreferences.isNewerTipDone(activity, NEWER_TIP_KEY)) {
            AppPreferences.setNewerTipDone(activity, NEWER_TIP_KEY);
        }
    }

    public void showEmptyView() {
        // The layout is hidden before the empty title is set and shown, so an earlier error state
        // does not remain.
        recyclerView.setVisibility(View.GONE);
        emptyStateView.hide();
        emptyStateView.setEmptyTipsTitle(getString(R.string.music_list_empty_tips));
        emptyStateView.showEmpty();
    }

    public void showErrorView() {
        recyclerView.setVisibility(View.GONE);
        emptyStateView.hide();
        emptyStateView.showRefreshError();
    }

    public void showListView() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyStateView.hide();
    }

    //返回音乐列表时重新注册播放监听
    @Subscriber(mode = ThreadMode.MAIN, tag = "BackToCloudMusicListFragment")
    public void showThread(boolean isBackToCloudMusicListFragment) {
        // Returning to the list sets resumeNeeded for onResume and adds the listener again, since
        // onDestroyView cleared all listeners.
        resumeNeeded = true;
        musicPlayer.addOnPlayListener(playListener);
        LogUtil.d(TAG, "showThread end");
    }

    //接受音乐播放状态变化事件
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    public void musicPlayingStateChange(int playing) {
        // Codes 1 and 2 are acted on; the rows are left alone while the fragment is hidden or
        // while focus is inside it, so the user's focus is not moved.
        if (playing == 1 || playing == 2) {
            View v = getContentView();
            if (!isHidden()) {
                if (v != null && v.hasFocus()) {
                    return;
                }
                updatePlayingItem();
            }
            LogUtil.d(TAG, "musicPlayingStateChange playing:" + playing);
        }
    }

    //收到通知时暂停播放
    @Subscriber(mode = ThreadMode.MAIN, tag = "CloudMusicListFragment")
    public void showThread(String msg) {
        // Pauses on the "setMusicPAUSE" message; the player is fetched from its singleton if this
        // fragment has none yet.
        if (msg.equals("setMusicPAUSE")) {
            if (musicPlayer == null)
                musicPlayer = MusicPlayer.getInstance();
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        }

    }

    private void updatePlayingItem() {
        if (musicPlayer != null) {

            // On a return to the list the main page's left tab is told to give up focus, so focus
            // stays on the rows that are about to scroll.
            if (resumeNeeded) {
                //禁用左侧tab焦点
                EventBus.getDefault().post(false, "action_mainpage_left_tab_disable_focus_event_bus");
            }

            //重置当前playingIndex位置的item
            int index = musicPlayer.getCurrentIndex();
            if (playingIndex != -1) {
                if (playingIndex == index) {
                    updateItemState(STATE_PAUSED, index + 1);
                } else {
                    updateItemState(STATE_STOPPED, playingIndex + 1);
                }
            }

            //记录焦点是否在列表上
            View v = getContentView();
            if (v != null) {
                // Captured before the delayed scroll so ScrollToPositionTask can decide whether to
                // move focus to the playing row.
                hadFocus = v.hasFocus();
            } else {
                hadFocus = false;
            }
            // The scroll is posted 50 ms later, giving the row state changes above time to settle
            // before ScrollToPositionTask runs with the player's index.
            recyclerView.postDelayed(new ScrollToPositionTask(this, index), 50);
        }
    }

    private void resumePlayListUI() {
        LogUtil.d(TAG, "resumePlayListUI");
        if (musicPlayer != null) {
            updatePlayingItem();
        }

    }



    /**
     * 更新元素状态
     *
     * @param stateType STATE_PLAYING, STATE_PAUSED, STATE_STOPPED
     * @param position  元素
     */

    final void updateItemState(int stateType, int position) {

        if (recyclerView == null) {
            LogUtil.d(TAG, "mRecyclerView == null");
            return;
        }

        // Only bound rows have a holder, so rows off screen are skipped silently and take their
        // state when next bound.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            LogUtil.d(TAG, "viewHolder == null");
            return;
        }

        if (!(viewHolder instanceof MusicListAdapter.MusicItemViewHolder)) {
            return;
        }

        MusicListAdapter.MusicItemViewHolder itemHead = (MusicListAdapter.MusicItemViewHolder) viewHolder;
        if (itemHead == null) {
            LogUtil.d(TAG, "itemHead == null");
            return;
        }


        if (STATE_PLAYING == stateType) {
            itemHead.showPlayingAnimation();
        } else if (STATE_PAUSED == stateType) {
            itemHead.showPauseIcon();
        } else if (STATE_STOPPED == stateType) {
            itemHead.resetPlayState();
        }
    }

    /**
     * 更新第一个item播放状态图片
     *
     * @param isPlaying true播放音乐图片，false暂停音乐图片
     */
    final void updateFirstItemState(boolean isPlaying) {

        if (recyclerView == null) {
            LogUtil.d(TAG, "mRecyclerView == null");
            return;
        }

        // Falls back to the layout manager's view when the adapter lookup finds no holder; if
        // neither finds one the type check below ends the call.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder == null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(0);
            if (view != null) {
                viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder == null) {
                    LogUtil.d(TAG, "viewHolder == null");
                    return;
                }
            } else {
                LogUtil.d(TAG, "findViewByPosition == null");
            }
        }

        if (!(viewHolder instanceof MusicListAdapter.HeaderViewHolder)) {
            return;
        }

        MusicListAdapter.HeaderViewHolder itemHead = (MusicListAdapter.HeaderViewHolder) viewHolder;
        if (itemHead == null) {
            LogUtil.d(TAG, "itemHead == null");
            return;
        }
        itemHead.setPlayingViewVisible(isPlaying);
    }

    final View getContentView() {
        // Falls back to the RecyclerView when the inflated root is not set.
        return contentView == null ? recyclerView : contentView;
    }

    /**
     * Adds a fixed gap below each item but leaves the header at position 0 without one.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int offset;

        public SpaceItemDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Views whose adapter position is unknown report -1 and get no gap either.
            if (pos >= 1) {
                outRect.bottom = offset;
            }
        }
    }


}
