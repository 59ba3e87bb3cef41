/*
 * Shows a city's photos in a five-column grid, loads them page by page through a
 * CityFileLoaderAgent, and cycles a preview image in the first cell. onCreate builds the query
 * from the arguments, or defaults to today's full date range with page 1 of 30. onCreateView
 * builds the grid, requests page 1 and starts the slideshow timer. Each request sends a copy of
 * the shared FileRequestParam together with a PhotoLoadCallBack, which replaces or appends the
 * photos, sets hasMore and clears isLoading. Scrolling into the last row calls onReachBottom,
 * which advances the shared page number. EventBus posts report music status and whether the grid
 * is empty.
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
import com.cn21.base.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.PhotoGridAdapter;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.CityFileLoaderAgent;
import com.cn21.ecloud.tv.loader.FileLoader;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class YtCityPhotoMoreFragment extends BaseFragment {
	BaseActivity activity;
	/**
	 * Shared paging state: loadNextPage increments pageNum and onError can roll it back, while
	 * each request works on its own copy.
	 */
	FileRequestParam queryParam;
	private FileLoader photoLoader;
	RecyclerView mRecyclerView;
	PhotoGridAdapter photoAdapter;
	private final int focusAnimDuration = 150;
	private String bigClassId;
	/**
	 * Item id taken from the latest result and attached only to next-page requests, never to the
	 * first-page refresh.
	 */
	private String lastItemId;
	private final int slideIntervalMs = 3000;
	private final String TAG = "YtCityPhotoMoreFragment";

	public YtCityPhotoMoreFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity parentActivity = (BaseActivity) getActivity();
		EventBus.getDefault().register(this);
		// A serialized "Param" argument wins; cityName is only used to build the default query
		// when it is absent.
		queryParam = (FileRequestParam) getArguments().getSerializable("Param");
		bigClassId = getArguments().getString("bigClassId");
		cityName = getArguments().getString("CityName");
		// Default query covers the whole current day, from today + " 00:00:00" to today + "
		// 23:59:59", as page 1 of 30 items.
		if (queryParam == null) {
			queryParam = new FileRequestParam();
			String today = DateUtil.todayDateString();
			queryParam.beginDate = today + " 00:00:00";
			queryParam.endDate = today + " 23:59:59";
			queryParam.cityName = cityName;
			queryParam.pageNum = 1;
			queryParam.pageSize = 30;
		}

		// getActivity() must already be a BaseActivity here, because the loader is built from its
		// executor and task context.
		photoLoader = new CityFileLoaderAgent(parentActivity.getSerialExecutor(),
				parentActivity.getTaskContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (BaseActivity) getActivity();
		View contentView = inflater.inflate(R.layout.yt_photo_fragment_more, null);
		initView(contentView);
		// refreshData uses photoAdapter, so initView must run first.
		refreshData();
		// Starts the slideshow loop; slideshowTick posts the next tick itself.
		mHandler.sendEmptyMessageDelayed(slideMessageId, slideIntervalMs);

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending slideshow and focus messages so they cannot run against a destroyed view.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	private void initView(View contentView) {
		mRecyclerView = (RecyclerView) contentView.findViewById(R.id.yt_list_recycleview);
		// Lets grid cells take focus before the RecyclerView itself does.
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setupRecyclerView();
		mRecyclerView.setVisibility(View.VISIBLE);
	}

	private void setupRecyclerView() {
		final int spanCount = 5;
		TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, spanCount);
		layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
		layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
		layoutManager.setOnChildSelectedListener(new TvGridLayoutManager.OnChildSelectedListener() {

			@Override
			public void onChildSelected(TvGridLayoutManager parent, View view, int position, long id) {
				// A selected cell is scaled up and remembered as focusedView.
				applyFocusAnimation(view);
			}
		});
		layoutManager.setOrientation(TvGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new SeparatorItemDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator)));
		mRecyclerView.setHasFixedSize(true);
		// Every item takes one span, so each row holds exactly spanCount (5) cells.
		layoutManager.setSpanSizeLookup(new TvGridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				return 1;
			}
		});
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				TvGridLayoutManager layoutManager = (TvGridLayoutManager) rv.getLayoutManager();
				int lastItemPosition = layoutManager.findLastVisibleItemPosition();
				int spanCountPerPage = layoutManager.getSpanCount();
				int totalCount = photoAdapter.getItemCount();
				// While more pages exist, with 5 spans and 30 items, a last visible position above
				// 25 (the last row) loads the next page.
				if (photoAdapter.hasMore() && lastItemPosition > totalCount - spanCountPerPage) {
					onReachBottom();
				}
			}
		});
		// This adapter starts empty; the first successful page replaces it.
		photoAdapter = createAdapter();
		mRecyclerView.setAdapter(photoAdapter);
	}

	private class SeparatorItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public SeparatorItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
			// Only left and bottom gaps are added, so cells are spaced horizontally and between
			// rows.
			outRect.left = spacing;
			outRect.bottom = spacing;
		}
	}

	private PhotoGridAdapter createAdapter() {
		PhotoGridAdapter adapter = new PhotoGridAdapter(activity);
		adapter.setItemClickListener(itemClickListener);
		return adapter;
	}

	private View focusedView;

	/**
	 * bringToFront lets the 1.15x scaled cell draw over its neighbours. Each selection replaces
	 * the cell's focus listener, which scales it back to 1.0 on focus loss. The view is kept for
	 * requestFocusIfPossible.
	 */
	final void applyFocusAnimation(View view) {
		view.bringToFront();
		view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(focusAnimDuration).start();
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(focusAnimDuration).start();
				}
			}
		});

		focusedView = view;
	}

	@Override
	public boolean isTitleVisible() {
		return false;
	}

	final void onReachBottom() {
		// Music status 3 is posted on every call, even when a load is already running.
		EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		// isLoading keeps only one next-page request in flight; each callback path clears it.
		if (!isLoading) {
			isLoading = true;
			loadNextPage();
		}
	}

	//加载记录控制
	private boolean isLoading = false;
	private void requestPage(FileRequestParam queryParam, CallBack<PicFileList> callback) {
		photoLoader.loadPicFiles(queryParam, callback);
	}

	public void refreshData() {
		// Turning hasMore off stops the scroll listener from paging while the refresh is pending.
		photoAdapter.setHasMore(false);
		EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		queryParam.pageNum = 1;
		// The copy keeps later pageNum changes from altering the request that is already sent.
		FileRequestParam param = queryParam.copy();
		PhotoLoadCallBack callBack = new PhotoLoadCallBack(param, true);
		requestPage(param, callBack);
	}

	private LoadingDialog progressDialog;
	/**
	 * A dialog is shown only while the activity is alive and not finishing. One dialog is reused
	 * until dismissLoading nulls it, and failures while showing it are only printed.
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
	 * Carries the copied parameters of one request; isFirstPage decides whether results replace
	 * the grid or are appended to it.
	 */
	class PhotoLoadCallBack implements CallBack<PicFileList> {

		boolean isFirstPage = false;
		FileRequestParam queryParam;

		public PhotoLoadCallBack(FileRequestParam queryParam, boolean isFirstPage) {
			this.queryParam = queryParam;
			this.isFirstPage = isFirstPage;
		}

		@Override
		public void onError(Exception exception) {
			dismissLoading();
			isLoading = false;
			// Rolls back only if no newer page was requested meanwhile. For example, if page 3
			// fails while pageNum is still 3, pageNum returns to 2 and the next reach-bottom asks
			// for page 3 again.
			if (!isFirstPage && YtCityPhotoMoreFragment.this.queryParam.pageNum == queryParam.pageNum) {
				YtCityPhotoMoreFragment.this.queryParam.pageNum = queryParam.pageNum - 1;
			}
			if (mRecyclerView.getChildCount() > 0) {
				// Keeps the shown items and scrolls near the end, e.g. 10 adapter items scroll
				// to position 8.
				mRecyclerView.scrollToPosition(photoAdapter.getItemCount() - 2);
			} else {
				// With no cells on screen, paging stops.
				photoAdapter.setHasMore(false);
			}
			
			// Restores focus to the last selected cell, or to the first visible one if none was
			// selected.
			if (!requestFocusIfPossible()) {
				focusFirstChild();
			}
			updateEmptyState();
			EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		}

		public void handleResult(final PicFileList result) {
			// Computes the ceiling of count / pageSize. For example, count 65 with pageSize 30
			// gives 65 % 30 = 5 > 0, so 65 / 30 + 1 = 3 pages, and page 2 still has more. A null
			// result gives 0 pages.
			long totalPage = result == null ? 0 : (result.getCount() % queryParam.pageSize > 0 ? result.getCount() / queryParam.pageSize + 1 : result.getCount() / queryParam.pageSize);
			boolean hasMore = totalPage > queryParam.pageNum;
			dismissLoading();
			isLoading = false;
			if (result != null) {
				// lastItemId is updated even when the returned list is empty.
				lastItemId = result.getItemId();
			}
			if(result == null || result.getList()==null || result.getList().isEmpty()){
				photoAdapter.setHasMore(false);
			}else{
				List<PicFile> list = PicFile.translateToValidList(result.getList());
				if(isFirstPage){
					isFirstPage = false;
					// The first page puts an extra copy of the first raw item at index 0, ahead of
					// the converted list. That cell at position 0 is what updateFocusedPreview
					// rebinds.
					photos.clear();
					PicFile picFile = new PicFile();
					picFile.update(result.getList().get(0));
					photos.add(picFile);
					photos.addAll(list);			
					
					// A fresh adapter discards the placeholder and any earlier pages.
					photoAdapter = createAdapter();
					photoAdapter.addData(photos);
					photoAdapter.setHasMore(hasMore);
					
					mRecyclerView.setAdapter(photoAdapter);
					// The 100 ms delay gives the new adapter a chance to lay out children before
					// focusFirstChild reads child 0.
					scheduleScrollTick();
				}else{
					// Later pages go both into photos, which drives the slideshow, and into the
					// adapter.
					photos.addAll(list);
					photoAdapter.addData(list);
					photoAdapter.setHasMore(hasMore);
				}
				
			}
			updateEmptyState();
			EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		}

		@Override
		public void onPreExecute() {
			// The loading dialog appears only for the first page; next-page loads run without it.
			if (isFirstPage) {
				showLoading("正在加载");
			}
		}

		@Override
		public void onPostExecute(PicFileList result) {
			handleResult(result);
		}

	}

	final private int scrollMessageId = 10;
	/**
	 * The handler holds the fragment weakly, so delayed messages do not keep it alive.
	 */
	private Handler mHandler = new CityPhotoHandler(this);

	static class CityPhotoHandler extends Handler {
		WeakReference<YtCityPhotoMoreFragment> ref;

		CityPhotoHandler(YtCityPhotoMoreFragment fragment) {
			ref = new WeakReference<YtCityPhotoMoreFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			YtCityPhotoMoreFragment fragment = ref.get();
			if (fragment == null) {
				super.handleMessage(msg);
				return;
			}
			// Message 11 advances the slideshow and message 10 focuses the first cell; other ids
			// are ignored.
			if (msg.what == fragment.slideMessageId) {
				fragment.slideshowTick();
			} else if (msg.what == fragment.scrollMessageId) {
				fragment.focusFirstChild();
			}
		}
	};

	private void loadNextPage() {
		// pageNum is advanced before copying so the request carries the new number, and lastItemId
		// is set only on the copy.
		queryParam.pageNum++;
		FileRequestParam param = queryParam.copy();
		param.lastItemId = lastItemId;

		PhotoLoadCallBack callBack = new PhotoLoadCallBack(param, false);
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


	public boolean requestFocusIfPossible() {
		if (focusedView != null) {
			focusedView.requestFocus();
			return true;
		}
		return false;
	}

	final GotoTopFooter focusHelper = new GotoTopFooter();

	private void updateEmptyState() {
		// Posts "hide" or "show" under "more_city_photo_error_tag" and hides the grid when there
		// are no photos.
		if (photos != null && photos.size() > 0) {
			mRecyclerView.setVisibility(View.VISIBLE);
			EventBus.getDefault().post("hide", "more_city_photo_error_tag");
		} else {
			mRecyclerView.setVisibility(View.GONE);
			EventBus.getDefault().post("show", "more_city_photo_error_tag");
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Re-posts the empty state on becoming visible so the error view matches this fragment.
		if (!hidden) {
			updateEmptyState();
		}
	}


	final List<PicFile> photos = new ArrayList<PicFile>();
	private int slideIndex = 0;
	private final int slideMessageId = 11;
	
	private void updateFocusedPreview(PicFile photo) {
		// Rebinds only when adapter position 0 is the first visible item, so child 0 is the
		// preview cell.
		if (mRecyclerView != null && mRecyclerView.getChildCount() > 0 && mRecyclerView.getLayoutManager() != null && ((TvGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
			final View focuseView = mRecyclerView.getChildAt(0);
			if (focuseView != null) {
				RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(focuseView);
				if (holder != null && photoAdapter != null) {
					photoAdapter.bindPhoto(holder, photo);
				}
			}
		}
	}
	final void slideshowTick() {
		// Hidden fragments skip the update but still schedule the next tick.
		if (isVisible()) {
			Logger.d(TAG, "datas.size: " + photos.size());
			if (photos.size() > 0) {
				// Index 1 is skipped at the start. With 5 photos the ticks show indexes 2, 3, 4,
				// 0, 2, and so on. With 1 photo: 0 becomes 1, then (1 + 1) % 1 = 0.
				if (slideIndex == 0) {
					slideIndex++;
				}
				slideIndex = (slideIndex + 1) % photos.size();
				PicFile photo = photos.get(slideIndex);
				if (photo != null) {
					updateFocusedPreview(photo);
				}
			}
		}
		mHandler.sendEmptyMessageDelayed(slideMessageId, 3 * 1000);
	}
	String cityName;
	/**
	 * Created at field initialisation with this fragment as its target.
	 */
	private PhotoGridAdapter.PhotoClickCallback itemClickListener = new CityPhotoItemClickListener(this);

	final void trackPreviewClick() {
		// The event name comes from queryParam.bigClassId, not the bigClassId field, and from the
		// display mode; any other tag falls through to the my-album event.
		if (ClientConfig.humanTag.equals(queryParam.bigClassId)) {
			if (PlayerState.isDisplayModeTwo()) {
				Analytics.trackCustomEvent(activity, "ecloud_people_photo_preview", null, null);
			} else {
				Analytics.trackCustomEvent(activity, "family_people_photo_preview", null, null);
			}
		} else if (ClientConfig.locationTag.equals(queryParam.bigClassId)) {
			if (PlayerState.isDisplayModeTwo()) {
				Analytics.trackCustomEvent(activity, "ecloud_location_photo_preview", null, null);
			} else {
				Analytics.trackCustomEvent(activity, "family_location_photo_preview", null, null);
			}
		} else if (ClientConfig.thingsTag.equals(queryParam.bigClassId)) {
			if (PlayerState.isDisplayModeTwo()) {
				Analytics.trackCustomEvent(activity, "ecloud_things_photo_preview", null, null);
			} else {
				Analytics.trackCustomEvent(activity, "family_things_photo_preview", null, null);
			}
		} else { //默认是其他
			Analytics.trackCustomEvent(activity, "ecloud_my_album_photo_preview", null, null);
		}
	}
}
