/*
 * Shows a five-column grid of one city's photos, loaded page by page through
 * PersonFileLoaderAgent. onCreate takes the query from the arguments, or builds one for today's
 * whole day. onCreateView builds the RecyclerView and calls refresh, which loads page 1 and
 * rebuilds the adapter; loadMoreIfIdle appends later pages and uses the loading flag to keep to
 * one request at a time. scrollToNextItem steps currentIndex through datas every
 * autoScrollInterval and swaps the thumbnail of the first on-screen item. List-versus-error
 * visibility goes out over EventBus, and a music-status event is posted before each load and after
 * it ends.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.PersonFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoLoader;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 点击“更多”后 显示城市照片列表
 */
public class SmartPhotoListMoreFragment extends BaseFragment {
    /**
     * Last view enlarged by highlightItem; restoreFocus gives focus back to it after a failed
     * load.
     */
    private View focusedView;
    private String cityName;
    private LoadingDialog progressDialog;
    private PhotoLoader dataLoader;
    private final int animDuration = 150;   // ms
    /**
     * Delay in ms between auto-scroll steps, used both for the first post in onCreateView and for
     * each re-post in scrollToNextItem.
     */
    private final int autoScrollInterval = 3000;
    private final String TAG = "SmartPhotoListMoreFragment";

    RecyclerView mRecyclerView;
    FileRequestParam query;
    NewestAdapter adapter;
    /**
     * Loaded files in display order; after a refresh, index 0 is a second copy of the first photo
     * (the hint item), so real photos start at index 1.
     */
    final List<File> datas = new ArrayList<>();
    /**
     * True while a next-page request runs; loadMoreIfIdle sets it and both callback paths clear
     * it, so a new page starts only after the last one ends.
     */
    private boolean loading = false;
    /**
     * Index in datas whose thumbnail the auto-scroll last showed.
     */
    private int currentIndex = 0;   // 当前高亮的index
    BaseActivity activity;
    /**
     * Handler message codes; onDestroyView clears all pending messages of either kind.
     */
    private final int MSG_FOCUS_CHECK = 10;
    private final int MSG_AUTO_SCROLL = 11;

