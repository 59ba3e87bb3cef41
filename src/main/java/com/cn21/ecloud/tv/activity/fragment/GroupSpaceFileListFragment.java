/*
 * Base for a paged listing of a group space's folders and files; subclasses supply loadData,
 * navigation and click handling. loadPage cancels any running load, pushes the folder id when it
 * differs from the current one, and starts a FileListLoadTask on the activity's work executor. The
 * task fetches one page of 20 from the network service; on a first page it can fall back to cached
 * JSON, and it writes fresh first pages to that cache. Results are merged on the main thread into
 * the shared lists, folders before files, and handed to the adapter. folderStack and navState
 * together decide how onBackPressed walks back up.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn21.common.log.Logger;
import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceList;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.FileListAdapter2;
import com.cn21.ecloud.tv.ui.widget.XListView;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.ecloud.util2.FileUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public abstract class GroupSpaceFileListFragment extends BaseFragment {
    protected final String TAG = "GROUP_SPACE";
    protected TextView groupSpaceNameView;
    protected XListView listView;
    /**
     * 1-based; values above 1 mean "load more".
     */
    int currentPageNum = 1;
    protected long currentGroupSpaceId;
    protected File cacheDir;

    /**
     * TYPE_NORMAL leaves the back key to the host; TYPE_NESTED makes onBackPressed pop
     * folderStack.
     */
    protected final byte TYPE_NORMAL = 1;
    protected final byte TYPE_NESTED = 2;
    protected byte navState = TYPE_NORMAL;

    /**
     * allItems is always rebuilt as folderItems followed by fileItems, and the adapter is given
     * this same list instance.
     */
    private List<FolderOrFile> allItems = new ArrayList<>();
    private List<FolderOrFile> folderItems = new ArrayList<>();
    private List<FolderOrFile> fileItems = new ArrayList<>();

    /**
     * Ids of entered folders; the top is the folder currently shown.
     */
    Stack<Long> folderStack = new Stack<>();
    private FileListLoadTask loadTask;
    private FileListAdapter2 fileListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.group_space_list, null);
        groupSpaceNameView = (TextView) rootView.findViewById(R.id.group_space_name);
        groupSpaceNameView.setText("/");
        listView = (XListView) rootView.findViewById(R.id.listview);
        listView.setXListViewListener(new GroupSpaceRefreshListener(this));
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnScrollListener(new GroupSpaceScrollListener(this));
        listView.setPullLoadEnable(true);

        fileListAdapter = new FileListAdapter2((BaseActivity) getActivity(), null);
        // No adapter is attached until the first non-load-more page succeeds in onPostExecute.
        listView.setAdapter(null);

        cacheDir = new File(getActivity().getCacheDir(), "group_space");
        // Called last so the list view, adapter and cache directory are ready before any load
        // starts.
        loadData(false);
        return rootView;
    }

    protected abstract void loadData(boolean showProgress);

    protected final void setNavState(byte navState) {
        this.navState = navState;
    }

    protected final void loadPage(long folderId, long groupSpaceId, int sortType, int iconOption, int pageNum) {
        cancelLoadTask();
        // Entering a different folder resets the current listing
        if (folderStack.empty() || folderStack.peek() != folderId) {
            folderStack.push(folderId);
            folderItems.clear();
            fileItems.clear();
            allItems.clear();
            fileListAdapter.setItems(allItems);
        }
        // Stored for onBackPressed, which passes the group-space id to navigateToRoot.
        currentGroupSpaceId = groupSpaceId;
        currentPageNum = pageNum;

        loadTask = new FileListLoadTask((BaseActivity) getActivity(), folderId, groupSpaceId,
                sortType, pageNum);
        // Set after construction; the task's default is 1.
        loadTask.iconOption = iconOption;
        loadTask.executeOnExecutor(((BaseActivity) getActivity()).getWorkExecutor());
        ((BaseActivity) getActivity()).addTask(loadTask);
    }

    protected final void cancelLoadTask() {
        if (loadTask != null) {
            // Nulling the field makes a repeated call a no-op.
            loadTask.cancel();
            loadTask = null;
        }
    }

    protected final void updateRefreshTime() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // 60 dp in pixels, e.g. density 1.5 gives a 90 px header.
        int secondTopStandstill = (int) (density * 60);
        listView.setHeaderHeight(secondTopStandstill);
        listView.setRefreshTime(DateUtil.dateToLongStr(new Date(System.currentTimeMillis())));
    }

    @Override
    public boolean onBackPressed() {
        if (navState == TYPE_NORMAL) {
            return false;
        } else if (navState == TYPE_NESTED) {
            // With stack [0, 42, 77], back pops 77 and calls navigateToFolder(77, 42); with stack
            // [0], it pops 0 and calls navigateToRoot(0, currentGroupSpaceId).
            if (!folderStack.empty()) {
                long first = folderStack.pop();
                folderItems.clear();
                fileItems.clear();
                allItems.clear();

                if (folderStack.empty()) {
                    navigateToRoot(first, currentGroupSpaceId);
                } else {
                    navigateToFolder(first, folderStack.peek());
                }
                // Returning true consumes the back key; an empty stack falls through and returns
                // false.
                return true;
            }
        }
        return false;
    }

    protected final List<FolderOrFile> getFileItems() {
        // The live list is returned, so later loads change what callers see.
        return fileItems;
    }

    protected abstract void navigateToRoot(long folderId, long groupSpaceId);

    protected abstract void navigateToFolder(long folderId, long groupSpaceId);

    private AdapterView.OnItemClickListener mOnItemClickListener = new GroupSpaceItemClickListener(this);

    protected abstract void onGroupSpaceClick(GroupSpaceList.GroupSpace groupSpace);

    protected abstract void onFolderItemClick(long groupSpaceId, Folder folder);

    protected abstract void onFileItemClick(long groupSpaceId, com.cn21.ecloud.analysis.bean.File file);

    /**
     * Loads one page; its outputs are filled in doInBackground and applied to the fragment's lists
     * only in onPostExecute.
     */
    private class FileListLoadTask extends HighPriorityTask<Void, Void, Boolean> {
        private long folderId;
        private long groupSpaceId;
        private int sortType = 0;
        private int pageNum;
        private int totalCount;
        private final int pageSize = 20;
        private boolean loadingMore;

        private int iconOption = 1;
        private String orderBy = "lastOpTime";
        private final List<FolderOrFile> loadedFolders = new ArrayList<>();
        private final List<FolderOrFile> loadedFiles = new ArrayList<>();

        public FileListLoadTask(BaseActivity context, long folderId, long groupSpaceId,
                                int sortType, int pageNum) {
            super(context);
            this.folderId = folderId;
            this.groupSpaceId = groupSpaceId;
            this.sortType = sortType;
            this.pageNum = pageNum;
            // Later pages append to the existing items and never fall back to the cache.
            loadingMore = pageNum > 1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!loadingMore) {
                // Pull-to-load-more is disabled while a first page loads; onPostExecute enables it
                // again.
                listView.setPullLoadEnable(false);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Logger.d(TAG, "onCancelled folder: " + folderId + ", groupId: " + groupSpaceId);
            // Ends both refresh indicators, since onPostExecute ignores cancelled tasks.
            listView.stopRefresh();
            listView.stopLoadMore();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;
            FileList fileList = null;
            cacheDir.mkdirs();
            // For example, folder 42 in group space 7 is cached as "42_7".
            File cacheFile = new File(cacheDir, String.format("%s_%s", folderId, groupSpaceId));
            boolean fromCache = false;
            try {
                // The first page is fetched from the network; the local cache is used when that fails
                try {
                    loadNetService();
                    fileList = netService.listFilesPaged(folderId, groupSpaceId, sortType, 0, 0, 0,
                            iconOption, orderBy, true, pageNum, pageSize);
                } catch (Exception netError) {
                    // Only a first page with an existing cache file falls back; otherwise the
                    // error goes to the outer catch, fileList stays null and the result is false.
                    if (loadingMore || !cacheFile.exists()) {
                        throw netError;
                    }
                    netError.printStackTrace();
                    fromCache = true;
                    Reader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(cacheFile));
                        fileList = new Gson().fromJson(reader, FileList.class);
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (fromCache) {
                    // A cache file that cannot be read or parsed is deleted, so the next network
                    // failure for this folder rethrows instead.
                    cacheFile.delete();
                }
            }

            // A cancelled task returns false even when data arrived.
            if (fileList != null && !isCancelled()) {
                // The server's total count decides in onPostExecute whether more pages can be
                // loaded.
                totalCount = fileList.count;
                // Items are collected here and applied on the main thread. First pages
                // replace, later pages append.
                if (fileList.folderList != null && !fileList.folderList.isEmpty()) {
                    for (Folder folder : fileList.folderList) {
                        loadedFolders.add(new FolderOrFile(folder, null, false));
                    }
                }

                if (fileList.fileList != null && !fileList.fileList.isEmpty()) {
                    for (com.cn21.ecloud.analysis.bean.File file : fileList.fileList) {
                        // The category is derived from the file name.
                        file.type = FileUtils.getFileCategory(file.name);
                        loadedFiles.add(new FolderOrFile(null, file, true));
                    }
                }

                result = true;
            }

            // Only page 1 is cached, and only when it came from the network, so a page read from
            // cache is never rewritten.
            if (fileList != null && pageNum == 1 && !fromCache && !isCancelled()) {
                Gson mGson = new Gson();
                String cacheJson = mGson.toJson(fileList);
                if (!TextUtils.isEmpty(cacheJson)) {
                    try {
                        FileUtils.writeStringToFile(cacheFile.getAbsolutePath(), cacheJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Results of a cancelled task are dropped, so a superseded load cannot overwrite newer
            // items.
            if (!isCancelled()) {
                Logger.d(TAG, "onPostExecute result " + result + ", folder: " + folderId + ", groupId: " + groupSpaceId);
                if (result) {
                    if (!loadingMore) {
                        folderItems.clear();
                        fileItems.clear();
                    }
                    folderItems.addAll(loadedFolders);
                    fileItems.addAll(loadedFiles);
                    // For example, page 1 with 3 folders and 17 files plus page 2 with 20 files
                    // gives 40 items, folders first.
                    allItems.clear();
                    if (!folderItems.isEmpty()) {
                        allItems.addAll(folderItems);
                    }
                    if (!fileItems.isEmpty()) {
                        allItems.addAll(fileItems);
                    }
                    fileListAdapter.setItems(allItems);
                    if (!loadingMore) {
                        // The adapter is attached only for a first page; later pages just refresh
                        // the items.
                        listView.setAdapter(fileListAdapter);
                    }
                    // With a total of 45 and 40 items shown, load-more stays enabled; at 45 items
                    // it is turned off.
                    listView.setPullLoadEnable(totalCount > allItems.size());
                } else {
                    // A failed load disables load-more until another page loads.
                    listView.setPullLoadEnable(false);
                }
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }
    }
}
