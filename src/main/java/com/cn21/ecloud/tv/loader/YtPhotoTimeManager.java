/*
 * Keeps a lazily created shared photo time structure, which is a list of per-day entries with a
 * key and a photo count. Each time it is set, a serialized copy is stored in an app-private file
 * named after the last login name. getFirstDate returns the first day that has photos. getNextDate
 * steps from a given day to the next one in list order and skips days without photos.
 */
package com.cn21.ecloud.tv.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.YtCloudPhotoDateBean;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.SortedMap;

public class YtPhotoTimeManager {
    private static YtPhotoTimeManager instance;

    private boolean loaded = false;
    private SortedMap<String, YtCloudPhotoDateBean> dateMap = null;
    private SPhotoTimeStructure structure = null;

    private YtPhotoTimeManager() {
        dateMap = null;
    }

    public static YtPhotoTimeManager getInstance() {
        if(instance==null){
            instance=new YtPhotoTimeManager();
        }
        return instance;
    }

    public void setStructure(SPhotoTimeStructure timeStructure) {
        // The file is written before the field is assigned; a write failure is only printed, so
        // the new structure is kept in memory either way.
        saveToFile(timeStructure);
        this.structure = timeStructure;
    }

    public SPhotoTimeStructure getStructure() {
        return structure;
    }

    private void saveToFile(SPhotoTimeStructure structure) {
        Context context = ApplicationEx.app;
        // MODE_PRIVATE replaces the previous file for this login name. Serialization needs the
        // structure's whole object graph to be Serializable, and any exception is caught below.
        String fileName = AppPreferences.getLastLoginName(context) + "_memory_photofile_timestruct.obj";
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(structure);
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Analytics.closeQuietly(fos);
        }
    }

    /**
     * 最开始 的时间
     */
    public String getFirstDate(){
        SPhotoTimeStructure structure = this.structure;
        // A null structure or an empty list gives null. Otherwise the result is the key of the
        // first entry whose count is above zero; null and empty entries are logged and skipped.
        int size = structure != null? structure.photoTimeStructure.size():0;
        if(size>0&&structure.photoTimeStructure.size()>0){
            for (YtCoverAbstract item :structure.photoTimeStructure){
                if (item!=null&&item.count>0){
                    return item.key;
                }else {
                    Logger.d("getYtFirstDateStructure","item == null || item.count <= 0");
                }
            }
        }
        return null;
    }

    public String getNextDate(String date){
        if(TextUtils.isEmpty(date)){
            return null;
        }
        // Only the first ten characters of date are compared with entry keys, so shorter input
        // throws.
        String keyDate = date.substring(0, 10);
        SPhotoTimeStructure structure = this.structure;
        int size = structure != null? structure.photoTimeStructure.size():0;
        if(size>0){
            // c ends up as the index after the matched entry, and the inner loop continues from
            // it. Example: counts 2, 0, 0 with a match at index 0 check indexes 1 and 2, find no
            // photos and return null.
            int c = 0;
            List<YtCoverAbstract> coverAbstracts = structure.photoTimeStructure;
            for (YtCoverAbstract item : coverAbstracts) {
                c++;
                if(item != null && keyDate.equals(item.key)){
                    // 从匹配项的下一项开始查找，计数器与外层循环共用
                    for (; c < coverAbstracts.size();c++){
                        YtCoverAbstract data = coverAbstracts.get(c);
                        if(data != null && data.count > 0){
                            Logger.d("getNextDateStructure", "data.shootDate：" + data.key);
                            return data.key;
                        }else {
                            Logger.d("getNextDateStructure", "data == null || data.count <= 0");
                        }
                    }
                }
            }
        }
        return  null;
    }
}
