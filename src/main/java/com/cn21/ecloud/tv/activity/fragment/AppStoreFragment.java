/*
 * Shows app-store videos as one vertical list built category by category. loadData requests a
 * store token only when StoreSessionStore holds none, and categories are fetched in one large
 * page. Each category's first videos are requested through loadCategoryVideos. Responses come back
 * through separate callback objects that call into the package-visible methods here. categoryId
 * records the category last picked, and pickNextCategory advances it. That lets empty categories
 * be skipped and loadNextCategory move on one category at a time, with loadingCategory stopping it
 * from starting a second request. The EventBus registration made in onCreate is released in
 * onDestroy.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreCategory;
import com.cn21.ecloud.analysis.bean.AppStoreListCategories;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.service.StoreSessionStore;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoListActivity;
import com.cn21.ecloud.tv.adapter.AppStoreAdapter2;
import com.cn21.ecloud.tv.business.AppStoreCategoriesLoader;
import com.cn21.ecloud.tv.business.AppStoreTokenLoader;
import com.cn21.ecloud.tv.business.VideoListLoader;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class AppStoreFragment extends BaseFragment {
    /**
     * Preference key that showGotoTopTip marks as done once the user has scrolled far enough.
     */
    public final String gotoTopTipKey = "NewerTipVideoGotoTop";
    /**
     * Duration in milliseconds of the focus scale-up animation in focusItem.
     */
    private final int animationDuration = 150;
    /**
     * View tag focusItem uses to find an item's title TextView so it can scroll as a marquee.
     */
    private final String itemNameTag = "item_name";
    RecyclerView mRecyclerView;

    private EmptyOrErrLayout errorView;

    private View shadowView;
    /**
     * Set by loadNextCategory and by empty-result skipping while a category request is
     * outstanding. Here it is cleared only when no next category exists.
     */
    boolean loadingCategory;
    BaseActivity activity;
    /**
     * Appends the go-to-top footer once the last category has been reached.
     */
    private final GotoTopFooter scrollHelper = new GotoTopFooter();
    private LoadingDialog loadingDialog;

    private boolean pendingReload = false;

    /**
     * Copied from loadCategoryVideos' onTabLoad argument. It is false for requests started by
     * loadNextCategory or by skipping an empty category.
     */
    boolean fromCategoryLoad = false;
    AppStoreAdapter2 adapter;

    /**
     * Last item styled by focusItem. requestFocusOnLastVisible does nothing while this is null.
     */
    View focusedView;

    /**
     * Full category list walked by pickNextCategory. While it is null or empty, no next category
     * is found and loading stops.
     */
    AppStoreListCategories categories;

    /**
     * Id of the category most recently chosen by pickFirstCategory or pickNextCategory. It is the
     * starting point for the next pickNextCategory call.
     */
    private Long categoryId;
    private AppStoreTokenLoader tokenBusiness;
    private AppStoreCategoriesLoader categoryBusiness;
    VideoListLoader videoBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_appstore_list, null);
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupRecyclerView passes activity to the layout manager and adapter, so activity must be
        // assigned first. The loaders are created only once and reused if the view is rebuilt.
        activity = (BaseActivity) getActivity();
        setupRecyclerView();
        if (categoryBusiness == null) {
            categoryBusiness = new AppStoreCategoriesLoader(activity);
        }
        if (videoBusiness == null) {
            videoBusiness = new VideoListLoader(activity);
        }
        loadData();
        Analytics.trackCustomEvent(activity, "open_video_module", null, null);
    }

    @Override
    public void refresh() {
        hideError();
        // A new adapter discards every category already shown before the token and category chain
        // runs again.
        resetAdapter();
        loadData();
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.video_recycler_view);
        // The list takes focus itself only when none of its children can.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mRecyclerView.setVisibility(View.VISIBLE);
        errorView = new EmptyOrErrLayout(view.findViewById(R.id.layout_err_or_empty), true);

        errorView.hide();
        errorView.setModuleName("畅视");
        errorView.setOnRefreshListener(new AppStoreRefreshClickListener(this));
        shadowView = view.findViewById(R.id.video_list_shadow);
        updateShadowBackground();
    }

    private void updateShadowBackground() {
        if (shadowView == null) return;
        if (PlayerState.isDisplayModeTwo()) {
            shadowView.setBackgroundResource(R.drawable.video_list_black_cover_ecloud);
        } else {
            shadowView.setBackgroundResource(R.drawable.video_list_black_cover_family);
        }
    }


    /**
     * categoryId is left unchanged; callers pick the category through the pick methods first. Only
     * page 1 with 10 videos is requested per category.
     */
    final void loadCategoryVideos(AppStoreCategory category, boolean onTabLoad) {
        fromCategoryLoad = onTabLoad;
        videoBusiness.requestVideoList(null, category.categoryId, category.contentType, category.terminalType, 1, 10, videoCallback);
    }

    private AppStoreAdapter2 createAdapter() {
        AppStoreAdapter2 newAdapter = new AppStoreAdapter2(activity);
        newAdapter.setItemClickListener(itemClickListener);
        return newAdapter;
    }

    /**
     * The callbacks are created once with this fragment and reused for every request, so all
     * responses reach this instance.
     */
    private AppStoreAdapter2.ItemClickListener itemClickListener = new AppStoreCallback(this);

    private AppStoreTokenLoader.TokenCallback tokenCallback = new AppStoreTokenListener(this);
    private AppStoreCategoriesLoader.Callback categoryCallback = new AppStoreCategoriesCallback(this);
    private VideoListLoader.VideoListCallback videoCallback = new AppStoreVideoListCallback(this);


    private void setupRecyclerView() {
        // A span count of 1 makes each item fill a full row unless AppStoreSpanSizeLookup says
        // otherwise.
        com.open.androidtvwidget.recycle.TvGridLayoutManager gridLayoutManager = new com.open.androidtvwidget.recycle.TvGridLayoutManager(activity, 1);
        gridLayoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.category_list_top));
        gridLayoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        gridLayoutManager.setOnChildSelectedListener(new AppStoreFocusListener(this));
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.photo_fragment_item_top)));
        mRecyclerView.setHasFixedSize(true);
        gridLayoutManager.setSpanSizeLookup(new AppStoreSpanSizeLookup(this, gridLayoutManager));

        mRecyclerView.addOnScrollListener(new AppStoreScrollListener(this, gridLayoutManager));

        resetAdapter();
    }

    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only a bottom offset is set, so every row, the last included, is followed by the
            // same gap.
            outRect.bottom = spacing;
        }
    }


    final void showGotoTopTip(com.open.androidtvwidget.recycle.TvGridLayoutManager gridLayoutManager) {
        // The tip is marked only when more than one item is visible and the last visible index
        // exceeds twice the visible span. For example, first 6 and last 9 gives a span of 3, and 9
        // > 6 marks it; first 0 and last 3 gives 3 > 6, which does not. Only the preference is
        // written here.
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        if (gridLayoutManager.getItemCount() > 0
                && lastVisibleItemPosition - firstVisibleItemPosition > 0
                && lastVisibleItemPosition > (lastVisibleItemPosition - firstVisibleItemPosition) * 2) {
            if (!AppPreferences.isNewerTipDone(activity, gotoTopTipKey)) {
                AppPreferences.setNewerTipDone(activity, gotoTopTipKey);
            }
        }
    }

    private void resetAdapter() {
        // The adapter starts with hasMore false and stays so until onVideoListLoaded receives a
        // non-empty page.
        adapter = createAdapter();
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView.setAdapter(null);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.setHasMore(false);
        updateShadowBackground();
    }

    final void focusItem(View view) {
        // Brought to the front so the enlarged item draws over its neighbours.
        view.bringToFront();
        View nameView = view.findViewWithTag(itemNameTag);
        if (nameView != null && nameView instanceof TextView) {
            TextView textView = (TextView) nameView;
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSelected(true);
        }
        view.animate().scaleX(1.15F).scaleY(1.15F).setDuration(animationDuration).start();
        // Focus changes on this view are handed to AppStoreFocusListener2 together with the title
        // view found above, which may be null.
        view.setOnFocusChangeListener(new AppStoreFocusListener2(this, nameView));
        focusedView = view;
    }

    final void requestFocusOnLastVisible() {
        if (focusedView != null) {
            int childCount = mRecyclerView.getChildCount();
            // With more than two children, the second-to-last child gets focus; for example, with
            // 5 children it is index 3. Otherwise the first child does. Each child is cast to
            // ViewGroup, so the rows must be ViewGroups.
            if (childCount > 2) {
                ((ViewGroup) mRecyclerView.getChildAt(childCount - 2)).requestFocus();
            } else {
                ((ViewGroup) mRecyclerView.getChildAt(0)).requestFocus();
            }
        }
    }

    public void loadData() {
        // A token already held by StoreSessionStore skips the token request and goes straight to
        // categories.
        if (StoreSessionStore.getInstance().getAccessToken() != null) {
            loadCategories();
        } else {
            loadToken();
        }
    }

    private void loadToken() {
        if (tokenBusiness == null) {
            tokenBusiness = new AppStoreTokenLoader(activity);
        }
        tokenBusiness.getAppStoreToken(tokenCallback);
        showLoading("正在加载");
    }

    final void loadCategories() {
        Integer type = 2;
        Integer orderBy = 2;
        // Page 1 with a size of 10000 fetches the category list in a single request.
        categoryBusiness.requestCategories(null, null, type, orderBy, 1, 10000, categoryCallback);
        showLoading("正在加载");
    }

    final void showError() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        errorView.showVideoNotFound();
    }

    final void showEmptyError() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        errorView.showVideoNotFound();
    }

    private void hideError() {
        mRecyclerView.setVisibility(View.VISIBLE);
        errorView.hide();
    }

    /**
     * While a category request is outstanding, further calls return at once. When no category
     * follows, more loading is switched off. The footer is added only if the caller's position is
     * past the first item.
     */
    final void loadNextCategory(int position) {
        if (loadingCategory)
            return;

        loadingCategory = true;
        AppStoreCategory category = pickNextCategory(categories, this.categoryId);
        if (category != null) {
            loadCategoryVideos(category, false);
        } else {
            if (adapter != null) {
                adapter.setHasMore(false);
                if (position > 0) {
                    scrollHelper.addGotoTopFooter(activity, mRecyclerView, adapter, true);
                }
            }
            loadingCategory = false;
        }
    }

    private void showLoading(String msg) {
        Activity act = getActivity();
        // Nothing is shown while the fragment is detached or its activity is finishing. Exceptions
        // from show() are caught and printed rather than thrown.
        if (act == null || act.isFinishing())
            return;
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(act);
            }
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void dismissLoading() {
        try {
            if (loadingDialog != null) {
                // The field is nulled only after a successful dismiss. If dismiss throws, the same
                // dialog is kept.
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
    }

    /**
     * Missing or empty data moves on to the next category, and loadFail is set only when none
     * remains. Afterwards the adapter's more-loading state follows the outcome. For example, if
     * category A returns 0 items and B exists, B is requested and hasMore becomes true. If A was
     * the last category and 12 items are already shown, hasMore becomes false. With no items shown
     * at all, the empty error appears.
     */
    final void onVideoListLoaded(AppStoreVideoList data, boolean reset) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (adapter == null) {
            resetAdapter();
        }
        boolean loadFail = false;
        if (data == null || data.totalItems <= 0 || data.list == null || data.list.size() <= 0) {
            loadingCategory = true;
            AppStoreCategory nextCategory = pickNextCategory(categories, this.categoryId);
            if (nextCategory != null) {
                loadCategoryVideos(nextCategory, false);
            } else {
                loadFail = true;
            }
        } else {
            hideError();
            adapter.addVideoList(data);
        }
        if (loadFail && adapter.getDataCount() <= 0) {
            showEmptyError();
        } else if (loadFail) {
            adapter.setHasMore(false);
        } else {
            adapter.setHasMore(true);
        }
        // A full refresh happens only for a reset call that actually carries items.
        if (reset && data != null && data.totalItems > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean scrollToTop() {
        // Jumps straight to the first item without animation. The method returns false in every
        // case.
        if (mRecyclerView != null) {
            // ensure goto top
            mRecyclerView.scrollToPosition(0);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity topActivity = ActivityStack.getInstance().topActivity();
        if (topActivity != null && topActivity.getClass().equals(VideoListActivity.class)) {
            pendingReload = false;
        }
        if (pendingReload) {
            pendingReload = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Returns the first entry and records its id as categoryId. For an empty list or a null first
     * entry, it returns null and leaves categoryId unchanged.
     */
    public AppStoreCategory pickFirstCategory(AppStoreListCategories categories) {
        AppStoreCategory category = null;
        if (categories != null && categories.list != null && !categories.list.isEmpty()) {
            AppStoreCategory c = categories.list.get(0);
            if (c != null) {
                categoryId = c.categoryId;
                category = categories.list.get(0);
            }
        }
        return category;
    }

    public AppStoreCategory pickNextCategory(AppStoreListCategories categories, long categoryId) {
        if (categories == null || categories.list == null || categories.list.isEmpty()) {
            return null;
        }

        int count = 0;
        for (AppStoreCategory data : categories.list) {
            count++;
            // a match in the last position is skipped and the search goes on
            if (data.categoryId == categoryId && count < categories.totalItems) {
                // count is the 1-based position of the match, so it indexes the element right
                // after it. For ids [5, 7, 9], totalItems 3 and categoryId 7, count is 2, so 9 is
                // returned and stored. A null next entry returns null without updating categoryId.
                AppStoreCategory nextCategory = categories.list.get(count);
                if (nextCategory != null) {
                    Logger.d("getNextAppStoreCategory", "data.providerId：" + nextCategory.providerId);
                    this.categoryId = nextCategory.categoryId;
                    return nextCategory;
                }
                return null;
            }
        }
        return null;
    }

}
