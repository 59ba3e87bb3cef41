/*
 * Holds the album photo structure as a lazily created singleton; the structure is a list of
 * per-day cover entries with a shoot date and a photo count. setStructure writes the structure to
 * an app-private file named after the last login name, keeps it, rebuilds the day map of
 * placeholder beans and marks the data loaded, in that order. getFirstDate and getNextDate walk
 * the entry list in its stored order, skip entries with no photos, and so step from day to day.
 */
package com.cn21.ecloud.tv.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.CoverAbstract;
import com.cn21.ecloud.analysis.bean.MyAlbumPhotoStructure;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.AlbumFileDateBean;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class MyAlbumTimeManager {
    private static final String TAG = MyAlbumTimeManager.class.getSimpleName();
    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static  MyAlbumTimeManager instance;
    private boolean loaded = false;
    private MyAlbumPhotoStructure structure = null;
    /**
     * Rebuilt on every setStructure call and ordered from the greatest date key down.
     */
    private SortedMap<String, AlbumFileDateBean> dateMap = null;

    /**
     * 双重检查锁定的单例
     */
    public static MyAlbumTimeManager getInstance() {
        if(instance==null){
            synchronized (MyAlbumTimeManager.class){
                if(instance == null){
                    instance=new MyAlbumTimeManager();
                }
            }
        }
        return instance;
    }

    private MyAlbumTimeManager () {
        dateMap = null;
    }

    public void setStructure(MyAlbumPhotoStructure timeStructure) {
        saveToFile(timeStructure);
        this.structure = timeStructure;
        //将获取时间数据转换为 需要的 map 形式
        this.dateMap = buildDateMap(timeStructure);
        loaded = true;
    }


    public MyAlbumPhotoStructure getStructure() {
        return structure;
    }

    private SortedMap<String,  AlbumFileDateBean> buildDateMap(MyAlbumPhotoStructure structure) {
        TreeMap<String,AlbumFileDateBean> dateMap = new TreeMap<>();
        // A non-null structure must carry a non-null mCoverAbstractList.
        int size = structure != null? structure.mCoverAbstractList.size():0;
        if(size>0) {
            for (CoverAbstract item : structure.mCoverAbstractList) {
                String time = item.shootDate;
                if(TextUtils.isEmpty(time)){
                    continue;
                }
                AlbumFileDateBean data = new AlbumFileDateBean();
                data.picOpTime = time;
                int count = (int) item.count;
                data.fileList = new ArrayList<PhotoFile>(count);
                // Up to nine placeholders per day, while count keeps the full number. Example:
                // count 12 gives nine placeholders and data.count 12.
                int listSize = (int) Math.min(item.count, 9);//默认每日显示九张图片
                for(int k = 0; k < listSize; k++){
                    data.fileList.add(createPhotoFile(time));
                }
                data.count = count;
                dateMap.put(time,data);
            }
        }

        return dateMap.descendingMap();
    }
    private PhotoFile createPhotoFile(String time) {
        // Placeholders hold only a zero id and the day as create time.
        PhotoFile placeholder = new PhotoFile();
        placeholder.phFileId = 0l;
        placeholder.createTime = time;
        return placeholder;
    }

    private void saveToFile(MyAlbumPhotoStructure structure) {
        Context context = ApplicationEx.app;
        // Each login name gets its own file, and MODE_PRIVATE overwrites the previous copy. Write
        // errors are printed and swallowed, so setStructure carries on.
        String fileName = AppPreferences.getLastLoginName(context) + "_myalbum_file_timestruct.obj";
        FileOutputStream fos = null;
        try {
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
            // Closes the file stream when an exception skipped the explicit closes.
            Analytics.closeQuietly(fos);
        }
    }

    /**
     * 最开始 的时间
     */
    public String getFirstDate(){
        MyAlbumPhotoStructure structure = this.structure;
        // Returns the shootDate of the first entry with a positive count. Null or empty entries
        // are logged and skipped, and no structure or no entries gives null.
        int size = structure != null? structure.mCoverAbstractList.size():0;
        if(size>0&&structure.mCoverAbstractList.size()>0){
            for (CoverAbstract item :structure.mCoverAbstractList){
                if (item!=null&&item.count>0){
                    return item.shootDate;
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
        // Only the first ten characters of date are matched against shootDate, so date must be at
        // least ten characters long.
        String keyDate = date.substring(0, 10);
        MyAlbumPhotoStructure structure = this.structure;
        int size = structure != null? structure.mCoverAbstractList.size():0;
        if(size>0){
            // c is the index just past the current entry, and after a match the inner loop carries
            // on from there with the same counter. Example: counts 4, 0, 7 with a match at index 0
            // give c = 1; index 1 is skipped and index 2's shootDate is returned. If nothing after
            // the match has photos, the result is null.
            int c = 0;
            List<CoverAbstract> coverAbstracts = structure.mCoverAbstractList;
            for (CoverAbstract item : coverAbstracts) {
                c++;
                if(keyDate.equals(item.shootDate)){
                    // 从匹配项的下一项开始查找，计数器与外层循环共用
                    for (; c < coverAbstracts.size();c++){
                        CoverAbstract data = coverAbstracts.get(c);
                        if(data != null && data.count > 0){
                            Logger.d("getNextDateStructure", "data.shootDate：" + data.shootDate);
                            return data.shootDate;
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
