/*
 * Shows video items in a one-column TV recycler list grouped by day, fetching one day at a time.
 * onCreate builds the query from the BeginDate and EndDate arguments. onCreateView builds the list
 * and the loader, then calls reload, which resets the adapter and asks the loader for the day
 * structure of that range. Each later page takes the next sorted date from the shared
 * PhotoTimeCache, narrows queryParams to that day through applyDateRange and sends it through
 * requestList, and FileListCallback routes the result into the adapter or the error view. The
 * loading flag keeps requests from overlapping, and event bus posts drive the error view and the
 * ACTION_MUSIC_CHANGE_STATUS tag.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter2;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoTimeCache;
import com.cn21.ecloud.tv.loader.VideoFileLoaderAgent;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.common.CallBack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class VideoScreenFragment extends BaseFragment {
    private final String TAG = "VideoScreenFragment";
    /**
     * Set through setFocusView; after a failed request, requestFocusOnView gives focus back to it,
     * and onDestroy clears it.
     */
    View currentFocusView;
    private com.cn21.ecloud.tv.loader.VideoLoader fileOperation;
    private final GotoTopFooter pageLoader = new GotoTopFooter();

    /**
     * True while a page request is in flight. reloadData and the empty-page path of
     * onFileListLoaded set it; onResult, onError and reloadData clear it, reloadData when no
     * further day exists.
     */
    private boolean loading = false;

    private final int pageSize = 10;
    private RelativeLayout refreshLayout;
    TextView refreshText;
    /**
     * Bounds of the whole range, passed unchanged to loadVideoTimeStructure; the per-day bounds
     * live in queryParams instead.
     */
    String beginDate;
    String endDate;
    protected CloudDateAdapter2 adapter;
    /**
     * One request object reused for every page: applyDateRange rewrites its day bounds, and reload
     * rewrites its family id and page number.
     */
    PhotoFileRequestParam queryParams;
    boolean needRefresh = true;
    RecyclerView mRecyclerView;
    BaseActivity activity;
    /**
     * Receives the delayed message with what 10 from scheduleFocusRecyclerView.
     */
    private Handler mHandler = new VideoScreenHandler(this);

    /**
     * Offsets each item left and below by the same spacing; top and right stay 0, so neighbouring
     * items are separated once.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect rect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            rect.left = spacing;
            rect.bottom = spacing;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);
        // getArguments must be non-null here, so the fragment has to be created with a Bundle.
        Bundle args = getArguments();
        beginDate = args.getString("BeginDate");
        endDate = args.getString("EndDate");

        // Fixed query fields are phType 0, fileType 3 and a page size of 10; family id, page
        // number and day bounds are filled in later.
        queryParams = new PhotoFileRequestParam();
        queryParams.phType = 0;
        queryParams.fileType = 3L;
        queryParams.pageSize = pageSize;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // activity is assigned before initViews because the layout manager and the adapter are
        // both built from it.
        activity = (BaseActivity) getActivity();
        View view = layoutInflater.inflate(R.layout.yt_new_photo_fragment, null);
        initViews(view);
        // 初始化视频操作
        fileOperation = new VideoFileLoaderAgent(activity.getSerialExecutor(),
                activity.getTaskController());
        // reload runs only after fileOperation exists, because loadDateRange calls into it.
        reload();
        return view;
    }

    /**
     * Returns false in every case.
     */
    public boolean isPageLoadDisabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentFocusView = null;
        // Drops a pending scheduleFocusRecyclerView message (what 10) so it cannot fire after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Empties the day list in the PhotoTimeCache singleton, which reloadData and
        // onFileListLoaded read to find the next day.
        PhotoTimeCache.getInstance().clearSortedTimeStructure();
        // 取消所有的请求任务
        if (fileOperation != null) {
            fileOperation.cancelAll();
        }
        // Matches the register in onCreate; after this the refresh-state subscriber receives no
        // more events.
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.yt_list_recycleview);
        // FOCUS_AFTER_DESCENDANTS lets an item take focus first; the list itself takes it only
        // when no item accepts it.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupRecyclerView();
        mRecyclerView.setVisibility(View.VISIBLE);

        refreshLayout = (RelativeLayout) view
                .findViewById(R.id.photo_left_refresh);
        refreshText = (TextView) view
                .findViewById(R.id.photo_left_refresh_text);
        refreshLayout
                .setOnFocusChangeListener(new VideoScreenFocusChangeListener(this));
        refreshLayout.setOnClickListener(new VideoScreenClickListener(this));
    }

    /**
     * Builds a fresh adapter on every call and swaps it in, dropping all items shown before, which
     * is how reload starts empty. The load-more footer stays hidden until a page succeeds.
     */
    private void setupAdapter() {
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setLoadMoreVisible(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Vertical grid with a span count of 1. Focus selection, span sizes and scroll events go to
     * helper classes built with this fragment. It ends with setupAdapter, so the list has an
     * adapter as soon as the view exists.
     */
    private void setupRecyclerView() {
        com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager = new com.open.androidtvwidget.recycle.TvGridLayoutManager(
                activity, 1);
        layoutManager.setOffsetTop(getResources()
                .getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources()
                .getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new VideoScreenItemSelectedListener(this));
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator)));
        mRecyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new VideoScreenSpanSizeLookup(this, layoutManager));
        mRecyclerView.addOnScrollListener(new VideoScreenScrollListener(this, layoutManager));
        setupAdapter();
    }

    private CloudDateAdapter2 createAdapter() {
        CloudDateAdapter2 adapter = new CloudDateAdapter2(activity);
        adapter.setItemClickListener(itemClickListener);
        return adapter;
    }

    final void setFocusView(View view) {
        currentFocusView = view;
    }

    /**
     * Posts status 3 before any request, and the callback later posts 4. It asks PhotoTimeCache
     * for the next sorted date after queryParams.beginDate and loads that single day.
     */
    final void reloadData(int scrollState) {
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        if (!loading) {
            loading = true;
            // 加载更多
            String nextSortedDate = PhotoTimeCache.getInstance()
                    .getNextSortedDate(queryParams.beginDate);
            // On success loading stays true until the callback resets it. Otherwise no further day
            // exists: load-more is hidden, a go-to-top footer is added when scrollState is
            // positive, and loading is released at once.
            if (applyDateRange(nextSortedDate)) {
                requestList(queryParams, false);
            } else {
                if (adapter != null) {
                    adapter.setLoadMoreVisible(false);
                    if (scrollState > 0) {
                        pageLoader.addGotoTopFooter(activity, mRecyclerView, adapter, true);
                    }
                }
                loading = false;
            }
        }
    }

    /**
     * Handles one requestList call. showProgress is true only for a request that should show the
     * loading dialog and then move focus into the list.
     */
    class FileListCallback implements CallBack {
        boolean showProgress = false;

        @Override
        public void onPostExecute(Object result) {
            onResult((MemoryFileList) result);
        }

        public FileListCallback(boolean showProgress) {
            this.showProgress = showProgress;
            if (this.showProgress) {
                // Creating a callback with progress also sets the fragment's needRefresh.
                needRefresh = true;
            }
        }

        @Override
        public void onError(Exception exception) {
            dismissLoading();
            loading = false;
            if (getActivity().isFinishing()) {
                return;
            }
            // When the loader has no tasks left, the failure is only logged and the error UI is
            // skipped.
            if (fileOperation != null && fileOperation.getTaskCount() <= 0) {
                Logger.d(TAG, "onError mVideoFileOperation != null && mVideoFileOperation.getTask <= 0");
                return;
            }
            fileOperation.removeCompleted(queryParams);
            if (!isHidden()) {
                AppUtil.showToast(
                        activity, "网络开小差了，请稍后再试");
            }
            // If rows remain and the last one has view type 0 and reaches the padded bottom, the
            // list scrolls up by one load-more item height. Example: height 1000 with paddings 40
            // and 40 gives 920, and a last child bottom of 950 triggers the scroll. If the list is
            // empty, the error view replaces it.
            if (mRecyclerView.getChildCount() > 0) {
                View lastChild = mRecyclerView
                        .getChildAt(mRecyclerView.getChildCount() - 1);
                boolean isLocator = mRecyclerView.getLayoutManager()
                        .getItemViewType(lastChild) == 0;
                if (isLocator
                        && lastChild.getBottom() >= mRecyclerView.getHeight()
                        - mRecyclerView.getPaddingTop()
                        - mRecyclerView.getPaddingBottom()) {
                    int offset = getResources().getDimensionPixelSize(
                            R.dimen.newest_load_more_item_height);
                    mRecyclerView.scrollBy(0, -offset);
                }
            } else {
                adapter.setLoadMoreVisible(false);
                showErrorView();
            }
            // Focus returns to the remembered view, or into the list when none is remembered.
            if (!requestFocusOnView()) {
                focusRecyclerView();
            }
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }

        @Override
        public void onPreExecute() {
            if (showProgress) {
                showLoading("正在加载");
            }
        }

        public void onResult(MemoryFileList result) {
            // Released first so a later reloadData can send the next request even when this result
            // ends early.
            loading = false;
            if (getActivity() == null || getActivity().isFinishing()) {
                fileOperation.cancelAll();
                return;
            }
            // Success needs both a count above 0 and a non-empty photoFile. A result with count 0
            // but items matches neither branch and only dismisses the dialog and posts status.
            if (result != null && result.count > 0
                    && result.photoFile != null && !result.photoFile.isEmpty()) {
                hideErrorView();
                fileOperation.removeCompleted(queryParams);
                onFileListLoaded(result);
                // Cleared first so this callback schedules the recycler focus only once.
                if (showProgress) {
                    showProgress = false;
                    scheduleFocusRecyclerView();
                }
            } else if (result == null || result.photoFile == null || result.photoFile.isEmpty()) {
                showErrorView();
                adapter.setLoadMoreVisible(false);
            }
            // Every path except the finished-activity one dismisses the dialog and posts status 4.
            dismissLoading();
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

    final void requestList(PhotoFileRequestParam request, boolean showProgress) {
        // Passes the shared queryParams, and the callback later calls removeCompleted with that
        // same object.
        fileOperation.loadLoadingVideoFile(request,
                new FileListCallback(showProgress));
    }

    /**
     * Narrows queryParams to the day given by the first ten characters of dateRange. For example,
     * "yyyy-MM-dd ..." becomes "yyyy-MM-dd 00:00:00" through "yyyy-MM-dd 23:59:59". Null or empty
     * input returns false and leaves queryParams unchanged; a non-empty string shorter than ten
     * characters throws StringIndexOutOfBoundsException.
     */
    final boolean applyDateRange(String dateRange) {
        boolean success = false;
        if (!TextUtils.isEmpty(dateRange)) {
            String date = dateRange.substring(0, 10);
            queryParams.beginDate = date + " 00:00:00";
            queryParams.endDate = date + " 23:59:59";
            success = true;
        }
        return success;
    }

    private void onFileListLoaded(MemoryFileList files) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (adapter == null) {
            setupAdapter();
        }

        // Becomes true when no further day can be requested.
        boolean loadAgain = false;
        PhotoTimeCache cache = PhotoTimeCache.getInstance();
        if (files != null && files.count > 0 && files.photoFile != null
                && files.photoFile.size() > 0) {
            hideErrorView();
            CloudDateBean cloudDateBean = AppUtil.toCloudDateBean(files);
            // OpTime is the day part of queryParams.beginDate, meaning the day applyDateRange last
            // set.
            cloudDateBean.OpTime = queryParams.beginDate.substring(0, 10);
            adapter.setTimeGroups(cloudDateBean);
        } else if (queryParams != null) {
            // An empty page moves straight on to the next sorted day, keeping loading true for
            // that request.
            loading = true;
            String nextSortedDate = cache
                    .getNextSortedDate(queryParams.beginDate);
            if (applyDateRange(nextSortedDate)) {
                requestList(queryParams, false);
            } else {
                loadAgain = true;
            }
        } else if (queryParams == null) {
            loadAgain = true;
        }

        // With no further day, the error view shows if the adapter holds no data, and load-more is
        // hidden if it does; otherwise load-more stays visible, including while an automatic
        // next-day request runs.
        if (loadAgain && adapter.getDataCount() <= 0) {
            showErrorView();
        } else if (loadAgain) {
            adapter.setLoadMoreVisible(false);
        } else {
            adapter.setLoadMoreVisible(true);
        }
    }

    private final CloudDateAdapter2.ItemClickListener itemClickListener = new VideoScreenTimeAlbumCallback(this);

    /**
     * Hides the list and posts a tag video_screen_error_tag event; showEmptyView and hideErrorView
     * post "showEmpty" and "hide" the same way.
     */
    final void showErrorView() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post("show", "video_screen_error_tag");
    }

    final void showEmptyView() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post("showEmpty", "video_screen_error_tag");
    }

    private void hideErrorView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post("hide", "video_screen_error_tag");
    }

    /**
     * 加载数据
     */
    private void loadDateRange() {
        // Requests the day structure between beginDate and endDate with "day" and "3";
        // FamilyVideoLoadCallback receives the result.
        fileOperation.loadVideoTimeStructure(
                beginDate, endDate, "day", "3",
                new FamilyVideoLoadCallback(this));
    }

    final void showLoading(String message) {
        Activity context = getActivity();
        // Skipped when the activity is missing or finishing; one dialog is reused until
        // dismissLoading, and exceptions from showing it are only printed.
        if (context != null && !context.isFinishing()) {
            try {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.setMessage(message);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private LoadingDialog loadingDialog;

    final void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set to null so the next showLoading builds a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * Returns true whenever a view is remembered, even if requestFocus itself refuses focus.
     */
    public boolean requestFocusOnView() {
        boolean focusOnView;
        if (currentFocusView != null) {
            currentFocusView.requestFocus();
            focusOnView = true;
        } else {
            focusOnView = false;
        }
        return focusOnView;
    }

    public void reload() {
        // Family id is null in display mode two, otherwise the current family's id. The page goes
        // back to 1 and the adapter is replaced before the range is requested again.
        if (PlayerState.isDisplayModeTwo()) {
            queryParams.familyId = null;
        } else {
            queryParams.familyId = FamilyManager.getInstance()
                    .getCurrentFamilyId();
        }
        queryParams.pageNum = 1;
        setupAdapter();
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        loadDateRange();
    }

    private void scheduleFocusRecyclerView() {
        // Sends message 10 after 100 ms; onDestroy removes it if it is still pending.
        mHandler.sendEmptyMessageDelayed(10, 100);
    }

    final void focusRecyclerView() {
        // When there are no rows, focus is not moved into the list.
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.requestFocus();
        }
    }


    /**
     * Runs on the main thread for action_photo_refresh_state events: 1 makes the refresh area
     * focusable, 2 makes it not focusable, and other values change nothing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "action_photo_refresh_state")
    public void refreshStateChange(int refreshState) {
        switch (refreshState) {
            case 1:
                refreshLayout.setFocusable(true);
                break;
            case 2:
                refreshLayout.setFocusable(false);
                break;
            default:
                break;
        }
    }
}
