/*
 * Process-wide cache of two photo time structures, one unsorted and one sorted. Each is kept in
 * memory and written to a per-user file named from the last login name. The constructor restores
 * only the unsorted structure from disk; the sorted one stays null until saveSortedTimeStructure
 * runs. The first-date and next-date methods step through dates, skipping entries whose count is
 * zero.
 */
package com.cn21.ecloud.tv.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.tv.cache.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

public class PhotoTimeCache {
    private SPhotoTimeStructure timeStructure;
    private SPhotoTimeStructure sortedTimeStructure;
    private boolean loaded = false;
    private SortedMap<String, CloudDateBean> dateMap = null;
    private static PhotoTimeCache instance ;

    private static final String TAG = PhotoTimeCache.class.getSimpleName();

    /**
     * A missing or unreadable file leaves timeStructure null, so getFirstDate and getNextDate
     * return null until a save.
     */
    private PhotoTimeCache() {
        timeStructure = readStructure(AppPreferences.getLastLoginName(ApplicationEx.app) +
                "es_videofile_timestructe.obj");


        dateMap = null;
    }

    public static PhotoTimeCache getInstance() {
        // Created on the first call and reused afterwards, so the unsorted structure is read from
        // disk only once.
        if (instance == null) {
            instance = new PhotoTimeCache();
        }
        return instance;
    }

    // 保存未排序时间结构
    public void saveTimeStructure(SPhotoTimeStructure structure) {
        // The file is written before the fields change. A failed write is only printed, so memory
        // is still updated.
        writeStructure(structure, AppPreferences.getLastLoginName(ApplicationEx.app) + "es_videofile_timestructe.obj");
        timeStructure = structure;
        // The date map follows whichever structure was saved last, sorted or unsorted.
        dateMap = buildDateMap(timeStructure);
        loaded = true;
    }

    public SPhotoTimeStructure getTimeStructure() {
        return timeStructure;
    }

    public SPhotoTimeStructure getSortedTimeStructure() {
        return sortedTimeStructure;
    }

    // 保存排序后的结构
    public void saveSortedTimeStructure(SPhotoTimeStructure sortStructure) {
        writeStructure(sortStructure, AppPreferences.getLastLoginName(ApplicationEx.app) + "es_videofile_timestructe_sort.obj");
        sortedTimeStructure = sortStructure;
        dateMap = buildDateMap(sortedTimeStructure);
    }


    // 清理排序后的排序文件
    public void clearSortedTimeStructure() {
        sortedTimeStructure = null;
        String file = AppPreferences.getLastLoginName(ApplicationEx.app) + "es_videofile_timestructe_sort.obj";
        // the file is written with openFileOutput, so it lives in the app's files directory
        File f = new File(ApplicationEx.app.getFilesDir(), file);
        if (f.isFile()) {
            if (f.exists()) {
                f.delete();
            }
        }
    }

    public String getFirstDate() {
       return findFirstDate(timeStructure);
    }
    public String getFirstSortedDate() {
        return findFirstDate(sortedTimeStructure);
    }

    /**
     * Returns the key of the first non-null entry whose count is above zero; for example, counts
     * 0, 5, 3 give the second entry's key. Returns null when the structure is null or empty or has
     * no such entry. A non-null structure must carry a non-null list, because its size is read
     * directly.
     */
    public String findFirstDate(SPhotoTimeStructure cache) {
        int cacheSize = 0;

        if (cache != null) {
            cacheSize = cache.photoTimeStructure.size();
        }

        if (cacheSize > 0 && cache.photoTimeStructure.size() > 0) {
            for (YtCoverAbstract dateSummary : cache.photoTimeStructure) {
                if (dateSummary != null && dateSummary.count > 0) {
                    return dateSummary.key;
                } else {
                    Logger.d("getFirstDateData", "item == null || item.count <= 0");
                }
            }
        }
        return null;
    }

