/*
 * Shows a single-column, vertically scrolling list of video files for TV remote navigation. The
 * file list is read from the application's internal parameter store under the key passed in the
 * fragment arguments, its first entry is marked selected, and the adapter is bound to it. Layout,
 * scroll, span and item listeners are helper classes that receive this fragment and call back into
 * its package-level methods, such as applyFocusScale and requestFirstChildFocus. The fragment is
 * registered with EventBus from onCreate until onDestroy, and each time it is shown again it posts
 * message 10 to its handler after a delay.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.adapter.NewestAdapter2;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PoPVideoListFragment extends BaseFragment {
    private static final String TAG = PoPVideoListFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    List<File> videoList = new ArrayList<>();
    NewestAdapter2 adapter;
    private LoadingDialog loadingDialog;

    private final int itemWidth = 150;
    private final int itemSpacing = 10;
    /**
     * Delay in milliseconds before message 10 is posted to the handler when the fragment becomes
     * visible again.
     */
    private final int hideDelayMs = 600;

    /**
     * Adds `space` pixels below every item and leaves the other sides at zero, so items are spaced
     * only vertically.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space){
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = space;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while registered, showThread receives int events
        // tagged "eventbus_video_list_tag" on the main thread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pop_video_list_fragment, container, false);
        // Created once per view; onStop dismisses it and sets the field to null.
        loadingDialog = new LoadingDialog(getActivity());
        setupRecyclerView(rootView);

        // Must run after setupRecyclerView, because it fills the adapter that setupList creates.
        loadVideoList();

        return rootView;
    }

    private Handler mHandler = new PoPVideoListHandler(this);

    private void setupRecyclerView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.video_recycler_view);
        // Child items get the first chance at focus; the RecyclerView itself takes focus only if
        // no child wants it.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupList();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupList() {
        // A span count of 1 with vertical orientation gives one item per row.
        TvGridLayoutManager mTvGridLayoutManager = new TvGridLayoutManager(getActivity(), 1);
        mTvGridLayoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        mTvGridLayoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        mTvGridLayoutManager.setOnChildSelectedListener(new PoPVideoItemClickListener(this));
        mTvGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mTvGridLayoutManager);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.video_player_pop_list_grid_space)));
        // Lets the RecyclerView skip re-measuring itself when adapter content changes.
        mRecyclerView.setHasFixedSize(true);
        mTvGridLayoutManager.setSpanSizeLookup(new PoPVideoSpanSizeLookup(this, mTvGridLayoutManager));

        mRecyclerView.addOnScrollListener(new PoPVideoScrollListener(this, mTvGridLayoutManager));

        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void loadVideoList() {
        // The arguments must carry "videoListKey", and the stored list must hold at least one
        // file, because entry 0 becomes the selected file.
        String videoListKey = getArguments().getString("videoListKey");
        videoList = (List<File>) ApplicationEx.app.receiveInternalActivityParam(videoListKey);
        adapter.setSelectedFile(videoList.get(0));
        adapter.setFiles(videoList);
        adapter.setLoading(false);
        // Setting the adapter again makes the RecyclerView drop its current item views and lay out
        // from the new data.
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Only the hidden-to-shown change posts the message; hiding posts nothing.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(10), hideDelayMs);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Field initializers run at construction, before onCreateView, so createAdapter always
     * receives this listener.
     */
    private NewestAdapter2.OnNewestItemListener itemClickListener = new PoPVideoItemListener(this);

    private NewestAdapter2 createAdapter() {
        NewestAdapter2 adapter = new NewestAdapter2(getActivity());
        adapter.setItemClickListener(itemClickListener);
        return adapter;
    }

    /**
     * bringToFront makes the enlarged item draw over its neighbours; the 3% scale-up runs over 150
     * ms, and the name view, if present, is set selected.
     */
    final void applyFocusScale(View view) {
        view.bringToFront();
        view.animate().scaleX(1.03f).scaleY(1.03f).setDuration(150L).start();
        View nameView = view.findViewById(R.id.newest_name);
        if (null != nameView) {
            nameView.setSelected(true);
        }
        view.setOnFocusChangeListener(new PoPVideoFocusChangeListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissDialog();
    }

    /**
     * The null check lets onStop run more than once; after the first call the field is already
     * null.
     */
    private void dismissDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Child 0 is the first view currently attached, which after scrolling may not be adapter
     * position 0; an empty list leaves focus unchanged.
     */
    final void requestFirstChildFocus() {
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.getChildAt(0).requestFocus();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventbus_video_list_tag")
    public void showThread(int action) {

    }
}
