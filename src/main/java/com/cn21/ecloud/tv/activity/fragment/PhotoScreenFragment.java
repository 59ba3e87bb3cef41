/*
 * Shows the photos of a date range in a one-column vertical list, one day at a time. onCreateView
 * builds the list and calls reload, which resets the adapter and asks the loader for the day
 * structure of the whole beginDate–endDate range through PhotoScreenTimeQueryCallback. Each day
 * request goes through loadPhotos with the shared photoQuery and a new PhotoDataCallback. The
 * callback hands the result to loadPhotoList, which appends a day with photos or moves photoQuery
 * to the next day and requests again. refreshData takes the same next-day step for load-more, and
 * isLoading keeps a second request from starting while one is pending. Music-status events 3 and 4
 * are posted around requests, and error visibility goes out as events on "photo_screen_error_tag".
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter2;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.tv.loader.PhotoFileLoader;
import com.cn21.ecloud.tv.loader.PhotoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.common.CallBack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Fragment listing the photos between a begin and an end date, loaded day by day.
 */
public class PhotoScreenFragment extends BaseFragment {
    
    final private String TAG = PhotoScreenFragment.class.getSimpleName();
    
    /**
     * Adds the go-to-top footer once refreshData finds no further day to load.
     */
    private final GotoTopFooter dateHelper = new GotoTopFooter();
    
    /**
     * True while a day request is pending. refreshData returns at once while it is set, and it is
     * cleared in handleResult, in onError, or when no next day exists.
     */
    private boolean isLoading = false;

    /**
     * Sent with a 100 ms delay by scheduleFocusRecycler; PhotoScreenHandler receives it, and
     * onDestroy drops it if it is still queued.
     */
    private final int MSG_FOCUS_RECYCLER = 10;
    private final int MSG_RETRY_LOAD = 11;

    RecyclerView mRecyclerView;
    private RelativeLayout refreshLayout;
    TextView refreshText;

    BaseActivity baseActivity;
    /**
     * One request object reused for every day: its beginDate and endDate are rewritten per day,
     * and removeCompletedTask is given this same object.
     */
    PhotoFileRequestParam2 photoQuery;
    protected CloudDateAdapter2 photoAdapter;

    /**
     * Whole range from the fragment arguments, used only by requestPhotos; the per-day bounds live
     * in photoQuery.
     */
    String beginDate;
    String endDate;
    /**
     * Set to true whenever a PhotoDataCallback is built with the dialog flag on.
     */
    boolean needRefresh = true;

    private PhotoFileLoader photoFileOperation;
    private Handler mHandler = new PhotoScreenHandler(this);
    private CloudDateAdapter2.ItemClickListener itemClickListener = new PhotoScreenTimeItemListener(this);
    private LoadingDialog loadingDialog;
    /**
     * View saved through setFocusView; focusContent gives it focus, and onDestroy clears it.
     */
    View focusView;

    public PhotoScreenFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();
        // Registers the @Subscriber methods, such as refreshStateChange; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // getArguments must be non-null here, or the next line throws a NullPointerException.
        Bundle bundle = getArguments();
        beginDate = bundle.getString("BeginDate");
        endDate = bundle.getString("EndDate");
        photoQuery = new PhotoFileRequestParam2();
        // These three fields stay the same for every request; later code changes only the dates,
        // familyId and pageNum.
        photoQuery.phType = 0;
        photoQuery.fileType = 1L;
        photoQuery.pageSize = 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        View rootView = inflater.inflate(R.layout.yt_new_photo_fragment, null);
        initView(rootView);
        // Built after initView and before reload, because reload's requestPhotos calls into this
        // loader.
        photoFileOperation = new PhotoFileLoaderAgent(baseActivity.getSerialExecutor(), baseActivity.getTaskController());

