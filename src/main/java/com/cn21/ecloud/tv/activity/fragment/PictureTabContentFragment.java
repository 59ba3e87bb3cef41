/*
 * Shows cloud pictures in a horizontal pager and loads them in pages through a FileListLoader tied
 * to a cache file named after the current family. onActivityCreated loads the cached files first,
 * refresh requests page 1 again, and loadNextPage appends the next page while the last one was
 * full. onFileListLoaded merges each page into fileList and refreshes the pager through
 * notifyDataSetChanged. Floating views kept per position in floatingViews are removed from the
 * activity's window manager whenever the data changes or the view is destroyed. They are hidden on
 * pause and shown again on resume. A click on position 0 opens PhotoTabActivity, and any other
 * position opens DisplayPicActivity with the whole list.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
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
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.PhotoTabActivity;
import com.cn21.ecloud.tv.adapter.PicturePagerAdapter;
import com.cn21.ecloud.tv.business.FileListLoader;
import com.cn21.ecloud.tv.ui.widget.EmptyStateLayout;
import com.cn21.ecloud.tv.ui.widget.TVViewPager;
import com.cn21.ecloud.tv.ui.widget.WaitingView;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PictureTabContentFragment extends BaseFragment{
    
    LinearLayout infoLayout;
    private TextView titleView;
    private TextView sizeView;
    
    WaitingView statusView;
    TVViewPager viewPager;
    PicturePagerAdapter pictureAdapter;
    int currentPosition;
    /**
     * isItemVisible treats an item as visible only while this is 0.
     */
    private int scrollState = 0;
    Animation zoomInAnimation;
    Animation fadeAnimation;
    
    Runnable pendingTask;
    private FileListLoader pictureBusiness;
    
    EmptyStateLayout pageStateView;
    /**
     * Left edge used by isItemVisible; while it is still Integer.MIN_VALUE, every x passes that
     * check's left-edge test.
     */
    int scrollStartX = Integer.MIN_VALUE;
    
    /**
     * Handed to the pager adapter when it is built. It is cleared only on a reset load, so it
     * outlives onDestroyView.
     */
    ArrayList<File> fileList = new ArrayList<File>();
    /**
     * Last page merged into fileList; 0 means none yet, so loadNextPage asks for page 1.
     */
    int pageNum = 0;
    boolean isLoading = false;
    /**
     * True only when the last page came back full.
     */
    private boolean hasMore = false;
    
    private String cacheFileName;
    boolean isPaused = false;
    
    Handler mHandler;

    public PictureTabContentFragment() {
        mHandler = new Handler();
        String cacheKeyPrefix = getCacheKeyPrefix();
        // The name is fixed at construction from the family current at that moment; an empty
        // prefix leaves it null.
        cacheFileName = TextUtils.isEmpty(cacheKeyPrefix) ? null : (cacheKeyPrefix + "_picture_list_data.obj");
    }
    
    protected String getCacheKeyPrefix(){
        // Appending "" turns the id into a string; getCurrentFamily must return non-null here.
        return FamilyManager.getInstance().getCurrentFamily().id + "";
    }
    
    protected int getListType(){
        return 1;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pictureDataCallback is a field initializer, so it is already set when the loader is
        // built here.
        pictureBusiness = new FileListLoader((BaseActivity)getActivity(),cacheFileName,getListType(),pictureDataCallback);
        pictureBusiness.setPageNum(9);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.picture_tab_content, null);
        statusView = new WaitingView((ViewGroup)rootView);
        
        infoLayout = (LinearLayout)rootView.findViewById(R.id.info_layout);
        titleView = (TextView)rootView.findViewById(R.id.tv_title);
        sizeView = (TextView)rootView.findViewById(R.id.tv_size);

        viewPager = (TVViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        
        zoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in);
        fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.black_fade);

        pageStateView = new EmptyStateLayout(rootView);
        pageStateView.setContentView(viewPager);
        pageStateView.setOnExceptionRetryListener(new PictureTabRefreshListener(this));
        
        // On a first or recreated view pictureAdapter is null, so this builds the adapter and
        // attaches it to the pager.
        notifyDataSetChanged();
        
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void refresh() {
        if(!isLoading){
            // Page 1 with the reset flags; skipped while a load is running.
            loadPage(1, 60, true, true);
        }
    }

    final void loadNextPage(){
        if(!isLoading && hasMore){
            // Asks for the page after pageNum, without reset, only when the last page was full.
            loadPage(pageNum + 1, 60, false, false);
        }
    }    
    
    private void initData(){
        pictureBusiness.loadCachedFiles();
    }
    
    void loadPage(int pageNum,int pageSize,boolean flag,boolean hasCache){
        pictureBusiness.load(pageNum, pageSize, flag, hasCache);
    }
    
    /**
     * Merge rule: reset clears the list first, then the page is appended. With pageSize 60, a page
     * of 60 items sets hasMore true, and 45 items set it false. data.fileList must be non-null.
     * The empty-state view is hidden once any item exists and is never shown again here.
     */
    void onFileListLoaded(FileList data,int pageNum,int pageSize,boolean reset){
        if(reset){
            fileList.clear();
        }
        
        this.pageNum = pageNum;
        fileList.addAll(data.fileList);
        if(data.fileList.size() >= pageSize){
            hasMore = true;
        }else{
            hasMore = false;
        }
        
        if(fileList != null && !fileList.isEmpty()){
            pageStateView.hide();
        }
        
        notifyDataSetChanged();
    }
    
    private FileListLoader.FileListCallback pictureDataCallback = new PictureTabLoadListener(this);
    
    final void notifyDataSetChanged(){
        // The first call creates the adapter. Later calls first remove the floating windows, whose
        // positions may no longer match, and give focus back to the pager if it had focus.
        if(pictureAdapter == null){
            pictureAdapter = new PicturePagerAdapter(getActivity(), fileList);
            pictureAdapter.setOnItemClickedListener(itemClickListener);
            pictureAdapter.setOnItemSelectedListener(itemSelectListener);
            viewPager.setAdapter(pictureAdapter);
        }else{
            clearFloatingViews();
            
            boolean hasFocus = viewPager.hasFocus();
            
            pictureAdapter.notifyDataSetChanged();
            
            if (hasFocus){
                viewPager.requestFocus();
            }
        }
    }
    
    private TVViewPager.OnPageChangeListener pageChangeListener = new PictureTabPageChangeListener(this);

    private PicturePagerAdapter.OnItemSelectedListener itemSelectListener = new PictureTabFocusListener(this);
    
    Map<Integer, View> floatingViews = new HashMap<Integer, View>();
    
    private PicturePagerAdapter.OnItemClickListener itemClickListener = new PictureTabSelectListener(this);

    final void onItemClick(int position){
        
        // Position 0 opens PhotoTabActivity; any other position passes the full fileList to
        // DisplayPicActivity through the application, under the class-name key.
        if (position == 0) {
            
            Intent intent = new Intent(getActivity(), PhotoTabActivity.class);
            startActivity(intent);
        } else {
            
            ApplicationEx app = (ApplicationEx)getActivity().getApplication();
            app.setInternalActivityParam(DisplayPicActivity.class.getName(), fileList);
            Intent intent = new Intent();
            intent.putExtra("activeImageIndex", position);
            intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
            intent.setClass(getActivity(), DisplayPicActivity.class);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                // When the launch fails, the parameter is read back so it does not stay stored in
                // the application.
                app.receiveInternalActivityParam(DisplayPicActivity.class.getName());
            }
        }
    }
    
    /**
     * An item is visible when it lies strictly inside [scrollStartX, scrollStartX + pager width]
     * and the pager is idle. With scrollStartX 0, width 1920, x 100 and item width 300: 400 < 1920
     * and 100 > 0, so it is visible when scrollState is 0.
     */
    final boolean isItemVisible(int[] location, int itemWidth){
        return  (location[0] + itemWidth <  (scrollStartX + viewPager.getWidth()))
                && (location[0] > scrollStartX)
                && (scrollState == 0);
    }
    
    
    @Override
    public void onResume(){
        super.onResume();
        showFloatingViews();
    }

    @Override
    public void onPause(){
        super.onPause();
        hideFloatingViews();
    }
    
    @Override
    public void onDestroyView(){
        // Resets the paging state so a recreated view rebuilds the adapter and starts paging from
        // page 1, while fileList keeps its items.
        super.onDestroyView();
        clearFloatingViews();
        mHandler.removeCallbacksAndMessages(null);
        pictureAdapter = null;
        currentPosition = 0;
        pageNum = 0;
        hasMore = false;
        isLoading = false;
    }
    
    private void showFloatingViews(){
        if(floatingViews == null || floatingViews.isEmpty()){
            return;
        }
        
        for(Map.Entry<Integer, View> entry : floatingViews.entrySet()){
            View floatingView = entry.getValue();
            if(floatingView != null){
                floatingView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void hideFloatingViews(){
        if(floatingViews == null || floatingViews.isEmpty()){
            return;
        }
        
        for(Map.Entry<Integer, View> entry : floatingViews.entrySet()){
            View floatingView = entry.getValue();
            if(floatingView != null){
                floatingView.setVisibility(View.GONE);
            }
        }
    }
    
    private void clearFloatingViews(){

        // Views are removed from the window before the map is cleared, so none stay attached with
        // no reference left to remove them.
        removeFloatingViews();
        Logger.d("focusView", "picture floating view count : " + floatingViews.size());
        floatingViews.clear();
    }
    
    final void removeFloatingViews(){

        for(Map.Entry<Integer, View> entry : floatingViews.entrySet()){
            View floatingView = entry.getValue();
            if(floatingView != null){
                // Needs the fragment to still have an activity, since getActivity() is
                // dereferenced for each view.
                getActivity().getWindowManager().removeView(floatingView);
            }
        }
    }
    
    
    final void bindFileInfo(File file){
        infoLayout.setVisibility(View.VISIBLE);
        titleView.setText(file.name);
        sizeView.setText(FileUtils.formatFileSize(file.size));
    }
    
    
    /**
     * Turns the visual scale-up of a focused floating view into a real layout size once the
     * animation ends.
     */
    class FocusViewAnimationListener implements Animation.AnimationListener{

        private View mView;
    
        private int width;
        private int height;
        
        public FocusViewAnimationListener(View floatingView,int width,int height){
            this.mView = floatingView;

            // Target size is the original scaled by 1.06, rounded up, plus 4 px: a width of 250
            // gives ceil(265.0) + 4 = 269.
            this.width = (int) Math.ceil(width * 1.06) +4;
            this.height = (int) Math.ceil(height * 1.06) + 4;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The animation is cleared first, so the scaled drawing is gone before the real size
            // is applied.
            mView.clearAnimation();
            //修改mView的宽高,这样布局就会被重新拉伸,而不是像动画那样只是在视觉上被拉伸
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            params.width = width; 
            params.height = height;
            mView.setLayoutParams(params);
            // The listener drops its view reference once the size has been applied.
            mView = null;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }  
    }
}
