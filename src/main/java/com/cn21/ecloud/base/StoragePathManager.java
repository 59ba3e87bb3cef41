/*
 * Picks a writable root directory for the app and builds a fixed tree of subdirectories under it,
 * held in a lazily created singleton. initRootPath tries the primary external storage first. On
 * API 14 and above it then tries removable volumes found through StorageManager by reflection,
 * then the last non-removable volume, and finally the app cache directory. Any storage candidate
 * with less than 1 MB free is skipped. createDirectories builds every folder from rootPath, so it
 * must run after initRootPath, and the constructor and refresh both keep that order.
 */
package com.cn21.ecloud.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.common.util.ReflectUtils;
import com.cn21.common.util.VolumeInfo;
import com.cn21.sdk.family.netapi.FamilyConfig;

import java.io.File;

/**
 * This class holds and organises various paths used by the app.
 * 
 *         </p> To use this class: <code>
 * // Get the singleton instance
 * StoragePathManager pathMgr = StoragePathManager.getInstance();
 * // Notify the path manager of the storage state
 * pathMgr.setStorageState(android.os.Environment.MEDIA_MOUNTED);
 * 
 * or
 * 
 * //  Refresh path manager which will check storage state on its own.
 * pathMgr.refresh();
 * </code>
 */

public class StoragePathManager {
    /**
     * Current root path. Detection sets it to a storage path or the cache directory, and both null
     * and an empty string mean no candidate has been chosen yet.
     */
    private String rootPath;
    /**
     * Holds an Environment media-state string assigned during detection.
     */
    private String storageState;
    /**
     * Set to true when the app cache directory becomes the root.
     */
    private boolean usingCacheDir = false;

    /**
     * volatile so that a thread reading it outside the lock in double-checked locking sees a fully
     * constructed instance.
     */
    private static volatile StoragePathManager instance = null;

