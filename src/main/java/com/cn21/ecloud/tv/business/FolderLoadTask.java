/*
 * Resolves the root folder kept by FamilyManager on a worker thread through
 * FolderUtils.getCurrentFolder and hands it to a FolderCallback. On completion the result, which
 * is null if the lookup failed, is stored back in FamilyManager before the callback runs. The
 * callback is skipped when the activity is finishing or the callback is null, but the store
 * happens in every case.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;

final class FolderLoadTask extends NormalPriorityTask {
    final BaseActivity activity;
    final FolderUtils.FolderCallback callback;

    FolderLoadTask(BaseActivity baseActivity, BaseActivity activity, FolderUtils.FolderCallback folderCallback) {
        super(baseActivity);
        this.activity = activity;
        this.callback = folderCallback;
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        return this.fetchFolder((Void[]) objs);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverFolder((Folder) o);
    }

    protected Folder fetchFolder(Void... voids) {
        Folder folder = null;
        try {
            loadNetService();
            folder = FolderUtils.getCurrentFolder(netService);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return folder;
    }

    protected void deliverFolder(Folder folder) {
        FamilyManager.getInstance().setRootFolder(folder);
        if (!activity.isFinishing() && callback != null) {
            callback.onFolderLoaded(folder);
        }
    }
}
