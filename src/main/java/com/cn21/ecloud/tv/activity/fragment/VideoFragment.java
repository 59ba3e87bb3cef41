/*
 * Shows the user's cloud videos as a single-column TV list grouped by day, and fetches them one
 * day at a time. Once the activity exists, it requests a day-level time structure covering
 * everything up to today. Each later page moves videoQuery's begin and end dates to the next day
 * that PhotoTimeCache reports, and asks the loader for that day's files. LoadCallback passes
 * results to onVideosLoaded, which either appends a date group or, for an empty day, chains
 * straight on to the following day. The shared loadingMore flag makes loadMore ignore calls while
 * a day request is in flight. An EventBus subscription marks the last-video records as stale, and
 * onResume reloads them.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoListActivity;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter;
import com.cn21.ecloud.tv.business.LastVideoRecordManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoTimeCache;
import com.cn21.ecloud.tv.loader.VideoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.VideoLoader;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class VideoFragment extends BaseFragment {
    final String TAG = VideoFragment.class.getSimpleName();
    boolean pendingFlag = false;

    /**
     * Preference key that checkScrollTip marks done once the user has scrolled far enough down the
     * list.
     */
    public final String NEWER_TIP_VIDEO_TIP_KEY = "NewerTipVideoGotoTop";

    /**
     * FileOperation相关
     */
    PhotoFileRequestParam videoQuery;
    /**
     * Created in onActivityCreated from the activity's serial executor and task manager, so it is
     * null before then; refresh and onDestroy check for null before cancelling.
     */
    private VideoLoader fileOperation;

    /**
     * 界面相关
     */
    BaseActivity activity;
    /**
     * Replaced wholesale by rebuildAdapter; one date group is appended to it per loaded day.
     */
    CloudDateAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Last item passed to focusItem; restoreFocus acts only when it is set, and updateLastVideo
     * reads its id.
     */
    View focusedView;
    private EmptyOrErrLayout emptyView;
    private View listShadow;

    /* 图标样式列表相关 */
    private final int columnCount  = 1;
    /**
     * Tag used inside a focused item to find the name TextView that gets marquee scrolling.
     */
    private final String itemNameTag = "item_name";
    /**
     * Duration in milliseconds of the 1.15x focus zoom.
     */
    private final int focusAnimDuration = 150;

    private LoadingDialog loadingDialog = null;

    /**
     * Set by the UpdateLastVideoList event and consumed in onResume, which reloads the last-video
     * records once.
     */
    private boolean needsRefresh = false;

    public VideoFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without it updateLastVideo receives no events.
        EventBus.getDefault().register(this);

        // 初始化 请求参数
        videoQuery = new PhotoFileRequestParam();
        // These query fields stay fixed; only familyId, pageNum and the begin/end dates change
        // later.
        videoQuery.phType = 0;
        videoQuery.fileType = 3L;
        videoQuery.pageSize = 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_video_list, null);

        initViews(root);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: activity must be set before setupRecyclerView builds the adapter with it,
        // and fileOperation must exist before reloadFirstPage uses it.
        activity = (BaseActivity) getActivity();
        setupRecyclerView();
        fileOperation = new VideoFileLoaderAgent(activity.getSerialExecutor(), activity.getTaskManager());
        reloadFirstPage();

        Analytics.trackCustomEvent(activity, "open_video_module", null, null);
    }

    @Override
    public void refresh() {
        // Cancels pending loads before the list is shown again, the adapter is replaced and the
        // first page is requested anew.
        if (fileOperation != null) {
            fileOperation.cancelAll();
        }

        showList();
        rebuildAdapter();
        reloadFirstPage();
    }

    private void initViews(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.video_recycler_view);
        // Lets item views take focus first; the RecyclerView itself gets focus only when no child
        // wants it.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mRecyclerView.setVisibility(View.VISIBLE);

        // Wraps the shared error/empty layout; its refresh action goes through
        // VideoRefreshClickListener.
        emptyView = new EmptyOrErrLayout(root.findViewById(R.id.layout_err_or_empty), true);
        emptyView.hide();
        emptyView.setEmptyTipsFormatted("视频");
        emptyView.setOnRefreshListener(new VideoRefreshClickListener(this));

        listShadow = root.findViewById(R.id.video_list_shadow);
        updateShadowBackground();
    }

    private void updateShadowBackground() {
        if (listShadow != null) {
            // Uses the same display-mode test as reloadFirstPage, which drops familyId in this
            // mode and sets it otherwise.
            if (PlayerState.isDisplayModeTwo()) {
                listShadow.setBackgroundResource(R.drawable.video_list_black_cover_ecloud);
            } else {
                listShadow.setBackgroundResource(R.drawable.video_list_black_cover_family);
            }
        }
    }

    final void loadVideos(PhotoFileRequestParam query, boolean isRefresh) {
        // Each load gets its own callback carrying isRefresh; only refresh loads hide the dialog
        // and reload the last-video records on success.
        fileOperation.loadLoadingVideoFile(query, new LoadCallback(isRefresh));
    }

    private CloudDateAdapter createAdapter() {
        // Built with one column and the shared item-click and load-more listeners.
        CloudDateAdapter adapter = new CloudDateAdapter(activity, columnCount, true);
        adapter.setItemClickListener(itemClickListener);
        adapter.setRefreshListener(loadMoreListener);
        return adapter;
    }

    /**
     * 初始化 RecyclerView and 它的 layout_manager
     */
    private void setupRecyclerView() {
        // With one span and vertical orientation, this grid manager lays items out as a vertical
        // list; top and bottom offsets come from dimension resources.
        final TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, columnCount);
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new VideoItemSelectedListener(this));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // 设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new PhotoFragment.SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.photo_fragment_item_right)));
        mRecyclerView.setHasFixedSize(true);
        // 设置 SpanSizeLookup
        layoutManager.setSpanSizeLookup(new VideoSpanSizeLookup(this, layoutManager));

        // 设置滚动监听
        mRecyclerView.addOnScrollListener(new VideoScrollListener(this, layoutManager));

        // Attaches the initial empty adapter; hasMore stays false until data arrives.
        rebuildAdapter();
    }

    final void checkScrollTip(TvGridLayoutManager layoutManager) {
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();

        // Marks the tip done once more than one item is visible and the last visible position
        // exceeds twice the visible span. For example, first 10 and last 14 give a span of 4, and
        // 14 > 8, so it fires. First 3 and last 9 give 9 > 12, which is false. The preference
        // check keeps it from being written twice.
        if (layoutManager.getItemCount() > 0 && (lastPos - firstPos) > 0
                && lastPos > (lastPos - firstPos) * 2
                && !AppPreferences.isNewerTipDone(activity, NEWER_TIP_VIDEO_TIP_KEY)) {
            AppPreferences.setNewerTipDone(activity, NEWER_TIP_VIDEO_TIP_KEY);
        }
    }

    private void rebuildAdapter() {
        // A fresh adapter drops every loaded date group; the old adapter is detached before the
        // new one is set.
        adapter = createAdapter();
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView.setAdapter(null);
        }
        mRecyclerView.setAdapter(adapter);
        // hasMore stays false until onVideosLoaded sets it after a day loads.
        adapter.setHasMore(false);
        updateShadowBackground();
    }

    final void focusItem(View view) {
        // bringToFront keeps the scaled-up item drawn above its neighbours;
        // VideoItemFocusChangeListener is attached below to handle focus changes.
        view.bringToFront();
        final View itemNameView = view.findViewWithTag(itemNameTag);
        // A marquee only scrolls while its TextView is selected.
        if (itemNameView != null && itemNameView instanceof TextView) {
            ((TextView) itemNameView).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemNameView.setSelected(true);
        }
        view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(focusAnimDuration).start();
        view.setOnFocusChangeListener(new VideoItemFocusChangeListener(this, itemNameView));

        focusedView = view;
    }

    private void restoreFocus() {
        if (focusedView != null) {
            int count = mRecyclerView.getChildCount();
            // With more than two children, the second-to-last child gets focus (5 children gives
            // index 3); otherwise the first child does. focusedView itself is not refocused.
            if (count > 2) {
                ((ViewGroup) mRecyclerView.getChildAt(count - 2)).requestFocus();
            } else {
                ((ViewGroup) mRecyclerView.getChildAt(0)).requestFocus();
            }
        }
    }

    /**
     * Handed to every new adapter in createAdapter as its refresh listener.
     */
    private CloudDateAdapter.OnRefreshListener loadMoreListener = new VideoSortClickListener(this);

    private CloudDateAdapter.OnFileActionListener itemClickListener = new VideoDateClickListener(this);

    public void reloadFirstPage() {
        // In this display mode the query carries no family id; otherwise it is scoped to the
        // current family.
        if (PlayerState.isDisplayModeTwo()) {
            videoQuery.familyId = null;
        } else {
            videoQuery.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        }
        // Resets paging, then requests the day-level time structure from which later per-day loads
        // take their dates.
        videoQuery.pageNum = 1;

        requestVideoList();
    }

    final void requestVideoList() {
        // The range runs from a fixed early floor to the end of today, at day granularity.
        String minDate = "1800-01-01 00:00:00";
        String maxDate = DateUtil.todayDateString() + " 23:59:59";
        fileOperation.loadVideoTimeStructure(minDate, maxDate, "day", "3", new VideoListCallback(this));
    }

    private void loadLastVideoList() {
        new LastVideoRecordManager(activity).loadLastVideoRecords(new LastVideoRecordCallback(this), false);
    }

    /**
     * Narrows videoQuery to one whole day, using the first ten characters (the yyyy-MM-dd part) of
     * datestr. For null or empty input it returns false and leaves the dates untouched, which
     * callers read as "no further day".
     */
    final boolean applyDateFilter(String datestr) {
        boolean hasFilter = false;
        if (!TextUtils.isEmpty(datestr)) {
            hasFilter = true;
            datestr = datestr.substring(0, 10);
            videoQuery.beginDate = datestr + " 00:00:00";
            videoQuery.endDate = datestr + " 23:59:59";
        }
        return hasFilter;
    }

    /**
     * Hides the list and shows the layout's empty state.
     */
    final void showError() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        emptyView.showEmpty();
    }

    /**
     * Hides the list and shows the layout's refresh-error state; onVideosLoaded and onError use it
     * when the adapter holds no data.
     */
    final void showEmptyState() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        emptyView.showRefreshError();
    }

    private void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyView.hide();
    }

    /**
     * Keeps loadMore from starting a second request; cleared in handleResult, in onError and when
     * no later day remains.
     */
    private boolean loadingMore = false;
    final void loadMore(int direct) {
        if (!loadingMore) {
            loadingMore = true;
            // Asks PhotoTimeCache for the date after the current beginDate; an empty answer ends
            // paging.
            String nextDate = PhotoTimeCache.getInstance().getNextDate(videoQuery.beginDate);
            boolean hasFilter = applyDateFilter(nextDate);
            if (hasFilter) {
                loadVideos(videoQuery, false);
            } else {
                if (adapter != null) {
                    adapter.setHasMore(false);
                    // The go-to-top footer is added only when direct is positive.
                    if (direct > 0) {
                        scrollHelper.addGotoTopFooterWithTabDisable(activity, mRecyclerView, adapter, true);
                    }
                }
                // Reset here because no callback will arrive to clear it.
                loadingMore = false;
            }
        }
    }

    private final GotoTopFooter scrollHelper = new GotoTopFooter();

    final void showLoading(String message) {
        Activity activity = getActivity();
        // Skipped when detached or finishing. The dialog is created once and reused until
        // hideLoading drops it, and exceptions while showing are printed rather than thrown.
        if (activity != null && !activity.isFinishing()) {
            try {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.setMessage(message);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void hideLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Nulling it makes showLoading create a new dialog next time.
                loadingDialog = null;
            }
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
    }

    /**
     * Handles one per-day load; results go through handleResult, and failures keep existing rows
     * or switch to the error state.
     */
    private class LoadCallback implements CallBack<MemoryFileList> {
        private boolean isRefresh = false;

        public LoadCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(MemoryFileList result) {
            handleResult(result);
        }

        @Override
        public void onError(Exception ex) {
            // Cleared first so loadMore accepts a retry after a failure.
            loadingMore = false;

            if (isRefresh) {
                hideLoading();
            }

            // With no tasks left, the error is only logged. Otherwise the query is removed from
            // the loader, a toast appears if the fragment is visible, and the list is either kept
            // or switched to the error state.
            if (fileOperation != null && fileOperation.getTaskCount() <= 0) {
                Logger.d(TAG, "onError mVideoFileOperation != null && mVideoFileOperation.getTask <= 0");
            } else {
                fileOperation.removeCompleted(videoQuery);
                if (!isHidden()) {
                    Analytics.showShortToast(activity, "网络开小差了，请稍后再试");
                }

                // 如果有记录,则不清空
                if (adapter.getDataCount() > 0) {
                    View lastView = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                    // If the last child has item view type 0 and reaches the bottom of the padded
                    // area, the list scrolls up by one load-more item height. For example, height
                    // 1080 with padding 40 top and bottom gives a threshold of 1000.
                    boolean extraView = mRecyclerView.getLayoutManager().getItemViewType(lastView) == 0;
                    if (extraView && lastView.getBottom() >= mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom()) {
                        int spacing = getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                        mRecyclerView.scrollBy(0, -spacing);
                    }
                    restoreFocus();
                } else {
                    adapter.setHasMore(false);
                    showEmptyState();
                }

                if (ex != null && ex instanceof ECloudResponseException) {
                }
            }
        }

        public void handleResult(MemoryFileList result) {
            // Cleared on success so the next loadMore is accepted.
            loadingMore = false;
            if (isRefresh) {
                hideLoading();
                loadLastVideoList();
            }
            Activity activity = getActivity();
            // If the activity is gone or finishing, every pending load is cancelled instead of
            // touching views.
            if (activity != null && !activity.isFinishing()) {
                fileOperation.removeCompleted(videoQuery);
                onVideosLoaded(result, isRefresh);
            } else {
                fileOperation.cancelAll();
            }
        }
    }

    /**
     * A day with files is appended as one CloudDateBean labelled with beginDate's yyyy-MM-dd part,
     * and hasMore is set true. An empty day moves on to PhotoTimeCache's next day and loads it, so
     * a run of empty days is walked one request at a time. When no day remains, the empty state
     * shows if nothing was loaded; otherwise hasMore is turned off.
     */
    private void onVideosLoaded(MemoryFileList result, boolean isRefresh) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (adapter == null) {
                // Recreated if missing so the append below has an adapter.
                rebuildAdapter();
            }

            boolean needShowError = false;
            PhotoTimeCache cache = PhotoTimeCache.getInstance();
            if (result != null && result.count > 0 && result.photoFile != null && result.photoFile.size() > 0) {
                showList();
                CloudDateBean bean = AppUtil.toCloudDateBean(result);
                bean.OpTime = videoQuery.beginDate.substring(0, 10);
                adapter.addDateBeans(bean);
            } else if (videoQuery != null) {
                // Set while chaining to the next day so loadMore does not start a parallel
                // request.
                loadingMore = true;
                String nextDate = cache.getNextDate(videoQuery.beginDate);
                boolean hasFilter = applyDateFilter(nextDate);
                if (hasFilter) {
                    loadVideos(videoQuery, false);
                } else {
                    needShowError = true;
                }
            } else if (videoQuery == null) {
                needShowError = true;
            }

            if (needShowError) {
                if (adapter.getDataCount() <= 0) {
                    showEmptyState();
                } else {
                    adapter.setHasMore(false);
                }
            } else {
                adapter.setHasMore(true);
            }

            if (isRefresh) {
                // Only refresh loads that returned data notify the whole adapter.
                if (result != null && result.count > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 回到顶端
    @Override
    public boolean scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When VideoListActivity is on top, the pending flag is dropped without reloading;
        // otherwise a pending flag triggers exactly one reload of the last-video records.
        Activity topActivity = ActivityStack.getInstance().topActivity();
        if (topActivity != null && topActivity.getClass().equals(VideoListActivity.class)) {
            needsRefresh = false;
        }

        if (this.needsRefresh) {
            loadLastVideoList();
            this.needsRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; any pending loads are cancelled afterwards.
        EventBus.getDefault().unregister(this);

        if (fileOperation != null) {
            fileOperation.cancelAll();
        }
    }

    /**
     * Delivered on the main thread for the UpdateLastVideoList tag; the flag is set unless the
     * focused view has id 1000.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UpdateLastVideoList")
    public void updateLastVideo(int isFamilyMode) {
        if (focusedView == null || focusedView.getId() != 1000) {
            needsRefresh = true;
        }
    }
}