    private static final Object lock = new Object();
    

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static StoragePathManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StoragePathManager();
                }
            }
        }
        return instance;
    }

    /**
     * Detection and directory creation run once on first use; a later storage change needs
     * refresh.
     */
    private StoragePathManager() {
        initRootPath();
        createDirectories();
    }
    

    /**
     * Re-runs detection and creates any missing folders, so the path getters may point at a
     * different root afterwards.
     */
    public void refresh() {
        initRootPath();
        createDirectories();
    }

    /**
     * 初始化RootPath
     */
    private void initRootPath() {
        VolumeInfo unremovableVolume = null;
        // Cleared so that an earlier run's root can't carry over into this detection.
        rootPath = null;
        //判断是否有外存卡
        if (isExternalMounted()) {
            storageState = Environment.MEDIA_MOUNTED;
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // A nearly full external store is replaced by an empty string, so the volume search
            // below still runs.
            if(isStorageLow()){
                rootPath = "";
            }
        }
        try{
            //SDK版本不低于14时 通过StorageManager查找存储卷
            final int sdk = Build.VERSION.SDK_INT;
            // TextUtils.isEmpty treats null and "" alike, so the search runs when external storage
            // is unmounted or nearly full.
            if (TextUtils.isEmpty(rootPath) && sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // 获取存储卡的管理类
                StorageManager sm = (StorageManager) ApplicationEx.app.getSystemService(Context.STORAGE_SERVICE);
                if (sm != null) {
                    // 取得StorageVolume 对象数组
                    Object[] volumeList = (Object[]) ReflectUtils.invokeMethod(sm, "getVolumeList", null);
                    for (int i = 0, length = volumeList.length; i < length; i++) {
                        VolumeInfo volume = new VolumeInfo(volumeList[i]);
                        // Storage可移动
                        if (volume.isRemovable()) {
                            String path = volume.getPath();  
                            System.out.println("removeable storageVolume path : " + path);
                            String state = (String) ReflectUtils.invokeMethod(sm, "getVolumeState", new Object[] { path });
                            System.out.println("removeable storageVolume path state : " + state.toString());
                            
                            // The state is matched case-insensitively against three known states,
                            // and any other state leaves storageState as it was.
                            if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                                this.storageState = Environment.MEDIA_MOUNTED;
                            } else if (state.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
                                this.storageState = Environment.MEDIA_SHARED;
                            } else if (state.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
                                this.storageState = Environment.MEDIA_REMOVED;
                            }
                            // Only a state equal to MEDIA_MOUNTED, matched case-sensitively, makes
                            // the volume a root candidate.
                            if (null != path && null != state && state.equals(Environment.MEDIA_MOUNTED)) {  
                                this.rootPath = path;  
                                // 空间足够则停止查找
                                if(!isStorageLow()){
                                    break;
                                }
                                // After a low-space volume the root is cleared and the loop goes
                                // on. The first removable mounted volume with at least 1 MB free
                                // wins, so a full card followed by one with 2 GB free picks the
                                // second.
                                this.rootPath = "";
                            }
                        } else {
                            // 记录最后一个不可移动的存储卷
                            unremovableVolume = volume;
                        }
                    }
                    
                    // This runs only when a non-removable volume was seen and no removable volume
                    // with space was chosen. If that volume is mounted and has space, its path is
                    // used.
                    if (unremovableVolume != null && TextUtils.isEmpty(rootPath)) {
                        String path = unremovableVolume.getPath();  
                        System.out.println("unremoveable storageVolume path : " + path);
                        String state = (String) ReflectUtils.invokeMethod(sm, "getVolumeState", new Object[] { path });
                        System.out.println("unremoveable storageVolume path : " + state.toString());
                        
                        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                            this.storageState = Environment.MEDIA_MOUNTED;
                        } else if (state.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
                            this.storageState = Environment.MEDIA_SHARED;
                        } else if (state.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
                            this.storageState = Environment.MEDIA_REMOVED;
                        }
                        if (null != path && null != state && state.equals(Environment.MEDIA_MOUNTED)) {  
                            this.rootPath = path;  
                            // A nearly full non-removable volume is dropped too, which leaves the
                            // cache-directory fallback below.
                            if(isStorageLow()){
                                this.rootPath = "";
                            }
                        }             
                    } 
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        //还没有找到 则使用应用内存路径
        if (TextUtils.isEmpty(rootPath)) {
            // The state is reported as removed whenever the cache directory is used, even though
            // this path exists.
            rootPath = ApplicationEx.app.getCacheDir().getAbsolutePath();
            storageState = Environment.MEDIA_REMOVED;
            usingCacheDir = true;
        }
        //storage状态为空 设为拔出
        if (TextUtils.isEmpty(storageState)) {
            storageState = Environment.MEDIA_REMOVED;  
        }
        Logger.i("ECloudPathManager", "storageVolumeState : " + storageState);  
        // rootPath is non-empty here because any empty root was replaced by the cache directory
        // above.
        Logger.i("ECloudPathManager", "RootPath : " + getRootPath() + " with it's space is "+getAvailableSpace(rootPath)+" byte");  
    }
    
    /**
     * Tests the current rootPath field, so callers assign a candidate first and clear it when this
     * returns true.
     */
    private boolean isStorageLow(){
        boolean result = false;
        if(!TextUtils.isEmpty(rootPath)){
            // Integer division to whole megabytes, so anything under 1 MB counts as low: 900 KB is
            // 921600 / 1048576 = 0, which is <= 0.
            int space = (int) (getAvailableSpace(rootPath)/(1024*1024));
            Logger.i("ECloudPathManager", rootPath + "'s space is "+space+" M");

            if(space<=0){
                result=true;
            }
        }
        return result;
    }
    
    /**
     * 获取可用空间
     */
    public static  long  getAvailableSpace(String path) {
        // Free bytes available to the app, computed as free block count times block size: 1000
        // blocks of 4096 bytes give 4096000.
        StatFs stat = new StatFs(path);
        long blocksize = 0;
        long availableblocks = 0;
        // The long getters exist from API 18. Older releases use the int getters, whose values are
        // widened into the long locals, so the product is still computed in long.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){  
            blocksize = stat.getBlockSizeLong();//块大小
            availableblocks = stat.getAvailableBlocksLong();//可用区块数量
        }else{
            blocksize = stat.getBlockSize();//块大小
            availableblocks = stat.getAvailableBlocks();//可用区块数量
        }
        return  availableblocks * blocksize;
    }

    /**
     * 获取目录根路径 
     */
    public String getRootPath() {
        // Only logs on null and returns the value unchanged.
        if (null == rootPath) {
            Logger.e("ECloudPathManager", "rootPath is null ");
        }
        return rootPath;
    }
    
    /**
     * 获取APP根路径 
     */
    public String getAppRootPath() {
        // Every folder getter appends to this. With a root of /mnt/sdcard, the log folder is
        // /mnt/sdcard/com.cn21.ecloudtv/file/logs/.
        return getRootPath() + "/com.cn21.ecloudtv/";
    }
    
    /**
     * 获取collect文件夹
     */
    public String getCollectPath() {
        return getAppRootPath() + "collect/";
    }
    
    public String getTxtempPath(){
        return getAppRootPath() + "txtemp/";
    }
    
    /**
     * 获取已下载完成的根目录
     */
    public String getDownloadFinishedPath() {
        return getAppRootPath() + "file/download/finished/";
    }
    
    /**
     * 获取未下载完成的根目录
     */
    public String getDownloadUnfinishedPath() {
        return getAppRootPath() + "file/download/unfinished/";
    }
    
    /**
     * 获取已上传完成的根目录
     */
    public String getUploadFinishedPath() {
        return getAppRootPath() + "file/upload/finished/";
    }
    
    /**
     * 获取未上传完成的根目录
     */
    public String getUploadUnfinishedPath() {
        return getAppRootPath() + "file/upload/unfinished/";
    }

    /**
     * 获取音乐缓存文件夹
     */
    public String getMusicCachePath() {
        return getAppRootPath() + "file/cache/music/";
    }
    
    /**
     * 获取图片缓存文件夹
     */
    public String getImagesCachePath() {
        return getAppRootPath() + "file/cache/images/";
    }
    
    /**
     * 获取联系人文件夹
     */
    public String getContactsPath() {
        return getAppRootPath() + "file/contacts/";
    }
    
    /**
     * 获取日志文件夹
     */
    public String getLogPath() {
        return getAppRootPath() + "file/logs/";
    }
    
    /**
     * 获取奔溃日志文件夹
     */
    public String getCrashPath() {
        return getAppRootPath() + "file/crash/";
    }
    
    /**
     * 获取临时文件夹
     */
    public String getTmpsPath() {
        return getAppRootPath() + "file/tmps/";
    }


    /**
     * 检查外部存储设备还是否被mounted
     */
    private boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * mkdirs also creates missing parents and leaves existing folders alone, so calling this again
     * after refresh only adds what is missing.
     */
    private void createDirectories(){
        File rootPathFile = new File(getAppRootPath());
        if (!rootPathFile.exists()) {
            rootPathFile.mkdirs();
        }
        
        File collectPathFile = new File(getCollectPath());
        if (!collectPathFile.exists()) {
            collectPathFile.mkdirs();
        }
        
        File txemppathFile = new File(getTxtempPath());
        if (!txemppathFile.exists()) {
            txemppathFile.mkdirs();
        }
        
        File dlFPathFile = new File(getDownloadFinishedPath());
        if (!dlFPathFile.exists()) {
            dlFPathFile.mkdirs();
        }
        
        File dlUNPathFile = new File(getDownloadUnfinishedPath());
        if (!dlUNPathFile.exists()) {
            dlUNPathFile.mkdirs();
        }

        File upFPathFile = new File(getUploadFinishedPath());
        if (!upFPathFile.exists()) {
            upFPathFile.mkdirs();
        }
        
        File upUNPathFile = new File(getUploadUnfinishedPath());
        if (!upUNPathFile.exists()) {
            upUNPathFile.mkdirs();
        }
        
        File musicCachePathFile = new File(getMusicCachePath());
        if(!musicCachePathFile.exists()){
            musicCachePathFile.mkdirs();
        }
        
        File imagesCachePathFile = new File(getImagesCachePath());
        if(!imagesCachePathFile.exists()){
            imagesCachePathFile.mkdirs();
        }
        
        File contactsPathFile = new File(getContactsPath());
        if(!contactsPathFile.exists()){
            contactsPathFile.mkdirs();
        }
        
        File logPathFile = new File(getLogPath());
        if(!logPathFile.exists()){
            logPathFile.mkdirs();
        }
        
        File crashPathFile = new File(getCrashPath());
        if(!crashPathFile.exists()){
            crashPathFile.mkdirs();
        }
        
        File tmpsPathFile = new File(getTmpsPath());
        if(!tmpsPathFile.exists()){
            tmpsPathFile.mkdirs();
        }
        
        // A static config field, reassigned on every run so that it follows the current root.
        FamilyConfig.LOG_PATH = getLogPath();
    }

    /**
     * 
     * @param state 存储状态，如 {@link Environment#MEDIA_MOUNTED}
     */
    public void setStorageState(String state) {
        // Stores the given state, then refresh re-runs detection, which assigns storageState
        // again.
        this.storageState = state;
        refresh();
    }

}
