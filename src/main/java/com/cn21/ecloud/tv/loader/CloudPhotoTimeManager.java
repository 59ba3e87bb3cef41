/*
 * Keeps one shared cloud photo time structure and a second, sorted structure. Each is written to
 * an app-private file named after the last login name whenever it is set. Each structure is a list
 * of per-day entries that have a key and a photo count. firstDateOf and findNextDate walk that
 * list in order and skip entries with no photos. getDateBeans turns the cloud structure into
 * per-day beans filled with placeholder photo files; it builds that map once and then reuses it.
 * The loaded flag records that setCloudStructure has run, until resetLoaded clears it.
 */
package com.cn21.ecloud.tv.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.PhotoFile;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;

public class CloudPhotoTimeManager {
    /**
     * Created lazily by getInstance with no locking; releaseInstance drops it, so the next
     * getInstance starts with empty fields.
     */
    private static CloudPhotoTimeManager instance;

    private boolean loaded = false;
    /**
     * Built from cloudStructure on the first getDateBeans call and kept afterwards;
     * setCloudStructure does not reset it, so the beans reflect the structure present at that
     * first build.
     */
    private SortedMap<String, CloudPhotoDateBean> dateMap = null;
    private SPhotoTimeStructure cloudStructure = null;
    private SPhotoTimeStructure sortedStructure = null;

    private CloudPhotoTimeManager() {
        dateMap = null;
    }

    public static CloudPhotoTimeManager getInstance() {
        if(instance==null){
            instance=new CloudPhotoTimeManager();
        }
        return instance;
    }

    /**
     * 释放实例
     */
    public static void releaseInstance() {
        // Only the static reference is cleared; files written by earlier setters stay on disk.
        if(instance != null) {
            instance = null;
        }
    }

    /**
     *  字段的信息进行清空
     */
    public void clearSortedStructure() {
        sortedStructure = null;
    }

    /**
     * 进行本地的缓存 并设置相关字段信息
     * @param cloudStructure 时间结构
     */
    public void setCloudStructure(SPhotoTimeStructure cloudStructure) {
        // The file is written before the field is assigned, and writeToFile swallows any write
        // failure, so the in-memory structure and the loaded flag are updated even when saving
        // fails.
        saveCloudStructure(cloudStructure);
        this.cloudStructure = cloudStructure;
        loaded = true;
    }

    public void setSortedStructure(SPhotoTimeStructure sortedStructure) {
        // Same order as setCloudStructure: persist to the sorted-structure file, then keep it in
        // memory; clearSortedStructure drops only the in-memory copy.
        saveSortedStructure(sortedStructure);
        this.sortedStructure = sortedStructure;
    }

    public SPhotoTimeStructure getSortedStructure() {
        return sortedStructure;
    }
    public SPhotoTimeStructure getCloudStructure() {
        return cloudStructure;
    }

