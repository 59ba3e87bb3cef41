/*
 * Shows recently uploaded files in a five-column RecyclerView grid loaded page by page through
 * FamilyFileLoader, whose results go to NewestLoadCallback. loadFirstPage resets to page 1, sets
 * refreshing and shows a loading dialog, while loadNextPage is guarded by loadingMore so no
 * further next-page request goes out until that flag is cleared. files is the cache that
 * filterByType reads. Focus is handled by highlightItem, by focusedView for restoreFocus, and by a
 * delayed handler message that focuses the first child. The Menu key toggles a refresh menu, and
 * Back closes it first.
 */
package com.cn21.ecloud.tv.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.business.FamilyFileLoader;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新上传
 */
public class NewestActivity extends BaseActivity {

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 每行第一列左侧不留间距
            if (parent.getChildLayoutPosition(view) % 5 != 0) {
                outRect.left = spacing;
                outRect.bottom = spacing;
            } else {
                outRect.left = 0;
                outRect.bottom = spacing;
            }
        }
    }

    private final int animDuration = 150;
    RecyclerView mRecyclerView;
    NewestAdapter adapter;

    /**
     * 记录列表当前有焦点的组件，以方便在菜单消失后，恢复焦点
     */
    private View focusedView;
    /**
     * 文件缓存
     */
    List<File> files = new ArrayList<>();

    /**
     * 页数
     */
    int pageIndex = 1;
    /**
     * 每页数量
     */
    private int pageSize = 50;
    /**
     * 加载文件主体
     */
    FamilyFileLoader loader;
    /**
     * 菜单
     */
    private MoreMenu menuPopup = null;
    /**
     * 标记：加载第一页
     */
    boolean refreshing = false;
    /**
     * 标记：正在加载更多
     */
    boolean loadingMore = false;
    com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout errorEmptyView;
    /**
     * Message code posted by scheduleFocusFirstChild and removed with all others in onDestroy.
     */
    private final int focusMessageId = 10;

    private com.cn21.ecloud.tv.ui.widget.LoadingDialog messageDialog;

    /**
     * Bound to this activity; all its pending messages are removed in onDestroy.
     */
    private Handler mHandler = new NewestHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newest_activity);
        // Order matters: loadFirstPage uses both the loader and the adapter that initViews
        // creates.
        initLoader();
        initViews();
        loadFirstPage();

        Analytics.trackCustomEvent(this, "open_newest_module", null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed focus message so it cannot run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initLoader() {
        loader = new FamilyFileLoader(this, loadCallback);
    }

    private void initViews(){

        errorEmptyView = new com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        errorEmptyView.hide();
        errorEmptyView.setEmptyTipsTitle(getString(R.string.newest_empty_tips));
        errorEmptyView.setEmptyTipsDetail(getString(R.string.newest_empty_tips_detail));
        errorEmptyView.setOnRefreshListener(new NewestRefreshClickListener(this));
        mRecyclerView = (RecyclerView) findViewById(R.id.newest_recycler_view);
        // Children get focus first; the RecyclerView itself only takes it when no child can.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupRecyclerView();
    }

    final com.cn21.ecloud.tv.adapter.NewestAdapter createAdapter() {
        com.cn21.ecloud.tv.adapter.NewestAdapter adapter = new com.cn21.ecloud.tv.adapter.NewestAdapter(this);
        adapter.setItemClickListener(itemClickListener);
        return adapter;
    }

    private void setupRecyclerView() {
        // Five columns laid out vertically, with top and bottom offsets taken from dimension
        // resources.
        final com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager = new com.open.androidtvwidget.recycle.TvGridLayoutManager(this, 5);
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new NewestGridItemClickListener(this));
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.newest_grid_space)));
        mRecyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new NewestSpanSizeLookup(this, layoutManager));
        mRecyclerView.addOnScrollListener(new NewestScrollListener(this, layoutManager));
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 获取到焦点的处理
     *
     * @param itemView 获得焦点的列表项
     */
    final void highlightItem(View itemView) {
        // Raised so the 115% scaled item draws over its neighbours; the name view is marked
        // selected only when the layout has one.
        itemView.bringToFront();
        itemView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(animDuration).start();

        View tv = itemView.findViewById(R.id.newest_name);
        if (tv != null) {
            tv.setSelected(true);
        }
        // A focus listener is installed each time the item is highlighted, and the item becomes
        // the view restoreFocus returns to.
        itemView.setOnFocusChangeListener(new NewestFocusChangeListener(this));
        focusedView = itemView;
    }

    /**
     * 点击事件监听器
     */
    private final NewestAdapter.OnItemClickListener itemClickListener = new NewestItemClickListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Menu key is consumed here and never reaches super; every other key goes to super.
        boolean handled = false;
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            if (isMenuShowing()) {
                dismissMenu();
            } else {
                showMenu();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        if (isMenuShowing()) {
            dismissMenu();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Each call queues another message, since sendEmptyMessageDelayed does not replace one already
     * pending.
     */
    final void scheduleFocusFirstChild() {
        // Focusing the first child is delayed by 100 ms through the handler rather than run inline.
        mHandler.sendEmptyMessageDelayed(focusMessageId, 100);
    }

    /**
     * 聚焦列表第一个View
     */
    final void focusFirstChild() {
        // Does nothing before any child is attached; child 0 is the first view currently attached,
        // not necessarily adapter position 0.
        if (mRecyclerView.getChildCount() > 0) {
            View child = mRecyclerView.getChildAt(0);
            child.requestFocus();
        }
    }

    private void showMenu() {
        // Built only when none exists, so repeated presses do not stack menus.
        if (menuPopup == null) {
            menuPopup = new MoreMenu(this, getWindow().getDecorView());

            MoreMenu.MenuItem menuItem = new MoreMenu.MenuItem();
            menuItem.label = "刷新";
            menuItem.iconRes = R.drawable.menu_refresh_selector;
            menuPopup.addItem(menuItem, new NewestRefreshClickListener2(this));
            menuPopup.show();
            menuPopup.setOnDismissLister(new NewestDismissListener(this));
        }
    }

    final boolean restoreFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
            return true;
        }
        return false;
    }

    final void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    private boolean isMenuShowing() {
        // A non-null menu that is no longer showing counts as closed here.
        return menuPopup != null && menuPopup.isShowing();
    }

    /**
     * 加载第一页
     */
    final void loadFirstPage() {
        // refreshing is set before the request so it marks this as a first-page load; pageIndex
        // goes back to 1.
        refreshing = true;
        pageIndex = 1;
        loader.loadNewestFiles(pageIndex, pageSize, null);
        // stopLoader only calls loader.markNewestRead.
        stopLoader();
        // The "has more" state is switched off until a loaded page changes it.
        adapter.setHasMore(false);
        showLoading("正在加载");
    }

    final void loadNextPage() {
        // While loadingMore is true, further calls do nothing; pageIndex is sent as it stands,
        // with no increment here.
        if (!loadingMore) {
            loadingMore = true;
            refreshing = false;
            loader.loadNewestFiles(pageIndex, pageSize, null);
        }
    }

    private void showLoading(String message) {
        // The dialog is created once, but the cancel listener is set again on every call.
        if (messageDialog == null) {
            messageDialog = new com.cn21.ecloud.tv.ui.widget.LoadingDialog(this);
        }
        messageDialog.setMessage(message);
        messageDialog.setOnCancelListener(new NewestCancelListener(this));
        messageDialog.show();
    }

    final void dismissLoading() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    final List<File> filterByType(int type){
        // Builds a new list on each call, skipping null entries and keeping the cache order; it is
        // empty when nothing matches.
        List<File> images = new ArrayList<>();
        for (File file : files) {
            if (file != null && file.type ==
                    type) {
                images.add(file);
            }
        }
        return images;
    }

    private void stopLoader() {
        if (loader != null) {
            // Does nothing when the loader has not been created.
            loader.markNewestRead();
        }
    }

    /**
     * Field initialisers run at construction, before onCreate, so initLoader already sees this
     * callback although it is declared last.
     */
    private com.cn21.ecloud.tv.business.FamilyFileLoader.FileCallback loadCallback = new NewestLoadCallback(this);
}
