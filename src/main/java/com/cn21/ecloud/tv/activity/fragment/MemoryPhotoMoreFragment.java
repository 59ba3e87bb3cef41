/*
 * Shows an album's photos for one query as a five-column grid loaded page by page. The query comes
 * from the Param argument or, without one, defaults to today's date with 30 items per page.
 * refresh fetches page 1 and rebuilds the adapter; requestMore advances queryParam.pageNum and
 * appends the next page. Each request is sent on queryParam.copy(), and its callback keeps that
 * object to compare page numbers on error. photoFiles collects every file shown so far, and its
 * size decides whether the list or an error view is shown through more_city_photo_error_tag.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.NewestFileAdapter;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MemoryPhotoMoreFragment extends BaseFragment {
    /**
     * Duration in milliseconds of the scale-up in setFocusedView.
     */
    private final int animDuration = 150;
    private final int refreshDelay = 3000;
    private final String TAG = "MemoryPhotoMoreFragment";
    RecyclerView mRecyclerView;
    private Handler mHandler;
    private View focusedView;
    /**
     * Files from page 1 onward; cleared only when a page-1 result arrives, and updateEmptyState
     * reads its size.
     */
    final List<File> photoFiles = new ArrayList<>();
    NewestFileAdapter photoAdapter;
    private NewestFileAdapter.NewestItemListener itemClickListener;
    private LoadingDialog loadingDialog;
    /**
     * True while a page request is in flight; requestMore drops calls while it is set, and
     * handleResult or onError clear it.
     */
    private boolean loading = false;
    private int loadedCount = 0;
    private final int pageSize = 10;
    BaseActivity activity;
    private PhotoAlbumManager photoBusiness;
    /**
     * Holds the last requested page number; requestPage changes only the object it is given, which
     * is the result of queryParam.copy().
     */
    MemoryRequestParam queryParam;
    final GotoTopFooter scrollHelper = new GotoTopFooter();


    String memoryDay;
    private int dateType;
    int albumType;

    /**
     * The handler and the item listener are built before any view exists, and both are given this
     * fragment.
     */
    public MemoryPhotoMoreFragment() {
        mHandler = new MemoryPhotoMoreHandler(this);
        itemClickListener = new MemoryPhotoMoreActionListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);
        // A Param argument is used as is, including its page size; the defaults below apply only
        // when getSerializable returns null.
        queryParam = (MemoryRequestParam) getArguments().getSerializable("Param");

        memoryDay = getArguments().getString("comemDay");
        dateType = getArguments().getInt("dateType");
        albumType = getArguments().getInt("albumType");


        final Bundle args = getArguments();
        if (queryParam == null) {
            queryParam = new MemoryRequestParam();
            String date = DateUtil.todayDateString();
            queryParam.beginDate = date;
            queryParam.endDate = date;
            queryParam.pageNum = 1;
            queryParam.familyId = FamilyManager.getInstance().getCurrentFamilyId();
            // Default page size; handleResult uses each request's own pageSize to count pages.
            queryParam.pageSize = 30;
            queryParam.albumId = args.getString("ClassId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = (BaseActivity) getActivity();
        View rootView = inflater.inflate(R.layout.yt_photo_fragment_more, null);
        initViews(rootView);
        photoBusiness = new PhotoAlbumManager(activity);
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.yt_list_recycleview);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        initRecyclerView();
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    private void initRecyclerView() {
        // Five spans per row; how many each item takes is left to MemoryPhotoMoreSpanSizeLookup.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, 5);

        //间距上下
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));

        //设置焦点监听
        layoutManager.setOnChildSelectedListener(new MemoryPhotoMoreItemSelectedListener(this));
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SeparatorDecoration decoration = new SeparatorDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new MemoryPhotoMoreSpanSizeLookup(this, layoutManager));
        mRecyclerView.addOnScrollListener(new MemoryPhotoMoreScrollListener(this, layoutManager));
        photoAdapter =createAdapter();
        mRecyclerView.setAdapter(photoAdapter);
    }

    private NewestFileAdapter createAdapter() {
        NewestFileAdapter adapter = new NewestFileAdapter(activity);
        adapter.setItemClickListener(itemClickListener);
        return adapter;
    }

    /**
     * Brings v above its siblings and scales it to 115% over animDuration, then attaches a focus
     * listener and remembers v for focusView.
     */
    final void setFocusedView(View v) {
        v.bringToFront();
        v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(animDuration).start();
        v.setOnFocusChangeListener(new MemoryPhotoMoreFocusListener(this));
        focusedView = v;
    }

    /**
     * The music status is posted first, even when a request is running; while loading is set the
     * call is dropped, otherwise the next page is fetched.
     */
    final void requestMore() {
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        //会不会刷新中意外按键 导致重复加载
        if (loading) {
            return;
        }
        loading = true;

        loadNextPage();
    }

    @Override
    public boolean isInterceptingBack() {
        return false;
    }

    /**
     * Makes the bare dates a full-day range by appending start and end times to the given param,
     * then sends it.
     */
    private void requestPage(MemoryRequestParam param, CallBack<MemoryFileList> listener) {
        param.beginDate = param.beginDate + " 00:00:00";
        param.endDate = param.endDate + " 23:59:59";
        photoBusiness.loadMemoryFiles(param, listener);
    }

    /**
     * Resets to page 1 and sends it; load-more stays off until the answer shows more pages exist.
     */
    public void refresh() {
        photoAdapter.setLoadMoreEnabled(false);
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        queryParam.pageNum = 1;
        MemoryRequestParam param = queryParam.copy();
        requestPage(param, new PhotoPageCallBack(param, true));
    }

    /**
     * One callback per page request; requestParam is the object that was sent, so pageNum and
     * pageSize match that request.
     */
    class PhotoPageCallBack implements CallBack {
        boolean firstPage = false;
        MemoryRequestParam requestParam;

        @Override
        public void onPostExecute(Object entity) {
            MemoryFileList list = (MemoryFileList) entity;
            handleResult(list);
        }

        public PhotoPageCallBack(MemoryRequestParam requestParam, boolean firstPage) {
            this.requestParam = requestParam;
            this.firstPage = firstPage;
        }

        @Override
        public void onPreExecute() {
            if (firstPage) {
                showLoading("正在加载");
            }
        }

        @Override
        public void onError(Exception e) {
            hideLoading();
            loading = false;
            // Rolls the page back only if no later page was asked for since, e.g. page 3 fails
            // while queryParam.pageNum is 3, so it becomes 2 and the next requestMore asks for
            // page 3 again.
            if (!firstPage && queryParam.pageNum == requestParam.pageNum) {
                queryParam.pageNum = requestParam.pageNum - 1;
            }
            // With rows present it scrolls to the last adapter position; with none it turns
            // load-more off.
            if (mRecyclerView.getChildCount() > 0) {
                mRecyclerView.scrollToPosition(photoAdapter.getItemCount() - 1);
            } else {
                photoAdapter.setLoadMoreEnabled(false);
            }
            if (!focusView()) {
                focusFirstChild();
            }
            updateEmptyState();
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }

        public void handleResult(MemoryFileList list) {
            // totalPage is count divided by pageSize rounded up, e.g. 65 files at 30 per page
            // gives 2 + 1 = 3, so pages 1 and 2 report more and page 3 does not; a null list
            // counts as 0 pages.
            long totalPage = list == null ? 0 : list.count / requestParam.pageSize + (list.count % requestParam.pageSize > 0 ? 1 : 0);
            boolean hasMore = totalPage > requestParam.pageNum;
            hideLoading();
            loading = false;
            if (list != null && list.photoFile != null && !list.photoFile.isEmpty()) {
                List<File> files = MemoryAlbumFile.translateToFileList(list.photoFile);
                // Page 1 replaces everything: photoFiles is refilled, a new adapter is set on the
                // view and focus is scheduled. Later pages append to both photoFiles and the
                // current adapter.
                if(firstPage){
                    firstPage = false;
                    photoFiles.clear();
                    photoFiles.addAll(files);
                    photoAdapter = createAdapter();
                    photoAdapter.addFiles(photoFiles);
                    photoAdapter.setLoadMoreEnabled(hasMore);
                    mRecyclerView.setAdapter(photoAdapter);
                    scheduleFocusFirstChild();
                }else{
                    photoFiles.addAll(files);
                    photoAdapter.addFiles(files);
                    photoAdapter.setLoadMoreEnabled(hasMore);
                }
            } else {
                // An empty page only turns load-more off; files already shown stay.
                photoAdapter.setLoadMoreEnabled(false);
            }
            updateEmptyState();
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");

        }
    }

    /**
     * Does nothing if the activity is missing or finishing; dialog errors are printed and ignored.
     */
    private void showLoading(String content) {
        Activity context = getActivity();
        if (context == null || context.isFinishing()) {
            return;
        }
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.setMessage(content);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropping the reference makes the next showLoading build a new dialog.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /**
     * Advances queryParam.pageNum before copying, so the request and queryParam agree on the page;
     * onError relies on that match.
     */
    private void loadNextPage() {
        queryParam.pageNum++;
        MemoryRequestParam param = queryParam.copy();
        requestPage(param, new PhotoPageCallBack(param,false));
    }

    private class SeparatorDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SeparatorDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }

    /**
     * Message 10 reaches mHandler after 100 ms; onDestroyView removes it if still pending.
     */
    private void scheduleFocusFirstChild() {
        mHandler.sendEmptyMessageDelayed(10, 100);
    }

    /**
     * Focuses the first attached child directly; nothing happens when none is attached.
     */
    final void focusFirstChild() {
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.getChildAt(0).requestFocus();
        }
    }

    /**
     * 焦点还在，试一试。
     *
     * @return 返回是否成功。
     */
    public boolean focusView() {
        if (focusedView != null) {
            focusedView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Any collected file shows the list and posts "hide"; none hides the list with GONE and posts
     * "show" on more_city_photo_error_tag.
     */
    private void updateEmptyState() {
        if (photoFiles != null && photoFiles.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("hide", "more_city_photo_error_tag");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post("show", "more_city_photo_error_tag");
        }
    }

    final void onEmptyPlaceholder() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the empty state is posted anew so the error view matches photoFiles.
        if (!hidden) {
            updateEmptyState();
        }
    }
}
