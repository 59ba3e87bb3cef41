/*
 * Shows a paged list of the user's cloud videos on a TV screen and opens the player for the chosen
 * one. onCreate builds the views and then calls loadData. loadData fetches one page at a time on a
 * serial executor and appends it to mPlayVideoList, which is both the list the adapter shows and
 * the list the player receives. A footer row stays in the list while full pages keep arriving, and
 * clicking it asks for the next page using mCurrentPage. Selecting an item keeps the focused row
 * centred where the list has room, and clicking an item hands the whole list plus its index to
 * VideoPlayerActivity through the application object.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.cn21.ecloud.tv.adapter.VideoFileAdapter;
import com.cn21.ecloud.tv.ui.widget.BottomView;
import com.cn21.ecloud.tv.ui.widget.EcloudProgressDialog;
import com.cn21.ecloud.tv.ui.widget.HeadView;
import com.cn21.ecloud.utils.FileUtil;
import com.cn21.ecloud.utils.NetWorkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class VideoActivity extends BaseActivity
{
	private static final String TAG = "VideoActivity";
    /**
     * Rows requested per page; a page with at least this many rows is taken to mean further pages
     * may exist.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * One-based number of the next page to request; it advances only after a full page arrives.
     */
    private int mCurrentPage = 1;
    
    private HeadView mHeadView = null;
    private BottomView mBottomView;
    private ListView mlistView;
    private VideoFileAdapter videoAdapter = null;
    /**
     * Every video loaded so far, in page order; the adapter is built on this same list, so
     * appending to it and notifying the adapter updates the screen.
     */
    private ArrayList<File> mPlayVideoList = new ArrayList<File>();

    /**
     * The URL-fetch task currently in flight, if any; a new request cancels and replaces it.
     */
    private AsyncFramework mGetVideoUriTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        // Views and listeners must exist before loadData, whose result handler adds the footer to
        // mlistView and fills it.
        initView();
        loadData();
    }

    /**
     * Wires the header back button and the footer row to mOnClickListener; the footer is only
     * attached to the list later, by loadData.
     */
    private void initView()
    {
        mHeadView = new HeadView(this);
        mBottomView = new BottomView(this);
        mHeadView.topbar_title.setText(getResources().getString(R.string.video));
        mHeadView.topbar_back.setOnClickListener(mOnClickListener);
        mlistView = (ListView) findViewById(R.id.listview);
        mBottomView.mContainer.setOnClickListener(mOnClickListener);
        mlistView.setOnItemClickListener(mOnItemClickListener);
        mlistView.setOnItemSelectedListener(mOnItemSelectedListener);
    }

    /**
     * Scrolls the newly selected row toward the vertical centre of the list, but only when enough
     * content lies beyond it in the direction of travel for centring to be possible.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            DLog.i(TAG, "position(" + position + ") is selected");
            if (parent != null && view != null) {
                /**
                 * 计算listview将要跳转的距离
                 */
                final int listHeight = parent.getHeight();
                final int listItemHeight = view.getHeight();
                // Distance of the row's centre below the list's centre; e.g. a 600 px list with a
                // 100 px row at top 400 gives 400 + 50 - 300 = 150, so the row sits 150 px low.
                final int distance = view.getTop() + listItemHeight / 2 - listHeight / 2;
                int offset;

                if (distance > 0) {
                    // down
                    final int itemHeight = listItemHeight + ((ListView) parent).getDividerHeight();
                    // The row's centre is below the list's centre, so estimate the content height
                    // from this row's centre to the end of the adapter; with 20 items, position 3,
                    // 100 px rows and no divider that is 100 * 17 - 50 = 1650.
                    offset = itemHeight * (parent.getAdapter().getCount() - position) - listItemHeight / 2 - ((ListView) parent).getDividerHeight();
                } else {
                    // up
                    final int itemHeight = listItemHeight + ((ListView) parent).getDividerHeight();
                    // The row's centre is above the list's centre, so estimate the content height
                    // from the top of the list to this row's centre; at position 1 with 100 px
                    // rows that is 200 - 50 = 150.
                    offset = itemHeight * (position + 1) - listItemHeight / 2 - ((ListView) parent).getDividerHeight();
                }

                // Scroll only when that content exceeds half the list height, so rows near either
                // end stay put; 1650 - 300 > 0 scrolls by 150 px, while 150 - 300 < 0 leaves the
                // list alone.
                if (offset - listHeight / 2 > 0) {
                    // 临界值，排除一些特殊情况
                    ((ListView) parent).smoothScrollBy(distance, 200);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    
    /**
     * The back button closes the activity; the footer row requests the next page.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.topbar_back)
            {
                finish();
            } else if (v == mBottomView.mContainer)
            {
                loadData();
            }
        }
    };
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            DLog.i(TAG, "position(" + position + ") is Clicked");
            // The footer row is also an item of the list, so a click on it loads more instead of
            // opening a video.
            if (view == mBottomView.mContainer) {
                loadData();
            } else {
            	// No header rows are added here, so other positions match indexes in
            	// mPlayVideoList.
            	dealItemClicked(position);
            }
        }
    };
    
    /**
     * Creates the adapter once on the shared list; later pages only need a notify, since the same
     * list object has grown.
     */
    private void setAdapter()
    {
        if (videoAdapter == null)
        {
            videoAdapter = new VideoFileAdapter(this, mPlayVideoList);
            mlistView.setAdapter(videoAdapter);
        } else
        {
            videoAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Fetches page mCurrentPage of PAGE_SIZE media files in the background behind a cancellable
     * progress dialog, then appends them and updates the footer.
     */
    private void loadData()
    {
        AutoCancelServiceFramework<Integer, Void, FileList> getDatatask = new AutoCancelServiceFramework<Integer, Void, FileList>(
                this)
        {
            EcloudProgressDialog ecloudProgressDialog;

            @Override
            protected void onPreExecute()
            {
                ecloudProgressDialog = new EcloudProgressDialog(VideoActivity.this);
                ecloudProgressDialog.setMessage("正在加载数据");
                ecloudProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        // Cancelling the dialog cancels the task and its network call.
                        cancel();
                    }
                });
                ecloudProgressDialog.show();
            }

            @Override
            public void cancel()
            {
                super.cancel();
                // The service is created only inside doInBackground, so it may not exist yet when
                // cancel runs.
                if (mPlatformService != null)
                {
                    mPlatformService.abortService();
                }
            }

            @Override
            protected FileList doInBackground(Integer... params)
            {
                FileList list = null;
                try
                {
                    createPlatformService();
                    
                    // params[0] is the page number and params[1] the page size, as passed to
                    // executeOnExecutor below.
                    list = mPlatformService.listMediaFiles(-11L, 1, 0, 3, 1, params[0], params[1]);
                } catch (CancellationException e)
                {
                    e.printStackTrace();
                } catch (ECloudResponseException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            protected void onPostExecute(FileList result)
            {
                // Skip all UI work once the activity is going away.
                if (isDestroy || isFinishing())
                    return;
                if (ecloudProgressDialog != null)
                    ecloudProgressDialog.dismiss();
                if (result == null)
                {
                    Toast.makeText(VideoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                } else if (!result.fileList.isEmpty())
                {

                    // A full page means more may follow; the footer is added only on the first
                    // page so it is never added twice, and the page counter moves on.
                    if (result.fileList.size() >= PAGE_SIZE)
                    {
                        if (mCurrentPage == 1)
                            mlistView.addFooterView(mBottomView.mContainer);
                        mCurrentPage++;
                    } else
                    {
                        // A short page is the last one, so the footer goes away.
                        mlistView.removeFooterView(mBottomView.mContainer);
                    }

                    
                    setData(result.fileList);
                    setAdapter();
					mlistView.requestFocus();
                } else
                {
                    // An empty page also means there is no more data.
                    mlistView.removeFooterView(mBottomView.mContainer);
                    Toast.makeText(VideoActivity.this, "已翻到最后一页了", Toast.LENGTH_SHORT).show();
                }
            }
            
        };
        // The serial executor runs page loads one after another; the returned task is handed to
        // autoCancel.
        autoCancel(getDatatask.executeOnExecutor(getSerialExecutor(), mCurrentPage, PAGE_SIZE));
    }
    
    private void setData(List<File> fileList)
    {
        // Appends rather than replaces, so earlier pages stay in the list.
        mPlayVideoList.addAll(fileList);
    }
    
    private void startToPlay(String url)
    {

        try
        {
            if (url.startsWith("HTTP"))
            {
                url = "http" + url.substring(4);
            }
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            // Any installed app that views video/mp4 may handle the URL.
            intent.setDataAndType(uri, "video/mp4");
            startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "找不到系统播放器", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOnLinePlayURL(File file)
    {
        try
        {
            // A local file named cache_<id>.tmp in the finished-downloads folder means no online
            // URL is fetched and nothing else happens here.
            String cacheFileName = "cache_" + file.id + ".tmp";
            boolean isFileExists = FileUtil.isExist(ECloudPathManager.get().getFinishedPath() + cacheFileName);
            if (!isFileExists)
            {
                DLog.v(TAG, "getOnLinePlayURL");
                if (NetWorkUtils.isNetworkAvailable(this))
                {
                    // Only one fetch runs at a time: the old task is cancelled and removed from
                    // auto-cancel before a new one starts.
                    if (mGetVideoUriTask != null)
                    {
                        mGetVideoUriTask.cancel();
                        removeAutoCancel(mGetVideoUriTask);
                        mGetVideoUriTask = null;
                    }

                    AutoCancelServiceFramework<Object, Void, String> taskTmp = new AutoCancelServiceFramework<Object, Void, String>(
                            this)
                    {
                        EcloudProgressDialog ecloudProgressDialog;

                        @Override
                        protected void onPreExecute()
                        {
                            ecloudProgressDialog = new EcloudProgressDialog(VideoActivity.this);
                            ecloudProgressDialog.setMessage("正在获取播放地址");
                            ecloudProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    cancel();
                                }
                            });
                            ecloudProgressDialog.show();
                        }

                        @Override
                        public void cancel()
                        {
                            super.cancel();
                            if (mPlatformService != null)
                            {
                                mPlatformService.abortService();
                            }
                        }

                        @Override
                        protected String doInBackground(Object... params)
                        {
                            File file = (File) params[0];
                            String result = null;
                            try
                            {
                                createPlatformService();
                                // The download URL itself is what gets streamed; any failure
                                // leaves result null.
                                result = mPlatformService.getFileDownloadUrl(file.id);

                            } catch (CancellationException e)
                            {
                                e.printStackTrace();
                            } catch (ECloudResponseException e)
                            {
                                e.printStackTrace();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(String result)
                        {
                            super.onPostExecute(result);
                            if (isDestroy || isFinishing())
                                return;
                            if (ecloudProgressDialog != null)
                            {
                                ecloudProgressDialog.dismiss();
                            }
                            // On success the URL goes straight to the external player.
                            if (result != null)
                            {
                                startToPlay(result);
                            }else{
                            	Toast.makeText(VideoActivity.this, "获取播放地址失败！", Toast.LENGTH_SHORT)
                                .show();
                            }
                        }
                    };

                    taskTmp.executeOnExecutor(getSerialExecutor(), file);
                    mGetVideoUriTask = taskTmp;
                    autoCancel(mGetVideoUriTask);
                } else
                {
                    Toast.makeText(VideoActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Passes the whole list rather than a single file, so the player can move between videos
     * starting from index.
     */
    private void dealItemClicked(int position)
    {
        ApplicationEx theApp = (ApplicationEx)getApplication();
    	// VideoPlayerActivity's class name is the key under which the list is stored in the
    	// application object and under which the player is told to look.
    	String appStorageKey = VideoPlayerActivity.class.getName();
    	//传递参数
        theApp.setInternalActivityParam(appStorageKey, mPlayVideoList);
    	Intent intent = new Intent();
    	intent.putExtra("index", position);
    	intent.putExtra("videoListKey", appStorageKey);
    	intent.setClass(this, VideoPlayerActivity.class);
    	try {
    		startActivity(intent);
    	} catch (Exception e) {
    		theApp.receiveInternalActivityParam(appStorageKey);
    	}
    }
}
