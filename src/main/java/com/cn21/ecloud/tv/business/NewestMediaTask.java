/*
 * Loads one page of the current family's newest media through the family service and hands the
 * file types 1 to 3 to the FamilyFileLoader's callback. queryFiles sets hasMore and error, and
 * deliverResult reads them. deliverResult also reports the load's success and its elapsed time to
 * UserActionReportHelper.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.netapi.bean.FileList;

import java.util.ArrayList;
import java.util.List;

class NewestMediaTask extends NormalPriorityTask {
	private Exception error;
	private boolean hasMore;
	final FamilyFileLoader owner;
	final Integer mediaType;
    final int pageNum;
    final int pageSize;
    private long mStartTime = System.currentTimeMillis();

    NewestMediaTask(FamilyFileLoader fileLoader, BaseActivity activity, Integer mediaType, int pageNum, int pageSize) {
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
			loadFamilyService();
			long familyId = FamilyManager.getInstance().getCurrentFamilyId();
			Integer fileType = null;
			Integer orderBy = 3;
			boolean descending = true;
			// The folder argument is null, so the query covers the whole family rather than the
			// loader's folderId.
			FileList fileList = mFamilyService.listMediaFiles(familyId, null, mediaType, fileType, orderBy, descending, pageNum, pageSize);
            // For example, pageNum 3, pageSize 10 and count 30 gives 30 < 30, which is false, so
            // this is the last page.
            hasMore = pageNum * pageSize < fileList.count;
            if (fileList.fileList!= null && !fileList.fileList.isEmpty()) {
                // Converts the SDK bean to the app's FileList before filtering, because the
                // callback takes app File objects.
                com.cn21.ecloud.analysis.bean.FileList list = BeanConverter.toFileList(fileList);
                List<File> result = new ArrayList<File>();
                for(File file : list.fileList) {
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
		
		return null;
	}

	
	/**
	 * The elapsed time runs from the start of queryFiles to delivery on the main thread. An empty
	 * page yields onSuccess with null, and it is reported as a successful load.
	 */
	protected void deliverResult(List<File> result) {
		if (owner.activity.isFinishing()) {
            return;
        }
		
	      long offset = System.currentTimeMillis()-mStartTime;
	        
	        if (owner.callback != null) {
	        	if (error == null) {
		        	owner.callback.onSuccess(result, hasMore);
		        	UserActionReportHelper.reportLoadResult("listFamilyNewestFile", true, offset);
	        	} else {
	                owner.callback.onError(error);
	                UserActionReportHelper.reportLoadResult("listFamilyNewestFile", false, offset);
	        	}

	        }
	}
}
