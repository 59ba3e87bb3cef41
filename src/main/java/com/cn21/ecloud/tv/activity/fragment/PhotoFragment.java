/*
 * Shows the user's photos as a vertical TV list grouped by day, plus a row of category cover
 * images. On setup it builds a loader agent on the activity's serial executor, creates the adapter
 * and cover loader, then asks for the day-level time structure. Pages are fetched one day at a
 * time: loadPhotos and applyFileList move the shared photoQuery date range to the next date from
 * CloudPhotoTimeManager, and PhotoLoadCallback adds each non-empty day to the adapter. The loading
 * flag, photoQuery and bigCoverList are shared across these steps. PlayerState.isDisplayModeTwo()
 * chooses the family id, the cover source and the shadow drawable.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverFiles;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter;
import com.cn21.ecloud.tv.business.BusinessTaskRunner;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.loader.AlbumCoverCache;
import com.cn21.ecloud.tv.loader.BigCoverListLoader;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.tv.loader.PhotoFileLoader;
import com.cn21.ecloud.tv.loader.PhotoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.recycle.RecyclerViewTV;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PhotoFragment extends BaseFragment {
    private final String TAG = "PhotoFragment";
    /**
     * Preference key recorded by checkGotoTopTip once the user has scrolled far enough down the
     * list.
     */
    public final String newerTipKey = "NewerTipPhotoGotoTop";
    /**
     * Duration in milliseconds of the scale-up animation in focusItem.
     */
    private final int animDuration = 150;
    /**
     * Adds the go-to-top footer when loadPhotos finds no further date to load.
     */
    private final GotoTopFooter scrollHelper = new GotoTopFooter();
    /**
     * Guards loadPhotos against overlapping requests. It is cleared by both callback outcomes and
     * when no date is left, and set again by applyFileList when it chains to the next day itself.
     */
    private boolean loading = false;
    RecyclerViewTV recyclerView;
    /**
     * The same list object is passed to the adapter in loadCachedCovers, and applyCoverList
     * refills it in place rather than replacing it.
     */
    ArrayList<MultiBigCoverFiles> bigCoverList = new ArrayList<>();
    protected CloudDateAdapter photoAdapter;
    BaseActivity activity;
    /**
     * A single query object mutated in place: setDateRange rewrites its date range and
     * reloadFromStart its family id. Callbacks also pass it to removeCompletedTask.
     */
    PhotoFileRequestParam2 photoQuery;
    /**
     * Set by focusItem and cleared in onDestroy; focusLastChild does nothing while it is null.
     */
    View focusedView;
    private View shadowView;
    private EmptyOrErrLayout errorLayout;
    /**
     * Written by the resetFocus event subscriber. For channel ids starting with "gd_",
     * showNetworkError and scheduleFocusRestore each consume it once by setting it false.
     */
    private volatile boolean focusResetPending = true;
    private PhotoFileLoader photoFileOperation;
    private BusinessTaskRunner categoryCoverBusiness;
    private BigCoverListLoader coverLoader;
    private PhotoAlbumManager familyCoverBusiness;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the resetFocus subscriber stops receiving
        // events after teardown.
        EventBus.getDefault().register(this);
        // The query starts at page 1 with 8 items per page; its date range is only filled later by
        // setDateRange.
        photoQuery = new PhotoFileRequestParam2();
        photoQuery.phType = 0;
        photoQuery.pageNum = 1;
        photoQuery.fileType = 1L;
        photoQuery.pageSize = 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.photo_fragment, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = ((BaseActivity) getActivity());
        // Built here rather than in onCreate because it needs the host activity's executor and
        // task context. setupRecycler and setupAdapter also read the activity field assigned just
        // above.
        photoFileOperation = new PhotoFileLoaderAgent(activity.getSerialExecutor(), activity.getTaskContext());
        setupRecycler();
        reloadFromStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        focusedView = null;
        // Cancelling pending loads keeps callbacks from touching the views after the fragment is
        // gone.
        if (photoFileOperation != null) {
            photoFileOperation.cancelAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        // Cancelling first stops results of the old query from landing in the fresh adapter that
        // setupAdapter creates below. reloadFromStart then picks up the current display mode's
        // family id.
        if (photoFileOperation != null) {
            photoFileOperation.cancelAll();
            Logger.d(TAG, "refresh mPhotoFileOperation.cancelAllLoadingPhotoFile");
        }
        hideError();
        setupAdapter();
        updateShadow();
        reloadFromStart();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerViewTV) view.findViewById(R.id.list_recycleview);
        // Children get focus first, and the list itself takes focus only if no child accepts it.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recyclerView.setVisibility(View.VISIBLE);
        shadowView = view.findViewById(R.id.video_list_shadow);
        // The error/empty layout starts hidden and is shown only by showNetworkError or showEmpty.
        errorLayout = new EmptyOrErrLayout(view.findViewById(R.id.layout_err_or_empty), true);
        errorLayout.hide();
        errorLayout.setContentName("图片");
        errorLayout.setOnRefreshListener(new CityTabErrorRefreshListener(this));
    }

    /**
     * 根据照片的来源更改上方的阴影效果
     */
    private void updateShadow() {
        if (null != shadowView) {
            if(PlayerState.isDisplayModeTwo()) {
                shadowView.setBackgroundResource(R.drawable.video_list_black_cover_ecloud);
            } else {
                shadowView.setBackgroundResource(R.drawable.video_list_black_cover_family);
            }
        }
    }

    private void setupRecycler() {
        // The span count is 1 at the manager level; per-item span sizes come from
        // PhotoSpanSizeLookup below.
        GridLayoutManagerTV layoutManager = new GridLayoutManagerTV(activity, 1);
        layoutManager.setOffsetTop(this.getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(this.getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new PhotoItemSelectListener(this));
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds a bottom gap to every item except position 0; see SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.photo_fragment_item_right)));
        recyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new PhotoSpanSizeLookup(this, layoutManager));
        recyclerView.addOnScrollListener(new PhotoScrollListener(this, layoutManager));
        // Must run after initViews and after the activity field is set, because setupAdapter uses
        // both the recycler and the activity's executor.
        setupAdapter();
    }

    /**
     * Treats the distance between the last and first visible positions as one screen. For example,
     * with first 10 and last 14 the screen is 4, and 14 > 8, so the tip is marked done. It returns
     * early when the list is empty or the first and last visible positions coincide.
     */
    void checkGotoTopTip(final TvGridLayoutManager layoutManager) {
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        if (layoutManager.getItemCount() <= 0||lastIndex-firstIndex<=0) return;
        int item_count = lastIndex - firstIndex;
        if (lastIndex > item_count * 2 && !AppPreferences.isNewerTipDone(activity, newerTipKey)) {
            AppPreferences.setNewerTipDone(activity, newerTipKey);
        }
    }


    private CloudDateAdapter.OnFileActionListener itemClickListener = new PhotoTimeItemClickListener(this);

    private CloudDateAdapter.OnRefreshListener itemSelectListener = new PhotoSortByTimeListener(this);

    /**
     * Replaces the adapter wholesale. The old views and adapter are detached first, and hasMore
     * starts false until a page arrives. A new cover loader follows the current display mode, and
     * cached covers are shown before the network result.
     */
    private void setupAdapter() {
        photoAdapter = createAdapter();
        if (null != recyclerView) {
            recyclerView.removeAllViews();
            recyclerView.setAdapter(null);
        }
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setHasMore(false);
        coverLoader = new BigCoverListLoader(activity.getSerialExecutor(), activity.getTaskContext(), !PlayerState.isDisplayModeTwo());
        loadCachedCovers();
    }

    /**
     * Advances photoQuery to the date after its current beginDate. When no date is left, paging
     * stops, and the go-to-top footer is added only if requestPage is positive. requestPage is
     * used only for that test.
     */
    final void loadPhotos(final int requestPage) {
        if (loading) return;
        loading = true;
        if (!setDateRange(CloudPhotoTimeManager.getInstance().getNextDate(photoQuery.beginDate))) {
            if (null != photoAdapter) {
                photoAdapter.setHasMore(false);
                if (requestPage > 0)
                    scrollHelper.addGotoTopFooter(activity, recyclerView, photoAdapter, true);
            }
            loading = false;
        } else {
            fetchPhotos(photoQuery, false);
        }
    }

    /**
     * isRefresh decides whether the callback hides the loading dialog, reloads the covers and
     * calls notifyDataSetChanged.
     */
    void fetchPhotos(PhotoFileRequestParam2 photoFileRequestParam2, boolean isRefresh) {
        photoFileOperation.addLoadingTask(photoFileRequestParam2, new PhotoLoadCallback(isRefresh));
    }

    /**
     * Receives one day's result from the loader agent and routes it into the adapter, or into
     * error handling.
     */
    private class PhotoLoadCallback implements CallBack {

        private PhotoLoadCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        boolean isRefresh = false;

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onPostExecute(Object o) {
            onFileListLoaded((MemoryFileList) o);
        }

        @Override
        public void onError(Exception e) {
            // The flag is cleared before any early return so later loads are not blocked.
            loading = false;
            if(isRefresh) {
                hideLoading();
            }
            // A zero task count means nothing is pending, for example after cancelAll, so the
            // error is not surfaced.
            if(0 == photoFileOperation.getTaskCount()) {
                Logger.d(TAG, "onError mPhotoFileOperation != null && mPhotoFileOperation.getTask== 0 return");
                return;
            }
            photoFileOperation.removeCompletedTask(photoQuery);
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The toast appears only while the fragment is visible.
            if(! isHidden())
                Analytics.showShortToast(activity, "网络开小差了，请稍后再试");

            // When the last child has view type 0 and reaches the bottom edge, the list is
            // scrolled up by one load-more row height before focus moves. With no data at all, the
            // empty state is shown instead.
            if (photoAdapter.getDataCount() > 0) {
                View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                boolean hasLoadmoreFooter = recyclerView.getLayoutManager().getItemViewType(view) == 0 ? true : false;
                if (hasLoadmoreFooter)
                    if (view.getBottom() >= recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()) {
                        int height = getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                        recyclerView.scrollBy(0, -height);
                    }
                focusLastChild();
            } else {
                photoAdapter.setHasMore(false);
                showEmpty();
            }
            if (e != null && e instanceof ECloudResponseException) {
            }
        }

        /**
         * Runs on success. A refresh also reloads the cover row from the source for the current
         * mode. If the activity is gone, all pending tasks are cancelled instead.
         */
        public void onFileListLoaded(MemoryFileList list) {
            loading = false;
            if (getActivity() != null && !getActivity().isFinishing()) {
                photoFileOperation.removeCompletedTask(photoQuery);
                if (isRefresh) {
                    hideLoading();
                    if (PlayerState.isDisplayModeTwo()) {
                        loadCategoryCovers();
                    } else {
                        loadFamilyCovers();
                    }
                }
                if (list != null) {
                    hideError();
                    applyFileList(list, isRefresh);
                    // Runs only after a non-null list has been applied.
                    scheduleFocusRestore();
                } else {
                    photoAdapter.setHasMore(false);
                }
            } else {
                photoFileOperation.cancelAll();
            }
        }
    }


    private CloudDateAdapter createAdapter() {
        CloudDateAdapter adapter = new CloudDateAdapter(activity, 2, true);
        adapter.setItemClickListener(itemClickListener);
        adapter.setOnRefreshListener(itemSelectListener);
        return adapter;
    }

    /**
     * bringToFront lets the 1.15x scaled item draw over its neighbours.
     */
    final void focusItem(View focus) {
        focus.bringToFront();
        focus.animate().scaleX(1.15f).scaleY(1.15f).setDuration(animDuration).start();
        focus.setOnFocusChangeListener(new PhotoFocusChangeListener(this));
        focusedView = focus;
    }


    /**
     * A non-empty result becomes a CloudDateBean stamped with the date part (first ten characters)
     * of the query's beginDate. An empty day chains straight to the next date through fetchPhotos,
     * bypassing the loadPhotos guard. hasNext ends up true only when no further date exists. For
     * example, an empty first day with a next date available triggers a fetch and leaves hasMore
     * true.
     */
    private void applyFileList(MemoryFileList t, boolean isRefresh) {
        if ((getActivity() == null || getActivity().isFinishing())) {
            return;
        }
        if(null == photoAdapter) setupAdapter();

        CloudPhotoTimeManager manager = CloudPhotoTimeManager.getInstance();
        boolean hasNext = false;
        String nextDate;
        if (t != null && t.count > 0 && t.photoFile != null && t.photoFile.size() > 0) {
            hideError();
            CloudDateBean BeanDate = AppUtil.toCloudDateBean(t);
            BeanDate.OpTime = photoQuery.beginDate.substring(0, 10);
            photoAdapter.addDateBean(BeanDate);
        } else {
            if (photoQuery != null) {
                loading = true;
                nextDate = manager.getNextDate(photoQuery.beginDate);
                if (setDateRange(nextDate)) {
                    fetchPhotos(photoQuery, false);
                } else {
                    hasNext = true;
                }
            } else {
                hasNext = true;
            }
        }
        if (hasNext && photoAdapter.getDataCount() <= 0) {
            showEmpty();
        } else if (hasNext) {
            photoAdapter.setHasMore(false);
        } else {
            photoAdapter.setHasMore(true);
        }

        // A full rebind happens only for refresh results that contain photos.
        if (isRefresh && null != t && t.count > 0) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    final void showNetworkError() {
        // For channel ids starting with "gd_", the first call while focusResetPending is set shows
        // the empty tips instead of the error view and consumes the flag.
        recyclerView.setVisibility(View.INVISIBLE);

        if (AppConfig.channelId != null && !AppConfig.channelId.equals("") && AppConfig.channelId.startsWith("gd_")) {
            if (focusResetPending) {
                focusResetPending = false;
                errorLayout.showEmptyTips();
            } else {
                errorLayout.showError();
            }
        } else {
            errorLayout.showError();
        }
    }

    final void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        errorLayout.showEmpty();
    }

    private void hideError() {
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.hide();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && focusedView != null && !focusedView.isDirty()) {
        }
    }

    /**
     * Requests the day-granularity time structure from a fixed earliest start to the end of today.
     * PhotoTimeQueryCallback receives the result.
     */
    final void loadDayList() {
        String endDateString = DateUtil.todayDateString() + " 23:59:59";
        photoFileOperation.loadPhotoTimeStructure("1800-01-01 00:00:00", endDateString, "day", String.valueOf(1), new PhotoTimeQueryCallback(PhotoFragment.this));
    }

    /**
     * Keeps the first ten characters of the date and builds a full-day range from 00:00:00 to
     * 23:59:59. A null or empty date returns false and leaves the query unchanged.
     */
    final boolean setDateRange(String date) {
        String yyyyMMdd;
        boolean monthRetResult = true;
        if (!TextUtils.isEmpty(date)) {
            yyyyMMdd = date.substring(0, 10);
            photoQuery.beginDate = yyyyMMdd + " 00:00:00";
            photoQuery.endDate = yyyyMMdd + " 23:59:59";
        } else {
            monthRetResult = false;
        }
        return monthRetResult;
    }

    @Override
    public boolean scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // Returns false whether or not a list exists.
        return false;
    }

    /**
     * Items at position 1 and later get the bottom gap. Position 0 and views without an adapter
     * position (-1) get none.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int bottomOffset;

        public SpaceItemDecoration(int bottomOffset) {
            this.bottomOffset = bottomOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos >= 1) {
                outRect.bottom = bottomOffset;
            }
        }
    }

    public void reloadFromStart() {
        // Display mode two queries without a family id, while the other mode queries the current
        // family. The page number is reset before the time structure is reloaded.
        if (PlayerState.isDisplayModeTwo()) {
            photoQuery.familyId = null;
        } else {
            photoQuery.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        }
        photoQuery.pageNum = 1;
        loadDayList();
    }


    /**
     * The dialog is created lazily and reused; exceptions thrown while showing it are caught and
     * printed.
     */
    final void showLoading(String msg) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity);
                loadingDialog.setMessage(msg);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void hideLoading() {
        if(loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch(Exception e) {
                e.printStackTrace();
            }
            // Dropped after dismissal so the next showLoading builds a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * With more than two children, focus goes to the second-to-last child rather than the final
     * one; otherwise it goes to the first child. Acts only if an item was focused before.
     */
    private void focusLastChild() {
        if (focusedView != null) {
            int count = recyclerView.getChildCount();
            if (count > 2) {
                ((ViewGroup) recyclerView.getChildAt(count - 2)).requestFocus();
            } else {
                ((ViewGroup) recyclerView.getChildAt(0)).requestFocus();
            }

        }
    }

    /**
     * Consumes focusResetPending once for channel ids starting with "gd_". Posting on the recycler
     * with a 100 ms delay runs PhotoFocusRunnable on the UI thread after the new items are laid
     * out.
     */
    private void scheduleFocusRestore() {
        if (AppConfig.channelId != null && !AppConfig.channelId.equals("") && AppConfig.channelId.startsWith("gd_")) {
            if (focusResetPending) {
                focusResetPending = false;
                recyclerView.postDelayed(new PhotoFocusRunnable(this), 100L);
            }
        }
    }

    /**
     * The cache is chosen by display mode. Cached covers are shown at once, then the network
     * loader runs with a MultiCoverCallback2 that holds the same cache.
     */
    private void loadCachedCovers() {
        AlbumCoverCache cache = new AlbumCoverCache(!PlayerState.isDisplayModeTwo());
        List<MultiBigCoverFiles> cachedList = cache.loadCovers();
        if(cachedList != null){
            Logger.i(TAG, "get multi cover list success from cache");
            bigCoverList.clear();
            bigCoverList.addAll(cachedList);
            photoAdapter.setBigCoverList(bigCoverList);
        }
        coverLoader.load(new MultiCoverCallback2(this, cache));
    }

    /**
     * A list of exactly three entries is copied as given. Otherwise entries are sorted by
     * bigClassId into person, location and things slots, with an empty MultiBigCoverFiles where
     * none matches, and a later match overrides an earlier one. For example, human and things
     * entries give [human, empty, things].
     */
    void applyCoverList(MultiBigCoverList data) {
        if (data.list.size() == 3) {
            bigCoverList.clear();
            bigCoverList.addAll(data.list);
        } else {
            MultiBigCoverFiles person = new MultiBigCoverFiles();
            MultiBigCoverFiles location = new MultiBigCoverFiles();
            MultiBigCoverFiles things = new MultiBigCoverFiles();
            for (int j = 0; j < data.list.size(); j++) {
                MultiBigCoverFiles iterator = data.list.get(j);
                if (ClientConfig.humanTag.equals(iterator.bigClassId)) {
                    person = iterator;
                }
                if (ClientConfig.locationTag.equals(iterator.bigClassId)) {
                    location = iterator;
                }
                if (ClientConfig.thingsTag.equals(iterator.bigClassId)) {
                    things = iterator;
                }
            }
            // bigCoverList is cleared and refilled so it always holds the three slots in order.
            bigCoverList.clear();
            bigCoverList.add(person);
            bigCoverList.add(location);
            bigCoverList.add(things);
        }
    }

    /**
     * The task runner is created once and reused on later refreshes.
     */
    private void loadCategoryCovers() {
        if (categoryCoverBusiness == null) {
            categoryCoverBusiness = new BusinessTaskRunner(activity);
        }
        categoryCoverBusiness.runTask(new PhotoAlbumCallback(this), 1L, 3L);
    }

    /**
     * The album manager is created once and always queries the family current at call time.
     */
    private void loadFamilyCovers() {
        if (familyCoverBusiness == null) {
            familyCoverBusiness = new PhotoAlbumManager(activity);
        }
        familyCoverBusiness.loadAlbums(new PhotoMemoryAlbumCallback(this), 1, FamilyManager.getInstance().getCurrentFamilyId(), 1, null);
    }

    /**
     * Delivered on the main thread. The value is held until the next network error or loaded page
     * consumes it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "action_reset_album_focus")
    public void resetFocus(boolean restore) {
        focusResetPending = restore;
    }
}
