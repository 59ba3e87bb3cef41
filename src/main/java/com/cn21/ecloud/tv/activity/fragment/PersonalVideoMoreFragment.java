/*
 * Shows a five-column grid of videos in one of three modes chosen from the fragment arguments:
 * recently viewed records, the videos of a store album, or a paged media query. onCreate reads the
 * arguments and builds a default query. onActivityCreated creates the loader for the mode, sets up
 * the RecyclerView and loads the first page, except in recent mode, where onResume does the
 * loading. Page requests carry a copy of queryParam. Its pageNum is advanced before each next-page
 * request and rolled back on failure. Callbacks replace or append to fileList, clear the loading
 * flag and post status events over EventBus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.business.LastVideoRecordManager;
import com.cn21.ecloud.tv.business.VideoDetailLoader;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util.ApiTimingLog;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PersonalVideoMoreFragment extends BaseFragment {
    final String TAG = PersonalVideoMoreFragment.class.getSimpleName();
    private final int animDuration = 150;
    private final int autoScrollInterval = 3000;
    /**
     * Every loaded item in load order. A successful first-page load replaces the contents and
     * later pages append to them. updateEmptyState and scrollToNextItem read its size.
     */
    final List<File> fileList = new ArrayList<>();
    final GotoTopFooter dataHolder = new GotoTopFooter();
    BaseActivity activity;
    RecyclerView mRecyclerView;
    /**
     * Set by tryLoadMore before a next-page request and cleared by both the success and the error
     * path of each page callback. This stops a second page request from starting while one is
     * pending.
     */
    boolean loading = false;
    /**
     * Remembers whether the last updateEmptyState call came from an error, so onHiddenChanged can
     * post the same state again.
     */
    private boolean lastLoadError = false;

    /**
     * Position in fileList used by the auto-scroll steps in scrollToNextItem.
     */
    private int currentIndex = 0;
    private final int focusMessageId = 10;
    private final int scrollMessageId = 11;

    private com.cn21.ecloud.tv.business.VideoDetailLoader familyVideoLoader;

    PhotoFileRequestParam queryParam;
    private com.cn21.ecloud.tv.loader.VideoLoader mediaLoader;

    NewestAdapter adapter;
    private View listShadow;
    /**
     * Set by applyFocusEffect and read by restoreFocus. Nothing in this class clears it.
     */
    private View focusedView;  // 焦点View

    /**
     * Mode flags. onCreate, onActivityCreated and reloadFirstPage check showLastVideoRecord first,
     * while createAdapter checks showStoreVideoRecord first.
     */
    boolean showLastVideoRecord = false;
    private LastVideoRecordManager lastVideoBusiness;
    private LoadingDialog loadingDialog;
    private AppStoreVideo storeVideo;
    boolean showStoreVideoRecord = false;
    /**
     * Bound to the main looper, so its messages are handled on the UI thread. onDestroyView
     * removes every pending message.
     */
    private Handler mHandler = new VideoMoreHandler(this, Looper.getMainLooper());

    public PersonalVideoMoreFragment() {
        // Built here, before any adapter exists, because createAdapter hands this listener to
        // every adapter it makes.
        itemClickListener = new VideoMoreItemCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // getArguments() is dereferenced without a null check, so arguments must be set before the
        // fragment is created.
        showStoreVideoRecord = getArguments().getBoolean("showStoreVideoRecord", false);
        storeVideo = (AppStoreVideo) getArguments().getSerializable("store_list_album");

        queryParam = (PhotoFileRequestParam) getArguments().getSerializable("Param");
        // Without a "Param" argument, the query covers today from 00:00:00 to 23:59:59, page 1 of
        // 30 items, fileType 3 and phType 0. familyId is null in display mode two and the current
        // family otherwise.
        if (queryParam == null) {
            queryParam = new PhotoFileRequestParam();
            String start = DateUtil.todayDateString();
            queryParam.beginDate = start + " 00:00:00";
            queryParam.endDate = start + " 23:59:59";
            queryParam.phType = 0;
            queryParam.pageNum = 1;
            queryParam.fileType = 3L;
            if (PlayerState.isDisplayModeTwo()) {
                queryParam.familyId = null;
            } else {
                queryParam.familyId = FamilyManager.getInstance().getCurrentFamilyId();
            }
            queryParam.pageSize = 30;
        }

        showLastVideoRecord = getArguments().getBoolean("showLastVideoRecord", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.personal_video_fragment_more, null);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In recent mode onActivityCreated skips the first load, so the records are rebuilt on
        // every resume instead.
        if (showLastVideoRecord) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending focus and scroll messages are dropped so they cannot touch the destroyed view.
        // Then the EventBus registration made in onCreate is undone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_recycleview);
        // Lets the grid items take focus before the RecyclerView itself does.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mRecyclerView.setVisibility(View.VISIBLE);
        listShadow = view.findViewById(R.id.video_more_list_shadow);
        updateListShadow();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity)getActivity();

        // Only the loader for the current mode is created, so the load method called later must
        // match the mode. Store mode also needs a non-null "store_list_album" argument.
        if (showLastVideoRecord) {
            lastVideoBusiness = new LastVideoRecordManager(activity);
        } else if (showStoreVideoRecord) {
            familyVideoLoader = new VideoDetailLoader(activity, storeVideo.albumsId);
        } else {
            mediaLoader = new com.cn21.ecloud.tv.loader.VideoFileLoaderAgent(activity.getSerialExecutor(), activity.getTaskController());
        }

        setupRecyclerView();

        if (!showLastVideoRecord) {
            reloadFirstPage();
        }
    }

    @Override
    public void refresh() {
        // A fresh adapter is built. Old views are removed and the old adapter is detached before
        // the new one is attached, and then page 1 is loaded.
        adapter = createAdapter();
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView.setAdapter(null);
        }
        mRecyclerView.setAdapter(adapter);
        reloadFirstPage();
    }

    private void updateListShadow() {
        if (listShadow != null) {
            // 判断是家庭云还是个人云
            if (PlayerState.isDisplayModeTwo()) {
                listShadow.setBackgroundResource(R.drawable.video_list_black_cover_ecloud);
            } else {
                listShadow.setBackgroundResource(R.drawable.video_list_black_cover_family);
            }
        }
    }

    private void setupRecyclerView() {
        // Five spans per row, the same count that SpaceItemDecoration's modulo assumes.
        final TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, 5);
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new VideoMoreItemListener(this));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.newest_grid_space)));
        mRecyclerView.setHasFixedSize(true);
        // item跨度配置
        layoutManager.setSpanSizeLookup(new VideoMoreSpanSizeLookup(this, layoutManager));
        // 滚动监听
        mRecyclerView.addOnScrollListener(new VideoMoreScrollListener(this, layoutManager));

        // 创建适配器
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Layout positions 0, 5, 10… start a row and get no left gap, while positions 1–4,
            // 6–9… get spacing on the left. Every item gets spacing below, so gaps appear only
            // between columns and rows. This holds when each item takes one span.
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            if ((childLayoutPosition % 5) == 0) {
                outRect.left = 0;
                outRect.bottom = spacing;
            } else {
                outRect.left = spacing;
                outRect.bottom = spacing;
            }
        }
    }

    private NewestAdapter createAdapter() {
        // The adapter type is 3 for store mode, 4 for recent mode and -1 for the media query.
        // Store mode is checked first.
        int type;
        if (showStoreVideoRecord) {
            type = 3;
        } else if (showLastVideoRecord) {
            type = 4;
        } else {
            type = -1;
        }
        NewestAdapter adapter = new NewestAdapter(activity, 1, type);
        adapter.setItemClickListener(itemClickListener);
        adapter.enableFirstItemHint();
        return adapter;
    }

    private NewestAdapter.OnItemClickListener itemClickListener;

    /**
     * The view is brought to the front so its 1.15× scale, animated over 150 ms, draws over its
     * neighbours. The name is switched to marquee and selected so it scrolls. The view is then
     * recorded for restoreFocus.
     */
    final void applyFocusEffect(View view) {
        view.bringToFront();
        ViewPropertyAnimator animator = view.animate();
        animator.scaleX(1.15f).scaleY(1.15f).setDuration(animDuration).start();
        View textView = view.findViewById(R.id.newest_name);
        if (textView != null) {
            ((TextView)textView).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSelected(true);
        }
        view.setOnFocusChangeListener(new VideoMoreFocusListener(this));
        focusedView = view;
    }

    final void tryLoadMore() {
        // If a request is already pending, the call does nothing.
        if (!loading) {
            loading = true;
            loadNextPage();
        }
    }

    @Override
    public boolean shouldRestoreFocus() {
        // videoFragment 不处理
        return false;
    }

    private void loadMediaPage(final PhotoFileRequestParam param, final CallBack<MemoryFileList> callback) {
        // When a listMediaParam is present it takes precedence over the date-range query.
        if (param.listMediaParam != null) {
            mediaLoader.loadByListMediaParam(param.listMediaParam, callback);
        } else {
            mediaLoader.loadVideoList(param, callback);
        }
    }

    private void loadFamilyVideoPage(final PhotoFileRequestParam param, final CallBack<List<File>> callback) {
        familyVideoLoader.loadVideoDetails(param.pageNum, param.pageSize, callback);
    }

    public void reloadFirstPage() {
        // The adapter reports no further pages until the first-page callback sets hasMore again.
        // The 3 posted to the music status topic is answered by a 4 from either callback.
        adapter.setHasMore(false);
        EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        // Both page counters are reset, because next-page loads and rollbacks move them together.
        queryParam.pageNum = 1;
        if (queryParam.listMediaParam != null) {
            queryParam.listMediaParam.pageNum = 1;
        }
        if (showLastVideoRecord) {
            // 最近查看
            loadLastVideoRecord();
        } else if (showStoreVideoRecord) {
            // 商店视频
            PhotoFileRequestParam param = queryParam.copy();
            loadFamilyVideoPage(param, new VideoListCallBack(param, true));
        } else {
            // 接口获取视频
            PhotoFileRequestParam param = queryParam.copy();
            loadMediaPage(param, new MemoryFileCallBack(param, true));
        }
        updateListShadow();
    }

    private void loadLastVideoRecord() {
        lastVideoBusiness.loadLastVideoRecords(new LastVideoCallback(this), true);
    }

    private void showLoading(String message) {
        Activity context = getActivity();
        // The dialog is skipped when the activity is gone or finishing. It is reused while it
        // exists, and any exception from showing it is printed and swallowed.
        if (context != null && !context.isFinishing()) {
            try {
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(context);
                loadingDialog.setMessage(message);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is dropped after dismissing, so the next showLoading creates a new one.
            loadingDialog = null;
        }
    }

    private void loadNextPage() {
        if (!showLastVideoRecord) {
            // The counter is advanced before copying, so the request carries the next page number.
            // In recent mode nothing is requested.
            queryParam.pageNum += 1;
            if (queryParam.listMediaParam != null) {
                queryParam.listMediaParam.pageNum += 1;
            }
            PhotoFileRequestParam params = queryParam.copy();
            if (showStoreVideoRecord) {
                loadFamilyVideoPage(params, new VideoListCallBack(params, false));
            } else {
                loadMediaPage(params, new MemoryFileCallBack(params, false));
            }
        }
    }

    private void rollbackPage() {
        // Undoes the increment made by loadNextPage after a next-page request fails.
        queryParam.pageNum -= 1;
        if (queryParam.listMediaParam != null) {
            queryParam.listMediaParam.pageNum -= 1;
        }
    }

    private class VideoListCallBack implements CallBack {
        boolean refreshing = false;
        PhotoFileRequestParam queryParams;
        /**
         * The timer is set when the callback is built and reset in onPreExecute.
         */
        long mStartTime = System.currentTimeMillis();

        @Override
        public void onPostExecute(Object result) {
            this.onListLoaded((List<File>) result);
        }

        VideoListCallBack(PhotoFileRequestParam params, boolean refresh) {
            this.queryParams = params;
            this.refreshing = refresh;
        }

        @Override
        public void onError(Exception exp) {
            hideLoading();
            long useTime = System.currentTimeMillis() - mStartTime;
            loading = false;
            // The rollback happens only for a next-page request whose page is still the live one.
            // For example, if page 3 fails while queryParam.pageNum is 3, it goes back to 2. If a
            // refresh had already reset it to 1, then 1 ≠ 3 and nothing changes.
            if (!refreshing && queryParam.pageNum == queryParams.pageNum) {
                rollbackPage();
            }
            Analytics.showShortToast(PersonalVideoMoreFragment.this.activity, "加载失败");

            // With children present, scroll to two before the adapter's item count. With none,
            // stop offering more pages.
            if (mRecyclerView.getChildCount() > 0) {
                mRecyclerView.scrollToPosition(Math.max(0, adapter.getItemCount() - 2));
            } else {
                adapter.setHasMore(false);
            }

            // Focus goes to the last focused item if one was recorded, otherwise to the first
            // attached child.
            if (!restoreFocus()) {
                focusFirstChild();
            }
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            // Passing true makes an empty list report "video_error" rather than "video_show".
            updateEmptyState(true);
        }

        @Override
        public void onPreExecute() {
            // The loading dialog is shown only for first-page loads.
            if (refreshing)
                showLoading("正在加载");
            mStartTime = System.currentTimeMillis();
        }

        public void onListLoaded(List<File> fileList) {
            long useTime = System.currentTimeMillis() - mStartTime;
            hideLoading();
            loading = false;
            // A null or empty result turns paging off. On a refresh it also leaves the old
            // fileList and adapter in place.
            if (fileList == null || fileList.isEmpty()) {
                adapter.setHasMore(false);
            } else {
                // A full page suggests more may follow. With pageSize 30, 30 items give true and
                // 29 give false.
                boolean hasMore = fileList.size() >= queryParams.pageSize;
                if (refreshing) {
                    refreshing = false;
                    PersonalVideoMoreFragment.this.fileList.clear();
                    PersonalVideoMoreFragment.this.fileList.addAll(fileList);
                    // A refresh attaches a new adapter. Focus is restored by a message sent 100 ms
                    // later, after the new adapter's items can be laid out.
                    adapter = createAdapter();
                    adapter.addFiles(PersonalVideoMoreFragment.this.fileList);
                    adapter.setHasMore(hasMore);
                    mRecyclerView.setAdapter(adapter);
                    scheduleFocusRestore();
                } else {
                    PersonalVideoMoreFragment.this.fileList.addAll(fileList);
                    adapter.addFiles(fileList);
                    adapter.setHasMore(hasMore);
                }
            }
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            updateEmptyState(false);
        }
    }

    private class MemoryFileCallBack implements CallBack {
        boolean refreshing = false;
        PhotoFileRequestParam queryParams;
        long mStartTime = System.currentTimeMillis();

        @Override
        public void onPostExecute(Object result) {
            onMemoryFilesLoaded((MemoryFileList) result);
        }

        MemoryFileCallBack(PhotoFileRequestParam params, boolean refresh) {
            this.queryParams = params;
            this.refreshing = refresh;
        }

        @Override
        public void onError(Exception exp) {
            hideLoading();
            long useTime = System.currentTimeMillis() - mStartTime;
            // Both outcomes are timed under "listFamilyVideoFile".
            ApiTimingLog.record("listFamilyVideoFile", false, useTime);
            loading = false;
            if (!refreshing && queryParam.pageNum == queryParams.pageNum) {
                rollbackPage();
            }
            Analytics.showShortToast(PersonalVideoMoreFragment.this.activity, "加载失败");

            if (mRecyclerView.getChildCount() > 0) {
                mRecyclerView.scrollToPosition(Math.max(0, adapter.getItemCount() - 2));
            } else {
                adapter.setHasMore(false);
            }

            if (!restoreFocus()) {
                focusFirstChild();
            }
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            updateEmptyState(true);
        }

        @Override
        public void onPreExecute() {
            if (refreshing)
                showLoading("正在加载");
            mStartTime = System.currentTimeMillis();
        }

        public void onMemoryFilesLoaded(MemoryFileList fileList) {
            // Compares the page count ceil(count / pageSize) with the current page. For count 65
            // and pageSize 30: 65 % 30 is 5, which adds 1, and 65 / 30 is 2, giving 3 pages. That
            // is true at page 2 and false at page 3. It runs before any empty check, and a
            // pageSize of 0 would throw ArithmeticException.
            boolean hasMore = ((int) fileList.count % queryParams.pageSize > 0 ? 1 : 0) + (int) fileList.count / queryParams.pageSize > queryParams.pageNum;
            long useTime = System.currentTimeMillis() - mStartTime;

            ApiTimingLog.record("listFamilyVideoFile", true, useTime);
            hideLoading();
            loading = false;
            // photoFile is dereferenced here, so the result must carry a non-null list. An empty
            // list turns paging off.
            if (fileList.photoFile.isEmpty()) {
                adapter.setHasMore(false);
            } else {
                List<File> list = MemoryAlbumFile.translateToFileList(fileList.photoFile);
                if (refreshing) {
                    refreshing = false;
                    PersonalVideoMoreFragment.this.fileList.clear();
                    PersonalVideoMoreFragment.this.fileList.addAll(list);
                    adapter = createAdapter();
                    adapter.addFiles(PersonalVideoMoreFragment.this.fileList);
                    adapter.setHasMore(hasMore);
                    mRecyclerView.setAdapter(adapter);
                    scheduleFocusRestore();
                } else {
                    PersonalVideoMoreFragment.this.fileList.addAll(list);
                    adapter.addFiles(list);
                    adapter.setHasMore(hasMore);
                }
            }
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            updateEmptyState(false);
        }
    }

    final void scheduleFocusRestore() {
        // Sends the focus message to mHandler with a 100 ms delay.
        mHandler.sendEmptyMessageDelayed(focusMessageId, 100);
    }

    final void focusFirstChild() {
        if (mRecyclerView.getChildCount() > 0) {
            // Child 0 is the first attached view, which is not necessarily adapter position 0.
            mRecyclerView.getChildAt(0).requestFocus();
        }
    }

    public boolean restoreFocus() {
        // Returns true whenever a view was recorded, without looking at the result of
        // requestFocus.
        boolean ret = false;
        if (focusedView != null) {
            focusedView.requestFocus();
            ret = true;
        }
        return ret;
    }

    final void scrollToNextItem() {
        // Advances only while the fragment is visible. An index of 0 is bumped to 1 before
        // stepping. With 10 items the sequence runs 2, 3, …, 9, 0, 2, so index 1 is never chosen.
        if (isVisible()) {
            Logger.d(TAG, "datas.size: " + fileList.size());
            if (fileList.size() > 0) {
                if (currentIndex == 0) {
                    currentIndex += 1;
                }
                currentIndex = (currentIndex + 1) % fileList.size();
                File next = fileList.get(currentIndex);
                if (next != null)
                    updateFocusedItem(next);
            }
        }
        // The scroll message is posted again on every call, visible or not, every 3000 ms until
        // onDestroyView clears the handler.
        mHandler.sendEmptyMessageDelayed(scrollMessageId, autoScrollInterval);
    }

    private void updateFocusedItem(File file) {
        if (mRecyclerView != null && mRecyclerView.getChildCount() > 0) {
            TvGridLayoutManager lm = (TvGridLayoutManager) mRecyclerView.getLayoutManager();
            // The chosen file is rebound into the first grid cell only while position 0 is the
            // first visible item. fileList itself is not changed.
            if (lm != null && lm.findFirstVisibleItemPosition() == 0) {
                View parentView = mRecyclerView.getChildAt(0);
                if (parentView != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(parentView);
                    if (holder != null && adapter != null) {
                        adapter.bindFile(holder, file);
                    }
                }
            }
        }
    }

    final void updateEmptyState(boolean error) {
        lastLoadError = error;
        // When items exist, the list is shown and "video_hide" is posted to "VideoListActivity".
        // Otherwise the list is hidden and "video_error" or "video_show" is posted, depending on
        // the error flag.
        if (fileList != null && fileList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("video_hide", "VideoListActivity");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            if (error) {
                EventBus.getDefault().post("video_error", "VideoListActivity");
            } else {
                EventBus.getDefault().post("video_show", "VideoListActivity");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the last list state is posted again so the host
        // activity's empty or error view matches this fragment.
        if (!hidden) {
            updateEmptyState(lastLoadError);
        }
    }
}
