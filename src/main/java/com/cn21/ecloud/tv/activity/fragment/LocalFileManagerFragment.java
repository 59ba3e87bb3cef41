/*
 * Browses removable storage on the device. loadStorage starts LoadLocalFilesTask, and
 * collectStoragePaths gathers mounted volume roots that have at least 1 MB free. showStoragePaths
 * lists those roots with currentPath set to "", and browseDirectory lists one folder into fileList
 * and rebuilds the adapter. onBackPressed walks back up to the root list, and a receiver
 * registered for the lifetime of the view listens for mount and removal broadcasts. Picture and
 * video lists go to their player activities through ApplicationEx, parked under this class name,
 * while music goes to MusicPlayActivity.start.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.activity.MusicPlayActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.ReflectUtils;
import com.cn21.common.util.VolumeInfo;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.FileListAdapter;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.cache.StorageInfo;
import com.cn21.ecloud.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

@Deprecated
public class LocalFileManagerFragment extends BaseFragment {

    final String TAG = LocalFileManagerFragment.class.getSimpleName();

    View rootView;
    private TextView pathText;
    private ListView mListView;

    /**
     * An empty string means the storage-root list is showing, and onBackPressed then returns
     * false.
     */
    String currentPath;

    FileListAdapter fileAdapter;

    com.cn21.ecloud.tv.ui.widget.WaitingView waitView;
    private TextView emptyTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filemanage, null);
        initViews(rootView);
        loadStorage();
        return rootView;
    }

    private void initViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listview);
        pathText = (TextView) rootView.findViewById(R.id.current_path_textview);
        mListView.setOnItemSelectedListener(mOnItemSelectedListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        emptyTips = (TextView) rootView.findViewById(R.id.no_extra_devices_tips);
        emptyTips.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media mount and removal broadcasts carry a file: URI, so without this data scheme the
        // filter would match none of them.
        filter.addDataScheme("file");
        getActivity().registerReceiver(storageReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated; the receiver lives exactly as long as the
        // view.
        getActivity().unregisterReceiver(storageReceiver);
    }

    void loadStorage() {
        new LoadLocalFilesTask(this).execute(new Void[0]);
    }

    /**
     * A HashSet so that a root reported by both discovery passes appears once.
     */
    HashSet<String> storagePaths = null;

    /**
     * Two independent passes fill storagePaths, each in its own try block so a failure in the
     * first does not prevent the second.
     */
    void collectStoragePaths() {
        if (storagePaths == null)
            storagePaths = new HashSet<String>();
        else
            storagePaths.clear();
        try {
            // The first pass needs API 14 or later and calls the hidden getVolumeList and
            // getVolumeState methods through reflection. It keeps only removable volumes whose
            // state equals MEDIA_MOUNTED.
            if (Build.VERSION.SDK_INT >= 14) {
                Object storageManager = ApplicationEx.app.getSystemService(Context.STORAGE_SERVICE);
                if (storageManager == null)
                    return;
                final Object[] storageVolumes = (Object[]) ReflectUtils.invokeMethod(storageManager, "getVolumeList", null);
                for (Object storageVolume : storageVolumes) {
                    VolumeInfo info = new VolumeInfo(storageVolume);
                    if (info.isRemovable()) {
                        String path = info.getPath();
                        Logger.i(TAG, "removeable storageVolume path : " + path);
                        String state = (String) ReflectUtils.invokeMethod(storageManager, "getVolumeState", new Object[]{path});
                        Logger.i(TAG, "removeable storageVolume path state : " + state);
                        if (path != null && state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                            if (!isSpaceTooSmall(path)) {
                                storagePaths.add(path);
                                Logger.d(TAG, "add path : " + path);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            StorageInfo storageInfo = new StorageInfo();
            // The second pass uses StorageInfo only when its index is positive. Each non-empty
            // path that exists on disk is added.
            if (storageInfo.index > 0 && storageInfo.paths != null && storageInfo.paths.length > 0) {
                for (int i = 0; i < storageInfo.paths.length; i++) {
                    String path = storageInfo.paths[i];
                    Logger.d(TAG, "path-->" + path);
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        if (!isSpaceTooSmall(path)) {
                            storagePaths.add(path); //string path is the same, so the list is unique
                            Logger.d(TAG, "add path-->" + path);
                        }
                    }
                }
            }
        } catch (NoSuchMethodError e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Available bytes are divided by 1048576 and truncated. For example, 500 KB gives 0 MB and is
     * rejected, while 3.5 MB gives 3 and is kept. An empty path is never reported as too small.
     */
    boolean isSpaceTooSmall(String path) {
        if (!TextUtils.isEmpty(path)) {
            int spaceMb = (int) (FileUtils.getAvailableSize(path) / (1024 * 1024));
            if (spaceMb <= 0) {
                return true;
            } else {
                Logger.i(TAG, path + "'s space is " + spaceMb + " M");
            }
        }

        return false;
    }

    /**
     * Shows the empty tip when no root was found; otherwise it rebuilds fileList from the roots in
     * HashSet order.
     */
    void showStoragePaths() {
        if (storagePaths == null || storagePaths.size() == 0) {
            showEmpty();
        } else {
            hideEmpty();
            currentPath = "";
            pathText.setText("当前目录： " + currentPath);
            if (fileList == null)
                fileList = new ArrayList<File>();
            else
                fileList.clear();
            for (String path : storagePaths) {
                File file = new File(path);
                fileList.add(file);
            }
            updateAdapter();
        }
    }

    /**
     * A new adapter is built over fileList on each update instead of notifying the existing one.
     */
    private void updateAdapter() {
        fileAdapter = new FileListAdapter((BaseActivity) getActivity(), fileList);
        mListView.setAdapter(fileAdapter);
    }

    ArrayList<File> fileList = null;

    private void showEmpty() {
        emptyTips.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    private void hideEmpty() {
        emptyTips.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * listFiles returns null for a path that is not a readable directory, and that case is handled
     * like an empty folder: a toast and an empty list.
     */
    void browseDirectory(String path) {
        currentPath = path;
        pathText.setText("当前目录： " + currentPath);
        File dir = new File(currentPath);
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            ArrayList<File> sortedFiles = new ArrayList<File>();
            if (fileList == null)
                fileList = new ArrayList<File>();
            else
                fileList.clear();
            // collectSortedFiles fills sortedFiles from the raw listing, and its contents are then
            // copied into fileList.
            FileUtils.collectSortedFiles(files, sortedFiles);
            for (File file : sortedFiles) {
                fileList.add(file);
            }
            updateAdapter();
        } else {
            Toast.makeText(ApplicationEx.app, "空目录！", Toast.LENGTH_SHORT).show();
            fileList.clear();
            updateAdapter();
        }

    }

    final private int ITEM_PARENT = -10;
    final private int ITEM_ROOT = -100;

    Handler mHandler = new LocalFileHandler(this);

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new LocalFileScrollListener(this);

    private AdapterView.OnItemClickListener mOnItemClickListener = new LocalFileItemClickListener(this);


    @Override
    public void refresh() {
        // Reruns the whole storage scan and does not reopen currentPath.
        loadStorage();
    }

    private BroadcastReceiver storageReceiver = new StorageReceiver(this);

    /**
     * soundIndex selects the starting track in the built list.
     */
    void playMusic(ArrayList<File> soundMp3, int soundIndex) {
        ArrayList<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
        for (int i = 0, size = soundMp3.size(); i < size; i++) {
            File file = soundMp3.get(i);
            MusicInfo info = new MusicInfo();
            // Adding the index keeps ids distinct: two files both modified at 1000 get ids 1000
            // and 1001.
            info.id = file.lastModified() + i; // in case of the same name
            info.name = file.getName();
            info.url = file.getAbsolutePath();
            musicInfos.add(info);
        }
        MusicPlayActivity.start(getActivity(), soundIndex, musicInfos);
    }

    /**
     * The list is too large for the intent, so it is parked in ApplicationEx under this class name
     * and only that key and the index are sent. Each name holds the absolute path, and id 0 marks
     * a local file.
     */
    void showImages(ArrayList<File> pictures, int currentIndex) {
        ArrayList<com.cn21.ecloud.analysis.bean.File> files = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
        for (File file : pictures) {
            com.cn21.ecloud.analysis.bean.File temp = new com.cn21.ecloud.analysis.bean.File();
            temp.name = file.getAbsolutePath();
            temp.id = 0L;
            files.add(temp);
        }
        ApplicationEx app = (ApplicationEx) getActivity().getApplication();
        app.setInternalActivityParam(LocalFileManagerFragment.class.getName(), files);
        Intent picIntent = new Intent();
        picIntent.putExtra("activeImageIndex", currentIndex);
        picIntent.putExtra("imageListKey", LocalFileManagerFragment.class.getName());
        picIntent.setClass(getActivity(), DisplayPicActivity.class);
        try {
            startActivity(picIntent);
        } catch (Exception e) {
            // When the launch fails, the same key is handed to receiveInternalActivityParam so the
            // parked list is collected again.
            app.receiveInternalActivityParam(LocalFileManagerFragment.class.getName());
            e.printStackTrace();
        }
    }

    /**
     * Same hand-off as showImages, except the extras are "index" and "videoListKey" for
     * VideoPlayerActivity. A failed launch is not logged here.
     */
    void playVideo(ArrayList<File> videos, int currentIndex) {
        ArrayList<com.cn21.ecloud.analysis.bean.File> files = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
        for (File file : videos) {
            com.cn21.ecloud.analysis.bean.File temp = new com.cn21.ecloud.analysis.bean.File();
            temp.name = file.getAbsolutePath();
            temp.id = 0L;
            files.add(temp);
        }
        ApplicationEx app = (ApplicationEx) getActivity().getApplication();
        String className = LocalFileManagerFragment.class.getName();
        app.setInternalActivityParam(className, files);
        Intent videoIntent = new Intent();
        videoIntent.putExtra("index", currentIndex);
        videoIntent.putExtra("videoListKey", className);
        videoIntent.setClass(getActivity(), VideoPlayerActivity.class);
        try {
            startActivity(videoIntent);
        } catch (Exception e) {
            app.receiveInternalActivityParam(className);
        }
    }

    /**
     * From a storage root, back returns to the root list. Deeper down it browses the parent
     * folder, so with root /mnt/usb and current /mnt/usb/a it opens /mnt/usb, and the next press
     * shows the roots. It returns false when there is no parent, letting the host handle the key.
     */
    @Override
    public boolean onBackPressed() {
        if (TextUtils.isEmpty(currentPath))
            return false;
        File file = new File(currentPath);
        for (String path : storagePaths) {
            if (currentPath.equals(path)) { //根目录
                showStoragePaths();
                return true;
            }
        }

        if (!TextUtils.isEmpty(file.getParent())) {
            browseDirectory(file.getParent());
        } else {
            return false;
        }
        return true;
    }

}
