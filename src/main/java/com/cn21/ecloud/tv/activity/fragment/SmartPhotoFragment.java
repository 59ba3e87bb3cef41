/*
 * Loads a photo library one day at a time and shows each day as a group in a vertical, focusable
 * RecyclerView. loadData requests the time structure for the whole range up to now. refreshPhotos
 * then takes the next date after requestParam.beginDate from PhotoTimeCache2 and narrows
 * requestParam to that whole day. It loads that day through photoLoader, and PhotoLoadCallback
 * either appends a day group or skips ahead past empty days. Scrolling down to the last item
 * queues another refreshPhotos through mHandler, and the loading flag keeps it to one request in
 * flight. Status goes out over EventBus: "show", "empty" or "hide" on "photo_error_tag", and 3 or
 * 4 on the music status tag.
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

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.bean.AlbumFileDateBean;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.adapter.AlbumDateAdapter;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.PersonFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoLoader;
import com.cn21.ecloud.tv.loader.PhotoTimeCache2;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

public class SmartPhotoFragment extends BaseFragment {
	
	private final String TAG = "SmartPhotoFragment";
	
	RecyclerView mRecyclerView;
	
	AlbumDateAdapter photoAdapter;
	FileRequestParam requestParam;

	/**
	 * Set in onCreateView and used for the adapter, toasts and the go-to-top footer; it is null
	 * before onCreateView runs.
	 */
	BaseActivity activity;
	
	/**
	 * Used both as requestParam.interval and in the time-structure request; updateDateRange
	 * assumes each page covers one calendar day.
	 */
	private final String interval = "day";//默认以天的形式展示
	
	private final GotoTopFooter gotoTopFooter = new GotoTopFooter();
	
	/**
	 * True while a page request is outstanding; refreshPhotos ignores calls while it is set, and
	 * each callback path clears it.
	 */
	private boolean loading = false;
	private final int defaultPageSize =10;
	
	boolean forceRefresh = true;
	
	private PhotoLoader photoLoader;

	private LoadingDialog loadingDialog;
	
	View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses a local cast because the activity field is only assigned later, in onCreateView.
		BaseActivity activity = (BaseActivity) getActivity();
		photoLoader = new PersonFileLoaderAgent(activity.getSerialExecutor(), activity.getTaskController());
		EventBus.getDefault().register(this);
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (BaseActivity) getActivity();
		View view = inflater.inflate(R.layout.yt_new_photo_fragment, null);
		// The arguments must hold a FileRequestParam under this key, or the next line throws a
		// NullPointerException.
		requestParam = (FileRequestParam) getArguments().getSerializable("YtFileRequestParam");
		requestParam.pageNum = 1;
		requestParam.pageSize = 10l;
		requestParam.interval = interval;
		if (PlayerState.isDisplayModeTwo()){
			// A null familyId requests the personal space, while other modes scope the request to
			// the current family.
			requestParam.familyId = null;
		} else{
			requestParam.familyId = FamilyManager.getInstance().getCurrentFamilyId();
		}
		// Must come before loadData, because setupLayoutManager creates photoAdapter and loadData
		// calls setHasMore on it.
		initRecyclerView(view);
		loadData();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		rootView = null;
		// Drops any queued page-load message, so refreshPhotos cannot run after the views are
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}
	
	private final static int MSG_CONCH_LOAD_PAGE = 10;
	
	/**
	 * Created on the thread that constructs the fragment, so it uses that thread's Looper.
	 * Messages from sendLoadMessage are empty, so msg.arg1 and the itemCount passed on are always
	 * 0 on this path.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case MSG_CONCH_LOAD_PAGE:
				//通知下一页
				refreshPhotos(msg.arg1);
				break;
			default:
				break;
			}
		};
	};


	private void initRecyclerView(View view){
		mRecyclerView = (RecyclerView) view.findViewById(R.id.yt_list_recycleview);
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setupLayoutManager();
		mRecyclerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds a left gap and a bottom gap of the same size to every item; top and right stay zero.
	 */
	private class SpacingItemDecoration extends RecyclerView.ItemDecoration{

		private int offset = 0;

		public SpacingItemDecoration(int offset){
			this.offset = offset;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = offset;
			outRect.bottom = offset;
		}
	}

	private void setupAdapter() {
		photoAdapter = createAdapter();
		mRecyclerView.setAdapter(photoAdapter);
		// Starts with no "more" indicator until the first day group arrives.
		photoAdapter.setHasMore(false);
		photoAdapter.notifyDataSetChanged();
	}

	private void setupLayoutManager(){
		final TvGridLayoutManager gridLayoutManager = new TvGridLayoutManager(activity, 1);
		gridLayoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
		gridLayoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
		gridLayoutManager.setOnChildSelectedListener(new SmartPhotoItemSelectedListener(this));
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator)));
		mRecyclerView.setHasFixedSize(true);

		// The last adapter position gets the full span count. With a span count of 1, every item
		// already fills the row, so this matters only if the count changes.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if(mRecyclerView.getAdapter() != null){
					if(position  == mRecyclerView.getAdapter().getItemCount() - 1){
						return gridLayoutManager.getSpanCount();
					}
					return 1;
				}
				return 1;
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Only downward scrolls that expose the final adapter position trigger a load, and
				// upward scrolls never do.
				if(dy > 0) {
					int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
					boolean isLastDate = lastPosition == photoAdapter.getItemCount()-1;
					if(isLastDate)
						sendLoadMessage();
				}
			}
		});

		setupAdapter();

	}

	private void sendLoadMessage(){
		// Scroll events can queue several messages within the 100 ms delay; refreshPhotos drops
		// those that arrive while loading is true.
		mHandler.sendEmptyMessageDelayed(MSG_CONCH_LOAD_PAGE, 100);
	}

	private AlbumDateAdapter createAdapter(){
		AlbumDateAdapter adapter = new AlbumDateAdapter(activity);
		adapter.setItemClickListener(clickCallback);
		return adapter;
	}

	private AlbumDateAdapter.AlbumClickCallback clickCallback = new SmartPhotoClickCallback(this);
	
	final void setRootView(View rootView) {
		this.rootView = rootView;
	}
	
	/**
	 * 加载下一个日期的照片
	 * @param itemCount 大于0时没有更多数据会添加回到顶部的尾部视图
	 */
	final void refreshPhotos(int itemCount) {
		// If the cache has no date after beginDate, loading is released at once and no request is
		// made.
		if(!this.loading) {
			this.loading = true;
			boolean hasNext = updateDateRange(PhotoTimeCache2.getInstance().getNextDate(requestParam.beginDate));
			if(hasNext) {
				// Event 3 goes out only when a load starts and event 4 whenever one finishes or
				// fails, so the two stay paired on that tag.
				EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
				loadPhotoPage(requestParam, false);
			} else {
				if(photoAdapter!=null){
					photoAdapter.setHasMore(false);
					// The go-to-top footer is added only when the caller passes a positive count.
					if(itemCount>0){
						gotoTopFooter.addGotoTopFooter(activity, mRecyclerView, photoAdapter, true);
					}
				}
				this.loading = false;
			}
		}
	}
	
	/**
	 * Handles one page request. showLoading controls the dialog and, on success, one immediate
	 * follow-up page load.
	 */
	class PhotoLoadCallback implements CallBack {
		
		public PhotoLoadCallback(boolean showLoading) {
			this.showLoading = showLoading;
			if(this.showLoading){
				forceRefresh = true;
			}
		}
		
		boolean showLoading = false;
		
		@Override
		public void onPreExecute() {
			if(showLoading) {
				showLoading("正在加载");
			}
		}

		@Override
		public void onPostExecute(Object result) {
			PhotoFileList photoFileList = (PhotoFileList)result;
			handleResult(photoFileList);
		}

		@Override
		public void onError(Exception exception) {
			hideLoading();
			loading = false;
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			if(!isHidden()){
				AppUtil.showToast(activity, "网络开小差了，请稍后再试");
			}
			// When rows are on screen, the failed page is undone visually. For example, with a
			// height of 1000 and padding of 40 at top and bottom, the visible height is 920. If
			// the last child has view type 0 and its bottom is 950, the list scrolls up by one
			// load-more item height.
			if(mRecyclerView.getChildCount() > 0) {
				View childView = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
	            boolean isGroupItem = mRecyclerView.getLayoutManager().getItemViewType(childView) == 0;
	            final int visibilityHeight = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
	            if(isGroupItem && visibilityHeight <= childView.getBottom()) {
	                int height = getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
	                mRecyclerView.scrollBy(0, -height);
	            }
	        } else {
				photoAdapter.setHasMore(false);
	            showErrorTag();
	        }
			// Falls back to focusing the list when no root view has been set.
			if(!requestRootFocus()){
				focusRecyclerView();
			}
	        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
	    }

		public void handleResult(PhotoFileList photoFileList){
			// Cleared before handlePhotoList, which sets it again if it chains a request for the
			// next date.
			loading = false;
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			hideTag();
			handlePhotoList(photoFileList);
			hideLoading();
			// Only a showLoading request that returned photos schedules one more page. That flag
			// is then cleared, so this callback never schedules a second one.
			if(photoFileList != null && photoFileList.photoFileList != null && photoFileList.photoFileList.photoFile != null && photoFileList.photoFileList.photoFile.size() > 0 && showLoading){
				showLoading = false;
				sendLoadMessage();
			}
			EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		}
	}

	/**
	 * 更新起始日期范围
	 * @param dateStr
	 */
	final boolean updateDateRange(String dateStr) {
		boolean hasNext = false;
		if(!TextUtils.isEmpty(dateStr)) {
			// dateStr must start with a ten-character day in the form yyyy-MM-dd, or substring
			// throws. "yyyy-MM-dd HH:mm:ss" becomes the window "yyyy-MM-dd 00:00:00" to
			// "yyyy-MM-dd 23:59:59".
			String dayStr = dateStr.substring(0, 10);
			requestParam.beginDate = dayStr + " 00:00:00";
            requestParam.endDate = dayStr + " 23:59:59";
            hasNext = true;
		}
		return hasNext;
	}
	
	private void handlePhotoList(PhotoFileList photoFiles) {
		if(getActivity() == null || getActivity().isFinishing()) return;
		PhotoTimeCache2 photoTimeCache = PhotoTimeCache2.getInstance();
		if(photoAdapter == null){
			setupAdapter();
		}
		// A non-empty day becomes one adapter group labelled with the day part of beginDate.
		if(photoFiles != null && photoFiles.photoFileList != null && photoFiles.photoFileList.photoFile != null && photoFiles.photoFileList.photoFile.size()>0) {
			hideTag();
			AlbumFileDateBean date = new AlbumFileDateBean();
			date.fileList = photoFiles.photoFileList.photoFile;
			date.count = photoFiles.photoFileList.count;
			date.picOpTime = requestParam.beginDate.substring(0, 10);
			photoAdapter.addItem(date);
			photoAdapter.setHasMore(true);
		} else {
			if(requestParam != null){
		        // An empty day is skipped: the next cached date is loaded right away, so several
		        // empty days in a row are each requested in turn.
		        String nextDate = photoTimeCache.getNextDate(requestParam.beginDate);
		        boolean hasNext = updateDateRange(nextDate);
		        if(hasNext) {
		            hideTag();//有有效时间且可以加载下一页
		            // Re-takes the lock that handleResult just released, so a scroll cannot start
		            // a parallel load.
		            loading = true;
		            loadPhotoPage(requestParam, false);
		            return;
		        } else {
		            photoAdapter.setHasMore(false);
		        }
		    }else{
				photoAdapter.setHasMore(false);
			}
		}
		
		// Reached only when no chained request was started; the empty tag shows once the adapter
		// holds no data.
		if(photoAdapter.getDataCount()<=0){
			showEmptyTag();
		}
	}

	final void focusRecyclerView(){
		if(mRecyclerView.getChildCount() > 0){
			mRecyclerView.requestFocus();
		}
	}

	/**
	 * 加载当前个人联盟家庭网盘的图片文件
	 * @param showLoading
	 */
	final void loadPhotoPage(FileRequestParam requestParam, boolean showLoading) {
		// A new callback per request carries that request's showLoading flag.
		photoLoader.loadPhotoList(requestParam, new PhotoLoadCallback(showLoading));
	}

	/**
	 * 显示加载失败提示
	 */
	final void showErrorTag() {
		// Other listeners on "photo_error_tag" show the matching message; the list is only made
		// invisible, so its items and scroll position stay.
		mRecyclerView.setVisibility(View.INVISIBLE);
		EventBus.getDefault().post("show", "photo_error_tag");
	}
	
	final void showEmptyTag() {
		mRecyclerView.setVisibility(View.INVISIBLE);
		EventBus.getDefault().post("empty", "photo_error_tag");
	}
	
	final void hideTag() {
		mRecyclerView.setVisibility(View.VISIBLE);
		EventBus.getDefault().post("hide", "photo_error_tag");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void loadTimeStructure() {
		String nowStr = DateUtil.nowDateTime();
		// The reply goes to SmartPhotoTimeCallback with this fragment, using the current
		// requestParam class and family.
		photoLoader.loadTimeStructure(requestParam.bigClassId, requestParam.classId, "1800-01-01 00:00:00", nowStr, interval, requestParam.familyId, new SmartPhotoTimeCallback(this));
	}
	
	final void showLoading(String message) {
		Activity activity = getActivity();
		if(activity != null && !activity.isFinishing()) {
			try {
				// Created lazily and reused until hideLoading. Show failures, such as a window
				// that is going away, are only printed.
				if(loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.setMessage(message);
				loadingDialog.show();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	final void hideLoading() {
		if(loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Cleared so the next showLoading builds a fresh dialog for the current activity.
			loadingDialog = null;
		}
	}

	public boolean requestRootFocus(){
		// Returns true once focus has been requested on the root view, whether or not it took it;
		// that tells onError to skip focusing the list.
		if(rootView != null){
			rootView.requestFocus();
			return true;
		}
		return false;
	}

	public void loadData(){
		// Hides the "more" indicator until the time structure and the first day have loaded.
		photoAdapter.setHasMore(false);
		loadTimeStructure();

		EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
	}
}
