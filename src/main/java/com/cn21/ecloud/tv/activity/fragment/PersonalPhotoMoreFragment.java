/*
 * A fragment that shows photos in a five-column TV grid, loaded page by page from one of two
 * loaders: a date-range media loader when albumId is 0, or an album loader otherwise. reload() and
 * loadNextPage() adjust the shared page counter in param and hand a copy of it to loadPage(),
 * whose FileListCallback fills fileList and the NewestAdapter and then posts an empty, error or
 * hide state over EventBus. Adapter item 0 is a cover that repeats the first file; autoSlideNext()
 * runs every autoSlideDelay ms and rebinds that cover with the next file while it is on screen.
 * The loading flag lets only one next-page request run at a time, and a failed next page rolls the
 * page counter back so the same page is asked for again.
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
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.adapter.NewestAdapter.OnItemClickListener;
import com.cn21.ecloud.tv.cache.GotoTopFooter;
import com.cn21.ecloud.tv.loader.MyAlbumFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileLoader;
import com.cn21.ecloud.tv.loader.PhotoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.common.CallBack;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PersonalPhotoMoreFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    BaseActivity activity;
    private final int animDuration = 150;
    private final String TAG = "PersonalPhotoMoreFragment";
    private final int autoSlideDelay = 3000;
    /**
     * Files in adapter order; after a first page loads, entries 0 and 1 are the same file (cover
     * plus grid), and autoSlideNext() walks this list.
     */
    final List<File> fileList = new ArrayList<>();
    final GotoTopFooter selectionHelper = new GotoTopFooter();
    /**
     * Set by loadMore() and cleared by both FileListCallback outcomes, so a scroll that fires
     * loadMore() again mid-request starts no second request.
     */
    private boolean loading = false;
    /**
     * Kept so onHiddenChanged can re-post the error state rather than an empty state.
     */
    private boolean lastLoadError = false;
    /**
     * Index in fileList of the file shown last on the cover by autoSlideNext().
     */
    private int currentIndex = 0;
    private final int MSG_FOCUS_FIRST = 10;
    private final int MSG_AUTO_SLIDE = 11;
    /**
     * Receives the delayed MSG_FOCUS_FIRST and MSG_AUTO_SLIDE messages; all of them are dropped in
     * onDestroyView.
     */
    private Handler mHandler = new PhotoMoreHandler(this);
    private OnItemClickListener itemClickListener = new PhotoMoreItemCallback(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // An albumId of 0 picks the date-range media loader; any other value picks the album
        // loader, and loadPage() branches on the same test.
        albumId = getArguments().getLong("AlbumId", 0L);
        if (albumId == 0L) {
            mediaListTask = new PhotoFileLoaderAgent(baseActivity.getSerialExecutor(), baseActivity.getAutoCancelController());
        } else {
            albumFileTask = new MyAlbumFileLoaderAgent(baseActivity.getSerialExecutor(), baseActivity.getAutoCancelController(), albumId);
        }
        EventBus.getDefault().register(this);
        param = (PhotoFileRequestParam2) getArguments().getSerializable("Param");
        if (param == null) {
            // default: today's photos, first page
            param = new PhotoFileRequestParam2();
            String today = DateUtil.today();
            param.beginDate = today + " 00:00:00";
            param.endDate = today + " 23:59:59";
            param.phType = 0;
            param.pageNum = 1;
            param.pageSize = 30;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.personal_photo_fragment_more, null);
        initViews(view);
        reload();
        // Starts the auto-slide loop; autoSlideNext() re-posts this message each time, so it runs
        // until onDestroyView clears the handler.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_SLIDE, autoSlideDelay);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops both the pending auto-slide and focus messages, so neither touches the views after
        // they are gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_recycleview);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setupRecyclerView();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        // Five columns; SpaceItemDecoration also uses 5 to find the first column, so the two must
        // change together.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(activity, 5);
        layoutManager.setOffsetTop(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_top));
        layoutManager.setOffsetBottom(getResources().getDimensionPixelSize(R.dimen.newest_list_offset_bottom));
        layoutManager.setOnChildSelectedListener(new PhotoMoreItemListener(this));
        layoutManager.setOrientation(TvGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.newest_grid_space)));
        mRecyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new PhotoMoreSpanSizeLookup(this, layoutManager));
        mRecyclerView.addOnScrollListener(new PhotoMoreScrollListener(this, layoutManager));
        // This adapter holds no data; the first successful page replaces it with a new one.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private NewestAdapter createAdapter() {
        NewestAdapter newestAdapter = new NewestAdapter(activity);
        newestAdapter.setItemClickListener(itemClickListener);
        newestAdapter.prepare();
        return newestAdapter;
    }

    /**
     * Enlarges the selected cell by 15% over animDuration and brings it to the front so it draws
     * over its neighbours; it is also remembered as focusedView so focus can return to it after a
     * failed load.
     */
    final void selectItem(View view) {
        view.bringToFront();
        view.animate().scaleX(1.15F).scaleY(1.15F).setDuration(animDuration).start();
        View nameView = view.findViewById(R.id.newest_name);
        if (nameView != null) {
            nameView.setSelected(true);
        }
        view.setOnFocusChangeListener(new PhotoMoreFocusListener(this));
        focusedView = view;
    }

    /**
     * Event 3 is posted on each call, even when a load is already running and no request is made.
     */
    final void loadMore() {
        EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        if (!loading) {
            loading = true;
            loadNextPage();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The album branch wraps the callback so album results reach FileListCallback as a
     * MemoryFileList, the same type the media loader returns.
     */
    private void loadPage(PhotoFileRequestParam2 param, CallBack<MemoryFileList> callBack) {
        if (albumId == 0l) {
            if (param.listMediaParam != null) {
                mediaListTask.loadListMediaParam(param.listMediaParam, callBack);
            } else {
                mediaListTask.loadMemoryFiles(param, callBack);
            }
        }else {
            albumFileTask.loadFileList(albumId, param, new AlbumFileCallback(callBack));
        }
    }

    @Override
    public void refresh(){
        reload();
    }

    /**
     * Goes back to page 1 of both page counters and loads with first=true, so the callback
     * rebuilds fileList and the adapter rather than appending.
     */
    public void reload() {
        adapter.setHasMore(false);
        EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        param.pageNum = 1;
        if (param.listMediaParam != null) {
            param.listMediaParam.pageNum = 1;
        }
        // The callback keeps this copy so it can later tell whether the live param has moved past
        // the page it asked for.
        PhotoFileRequestParam2 copy = param.copy();
        loadPage(copy, new FileListCallback(copy, true));
    }

    long albumId;
    private PhotoFileLoader mediaListTask;
    private LoadingDialog progressDialog;
    PhotoFileRequestParam2 param;
    /**
     * Shows nothing when the activity is gone or finishing; the dialog is created once and reused
     * until hideLoading() drops it.
     */
    private void showLoading(String msg) {
        Activity ctx = getActivity();
        if (ctx != null && !ctx.isFinishing()) {
            try {
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(ctx);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideLoading() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss() fails, so the next showLoading() builds a fresh dialog.
            progressDialog = null;
        }
    }
    NewestAdapter adapter;
    private View focusedView;
    /**
     * Advances the page before the request; FileListCallback.onError moves it back if this page
     * fails.
     */
    private void loadNextPage() {
        param.pageNum++;
        if (param.listMediaParam != null) {
            param.listMediaParam.pageNum++;
        }
        PhotoFileRequestParam2 copy = param.copy();
        loadPage(copy, new FileListCallback(copy, false));
    }

    private void scheduleFocusFirst() {
        // The delay lets the new adapter's views be laid out first, since focusFirstChild() does
        // nothing while the list has no children.
        mHandler.sendEmptyMessageDelayed(MSG_FOCUS_FIRST, 100);
    }

    final void focusFirstChild() {
        if (mRecyclerView.getChildCount() > 0) {
            mRecyclerView.getChildAt(0).requestFocus();
        }
    }

    /**
     * Returns false when no cell has been selected yet, so callers can fall back to
     * focusFirstChild().
     */
    public boolean focusSelectedItem() {
        boolean focused = false;
        if (focusedView != null) {
            focusedView.requestFocus();
            focused = true;
        }
        return focused;
    }

    /**
     * Skips index 1 because it holds the same file as the cover at 0. With 5 files the cover shows
     * indexes 0→2→3→4→0→2, as an index of 0 is bumped to 1 before the +1 step.
     */
    final void autoSlideNext() {
        if (isVisible() && fileList.size() > 0) {
            if (currentIndex == 0) {
                currentIndex++;
            }
            currentIndex = (currentIndex + 1) % fileList.size();
            File f = fileList.get(currentIndex);
            if (f != null) {
                bindFirstVisibleItem(f);
            }
        }
        // Re-posted even when hidden or empty, so the loop keeps running and resumes once there is
        // data.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_SLIDE, autoSlideDelay);
    }

    private MyAlbumFileLoaderAgent albumFileTask;
    /**
     * Only rebinds when adapter position 0, the cover, is the first visible item; when scrolled
     * away the slide index still advances but nothing is drawn.
     */
    private void bindFirstVisibleItem(File f) {
        if (mRecyclerView != null && mRecyclerView.getChildCount() > 0 && mRecyclerView.getLayoutManager() != null
                && ((TvGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            View view = mRecyclerView.getChildAt(0);
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                if (viewHolder != null && adapter != null) {
                    adapter.bindCover(viewHolder, f);
                }
            }
        }
    }

    public PersonalPhotoMoreFragment() {

    }

    /**
     * With files, shows the grid and posts "hide"; with none, hides the grid and posts "error" or
     * "show" to the PhotoMoreActivity tag.
     */
    private void updateEmptyState(boolean error) {
        lastLoadError = error;
        if (fileList != null && fileList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("hide", "PhotoMoreActivity");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            if (error) {
                EventBus.getDefault().post("error", "PhotoMoreActivity");
            } else {
                EventBus.getDefault().post("show", "PhotoMoreActivity");
            }
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0, 5, 10 and so on get no left gap, so only the gaps between columns are
            // spaced; every cell gets the bottom gap.
            if (parent.getChildLayoutPosition(view) % 5 != 0) {
                outRect.left = space;
                outRect.bottom = space;
            } else {
                outRect.left = 0;
                outRect.bottom = space;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible re-posts the state of the last load.
        if (!hidden) {
            updateEmptyState(lastLoadError);
        }
    }

    /**
     * Forwards the start and error calls unchanged and converts the album result through AppUtil
     * before passing it on.
     */
    class AlbumFileCallback implements CallBack {
        CallBack<MemoryFileList> callBack;

        public AlbumFileCallback(CallBack<MemoryFileList> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onError(Exception e) {
            if (callBack != null) {
                callBack.onError(e);
            }
        }

        @Override
        public void onPreExecute() {
            if (callBack != null) {
                callBack.onPreExecute();
            }
        }

        @Override
        public void onPostExecute(Object result) {
            handleAlbumResult((AlbumFileList) result);
        }

        public void handleAlbumResult(AlbumFileList result) {
            if (callBack != null) {
                MemoryFileList memoryFileList = AppUtil.toMemoryFileList(result);
                callBack.onPostExecute(memoryFileList);
            }
        }
    }

    /**
     * One instance per request; first marks a reload, whose result replaces the list instead of
     * being appended.
     */
    class FileListCallback implements CallBack {

        PhotoFileRequestParam2 param;
        boolean first = false;

        public FileListCallback(PhotoFileRequestParam2 param, boolean first) {
            this.param = param;
            this.first = first;
        }

        @Override
        public void onError(Exception e) {
            hideLoading();
            UserActionReportHelper.reportLoadResult("listFamilyPictureFile", false, System.currentTimeMillis() - mStartTime);
            loading = false;
            // The page is rolled back only for a next-page load that is still the latest one, so a
            // later retry asks for the same page again; an older request that fails leaves the
            // newer count alone.
            if (!first && PersonalPhotoMoreFragment.this.param.pageNum == param.pageNum) {
                PersonalPhotoMoreFragment.this.param.pageNum--;
                if (PersonalPhotoMoreFragment.this.param.listMediaParam != null) {
                    PersonalPhotoMoreFragment.this.param.listMediaParam.pageNum--;
                }
            }
            // With cells on screen it scrolls to the second-last adapter position; with none it
            // turns off the load-more item.
            if (mRecyclerView.getChildCount() > 0) {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 2);
            } else {
                adapter.setHasMore(false);
            }
            if (!focusSelectedItem()) {
                focusFirstChild();
            }
            updateEmptyState(true);
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }

        /**
         * Reset in onPreExecute; the start and error times feed the load-time report.
         */
        long mStartTime = System.currentTimeMillis();

        @Override
        public void onPreExecute() {
            if (first) {
                showLoading("正在加载");
            }
            mStartTime = System.currentTimeMillis();
        }

        @Override
        public void onPostExecute(Object result) {
            handleFileList((MemoryFileList) result);
        }

        public void handleFileList(MemoryFileList result) {
            boolean hasNext = false;
            if (result != null) {
                // Rounds the page count up: count 65 with pageSize 30 gives 65/30 = 2 plus 1 for
                // the remainder 5, so 3 pages, and hasNext holds while pageNum is under 3.
                int listOffset = (int) result.count % param.pageSize > 0 ? 1 : 0;
                int pageCount = (int) result.count / param.pageSize + listOffset;
                hasNext = pageCount > param.pageNum;
            }
            UserActionReportHelper.reportLoadResult("listFamilyPictureFile", true, System.currentTimeMillis() - mStartTime);
            hideLoading();
            loading = false;
            // A null or empty page turns off load-more but keeps the files already shown.
            if (result != null && !result.photoFile.isEmpty()) {
                List<File> list = MemoryAlbumFile.translateToFileList(result.photoFile);
                if (first) {
                    fileList.clear();
                    // Cleared so a second onPostExecute on this callback would append instead of
                    // rebuilding.
                    first = false;
                    // the first file is added twice: once for the cover item, once in the grid
                    fileList.add(list.get(0));
                    fileList.addAll(list);
                    // A fresh adapter replaces the old one, so rows from an earlier reload are not
                    // kept next to the new list.
                    adapter = createAdapter();
                    adapter.appendData(fileList);
                    adapter.setHasMore(hasNext);
                    mRecyclerView.setAdapter(adapter);
                    scheduleFocusFirst();
                } else {
                    fileList.addAll(list);
                    adapter.appendData(list);
                    adapter.setHasMore(hasNext);
                }
            } else {
                adapter.setHasMore(false);
            }
            // Event 4 follows the event 3 posted when the load began, on success as in onError.
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            updateEmptyState(false);
        }
    }

}
