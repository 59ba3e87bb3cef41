/*
 * Holds the photo timeline structure in a process-wide singleton and answers date lookups over its
 * ordered list of entries. Whenever the structure is set, it is also written to an app-private
 * file named after the last login name. getFirstDate and getNextDate walk the list, skip null
 * entries and entries whose count is not positive, and return an entry's key.
 */
package com.cn21.ecloud.tv.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.lib.common.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.YtCloudPhotoDateBean;
import com.cn21.ecloud.tv.cache.AppPreferences;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.SortedMap;

/**
 * 时间轴数据管理
 */

public class PhotoTimeCache2 {
    private boolean loaded = false;
    private SortedMap<String, YtCloudPhotoDateBean> dateMap = null;
    private SPhotoTimeStructure photoTimeStructure = null;

    // instance
    private static PhotoTimeCache2 instance = null;

    public static PhotoTimeCache2 getInstance() {
        // Created on the first call and shared afterwards, so every caller reads the same
        // structure.
        if (instance == null) {
            instance = new PhotoTimeCache2();
        }
        return instance;
    }

    private PhotoTimeCache2() {
        dateMap = null;
    }

    public void setPhotoTimeStructure(SPhotoTimeStructure photoTimeStructure){
        // The file is written before the field is updated; a failed write is only printed, and the
        // in-memory structure is still replaced.
        saveToFile(photoTimeStructure);
        this.photoTimeStructure =  photoTimeStructure;
    }

    public SPhotoTimeStructure getPhotoTimeStructure(){

        return photoTimeStructure;
    }

    private void saveToFile(SPhotoTimeStructure photoTimeStructure){
        Context context = ApplicationEx.app;
        String username = AppPreferences.getLastLoginName(context);
        String timeStructFilePath = username + "_smart_photofile_timestruct.obj";
        FileOutputStream fi = null;
        try
        {
            // MODE_PRIVATE overwrites the previous structure file for the same login name.
            fi = context.openFileOutput(timeStructFilePath, Context.MODE_PRIVATE);
            ObjectOutputStream oi = new ObjectOutputStream(fi);
            oi.writeObject(photoTimeStructure);
            oi.flush();
            oi.close();
            fi.flush();
            fi.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (fi != null) {
                try { fi.close(); } catch (Exception ignored) { }
            }
        }
    }

    /**
     * 获取时间轴第一个日期
     */
    public String getFirstDate(){
        int size = photoTimeStructure != null ? photoTimeStructure.photoTimeStructure.size() : 0;
        if(size <= 0){
            return null;
        }
        if(photoTimeStructure.photoTimeStructure.size() > 0){
            // For entries with count 0, then a null entry, then count 3, the third entry's key is
            // returned; if no entry qualifies, the result is null.
            for(YtCoverAbstract mdbs : photoTimeStructure.photoTimeStructure){
                if(mdbs == null || mdbs.count <= 0){
                    Logger.d("getYtFirstDateStructure", "item == null || item.count <= 0");
                    continue;
                }
                return mdbs.key;
            }
        }
        return null;
    }

    /**
     * 获取当前选中日期后的一天
     */
    public  String getNextDate(String dateTime){
        if(TextUtils.isEmpty(dateTime)){
            return null;
        }
        // Only the first ten characters are matched against the keys, so dateTime must be at least
        // that long or substring throws.
        String key = dateTime.substring(0,10);
        int i = 0;
        int size = photoTimeStructure != null ? photoTimeStructure.photoTimeStructure.size() : 0;
        if(size <= 0){
            return null;
        }
        if(photoTimeStructure.photoTimeStructure.size() > 0){
            List<YtCoverAbstract> mStructures = photoTimeStructure.photoTimeStructure;
            for(YtCoverAbstract mdbs : photoTimeStructure.photoTimeStructure){
                // i is advanced before the match test, so on a match at zero-based position k the
                // inner loop starts at k+1.
                i++;
                if(mdbs != null && key.equals(mdbs.key)){
                    // Entries after the match that are null or have no photos are skipped. With
                    // counts 5, 0, 2 and a match on the first entry, the third key is returned. A
                    // match on the last entry, or no match at all, gives null.
                    for(; i < mStructures.size(); i++){
                        YtCoverAbstract data = mStructures.get(i);
                        if(data == null || data.count <= 0){
                            Logger.d("getNextDateStructure", "data == null || data.count <= 0");
                            continue;
                        }
                        Logger.d("getNextDateStructure", "data.shootDate：" + data.key);
                        return data.key;
                    }
                }
            }
        }
        return null;
    }
}
