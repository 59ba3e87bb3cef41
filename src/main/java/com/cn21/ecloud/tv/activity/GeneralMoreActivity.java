/*
 * Shows liked pictures, music or videos, chosen by the "listType" intent extra (1, 2 or 3), as a
 * five-column RecyclerView grid loaded in pages of 50. If the extra is missing, onCreate finishes
 * at once. Otherwise it requests page 1 through FileListManager behind a loading dialog, and
 * loadNextPage asks for later pages unless isLoadingMore is already set. Results go to a callback
 * object built with this activity. Handler and listener objects call the package-visible methods
 * here to scale the focused item, show the empty state, move focus and refresh. The menu key
 * toggles a one-item refresh menu, and back closes that menu before leaving.
 */
package com.cn21.ecloud.tv.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.business.FileListManager;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的图片、音乐、视频的更多页面
 */

public class GeneralMoreActivity extends BaseActivity {

    /**
     * Created on the first showLoadingDialog call and reused for later loads.
     */
    private LoadingDialog progressDialog;

    RecyclerView mRecyclerView;
    NewestAdapter fileAdapter;

    /**
     * Page sent with the next request. loadFirstPage resets it to 1, and loadNextPage sends
     * whatever value it holds.
     */
    int pageNumber = 1;
    private int pageSize = 50;
    private int listType;

    List<File> files = new ArrayList<>();

    FileListManager fileLoader;

    private MoreMenu optionsMenu = null;

    /**
     * isInitialLoad is true for a first-page request and false for a next-page one. isLoadingMore
     * makes loadNextPage ignore calls while it is true, so whoever handles the result must clear
     * it before another page can be requested.
     */
    boolean isInitialLoad = false;
    boolean isLoadingMore = false;

    /**
     * Message code that scheduleFocusFirstChild sends to mHandler.
     */
    private final int focusMessage = 10;

    private EmptyOrErrLayout emptyStateView;

    /**
     * Its messages are removed in onDestroy so a pending focus message is not handled after the
     * activity is gone.
     */
    private Handler mHandler = new GeneralMoreHandler(this);

