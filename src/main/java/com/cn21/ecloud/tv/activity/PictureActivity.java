/*
 * Shows the user's cloud pictures in a paged grid and opens a viewer at the clicked picture. A
 * cancellable background task fetches each page and appends it to one list that backs the adapter.
 * A "more" button stays visible while pages come back full and is hidden after a short page. A
 * click parks that same list in the application object and starts DisplayMyPic2 with the key and
 * index.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.PictureFileAdapter;
import com.cn21.ecloud.tv.ui.widget.EcloudProgressDialog;
import com.cn21.ecloud.tv.ui.widget.HeadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class PictureActivity extends BaseActivity{
    private static final String TAG = "PictureActivity";
    /**
     * Next page to request, starting at 1; it advances only when a full page of PAGE_SIZE arrives.
     */
    private int mPage = 1;
    private static final int PAGE_SIZE = 30;
    private PictureFileAdapter mPictureAdapter= null;
    /**
     * The adapter and the viewer hand-off both use this list object, so pages are appended in
     * place.
     */
    private ArrayList<File> mPictureList = new ArrayList<File>();
    private GridView gvPhotoList;
    private Button btnMore;
    private HeadView headView;
    /**
     * Index of the item in the middle of the visible range, recomputed on each scroll callback.
     */
    private int mCurrentposition = 0;
    /**
     * Clears the adapter before the base class tears down the activity.
     */
    public void onDestroy() {
        if (mPictureAdapter != null) {
            mPictureAdapter.clear();
        }
        super.onDestroy();
    }
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_picture);
        initView();
        loadData();
    }

    private AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                long id) {
            if (parent == null || view == null) {
                return;
            }
            final int pxParentHeight = parent.getHeight();
            final int pxChildHeight = view.getHeight();
            int res = 0;
            // Same centring rule as a list, but with a fixed 20 px gap standing in for the
            // divider.
            int center = view.getTop() + pxChildHeight / 2 - pxParentHeight / 2;
            if (center > 0) {
                // Content length from this item to the end of the data. For example, item height
                // 200, 30 items and position 10 give 220*20-100-20 = 4280, which exceeds half of a
                // 720 px grid, so the grid scrolls.
                res = (pxChildHeight + 20)
                        * (((Adapter)parent.getAdapter()).getCount() - position) - pxChildHeight / 2
                        - 20;
            } else {
                res = (pxChildHeight + 20) * (position + 1)
                        - pxChildHeight / 2 - 20;
            }
            if (res - pxParentHeight / 2 > 0) {
                ((GridView)parent).smoothScrollBy(center, 200);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            
        }

    };
    
    private void initView()
    {
        btnMore = (Button) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(mOnClickListener);
        headView = new HeadView(this);
        headView.topbar_title.setText(getResources().getString(R.string.netpictrue));
        headView.topbar_back.setOnClickListener(mOnClickListener);
        gvPhotoList = (GridView) findViewById(R.id.photosgrid);
        
        gvPhotoList.setOnItemClickListener(mOnItemClickListener);
        gvPhotoList.setOnScrollListener(mOnScrollListener);
        gvPhotoList.setOnItemSelectedListener(mItemSelectedListener);
        
    }
    
   
    
    /**
     * Builds the adapter once over mPictureList; later loads only need notifyDataSetChanged.
     */
    private void setAdapter(){
    
        if (mPictureAdapter==null) {
            mPictureAdapter = new PictureFileAdapter(this, mPictureList);
            gvPhotoList.setAdapter(mPictureAdapter);
        }else{
            mPictureAdapter.notifyDataSetChanged();
        }
        
    }
    
    /**
     * Loads page mPage of size PAGE_SIZE behind a progress dialog whose cancellation also aborts
     * the platform request.
     */
    private void loadData(){
        //根据页数换成数据
        autoCancel(new AutoCancelServiceFramework<Integer, Void, FileList>(this) {
            EcloudProgressDialog ecloudProgressDialog ;
            @Override
            protected void onPreExecute() {
                this.ecloudProgressDialog = new EcloudProgressDialog(PictureActivity.this);
                this.ecloudProgressDialog.setMessage("正在加载数据");
                ecloudProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                });
                ecloudProgressDialog.show();
            }
            

            // Aborting the service as well as the task stops the network call when the dialog is
            // dismissed.
            public void cancel() {
                super.cancel();
                if (mPlatformService != null) {
                    mPlatformService.abortService();
                }
            }

            @Override
            protected FileList doInBackground(Integer... params) {
                FileList result = null;
                try {
                    createPlatformService();
                    // params[0] is the page number and params[1] the page size, as passed to
                    // executeOnExecutor.
                    result=mPlatformService.listMediaFiles(-11L, 1, 2, 1, 1, params[0], params[1]);
                } catch (CancellationException e) {
                    e.printStackTrace();
                }catch (ECloudResponseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            
            protected void onPostExecute(FileList result) {
                // Once isDestroy is set or the activity is finishing, no views are updated.
                if (isDestroy||isFinishing()) {
                    return;
                }
                
                if(ecloudProgressDialog != null) {
                    ecloudProgressDialog.dismiss();
                }
              
                if (result != null && !result.fileList.isEmpty()) {
                    setData(result.fileList);
                    setAdapter();
                    gvPhotoList.requestFocus();
                    // For example, 30 items advance the page and show the more button; 12 items
                    // hide it, and mPage stays.
                    if(result.fileList.size() >= PAGE_SIZE)
                    {
                        mPage++;
                        btnMore.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btnMore.setVisibility(View.GONE);
                    }
                    
                } else if (result != null) {
                    // An empty page leaves the button and the page counter unchanged and only
                    // reports that nothing more is available.
                    Toast.makeText(PictureActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    // null means the request failed.
                    Toast.makeText(PictureActivity.this, "获取数据失败，请检查是否已登录", Toast.LENGTH_SHORT).show();
                }
                
            }
        }.executeOnExecutor(getSerialExecutor(), mPage ,PAGE_SIZE));
    }
    
    private void setData(List<File> result){
        mPictureList.addAll(result);
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          
            if (v.getId()== R.id.topbar_back) {
               finish();
            } else if (v.getId() == R.id.btn_more ) {
                loadData();
            }
        }
    };
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener(){

        // Only logs the state and the last visible position.
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            DLog.i(TAG, "ScrollState=" + scrollState + ";lastVisiblePos=" + gvPhotoList.getLastVisiblePosition());
            if(scrollState == SCROLL_STATE_IDLE)
            {
                System.out.println("bottom is visible");
                
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalCount) {
            DLog.i(TAG, "firstVisibleItem=" + firstVisibleItem +";visibleItemCount=" + visibleItemCount + "totalCount=" + totalCount);
            // For example, firstVisibleItem 12 and visibleItemCount 9 give 9/2+12 = 16.
            mCurrentposition  = visibleItemCount / 2 + firstVisibleItem ;
       
        }

    };
    
    /**
     * Passes mPictureList itself to the application store under DisplayMyPic2's class name. The
     * viewer receives that key and the clicked index as extras.
     */
    private void dealItemClicked(int position)
    {
    
        ApplicationEx theApp = (ApplicationEx) this.getApplication();
        theApp.setInternalActivityParam(DisplayMyPic2.class.getName(), mPictureList);
        Intent intentImg = new Intent();
        intentImg.putExtra("activeImageIndex", position);
        intentImg.putExtra("imageListKey", DisplayMyPic2.class.getName());
        intentImg.setClass(PictureActivity.this, DisplayMyPic2.class);
        try {
            PictureActivity.this.startActivity(intentImg);
        } catch (Exception e) {
            // If the launch throws, the parked list under the same key is handed back through
            // receiveInternalActivityParam.
            theApp.receiveInternalActivityParam(DisplayMyPic2.class.getName());
        }
    }
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dealItemClicked(position);
        }
        
    };
}
