/*
 * Builds the deprecated family photo timeline: a header row of three album-cover cards above an
 * XListView of photos grouped by date. fetchData starts two loads: the date structure through
 * PhotoFileLoaderAgent with a PhotoTimeCallback, and the covers through BigCoverListLoader with a
 * MultiCoverCallback; both callbacks are given this fragment. notifyDataSetChanged reads dates
 * from the CloudPhotoTimeManager singleton rather than from an argument. Scroll and key events go
 * through reportVisibleRange and set mHasGoKeyDown, which chooses between rebinding visible rows
 * and a full refresh. Whether the timeline is empty is posted over EventBus with tag
 * PhotoTabActivity.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverFiles;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.PhotoMoreActivity;
import com.cn21.ecloud.tv.adapter.AlbumCoverAdapter;
import com.cn21.ecloud.tv.loader.AlbumCoverCache;
import com.cn21.ecloud.tv.loader.BigCoverListLoader;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.tv.loader.PhotoFileLoader;
import com.cn21.ecloud.tv.loader.PhotoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.ui.widget.MyHorizontalListView;
import com.cn21.ecloud.tv.ui.widget.XListView;
import com.cn21.ecloud.util.adapter.DelegatingAdapter;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.netapi.bean.PhotoFile;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 个人(Family)相册界面
 */
@Deprecated
public class PersonalPhotoFragment extends BaseFragment {

    private LoadingDialog loadingDialog;
    /**
     * Base query for page 1 of 8 items from 1800-01-01 with phType 0; reportVisibleRange only
     * fills copies of it.
     */
    private PhotoFileRequestParam2 queryParam;
    /**
     * requestFirstFocus and onEnterClick act on this view only when it is non-null.
     */
    View focusedView;
    private List<CloudPhotoDateBean> dateBeans;
    BaseActivity activity;
    XListView listView;
    protected PhotoDateAdapter photoAdapter;
    protected DelegatingAdapter wrapperAdapter;
    private PhotoFileLoader dateLoader;
    private BigCoverListLoader coverLoader;
    private View headerView;
    AlbumCoverAdapter coverAdapter;
    /**
     * resetCoverList fills it with three placeholder slots; the else branch of updateCovers writes
     * indices 0 to 2 by position.
     */
    private ArrayList<MultiBigCoverFiles> coverList;       // 封面列表
    private MyHorizontalListView coverListView;       // 封面列表控件
    long lastUpdateTime;
    private final String TAG = "PersonalPhotoFragment";
    private final int sizeLimit = 150;
    /**
     * Set at the end of onCreate, so refresh does nothing until the loaders and query exist.
     */
    private boolean isCreated = false;
    /**
     * Lets the first onScroll report the visible range once; later reports wait for the list to
     * become idle.
     */
    boolean hasScrolled = false;
    /**
     * Set to true by a key scroll or an idle scroll and never cleared in this class; once true,
     * every later notifyDataSetChanged after the first does a full notify.
     */
    private boolean mHasGoKeyDown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivity baseActivity = (BaseActivity) getActivity();
        dateLoader = new PhotoFileLoaderAgent(baseActivity.getSerialExecutor(), baseActivity.getTaskContext());
        // The cover loader and AlbumCoverCache both get the negation of
        // PlayerState.isDisplayModeTwo(), so cached and freshly loaded covers use the same mode.
        coverLoader = new BigCoverListLoader(baseActivity.getSerialExecutor(), baseActivity.getTaskContext(), !PlayerState.isDisplayModeTwo());

        EventBus.getDefault().register(this);

