/*
 * Shows one album's photos as a vertical list of day groups, fetched one day at a time. Creating
 * the view builds a one-column grid, installs an empty adapter and asks for the album's per-day
 * time structure. Later loads take the next date from YtPhotoTimeManager, narrow queryParam to
 * that single day and fetch its files through PhotoAlbumManager. Each non-empty result becomes a
 * CloudDateBean grouped into the adapter, and the loading flag keeps a single file request in
 * flight. Error states go out as EventBus posts on photo_error_tag, and music status 3 is posted
 * when a load starts and 4 when a file request ends.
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
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.MemoryTimeAdapter;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.calendar.DateConverter;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.ecloud.tv.loader.YtPhotoTimeManager;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MemoryPhotoFragment extends BaseFragment {

    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each shown load gets a
     * new dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Last view passed to setFocusedView; focusView gives it focus again after a failed load, and
     * onDestroy clears it.
     */
    View focusedView;
    BaseActivity activity;
    RecyclerView mRecyclerView;
    protected MemoryTimeAdapter photoAdapter;
    private PhotoAlbumManager photoBusiness;
    private RelativeLayout refreshLayout;
    TextView refreshText;
    private Handler mHandler;
    private MemoryTimeAdapter.TimeGroupListener itemClickListener;
    private final GotoTopFooter scrollHelper = new GotoTopFooter();
    /**
     * True while a file request is in flight; loadPhotos returns early while it is set, and
     * handleResult, onError or a missing next date clear it.
     */
    private boolean loading = false;
    private final String TAG = "MemoryPhotoFragment";
    /**
     * Page size sent with each file request; pageNum is never advanced in this class, so every day
     * is asked for as page 1.
     */
    private final int pageSize = 10;
    /**
     * Shared request state: applyQueryDate overwrites both dates with one day, then requestPhotos
     * appends times to them in place, so between requests the dates hold full timestamps.
     */
    MemoryRequestParam queryParam;

    boolean firstLoad = true;

    /**
     * Read from the fragment arguments; memoryDay, dateType and albumType feed DateConverter when
     * a day group's timeMark is built.
     */
    String albumId;
    String memoryDay;
    int dateType;
    int albumType;

    /**
     * The handler and the item click listener are built before any view exists, and both are given
     * this fragment.
     */
    public MemoryPhotoFragment() {
        mHandler = new MemoryPhotoHandler(this);
        itemClickListener = new MemoryPhotoOpenCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);

        // getArguments must be non-null or the next line throws; a missing key gives a null
        // string, 0 for the ints and false for Descending.
        final Bundle args = getArguments();
        albumId = args.getString("ClassId");
        memoryDay = args.getString("comemDay");
        dateType = args.getInt("dateType");
        albumType = args.getInt("albumType");
        // The request starts at page 1 with no dates; applyQueryDate must supply them before the
        // first file request.
        queryParam = new MemoryRequestParam();
        queryParam.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        queryParam.pageNum = 1;
        queryParam.descending = args.getBoolean("Descending");
        queryParam.pageSize = pageSize;
        queryParam.albumId = albumId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = (BaseActivity) getActivity();
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // against container.
        View rootView = inflater.inflate(R.layout.yt_new_photo_fragment, null);
        initViews(rootView);
        photoBusiness = new PhotoAlbumManager(activity);
        // refresh calls photoAdapter at once, so it must follow initViews, which installs the
        // first adapter.
        refresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        focusedView = null;
        // Drops the delayed message from scheduleFocusFirstChild so it cannot fire after destruction. The
        // unregister pairs with the register in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.yt_list_recycleview);
        // With FOCUS_AFTER_DESCENDANTS, a requestFocus on the list first offers focus to its
        // children; focusFirstChild relies on this.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        initRecyclerView();
        mRecyclerView.setVisibility(View.VISIBLE);

        refreshLayout = (RelativeLayout) rootView.findViewById(R.id.photo_left_refresh);
        refreshText = (TextView) rootView.findViewById(R.id.photo_left_refresh_text);
        refreshLayout.setOnFocusChangeListener(new MemoryPhotoFocusListener(this));
        refreshLayout.setOnClickListener(new MemoryPhotoClickListener(this));
    }

    /**
     * Replaces the adapter with an empty one; load-more starts off and showPhotos turns it on once
     * any group holds data.
     */
    private void setupAdapter() {
        photoAdapter = createAdapter();
        mRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setLoadMoreEnabled(false);
        photoAdapter.notifyDataSetChanged();
    }


    private void initRecyclerView() {
        // One span per row; how many spans each item takes is decided by MemoryPhotoSpanSizeLookup
        // set below.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, 1);

        //间距上下
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));

        //设置焦点监听
        layoutManager.setOnChildSelectedListener(new MemoryPhotoItemSelectedListener(this));
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SeparatorDecoration decoration = new SeparatorDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new MemoryPhotoSpanSizeLookup(this, layoutManager));
        mRecyclerView.addOnScrollListener(new MemoryPhotoScrollListener(this, layoutManager));

        setupAdapter();
    }

    private MemoryTimeAdapter createAdapter() {
        MemoryTimeAdapter adapter = new MemoryTimeAdapter(activity);
        adapter.setItemClickListener(itemClickListener);

        return adapter;
    }

    final void setFocusedView(View v) {
        focusedView = v;
    }

    /**
     * Loads the day after the one in queryParam. The music status post runs before the loading
     * guard, so a skipped call still posts it. With no further date, load-more is turned off, a
     * go-to-top footer is added when selected is positive, and loading is cleared at once because
     * no request was sent.
     */
    final void loadPhotos(int selected) {
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        //会不会刷新中意外按键 导致重复加载
        if (loading) {
            return;
        }
        loading = true;

        YtPhotoTimeManager photoTimeManager = YtPhotoTimeManager.getInstance();
        // getNextDate receives the current beginDate, which after any earlier request carries the
        // " 00:00:00" suffix.
        boolean canQuery = applyQueryDate(photoTimeManager.getNextDate(queryParam.beginDate));
        if (canQuery) {
            requestPhotos(queryParam, false);
        } else {
            if (photoAdapter != null) {
                photoAdapter.setLoadMoreEnabled(false);
                if(selected > 0){
                    scrollHelper.addGotoTopFooter(activity, mRecyclerView, photoAdapter, true);
                }
            }
            loading = false;
        }
    }

    /**
     * Turns the bare dates into a full-day range and sends the request. The param is changed in
     * place, so it needs fresh dates from applyQueryDate before every call, or the suffix would be
     * appended a second time.
     */
    final void requestPhotos(MemoryRequestParam param, boolean firstPage) {
        if (photoBusiness == null) {
            photoBusiness = new PhotoAlbumManager(activity);
        }
        param.beginDate = param.beginDate + " 00:00:00";
        param.endDate = param.endDate + " 23:59:59";
        photoBusiness.loadMemoryFiles(param, new PhotoLoadCallBack(firstPage));
    }

    /**
     * Sets both dates to the first ten characters of date, e.g. a "yyyy-MM-dd HH:mm:ss" stamp
     * becomes "yyyy-MM-dd", so the query spans one day. A null or empty string returns false and
     * leaves queryParam unchanged; a non-empty string shorter than ten characters makes substring
     * throw.
     */
    final boolean applyQueryDate(String date) {
        boolean canQuery = false;
        if (!TextUtils.isEmpty(date)) {
            queryParam.beginDate = queryParam.endDate = date.substring(0, 10);
            canQuery = true;
        }
        return canQuery;
    }

    /**
     * Adds one day's files as a new group; returns without action if the activity is gone or
     * finishing.
     */
    private void showPhotos(MemoryFileList photoContent) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        YtPhotoTimeManager photoTimeManager = YtPhotoTimeManager.getInstance();
        if (photoAdapter == null) {
            setupAdapter();
        }
        if (photoContent != null && photoContent.count > 0 && photoContent.photoFile != null && photoContent.photoFile.size() > 0) {
            CloudDateBean cdb = AppUtil.toCloudDateBean(photoContent);
            // beginDate carries " 00:00:00" at this point, so the first ten characters give back
            // the bare day used as OpTime; timeMark is derived from it and the argument values.
            cdb.OpTime = queryParam.beginDate.substring(0, 10);
            cdb.timeMark = DateConverter.convertDate(albumType,memoryDay,dateType,cdb.OpTime);
            photoAdapter.groupAndSetData(cdb);
        } else {
            // For an empty day it goes straight on to the next date and keeps loading set for that
            // chained request; when no next date exists, loading is left set here.
            if (queryParam != null) {
                loading = true;
                boolean canQuery = applyQueryDate(photoTimeManager.getNextDate(queryParam.beginDate));
                if (canQuery) {
                    hideError();
                    requestPhotos(queryParam, false);
                }
            }
        }


        // No group at all yet shows the error state; otherwise load-more is enabled.
        if (photoAdapter.getDataCount() <= 0) {
            showError();
        } else {
            photoAdapter.setLoadMoreEnabled(true);
        }
    }

    /**
     * The three state methods toggle the list's visibility and post "show", "showEmpty" or "hide"
     * on photo_error_tag for whichever view subscribes.
     */
    final void showError() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post("show", "photo_error_tag");
    }

    final void showEmpty() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post("showEmpty", "photo_error_tag");
    }

    private void hideError() {
        mRecyclerView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post("hide", "photo_error_tag");
    }

    /**
     * Receives one file request's outcome; firstPage decides whether a loading dialog is shown and
     * whether focus is scheduled once the first photos arrive.
     */
    class PhotoLoadCallBack implements CallBack {
        boolean firstPage = false;

        @Override
        public void onPostExecute(Object entity) {
            MemoryFileList list = (MemoryFileList) entity;
            handleResult(list);
        }

        /**
         * A first-page callback also sets the fragment's firstLoad flag as soon as it is
         * constructed.
         */
        public PhotoLoadCallBack(boolean firstPage) {
            this.firstPage = firstPage;
            if (firstPage) {
                firstLoad = true;
            }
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
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (!isHidden()) {
                AppUtil.showToast(activity, "网络开小差了，请稍后再试");
            }
            if (mRecyclerView.getChildCount() > 0) {
                View lastChild = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                boolean visible = false;
                // Only when the last attached child has item view type 0 may the list need
                // shifting.
                if(mRecyclerView.getLayoutManager().getItemViewType(lastChild) == 0){
                    visible = true;
                }
                if (visible) {
                    int bottom = lastChild.getBottom();
                    // containerBottom is the height inside the padding, e.g. height 1080 with
                    // paddings 40 and 40 gives 1000; a last child whose bottom reaches 1000 or
                    // more is scrolled up by one load-more item height.
                    int containerBottom = mRecyclerView.getHeight()
                            - mRecyclerView.getPaddingTop()
                            - mRecyclerView.getPaddingBottom();
                    if (bottom >= containerBottom) {
                        int h = getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                        mRecyclerView.scrollBy(0, -h);
                    }
                }
            } else {
                // No attached child means nothing was shown, so load-more is turned off and the
                // error view replaces the list.
                photoAdapter.setLoadMoreEnabled(false);
                showError();
            }
            // Focus returns to the remembered view, or to the list when none is remembered.
            if (!focusView()) {
                focusFirstChild();
            }
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }

        public void handleResult(MemoryFileList list) {
            // Cleared before the activity check so a late result never leaves the guard set.
            loading = false;

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (list != null && list.count > 0 && list.photoFile != null
                    && !list.photoFile.isEmpty()) {
                hideError();
                showPhotos(list);
                // The focus message is scheduled once per first-page callback. The flag is
                // then cleared.
                if(firstPage){
                    firstPage = false;
                    scheduleFocusFirstChild();
                }
            } else {
                // A list with a non-empty photoFile but count not above zero matches neither
                // branch and leaves the view unchanged.
                if (list == null || list.photoFile == null
                        || list.photoFile.isEmpty()) {
                    showError();
                    photoAdapter.setLoadMoreEnabled(false);
                }
            }
            hideLoading();
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    //第一次加载时全部加载完成
    private void loadAllPhotos() {
        // Asks for the album's per-day time structure from a fixed lower bound to the end of
        // today; the answer goes to MemoryPhotoDataCallback, not PhotoLoadCallBack.
        String highDate = DateUtil.today() + " 23:59:59";
        String lowDate = "1800-01-01 00:00:00";
        Long familyId = FamilyManager.getInstance().getCurrentFamilyId();
        if (photoBusiness == null) {
            photoBusiness = new PhotoAlbumManager(activity);
        }
        photoBusiness.loadPhotoTimeStructure(lowDate, highDate, queryParam.albumId, queryParam.descending,
                familyId, "day", null, new MemoryPhotoDataCallback(this));

    }

    @Override
    public boolean isInterceptingBack() {
        return false;
    }


    /**
     * Does nothing if the activity is missing or finishing; errors from building or showing the
     * dialog are printed and ignored.
     */
    final void showLoading(String content) {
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
    final void hideLoading() {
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
     * Turns off load-more on the current adapter, detaches it and installs an empty one before
     * asking for the day structure again, so old groups are dropped. photoAdapter must already
     * exist.
     */
    public void refresh() {
        photoAdapter.setLoadMoreEnabled(false);
        mRecyclerView.setAdapter(null);
        setupAdapter();
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        loadAllPhotos();
    }

    /**
     * Gives every item a left gap and a bottom gap of the same size; top and right stay 0.
     */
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
     * Message 10 reaches mHandler after 100 ms; onDestroy removes it if still pending.
     */
    private void scheduleFocusFirstChild() {
        mHandler.sendEmptyMessageDelayed(10, 100);
    }


    /**
     * Asks the list itself for focus, which goes to a child first; with no attached children
     * nothing happens.
     */
    final void focusFirstChild() {
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.requestFocus();
        }
    }

    /**
     * Runs on the main thread for each post on this tag: 1 makes the refresh layout focusable, 2
     * makes it not focusable, any other value is ignored.
     */
    @Subscriber(tag = "action_photo_refresh_state", mode = ThreadMode.MAIN)
    public void refreshStateChange(int state) {
        switch (state) {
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
