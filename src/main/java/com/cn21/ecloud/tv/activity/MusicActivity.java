/*
 * Shows the signed-in user's cloud music files as a paged list and opens a player for the chosen
 * track. Pages are fetched by a cancellable background task; each result is appended to one shared
 * list that backs the adapter. A footer row serves as the "next page" control, added after the
 * first full page and removed once a short or empty page arrives. Clicking a track copies the
 * loaded list into an application-level store under this class's name, then starts
 * MusicPlayActivity with that key and the clicked index. Two further helpers resolve a download
 * URL for a file and hand it to an external audio viewer.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.AsyncFramework;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.ECloudPathManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.MusicFile;
import com.cn21.ecloud.tv.adapter.MusicFileAdapter;
import com.cn21.ecloud.tv.ui.widget.BottomView;
import com.cn21.ecloud.tv.ui.widget.EcloudProgressDialog;
import com.cn21.ecloud.tv.ui.widget.HeadView;
import com.cn21.ecloud.utils.FileUtil;
import com.cn21.ecloud.utils.NetWorkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class MusicActivity extends BaseActivity{
    private static final String TAG = "VideoActivity";
    /**
     * Number of the next page to request, starting at 1; it advances only after a full page
     * arrives, so a short page is never requested twice as the "next" one.
     */
    private int mCurrentPage = 1;
    private ListView mlistView;
    /**
     * Used both as the request size and as the threshold that tells a full page from the last one.
     */
    private static final int PAGE_SIZE = 20;
    private BottomView mBottomView;
    private HeadView mHeadView = null;

    private MusicFileAdapter musicAdapter = null;
    /**
     * Accumulates every loaded page in order, and the adapter is built on this same list object.
     * It must be appended to in place and never replaced, or notifyDataSetChanged would no longer
     * reflect new items.
     */
    private ArrayList<File> playMusicList = new ArrayList<File>();
    /**
     * Holds at most one play-URL lookup; a new lookup cancels and unregisters the previous one
     * first.
     */
    private AsyncFramework mGetMusicUriTask = null;
    
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        initView();
        // initView must run first because the load callback uses mlistView and the footer view.
        loadData();
    }
    
    private void initView(){

        mHeadView = new HeadView(this);
        mBottomView = new BottomView(this);
        mHeadView.topbar_title.setText(getResources().getString(R.string.music));
        mHeadView.topbar_back.setOnClickListener(mOnClickListener);
        mlistView = (ListView)findViewById(R.id.listview);
        mBottomView.mContainer.setOnClickListener(mOnClickListener);
        mlistView.setOnItemClickListener(mOnItemClickListener);
        mlistView.setOnItemSelectedListener(mOnItemSelectedListener);
    }
    
    /**
     * Keeps the selected row near the vertical middle of the list as the remote focus moves, but
     * only when there is enough content on that side to scroll.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView< ? > parent, View view, int position,
                long id) {
            DLog.i(TAG, "position(" + position + ") is selected");
            if (parent == null || view == null) {
                return;
            }
            final int pxParentHeight = parent.getHeight();
            final int pxChildHeight = view.getHeight();
            int res = 0;
            // Signed distance in pixels from the row's centre to the list's centre; positive means
            // the row sits below the middle.
            int center = view.getTop() + pxChildHeight / 2 - pxParentHeight / 2;
            if (center > 0) {
                // Estimates the content length from this row's centre to the end of the data, from
                // row height plus divider times the remaining rows. For example, with height 100,
                // divider 2, 20 rows and position 5, this gives 102*15-50-2 = 1478.
                res = (pxChildHeight + ((ListView)parent).getDividerHeight())
                        * (((Adapter)parent.getAdapter()).getCount() - position) - pxChildHeight / 2
                        - ((ListView)parent).getDividerHeight();
            } else {
                // Estimates the content length from the start of the data to this row's centre.
                // For example, position 0 with height 100 and divider 2 gives 102*1-50-2 = 50.
                res = (pxChildHeight + ((ListView)parent).getDividerHeight()) * (position + 1)
                        - pxChildHeight / 2 - ((ListView)parent).getDividerHeight();
            }
            // Scrolls only if more than half a screen of content lies on that side. With a 600 px
            // list, 1478-300 > 0 scrolls by the centre offset, while 50-300 < 0 leaves the first
            // rows in place.
            if (res - pxParentHeight / 2 > 0) {
                ((ListView)parent).smoothScrollBy(center, 200);
            }
            
        }
        @Override
        public void onNothingSelected(AdapterView< ? > parent) {
            
        }
        
    };
   
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            
            // The back arrow closes the screen; the footer container requests the next page.
            if (v.getId()== R.id.topbar_back) {
               finish();
            }else if (v == mBottomView.mContainer) {
                loadData();
            }
            
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            
            DLog.i(TAG, "position(" + position + ") is Clicked");
            // The footer row is also delivered as an item click on its own position, so it is told
            // apart by view identity and treated as "load more".
            if(view != mBottomView.mContainer)
            {
                // The player receives only id and name for each track, copied in the same order,
                // so position indexes the same track.
                ArrayList<MusicFile>  internalMusicList = new ArrayList<MusicFile>();
                for(File file : playMusicList)
                {
                    MusicFile musicFile  = new MusicFile();
                    musicFile.id = file.id;
                    musicFile.name = file.name;
                    internalMusicList.add(musicFile);
                }
                
                ApplicationEx theApp = (ApplicationEx) getApplication();
                // The list travels through the application object rather than the intent. The key
                // put in the extras below is what the player uses to find it.
                theApp.setInternalActivityParam(MusicActivity.class.getName(), internalMusicList);
                Intent intentMusic = new Intent();
                intentMusic.putExtra("activeMusicIndex", position);
                intentMusic.putExtra("musicListKey", MusicActivity.class.getName());
                intentMusic.setClass(MusicActivity.this, MusicPlayActivity.class);
                try {
                    MusicActivity.this.startActivity(intentMusic);
                }catch (Exception e) {
                    e.printStackTrace();
                    // If the launch throws, the list parked under the same key is handed back
                    // through receiveInternalActivityParam.
                    theApp.receiveInternalActivityParam(MusicActivity.class.getName());
                }
              
            }
            else
            {
                loadData();
            }
        }
        
    };
   
    /**
     * Creates the adapter once over playMusicList; later pages only need a change notification,
     * because they were already appended to that list.
     */
    private void setAdapter(){
        if (musicAdapter==null) {
            musicAdapter = new MusicFileAdapter(this, playMusicList);
            mlistView.setAdapter(musicAdapter);
        }else{
            musicAdapter.notifyDataSetChanged();
        }
        
    }
    
    /**
     * Fetches page mCurrentPage of size PAGE_SIZE in the background, with a cancellable progress
     * dialog, then updates the list and the footer.
     */
    private void loadData(){
        //根据页数换成数据
        autoCancel(new AutoCancelServiceFramework<Integer, Void, FileList>(this) {
            EcloudProgressDialog ecloudProgressDialog ;
            @Override
            protected void onPreExecute() {
                this.ecloudProgressDialog = new EcloudProgressDialog(MusicActivity.this);
                this.ecloudProgressDialog.setMessage("正在加载数据");
                ecloudProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                });
                ecloudProgressDialog.show();
            }
            

            // Besides cancelling the task, aborts the platform service's in-flight request so a
            // dismissed dialog also stops the network call.
            public void cancel() {
                super.cancel();
                if (mPlatformService != null) {
                    mPlatformService.abortService();
                }
            }

            @Override
            protected FileList doInBackground(Integer... params) {
                // Any caught failure returns null, which is reported as a load failure.
                FileList result = null;
                try {
                    createPlatformService();
                    // params[0] is the page number and params[1] the page size, in the order they
                    // are passed to executeOnExecutor below.
                    result=mPlatformService.listMediaFiles(-11L, 1, 0, 2, 1, params[0], params[1]);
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
                // Once isDestroy is set or the activity is finishing, no views are touched.
                if (isDestroy||isFinishing()) {
                    return;
                }
                
                if(ecloudProgressDialog != null) {
                    ecloudProgressDialog.dismiss();
                }
              
                // Three outcomes: a non-empty page is shown, an empty page means the end was
                // reached, and null means the request failed.
                if (result != null && !result.fileList.isEmpty()) {
                   // 如果返回的结果小于20，证明已经到底了，就把翻页条去掉
                    if (result.fileList.size()< PAGE_SIZE) {
                        // A short page, for example 13 items, is the last one: the footer goes and
                        // the page counter stays put.
                        mlistView.removeFooterView(mBottomView.mContainer);
                    }else {
                        //如果是第一页，就把翻页条加上
                        if (mCurrentPage == 1) {
                            // The footer is added only after the first full page; later full pages
                            // keep the footer already attached.
                            mlistView.addFooterView(mBottomView.mContainer);
                        }
                        mCurrentPage++;
                    }
                    // Data is appended before the adapter is created or notified, so both paths
                    // see the new rows.
                    setData(result.fileList);
                    setAdapter();
                    mlistView.requestFocus();
                } else if (result != null) {
                    mlistView.removeFooterView(mBottomView.mContainer);
                    Toast.makeText(MusicActivity.this, "已翻到最后一页了", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MusicActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                
            }
        }.executeOnExecutor(getSerialExecutor(), mCurrentPage ,PAGE_SIZE));
    }
    
    private void setData(List<File> result){
        playMusicList.addAll(result);
    }
    
    
    
    /**
     * Opens the URL with whatever installed app handles audio viewing; any failure, such as no
     * matching app, shows a toast instead.
     */
    private void startToPlay(String strPlayURI) {
        // 开始播放
        try {
            String musicURI = strPlayURI;
            // Lower-cases a leading "HTTP" scheme prefix, so "HTTP:..." becomes "http:...". Intent
            // URI scheme matching is case-sensitive.
            if (strPlayURI.startsWith("HTTP")) {
                musicURI = "http" + strPlayURI.substring(4);
            }

            Intent myIntent = new Intent();
            myIntent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse(musicURI);
            myIntent.setDataAndType(uri, "audio/mp3");
            startActivity(myIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "找不到系统播放器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取文件播放地址
     * @param mediaFile
     */
    private void getOnLinePlayURL(final File mediaFile) {
        try {
            // A file already cached under the finished-downloads path as "cache_" + id + ".tmp"
            // makes this method do nothing.
            String strCacheFileName = "cache_" + mediaFile.id + ".tmp";
            boolean bFileExist = FileUtil.isExist(ECloudPathManager.get().getFinishedPath()+ strCacheFileName);
            if (!bFileExist) {
                DLog.v(TAG, "getOnLinePlayURL");
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    // Only one lookup runs at a time: the old task is cancelled, dropped from
                    // auto-cancel, and cleared before a new one is built.
                    if (mGetMusicUriTask != null) {
                        mGetMusicUriTask.cancel();
                        removeAutoCancel(mGetMusicUriTask);
                        mGetMusicUriTask = null;
                    }
                    mGetMusicUriTask = new AutoCancelServiceFramework<Object, Void, String>(this) {
                        EcloudProgressDialog ecloudProgressDialog ;
                        @Override
                        protected void onPreExecute() {
                            this.ecloudProgressDialog = new EcloudProgressDialog(MusicActivity.this);
                            this.ecloudProgressDialog.setMessage("正在获取播放地址");
                            ecloudProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    cancel();
                                }
                            });
                            ecloudProgressDialog.show();
                        }

                        public void cancel() {
                            super.cancel();
                            if (mPlatformService != null) {
                                mPlatformService.abortService();
                            }
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            File mediaFile = (File) params[0];
                            String downloadUrl = null;
                            try {
                                createPlatformService();

                                downloadUrl = mPlatformService.getFileDownloadUrl(mediaFile.id);
                            } catch (CancellationException e) {
                                e.printStackTrace();
                            }catch (ECloudResponseException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return downloadUrl;
                        }
                        
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            if (isDestroy||isFinishing()) {
                                return;
                            }
                            if (ecloudProgressDialog != null) {
                                ecloudProgressDialog.dismiss();
                            }
                            // A null URL comes from any of the caught exceptions in
                            // doInBackground.
                            if (result != null) {
                                startToPlay(result);
                            } else {
                                Toast.makeText(MusicActivity.this, "获取播放地址失败！", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        
                    };
                    // The task is started and then registered with autoCancel, so it is cancelled
                    // along with the activity's other tasks.
                    mGetMusicUriTask.executeOnExecutor(getSerialExecutor(), mediaFile);
                    autoCancel(mGetMusicUriTask);
                } else {
                    Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    
    
}
