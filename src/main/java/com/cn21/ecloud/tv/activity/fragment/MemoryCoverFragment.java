/*
 * Shows the current family's memory albums in a four-column vertical grid. onCreate reads a
 * PageRequestParam from the arguments. onCreateView builds the grid and calls reloadFirstPage,
 * which resets paging and loads through PhotoAlbumManager behind a loading dialog. ensureLoaded
 * requests one further page, guarded by the requested flag. Several package-private final helpers
 * let companion classes built with this fragment drive it: the handler, data callback, scroll
 * listener, span lookup and click listeners. updateEmptyState switches between the grid and an
 * empty tip posted under the MemoryTabActivity tag.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.AlbumAdapter;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.PageRequestParam;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MemoryCoverFragment extends BaseFragment {
    private final String TAG = "MemoryCoverFragment";

    /**
     * Assigned in onCreateView and then used by the layout manager, the adapter and the loader.
     */
    BaseActivity activity;
    private PageRequestParam params;
    private View focusedView;
    private LoadingDialog loadingDialog;

    /**
     * Final, so the companion classes and updateEmptyState always see the same list instance.
     */
    final List<MemoryAlbum> albums = new ArrayList<>();
    final GotoTopFooter albumSorter = new GotoTopFooter();

    private PhotoAlbumManager loader;
    AlbumAdapter adapter;
    RecyclerView mRecyclerView;
    /**
     * Once set, ensureLoaded never loads again; reloadFirstPage does not reset it.
     */
    boolean requested = false;

    private final int initialPageSize = 10;

    /**
     * Its pending messages are cleared in onDestroyView.
     */
    private Handler mHandler = new MemoryCoverHandler(this);

    /**
     * Built once with the fragment and attached to every adapter that createAdapter makes.
     */
    private AlbumAdapter.CoverClickListener coverClickListener = new MemoryAlbumClickListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        // The fragment must be created with arguments. Without a "Param" entry it falls back to
        // page 1, no last item and a page size of 2000.
        params = (PageRequestParam) arguments.getSerializable("Param");
        if (params == null) {
            params = new PageRequestParam();
            params.pageNum = 1;
            params.lastItemId = null;
            params.pageSize = 2000;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must be set before initViews, because setupRecyclerView passes it to the layout manager
        // and the adapter.
        activity = (BaseActivity) getActivity();
        View v = inflater.inflate(R.layout.yt_cover_fragment, null);
        initViews(v);
        // Runs after initViews because reloadFirstPage uses the adapter that setupRecyclerView
        // creates.
        reloadFirstPage();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the delayed focus message so it cannot reach a destroyed view; the event bus
        // registration made in onCreate is undone here.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View v) {
        mRecyclerView = v.findViewById(R.id.yt_cover_layout);
        // Children get focus first, and the grid itself takes focus only when no child accepts it.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupRecyclerView();

        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        TvGridLayoutManager gridlayoutManager = new TvGridLayoutManager(activity, 4);
        gridlayoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        gridlayoutManager.setOnChildSelectedListener(new MemoryCoverItemClickListener(this));
        gridlayoutManager.setOrientation(TvGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridlayoutManager);
        // Every item gets the same bottom gap, taken from a dimension resource.
        mRecyclerView.addItemDecoration(new BottomOffsetDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_album_marginTopBottom)));

        // Tells RecyclerView that adapter changes do not change its own size, so those changes
        // skip a full relayout.
        mRecyclerView.setHasFixedSize(true);

        // The lookup also gets the layout manager, so it can size spans per position against the
        // four-column grid.
        gridlayoutManager.setSpanSizeLookup(new MemoryCoverSpanSizeLookup(this, gridlayoutManager));
        mRecyclerView.addOnScrollListener(new MemoryCoverScrollListener(this, gridlayoutManager));
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    final AlbumAdapter createAdapter() {
        AlbumAdapter albumAdapter = new AlbumAdapter(activity);
        albumAdapter.setCoverItemClickListener(coverClickListener);
        return albumAdapter;
    }

    final void setFocusedView(View view) {
        // The focused cover is drawn above its neighbours, and it is kept so requestCoverFocus can
        // restore focus later.
        view.bringToFront();
        this.focusedView = view;
    }

    final void ensureLoaded() {
        // The music status event is posted on every call, even when no page is loaded.
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        if (!requested) {
            requested = true;
            loadNextPage();
        }
    }

    public boolean isCacheable() {
        return false;
    }

    public void reloadFirstPage() {
        // The footer is hidden before the first page arrives.
        adapter.setFooterVisible(false);
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");

        params.pageNum = 1;
        params.lastItemId = null;
        // showProgress is true, so the first page shows the loading dialog.
        loadAlbums(params.copy(), true);
    }

    private void showLoading(String msg) {
        Activity activity = getActivity();
        // No dialog is shown while the fragment is detached or its activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            // The dialog is reused across calls until hideLoading clears it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }

            loadingDialog.setMessage(msg);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so the next showLoading builds a fresh dialog.
            loadingDialog = null;
        }
    }

    private void loadNextPage() {
        // From page 1 the next request carries pageNum 2. pageNum reaches only the callback's
        // param; the loader call itself gets the page size, the family id, 1 and null.
        params.pageNum++;
        loadAlbums(params.copy(), false);
    }

    final void scheduleFocusFirst() {
        // MemoryCoverHandler receives message what=10 after 100 ms, which gives the grid time to
        // lay out its children.
        mHandler.sendEmptyMessageDelayed(10, 100);
    }

    final void focusFirstChild() {
        // Does nothing while the grid has no children.
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.getChildAt(0).requestFocus();
        }
    }

    /**
     * Returns false when no cover has been focused yet, so the caller can choose another focus
     * target.
     */
    public boolean requestCoverFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
            return true;
        }
        return false;
    }

    final void updateEmptyState() {
        // An empty list hides the grid and asks the tab activity to show its empty tip; otherwise
        // the error layout is hidden.
        if (albums != null && albums.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("hide_error_layout", "MemoryTabActivity");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post("show_empty_tip", "MemoryTabActivity");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The grid or the empty tip is re-evaluated each time the fragment is shown again.
        if (!hidden) {
            updateEmptyState();
        }
    }

    private void loadAlbums(PageRequestParam param, boolean showProgress) {
        if (loader == null) {
            loader = new PhotoAlbumManager(activity);
        }

        if (showProgress) {
            showLoading("正在加载");
        }

        // The callback carries the page param and the progress flag, so it knows which request it
        // is answering and whether to hide the dialog.
        loader.loadAlbums(
                new MemoryCoverDataCallback(this, param, showProgress),
                param.pageSize,
                FamilyManager.getInstance().getCurrentFamilyId(),
                1,
                null);
    }

    final List<MemoryAlbum> sortAlbums(List<MemoryAlbum> fileList) {
        // Sorts the given list in place with a comparator built from this fragment and returns the
        // same list.
        Collections.sort(fileList, new MemoryAlbumTimeComparator(this));
        return fileList;
    }


    /**
     * Adds the same gap below every grid item.
     */
    private class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
        private int bottomOffset;

        /**
         * Insets every item by a fixed offset at its bottom.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom is set, so the other sides keep the zero values RecyclerView gives
            // outRect before this call.
            outRect.bottom = bottomOffset;
        }

        public BottomOffsetDecoration(int bottomOffset) {
            this.bottomOffset = bottomOffset;
        }
    }
}
