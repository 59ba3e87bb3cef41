/*
 * Local storage browser: mount points are read from the output of the "mount" command, listed as
 * roots, and clicking a directory lists its sorted contents. Clicking a video, music or image file
 * gathers the same-type files of the current listing and passes them to a player screen. The list
 * goes through the application's internal parameter store under this class name, with the clicked
 * index as an intent extra. mCurrentPathString is empty at root level. onKeyDown uses it to turn
 * back presses into upward navigation until the roots are reached.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.MusicFile;
import com.cn21.ecloud.tv.adapter.LocalFileAdapter;
import com.cn21.ecloud.tv.ui.widget.HeadView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileManageActivity extends BaseActivity {

    private LocalFileAdapter mFileAdapter;
    
    /**
     * Mount-point paths found by initPath; also used by onKeyDown to recognise when a directory is
     * a root.
     */
    private List<String> mRootPathList = null;
    private String mCurrentPathString;
    
    /**
     * Entries currently shown; the list adapter and click positions index into it directly.
     */
    private ArrayList<File> mCurrentFilesList = null;
    
    private HeadView mHeadView = null;
    private ListView mListView;
    private TextView mPresentPathView;
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.topbar_back) {
                finish();
            }
        }
    };
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions match mCurrentFilesList because setAdapter always builds the adapter from
            // that list.
            File currentFile = mCurrentFilesList.get(position);
            if (currentFile.isDirectory()) {
                getCurrentFileList(currentFile.getAbsolutePath());
            } else {
                int type = FileUtil.getFileTypeFormName(currentFile.getName());
                // 3 = video, 2 = music, 1 = image
                if (type == 3) {
                    // Only files of the same type from the current directory go to the player, and
                    // indexOf (java.io.File equality compares paths) finds where the clicked file
                    // sits among them.
                    ArrayList<File> videoFileList = CommonUtils.selectMediaFiles(mCurrentFilesList, 3);
                    int index = videoFileList.indexOf(currentFile);
                    
                    openVideoFile(videoFileList, index);
                } else if (type == 2) {
                    ArrayList<File> audioFileList = CommonUtils.selectMediaFiles(mCurrentFilesList, 2);
                    int index = audioFileList.indexOf(currentFile);
                    
                    openMusicFile(audioFileList, index);
                } else if (type == 1) {
                    ArrayList<File> pictureFileList = CommonUtils.selectMediaFiles(mCurrentFilesList, 1);
                    int index = pictureFileList.indexOf(currentFile);
                    
                    openPicFile(pictureFileList, index);
                } else {
                    FileUtil.openFile(FileManageActivity.this, currentFile.getAbsolutePath());
                }
            }
        }
    };
    
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Recentres the selected row as D-pad focus moves, keeping rows near either end of the
            // list unscrolled.
            if(null != parent && null != view){  
                int displayHeight = parent.getHeight();  
                int childHeight = view.getHeight();  
                int childTop = view.getTop();  
                 
                int listItemCenter = childTop + childHeight / 2; 
                int listCenter = displayHeight / 2;  
                // Positive when the row's centre is below the list's visible centre.
                int adjustHeight = listItemCenter - listCenter;
                int seletorCenter = 0;
                
                if (adjustHeight > 0) {
                    int countHeight = ((ListView) parent).getDividerHeight()+childHeight;
                    // For a row below the centre, this is the distance from the row's centre to
                    // the bottom of the full content. For example, rows of 100 px with no divider,
                    // 20 rows, position 5 gives 100*15-50 = 1450.
                    seletorCenter = countHeight * (((Adapter) parent.getAdapter()).getCount() - position) - childHeight / 2 - ((ListView) parent).getDividerHeight();
                } else {
                    // For a row at or above the centre, this is the distance from the top of the
                    // content to the row's centre. For example, position 1 with 100 px rows gives
                    // 100*2-50 = 150.
                    seletorCenter = (((ListView) parent).getDividerHeight()+childHeight) * (position+ 1) - childHeight / 2 - ((ListView) parent).getDividerHeight();
                }
                
                int adjustDis = seletorCenter - listCenter;
                // Scrolls only if the row is farther than half a screen from that end of the
                // content. With a 600 px list, position 5 (1450 > 300) scrolls by adjustHeight
                // over 200 ms, while position 18 of 20 (150 < 300) does not move.
                if (adjustDis > 0) {
                    ((ListView) parent).smoothScrollBy(adjustHeight, 200);
                }
            }
            
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            
        }
    };
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.filemanage);
        
        initView();
        
        // Must run before initData, which returns early when no roots were found.
        initPath();
        
        initData();
    }
    
    private void initPath() {
        mRootPathList = new ArrayList<String>();
        // collect mounted fat/fuse volumes from the output of "mount"
        Process p = null;
        BufferedReader br = null;
       try {
            p = Runtime.getRuntime().exec("mount");
            InputStream is = p.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;  

            while ((line = br.readLine()) != null) {
                // Lines mentioning secure or asec mounts are skipped. For kept fat or fuse lines,
                // the second space-separated field is the mount point, e.g. "dev /mnt/usb vfat rw"
                // yields "/mnt/usb".
                if (!line.contains("secure") && !line.contains("asec")) {
                    if (line.contains("fat")) {
                        String[] columns = line.split(" ");
                        if (columns != null && columns.length > 1) {
                            mRootPathList.add(columns[1]);
                        }
                    } else if (line.contains("fuse")) {
                        String[] columns = line.split(" ");
                        if (columns != null && columns.length > 1) {
                            mRootPathList.add(columns[1]);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the reader is closed and the child process is
            // destroyed even after an IOException.
            Analytics.closeQuietly(br);
            if (p != null) {
                p.destroy();
            }
        }
    }
    
    private void initView() {
        mHeadView = new HeadView(this);
        mHeadView.topbar_title.setText(getResources().getString(R.string.localfile));
        mHeadView.topbar_back.setOnClickListener(mOnClickListener);
        
        mListView = (ListView) findViewById(R.id.listview);
        mPresentPathView = (TextView) findViewById(R.id.current_path_textview);
        mListView.setOnItemSelectedListener(mOnItemSelectedListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        
    }
    
    /**
     * Resets to the root level. The empty path is what onKeyDown treats as "nothing to go back
     * to". When no mounts were found, only a toast is shown and the list stays without an adapter.
     */
    private void initData() {
        if (null==mRootPathList || mRootPathList.size() == 0) {
            Toast.makeText(getApplicationContext(), "没有发现外部存储设备", Toast.LENGTH_SHORT).show();
            return;
        }

        
        mCurrentPathString = "";
        mPresentPathView.setText("当前目录： " + mCurrentPathString);
        
        if (null == mCurrentFilesList) {
            mCurrentFilesList = new ArrayList<File>();
        } else {
            mCurrentFilesList.clear();
        }
        for (String path : mRootPathList) {
            File file = new File(path);
            mCurrentFilesList.add(file);
        }
        
        setAdapter();
    }
    
    /**
     * File.listFiles returns null for unreadable paths or non-directories, and such paths are
     * treated like an empty directory. A toast is shown and an empty list is displayed, while the
     * path text still shows the new path.
     */
    private void getCurrentFileList(String path) {
        mCurrentPathString = path;
        mPresentPathView.setText("当前目录： " + mCurrentPathString);
        
        File currentFile = new File(path);
        File[] filesArray = currentFile.listFiles();
        if (null != filesArray && filesArray.length > 0) {
            // get file list
            ArrayList<File> fileList = new ArrayList<File>();
            
            // clear and modify the current search result list of files
            if (null == mCurrentFilesList) {
                mCurrentFilesList = new ArrayList<File>();
            } else {
                mCurrentFilesList.clear();
            }
            
            // order file list
            FileUtil.orderFiles(filesArray, fileList);
            // FileUtil.orderFiles fills fileList from the array; the result is copied into the
            // shared list rather than replacing it.
            for (File file : fileList) {
                mCurrentFilesList.add(file);
            }

            // build local file adapter to display the result in listview
            setAdapter(); 
        } else {
            Toast.makeText(ApplicationEx.app, "空目录！", Toast.LENGTH_SHORT).show();
            mCurrentFilesList.clear();
            setAdapter();
        }
    }
    
    /**
     * A new adapter is created on every navigation, which also returns the list to its first row.
     */
    private void setAdapter() {
        mFileAdapter = new LocalFileAdapter(this, mCurrentFilesList);
        mListView.setAdapter(mFileAdapter);
    }
    
    /**
     * Converts the files to MusicFile entries whose url is the absolute path. All three open
     * methods share the same storage key, so each launch replaces what the previous one stored.
     */
    private void openMusicFile(ArrayList<File> audioFileList, int index) {
        final ArrayList<MusicFile> musicList = new ArrayList<MusicFile>();
        for (File file : audioFileList) {
            MusicFile music = new MusicFile();
            music.name = file.getName();
            music.url = file.getAbsolutePath();
            musicList.add(music);
        }
        
        ApplicationEx application = (ApplicationEx) getApplication();
        String storageKey = FileManageActivity.class.getName();
        application.setInternalActivityParam(storageKey, musicList);
        
        Intent intent = new Intent();
        intent.putExtra("activeMusicIndex", index); // 将选中的歌曲下标传递到播放界面
        intent.putExtra("musicListKey", storageKey);
        intent.setClass(FileManageActivity.this, MusicPlayActivity.class);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // When the launch throws, the stored list is fetched back through
            // receiveInternalActivityParam with the same key and the result is dropped.
            application.receiveInternalActivityParam(storageKey);
        }
    }
    
    private void openPicFile(ArrayList<File> picFileList, int index) {
        final ArrayList<com.cn21.ecloud.analysis.bean.File> showList = new ArrayList<com.cn21.ecloud.analysis.bean.File>();

        for (File file : picFileList) {
            com.cn21.ecloud.analysis.bean.File displayFile = new com.cn21.ecloud.analysis.bean.File();
            // The absolute path is carried in the bean's name field with id 0, matching what
            // DisplayMyPic2 receives through IMAGE_LIST_KEY_PARAM.
            displayFile.name = file.getAbsolutePath();
            displayFile.id = 0L;
            showList.add(displayFile);
        }
        
        ApplicationEx application = (ApplicationEx) getApplication();
        String storageKey = FileManageActivity.class.getName();
        application.setInternalActivityParam(storageKey, showList);

        Intent intent = new Intent();
        intent.putExtra(DisplayMyPic2.ACTIVE_IMAGE_INDEX_PARAM, index);
        intent.putExtra(DisplayMyPic2.IMAGE_LIST_KEY_PARAM, storageKey);
        intent.setClass(FileManageActivity.this, DisplayMyPic2.class);
        try {
            startActivity(intent);
        } catch (Exception e) {
        	application.receiveInternalActivityParam(storageKey);
            e.printStackTrace();
        }
    }
    
    private void openVideoFile(ArrayList<File> videoFileList, int index) {
        final ArrayList<com.cn21.ecloud.analysis.bean.File> showList = new ArrayList<com.cn21.ecloud.analysis.bean.File>();

        for (File file : videoFileList) {
            com.cn21.ecloud.analysis.bean.File displayFile = new com.cn21.ecloud.analysis.bean.File();
            displayFile.name = file.getAbsolutePath();
            displayFile.id = 0L;
            showList.add(displayFile);
        }
        
        ApplicationEx application = (ApplicationEx) getApplication();
        String storageKey = FileManageActivity.class.getName();
        application.setInternalActivityParam(storageKey, showList);

        Intent intent = new Intent();
        // The video player reads its list and position from these two plain string keys instead of
        // shared constants.
        intent.putExtra("index", index);
        intent.putExtra("videoListKey", storageKey);
        intent.setClass(FileManageActivity.this, VideoPlayerActivity.class);
        try {
            startActivity(intent);
        } catch (Exception e) {
        	application.receiveInternalActivityParam(storageKey);
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// Back is intercepted only below root level; at the root list, where the path is empty,
		// the default handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode && !TextUtils.isEmpty(mCurrentPathString)) {
			File currentFile = new File(mCurrentPathString);
			for (String path : mRootPathList) {
				// A root such as /mnt/usb returns to the list of roots instead of opening its
				// parent directory.
				if (mCurrentPathString.equals(path)) {
					initData();
					handled = true;
					return handled;
				}
			}
			
			// Otherwise goes up one level, e.g. /mnt/usb/photos/a becomes /mnt/usb/photos. A path
			// with no parent falls through to the default back handling.
			String parent = currentFile.getParent();
			if (!TextUtils.isEmpty(parent)) {
				getCurrentFileList(currentFile.getParent());
				handled = true;
				return handled;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
