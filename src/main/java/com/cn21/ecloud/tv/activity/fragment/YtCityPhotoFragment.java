/*
 * Shows a vertical TV list of one city's or category's photos grouped by day, loading one day per
 * request. The arguments pick the mode: an empty big-class id uses the album loader,
 * MyAlbumTimeManager and AlbumDateAdapter; otherwise it uses the city loader, TimeStructureCache
 * and CloudPhotoDateAdapter. loadInitialData starts a date-structure load, then requestPage
 * fetches a day and a callback hands the result to showAlbumResult or showPicResult, which add
 * rows or step to the next day on their own. Helper objects built with this fragment (handler,
 * click callbacks, span lookup, scroll listener) call back into its package-private methods and
 * share the loading flag, queryParams and focusedView.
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

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.bean.AlbumFileDateBean;
import com.cn21.ecloud.bean.YtCloudPhotoDateBean;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.AlbumDateAdapter;
import com.cn21.ecloud.tv.adapter.BaseListAdapter;
import com.cn21.ecloud.tv.adapter.CloudPhotoDateAdapter;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.CityFileLoaderAgent;
import com.cn21.ecloud.tv.loader.FileLoader;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.MyAlbumFileLoaderAgent;
import com.cn21.ecloud.tv.loader.MyAlbumTimeManager;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.loader.TimeStructureCache;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

public class YtCityPhotoFragment extends BaseFragment {

    private final String TAG = "YtCityPhotoFragment";

    private LoadingDialog loadingDialog;
    RecyclerView mRecyclerView;
    protected BaseListAdapter adapter;
    private final GotoTopFooter listHelper = new GotoTopFooter();

    /**
     * Prevents overlapping requests: requestRefresh does nothing while it is true, both callbacks
     * clear it on success and on error, and the result handlers set it again when they chain a
     * request for the next day.
     */
    private boolean loading = false;
    /**
     * Starts true and is set to true again by every callback built for a first page.
     */
    boolean refreshPending = true;
    /**
     * Copied into queryParams.pageSize. pageNum stays 1 in this code, so each refresh moves to the
     * next day rather than to a next page.
     */
    private final int pageSize = 10;

    /**
     * Shared request state. After setDateRange runs, beginDate and endDate name the same day, and
     * requestRefresh and the result handlers both read beginDate to find the following day.
     */
    FileRequestParam queryParams;
    /**
     * Only one of these two loaders is created in onCreate, chosen by whether bigClassId is empty;
     * the other one stays null.
     */
    private FileLoader bigClassLoader;
    private MyAlbumFileLoaderAgent classLoader;
    BaseActivity activity;

    String bigClassId;
    String classId;
    String cityName;
    /**
     * Item view restored by requestFocusIfAny after a load error; set through setFocusedView and
     * cleared in onDestroy.
     */
    View focusedView;

    /**
     * Receives the delayed message from scheduleFirstChildFocus; onDestroy drops anything still
     * queued.
     */
    private Handler mHandler = new PhotoFragmentHandler(this);

    private CloudPhotoDateAdapter.CloudClickCallback cloudClickListener = new CloudPhotoClickCallback(this);

    private AlbumDateAdapter.AlbumClickCallback albumClickListener = new AlbumPhotoClickCallback(this);

    /**
     * Always returns false.
     */
    public boolean isRefreshSuppressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity act = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);
        //decodeBundle
        Bundle bundle = getArguments();
        // getArguments must not be null. An empty or missing big_class_id selects album mode for
        // the whole lifetime of the fragment.
        cityName = bundle.getString("city_name_tag");
        classId = bundle.getString("city_class_id_tag");
        bigClassId = bundle.getString("big_class_id");

        if (TextUtils.isEmpty(bigClassId)){
            //用相册的日期接口
            queryParams = new FileRequestParam();
            queryParams.cityName = cityName;//内部参数，用来记住一个城市或者地址
            queryParams.pageNum = 1;
            queryParams.classId = classId;
            queryParams.lastItemId = null;
            queryParams.bigClassId = bigClassId;
            queryParams.pageSize = pageSize;
            // Album mode parses classId as a long, so it must be numeric or parseLong throws
            // NumberFormatException.
            classLoader = new MyAlbumFileLoaderAgent(act.getSerialExecutor(), act.getSessionContext(), Long.parseLong(classId));
        }else {
            // Sets the same request fields as the album branch; only the loader differs.
            queryParams = new FileRequestParam();
            queryParams.cityName = cityName;//内部参数，用来记住一个城市或者地址
            queryParams.pageNum = 1;
            queryParams.classId = classId;
            queryParams.lastItemId = null;
            queryParams.bigClassId = bigClassId;
            queryParams.pageSize = pageSize;
            bigClassLoader = new CityFileLoaderAgent(act.getSerialExecutor(), act.getSessionContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = (BaseActivity) getActivity();
        // initRecyclerView must run before loadInitialData, because it creates the adapter that
        // loadInitialData uses on its first line.
        View v = inflater.inflate(R.layout.yt_new_photo_fragment, null);
        initRecyclerView(v);
        loadInitialData();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        focusedView = null;
        // Removes the pending focus message so it cannot touch the views of a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.yt_list_recycleview);
        // Lets child items take focus first; the RecyclerView takes focus itself only when no
        // descendant accepts it.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupLayoutManager();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupLayoutManager() {
        // A grid with a single span laid out vertically, so it behaves as one column of rows.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, 1);
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new PhotoItemClickListener(this));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The same dimension supplies the left indent and the bottom gap of every item.
        mRecyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator)));
        mRecyclerView.setHasFixedSize(true);

        layoutManager.setSpanSizeLookup(new CityPhotoSpanSizeLookup(this, layoutManager));

        mRecyclerView.addOnScrollListener(new CityPhotoScrollListener(this, layoutManager));

        // The adapter is attached last, after the layout manager, decoration and listeners are in
        // place.
        setupAdapter();
    }

    private void setupAdapter() {
        if (TextUtils.isEmpty(bigClassId)){
            adapter = createAlbumAdapter();
        }else {
            adapter = createCloudAdapter();
        }
        mRecyclerView.setAdapter(adapter);
        // Keeps the load-more footer hidden until the first result arrives.
        adapter.setLoadMoreVisible(false);
        adapter.notifyDataSetChanged();
    }

    private CloudPhotoDateAdapter createCloudAdapter() {
        CloudPhotoDateAdapter adapter = new CloudPhotoDateAdapter(activity);
        adapter.setItemClickListener(cloudClickListener);
        return adapter;
    }

    private AlbumDateAdapter createAlbumAdapter() {
        AlbumDateAdapter adapter = new AlbumDateAdapter(activity);
        adapter.setItemClickListener(albumClickListener);
        return adapter;
    }


    /**
     * Sets only the left and bottom offsets; top and right stay zero, so rows are separated by one
     * gap and indented from the left edge.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }

    final void setFocusedView(View v) {
        focusedView = v;
    }

    /**
     * Loads the day after the current beginDate. When the time source has no later day, it hides
     * the load-more footer, adds a go-to-top footer if position is above 0, and releases the
     * loading flag. The 3 is posted before the flag is checked, so it is posted even when a load
     * is already running.
     */
    final void requestRefresh(final int position){
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        if (!loading) {
            loading = true;
            if (TextUtils.isEmpty(bigClassId)){
                // Each mode asks the time source that its own initial load filled.
                if (setDateRange(MyAlbumTimeManager.getInstance().getNextDate(queryParams.beginDate))) {
                    requestPage(queryParams, false);
                } else {
                    if (adapter != null) {
                        adapter.setLoadMoreVisible(false);
                        if (position > 0) {
                            listHelper.addGotoTopFooterDelayed(activity, mRecyclerView, adapter, true);
                        }
                    }
                    loading = false;
                }
            }else {
                if (setDateRange(TimeStructureCache.getInstance().getNextDate(queryParams.beginDate))) {
                    requestPage(queryParams, false);
                } else {
                    if (adapter != null) {
                        adapter.setLoadMoreVisible(false);
                        if (position > 0) {
                            listHelper.addGotoTopFooterDelayed(activity, mRecyclerView, adapter, true);
                        }
                    }
                    loading = false;
                }
            }
        }
    }

    /**
     * Album mode converts the params with toFileQuery and passes classId as a long, while city
     * mode passes queryParams as they are. firstPage only decides whether the callback shows the
     * loading dialog and schedules first-child focus.
     */
    final void requestPage(FileRequestParam queryParams, final boolean firstPage) {
        if (TextUtils.isEmpty(bigClassId)){
            PhotoFileRequestParam2 param = queryParams.toFileQuery();
            long id = Long.valueOf(classId);
            classLoader.loadFileList(id, param, new AlbumCallBack(firstPage));
        }else {
            bigClassLoader.loadPicFiles(queryParams, new PicCallBack(firstPage));
        }
    }


    /**
     * Returns false for null or empty input and leaves queryParams unchanged; callers treat that
     * as no more days. Otherwise it keeps the first 10 characters as both range ends, so a
     * 19-character date-time becomes its 10-character day prefix. A non-empty string shorter than
     * 10 characters makes substring throw.
     */
    final boolean setDateRange(String curDate) {
        boolean result = false;
        if (!TextUtils.isEmpty(curDate)) {
            curDate = curDate.substring(0, 10);
            queryParams.beginDate = curDate;
            queryParams.endDate = curDate;
            result = true;
        }
        return result;
    }

    /**
     * Chooses the analytics event by matching bigClassId against the two ClientConfig tags and by
     * display mode; any other id falls through to the my-album event.
     */
    final void reportPreviewEvent() {
        if (ClientConfig.locationTag.equals(bigClassId)) {
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(activity, "ecloud_location_photo_preview", null, null);
            } else {
                Analytics.trackCustomEvent(activity, "family_location_photo_preview", null, null);
            }
        } else if (ClientConfig.thingsTag.equals(bigClassId)) {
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
     * Ignores results that arrive after the activity is gone. A non-empty day becomes rows in the
     * adapter. An empty day chains a request for the next day, and when there is none it ends the
     * list.
     */
    private void showPicResult(PicFileList fileList) {
        if(getActivity()==null||getActivity().isFinishing()){return;}
        boolean reachedEnd = false;

        TimeStructureCache timeCache = TimeStructureCache.getInstance();
        if (adapter == null) {
            setupAdapter();
        }
        // A day counts as non-empty only when both the reported count and the returned list are
        // above zero.
        if (fileList != null && fileList.getCount() > 0 && fileList.getList() != null && fileList.getList().size() > 0) {
            YtCloudPhotoDateBean dateBean = AppUtil.toYtPhotoDateBean(fileList);
            // 此日期下共有多少个图片或者视频
            dateBean.count = fileList.getCount();
            // 设置图片操作的时间
            dateBean.picOpTime = queryParams.beginDate.substring(0, 10);
            ((CloudPhotoDateAdapter) adapter).splitIntoRows(dateBean);
        } else if (queryParams != null) {
            // The callback cleared the flag just before this call, so it is set again to block
            // requestRefresh while the chained request runs.
            loading = true;
            if (setDateRange(timeCache.getNextDate(queryParams.beginDate))) {
                EventBus.getDefault().post("hide", "photo_error_tag");
                requestPage(queryParams, false);
            } else {
                reachedEnd = true;
            }
        } else if (queryParams == null) {
            reachedEnd = true;
        }
        // End with no rows shows the empty view and not the error view. Otherwise the footer shows
        // load-more while more days remain and hides at the end.
        if (reachedEnd && adapter.getDataCount() <= 0) {
            showEmptyState(false);
        } else {
            if (reachedEnd == false) {
                adapter.setLoadMoreVisible(true);
            } else {
                adapter.setLoadMoreVisible(false);
            }
        }
    }

    /**
     * Mirrors showPicResult for album mode, using MyAlbumTimeManager and AlbumDateAdapter.
     */
    private void showAlbumResult(AlbumFileList fileList) {
        if(getActivity()==null||getActivity().isFinishing()){return;}
        boolean reachedEnd = false;

        MyAlbumTimeManager timeCache = MyAlbumTimeManager.getInstance();

        if (adapter == null){
            setupAdapter();
        }

        if (fileList != null && fileList.count > 0 && fileList.photoFiles != null && fileList.photoFiles.size() > 0) {
            AlbumFileDateBean albumDateBean = AppUtil.toAlbumFileDateBean(fileList);
            albumDateBean.count = fileList.count;
            // Tags the rows with the day that was requested, not with a value taken from the
            // response.
            albumDateBean.picOpTime = queryParams.beginDate.substring(0, 10);
            ((AlbumDateAdapter) adapter).splitIntoRows(albumDateBean);
        } else if (queryParams != null) {
            loading = true;
            if (setDateRange(timeCache.getNextDate(queryParams.beginDate))) {
                EventBus.getDefault().post("hide", "photo_error_tag");
                requestPage(queryParams, false);
            } else {
                reachedEnd = true;
            }
        } else if (queryParams == null) {
            reachedEnd = true;
        }
        if (reachedEnd && adapter.getDataCount() <= 0) {
            showEmptyState(false);
        } else {
            if (reachedEnd == false) {
                adapter.setLoadMoreVisible(true);
            } else {
                adapter.setLoadMoreVisible(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the list shows if any rows are laid out;
        // otherwise the empty view shows, never the error view.
        if (!hidden){
            if (mRecyclerView.getChildCount() > 0){
                showList();
            }else {
                showEmptyState(false);
            }
        }
    }

    /**
     * Asks for the time structure from a fixed early start up to today, so every day that has
     * photos is covered.
     */
    private void loadBigClassData() {
        String sEndTime = DateUtil.today();
        String sBeginTime = "1800-01-01" + " " + "00:00:00";
        bigClassLoader.loadTimeStructure(bigClassId, classId, sBeginTime, sEndTime, new TimeStructureCallback(this));
    }

    private void loadClassData(long superParentId) {
        String sBeginTime = "1800-01-01" + " " + " 00:00:00";
        String sEndTime = DateUtil.today() + " " + "23:59:59";
        // Runs the album time-structure task on the activity's work executor and registers it with
        // activity.autoCancel.
        activity.autoCancel(new AlbumPhotoLoadTask(this, activity, superParentId, sEndTime).executeOnExecutor(
                activity.getWorkExecutor(), sBeginTime, sEndTime));
    }

    /**
     * Callback for album-mode requests; one instance serves one request.
     */
    class AlbumCallBack implements CallBack {

        boolean firstPage = false;

        public AlbumCallBack(boolean firstPage) {
            this.firstPage = firstPage;
            if (this.firstPage) {
                refreshPending = true;
            }
        }

        @Override
        public void onError(Exception e) {
            // The dialog and the flag are cleared before the activity check, so a request that
            // fails after the activity closes does not leave loading stuck at true.
            hideLoading();
            loading = false;
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (!isHidden()) {
                AppUtil.showToast(activity, "网络开小差了，请稍后再试");
            }
            // 如果是上拉加载更多失败，请留住当前页。
            if (mRecyclerView.getChildCount() > 0) {
                // View type 0 is taken as the load-more footer. Example: height 1000 with paddings
                // of 40 and 40 gives pageHeight 920; a footer bottom of 930 is at least 920, so
                // the list scrolls back by one load-more item height and stays on the current
                // page.
                View lastChild = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                boolean isLoadMoreFoot = mRecyclerView.getLayoutManager().getItemViewType(lastChild) == 0;
                if (isLoadMoreFoot) {
                    int bottomV = lastChild.getBottom();
                    int pageHeight = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
                    if (bottomV >= pageHeight) {
                        int itemHeight = getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                        mRecyclerView.scrollBy(0, -itemHeight);
                    }
                }
            } else {
                // Nothing is on screen yet, so the failure is shown as the error state.
                adapter.setLoadMoreVisible(false);
                showEmptyState(true);
            }

            // Restores the last focused item, or falls back to the list itself so the remote still
            // has a focus target.
            if (!requestFocusIfAny()) {
                focusRecyclerView();
            }
            // Posts 4 on the same action as success does, ending the status that started with 3.
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }

        @Override
        public void onPreExecute() {
            if (firstPage) {
                showLoading("正在加载");
            }
        }

        @Override
        public void onPostExecute(Object ent) {
            onAlbumLoaded((AlbumFileList) ent);
        }

        /**
         * showList runs before showAlbumResult, so an empty state set by the result replaces the
         * visible list.
         */
        public void onAlbumLoaded(AlbumFileList ent) {
            loading = false;
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            showList();
            showAlbumResult(ent);
            // Only the first page schedules the delayed focus. The flag is cleared so this
            // callback cannot schedule it twice.
            if (firstPage) {
                // Clears firstPage so this callback can schedule the delayed focus only once.
                firstPage = false;
                scheduleFirstChildFocus();
            }
            hideLoading();
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

    /**
     * Callback for city-mode requests; same flow as AlbumCallBack with PicFileList and
     * showPicResult.
     */
    class PicCallBack implements CallBack {

        boolean firstPage = false;

        public PicCallBack(boolean firstPage) {
            this.firstPage = firstPage;
            if (this.firstPage) {
                refreshPending = true;
            }
        }

        @Override
        public void onError(Exception e) {
            hideLoading();
            loading = false;
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (!isHidden()) {
                AppUtil.showToast(activity, "网络开小差了，请稍后再试");
            }
            // 如果是上拉加载更多失败，请留住当前页。
            if (mRecyclerView.getChildCount() > 0) {
                View lastChild = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                boolean isLoadMoreFoot = mRecyclerView.getLayoutManager().getItemViewType(lastChild) == 0;
                if (isLoadMoreFoot) {
                    int bottomV = lastChild.getBottom();
                    int pageHeight = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
                    if (bottomV >= pageHeight) {
                        int itemHeight = getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                        mRecyclerView.scrollBy(0, -itemHeight);
                    }
                }
            } else {
                adapter.setLoadMoreVisible(false);
                showEmptyState(true);
            }

            if (!requestFocusIfAny()) {
                focusRecyclerView();
            }
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }

        @Override
        public void onPreExecute() {
            if (firstPage) {
                showLoading("正在加载");
            }
        }

        @Override
        public void onPostExecute(Object ent) {
            onPicLoaded((PicFileList) ent);
        }

        /**
         * Same order as onAlbumLoaded: clear the flag, show the list, apply the result, focus once
         * for the first page, then hide the dialog.
         */
        public void onPicLoaded(PicFileList ent) {
            loading = false;
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            showList();
            showPicResult(ent);
            if (firstPage) {
                firstPage = false;
                scheduleFirstChildFocus();
            }
            hideLoading();
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

    /**
     * Reuses the current dialog if one exists. Nothing is shown while the activity is missing or
     * finishing, and exceptions from show are printed and swallowed.
     */
    final void showLoading(String msg) {
        Activity activity = getActivity();
        if (null != activity && !activity.isFinishing()) {
            try {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.setMessage(msg);
                loadingDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Dropped after dismiss, so the next showLoading builds a new dialog.
            loadingDialog = null;
        }
    }


    /**
     * Returns true whenever focusedView is set, whatever requestFocus itself returns.
     */
    public boolean requestFocusIfAny() {
        boolean focusSet = false;
        if (focusedView != null) {
            focusedView.requestFocus();
            focusSet = true;
        }
        return focusSet;
    }

    public void loadInitialData() {
        // Uses the adapter, so the RecyclerView must already be set up; in album mode classId must
        // parse as a long.
        adapter.setLoadMoreVisible(false);
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        if (TextUtils.isEmpty(bigClassId)){
            long superParentId = Long.parseLong(classId);
            loadClassData(superParentId);
        }else {
            loadBigClassData();
        }
    }


    /**
     * Hides the list and posts show for load errors or showEmpty for a list with no data, both on
     * the photo_error_tag.
     */
    final void showEmptyState(boolean isLoadError) {
        mRecyclerView.setVisibility(View.INVISIBLE);
        if (isLoadError) {
            EventBus.getDefault().post("show","photo_error_tag");
        } else {
            EventBus.getDefault().post("showEmpty","photo_error_tag");
        }
    }

    private void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post("hide","photo_error_tag");
    }

    private void scheduleFirstChildFocus() {
        // Posts message 10 to be delivered after 100 ms, after the new rows have had a chance to
        // lay out.
        mHandler.sendEmptyMessageDelayed(10, 100);
    }

    // 使得recyclerView有焦点
    final void requestFirstChildFocus() {
        // Child 0 is the first view that is laid out, which is not always adapter position 0 once
        // the list has scrolled.
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.getChildAt(0).requestFocus();
        }
    }

    final void focusRecyclerView() {
        // Asks for focus only when at least one child exists.
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.requestFocus();
        }
    }
}
