/*
 * Shows a cloud folder's contents in a pull-to-refresh list and opens files by type. onCreate
 * reads the service type, root folder id and title from the arguments into inherited fields,
 * builds empty item, navigation, selection and cache state, and reads the sort preference.
 * onCreateView wires the list, waiting view and empty-state layout, then tells registered
 * listeners. onActivityCreated opens the root folder through setFolder. New data arrives through
 * onDataSetChanged, which creates the adapter on first use and afterwards only notifies it.
 * Clicking a folder opens it with setFolder; clicking an image, audio or video file launches its
 * player with every file of that type in the folder.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.activity.MusicPlayActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.cache.PriorityCache;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.FileListAdapter2;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.ui.widget.EmptyStateLayout;
import com.cn21.ecloud.tv.ui.widget.WaitingView;
import com.cn21.ecloud.tv.ui.widget.XListView;
import com.cn21.ecloud.util.ItemList;
import com.cn21.ecloud.common.ECloudPathNavigation;

import java.util.ArrayList;
import java.util.List;

public class CloudFileManagerFragment extends SimpleFileManagerFragment<XListView, FileListAdapter2>{
    
    /**
     * Set from getActivity in onCreate; it is the context for the adapter and the sort
     * preferences.
     */
    protected BaseActivity activity;
    private FileList fileList;
    /**
     * Created lazily by the first addOnCreateViewCompletedListener, so it stays null while no
     * listener has ever been added.
     */
    private List<OnCreateViewCompletedListener> createViewListeners;
    private final String TAG = "CloudFileManagerFragment";

    /**
     * The three values go into the argument bundle so that onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static CloudFileManagerFragment newInstance(long rootFolderId, String rootFolderTitle, int serviceType) {
    	CloudFileManagerFragment f = new CloudFileManagerFragment();
        Bundle args = new Bundle();
        args.putInt("serviceType", serviceType);
        args.putLong("rootFolderId", rootFolderId);
        args.putString("rootFolderTitle", rootFolderTitle);
        f.setArguments(args);

        return f;
    }

    /**
     * The framework needs this no-argument constructor to recreate the fragment; the values then
     * come from the saved arguments.
     */
    public CloudFileManagerFragment() {
    }

    /** Opens on the given root folder; the arguments keep it across a restart. */
    public CloudFileManagerFragment(long rootFolderId, String rootFolderTitle) {
        Bundle args = new Bundle();
        args.putLong("rootFolderId", rootFolderId);
        args.putString("rootFolderTitle", rootFolderTitle);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	activity = (BaseActivity) getActivity();
    	if(getArguments()!=null){
    		// Missing keys fall back to service type 1 and root id -9132. With no bundle at all,
    		// the inherited fields keep their existing values.
    		taskType = getArguments().getInt("serviceType", 1);
    		rootFolderId = getArguments().getLong("rootFolderId", -9132L);
            rootFolderTitle = getArguments().getString("rootFolderTitle", "全部");
    	}
        // New collections and a new cache are built on every onCreate, so a recreated fragment
        // starts with no items, navigation path or cached lists.
        initData();
        resetIndex();
        loadSortSettings(activity);
        addSelectionListener(new StackChangeListener());
    }
    
    private void initData(){
        folderItems = new ArrayList<FolderOrFile>();
        navigationStack = new ECloudPathNavigation();
        selectionSet = new ItemList();
        // Caches loaded FileList objects keyed by folder id.
        memoryCache = new PriorityCache<Long, FileList>(25, 10);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent because the fragment framework attaches the returned view
		// itself.
		View contentView = inflater.inflate(R.layout.cloud_file_list, null);
        listView = (XListView)contentView.findViewById(R.id.listview);
        listView.setXListViewListener(itemPullListener);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnScrollListener(new CloudFileManagerScrollListener(this));
        listView.setPullLoadEnable(true);
        // The list has no adapter until the first onDataSetChanged creates a FileListAdapter2.
        listView.setAdapter(null);
        loadingDialog = new WaitingView((ViewGroup)contentView);
        emptyView = new EmptyStateLayout(contentView);
        // The empty-state layout switches between the list and its own state; a retry from the
        // error state goes to CloudFileManagerRefreshListener, which holds this fragment.
        emptyView.setContentView(listView);
        emptyView.setOnExceptionRetryListener(new CloudFileManagerRefreshListener(this));
    	// Listeners are called only after every widget is wired, so they can look up and change
    	// any child view before the view is returned.
    	notifyViewCreated(contentView);
    	return contentView;
    }
    
    /**
     * 在 onCreateView 创建完内容视图后回调
     */
    public static interface OnCreateViewCompletedListener {
    	void onViewCreated(View childContentView);
    }
    
    /**
     * The same listener can be added twice and is then called twice. A listener added after
     * onCreateView is not called for the view that already exists.
     */
    public void addOnCreateViewCompletedListener(OnCreateViewCompletedListener listener) {
    	if (createViewListeners == null) {
    		createViewListeners = new ArrayList<CloudFileManagerFragment.OnCreateViewCompletedListener>();
    	}
    	createViewListeners.add(listener);
    }
    
    public void removeOnCreateViewCompletedListener(OnCreateViewCompletedListener listener) {
    	if(createViewListeners != null)
    		createViewListeners.remove(listener);
    }
    
    protected void notifyViewCreated(View childContentView) {
    	if (createViewListeners != null) {
    		// A listener that removes itself inside onViewCreated would cause a
    		// ConcurrentModificationException from this ArrayList loop.
    		for (OnCreateViewCompletedListener listener : createViewListeners) {
    			listener.onViewCreated(childContentView);
    		}
    	}
    }
    
    @Override
    public void refresh() {
        // A refresh that is already running is not restarted. The waiting message appears only
        // while the list is GONE, so a visible list gets just the pull indicator.
        if(!listView.isRefreshing()) {
            if(listView.getVisibility() == View.GONE && loadingDialog!=null){
                loadingDialog.setMessage("正在加载数据");
                loadingDialog.show();
            }
            updateFooterHeight();
        }
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    	setFolder(rootFolderId, rootFolderTitle, true);
	}
    
    @Override
    protected void setFolder(long rootFolderId, String rootFolderTitle, boolean pushCurrentInStack) {
    	super.setFolder(rootFolderId, rootFolderTitle, pushCurrentInStack);
    	// A refresh starts only when loadCachedList reports DATABASE as the source. Any other
    	// result leaves the list as it was loaded.
    	if (loadCachedList(rootFolderId, fileList) == CacheSource.DATABASE) {
        	updateFooterHeight();
    	}

    }
    
    private void updateFooterHeight() {
        // 按屏幕密度把 60dp 换算为像素
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a density of 1.5 gives 90 pixels and a density of 2.0 gives 120.
        int footerHeight = (int)(dm.density * 60);
        listView.startRefresh(footerHeight);
    }

    @Override
    protected void onDataSetChanged() {
        // The inherited handling of the new data runs first, and the list is redrawn after it.
        super.onDataSetChanged();
        updateAdapter();
    }
    
    private void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} 
    }

    /**
     * The adapter wraps the folderItems list itself, so later changes to that list need only
     * notifyDataSetChanged, not a new adapter.
     */
    protected void updateAdapter() {
        if (adapter == null) {
            adapter = new FileListAdapter2(activity, folderItems);
            listView.setAdapter(adapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }
    private void resetIndex() {
    	fileType = 0;
    }

    /**
     * A sort key of 2 gives filesize, 3 gives lastOpTime, and any other value gives filename. A
     * sort order of 1 means descending and any other value means ascending.
     */
    private void loadSortSettings(Context context) {
        int sortKey = AppPreferences.getFileSortType(context);
        int sortOrder = AppPreferences.getFileSortOrder(context);
        if (2 == sortKey) {
            orderBy = "filesize";
        }
        else if (3 == sortKey) {
            orderBy = "lastOpTime";
        }
        else {
            orderBy = "filename";
        }

        if (1 == sortOrder) {
            ascending = false;
        } 
        else {
            ascending = true;
        }
    }
    
    /**
     * Redraws the list on every selection change so that the selection marks on rows stay current.
     */
    class StackChangeListener implements SelectionListener {

        @Override
        public void onSelectionChanged(ItemList selected, long totalSize, int fileCount, int folderCount) {
	   		notifyDataSetChanged();
        	Logger.d(TAG, folderCount + "--sysFolderCount=" + fileCount + "--fileStack=" + selected.size());
        }
    }
    
    @Override
    protected void onFolderClick(AdapterView<?> parent, View view,
    		int position, long id, Folder folder, int status) {
    	super.onFolderClick(parent, view, position, id, folder, status);
    	// After the inherited click handling, the clicked folder is opened, with its name as the
    	// title.
    	setFolder(folder.id, folder.name, true);
    }
    
    @Override
    protected void onFileClick(AdapterView<?> parent, View view,
    		int position, long id, File file, int status) {
    	super.onFileClick(parent, view, position, id, file, status);
        openFile(file);
    }
    
    private void openFile(File file) {
    	// Nothing is launched once the fragment is detached or its activity is finishing.
    	if(getActivity() == null || getActivity().isFinishing())
    		return;
    	switch (file.type) {
    	case 1: {
    		ArrayList<File> imageList = new ArrayList<File>();
    		for (FolderOrFile nodeInfo : folderItems) {
    			if (nodeInfo.isFile && nodeInfo.nfile.type == 1) {
    				imageList.add(nodeInfo.nfile);
    			}
    		}

    		ApplicationEx application = ((ApplicationEx) getActivity().getApplication());
    		String key = DisplayPicActivity.class.getName();
    		// The list is handed over through the application object under the viewer's class
    		// name; the intent carries only that key.
    		application.setInternalActivityParam(key, imageList);

    		Intent intent = new Intent();
    		// indexOf gives the clicked file's position in imageList, or -1 if it is not found
    		// there.
    		intent.putExtra("activeImageIndex", imageList.indexOf(file));
    		intent.putExtra("imageListKey", key);
    		intent.setClass(getActivity(), DisplayPicActivity.class);
    		try {
    			startActivity(intent);
    		} catch (Exception e) {
    			// A failed start is swallowed, and the list stored under the key is claimed back
    			// through receiveInternalActivityParam.
    			application.receiveInternalActivityParam(key);
    		}
    		break;
    	}
    	case 2: {
    		ArrayList<MusicInfo> musicList = new ArrayList<MusicInfo>();
    		// The clicked song is matched by id, not by indexOf. For example, with song A, an
    		// image, then song B, clicking B gives musicList [A, B] and currentIdx 1. The index
    		// stays -1 if no id matches.
    		int currentIdx = -1;
    		for (FolderOrFile nodeInfo : folderItems) {
    			if (nodeInfo.isFile && nodeInfo.nfile.type == 2) {
    				MusicInfo mi = new MusicInfo();
    				mi.id = nodeInfo.nfile.id;
    				mi.name = nodeInfo.nfile.name;
    				if(mi.id == file.id){
    					currentIdx = musicList.size();
    				}
    				musicList.add(mi);
    			}
    		}
    		MusicPlayActivity.start(getActivity(), currentIdx, musicList);
            break;
    	}
    	case 3: {
    		ArrayList<File> videoList = new ArrayList<File>();
    		for (FolderOrFile nodeInfo : folderItems) {
    			if (nodeInfo.isFile && nodeInfo.nfile.type == 3) {
    				videoList.add(nodeInfo.nfile);
    			}
    		}
    		
    		ApplicationEx application = ((ApplicationEx) getActivity().getApplication());
    		String key = VideoPlayerActivity.class.getName();
    		application.setInternalActivityParam(key, videoList);
    		
    		Intent intent = new Intent();
    		// The same handover as for images: the list goes to the application under a key, and
    		// the intent carries the clicked file's position.
    		intent.putExtra("index", videoList.indexOf(file));
    		intent.putExtra("videoListKey", key);
    		intent.setClass(getActivity(), VideoPlayerActivity.class);
    		try {
    			startActivity(intent);
    		} catch (Exception e) {
    			application.receiveInternalActivityParam(key);
    		}
    		break;
    	}
    	default:
    		// Any other type launches nothing and shows a short "not supported" toast.
    		Toast.makeText(getActivity(), "暂不支持该类型文件", Toast.LENGTH_SHORT).show();
    		break;
    	}
    }
}
