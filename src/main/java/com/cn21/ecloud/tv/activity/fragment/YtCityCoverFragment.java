/*
 * Shows a four-column, paged grid of covers in a RecyclerView and loads more pages as the user
 * scrolls to the end. An empty `queryParams.bigClassId` selects album mode: an `AlbumListAdapter`
 * is filled through `BusinessTaskRunner` with `CityCoverTaskCallback`. Otherwise a `CoverAdapter`
 * is filled through `TagCoverLoader` with `CoverLoadCallback`. Both paths share `queryParams` as
 * the master page state, hand each request a copy, and clear `isLoading` when a result arrives. A
 * first page replaces the adapter and later pages append to it, while empty, error and loading
 * states go to the host activity as EventBus posts.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.smartphoto.netapi.bean.CoverBean;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.AlbumListAdapter;
import com.cn21.ecloud.tv.adapter.BaseListAdapter;
import com.cn21.ecloud.tv.adapter.CoverAdapter;
import com.cn21.ecloud.tv.business.BusinessTaskRunner;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.CityCoverLoaderAgent;
import com.cn21.ecloud.tv.loader.PageRequestParam;
import com.cn21.ecloud.tv.loader.TagCoverLoader;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class YtCityCoverFragment extends BaseFragment {
  private final String TAG = "YtCityCoverFragment";
  BaseActivity activity;

  RecyclerView mRecyclerView;
  BaseListAdapter coverAdapter;

  /**
   * Items for the smart-album mode; the span lookup and `handleResult` both index into this list,
   * so it must stay in step with the adapter's items.
   */
  private final List<CoverBean> coverList = new ArrayList<>();
  /**
   * Items for album mode, read by the span lookup and `updateEmptyState`.
   */
  final List<Album> albumList = new ArrayList<>();

  private LoadingDialog loadingDialog;

  private View focusedView;

  /**
   * Master paging state (page number, last item id); every request works on a copy, so callbacks
   * can compare their own page with the current one.
   */
  PageRequestParam queryParams;
  final GotoTopFooter coverModel = new GotoTopFooter();

  private TagCoverLoader coverLoader;

  private BusinessTaskRunner coverBusiness;

  /**
   * Created once and reattached to every adapter that `createAdapter` builds.
   */
  private CoverAdapter.CoverClickListener coverClickListener = new CoverTagClickListener(this);
  private AlbumListAdapter.AlbumClickListener bigCoverClickListener = new AlbumItemClickListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BaseActivity activity = (BaseActivity) getActivity();
    coverLoader = new CityCoverLoaderAgent(activity.getSerialExecutor(), activity.getTaskContext());
    EventBus.getDefault().register(this);
    // Expects arguments to be set; a missing "Param" entry falls back to page 1 with 20 items per
    // page and no last item id.
    queryParams = (PageRequestParam) getArguments().getSerializable("Param");
    if (queryParams == null) {
      queryParams = new PageRequestParam();
      queryParams.pageNum = 1;
      queryParams.lastItemId = null;
      queryParams.pageSize = 20;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    activity = (BaseActivity) getActivity();
    View contentView = inflater.inflate(R.layout.yt_cover_fragment, null);
    initViews(contentView);
    // `refreshCovers` uses `coverAdapter`, so `initViews` must run first to create it.
    refreshCovers();
    return contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops pending focus-restore messages so the handler won't touch views after they are
    // destroyed.
    mHandler.removeCallbacksAndMessages(null);
    EventBus.getDefault().unregister(this);
  }

  private void initViews(View contentView) {
    mRecyclerView = (RecyclerView) contentView.findViewById(R.id.yt_cover_layout);
    mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    setupRecyclerView();
    mRecyclerView.setVisibility(View.VISIBLE);
  }

  private void setupRecyclerView() {
    final com.open.androidtvwidget.recycle.TvGridLayoutManager mGridLayoutManager = new com.open.androidtvwidget.recycle.TvGridLayoutManager(activity, 4);
    mGridLayoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
    mGridLayoutManager.setOnChildSelectedListener(new YtCityCoverItemSelectedListener(this));
    mGridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
    mRecyclerView.setLayoutManager(mGridLayoutManager);
    mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.yt_album_marginTopBottom)));
    // 如果确定每个的item的内容不会改变RecyclerView的宽高的话，那么设置这个可以提高性能。
    mRecyclerView.setHasFixedSize(true);
    // Spans are out of 4. In album mode with 8 albums, positions 0–7 take 1 span each (two rows of
    // four), and position 8, past the list, takes the whole row. In cover mode a person cover also
    // fills a whole row.
    mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        if (coverAdapter instanceof AlbumListAdapter) {
          if(position >= albumList.size()){
            return 4;
          }
          return 1;
        } else if (coverAdapter instanceof CoverAdapter) {
          if(position >= coverList.size()) {
            return 4;
          }
          else if(coverList.get(position).isPerson()){
            return 4;//view type is 1,single view
          }
          return 1;
        } else {
          return 4;
        }
      }
    });

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Fires once the last item is fully visible, e.g. with 21 items at position 20. Requiring
        // more than one item keeps a list holding only its trailing row from paging.
        if (mGridLayoutManager.findLastCompletelyVisibleItemPosition() >= (coverAdapter.getItemCount() - 1)) {
          if (null != coverAdapter && coverAdapter.getItemCount() > 1) {
            onScrollToEnd();
          }
        }
      }
    });

    // This initial adapter is replaced when the first page of results arrives.
    coverAdapter = createAdapter();
    mRecyclerView.setAdapter(coverAdapter);
  }

  private final int restoreFocusMsg = 10;
  boolean isLoading = false;

  /**
   * Mode is chosen by `bigClassId`: empty gives the album adapter, otherwise the person-type cover
   * adapter.
   */
  final BaseListAdapter createAdapter() {
    BaseListAdapter adapter = null;
    if(TextUtils.isEmpty(queryParams.bigClassId)){
      AlbumListAdapter albumAdapter = new AlbumListAdapter(activity);
      albumAdapter.setCoverItemClickListener(bigCoverClickListener);
      adapter = albumAdapter;
    }
    else{
      CoverAdapter coverAdapter = new CoverAdapter(activity, CoverAdapter.TYPE_PERSON);
      coverAdapter.setCoverItemClickListener(coverClickListener);
      adapter = coverAdapter;
    }
    return adapter;
  }

  /**
   * Moves the view to the end of its parent's draw order so it draws above its siblings, and
   * remembers it for `restoreFocus`.
   */
  final void setFocusedView(View view){
    view.bringToFront();
    focusedView = view;
  }

  /**
   * 监听到滚动到底部动作
   */
  final void onScrollToEnd() {
    EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    // `onScrolled` keeps firing while at the end; the flag allows only one page request in flight
    // until a callback clears it.
    if (!isLoading) {
      isLoading = true;
      loadNextPage();
    }
  }

  public boolean isBackInterceptable() {
    return false;
  }

  private void loadCovers(PageRequestParam param, CallBack<TagCoverList> callback){
    coverLoader.loadTagCovers(param, callback);
  }

  /**
   * reload the covers
   */
  public void refreshCovers() {
    coverAdapter.setHasMore(false);
    EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    queryParams.pageNum = 1;
    queryParams.lastItemId = null;
    PageRequestParam queryParams = this.queryParams.copy();
    if(TextUtils.isEmpty(queryParams.bigClassId)){
      fetchPage(queryParams, true);
    }
    else{
      loadCovers(queryParams, new CoverLoadCallback(queryParams, true));
    }
  }

  /**
   * Creates the dialog lazily and skips it when the activity is gone or finishing; exceptions from
   * showing it are only printed.
   */
  private void showLoading(String msg) {
    Activity mActivity = getActivity();
    if (mActivity != null && !mActivity.isFinishing()) {
      try {
        if (loadingDialog == null) {
          loadingDialog = new LoadingDialog(mActivity);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Clears the reference so the next `showLoading` builds a new dialog.
   */
  final void dismissLoading() {
    if (loadingDialog != null) {
      try {
        loadingDialog.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
      loadingDialog = null;
    }
  }

  /**
   * load next page
   */
  private void loadNextPage() {
    // The master page number moves forward before the request. If page 4 fails while the master
    // still reads 4, `onError` sets it back to 3, so the next scroll asks for page 4 again.
    queryParams.pageNum = queryParams.pageNum + 1;
    PageRequestParam queryParams = this.queryParams.copy();
    if(TextUtils.isEmpty(queryParams.bigClassId)) {
      fetchPage(queryParams, false);
    }
    else{
      loadCovers(queryParams, new CoverLoadCallback(queryParams, false));
    }
  }

  private Handler mHandler = new YtCityCoverHandler(this);

  /**
   * The 100 ms delay lets the newly set adapter lay out its children before focus is requested.
   */
  final void postFocusRestore(){
    mHandler.sendEmptyMessageDelayed(restoreFocusMsg, 100L);
  }

  final void requestFirstChildFocus(){
    if (mRecyclerView.getChildCount() > 0) {
      mRecyclerView.getChildAt(0).requestFocus();
    }
  }

  /**
   * Returns false when no item has been focused yet, so callers can fall back to the first child.
   */
  public boolean restoreFocus(){
    boolean result = false;
    if(focusedView != null){
      focusedView.requestFocus();
      result = true;
    }
    return result;
  }

  /**
   * Holds the copy of the parameters it was created for; `firstPage` decides between replacing and
   * appending results.
   */
  class CoverLoadCallback implements CallBack<TagCoverList> {

    boolean firstPage = false;

    PageRequestParam queryParams;

    public CoverLoadCallback(PageRequestParam param, boolean my){
      queryParams = param;
      firstPage = my;
    }

    @Override
    public void onError(Exception e) {
      // Results that arrive after the activity starts finishing are ignored.
      if(activity.isFinishing()) return ;
      dismissLoading();
      isLoading = false;
      // Rolls back only if the master still shows this request's page; a refresh in between will
      // have reset it to 1.
      if (!firstPage && YtCityCoverFragment.this.queryParams.pageNum == queryParams.pageNum) {
        YtCityCoverFragment.this.queryParams.pageNum = queryParams.pageNum - 1;
      }
      // With items already shown, keeps them, scrolls to the second-to-last position and shows a
      // toast. With nothing shown, hides the list and asks the host for an error layout, using a
      // separate tag when the exception reason is 10.
      if (mRecyclerView.getChildCount() > 0) {
        mRecyclerView.scrollToPosition(coverAdapter.getItemCount() - 2);
        AppUtil.showToast(activity, "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
      } else {
        coverAdapter.setHasMore(false);
        mRecyclerView.setVisibility(View.GONE);
        if (e != null && e instanceof SmartPhotoException && ((SmartPhotoException) e).getReason() == 10) {
          EventBus.getDefault().post("show_smart_album_not_apply_error", "YtCityTabActivity");
        } else {
          EventBus.getDefault().post("show_error_layout", "YtCityTabActivity");
        }
      }
      if(!restoreFocus()){
        requestFirstChildFocus();
      }
      // Status 4 is posted on every completion, pairing with the 3 posted when a load starts.
      EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }

    @Override
    public void onPreExecute() {
      if(firstPage) {
        showLoading("\u6b63\u5728\u52a0\u8f7d");
      }
    }

    @Override
    public void onPostExecute(TagCoverList result) {
      handleResult(result);
    }

    public void handleResult(TagCoverList result) {
      if(activity.isFinishing()) return ;
      dismissLoading();
      isLoading = false;
      if (result == null || result.getList() == null || result.getList().size() <= 0) {
        coverAdapter.setHasMore(false);
      } else {
        // Ceiling division of the total count by the page size (which must be non-zero). With 45
        // items and size 20 this gives 2 + 1 = 3 pages, so more pages are needed while `pageNum`
        // is 1 or 2 and not at 3.
        int needNextPageCount = (int) (result.getAlbumCount() / queryParams.pageSize + (result.getAlbumCount() % queryParams.pageSize > 0 ? 1 : 0));
        boolean needNextPage = needNextPageCount > queryParams.pageNum;
        List<CoverBean> covers = result.getList();
        // Stored on the master so the next page request carries the last item id.
        YtCityCoverFragment.this.queryParams.lastItemId = result.getItemId();
        // A first page builds a fresh adapter instead of clearing the old one, then schedules a
        // focus restore once the adapter is set.
        if(firstPage){
          firstPage = false;
          coverList.clear();
          coverList.addAll(covers);
          coverAdapter = createAdapter();
          coverAdapter.appendItems(coverList);
          coverAdapter.setHasMore(needNextPage);
          mRecyclerView.setAdapter(coverAdapter);
          postFocusRestore();
        }
        else{
          coverList.addAll(covers);
          coverAdapter.appendItems(covers);
          coverAdapter.setHasMore(needNextPage);
        }
      }
      updateEmptyState();
      EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }
  }

  /**
   * 请求数据
   */
  private void fetchPage(PageRequestParam queryParams, final boolean needShowLoadingView) {
    if (coverBusiness == null) {
      coverBusiness = new BusinessTaskRunner(activity);
    }
    if (needShowLoadingView) {
      showLoading("\u6b63\u5728\u52a0\u8f7d");
    }
    // Runs the album-mode task with the copy's page number and a fixed 20; `CityCoverTaskCallback`
    // handles the result.
    coverBusiness.runTask(new CityCoverTaskCallback(this, queryParams, needShowLoadingView), queryParams.pageNum, 20L);
  }

  /**
   * Hides the list and asks the host for the empty tip when the current mode's list is empty;
   * otherwise shows the list and hides the host's error layout.
   */
  final void updateEmptyState(){
    // Album mode (no bigClassId) shows albumList; the smart-album mode shows coverList.
    if ((TextUtils.isEmpty(queryParams.bigClassId) ? albumList : coverList).isEmpty()) {
      mRecyclerView.setVisibility(View.GONE);
      EventBus.getDefault().post("show_empty_tip", "YtCityTabActivity");
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
      EventBus.getDefault().post("hide_error_layout", "YtCityTabActivity");
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Re-sends the state whenever the fragment is shown again, so the host's layout matches this
    // fragment's data.
    if (!hidden) {
      updateEmptyState();
    }
  }


  /**
   * Adds spacing only below each item; the other offsets stay zero.
   */
  private class SpacingItemDecoration extends RecyclerView.ItemDecoration{

    private int spacing;

    public SpacingItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.bottom = spacing;
    }
  }
}
