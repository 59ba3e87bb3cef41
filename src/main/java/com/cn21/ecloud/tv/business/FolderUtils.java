/*
 * Starts FolderLoadTask for an activity and returns the root folder cached in FamilyManager,
 * fetching and storing it when it is absent.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.family.FamilyServiceNetApi;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;

import java.io.IOException;

public class FolderUtils {

    public interface FolderCallback {
        void onFolderLoaded(Folder folder);
    }

    public static void loadFolder(BaseActivity activity, FolderCallback callback) {
        if (activity != null) {
            activity.autoCancel(new FolderLoadTask(activity, activity, callback).executeOnExecutor(activity.getWorkExecutor()));
        }
    }

    /**
     * A cached root folder is returned whatever API is passed. Otherwise only a
     * FamilyServiceNetApi fetches it with getFolder(null) and stores it, and any other API or null
     * gives null. Errors from getFolder reach the caller.
     */
    public static Folder getCurrentFolder(PlatformApi platformApi) throws IOException, ECloudResponseException {

        Folder folder = FamilyManager.getInstance().getRootFolder();

        if (folder == null && platformApi != null) {
            if (platformApi instanceof FamilyServiceNetApi) {
                folder = platformApi.getFolder(null);
                FamilyManager.getInstance().setRootFolder(folder);
            }
        }

        return folder;
    }
}
