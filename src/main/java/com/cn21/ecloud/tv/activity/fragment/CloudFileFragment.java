/*
 * Pages the contents of one folder, described by the "Param" argument, into a five-column TV grid
 * and keeps focus, loading dialog and host-screen status events in step with each request.
 * onCreate registers with EventBus and reads the request parameters. onActivityCreated builds the
 * loader from the host BaseActivity's executor and task controller, sets up the grid, and requests
 * page 1. Further pages go through tryLoadNextPage, which the loading flag guards. Each
 * FileListCallback either replaces the grid (first page) or appends to it, and computes whether a
 * "has more" footer stays. folderParam.pageNum, loading, items and adapter are the state shared
 * between requests and callbacks.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.FileGridAdapter;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.loader.VideoFileLoaderAgent2;
import com.cn21.ecloud.tv.loader.VideoLoader2;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class CloudFileFragment extends BaseFragment {

	RecyclerView mRecyclerView;
	private View shadowView;
	private LoadingDialog progressDialog;

	private final int animDuration = 150;
	private View focusedView;
	ListMediaRequestParam folderParam;
	/**
	 * Mirrors the rows given to the adapter. updateVisibility uses its size to decide between
	 * showing the grid and reporting an empty folder.
	 */
	final List<FolderOrFile> items = new ArrayList<>();
	final GotoTopFooter dataModel = new GotoTopFooter();
	FileGridAdapter adapter;
	BaseActivity activity;
	/**
	 * Set just before a page request and cleared in both onError and handleResult, so overlapping
	 * next-page requests are dropped.
	 */
	private boolean loading = false;
	/**
	 * Remembered so onHiddenChanged can re-send the same empty or error event.
	 */
	private boolean lastLoadError = false;
	private VideoLoader2 fileLoader;
	private int lastPosition = 0;
	private final int focusMessage = 10;
	private final int refreshMessage = 11;
	private boolean allLoaded = false;
	/**
	 * Bound to the main looper. onDestroyView removes its pending messages, so a delayed focus
	 * message cannot run after the view is gone.
	 */
	private Handler mHandler = new CloudFileHandler(this, Looper.getMainLooper());
	OnFolderClickListener folderClickListener;

	public void setFolderClickListener(OnFolderClickListener l) {
		this.folderClickListener = l;
	}

	public interface OnFolderClickListener {
		void onFolderClicked(Folder folder, long fileCount);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.personal_video_fragment_more, null);
		initRecyclerView(rootView);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroyView.
		EventBus.getDefault().register(this);

		Bundle bundle = getArguments();
		// Arguments carrying "Param" are required. Without them this line or later uses of
		// folderParam throw NullPointerException.
		folderParam = (ListMediaRequestParam) bundle.getSerializable("Param");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化RecyclerView控件
	 */
	private void initRecyclerView(View rootView) {

		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycleview);
		// FOCUS_AFTER_DESCENDANTS lets the grid items take focus ahead of the RecyclerView itself.
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		mRecyclerView.setVisibility(View.VISIBLE);

		shadowView = rootView.findViewById(R.id.video_more_list_shadow);
		updateShadowBackground();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity) getActivity();

		// Built here rather than in onCreate because it needs the host activity's serial executor
		// and task controller.
		this.fileLoader = new VideoFileLoaderAgent2(activity.getSerialExecutor(), activity.getTaskController());
		setupRecyclerView();
		reloadFirstPage();
	}

	@Override
	public void refresh() {
		// A fresh adapter replaces the old one and page 1 is requested again, so previously loaded
		// pages are discarded.
		adapter = createAdapter();
		if (mRecyclerView != null) {
			mRecyclerView.removeAllViews();
			mRecyclerView.setAdapter(null);
		}
		mRecyclerView.setAdapter(adapter);
		reloadFirstPage();
	}

	private void updateShadowBackground() {
		if (shadowView != null) {
			if (PlayerState.isDisplayModeTwo()) {
				shadowView.setBackgroundResource(R.drawable.video_list_black_cover_ecloud);
			} else {
				shadowView.setBackgroundResource(R.drawable.video_list_black_cover_family);
			}
		}
	}

	private void setupRecyclerView() {
		// Must match the modulus of 5 in ItemSpacingDecoration, or the first-column edge rule
		// lands on the wrong items.
		final int SPAN_SIZE = 5;
		TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, SPAN_SIZE);
		int top = getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top);
		int bottom = getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom);
		layoutManager.setOffsetTop(top);
		layoutManager.setOffsetBottom(bottom);
		layoutManager.setOnChildSelectedListener(new CloudFileItemClickListener(this));
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new CloudFileFragment.ItemSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.newest_grid_space)));
		mRecyclerView.setHasFixedSize(true);
		layoutManager.setSpanSizeLookup(new CloudFileSpanSizeLookup(this, layoutManager));
		mRecyclerView.addOnScrollListener(new CloudFileScrollListener(this, layoutManager));
		adapter = createAdapter();
		mRecyclerView.setAdapter(adapter);
	}

	private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
		private int spacing;
		public ItemSpacingDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Items at the start of a row get no left gap, so the grid lines up with its left
			// edge. For example, positions 0, 5 and 10 get left 0 while position 3 gets left =
			// spacing. Every item gets bottom spacing.
			if (parent.getChildLayoutPosition(view) % 5 == 0 ) {
				outRect.left = 0;
				outRect.bottom = spacing;
			} else {
				outRect.left = spacing;
				outRect.bottom = spacing;
			}
		}
	}

	private FileGridAdapter createAdapter() {
		// mediaType 1 gives adapter flag 2, and any other media type gives flag 1.
		int flag = folderParam.mediaType == 1 ? 2 : 1;
		FileGridAdapter adapter = new FileGridAdapter(activity, flag, allLoaded);
		adapter.setItemClickListener(itemClickListener);
		return adapter;
	}

	private FileGridAdapter.FileItemListener itemClickListener = new CloudFileItemActionListener(this);

	final void setFocusedItem(final View view) {
		view.bringToFront();
		// bringToFront lets the 1.15x enlarged item draw over its neighbours during and after the
		// 150 ms animation.
		view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(animDuration).start();
		View nameView = view.findViewById(R.id.newest_name);
		if (nameView != null) {
			TextView name = (TextView) nameView;
			// The marquee only scrolls while the view is selected, hence setSelected(true).
			name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			nameView.setSelected(true);
		}
		// The item is remembered so requestFocusOnItem can return focus to it after an error or
		// after the fragment is shown again.
		view.setOnFocusChangeListener(new CloudFileFocusListener(this));
		this.focusedView = view;
	}
	
	@Override
	public boolean onBackPressed() {
		// The back key is never consumed here.
		return false;
	}

	/**
	 * Holds the copied parameters of its own request, so its pageNum stays fixed even if
	 * folderParam moves on.
	 */
	private class FileListCallback implements CallBack<FileList> {
		boolean isFirstPage = false;
		long mStartTime = System.currentTimeMillis();
		ListMediaRequestParam folderParam;

		FileListCallback(ListMediaRequestParam folderParam, boolean firstPage) {
			this.folderParam = folderParam;
			isFirstPage = firstPage;
		}

		@Override
		public void onError(Exception e) {
			dismissLoading();
			UserActionReportHelper.reportLoadResult("listFamilyVideoFile", false, (System.currentTimeMillis() - mStartTime));
			loading = false;
			// The page counter is rolled back only if no newer page was requested meanwhile. If
			// page 3 fails while folderParam.pageNum is still 3, it drops to 2 and the next
			// tryLoadNextPage asks for page 3 again. A first-page failure leaves the counter
			// alone, since reloadFirstPage resets it to 1.
			if (!isFirstPage && CloudFileFragment.this.folderParam.pageNum == folderParam.pageNum) {
				CloudFileFragment.this.folderParam.pageNum--;
			}
			Analytics.showShortToast(activity, "加载失败");
			// With rows on screen, the grid scrolls to the second-to-last adapter position. With
			// nothing shown, the footer is turned off.
			if (mRecyclerView.getChildCount() > 0) {
				mRecyclerView.scrollToPosition(adapter.getItemCount() - 2);
			} else {
				adapter.setHasMore(false);
			}
			if (!requestFocusOnItem()) {
				focusFirstChild();
			}
			// Status 4 is posted on both error and success, pairing with the 3 posted when
			// reloadFirstPage starts.
			EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
			updateVisibility(true);
			reportFolderView(folderParam);
			EventBus.getDefault().post(Integer.valueOf(2), "NasFolderListActivity");

		}

		@Override
		public void onPreExecute() {
			// Only the first page shows the blocking dialog; later pages load behind the visible
			// grid.
			if (isFirstPage) {
				showLoading("正在加载");
			}
			mStartTime = System.currentTimeMillis();
		}

		@Override
		public void onPostExecute(FileList result) {
			handleResult(result);
		}

		public void handleResult(FileList result) {
			boolean hasMore = false;
			// Ceiling division of the total count by page size. With count 23 and pageSize 10:
			// 23/10 = 2, and the remainder 3 > 0 adds 1, giving 3 pages. The footer then stays
			// after page 2 and goes after page 3. pageSize must be non-zero.
			int totalPage =  (int) (long) result.count / folderParam.pageSize + ( (int) (long) result.count % folderParam.pageSize > 0 ? 1 : 0);
			if(totalPage > folderParam.pageNum){
				hasMore = true;
			}else{
				hasMore = false;
			}

			UserActionReportHelper.reportLoadResult("listFamilyVideoFile", true, (System.currentTimeMillis() - mStartTime));
			dismissLoading();
			loading = false;
				// An empty later page only turns off the "has more" footer and leaves the current
				// items; an empty first page also clears them.
				boolean hasData = !result.fileList.isEmpty() || !result.folderList.isEmpty();
				if (!hasData) {
					if (isFirstPage) {
						items.clear();
					}
					adapter.setHasMore(false);
				} else {
					List<FolderOrFile> list = FolderOrFile.translate(result);
					if (isFirstPage) {
						isFirstPage = false;
						items.clear();
						items.addAll(list);
						// The first page gets a new adapter instead of appending, so rows from an
						// earlier load never mix with the new folder listing.
						adapter = createAdapter();
						adapter.addData(items);
						adapter.setHasMore(hasMore);
						mRecyclerView.setAdapter(adapter);
						// Focus is requested later through the handler because the new adapter's
						// children are not laid out yet at this point.
						scheduleFocusFirstChild();
					} else {
						// Later pages extend both items and the adapter, keeping the two lists
						// aligned.
						items.addAll(list);
						adapter.addData(list);
						adapter.setHasMore(hasMore);
					}
				}

			EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
			updateVisibility(false);

			reportFolderView(folderParam);
			EventBus.getDefault().post(Integer.valueOf(2), "NasFolderListActivity");
		}
	}

	final void focusFirstChild() {
		// Does nothing while the grid has no children.
		if (mRecyclerView.getChildCount() > 0) {
			mRecyclerView.getChildAt(0).requestFocus();
		}
	}

	private void scheduleFocusFirstChild() {
		mHandler.sendEmptyMessageDelayed(focusMessage, 100);
	}

	private void loadFiles(ListMediaRequestParam param, CallBack<FileList> callback) {
		fileLoader.loadFiles(param, callback);
	}

	public boolean requestFocusOnItem() {
		if (focusedView != null) {
			focusedView.requestFocus();
			return true;
		}
		return false;
	}

	final void tryLoadNextPage() {
		// loading is set before the request and cleared only by the callback, so repeated
		// scroll-triggered calls send one request at a time.
		if ( ! loading) {
			loading = true;
			loadNextPage();
		}
	}

	public void reloadFirstPage() {
		// The footer is hidden and the start events are posted before the request. pageNum goes
		// back to 1 and the request gets its own copy, so later increments do not alter it.
		adapter.setHasMore(false);
		EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		EventBus.getDefault().post(1,"NasFolderListActivity");
		folderParam.pageNum = 1;
		final ListMediaRequestParam param = folderParam.copy();
		loadFiles(param, new FileListCallback(param, true));
		updateShadowBackground();
	}

	private void showLoading(String message) {
		Activity activity = getActivity();
		// Skipped when the fragment is detached or the host is finishing. Failures while showing
		// are caught and printed. One dialog instance is reused until dismissLoading.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		try {
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(activity);
			}
			progressDialog.setMessage(message);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissLoading() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if dismiss threw, so the next showLoading builds a new dialog.
			progressDialog = null;
		}
	}

	private void loadNextPage() {
		if (allLoaded) {
			return;
		}
		// Incremented before copying, so the request asks for the next page.
		// FileListCallback.onError may undo this.
		folderParam.pageNum++;

		ListMediaRequestParam params = folderParam.copy();
		loadFiles(params, new FileListCallback(params, false));
	}
	
	private void reportFolderView(ListMediaRequestParam folderParam) {
		Map<String, Object> param = null;
		// The family id is attached only outside display mode two; otherwise the report carries a
		// null map. Only mediaType 3 produces a report.
		if(!PlayerState.isDisplayModeTwo()){
			param = new HashMap<>();
			param.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
		}
		if(folderParam != null){
			if(folderParam.mediaType == 3){
				UserActionReportHelper.reportAction("VideoFolderListFile",param);
			}else if(folderParam.mediaType == 1){
				
			}
		}
		
	}

	private void updateVisibility(boolean error) {
		lastLoadError = error;
		// A non-empty list shows the grid and posts "fold_hide". An empty list hides the grid and
		// posts "fold_error" after a failure or "fold_show" otherwise.
		if (items != null && items.size() > 0) {
			mRecyclerView.setVisibility(View.VISIBLE);
			EventBus.getDefault().post("fold_hide", "FOLDERListActivity");
		} else {
			mRecyclerView.setVisibility(View.GONE);
			if (error) {
				EventBus.getDefault().post("fold_error", "FOLDERListActivity");
			} else {
				EventBus.getDefault().post("fold_show", "FOLDERListActivity");
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible again, the last visibility event is re-sent and focus returns to the
		// last focused item.
		if (!hidden) {
			updateVisibility(lastLoadError);
			requestFocusOnItem();
		}
	}
}