    /**
     * @return 获取时间Bean集合
     */
    public List<CloudPhotoDateBean> getDateBeans() {
        // If buildDateMap returns null (no cloud structure or an empty list), dateMap stays null,
        // so a later call tries the build again.
        if(dateMap == null) {
            dateMap = buildDateMap(cloudStructure);
        }
        List<CloudPhotoDateBean> values = new ArrayList<CloudPhotoDateBean>();
        if(dateMap == null) {
            return values;
        }
        // Values come out in the map's descending key order, so the greatest day key by string
        // order is first.
        for(Map.Entry<String,CloudPhotoDateBean> entry:dateMap.entrySet()){
            values.add(entry.getValue());
        }
        return values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void resetLoaded() {
        loaded = false;
    }

    public String getFirstDate() {
        return firstDateOf(cloudStructure);
    }

    public String getFirstSortedDate() {
        return firstDateOf(sortedStructure);
    }

    /**
     * 最开始 的时间
     */
    public String firstDateOf(SPhotoTimeStructure structure){
        // Returns the key of the first entry, in list order, whose count is above zero. Null
        // entries and zero counts are logged and skipped. A null structure or an empty list yields
        // null. A non-null structure is expected to carry a non-null list.
        int size = structure != null? structure.photoTimeStructure.size():0;
        if(size>0&&structure.photoTimeStructure.size()>0){
            for (YtCoverAbstract item :structure.photoTimeStructure){
                if (item!=null&&item.count>0){
                    return item.key;
                }else {
                    Logger.d("getFirstDateData","item == null || item.count <= 0");
                }
            }
        }
        return null;
    }

    public String getNextDate(String date) {
        if(TextUtils.isEmpty(date) || cloudStructure == null
                || cloudStructure.photoTimeStructure == null || cloudStructure.photoTimeStructure.isEmpty()) {
            return null;
        }

        return findNextDate(date,cloudStructure);
    }

    public String getNextSortedDate(String date) {
        if(TextUtils.isEmpty(date) || sortedStructure == null
                || sortedStructure.photoTimeStructure == null || sortedStructure.photoTimeStructure.isEmpty()) {
            return null;
        }

        return findNextDate(date,sortedStructure);
    }

    public String findNextDate(String date, SPhotoTimeStructure structure){
        if(TextUtils.isEmpty(date)){
            return null;
        }

        if(TextUtils.isEmpty(date) || structure == null
                || structure.photoTimeStructure == null || structure.photoTimeStructure.isEmpty()) {
            return null;
        }
        // Only the first ten characters of date are compared with entry keys, so date must be at
        // least ten characters long; anything after them is ignored.
        String keyDate = date.substring(0,10);

        int size = structure != null? structure.photoTimeStructure.size():0;
        if(size>0){
            // c counts the entries seen so far, so after a match it is the index of the following
            // entry. Example: counts 5, 0, 2 with a match at index 0 give c = 1; index 1 has count
            // 0 and is skipped, and index 2's key is returned. A match followed only by empty
            // entries falls through to null.
            int c = 0;
            ArrayList<YtCoverAbstract> coverAbstracts = structure.photoTimeStructure;
            for (YtCoverAbstract item : coverAbstracts) {
                c++;
                if(item != null && keyDate.equals(item.key)){
                    // 从匹配项的下一项开始查找，计数器与外层循环共用
                    for (; c < coverAbstracts.size();c++){
                        YtCoverAbstract data = coverAbstracts.get(c);
                        if(data != null && data.count > 0){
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

    private SortedMap<String,  CloudPhotoDateBean> buildDateMap(SPhotoTimeStructure structure) {
        // Returns null, not an empty map, when there is nothing to build from.
        if(structure == null || structure.photoTimeStructure == null
                || structure.photoTimeStructure.isEmpty()) {
            return null;
        }
        TreeMap<String, CloudPhotoDateBean> dateMap = new TreeMap<String,CloudPhotoDateBean>();
        int size = structure != null? structure.photoTimeStructure.size():0;
        if(size>0) {
            for (YtCoverAbstract item : structure.photoTimeStructure) {
                // Entries without a key are left out; a later entry with the same key replaces an
                // earlier one in the map.
                String time = item.key;
                if(TextUtils.isEmpty(time)){
                    continue;
                }
                CloudPhotoDateBean data = new CloudPhotoDateBean();
                data.picOpTime = time;
                // Capacity follows the real count, but at most eight placeholders are added.
                // Example: count 20 gives eight placeholders and data.count 20; count 3 gives
                // three placeholders.
                data.fileList = new ArrayList<PhotoFile>((int) item.count);
                int listSize = (int) Math.min(item.count, 8);//默认每日显示八张图片
                for(int k = 0; k < listSize; k++){
                    data.fileList.add(createPhotoFile(time));
                }
                data.count = (int) item.count;
                dateMap.put(time,data);
            }
        }

        // The result is a reverse-order view of the TreeMap, so iteration runs from the greatest
        // key down.
        return dateMap.descendingMap();
    }
    private PhotoFile createPhotoFile(String time) {
        // Each placeholder has file id zero and the entry's day as both shoot and create time.
        PhotoFile placeholder = new PhotoFile();
        placeholder.phFileId = 0l;
        placeholder.shootTime = time;
        placeholder.createTime = time;
        return placeholder;
    }

    private void saveCloudStructure(SPhotoTimeStructure structure) {
        // One file per login name keeps accounts apart; the sorted structure uses a separate file
        // name below.
        String fileName = AppPreferences.getLastLoginName(ApplicationEx.app) + "_photofile_timestruct.obj";
        writeToFile(structure,fileName);
    }

    private void saveSortedStructure(SPhotoTimeStructure structure) {
        String fileName = AppPreferences.getLastLoginName(ApplicationEx.app) + "_photofile_timesortstruct.obj";
        writeToFile(structure,fileName);
    }

    private void writeToFile(SPhotoTimeStructure structure,String fileName) {
        Context context = ApplicationEx.app;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces earlier content of the file. The whole object graph must be
            // Serializable or writeObject throws, and that exception is caught below and only
            // printed.
            fos = context.openFileOutput(fileName,Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(structure);
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the file stream again when an exception skipped the close calls above.
            Analytics.closeQuietly(fos);
        }
    }
}
