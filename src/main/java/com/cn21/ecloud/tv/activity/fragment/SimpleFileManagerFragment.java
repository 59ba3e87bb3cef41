/*
 * Lists one cloud folder's contents in a pull-to-refresh list, with paging, a multi-item checkbox
 * selection and back navigation through a folder path stack. Loads run as FileListTask on the host
 * activity's work executor: the task asks the server for the folder's revision, lists files only
 * when that revision changed or more pages are wanted, and may sync the first page into the
 * database cache. Results come back through onFileListLoaded, which drops them if folderId has
 * moved on, updates paging and the memory cache, and rebuilds folderItems in populateItems. Cached
 * lists are shown first through loadCachedList, which tries the memory cache, then the database.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cn21.cache.PriorityCache;
import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.ecloud.filelist.FileListCache;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.EmptyStateLayout;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.ui.widget.WaitingView;
import com.cn21.ecloud.tv.ui.widget.XListView;
import com.cn21.ecloud.util.ItemList;
import com.cn21.ecloud.common.ECloudPathNavigation;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class SimpleFileManagerFragment<T extends XListView, U extends BaseAdapter> extends BaseFragment {
	
	public static enum LoadType {REFRESH,MORE};
	public static enum CacheSource {MENMORY,DATABASE};
	
	protected WaitingView loadingDialog;
	private BaseActivity activity;
	protected EmptyStateLayout emptyView ;
	
	/**
	 * References the fileList of the last non-empty result passed to populateItems, so it can
	 * share that list with the cached FileList.
	 */
	protected List<File> files;
	/**
	 * Flattened rows for the adapter, with all folders first and then all files, rebuilt from
	 * scratch on every populateItems call.
	 */
	protected List<FolderOrFile> folderItems;
	/**
	 * Folder id to last shown list; MORE loads replace the entry with the merged or enlarged list
	 * so the cache holds every page loaded so far.
	 */
	protected PriorityCache<Long, FileList> memoryCache;
	

	/**
	 * Revision snapshot of the shown folder, compared against the server's on the next load; set
	 * by updatePaging before any result arrives, and onFileListLoaded reads its lastRefreshTime
	 * without a null check.
	 */
	private FileListHistory fileListHistory;
	protected T listView;
	protected U adapter;
	protected ItemList selectionSet;
	
	protected long folderId;
	protected ECloudPathNavigation navigationStack;
	protected int fileType;
	protected int iconOption;
	protected String orderBy;
	protected boolean ascending = false;

	protected static final int selectionModeNone = 0;
	protected static final int selectionModeOn = 1;
	/**
	 * Changed only through setSelectionMode, which fires onSelectionModeChanged just on an actual
	 * change.
	 */
	protected int selectionMode = selectionModeNone;

	protected final int defaultPageSize = 30;
	protected int currentPage = 1;
	protected int pageSize = defaultPageSize;
	
	/**
	 * At most one load is live at a time: startLoadTask and setFolder cancel this before anything
	 * else happens.
	 */
	protected FileListTask currentTask;
	private List<FolderListener> folderListeners;
	private List<SelectionListener> selectionListeners;
	
	protected long rootFolderId;
	protected String rootFolderTitle;
	/**
	 * Only the length of this array, six, is used here, passed to selection listeners as the
	 * special folder count.
	 */
	protected long[] specialFolderIds = new long[]{0, -13, -14, -12, -16, -15};
	/**
	 * Task type passed to each load task.
	 */
	protected int taskType = 1;
	

	private final String TAG = "SimpleFileManagerFragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restores the root folder saved under the same keys by onSaveInstanceState.
		if (savedInstanceState != null) {
			rootFolderId = savedInstanceState.getLong("mRootFolderId");
			rootFolderTitle = savedInstanceState.getString("mRootFolderTitle");
		}
		activity = (BaseActivity) getActivity();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("mRootFolderId", rootFolderId);
		outState.putString("mRootFolderTitle", rootFolderTitle);
	}

	/**
	 * The list is created on first use and allows the same listener twice; onDestroy drops all
	 * listeners.
	 */
	public void addFolderListener(FolderListener listener) {
		if (folderListeners == null) {
			folderListeners = new ArrayList<FolderListener>();
		}
		folderListeners.add(listener);
	}

	public interface FolderListener {
		void onFolderChanged(Folder folder, ECloudPathNavigation navigationStack);
	}
	
	public void addSelectionListener(SelectionListener listener) {
		if (selectionListeners == null) {
			selectionListeners = new ArrayList<SelectionListener>();
		}
		selectionListeners.add(listener);
	}

	public interface SelectionListener {
		void onSelectionChanged(ItemList selectionSet, long currentFolder, int specialFolderCount, int folderListCount);
	}
	
	private void removeListener(){
		if(selectionListeners != null){
			selectionListeners.clear();
			selectionListeners = null;
		}
		if(folderListeners != null){
			folderListeners.clear();
			folderListeners = null;
		}
	}
	
	private void notifySelectionChanged(ItemList selectionSet, long currFolder, int specialFolderCount, int folderListCount) {
		if (selectionListeners != null) {
			for (SelectionListener listener : selectionListeners) {
				listener.onSelectionChanged(selectionSet, currFolder, specialFolderCount, folderListCount);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeListener();
	}
	
	final void refresh2() {
		// Checks the folder revision only when fileType is 0, and always asks for the database
		// cache to be updated.
		requestRefresh(false, true, fileType == 0, orderBy, ascending, 0, 0);
	}
	
	private void requestRefresh(boolean showProgress, boolean saveToCache, boolean checkCache, String ordyerBy, boolean ascending, int mediaType, int fileType) {
		// Always restarts at page 1 with the normal page size, passing 9 as the icon option.
		startLoadTask(folderId, fileType, 9, mediaType, 1, pageSize, ordyerBy, ascending, LoadType.REFRESH, showProgress, saveToCache, checkCache, fileListHistory);
	}

	final void loadMore(boolean showProgress, boolean saveToCache, boolean checkCache) {
		// Asks for the page after currentPage; FileListTask may instead reload everything from
		// page 1 if the folder has changed.
		startLoadTask(folderId, iconOption, 9, fileType, currentPage + 1, pageSize, orderBy, ascending, LoadType.MORE, showProgress, saveToCache, checkCache, fileListHistory);
	}

	protected void onItemChecked(View view, int position, FolderOrFile item) {
		if (view instanceof CheckBox) {
			boolean checked = ((CheckBox) view).isChecked();
			// Added items remember their list position; removal goes by the file or folder id.
			if (checked) {
				if (item.isFile) {
					selectionSet.add(selectionSet.new Item(item.nfile, position));
				} else {
					selectionSet.add(selectionSet.new Item(item.nfolder, position));
				}

			} else {
				if (item.isFile) {
					selectionSet.removeById(item.nfile.id);
				} else {
					selectionSet.removeById(item.nfolder.id);
				}
			}

			// Selection mode follows the set: it turns on with the first checked item and off when
			// the last one is unchecked.
			if (selectionSet.isEmpty()) {
				setSelectionMode(selectionModeNone);
			} else {
				setSelectionMode(selectionModeOn);
			}

			notifySelectionChanged(selectionSet, navigationStack.getCurrentFolderID(), specialFolderIds.length, folderItems.size());
		} else {
			// Any indicator other than a CheckBox is rejected, since only a CheckBox exposes the
			// checked state read above.
			throw new RuntimeException("the check indicator only surport CheckBox");
		}
	}

	/**
	 * Returns null and shows nothing when there is no memory cache; otherwise returns where the
	 * list came from and always displays it, even if the database had nothing.
	 */
	protected CacheSource loadCachedList(final long newFolderId, FileList result) {
		long start, end;

		CacheSource source = null;
		if (memoryCache != null) {
			if (memoryCache.contains(newFolderId)) {
				source = CacheSource.MENMORY;
				result = memoryCache.get(newFolderId);
				Logger.i(TAG, "load data from ram cache");
			} else {
				source = CacheSource.DATABASE;

				start = System.currentTimeMillis();
				result = FileListCache.create(ApplicationEx.app).queryFileList(newFolderId, 0, 0, 0, 0, 0);
				end = System.currentTimeMillis();
				// An empty database answer is not kept in memory, so the next call queries the
				// database again.
				if (result != null && (result.fileList.size() > 0 || result.folderList.size() > 0)) {
					memoryCache.put(newFolderId, result);
				}
				
				Logger.i(TAG, "load data from database cache spend " + (end - start) + "ms");
			}
			
			displayList(result);
		}

		return source;
	}
	
	

	protected void onFileListLoaded(boolean isDataChange, long newFolderId, FileList result,
			int fileType, int iconOption, String orderBy, Boolean ascending,
			LoadType loadType, Integer pageSize, Integer pageNum, Throwable exception, FileListHistory history) {
		try{
		// Drops results for a folder the user has already left, since setFolder changes folderId
		// before the old task reports.
		if (this.folderId != newFolderId) {
			return;
		}

		// Adopts the new revision snapshot only for a successful load of changed data, so a failed
		// or unchanged load keeps comparing against the old one.
		if (exception == null && isDataChange && history != null) {
			fileListHistory = history;
		}

		if(loadingDialog!=null)
			loadingDialog.dismiss();
		
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(fileListHistory.lastRefreshTime);
		// Sort and filter settings are taken from the task only on success, so a failure keeps the
		// previous settings.
		if (exception == null) {
			this.orderBy = orderBy;
			this.ascending = ascending;
			this.fileType = fileType;
			this.iconOption = iconOption;
		}

		int count = 0;
		if (result != null) {
			int folderCount = result.folderList == null ? 0 : result.folderList.size();
			int fileCount = result.fileList == null ? 0 : result.fileList.size();
			count = folderCount + fileCount;
		}
		Logger.d(TAG,"pageNum="+pageNum+",pageSize="+pageSize+",result.count="+count);

		if (loadType == LoadType.REFRESH) {

			if (exception == null && isDataChange) {
				currentPage = 1;
				// A full page suggests more items may exist: with pageSize 30, 30 results enable
				// pull-to-load and 12 disable it.
				if (count >= pageSize) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				// Unchanged refreshes leave the list, page and cache as they are; they only stop
				// the refresh spinner.
				if (count > 0) {
					memoryCache.put(newFolderId, result);
				}
				populateItems(result, loadType, isDataChange);
			}
			
		} else if (loadType == LoadType.MORE && exception == null) {
				
				FileList newResult = new FileList();
				if (count >= pageSize) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				if (count > 0 && isDataChange) {
					memoryCache.put(newFolderId, result);
				}
				
				if (isDataChange) {
					// 数据发生了改变，更新当前页码
					if (count > 0) {
						// The task reloaded from page 1 with a size of pageNum times the page
						// size, so dividing gives the page now shown: a size of 60 with page size
						// 30 gives page 2.
						currentPage = pageSize / this.pageSize;
					}
					populateItems(result, loadType, isDataChange);
				} else {
					// 数据没有发生改变，更新当前页码，并且内存缓存做合并更新
					if (count > 0) {
						// An unchanged folder got just the next page, so the shown rows plus the
						// new page are merged, in folder then file order, into one list for the
						// cache and the view.
						currentPage++;

						if (folderItems != null) {
							for (FolderOrFile fItem : folderItems) {
								if (fItem.isFile) {
									newResult.fileList.add(fItem.nfile);
								} else {
									newResult.folderList.add(fItem.nfolder);
								}
							}
						}

						if (result.folderList.size() > 0) {
							newResult.folderList.addAll(result.folderList);
						}

						if (result.fileList.size() > 0) {
							newResult.fileList.addAll(result.fileList);
						}
						memoryCache.put(newFolderId, newResult);
						populateItems(newResult, loadType, isDataChange);
					}
				}
		}

		// The empty view is shown, or the error view when the load failed, only after a refresh
		// that left no rows.
		if (loadType == LoadType.REFRESH && (folderItems == null || folderItems.isEmpty())) {
			if(exception != null){
				emptyView.showException();
			}else{
				emptyView.showEmpty();
			}
		}
		}catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	protected void displayList(FileList result) {
		// Paging must be set from the cache before the rows are rebuilt, because it resets
		// currentPage and loads fileListHistory.
		updatePaging(this.folderId);
		populateItems(result, null, true);
	}
	
	protected void populateItems(FileList result, LoadType type, boolean isDataChange) {
		if (folderItems == null) {
			folderItems = new LinkedList<FolderOrFile>();
		} else if (!folderItems.isEmpty()) {
			folderItems.clear();
		}
		
		// A null or empty result leaves folderItems empty but still notifies the adapter, clearing
		// the list.
		if(result != null && (result.folderList.size() > 0 || result.fileList.size() > 0)) {
			files = result.fileList;

			for (int index = 0; index < result.folderList.size(); ++index) {
				folderItems.add(new FolderOrFile(result.folderList.get(index), null, false));
			}

			for (int index = 0; index < result.fileList.size(); ++index) {
				folderItems.add(new FolderOrFile(null, result.fileList.get(index), true));
			}
		}
		onDataSetChanged();
		
		// Only hides the empty view; showing it is left to onFileListLoaded.
		if (folderItems != null && !folderItems.isEmpty()) {
			emptyView.hide();
		}
	}
	
	protected void onDataSetChanged() {
	}

	protected void startLoadTask(long folderId, int fileType, int iconOption, int mediaType, Integer pageNum, Integer pageSize, String ordyerBy, Boolean ascending,
			LoadType loadType, boolean showProgressDialog, boolean isSaveCache, boolean isFromCache, FileListHistory fileListHistory) {
		// Nothing is started while detached from an activity; otherwise the previous task is
		// cancelled and the new one is run on the activity's executor and registered with the
		// activity.
		if(getActivity() != null){
			cancelLoadTask();
			currentTask = new FileListTask((BaseActivity) getActivity(), folderId, fileType, iconOption, mediaType, pageNum, pageSize, ordyerBy, 
					ascending, loadType, showProgressDialog, isSaveCache, isFromCache, fileListHistory);
			currentTask.executeOn(((BaseActivity) getActivity()).getWorkExecutor(), new Object[] {});
			((BaseActivity) getActivity()).addTask(currentTask);
		}
	}

	/**
	 * Holds a copy of every load parameter so that the result is reported with the values the load
	 * actually ran with, not the fragment's current ones.
	 */
	class FileListTask extends BaseServiceTask {
		long folderId;
		int fileType;
		int iconOption;
		int mediaType;
		Integer pageNumber;
		Integer pageSizeValue;
		Boolean ascendingFlag;
		String orderBy;
		LoadType loadType;
		boolean showProgress;
		boolean saveToDatabase;
		boolean checkHistory;
		/**
		 * Stays true unless the server revision matches previousHistory; an unchanged refresh
		 * skips the listing and returns null.
		 */
		boolean changed = true;
		private FileListHistory previousHistory;
		private Throwable exception;
		private LoadingDialog progressDialog = null;

		public FileListTask(BaseActivity aty, long folderId, int fileType, int iconOption, int mediaType, Integer pageNumber,
				Integer pageSizeValue, String orderBy, Boolean ascending,
				LoadType loadType, boolean showProgress, boolean saveToDatabase, boolean checkHistory, FileListHistory previousHistory) {
			super(aty, taskType);
			this.folderId = folderId;
			this.fileType = fileType;
			this.iconOption = iconOption;
			this.mediaType = mediaType;
			this.pageNumber = pageNumber;
			this.pageSizeValue = pageSizeValue;
			this.ascendingFlag = ascending;
			this.orderBy = orderBy;
			this.loadType = loadType;
			this.showProgress = showProgress;
			this.saveToDatabase = saveToDatabase;
			this.checkHistory = checkHistory;
			this.previousHistory = previousHistory;
		}
		
		@Override
		protected void onPreExecute() {
			if (this.showProgress) {
				progressDialog = new LoadingDialog(SimpleFileManagerFragment.this.getActivity());
				// Dismissing the dialog cancels the load, which then reports through onCancelled.
				progressDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
						FileListTask.this.cancel();
					}
				});
				progressDialog.show();
			}
		}
		
		protected FileList fetchFileList(Object... params) {
			FileList newResult = null;
			FileListHistory folderHistory = null;
			long start, end;
			long cacheStart, cacheEnd;
			
			try {
				start = System.currentTimeMillis();
				loadNetService();
				
				Folder folder = null;
				// A failed folder lookup is only printed, leaving changed true so the full listing
				// still runs.
				if (checkHistory) {
					try {
						folder = netService.getFolderById(folderId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (folder != null) {
						folderHistory = new FileListHistory();
						folderHistory.folderId = folder.id;
						folderHistory.rev = folder.rev;
						folderHistory.lastOpTime = folder.lastOpTime;
						folderHistory.lastRefreshTime = DateUtil.dateToLongStr(new Date());
					}
					
					if (folderHistory != null && previousHistory != null && folderHistory.rev.equals(previousHistory.rev)) {
						changed = false;
					}
				}
				
				Logger.i(TAG, "folder = " + folderId + (changed ? " changed" : " unchanged"));

				// MORE always lists from the server; a refresh lists only when the folder changed.
				if (loadType == LoadType.MORE && !this.isCancelled()) {
					if (changed) {
						int pageNum;
						// Picks how many pages to reload: with page size 30 and 45 rows on page 1,
						// 45 >= 30 gives page 2; with 20 rows the remainder is nonzero so it also
						// gives 2, and with no rows it gives 1.
						if (folderItems.size() >= currentPage * pageSize) {
							pageNum = currentPage + 1;
						} else {
							int mode = folderItems.size() / pageSize + folderItems.size() % pageSize;
							mode = (mode == 0) ? 0 : 1;
							pageNum = mode + 1;
						}
						
						// reload from the first page with a size covering the requested pages
						pageNumber = 1;
						pageSizeValue = pageNum * pageSize;
					}

					newResult = netService.listFilesByName(folderId, 0, fileType, iconOption, mediaType, 1, orderBy, ascendingFlag, pageNumber, pageSizeValue);
				} else if (changed && !this.isCancelled()) {
					newResult = netService.listFilesByName(folderId, 0, fileType, iconOption, mediaType, 1, orderBy, ascendingFlag, pageNumber, pageSizeValue);
				}
				
				end = System.currentTimeMillis();
				Logger.d(TAG, "load data through net spend" + (end - start) + "ms");
				
				// Only a changed, uncancelled first-page refresh of media type 0 is written to the
				// database, synced with the default page size, along with its revision snapshot.
				if (saveToDatabase && mediaType == 0 && changed && loadType == LoadType.REFRESH && !this.isCancelled()) {
					cacheStart = System.currentTimeMillis();
					FileListCache.create(ApplicationEx.app).syncFileList(folderId, newResult, defaultPageSize);
					if (folderHistory != null) {
						FileListCache.create(ApplicationEx.app).saveOrUpdateHistory(folderHistory);
					}
					cacheEnd = System.currentTimeMillis();
					Logger.d(TAG, "update database cache spend " + (cacheEnd - cacheStart) + "ms");
				}
				
				// The newest snapshot is handed back to the fragment, which decides in
				// onFileListLoaded whether to adopt it.
				if (folderHistory != null) {
					previousHistory = folderHistory;
				}

			} catch (Exception e) {
				e.printStackTrace();
				this.exception = e;
				 Logger.logException(" load file list data from net", e);
			}
			return newResult;
		}

		
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchFileList(params);
		}
		
		@Override
		protected void onCancelled() {
			// A task superseded by a newer load reports nothing. The current task reports a
			// CancellationException, which onFileListLoaded drops if the folder has since changed.
			if (isActivityAlive()) {
				dismissProgress();
				if (currentTask != this) {
					return;
				}
				onFileListLoaded(changed, folderId, null, mediaType, fileType, orderBy, ascendingFlag, loadType, pageSizeValue, pageNumber, new CancellationException(), previousHistory);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((FileList) result);
		}

		protected void deliverResult(FileList newResult) {
			// Results are dropped if the activity is gone or finishing.
			if (isActivityAlive()) {
				dismissProgress();
				onFileListLoaded(changed, folderId, newResult, mediaType, fileType, orderBy, ascendingFlag, loadType, pageSizeValue, pageNumber, exception, previousHistory);
			}
		}
		
		private boolean isActivityAlive() {
			return getActivity() != null && !getActivity().isFinishing();
		}
		
		private void dismissProgress() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	private void cancelLoadTask() {
		if (currentTask != null) {
			currentTask.cancel();
		}
	}

	protected void setSelectionMode(int newSel) {
		if (selectionMode != newSel) {
			int oldSel = selectionMode;
			selectionMode = newSel;
			onSelectionModeChanged(oldSel, selectionMode);
		}
	}

	protected void onFolderClick(AdapterView<?> parent, View itemView, int position, long item,Folder folder, int type) {
		
	}
	
	protected void onFileClick(AdapterView<?> parent, View itemView, int position, long item, File file, int type) {
		
	}
	

	protected void onSelectionModeChanged(int oldSel, int newSel) {

	}
	
	protected void setFolder(long newFolderId, String folderName, boolean recordPath) {
		folderId = newFolderId;
		if (recordPath) {
			// Going back passes false here because the path stack has already been popped.
			navigationStack.pushFolder(newFolderId, folderName);
		}
		// Each listener gets its own Folder holding only the id and name.
		if (folderListeners != null) {
			for (FolderListener listener : folderListeners) {
				Folder folder = new Folder();
				folder.id = newFolderId;
				folder.name = folderName;
				listener.onFolderChanged(folder, navigationStack);
			}
		}
		
		// Cancels the load for the previous folder but starts no new one; loading the new folder
		// is left to the caller.
		cancelLoadTask();
	}
	
	private void updatePaging(long newFolderId) {
		int totalCount = 0;
		int newPageCount = 1;

		if (memoryCache.contains(newFolderId)) {
			FileList result = memoryCache.get(newFolderId);

			if (result != null) {
				int folderCount = result.folderList == null ? 0 : result.folderList.size();
				int fileCount = result.fileList == null ? 0 : result.fileList.size();

				totalCount = folderCount + fileCount;

				// Rounds up to whole pages: 45 items with page size 30 give 1 plus 1 for the
				// remainder, so 2 pages; an empty list stays at page 1.
				int pageCount = totalCount / pageSize;
				pageCount += totalCount % pageSize == 0 ? 0 : 1;
				newPageCount = pageCount;
			}
		}

		currentPage = newPageCount < 1 ? 1 : newPageCount;
		
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setPullRefreshEnable(true);
		
		boolean hasMore = hasMorePages(pageSize, currentPage, totalCount);
		listView.setPullLoadEnable(hasMore);
		
		// Uses the stored revision snapshot for this folder, or a new one stamped with the current
		// time when none is stored.
		fileListHistory = FileListCache.create(ApplicationEx.app).getHistory(newFolderId);
		if (fileListHistory == null) {
			fileListHistory = new FileListHistory();
			fileListHistory.lastRefreshTime = DateUtil.dateToLongStr(new Date());
		}
		listView.setRefreshTime(fileListHistory.lastRefreshTime);
	}
	private boolean hasMorePages(int pageSize,int pageNum,int totalCount){
		// True only if the cache holds at least currentPage full pages: 60 items over 2 pages of
		// 30 enable pull-to-load, 45 do not.
		return  totalCount >= pageNum * pageSize;
	}
	
	@Override
	public boolean handleBackPressed() {
		boolean handled = false;
		// Back first leaves selection mode; only when no selection is active does it go up one
		// folder, and at the top folder it is left unhandled.
		if (navigationStack.getPathLength() > 1) {
			if (selectionMode != selectionModeNone) {
				if (selectionSet != null) {
					selectionSet.clear();
					notifySelectionChanged(selectionSet, folderId, specialFolderIds.length, folderItems.size());
				}
				setSelectionMode(selectionModeNone);
				handled = true;
			} else {
				navigationStack.popFolder();
				setFolder(navigationStack.getCurrentFolderID(), navigationStack.getCurrentFolderName(), false);
				handled = true;
			}
			
		} else if(navigationStack.getPathLength() == 1){
			if (selectionMode != selectionModeNone) {
				if (selectionSet != null) {
					selectionSet.clear();
					notifySelectionChanged(selectionSet, folderId, specialFolderIds.length, folderItems.size());
				}
				setSelectionMode(selectionModeNone);
				handled = true;
			}
		}
		
		return handled;
	}
	
	/**
	 * These listeners are built from this fragment when it is constructed.
	 */
	protected XListView.PullListener itemPullListener = new SimpleFileManagerRefreshListener(this);
	
	protected AdapterView.OnItemClickListener mOnItemClickListener = new SimpleFileManagerItemClickListener(this);

	protected View.OnClickListener itemClickListener = new SimpleFileManagerItemTagClickListener(this);
}