    /**
     * date must be non-null and at least ten characters long, because findNextDate takes its first
     * ten characters.
     */
    public String getNextDate(String date) {
        return findNextDate(date, timeStructure);
    }

    public String getNextSortedDate(String date) {
        // Empty or null dates return null here, but any other date still needs at least ten
        // characters.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        return findNextDate(date, sortedTimeStructure);
    }

    public String findNextDate(String date, SPhotoTimeStructure photoStructure) {
        String nextDate = null;
        if (photoStructure == null || photoStructure.photoTimeStructure == null || photoStructure.photoTimeStructure.isEmpty()) {
            return nextDate;
        }
        // Only the first ten characters are matched against the entry keys.
        String day = date.substring(0, 10);
        int matchIndex = 0;
        int cacheSize = 0;
        if (photoStructure != null) {
            cacheSize = photoStructure.photoTimeStructure.size();
        }
        if (cacheSize > 0) {
            ArrayList<YtCoverAbstract> entries = photoStructure.photoTimeStructure;
            // i tracks the index of the current entry by hand, rising by one for every
            // non-matching or null entry.
            int i = 0;
            for (YtCoverAbstract dateSummary : entries) {
                if (dateSummary != null && day.equals(dateSummary.key)) {
                    // After the first matching key, scans forward for the next entry with a
                    // positive count. With counts A 3, B 0, C 0, D 2 and a date matching A, B and
                    // C are skipped and D's key is returned. A match at the last entry, or no
                    // match at all, gives null.
                    matchIndex = i + 1;
                    for (i = matchIndex; i < entries.size(); i++) {
                        YtCoverAbstract data = entries.get(i);
                        if (data != null && data.count > 0) {
                            nextDate = data.key;
                            break;
                        } else {
                            Logger.d("getNextDateStructure", "data == null || data.count <= 0");
                        }
                    }
                    break;
                } else {
                    i += 1;
                }
            }
        }
        return nextDate;
    }

    /**
     * Maps each non-empty key to a CloudDateBean carrying the key and, when nonzero, the count; a
     * repeated key keeps the later entry. The result is the TreeMap's descending view, so keys
     * "a", "c", "b" iterate as c, b, a. Returns null for a missing or empty structure.
     */
    private SortedMap<String, CloudDateBean> buildDateMap(SPhotoTimeStructure structure) {
        if (structure == null ||  structure.photoTimeStructure == null || structure.photoTimeStructure.isEmpty()) {
            return null;
        }
        TreeMap<String, CloudDateBean> newtimeStructure = new TreeMap<String, CloudDateBean>();
        int cacheSize = 0;
        if (structure.photoTimeStructure != null) {
            cacheSize = structure.photoTimeStructure.size();
        }
        if (cacheSize > 0) {
            for (YtCoverAbstract main : structure.photoTimeStructure) {
                String key = main.key;
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                CloudDateBean bean = new CloudDateBean();
                bean.OpTime = key;
                if (main.count != 0L) {
                    bean.count = (int) main.count;
                }
                newtimeStructure.put(key, bean);
            }
        }
        return newtimeStructure.descendingMap();
    }


    /**
     * Reads one serialized structure by name from the app's private files via openFileInput, and
     * closes both streams in finally whatever happens.
     */
    private SPhotoTimeStructure readStructure(String fileName) {
        Context context = ApplicationEx.app;
        SPhotoTimeStructure result = null;

        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            fis = context.openFileInput(fileName);
            is = new ObjectInputStream(fis);
            SPhotoTimeStructure videoTimeStructure = (SPhotoTimeStructure)is.readObject();
            result = videoTimeStructure;
        } catch (Exception e) {
            // a missing or unreadable cache file yields null
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private void writeStructure(SPhotoTimeStructure structure, String fileName) {
        Context context = ApplicationEx.app;
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try {
            // MODE_PRIVATE replaces any existing file of the same name, so each save overwrites
            // the previous one.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            os.writeObject(structure);
            os.flush();
            os.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