    /**
     * The last item passed to scaleUpItem. restoreFocus gives focus back to it.
     */
    private View focusedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_list_activity);
        readListType();
        // readListType has already called finish() for a missing extra. Returning here skips view
        // setup and loading, which would otherwise run anyway because finish() does not return
        // early.
        if (listType == -1) {
            return;
        }
        initViews();
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
    }

    /**
     * 从Intent中读取到 listType 参数
     */
    private void readListType() {
        // -1 marks a missing extra. Values other than 1 to 3 pass this check but leave the title
        // text as it is in the layout.
        listType = getIntent().getIntExtra("listType", -1);
        if (listType == -1) {
            finish();
        }
        // Created even when finish() was just called, because finish() does not end this method.
        fileLoader = new FileListManager(this, loadListener);
    }

    private void initViews() {
        View errAndEmptyStateView = findViewById(R.id.layout_err_or_empty);
        emptyStateView = new EmptyOrErrLayout(errAndEmptyStateView);
        emptyStateView.hide();
        emptyStateView.setOnRefreshListener(new GeneralMoreClickListener(this));

        TextView textView = (TextView) findViewById(R.id.txt_title);
        if (listType == 1) {
            textView.setText("喜欢的图片");
        } else if (listType == 2) {
            textView.setText("喜欢的音乐");
        } else if (listType == 3) {
            textView.setText("喜欢的视频");
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.newest_recycler_view);
        // FOCUS_AFTER_DESCENDANTS lets the grid items take focus first. The RecyclerView itself
        // takes focus only when no child can.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        setupRecyclerView();
    }

    /**
     * 生成 NewestAdapter {@link NewestAdapter}
     *
     * @return NewestAdapter
     */
    final NewestAdapter createAdapter() {
        NewestAdapter newestAdapter = new NewestAdapter(this);
        newestAdapter.setItemClickListener(itemClickListener);
        return newestAdapter;
    }

    /**
     * 初始化View后对 RecyclerView 做一些设置。
     * 设置 LayoutManager , 每个 Item 的装饰器，scroll 监听器，等信息。
     */
    private void setupRecyclerView() {
        // The 5 columns here must match the spanSize constant in GridSpacingDecoration. Changing
        // one without the other puts the left spacing on the wrong items.
        com.open.androidtvwidget.recycle.TvGridLayoutManager mTvRecyclerViewLayoutManager = new com.open.androidtvwidget.recycle.TvGridLayoutManager(this, 5);
        mTvRecyclerViewLayoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        mTvRecyclerViewLayoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        mTvRecyclerViewLayoutManager.setOnChildSelectedListener(new GeneralMoreChildClickListener(this));
        mTvRecyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mTvRecyclerViewLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.newest_grid_space)));
        // Tells the RecyclerView that adapter changes do not change its own size, so item updates
        // do not force it to lay itself out again.
        mRecyclerView.setHasFixedSize(true);
        mTvRecyclerViewLayoutManager.setSpanSizeLookup(new GeneralMoreSpanSizeLookup(this, mTvRecyclerViewLayoutManager));
        mRecyclerView.addOnScrollListener(new GeneralMoreScrollListener(this, mTvRecyclerViewLayoutManager));//加载后面的页码

        fileAdapter = createAdapter();
        fileAdapter.setSelectable(true);
        mRecyclerView.setAdapter(fileAdapter);
    }

    /**
     * 放大获得焦点的 item
     *
     * @param view item的View
     */
    final void scaleUpItem(View view) {
        // bringToFront makes the enlarged item draw over its neighbours instead of under them.
        view.bringToFront();

        // Grows the item by 15% over 200 ms. For example, a 200 px tile becomes 230 px wide.
        view.animate().scaleX(1.15f).scaleY(1.15f)
                .setDuration(200)
                .start();

        View nameTextView = view.findViewById(R.id.newest_name);
        if (nameTextView != null)
            nameTextView.setSelected(true);

        // A new focus listener is set on each scale-up and replaces any earlier one on that view.
        view.setOnFocusChangeListener(new GeneralMoreFocusListener(this));

        focusedView = view;
    }

    /**
     * 文件列表加载回调
     */
    private FileListManager.FileListCallback loadListener = new GeneralMoreLoadCallback(this);


    /**
     * 第一页内容初始化等工作
     */
    final void loadFirstPage() {
        // Unlike loadNextPage, this ignores isLoadingMore, hides the adapter footer and shows the
        // loading dialog.
        isInitialLoad = true;
        pageNumber = 1;
        fileLoader.loadFiles(listType, pageNumber, pageSize);

        fileAdapter.setFooterVisible(false);

        showLoadingDialog("正在加载");
    }

    /**
     * 加载下一页
     */
    final void loadNextPage() {
        // Only one next-page request runs at a time. A call made while the flag is set is dropped.
        if (!isLoadingMore) {
            isLoadingMore = true;
            isInitialLoad = false;

            fileLoader.loadFiles(listType, pageNumber, pageSize);
        }
    }

    private NewestAdapter.OnItemClickListener itemClickListener = new GeneralMoreItemListener(this);

    /**
     * One dialog instance is reused. Its message and cancel listener are set again on every call.
     */
    private void showLoadingDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(new GeneralMoreCancelListener(this));
        progressDialog.show();
    }

    final void dismissLoadingDialog() {
        // Dismisses without an isShowing check and keeps the reference so showLoadingDialog can
        // reuse it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 根据是否有内容展示空状态和列表
     *
     * @param empty 无内容
     */
    final void showEmptyState(boolean empty) {
        // The empty case uses the refresh-error view, which carries the refresh listener set in
        // initViews.
        if (empty) {
            mRecyclerView.setVisibility(View.GONE);
            emptyStateView.showRefreshError();
        } else {
            emptyStateView.hide();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取指定类型的文件列表
     *
     * @param mediaType 类型
     * @return files
     */
    final List<File> filterFilesByType(int mediaType) {
        // Builds a new list and skips null entries. For example, entries with types 1, null, 3, 1
        // and mediaType 1 give the two type-1 entries in their original order.
        List<File> filterFiles = new ArrayList<>();
        for (File file : files) {
            if (file == null) continue;
            if (file.type == mediaType) {
                filterFiles.add(file);
            }
        }
        return filterFiles;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key always toggles the options menu and consumes the event.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            if (!isOptionsMenuShowing()) {
                showOptionsMenu();
            } else {
                dismissOptionsMenu();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (isOptionsMenuShowing()) {
            dismissOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }

    final void scheduleFocusFirstChild() {
        // The 100 ms delay lets the RecyclerView attach its children before focusFirstChild reads
        // child 0.
        mHandler.sendEmptyMessageDelayed(focusMessage, 100);
    }

    final void focusFirstChild() {
        // Does nothing when no child is attached. Child 0 is the first attached view, which is not
        // adapter position 0 once the list has scrolled.
        if (mRecyclerView.getChildCount() > 0) {
            View view = mRecyclerView.getChildAt(0);
            view.requestFocus();
        }
    }

    /**
     * 显示带刷新项的菜单
     */
    private void showOptionsMenu() {
        // A menu is built and shown only when none exists. Because dismissOptionsMenu sets it back
        // to null, each later menu press builds a new menu, while a menu that exists but is hidden
        // is left as it is.
        if (optionsMenu == null) {
            View res = getWindow().getDecorView();
            optionsMenu = new MoreMenu(this, res);
            MoreMenu.MenuItem item = new MoreMenu.MenuItem();
            item.label = "刷新";
            item.iconRes = R.drawable.menu_refresh_selector;
            optionsMenu.addItem(item, new GeneralMoreRefreshClickListener(this));
            optionsMenu.show();
            optionsMenu.setOnDismissLister(new GeneralMoreDismissListener(this));
        }
    }

    /**
     * Returns false when no item has been scaled up yet, and true after a focus request was made.
     */
    final boolean restoreFocus() {
        boolean restored = false;
        if (focusedView != null) {
            restored = true;
            focusedView.requestFocus();
        }
        return restored;
    }

    final void dismissOptionsMenu() {
        if (optionsMenu != null) {
            optionsMenu.dismiss();
            optionsMenu = null;
        }
    }

    /**
     * 对RecyclerView的item间距进行设置
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first column (position % 5 == 0) gets no left gap and every other column does.
            // Every item gets a bottom gap. For example, positions 0 and 5 get left 0, and
            // position 7 gets left = spacing.
            int position = parent.getChildLayoutPosition(view);
            int spanSize = 5;
            if(position % spanSize != 0) {
                outRect.left = spacing;
                outRect.bottom = spacing;
            } else {
                outRect.left = 0;
                outRect.bottom = spacing;
            }
        }
    }

    private boolean isOptionsMenuShowing() {
        return optionsMenu != null && optionsMenu.isShowing();
    }
}