        queryParam = new PhotoFileRequestParam2();
        queryParam.beginDate = "1800-01-01 00:00:00";
        queryParam.phType = 0;
        queryParam.pageNum = 1;
        queryParam.pageSize = 8;
        isCreated = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = (BaseActivity) getActivity();
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.personal_photo_fragment, null);
        initListView(view);

        // The list starts without an adapter; the first notifyDataSetChanged installs the
        // DelegatingAdapter.
        listView.setAdapter(null);
        listView.setPullRefreshEnable(false);
        fetchData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        if(isCreated) fetchData();
    }

    private void initListView(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        listView.setOnScrollListener(new ScrollListener());
        listView.setItemsCanFocus(true);
        initCoverList();
    }

    private void initCoverList() {
        // Must run before AlbumCoverAdapter is built, because the adapter is handed this same
        // coverList instance, which later updates change in place.
        resetCoverList();       // 初始化存放封面的列表
        headerView = activity.getLayoutInflater().inflate(R.layout.smart_album_cover_list, null);
        coverListView = (MyHorizontalListView) headerView.findViewById(R.id.smart_list_view);
        coverAdapter = new AlbumCoverAdapter(this.getActivity(), coverList);
        coverListView.setAdapter(coverAdapter);
        coverAdapter.setOnListItemClickListener(new TabSwitchCallback(this));
        // The cover row is a list header, so reportVisibleRange subtracts getHeaderViewsCount from
        // list positions.
        listView.addHeaderView(headerView);
    }

    final void resetCoverList(){
        if (coverList == null) {
            coverList = new ArrayList<>(3);
        } else {
            coverList.clear();
        }

        // 存放封面的列表
        MultiBigCoverFiles human = new MultiBigCoverFiles();
        MultiBigCoverFiles spatioTemporal = new MultiBigCoverFiles();
        MultiBigCoverFiles scene = new MultiBigCoverFiles();

        coverList.add(human);
        coverList.add(spatioTemporal);
        coverList.add(scene);
    }

    final void notifyDataSetChanged() {
        // Results arriving after the activity is gone or finishing are dropped, so no views are
        // touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        dateBeans = null;
        // Without a cloud structure, dateBeans stays null and updateEmptyState hides the list.
        CloudPhotoTimeManager manager = CloudPhotoTimeManager.getInstance();
        if (manager.getCloudStructure() != null) {
            dateBeans = manager.getDateBeans();
        }

        // The first call builds the adapters; later calls reuse them. For example, when the
        // manager is not loaded and no scroll has set mHasGoKeyDown, only the visible rows are
        // rebound. After a key or idle scroll, or once the manager is loaded, the whole list is
        // notified and the loaded flag is reset.
        if (wrapperAdapter == null) {
            photoAdapter = new PhotoDateAdapter(getActivity(), dateBeans, new PhotoClickListener(), new FocusScaleListener(this));
            wrapperAdapter = new DelegatingAdapter(photoAdapter);
            listView.setAdapter(wrapperAdapter);
        } else {
            photoAdapter.setData(dateBeans);
            // 如果没有更新，就去请求数据; 更新了再刷新
            if (!manager.isLoaded() && !mHasGoKeyDown) {
                Logger.d(TAG, "call directNotifyUpdates");
                photoAdapter.bindVisibleItems(listView);
            } else {

                Logger.d(TAG, "call mAdapter.notifyDataSetChanged(), cache.isNeedNotifyChanged : " + manager.isLoaded() + ", mHasGoKeyDown = " + mHasGoKeyDown);
                wrapperAdapter.notifyDataSetChanged();
                manager.resetLoaded();
            }
        }

        updateEmptyState();
    }

    /**
     * Null and empty lists are treated alike: the list is hidden and show is posted to
     * PhotoTabActivity; otherwise hide is posted.
     */
    final void updateEmptyState(){
        if((dateBeans == null || dateBeans.isEmpty())){
            listView.setVisibility(View.GONE);
            EventBus.getDefault().post("show", "PhotoTabActivity");
            return ;
        }
        listView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post("hide", "PhotoTabActivity");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible re-posts the empty state; hiding posts nothing.
        if(!hidden){
            updateEmptyState();
        }
    }

    private void loadDates() {
        String nowDateStr = DateUtil.todayDateString();

        // Requests the whole range from 1800-01-01 to today at day granularity, passing the count
        // 1 as a string.
        dateLoader.loadPhotoTimeStructure("1800-01-01", nowDateStr, "day", String.valueOf(1), new PhotoTimeCallback(this));
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Skips the dialog when there is no live activity, and swallows dialog exceptions so a failed
     * show does not crash the screen.
     */
    final void showLoading(String msg) {
        Activity aty = getActivity();
        if (null != aty && !aty.isFinishing()) {
            try {
                if (null == loadingDialog) {
                    loadingDialog = new LoadingDialog(aty);
                }
                loadingDialog.setMessage(msg);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nulls the field so the next showLoading builds a dialog for the current activity.
     */
    final void dismissLoading() {
        if (null != loadingDialog) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /**
     * 如果有焦点控件，就主动请求焦点
     */
    public boolean requestFirstFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
            return true;
        }
        return false;
    }

    // 载入封面照片
    private void loadCovers() {
        // Shows cached covers at once when present, then starts a network load on every call,
        // passing the same cache to MultiCoverCallback.
        AlbumCoverCache cache = new AlbumCoverCache(!PlayerState.isDisplayModeTwo());
        List<MultiBigCoverFiles> loadedCover = cache.loadCovers();

        // A cache hit replaces the contents of coverList in place, so the adapter keeps its list
        // reference.
        if (loadedCover != null) {
            Logger.i(TAG, "get multi cover list success from cache");
            coverList.clear();
            coverList.addAll(loadedCover);
            coverAdapter.notifyDataSetChanged();
        }

        coverLoader.load(new MultiCoverCallback(this, cache));
    }

    void updateCovers(MultiBigCoverList loaded) {
        // Exactly three entries are copied in server order. Otherwise each entry is matched by
        // bigClassId to its slot, and missing kinds stay empty placeholders: a list holding only
        // the location entry gives an empty slot 0, that entry in slot 1 and an empty slot 2. If a
        // tag repeats, the last match wins. set needs coverList to hold at least three items
        // already.
        if (loaded.list.size() == 3) {
            coverList.clear();
            coverList.addAll(loaded.list);
        } else {
            // 重置并初始化数据列表
            MultiBigCoverFiles human = new MultiBigCoverFiles();
            MultiBigCoverFiles spatioTemporal = new MultiBigCoverFiles();
            MultiBigCoverFiles scene = new MultiBigCoverFiles();

            // 依次检查，如果loaded列表中包含这个tag，就把这个数据赋值到对应的地方
            for (int i = 0; i < loaded.list.size(); i++) {
                MultiBigCoverFiles item = loaded.list.get(i);
                if (ClientConfig.humanTag.equals(item.bigClassId)) {
                    human = item;
                }
                if (ClientConfig.locationTag.equals(item.bigClassId)) {
                    spatioTemporal = item;
                }
                if (ClientConfig.thingsTag.equals(item.bigClassId)) {
                    scene = item;
                }
            }

            coverList.set(0, human);
            coverList.set(1, spatioTemporal);
            coverList.set(2, scene);
        }
    }

    /**
     * fetch data
     */
    public void fetchData() {
        // Starts the date load and then the cover load; refresh calls it only after onCreate has
        // finished.
        loadDates();
        loadCovers();
    }

    /**
     * Reports the visible range and sets mHasGoKeyDown, so later updates do a full notify.
     */
    public void onKeyScroll() {
        Logger.d(TAG, "doKeyScroll");
        if (listView != null) {
            reportVisibleRange(listView);
            mHasGoKeyDown = true;
        }
    }

    public boolean onEnterClick() {
        Logger.d(TAG, "onEnterClick, performC");
        // Acts only while the remembered view still holds focus, so Enter on any other control is
        // left to the caller.
        if (focusedView != null && focusedView.hasFocus()) {
            focusedView.performClick();
            Logger.d(TAG, "onEnterClick, performClick");
            return true;
        }
        return false;
    }

    // 根据可见范围填充查询参数
    private void reportVisibleRange(AbsListView view) {
        // List positions become data-row indices by subtracting the header count; with the single
        // cover header, a first visible position of 0 becomes -1. The adapter fills copies of
        // queryParam for the first and last rows, leaving queryParam itself unchanged.
        int start = view.getFirstVisiblePosition();
        int end = view.getLastVisiblePosition();
        start -= listView.getHeaderViewsCount();
        end -= listView.getHeaderViewsCount();

        if (photoAdapter != null) {
            PhotoFileRequestParam2 startTime = queryParam.copy();
            PhotoFileRequestParam2 endTime = queryParam.copy();
            photoAdapter.fillQueryForPosition(start, true, startTime);
            photoAdapter.fillQueryForPosition(end, false, endTime);
        }
    }

    class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (!hasScrolled) {
                hasScrolled = true;
                reportVisibleRange(view);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll that ends idle re-reports the range and sets mHasGoKeyDown, so touch
            // scrolling also switches to full refreshes.
            if (scrollState == SCROLL_STATE_IDLE) {
                reportVisibleRange(view);
                mHasGoKeyDown = true;
            }
        }
    }

    class PhotoClickListener implements PhotoDateAdapter.PhotoActionListener {
        @Override
        public void onImageClick(List<PhotoFile> resources, int position, String date) {
            // A null or empty group opens nothing.
            if (resources == null || resources.size() <= 0)
                return;
            ApplicationEx app = (ApplicationEx) activity.getApplication();
            Intent intent = new Intent();
            // The converted list is stored in ApplicationEx under DisplayPicActivity's class name,
            // and the Intent carries that key with the index, list type 5 and the date.
            List<File> copy = BeanConverter.translate(PhotoFile.translateToFileList(resources));
            app.setInternalActivityParam(DisplayPicActivity.class.getName(), copy);
            intent.putExtra("activeImageIndex", position);
            intent.putExtra("listType", 5);
            intent.putExtra("displayDate", date);
            intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
            intent.setClass(activity, DisplayPicActivity.class);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // If the launch throws, the stored list is taken back under the same key.
                app.receiveInternalActivityParam(DisplayPicActivity.class.getName());
            }
        }

        @Override
        public void onMoreClick(String date) {
            // Opens the whole given day, from 00:00:00 to 23:59:59, as page 1 with 30 photos per
            // page.
            Intent intent = new Intent(getActivity(), PhotoMoreActivity.class);
            PhotoFileRequestParam2 param = new PhotoFileRequestParam2();
            param.beginDate = date + " 00:00:00";
            param.endDate = date + " 23:59:59";
            param.phType = 0;
            param.pageNum = 1;
            param.pageSize = 30;
            intent.putExtra("Param", param);
            startActivity(intent);
        }
    }
}
