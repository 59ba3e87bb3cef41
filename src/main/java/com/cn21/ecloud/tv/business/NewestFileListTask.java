/*
 * Loads one page of the newest files in a folder and reports the photo, music and video entries to
 * the FamilyFileLoader's callback. queryFiles reads through the family service or the net service
 * depending on the inherited serviceType. It then computes hasMore, filters by file type and
 * stores any exception. deliverResult reads those fields on the main thread.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.ArrayList;
import java.util.List;

class NewestFileListTask extends BaseServiceTask {
    private Exception error;
    private boolean hasMore;
    final FamilyFileLoader owner;
    final Integer mediaType;
    final int pageNum;
    final int pageSize;
    private long mStartTime = System.currentTimeMillis();

    NewestFileListTask(FamilyFileLoader fileLoader,  BaseActivity activity, Integer mediaType, int pageNum, int pageSize) {
        super(activity);
        this.owner = fileLoader;
        this.mediaType = mediaType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryFiles((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List<File>)result);
    }

    protected List<File> queryFiles(Void... arg0) {
        mStartTime = System.currentTimeMillis();
        try {

            FileList fileList;

            // Service type 1 reads through the family service, otherwise through the net service
            if (serviceType == 1){
                loadFamilyService();

                Long familyId = FamilyManager.getInstance().getCurrentFamilyId();
                // A folder id of -1 becomes null for the family service query.
                Long folderId = owner.folderId.longValue() == -1 ? null : owner.folderId;
                Integer orderBy = 3 ;
                Integer exceptToFileList = 0;

                Boolean descending = true;

                com.cn21.sdk.family.netapi.bean.FileList list = mFamilyService.listFiles(
                        familyId, folderId, 0, mediaType, exceptToFileList, orderBy, descending, pageNum, pageSize);
                fileList = BeanConverter.toFileList(list);

            } else {

                loadNetService();
                fileList = netService.listFilesByName(owner.folderId.longValue(), 0, 0, 0, mediaType.intValue(), 0,  "lastOpTime", true, pageNum, pageSize);
            }

            // Compares the items requested so far with the server's total. For example, pageNum 2,
            // pageSize 20 and count 45 gives 40 < 45, so more remain; a count of 40 gives false.
            hasMore = pageNum * pageSize < fileList.count;

            if (fileList.fileList!= null && !fileList.fileList.isEmpty()) {
                List<File> result = new ArrayList<File>();
                for(File file : fileList.fileList) {
                    // Only entries whose type is 1, 2 or 3 are kept, so a page can hold fewer than
                    // pageSize items even when hasMore is true.
                    if(file.type == 1 || file.type == 2 || file.type ==3) {
                        result.add(file);
                    }
                }

                return result;
            }
        } catch(Exception e) {
            e.printStackTrace();
            error = e;
        }

        // Reached on failure and on an empty page, so onSuccess can receive a null list when no
        // error was stored.
        return null;
    }


    /**
     * Runs on the main thread after queryFiles. Nothing is reported if the activity is finishing
     * or the loader has no callback.
     */
    protected void deliverResult(List<File> result) {
        if (owner.activity.isFinishing()) {
            return;
        }

        long offset = System.currentTimeMillis()-mStartTime;

        if (owner.callback != null) {
            if (error == null) {
                owner.callback.onSuccess(result, hasMore);

            } else {
                owner.callback.onError(error);

            }

        }
    }
}