    final GotoTopFooter helper = new GotoTopFooter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local variable, not the field, supplies the executor and loader context here; the
        // field is only assigned in onCreateView.
        BaseActivity activity = (BaseActivity) getActivity();
        // Registered here but unregistered in onDestroyView, so the registration spans the view's
        // lifetime plus the time before the view is created.
        EventBus.getDefault().register(this);
        query = (FileRequestParam) getArguments().getSerializable("Param");
        cityName = getArguments().getString("CityName");
        // With no "Param" argument the query covers today from 00:00:00 to 23:59:59 for the given
        // city, starting at page 1 with 30 items per page.
        if (query == null) {
            query = new FileRequestParam();
            String currentDate = DateUtil.todayDateString();
            query.beginDate = currentDate + " 00:00:00";
            query.endDate = currentDate + " 23:59:59";
            query.cityName = cityName;
            query.pageNum = 1;
            query.pageSize = 30L;
        }
        dataLoader = new PersonFileLoaderAgent(activity.getSerialExecutor(), activity.getLoaderContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.activity = (BaseActivity) getActivity();
        View root = inflater.inflate(R.layout.yt_photo_fragment_more, null);
        initViews(root);
        // refresh calls adapter.setHasMore, so initViews must create the adapter before this call.
        refresh();
        // 3s 自动滚动
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, autoScrollInterval);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes pending focus-check and auto-scroll messages so none of them runs against the
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.yt_list_recycleview);
        // Lets child items take focus first, so D-pad focus lands on photos rather than on the
        // list itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupRecyclerView();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        // 上下间隔 offset
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, 5);
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));

        layoutManager.setOnChildSelectedListener(new SmartPhotoListMoreItemSelectedListener(this));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Decoration
        int space = getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator);
        mRecyclerView.addItemDecoration(new SpacingDecoration(space));

        // The list's size does not change with its adapter contents, so adding a page does not
        // trigger a full relayout of the RecyclerView.
        mRecyclerView.setHasFixedSize(true);

        layoutManager.setSpanSizeLookup(new SmartPhotoListMoreSpanSizeLookup(this, layoutManager));

        mRecyclerView.addOnScrollListener(new SmartPhotoListMoreScrollListener(this, layoutManager));

        // This first adapter is empty; each successful refresh replaces it with a new adapter.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private NewestAdapter createAdapter() {
        NewestAdapter adapter = new NewestAdapter(activity);
        adapter.setItemClickListener(itemClickListener);
        // Marks the first adapter position as a hint item, which matches the extra copy of the
        // first photo that handleResult puts at datas index 0.
        adapter.enableFirstItemHint();
        return adapter;
    }

    /**
     * Brings the view above its neighbours, scales it to 115% over 150 ms, gives it a focus
     * listener and remembers it as the view to refocus.
     */
    final void highlightItem(View view) {
        view.bringToFront();
        view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
        view.setOnFocusChangeListener(new SmartPhotoListMoreFocusListener(this));
        focusedView = view;
    }

    private NewestAdapter.OnItemClickListener itemClickListener = new SmartPhotoListMoreClickCallback(this);

    /**
     * The "loading" status event is posted on every call, but a next page is requested only if no
     * earlier page load is still running.
     */
    final void loadMoreIfIdle() {
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        if (!loading) {   // 空闲, 继续加载
            loading = true;
            loadNextPage();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Data loading
    public boolean isBackHandled() {
        return false;
    }

    private void loadData(FileRequestParam query, CallBack<PhotoFileList> cb) {
        dataLoader.loadPhotoList(query, cb);
    }

    /**
     * Resets to page 1 and copies the query, so the callback keeps the page it asked for even if
     * the shared query changes before the reply.
     */
    public void refresh() {
        adapter.setHasMore(false);
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        query.pageNum = 1;
        FileRequestParam q = query.copy();
        loadData(q, new PhotoLoadCallback(q, true));
    }

    /**
     * Shows the dialog only while the host activity exists and is not finishing, and reuses one
     * dialog until dismissLoading drops it.
     */
    private void showLoading(String text) {
        Activity host = getActivity();
        if (host != null && !host.isFinishing()) {
            try {
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(host);
                }
                progressDialog.setMessage(text);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting the field to null makes the next showLoading create a fresh dialog.
     */
    private void dismissLoading() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    /**
     * The shared page number is raised before the copy is taken; if this request fails, onError
     * lowers it again so the same page can be asked for.
     */
    private void loadNextPage() {
        query.pageNum += 1;
        FileRequestParam q = query.copy();
        loadData(q, new PhotoLoadCallback(q, false));
    }

    /**
     * The 100 ms delay lets the new adapter's items lay out before focus is checked.
     */
    private void scheduleFocusCheck() {
        mHandler.sendEmptyMessageDelayed(MSG_FOCUS_CHECK, 100);
    }

    final void focusFirstChild() {
        if (this.mRecyclerView.getChildCount() > 0) {
            this.mRecyclerView.getChildAt(0).requestFocus();
        }
    }

    public boolean restoreFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Besides setting the list's visibility, posts "show" or "hide" under the error tag so the
     * error view can follow.
     */
    private void updateEmptyState() {
        // recycler view visibility
        if(datas != null && datas.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("hide" ,"more_city_photo_error_tag");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post("show" ,"more_city_photo_error_tag");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the list and error view are brought into line with the
        // current data.
        if (!hidden) {
            updateEmptyState();
        }
    }

    /**
     * Holds a copy of the query for one request; isRefresh decides whether the result replaces the
     * list or is added to it.
     */
    class PhotoLoadCallback implements CallBack<PhotoFileList> {
        FileRequestParam query;

        public PhotoLoadCallback(FileRequestParam q, boolean isRefresh) {
            query = q;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onPreExecute() {
            // 刷新时显示进度条
            if (this.isRefresh) {
                showLoading("正在加载");
            }
        }

        @Override
        public void onPostExecute(PhotoFileList photoFileList) {
            handleResult(photoFileList);
        }

        @Override
        public void onError(Exception throwable) {
            dismissLoading();
            loading = false;
            // Page is rolled back only if the shared query still points at the failed page: if
            // page 3 fails while query.pageNum is 3, it becomes 2, and the next loadNextPage asks
            // for page 3 again.
            if (!isRefresh && SmartPhotoListMoreFragment.this.query.pageNum == query.pageNum) {
                // 加载失败, 回退页码以便重新请求该页
                SmartPhotoListMoreFragment.this.query.pageNum -= 1;
            }
            // If items are on screen, scroll to the second-to-last adapter position; if not, turn
            // off the more indicator.
            if (mRecyclerView.getChildCount() > 0) {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 2);
            } else {
                adapter.setHasMore(false);
            }

            if (!restoreFocus()) {
                focusFirstChild();
            }
            updateEmptyState();
            // Status 4 marks the end of a load and pairs with the status 3 posted before it.
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }

        public void handleResult(PhotoFileList result) {
            dismissLoading();
            // A null or empty page turns off the more indicator and leaves the data already shown
            // in place.
            if (result != null && result.photoFileList.photoFile.size() > 0) {
                List<PhotoFile> photoFileList = result.photoFileList.photoFile;
                long totalCount = result.photoFileList.count;
                // Ceiling division: count 61 with pageSize 30 gives 2 + 1 = 3 pages, so
                // supportMore is true for pages 1 and 2 and false for page 3.
                long totalPage = (totalCount / query.pageSize)
                        + (totalCount % query.pageSize > 0 ? 1 : 0);
                boolean supportMore = query.pageNum < totalPage;
                List<File> fileList = PhotoFile.translateToFileList(photoFileList);

                if (isRefresh) {
                    isRefresh = false;
                    datas.clear();
                    // The first photo is added twice, once as the hint item at index 0 and again
                    // as the start of fileList.
                    File hintFile = PhotoFile.translateToFile(photoFileList.get(0));
                    datas.add(hintFile);
                    datas.addAll(fileList);
                    // recreate adapter to reset state
                    adapter = createAdapter();
                    adapter.addData(datas);
                    adapter.setHasMore(supportMore);
                    mRecyclerView.setAdapter(adapter);

                    scheduleFocusCheck();
                } else {
                    // datas and the adapter get the same files so that list indices keep matching
                    // datas indices.
                    datas.addAll(fileList);
                    adapter.addData(fileList);
                    adapter.setHasMore(supportMore);
                }
            } else {
                adapter.setHasMore(false);
            }
            loading = false;
            updateEmptyState();
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }

        /**
         * Cleared after the first successful result, so a later result delivered to this same
         * callback would be appended.
         */
        boolean isRefresh = false;
    }

    // ---------------------------------------------------------------------------------------------
    // message handler
    private Handler mHandler = new SmartPhotoListMoreHandler(this);

    /**
     * With five entries, starting from 0, the indices used run 2, 3, 4, 0, 2, 3, ...: index 0 is
     * first raised to 1 before the step. With one entry the index always stays 0.
     */
    final void scrollToNextItem() {
        if (isVisible()) {
            Logger.d(TAG, "datas.size: " + datas.size());
            if (datas.size() > 0) {
                if (currentIndex == 0) {
                    currentIndex++;
                }
                currentIndex %= datas.size();
                currentIndex += 1;
                currentIndex %= datas.size();
                File f = datas.get(currentIndex);
                if (f != null) {
                    updateFocusedItem(f);

                }
            }
        }
        // 停留3s后开始下一轮
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, autoScrollInterval);
    }

    /**
     * Acts only when adapter position 0, the hint item, is the first visible item; it then loads
     * the given file's thumbnail into that item's view holder.
     */
    private void updateFocusedItem(File f) {
        if (mRecyclerView == null || mRecyclerView.getChildCount() <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        if (((TvGridLayoutManager)lm).findFirstVisibleItemPosition() == 0) {
            View firstItemView = mRecyclerView.getChildAt(0);
            if (firstItemView != null) {
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(firstItemView);
                // 替换缩略图
                if (vh != null && adapter != null) {
                    adapter.loadThumbnail(vh, f);
                }
            }
        }
    }


    // ---------------------------------------------------------------------------------------------
    // Utils
    final void reportPreviewEvent() {
        // The analytics event name comes from the query's bigClassId tag and the display mode; any
        // other tag is counted as a my-album preview.
        if (ClientConfig.humanTag.equals(query.bigClassId)) {
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(activity, "ecloud_people_photo_preview", null, null);
            } else {
                Analytics.trackCustomEvent(activity, "family_people_photo_preview", null, null);
            }
        } else if (ClientConfig.locationTag.equals(query.bigClassId)) {
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(activity, "ecloud_location_photo_preview", null, null);
            } else {
                Analytics.trackCustomEvent(activity, "family_location_photo_preview", null, null);
            }
        } else if (ClientConfig.thingsTag.equals(query.bigClassId)) {
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(activity, "ecloud_things_photo_preview", null, null);
            } else {
                Analytics.trackCustomEvent(activity, "family_things_photo_preview", null, null);
            }
        } else {
            Analytics.trackCustomEvent(activity, "ecloud_my_album_photo_preview", null, null);
        }
    }

    /**
     * Adds spacing only on the left and bottom of each item; the top and right get no offset.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }
}