        reload();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        focusView = null;
        // Drops queued focus messages and cancels pending loads, so no handler message or load
        // callback touches this fragment after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (photoFileOperation != null) {
            photoFileOperation.cancelAll();
        }

        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.yt_list_recycleview);
        // Lets the list's children take focus before the RecyclerView itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupLayoutManager();
        mRecyclerView.setVisibility(View.VISIBLE);

        refreshLayout = (RelativeLayout) rootView.findViewById(R.id.photo_left_refresh);
        refreshText = (TextView) rootView.findViewById(R.id.photo_left_refresh_text);
        refreshLayout.setOnFocusChangeListener(new PhotoScreenFocusListener(this));
        refreshLayout.setOnClickListener(new PhotoScreenClickListener(this));
    }

    private void setupAdapter() {
        photoAdapter = createAdapter();
        mRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setLoadMoreEnabled(false);
        photoAdapter.notifyDataSetChanged();
    }

    private void setupLayoutManager() {
        // One span per row, so each date group spans the full width in a vertical list.
        com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager = new com.open.androidtvwidget.recycle.TvGridLayoutManager(baseActivity, 1);
        layoutManager.setOffsetTop(getResources().
                getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().
                getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new PhotoScreenItemSelectListener(this));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator)));
        mRecyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new PhotoScreenSpanSizeLookup(this, layoutManager));
        mRecyclerView.addOnScrollListener(new PhotoScreenScrollListener(this, layoutManager));

        // reload calls setupAdapter again, so this adapter is replaced during the same
        // onCreateView.
        setupAdapter();
    }

    private CloudDateAdapter2 createAdapter() {
        CloudDateAdapter2 adapter = new CloudDateAdapter2(baseActivity);
        adapter.setItemClickListener(itemClickListener);
        return adapter;
    }

    final void setFocusView(View v) {
        focusView = v;
    }

    /**
     * The status 3 event is posted only when a day request is started.
     * Each call moves photoQuery to the day after its current beginDate. When there is no next
     * day, load-more is switched off, and the go-to-top footer is added only if activePosition is
     * above 0.
     */
    final void refreshData(int activePosition) {
        if (isLoading) {
            return;
        }

        // Set before the next-day lookup so that scroll-triggered calls made before the callback
        // returns are ignored.
        isLoading = true;

        // Looks up the day after the one photoQuery last covered; applyDateRange returns false
        // when the lookup gives an empty string or null.
        String nextDate = CloudPhotoTimeManager.getInstance().getNextDate(photoQuery.beginDate);

        boolean hasParam = applyDateRange(nextDate);
        if (hasParam) {
            EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            loadPhotos(photoQuery, false);
        } else {
            if (photoAdapter != null) {
                photoAdapter.setLoadMoreEnabled(false);
                if (activePosition > 0) {
                    dateHelper.addGotoTopFooterDelayed(baseActivity, mRecyclerView, photoAdapter, true);
                }
            }
            isLoading = false;
        }
    }

    /**
     * Each call gets its own callback. Passing true shows the loading dialog in onPreExecute;
     * every call in this file passes false.
     */
    final void loadPhotos(PhotoFileRequestParam2 param, boolean isShowDialog) {
        photoFileOperation.addLoadingTask(
                param,
                new PhotoDataCallback(isShowDialog));
    }

    /**
     * 给photoQuery的时间段范围赋值
     *
     * @return true-赋值成功，时间范围有效   false-赋值失败
     */
    final boolean applyDateRange(String dateStr) {
        boolean hasParam = false;
        if (!TextUtils.isEmpty(dateStr)) {
            // Keeps the first 10 characters, the yyyy-MM-dd part. A "yyyy-MM-dd HH:mm:ss" value
            // becomes the bounds "yyyy-MM-dd 00:00:00" and "yyyy-MM-dd 23:59:59", so each request
            // covers exactly one day. A non-empty string shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            String date = dateStr.substring(0, 10);
            photoQuery.beginDate = date + " 00:00:00";
            photoQuery.endDate = date + " 23:59:59";
            hasParam = true;
        }

        return hasParam;
    }

    /**
     * 加载photofilelist结果
     */
    private void loadPhotoList(MemoryFileList result) {
        boolean isLoadEmpty = false;

        // The response may arrive after the activity is gone, so nothing is touched then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (photoAdapter == null) {
            setupAdapter();
        }

        CloudPhotoTimeManager timeManager = CloudPhotoTimeManager.getInstance();

        // A day with photos becomes one bean, labelled with the date part of the day just
        // requested.
        if (result != null && result.count > 0
                && result.photoFile != null && result.photoFile.size() > 0) {
            hideError();
            CloudDateBean bean = AppUtil.toCloudDateBean(result);
            bean.OpTime = photoQuery.beginDate.substring(0, 10);
            photoAdapter.addDateBean(bean);
        } else if (photoQuery != null) {

            // An empty day is skipped without any UI change. isLoading is set again so refreshData
            // cannot start a parallel request while the next day is fetched here.
            isLoading = true;

            String nextDate = timeManager.getNextDate(photoQuery.beginDate);

            boolean hasParam = applyDateRange(nextDate);
            if (hasParam) {
                loadPhotos(photoQuery, false);
            } else {
                // The date range is used up.
                isLoadEmpty = true;
            }
        } else if (photoQuery == null) {
            isLoadEmpty = true;
        }

        // Outcome table: range used up with nothing shown leads to the error state; range used up
        // with data leads to load-more off; otherwise load-more stays on, so scrolling can call
        // refreshData. After a chained empty-day request the flag is still false, so load-more is
        // switched on.
        if (isLoadEmpty && photoAdapter.getDataCount() <= 0) {
            showError();
        } else if (isLoadEmpty) {
            photoAdapter.setLoadMoreEnabled(false);
        } else {
            photoAdapter.setLoadMoreEnabled(true);
        }
    }

    /**
     * showError, showEmpty and hideError each pair the list's visibility with the message posted
     * for the error view on "photo_screen_error_tag".
     */
    final void showError() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post("show", "photo_screen_error_tag");
    }

    final void showEmpty() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post("showEmpty", "photo_screen_error_tag");
    }

    private void hideError() {
        mRecyclerView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post("hide", "photo_screen_error_tag");
    }

    private void requestPhotos() {
        // Asks for the day-level time structure of the full range; PhotoScreenTimeQueryCallback
        // handles the answer.
        photoFileOperation.loadPhotoTimeStructure(
                beginDate, endDate,
                "day",
                String.valueOf(1),
                new PhotoScreenTimeQueryCallback(this));
    }

    private void scheduleFocusRecycler() {
        mHandler.sendEmptyMessageDelayed(MSG_FOCUS_RECYCLER, 100);
    }

    final void focusRecycler() {
        // Focus is requested only when the list has children, so an empty list never takes focus.
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.requestFocus();
        }
    }

    @Subscriber(tag = "action_photo_refresh_state", mode = ThreadMode.MAIN)
    public void refreshStateChange(int tag) {
        // Value 1 makes the refresh area focusable, 2 makes it unfocusable, and any other value is
        // ignored; delivery runs on the main thread.
        switch (tag) {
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

    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the separator on its left and bottom only.
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }


    /**
     * One instance per request, created in loadPhotos. It clears isLoading and routes the response
     * into loadPhotoList.
     */
    class PhotoDataCallback implements CallBack {

        boolean isShowDialog = false;

        public PhotoDataCallback(boolean isShowDialog) {
            this.isShowDialog = isShowDialog;
            // A dialog-backed load also sets the fragment's needRefresh.
            if (this.isShowDialog) {
                needRefresh = true;
            }
        }

        @Override
        public void onPreExecute() {
            if (isShowDialog) {
                showLoadingDialog("正在加载");
            }
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((MemoryFileList) result);
        }

        public void handleResult(MemoryFileList fileList) {
            // Cleared before anything else, so a chained request from loadPhotoList can set it
            // again.
            isLoading = false;
            if (getActivity() != null && !getActivity().isFinishing()) {

                // A list whose count is 0 or less while photoFile is non-empty matches neither
                // branch, so it is neither removed nor passed on.
                if (fileList != null && fileList.count > 0 && fileList.photoFile != null && !fileList.photoFile.isEmpty()) {
                    hideError();
                    // The task is removed before loadPhotoList, because loadPhotoList may rewrite
                    // photoQuery's dates and queue the same object again.
                    photoFileOperation.removeCompletedTask(photoQuery);
                    loadPhotoList(fileList);

                    // Only the first, dialog-backed load schedules the recycler focus. The flag is
                    // reset so the callback does this once.
                    if (isShowDialog) {
                        isShowDialog = false;
                        scheduleFocusRecycler();
                    }
                } else if (fileList == null || fileList.photoFile == null || fileList.photoFile.isEmpty()) {
                    photoFileOperation.removeCompletedTask(photoQuery);
                    loadPhotoList(fileList);
                }

                hideLoadingDialog();
                // Event 4 closes the status opened by event 3 when the request began.
                EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            } else {
                // The activity is gone, so every queued load is cancelled instead of delivered.
                photoFileOperation.cancelAll();
            }
        }

        @Override
        public void onError(Exception e) {
            hideLoadingDialog();
            isLoading = false;

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // With no task left, the error only clears the flags and dialog; no toast or layout
            // change follows.
            if (photoFileOperation != null && photoFileOperation.getTaskCount() <= 0) {
                Logger.d(TAG, "onError mPhotoFileOperation != null && mPhotoFileOperation.getTask <= 0");
                return;
            }

            photoFileOperation.removeCompletedTask(photoQuery);

            if (!isHidden()) {
                AppUtil.showToast(baseActivity, "网络开小差了，请稍后再试");
            }

            // The last visible child has view type 0 when it is the load-more footer; if the
            // footer reaches the bottom edge of the content area, the list is scrolled up by one
            // footer height.
            if (mRecyclerView.getChildCount() > 0) {
                View lastChild = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                boolean isFooter = mRecyclerView.getLayoutManager().getItemViewType(lastChild) == 0;

                // scroll the load-more footer back out of sight
                if (isFooter
                        && lastChild.getBottom() >= (mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom())) {
                    int paddingBottom = getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                    mRecyclerView.scrollBy(0, -paddingBottom);
                }
            } else {
                photoAdapter.setLoadMoreEnabled(false);
                showError();
            }

            // Focus returns to the saved view when there is one, otherwise to the list.
            if (!focusContent()) {
                focusRecycler();
            }


            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

    public boolean isAutoRefresh() {
        return false;
    }

    /**
     * Reuses one dialog until hideLoadingDialog drops it. If the activity is finishing nothing is
     * shown, and failures from show are only printed.
     */
    final void showLoadingDialog(String dialogMessage) {
        Activity activity = getActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.setMessage(dialogMessage);
            loadingDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    final void hideLoadingDialog() {
        if (null != loadingDialog) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The reference is dropped, so the next showLoadingDialog builds a new dialog.
            loadingDialog = null;
        }
    }


    /**
     * Returns whether a saved view existed and was asked to take focus.
     */
    public boolean focusContent() {
        if (focusView != null) {
            focusView.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    public void reload() {
        // In display mode two the request carries no family id; otherwise it is scoped to the
        // current family.
        if (PlayerState.isDisplayModeTwo()) {
            photoQuery.familyId = null;
        } else {
            photoQuery.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        }

        photoQuery.pageNum = 1;

        // A fresh adapter drops every day bean from a previous load before the new range is
        // requested.
        setupAdapter();

        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");

        requestPhotos();
    }
}
