/*
 * Shows a five-column grid of personal photos fetched page by page. onCreate sets up the loader,
 * registers with the event bus, and reads or builds the request parameters; onCreateView builds
 * the grid and asks for page 1. PhotoPageCallBack replaces everything on a reload or appends on a
 * next page. Companion listeners call highlightItem, loadMore and focusFirstChild as the user
 * moves through the grid. After each load or error, the empty state is posted on the event bus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;

public class YtPersonalPhotoMoreFragment extends BaseFragment {

	private com.cn21.ecloud.tv.loader.FileLoader photoLoader;
	BaseActivity activity;
	private RecyclerView mRecyclerView;
    private com.cn21.ecloud.tv.ui.widget.LoadingDialog loadingDialog;

	com.cn21.ecloud.tv.adapter.PhotoGridAdapter adapter;
	/**
	 * Master request parameters; its pageNum tracks the last requested page, and each request
	 * sends a copy.
	 */
	com.cn21.ecloud.tv.loader.FileRequestParam photoParam;

	//焦点动画参数关联
	private final int animDuration = 150;
	
	private final String TAG = "YtPersonalPhotoMoreFragment";

	/**
	 * Every photo shown so far across all pages; updateEmptyState decides visibility from it.
	 */
	final List<PicFileList.PicFile> picFiles = new ArrayList<PicFileList.PicFile>();

	private String classId;

    /**
     * True while a next-page request is in flight so loadMore does not stack requests; cleared on
     * both success and error.
     */
    private boolean loadingMore = false;
    /**
     * Last item scaled up by highlightItem; restoreFocus returns focus to it after a failed page.
     */
    private View focusedView;
    private final int focusMessageId = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity baseActivity = (BaseActivity)getActivity();
        photoLoader = new com.cn21.ecloud.tv.loader.PersonFileLoader(baseActivity.getSerialExecutor(), baseActivity.getTaskManager());
        org.simple.eventbus.EventBus.getDefault().register(this);

        // getArguments must be non-null here. Without a Param, the fallback asks for today's
        // photos from 00:00:00 to 23:59:59 for the given ClassId, 30 per page.
        this.photoParam = (com.cn21.ecloud.tv.loader.FileRequestParam) getArguments().getSerializable("Param");
        classId = getArguments().getString("ClassId");

        if (photoParam == null) {
            photoParam = new com.cn21.ecloud.tv.loader.FileRequestParam();
            String date = com.cn21.ecloud.util2.DateUtil.todayDateString();
            photoParam.beginDate = date + " 00:00:00";
            photoParam.endDate = date + " 23:59:59";
            photoParam.classId = classId;
            photoParam.pageNum = 1;
            photoParam.pageSize = 30L;
        }

    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = (BaseActivity)getActivity();
        View rootView = inflater.inflate(R.layout.yt_photo_fragment_more, null);
        // The grid and its adapter must exist before reloadPhotos, which calls adapter.setHasMore
        // first.
        initRecyclerView(rootView);
		reloadPhotos();
        return rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any delayed message from scheduleFocusFirstChild so it cannot run after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }

    public boolean interceptBack() {
		return false;
	}

	/**
	 * Callback for one page request; query is the copy that was sent, so its pageNum stays fixed
	 * even after photoParam moves on.
	 */
	class PhotoPageCallBack implements CallBack<PicFileList> {
		com.cn21.ecloud.tv.loader.FileRequestParam query;
		boolean isRefresh = false;
		
		public PhotoPageCallBack(com.cn21.ecloud.tv.loader.FileRequestParam param, boolean refresh) {
			query = param;
			isRefresh = refresh;
		}
		
		@Override
		public void onPreExecute() {
			// Only a full reload shows the loading dialog; next-page loads run silently.
			if (isRefresh) {
				showProgress("正在加载");
			}
		}

		@Override
		public void onError(Exception e) {
			hideProgress();
            loadingMore = false;
            // Rolls back a failed next page so the following loadMore asks for it again: if page 3
            // fails while photoParam is still on 3, it returns to 2. A newer request that already
            // moved pageNum is left alone.
            if (!isRefresh && photoParam.pageNum == query.pageNum) {
                photoParam.pageNum = query.pageNum - 1;
            }

			// With rows attached it scrolls to the second-to-last adapter position; with none it
			// turns off the load-more state.
			if (mRecyclerView.getChildCount() > 0){
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 2);
            }else{
                adapter.setHasMore(false);
            }

            // Focus goes back to the last highlighted item, or to the first attached child when
            // none was highlighted.
            if(!restoreFocus()){
                focusFirstChild();
            }

            updateEmptyState();
		}

		@Override
		public void onPostExecute(PicFileList result) {
			handleResult(result);
		}

        public void handleResult(PicFileList result){
            // Ceiling division of the total count by page size decides whether pages remain. Count
            // 65 with pageSize 30 gives 3 pages, so page 2 has more and page 3 does not. Count 60
            // gives 2 pages, so page 2 has none, and a null result means none.
            boolean hasMore = result != null && (result.getCount()%query.pageSize > 0
                    ? result.getCount()/query.pageSize + 1 > query.pageNum
                    : result.getCount()/query.pageSize > query.pageNum);

            hideProgress();
            loadingMore = false;

            // An empty or missing page ends paging but keeps the photos already loaded.
            if (result == null || result.getList() == null || result.getList().isEmpty()) {
                adapter.setHasMore(false);
            } else {
                List<PicFileList.PicFile> files = PicFileList.PicFile.translateToValidList(result.getList());

                // A reload replaces the list and installs a fresh adapter rather than clearing the
                // old one, then posts a delayed focus message instead of focusing at once.
                if(isRefresh){
                    isRefresh = false;
                    picFiles.clear();
                    picFiles.addAll(files);
                    adapter = createAdapter();
                    adapter.addItems(picFiles);
                    adapter.setHasMore(hasMore);
                    mRecyclerView.setAdapter(adapter);
                    scheduleFocusFirstChild();
                }else{
                    // A next page appends only the new files to the adapter, while picFiles keeps
                    // the full set.
                    picFiles.addAll(files);
                    adapter.addItems(files);
                    adapter.setHasMore(hasMore);
                }
            }

            updateEmptyState();
	    }
	}
	
	private void showProgress(String msg){
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		
		// No dialog is shown once the activity is gone or finishing; the dialog is created on
		// first use, and a failure to show is only printed.
		if (!activity.isFinishing()) {
			try {
                if(loadingDialog == null){
                    loadingDialog = new com.cn21.ecloud.tv.ui.widget.LoadingDialog(activity);
                }
                loadingDialog.setMessage(msg);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
	
	private void hideProgress(){    //吞掉异常
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Dropping the reference makes the next showProgress build a new dialog.
			loadingDialog = null;
		}
	}

	public void reloadPhotos(){
        // Paging is off while page 1 loads; handleResult sets it again from the count.
        adapter.setHasMore(false);
        this.photoParam.pageNum = 1;
        com.cn21.ecloud.tv.loader.FileRequestParam param = this.photoParam.copy();
        requestPhotos(param, new PhotoPageCallBack(param, true));
    }

    private void loadNextPage(){
        // Advances the master page before copying, so the request and photoParam agree on the page
        // until an error rolls it back.
        this.photoParam.pageNum += 1;
        com.cn21.ecloud.tv.loader.FileRequestParam param = this.photoParam.copy();
        requestPhotos(param, new PhotoPageCallBack(param, false));
    }
    
	private void requestPhotos(com.cn21.ecloud.tv.loader.FileRequestParam param, CallBack<PicFileList> callBack) {
		photoLoader.loadPicFiles(param, callBack);
	}

    private void initRecyclerView(View root){
        mRecyclerView = (RecyclerView)root.findViewById(R.id.yt_list_recycleview);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupRecyclerView();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView(){
        // Five columns, vertical, with top and bottom offsets from dimensions; selection, span
        // sizes and scroll paging go to companion classes that call back into this fragment.
        com.open.androidtvwidget.recycle.TvGridLayoutManager layout = new com.open.androidtvwidget.recycle.TvGridLayoutManager(activity, 5);
        layout.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layout.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layout.setOnChildSelectedListener(new PersonalPhotoItemClickListener(YtPersonalPhotoMoreFragment.this));
        layout.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.addItemDecoration(new PictureSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_picture_separator)));
        mRecyclerView.setHasFixedSize(true);
        layout.setSpanSizeLookup(new PersonalPhotoSpanSizeLookup(YtPersonalPhotoMoreFragment.this, layout));
        mRecyclerView.addOnScrollListener(new PersonalPhotoScrollListener(YtPersonalPhotoMoreFragment.this, layout));
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private class PictureSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public PictureSpacingDecoration(int spacing){
            this.spacing =spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only left and bottom offsets are set, so first-row items get no top gap and the last
            // column no right gap.
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }

    private com.cn21.ecloud.tv.adapter.PhotoGridAdapter createAdapter(){
        com.cn21.ecloud.tv.adapter.PhotoGridAdapter photoAdapter = new com.cn21.ecloud.tv.adapter.PhotoGridAdapter(activity);
        photoAdapter.setItemClickListener(itemClickListener);
        return photoAdapter;
    }

    /**
     * Field initialisers run at construction, so this callback exists before createAdapter first
     * runs in onCreateView.
     */
    private com.cn21.ecloud.tv.adapter.PhotoGridAdapter.PhotoClickCallback itemClickListener = new PersonalPhotoPicClickListener(YtPersonalPhotoMoreFragment.this);

    /**
     * Raises the view over its neighbours, scales it to 115% over animDuration ms, and installs a
     * focus listener for its focus loss; the view is kept for restoreFocus.
     */
    final void highlightItem(View view){
        view.bringToFront();
        view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(animDuration).start();
        view.setOnFocusChangeListener(new PersonalPhotoFocusListener(YtPersonalPhotoMoreFragment.this));
        focusedView = view;
    }

    final void loadMore(){
        // Ignores calls while a page is loading, so repeated scroll callbacks at the end start
        // only one request.
        if(!loadingMore){
            loadingMore = true;
            loadNextPage();
        }
    }

    //加载完之后聚焦到原来处于焦点的Child.
    public boolean restoreFocus(){
        boolean result = false;
        if(focusedView != null){
            focusedView.requestFocus();
            result = true;
        }
        return result;
    }

    //默认聚焦到第一个选项
    final void focusFirstChild(){
        if(mRecyclerView.getChildCount() > 0){
            View view = mRecyclerView.getChildAt(0);
            view.requestFocus();
        }
    }

    /**
     * Receives the delayed focus message from scheduleFocusFirstChild; onDestroyView clears its
     * queue.
     */
    private Handler mHandler = new PersonalPhotoHandler(YtPersonalPhotoMoreFragment.this);

    private void scheduleFocusFirstChild(){
        // Posts focusMessageId (10) after 100 ms, following a full reload.
        mHandler.sendEmptyMessageDelayed(focusMessageId, 100L);
    }

    //异步情况下更新Empty状态
    private void updateEmptyState(){
        // Visibility follows picFiles, not the adapter. With photos the list shows and "hide" is
        // posted under more_person_photo_error_tag; otherwise the list is gone and "show" is
        // posted.
        if(picFiles != null && picFiles.size() > 0){
            mRecyclerView.setVisibility(View.VISIBLE);
            org.simple.eventbus.EventBus.getDefault().post("hide", "more_person_photo_error_tag");
        }else{
            mRecyclerView.setVisibility(View.GONE);
            org.simple.eventbus.EventBus.getDefault().post("show", "more_person_photo_error_tag");
        }
    }

    //显示后回调
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Re-posts the empty state whenever the fragment becomes visible again, so the error view
        // matches the list.
        if(!hidden){
            updateEmptyState();
        }
    }

}
