/*
 * Pages a video list in a TV view pager through FileListLoader2, 60 items per request, with a
 * per-family cache file that is read once the activity exists. The loader reports to
 * VideoTabDataCallback, which is built with this fragment. onPageLoaded replaces or extends
 * fileList, records the page and whether it came back full, and notifyDataSetChanged builds the
 * adapter on first use or refreshes it. Views kept in floatingViews sit in the activity window:
 * onResume shows them, onPause hides them, and every adapter refresh and onDestroyView removes
 * them, with onDestroyView also resetting the paging state.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.VideoPagerAdapter;
import com.cn21.ecloud.tv.business.FileListLoader2;
import com.cn21.ecloud.tv.ui.widget.EmptyStateLayout;
import com.cn21.ecloud.tv.ui.widget.TVViewPager;
import com.cn21.ecloud.tv.ui.widget.WaitingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoTabContentFragment extends BaseFragment {
    TVViewPager viewPager;
    LinearLayout infoLayout;
    int scrollX = 0;
    /**
     * Used by isItemVisible. Starting at Integer.MIN_VALUE, for example with a width of 1920, the
     * right edge is -2147481728, so every ordinary positive x fails until it is set.
     */
    int scrollBoundary = Integer.MIN_VALUE;
    /**
     * Not cleared in onDestroyView, unlike the paging fields reset there.
     */
    ArrayList<File> fileList = new ArrayList<>();
    int currentPage = 0;
    boolean loading = false;
    private boolean hasMore = false;
    private String cacheFileName;
    int lastPosition;
    boolean pendingLoad = false;
    private TextView titleView;
    private TextView timeView;
    Handler mHandler = new Handler();
    Runnable pendingRunnable;
    Animation fadeAnimation;
    Animation scaleInAnimation;
    private TVViewPager.PageChangeListener pageChangeListener = new VideoTabPageChangeListener(this);
    private FileListLoader2.FileListCallback loaderCallback = new VideoTabDataCallback(this);
    VideoPagerAdapter adapter;
    private VideoPagerAdapter.OnItemClickListener itemClickedListener = new VideoTabItemClickListener(this);
    private VideoPagerAdapter.OnItemSelectedListener itemSelectedListener = new VideoTabItemFocusListener(this);
    private FileListLoader2 videoListLoader;
    EmptyStateLayout exceptionRetryView;
    /**
     * Each view here is removed through the activity's WindowManager, whose removeView throws
     * IllegalArgumentException for a view not attached to it.
     */
    Map<Integer, View> floatingViews = new HashMap<Integer, View>();
    WaitingView viewHolderHelper;

    public VideoTabContentFragment() {
        String userId = getUserId();
        // A null name comes only from an empty getUserId result; a null family id becomes the text
        // "null" and still yields a name.
        cacheFileName = TextUtils.isEmpty(userId) ? null : userId + "_video_list_data.obj";
    }

    protected String getUserId() {
        return FamilyManager.getInstance().getCurrentFamily().id + "";
    }


    protected int getListType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoListLoader = new FileListLoader2(
                (BaseActivity) getActivity(), cacheFileName, getListType(), loaderCallback);
        // Configures the loader with one page before any load runs.
        videoListLoader.setPages(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.video_tab_content, null);
        viewHolderHelper = new WaitingView((ViewGroup) view);

        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        viewPager = (TVViewPager) view.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        scaleInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in);
        fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.black_fade);
        exceptionRetryView = new EmptyStateLayout(view);
        exceptionRetryView.setContentView(viewPager);
        exceptionRetryView.setOnExceptionRetryListener(new VideoTabRefreshListener(this));
        // Builds the adapter now over fileList, even if it is empty, so the pager has an adapter
        // before any data arrives.
        notifyDataSetChanged();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewPager and the adapter already exist when the cache is
        // read.
        loadCache();
    }

    @Override
    public void refresh() {
        if (!loading) {
            // Page 1 with the progress dialog and clearList set, so the result replaces fileList
            // instead of extending it.
            requestPage(1, 60, true, true);
        }
    }

    final void loadNextPage() {
        // Runs only when idle and the last page came back full. For example, with currentPage 2 it
        // asks for page 3 and appends it.
        if (!loading && hasMore) {
            requestPage(currentPage + 1, 60, false, false);
        }
    }

    private void loadCache() {
        videoListLoader.loadFromCache();
    }

    final void requestPage(int pageNum, int pageSize, boolean showProgress, boolean clearList) {
        videoListLoader.load(pageNum, pageSize, showProgress, clearList);
    }

    final void onPageLoaded(FileList result, int page, int pageSize, boolean clearList) {
        if (clearList) {
            fileList.clear();
        }
        fileList.addAll(result.fileList);
        currentPage = page;
        // A full page counts as "maybe more". For example, 60 items at pageSize 60 sets hasMore,
        // while 45 clears it; after an exactly full last page, one more request is needed to find
        // the end.
        if (result.fileList.size() >= pageSize) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        // The retry view is hidden only when the list holds items; an empty result leaves it as it
        // was.
        if (fileList != null && (!fileList.isEmpty())) {
            // 加载成功隐藏异常重试视图
            exceptionRetryView.hide();
        }
        notifyDataSetChanged();
    }

    final void notifyDataSetChanged() {
        if (adapter == null) {
            adapter = new VideoPagerAdapter(getActivity(), fileList);
            adapter.setOnItemClickedListener(itemClickedListener);
            adapter.setOnItemSelectedListener(itemSelectedListener);
            viewPager.setAdapter(adapter);
        } else {
            // Floating views are removed before rebinding, and focus goes back to the pager if it
            // held focus before the refresh.
            clearFloatingViews();
            boolean removeListener = viewPager.hasFocus();
            adapter.notifyDataSetChanged();
            if (removeListener) {
                viewPager.requestFocus();
            }
        }
    }

    /**
     * Point x must lie past scrollBoundary with the margin still inside the pager width, and only
     * while scrollX is 0. Example: boundary 0, width 1920, margin 300: x 1500 gives 1800 < 1920
     * and is visible, while x 1700 gives 2000 and is not.
     */
    final boolean isItemVisible(int[] point, int margin) {
        return (point[0] + margin < scrollBoundary + viewPager.getWidth() &&
                point[0] > scrollBoundary && scrollX == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        showFloatingViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideFloatingViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFloatingViews();
        mHandler.removeCallbacksAndMessages(null);
        // Dropping the adapter makes the next onCreateView build a new one for the new pager.
        adapter = null;
        lastPosition = 0;
        currentPage = 0;
        hasMore = false;
        loading = false;
    }

    private void showFloatingViews() {
        if (floatingViews == null || floatingViews.isEmpty())
            return;
        for (Map.Entry<Integer, View> entry : floatingViews.entrySet()) {
            View focusView = entry.getValue();
            if (focusView != null) {
                focusView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideFloatingViews() {
        if (floatingViews == null || floatingViews.isEmpty())
            return;
        for (Map.Entry<Integer, View> entry : floatingViews.entrySet()) {
            View focusView = entry.getValue();
            if (focusView != null) {
                focusView.setVisibility(View.GONE);
            }
        }
    }

    private void clearFloatingViews() {
        removeFloatingViews();
        Logger.d("focusView", "video floating view count : " + floatingViews.size());
        floatingViews.clear();
    }

    final void removeFloatingViews() {
        for (Map.Entry<Integer, View> entry : floatingViews.entrySet()) {
            View focusView = entry.getValue();
            if (focusView != null) {
                // Needs getActivity() to be non-null, so this cannot run after the fragment is
                // detached.
                getActivity().getWindowManager().removeView(focusView);
            }
        }
    }

    final void showFileInfo(File file) {
        infoLayout.setVisibility(View.VISIBLE);
        // Only the title is set here; timeView is not touched.
        titleView.setText(file.name);
    }

    /**
     * After a scale animation ends, keeps the grown size by writing it into the view's layout
     * params.
     */
    class ScaleAnimationListener implements Animation.AnimationListener {
        // 需要自适应的View
        private View mView;

        private int width;

        private int height;

        public ScaleAnimationListener(View pView, int originWidth, int originHeight) {
            mView = pView;
            // Example: a 200 by 100 view becomes ceil(212)+4 = 216 by ceil(106)+4 = 110.
            width = (int) Math.ceil(originWidth * 1.06) + 4;
            height = (int) Math.ceil(originHeight * 1.06) + 4;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mView.clearAnimation();
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            params.width = width;
            params.height = height;
            mView.setLayoutParams(params);
            // The view reference is dropped, so the listener resizes its view only once.
            mView = null;
        }
    }
}
