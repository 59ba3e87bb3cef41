/*
 * Shows person-tag covers in a four-column grid, loaded page by page through a PersonCoverLoader.
 * onCreate builds the query from the arguments or defaults to page 1 of 20 with the human tag, and
 * onCreateView builds the grid and requests page 1. Scrolling into the last row calls
 * onReachBottom, which advances the shared PageRequestParam and sends a copy of it with a
 * CoverLoadCallBack. The callback replaces or appends the covers and saves the returned item id
 * into the shared query for the next page. Empty and error states are posted on EventBus to the
 * "YtPersonTabActivity" tag, and the handler only moves focus to the first cell.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.CoverBean;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.CoverAdapter;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.PageRequestParam;
import com.cn21.ecloud.tv.loader.PersonCoverLoader;
import com.cn21.ecloud.tv.loader.TagCoverLoader;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class YtPersonCoverFragment extends BaseFragment {

	BaseActivity activity;
	/**
	 * Last selected cell, set by markFocusedView and used to restore focus after a load fails.
	 */
	private View focusedView;
	/**
	 * Shared paging state: pageNum and lastItemId are advanced here, and each request receives a
	 * copy.
	 */
	PageRequestParam queryParam;
	RecyclerView mRecyclerView;
	CoverAdapter coverAdapter;
	private TagCoverLoader coverLoader;
	private final String TAG = "YtPersonCoverFragment";

	public YtPersonCoverFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity parentActivity = (BaseActivity) getActivity();
		// getActivity() must already be a BaseActivity in onCreate, because the loader is built
		// from its executor and task context.
		coverLoader = new PersonCoverLoader(parentActivity.getSerialExecutor(), parentActivity.getTaskContext());
		EventBus.getDefault().register(this);
		queryParam = (PageRequestParam) getArguments().getSerializable("Param");
		// Default query: first page of 20 covers for the human tag, with no item id.
		if (queryParam == null) {
			queryParam = new PageRequestParam();
			queryParam.pageNum = 1;
			queryParam.bigClassId = ClientConfig.humanTag;
			queryParam.lastItemId = null;
			queryParam.pageSize = 20;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (BaseActivity) getActivity();
		View contentView = inflater.inflate(R.layout.yt_cover_fragment, null);
		initView(contentView);
		// refreshData needs coverAdapter, so initView must run first.
		refreshData();

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes any pending focus message before the view goes away.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	private void initView(View contentView) {
		mRecyclerView = (RecyclerView) contentView.findViewById(R.id.yt_cover_layout);
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setupRecyclerView();
		mRecyclerView.setVisibility(View.VISIBLE);
	}

	private void setupRecyclerView() {
		final int spanCount = 4;
		TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, spanCount);
		layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
		layoutManager.setOnChildSelectedListener(new TvGridLayoutManager.OnChildSelectedListener() {

			@Override
			public void onChildSelected(TvGridLayoutManager parent, View view, int position, long id) {
				// Selection only brings the cell to the front and remembers it; no scale animation
				// is applied.
				markFocusedView(view);
			}
		});
		layoutManager.setOrientation(TvGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new BottomSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_album_marginTopBottom)));
		mRecyclerView.setHasFixedSize(true);
		// Every item takes one span, so each row holds 4 covers.
		layoutManager.setSpanSizeLookup(new TvGridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				return 1;
			}
		});
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				int lastItemPosition = ((TvGridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
				int spanCountPerPage = ((TvGridLayoutManager) rv.getLayoutManager()).getSpanCount();
				int totalCount = coverAdapter.getItemCount();
				// While more pages exist, with 4 spans and 20 items, a last visible position above
				// 16 (the last row) loads the next page.
				if (coverAdapter.hasMore() && lastItemPosition > totalCount - spanCountPerPage) {
					onReachBottom();
				}
			}
		});
		// This adapter starts empty and is replaced when the first page succeeds.
		coverAdapter = createAdapter();
		mRecyclerView.setAdapter(coverAdapter);
	}

	private class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

		private int spacing;

		public BottomSpaceItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {

			// Only a bottom gap is added, spacing the rows.
			outRect.bottom = spacing;
		}
	}

	private CoverAdapter createAdapter() {
		CoverAdapter adapter = new CoverAdapter(activity, CoverAdapter.TYPE_ALBUM);
		adapter.setCoverItemClickListener(itemClickListener);
		return adapter;
	}

	final void markFocusedView(View view) {
		view.bringToFront();
		focusedView = view;
	}

	@Override
	public boolean isTitleVisible() {
		return false;
	}

	final void onReachBottom() {
		EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		// isLoading allows a single next-page request at a time; both callback paths reset it.
		if (!isLoading) {
			isLoading = true;
			loadNextPage();
		}
	}

	//加载记录控制
	private boolean isLoading = false;
	private void requestPage(PageRequestParam queryParam, CallBack<TagCoverList> callback) {
		coverLoader.loadTagCovers(queryParam, callback);
	}

	public void refreshData() {
		// hasMore is turned off so the scroll listener does not page while the refresh is pending.
		coverAdapter.setHasMore(false);
		EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		queryParam.pageNum = 1;
		// Clearing lastItemId makes the first-page request start without an item id.
		queryParam.lastItemId = null;
		PageRequestParam param = queryParam.copy();
		CoverLoadCallBack callBack = new CoverLoadCallBack(param, true);
		requestPage(param, callBack);
	}

	private LoadingDialog progressDialog;
	/**
	 * Shows the dialog only while the activity is alive, reusing one instance until dismissLoading
	 * nulls it; exceptions are only printed.
	 */
	private void showLoading(String message) {
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			try {
				if (progressDialog == null)
					progressDialog = new LoadingDialog(activity);
				progressDialog.setMessage(message);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void dismissLoading() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	/**
	 * Holds one request's copied parameters; isFirstPage chooses between replacing and appending.
	 */
	class CoverLoadCallBack implements CallBack<TagCoverList> {

		boolean isFirstPage = false;
		PageRequestParam queryParam;

		public CoverLoadCallBack(PageRequestParam queryParam, boolean isFirstPage) {
			this.queryParam = queryParam;
			this.isFirstPage = isFirstPage;
		}

		@Override
		public void onError(Exception exception) {
			dismissLoading();
			isLoading = false;
			// Rolls back only if no newer page was requested since. For example, if page 2 fails
			// while pageNum is 2, pageNum becomes 1 and the next reach-bottom retries page 2.
			if (!isFirstPage && YtPersonCoverFragment.this.queryParam.pageNum == queryParam.pageNum) {
				YtPersonCoverFragment.this.queryParam.pageNum = queryParam.pageNum - 1;
			}
			if (mRecyclerView.getChildCount() > 0) {
				// When covers are already shown, they stay on screen and a toast reports the
				// failure.
				mRecyclerView.scrollToPosition(coverAdapter.getItemCount() - 2);
				AppUtil.showToast(activity, "网络开小差了，请稍后再试");
			} else {
				coverAdapter.setHasMore(false);
				mRecyclerView.setVisibility(View.GONE);
				// With nothing shown, reason 10 from a SmartPhotoException selects the not-applied
				// message; any other failure shows the generic error layout.
				if (exception != null && exception instanceof SmartPhotoException && ((SmartPhotoException) exception).getReason() == 10) {
					EventBus.getDefault().post("show_smart_album_not_apply_error", "YtPersonTabActivity");
				} else {
					EventBus.getDefault().post("show_error_layout", "YtPersonTabActivity");
				}
			}
			if (!requestFocusIfPossible()) {
				focusFirstChild();
			}
			EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		}

		public void handleResult(TagCoverList result) {
			dismissLoading();
			isLoading = false;
			if (result == null || result.getList() == null || result.getList().isEmpty()) {
				coverAdapter.setHasMore(false);
			} else {
				// Computes the ceiling of albumCount / pageSize. For example, 45 covers with
				// pageSize 20 give rest 5, so 45 / 20 + 1 = 3 pages, and page 1 or 2 still has
				// more.
				int restCount = (int) (result.getAlbumCount() % queryParam.pageSize);
				int pages = (int) (result.getAlbumCount() / queryParam.pageSize + (restCount > 0 ? 1 : 0));
				boolean hasMore = pages > queryParam.pageNum;
				List<CoverBean> dataList = result.getList();
				// The id is written to the shared query, so the copy made in loadNextPage carries
				// it. Empty results leave it unchanged.
				YtPersonCoverFragment.this.queryParam.lastItemId = result.getItemId();

				if (isFirstPage) {
					isFirstPage = false;
					covers.clear();					
					covers.addAll(dataList);					

					// A new adapter replaces the placeholder and drops earlier pages.
					coverAdapter = createAdapter();
					coverAdapter.addData(covers);
					coverAdapter.setHasMore(hasMore);
					mRecyclerView.setAdapter(coverAdapter);

					// The delayed focus message lets the new adapter lay out before child 0 is
					// focused.
					scheduleScrollTick();

				} else {
					// Later pages are appended to both covers and the adapter.
					covers.addAll(dataList);
					coverAdapter.addData(dataList);
					coverAdapter.setHasMore(hasMore);
				}

			}
			// Runs after both branches; onError instead posts its own error events.
			updateEmptyState();
			EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		}

		@Override
		public void onPreExecute() {
			// Only the first page shows the loading dialog.
			if (isFirstPage) {
				showLoading("正在加载");
			}
		}

		@Override
		public void onPostExecute(TagCoverList result) {
			handleResult(result);
		}

	}

	final private int scrollMessageId = 10;
	/**
	 * The weak reference keeps delayed focus messages from holding the fragment alive.
	 */
	private Handler mHandler = new PersonCoverHandler(this);

	static class PersonCoverHandler extends Handler {
		WeakReference<YtPersonCoverFragment> ref;

		PersonCoverHandler(YtPersonCoverFragment fragment) {
			ref = new WeakReference<YtPersonCoverFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			YtPersonCoverFragment fragment = ref.get();
			if (fragment == null) {
				super.handleMessage(msg);
				return;
			}
			if (msg.what == fragment.scrollMessageId) {
				fragment.focusFirstChild();
			}
		}
	};

	private void loadNextPage() {
		// The copy is taken after the increment and includes the lastItemId stored by the previous
		// result.
		queryParam.pageNum++;
		PageRequestParam param = queryParam.copy();
		CoverLoadCallBack callBack = new CoverLoadCallBack(param, false);
		requestPage(param, callBack);
	}

	private void scheduleScrollTick() {
		mHandler.sendEmptyMessageDelayed(scrollMessageId, 100);
	}

	final void focusFirstChild() {
		if (mRecyclerView.getChildCount() > 0) {
			View view = mRecyclerView.getChildAt(0);
			view.requestFocus();
		}
	}

	final GotoTopFooter focusHelper = new GotoTopFooter();

	public boolean requestFocusIfPossible() {
		if (focusedView != null) {
			focusedView.requestFocus();
			return true;
		}
		return false;
	}

	private final List<CoverBean> covers = new ArrayList<CoverBean>();

	private void updateEmptyState() {
		// An empty list hides the grid and posts "show_empty_tip"; otherwise it posts
		// "hide_error_layout".
		if (covers != null && covers.size() > 0) {
			mRecyclerView.setVisibility(View.VISIBLE);
			EventBus.getDefault().post("hide_error_layout", "YtPersonTabActivity");
		} else {
			mRecyclerView.setVisibility(View.GONE);
			EventBus.getDefault().post("show_empty_tip", "YtPersonTabActivity");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Re-posts the state each time the fragment becomes visible again.
			updateEmptyState();
		}
	}
	
	/**
	 * Built at field initialisation with this fragment as its target.
	 */
	private CoverAdapter.CoverClickListener itemClickListener = new PersonTagClickListener(this);

}
