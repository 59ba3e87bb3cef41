/*
 * Saves and loads the smart-album cover list as a serialized object file in app-private storage.
 * Both methods build the file name the same way: from the current family id in family mode, or
 * from the last login name otherwise. Each family or user therefore has its own file, and a change
 * of family or login makes later calls use a different file.
 */
package com.cn21.ecloud.tv.loader;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverFiles;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.DateUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class AlbumCoverCache
{
    private final static String TAG = AlbumCoverCache.class.getSimpleName();
    private boolean isFamily;

    public AlbumCoverCache(boolean isFamily) {
        this.isFamily = isFamily;
    }

    @SuppressWarnings("unchecked")
    public List<MultiBigCoverFiles> loadCovers() {
        Context context = ApplicationEx.app;
        String filePath;
        // isFamily is fixed at construction, so one instance always reads and writes the same kind
        // of file.
        if (isFamily){
            filePath = FamilyManager.getInstance().getCurrentFamilyId() + "_family_smart_album_cover.obj";
        }else {
            String username = AppPreferences.getLastLoginName(context);
            filePath = username + "_personal_smart_album_cover.obj";
        }
        List<MultiBigCoverFiles> result = null;
        ObjectInputStream oi = null;
        FileInputStream fi = null;
        try {
            fi = context.openFileInput(filePath);
            oi = new ObjectInputStream(fi);
            result = (List<MultiBigCoverFiles>) oi.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            try {
                if (null != fi){
                    fi.close();
                }
                if (null != oi) {
                    oi.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void saveCovers(List<MultiBigCoverFiles> data) {
        Context context = ApplicationEx.app;
        String filePath;
        if (isFamily){
            filePath = FamilyManager.getInstance().getCurrentFamilyId() + "_family_smart_album_cover.obj";
        }else {
            String username = AppPreferences.getLastLoginName(context);
            filePath = username + "_personal_smart_album_cover.obj";
        }
        FileOutputStream fi = null;
        try
        {
            // MODE_PRIVATE replaces any earlier file of the same name.
            fi = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            ObjectOutputStream oi = new ObjectOutputStream(fi);
            oi.writeObject(data);
            // A null and then the current date follow the list; loadCovers reads only the first
            // object, so it ignores them.
            oi.writeObject(null);
            oi.writeObject(DateUtil.getNowDateNormal());
            oi.flush();
            oi.close();
            fi.flush();
            fi.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            Analytics.closeQuietly(fi);
        }
    }
}
