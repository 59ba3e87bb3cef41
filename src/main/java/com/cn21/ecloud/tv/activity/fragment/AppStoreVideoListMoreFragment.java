/*
 * Shows a paged, four-column grid of app store videos for the AppStoreVideoList passed in the
 * arguments under "AppStoreVideoList". onActivityCreated builds the grid and calls reloadVideos,
 * which requests page 1 through VideoListLoader and shows a loading dialog. requestMore asks for
 * the next page without the dialog, and isLoading keeps a second request from starting while one
 * is under way. The loader reports to videoLoadListener. The focus, span, scroll and click helpers
 * are each built with this fragment, which is why several fields and final methods are
 * package-level.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.cache.GotoTopFooter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class AppStoreVideoListMoreFragment extends BaseFragment {

	/**
	 * Assigned in both onCreateView and onActivityCreated, so it is set before setupRecyclerView
	 * and createAdapter use it.
	 */
	BaseActivity activity;

	RecyclerView mRecyclerView;

	com.cn21.ecloud.tv.adapter.AppStoreAdapter adapter;

	private View shadowView;

	private View focusedView;

	private final int itemWidth = 150;

	private final String TAG = "AppStoreVideoListMoreFragment";

	/**
	 * updateEmptyView reads only the size of this list to choose between the grid and the empty
	 * state.
	 */
	final List<AppStoreVideo> videoItems = new ArrayList<>();

	final GotoTopFooter loadState = new GotoTopFooter();

	/**
	 * requestMore sets this to true before it loads the next page and skips the load while it is
	 * true; this class never sets it back to false.
	 */
	boolean isLoading = false;

	private final int pageSize = 10;
	/**
	 * Page numbers start at 1. reloadVideos resets this to 1, and loadNextPage increments it
	 * before it requests, so the first call to requestMore after a reload asks for page 2.
	 */
	int pageIndex = 1;

	/**
	 * Set to true by reloadVideos and to false by loadNextPage, so the loading dialog appears only
	 * for a full reload.
	 */
	boolean needShowLoading = false;

	/**
	 * Nothing in this class assigns it, so loadVideos always passes null as its first argument.
	 */
	private Long categoryId = null;
	private AppStoreVideoList videoList;

	com.cn21.ecloud.tv.business.VideoListLoader videoBusiness;
	private LoadingDialog loadingDialog;

	/**
	 * Message 10 is the delayed focus request from postFocusRequest. onDestroyView clears its
	 * queue.
	 */
	private Handler mHandler = new AppStoreVideoListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unregistered in onDestroyView, not onDestroy.
		EventBus.getDefault().register(this);

		// getArguments() must not be null, and the list inside must hold at least one entry,
		// because every load reads its first element.
		videoList = (AppStoreVideoList) getArguments().getSerializable("AppStoreVideoList");

		pageIndex = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (BaseActivity) getActivity();

		View view = inflater.inflate(R.layout.app_store_video_more_fragment, null);
		initViews(view);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Drops pending focus messages so none of them reaches the RecyclerView after its views
		// are destroyed.
		mHandler.removeCallbacksAndMessages(null);

		EventBus.getDefault().unregister(this);
	}
	private void initViews(View view) {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list_recycleview);
		// Children get the first chance to take focus; the RecyclerView itself takes it only when
		// no child does.
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		mRecyclerView.setVisibility(View.VISIBLE);

		shadowView = view.findViewById(R.id.video_more_list_shadow);

		updateShadowBackground();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity) getActivity();
		videoBusiness = new com.cn21.ecloud.tv.business.VideoListLoader(activity);
		// 初始化recyclerview
		setupRecyclerView();
		reloadVideos();
	}

	@Override
	public void refresh() {
		// refresh replaces the adapter with a fresh one, clears the old child views, and then
		// reloads from page 1.
		adapter = createAdapter();
		if(mRecyclerView!=null){
			mRecyclerView.removeAllViews();
			mRecyclerView.setAdapter(null);
		}
		mRecyclerView.setAdapter(adapter);
		reloadVideos();
	}

	private void updateShadowBackground() {
		if (shadowView != null) {
			if (PlayerState.isDisplayModeTwo()) {
				shadowView
						.setBackgroundResource(R.drawable.video_list_black_cover_ecloud);
			} else {
				shadowView
						.setBackgroundResource(R.drawable.video_list_black_cover_family);
			}
		}
	}

	private void setupRecyclerView() {
		// The second argument makes a grid of 4 columns, laid out vertically a few lines below.
		final com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager = new com.open.androidtvwidget.recycle.TvGridLayoutManager(activity, 4);
		layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
		layoutManager.setOnChildSelectedListener(new AppStoreVideoItemListener(this));
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_album_marginTopBottom)));
		mRecyclerView.setHasFixedSize(true);

		layoutManager.setSpanSizeLookup(new AppStoreVideoListSpanSizeLookup(this, layoutManager));
		mRecyclerView.addOnScrollListener(new VideoListScrollListener(this, layoutManager));

		adapter = createAdapter();
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * Gives every adapter the same cover click listener. setupRecyclerView and refresh both use
	 * it.
	 */
	final com.cn21.ecloud.tv.adapter.AppStoreAdapter createAdapter() {
		com.cn21.ecloud.tv.adapter.AppStoreAdapter adapter = new com.cn21.ecloud.tv.adapter.AppStoreAdapter(activity);
		adapter.setCoverItemClickListener(coverClickListener);
		return adapter;
	}

	/**
	 * bringToFront makes the focused item draw above its siblings. The view is kept so that
	 * restoreFocus can return focus to it.
	 */
	final void setFocusedView(View view) {
		view.bringToFront();
		focusedView = view;
	}

	final void requestMore() {
		EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		if (!isLoading) {
			isLoading = true;
			loadNextPage();
		}
	}

	public boolean isLoadingEnabled() {
		return false;
	}

	/**
	 * The category, content type and terminal type all come from the first entry of
	 * videoList.list, and the page size passed is 30. Precondition: the list is not empty.
	 */
	private void loadVideos(AppStoreVideoList videoList, final Long categoryId) {
		videoBusiness.requestVideoList(
				categoryId, videoList.list.get(0).categoryId, videoList.list.get(0).contentType, videoList.list.get(0).terminalType, pageIndex, 30, videoLoadListener);
		if(needShowLoading){
		showLoading("正在加载");
		}
	}

	/**
	 * 从第一页重新加载视频
	 */
	public void reloadVideos() {
		// Adapter animations are turned off before a full reload.
		adapter.setAnimationEnabled(false);
		EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		pageIndex = 1;
		needShowLoading =true;

		loadVideos(videoList, categoryId);

		updateShadowBackground();
	}

	private void showLoading(String msg) {
		Activity activity = getActivity();
		// A dialog is never shown for a detached or finishing activity. The dialog object is
		// reused between calls, and any exception from showing it is only printed.
		if (activity != null && !activity.isFinishing()) {
			try {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.setMessage(msg);
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when dismiss throws, so the next showLoading builds a new dialog.
			loadingDialog = null;
		}
	}

	private void loadNextPage() {
		pageIndex++;
		needShowLoading=false;
		loadVideos(videoList, categoryId);
	}

	final void postFocusRequest() {
		// Message 10 is handled by AppStoreVideoListHandler after 100 ms, once the layout has had a
		// chance to add its children.
		mHandler.sendEmptyMessageDelayed(10, 100);
	}

	final void focusFirstChild() {
		// Does nothing when the layout has not added children yet. postFocusRequest delays this
		// step for that reason.
		if (mRecyclerView.getChildCount() > 0)
			mRecyclerView.getChildAt(0).requestFocus();
	}

	/**
	 * 恢复之前的焦点, 并返回true, 否则返回false
	 */
	public boolean restoreFocus() {
		if (focusedView != null) {
			focusedView.requestFocus();
			return true;
		}
		return false;
	}

	final void updateEmptyView() {
		// When the list is empty the grid is hidden and "video_show" is posted under that tag;
		// otherwise the grid is shown and "video_hide" is posted.
		if (videoItems == null || videoItems.size() <= 0) {
			mRecyclerView.setVisibility(View.GONE);
			EventBus.getDefault().post("video_show", "STDStub05");
		} else {
			mRecyclerView.setVisibility(View.VISIBLE);
			EventBus.getDefault().post("video_hide", "STDStub05");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Recomputes the empty state each time the fragment becomes visible again.
		if (!hidden) {
			updateEmptyView();
		}
	}

	/**
	 * Field initializers run at construction, so both listeners exist before createAdapter or
	 * loadVideos reads them.
	 */
	private com.cn21.ecloud.tv.adapter.AppStoreAdapter.OnCoverItemClickListener coverClickListener = new AppStoreCategoryClickListener(this);

	private com.cn21.ecloud.tv.business.VideoListLoader.VideoListCallback videoLoadListener = new AppStoreVideoListCallback2(this);


	/**
	 * Adds the same bottom gap under every item and leaves the other edges at zero.
	 */
	private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int offset;

		public SpaceItemDecoration(int offset) {
			this.offset = offset;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
								   RecyclerView.State state) {
			outRect.bottom = offset;
		}
	}
}
