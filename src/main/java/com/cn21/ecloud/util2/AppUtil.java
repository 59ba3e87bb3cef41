/*
 * Static helpers for a TV cloud client. They send in-process broadcasts about the family space,
 * show tip dialogs and a reused toast, and convert several photo, video and music bean shapes into
 * the app's File and SDK File types. They also group cover abstracts into year and month models,
 * log the user out, and compute the signing-certificate MD5. The only shared state is the last
 * toast and the context it was made for, which showToast reuses between calls. Several converters
 * return an empty list or bean for null or empty input, while others dereference their argument
 * directly.
 */
package com.cn21.ecloud.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.AppStoreVideoDetail;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.bean.AlbumFileDateBean;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.bean.SortMonthModel;
import com.cn21.ecloud.bean.SortYearModel;
import com.cn21.ecloud.bean.YtCloudPhotoDateBean;
import com.cn21.ecloud.service.AccessTokenManager;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.FamilySpaceHolder;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.service.OwnerSessionStore;
import com.cn21.ecloud.service.StoreSessionStore;
import com.cn21.ecloud.service.UserInfoCache;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.LoginActivity;
import com.cn21.ecloud.tv.activity.WebViewSimpleActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.loader.ImageCacheManager;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.ui.widget.TipDialog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtil {

    /**
     * Together with toast, remembers which context made the current Toast, so a later message for
     * the same context updates that Toast instead of building another.
     */
    private static Context lastToastContext;
    private static Toast toast;

    /**
     * Sent through LocalBroadcastManager on the application context, so only receivers registered
     * in this process see it.
     */
    public static void sendFamilyExpireBroadcast() {
        Intent intent = new Intent("com.android.smart.tv.cloud189.ACTION_FAMILY_EXPIRE");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    public static void sendFamilyActivateBroadcast() {
        Intent intent = new Intent("com.android.smart.tv.cloud189.ACTION_FAMILY_ACTIVATE_SUCCESS");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    /**
     * Returns null when parentActivity is null, so callers must check before dismissing. Otherwise
     * the returned dialog is already showing.
     */
    public static Dialog showMessageDialog(Activity parentActivity, int iconId, String msg) {
        TipDialog promotionDialog = null;
        if (parentActivity == null)
            return promotionDialog;

        promotionDialog = new TipDialog(parentActivity);
        promotionDialog.setIconAndText(iconId, msg);
        promotionDialog.show();
        return promotionDialog;
    }

    public static Dialog showMessageDialogWithLoading(Activity parentActivity, int iconId, String msg) {
        TipDialog promotionDialog = null;
        if (parentActivity == null)
            return promotionDialog;

        promotionDialog = new TipDialog(parentActivity);
        promotionDialog.setIconAndText(iconId, msg);
        // This call is the only difference from showMessageDialog.
        promotionDialog.removeBackground();
        promotionDialog.show();
        return promotionDialog;
    }

    public static void showToast(Context context, String toastMsg) {
    	if (context == null || toastMsg == null)
    		return;
    	// Context is compared by identity. A different context replaces the cached Toast and
    	// becomes the new lastToastContext.
    	if (context == lastToastContext && toast != null) {
    		toast.setText(toastMsg);
    		toast.show();
    	} else {
    		toast = Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT);
            toast.show();
            lastToastContext = context;
        }
    }

    /**
     * count is always copied. fileList keeps the bean's default when the source list is null or
     * empty. picFileList itself must be non-null.
     */
    public static YtCloudPhotoDateBean toYtPhotoDateBean(PicFileList picFileList) {
        YtCloudPhotoDateBean ytPhotoDateBean = new YtCloudPhotoDateBean();
        ytPhotoDateBean.count = picFileList.getCount();
        if (picFileList.getList() != null && picFileList.getList().size() > 0) {
            ytPhotoDateBean.fileList = picFileList.getList();
        }
        return ytPhotoDateBean;
    }

    /**
     * Same rule as toYtPhotoDateBean: count always copied, list only when it has entries. fileList
     * must be non-null.
     */
    public static AlbumFileDateBean toAlbumFileDateBean(AlbumFileList fileList) {
        AlbumFileDateBean albumFileDateBean = new AlbumFileDateBean();
        albumFileDateBean.count = fileList.count;
        if (fileList.photoFiles != null && fileList.photoFiles.size() > 0) {
            albumFileDateBean.fileList = fileList.photoFiles;
        }
        return albumFileDateBean;
    }

    public static CloudDateBean toCloudDateBean(MemoryFileList fileList) {
        CloudDateBean cloudDateBean = new CloudDateBean();
        cloudDateBean.count = fileList.count;
        // Null entries are skipped. type is set only for fileType 3 or 1, so any other value
        // leaves the File's default type.
        for (MemoryAlbumFile file: fileList.photoFile) {
            File yunpanFile = new File();
            if (file != null) {
                yunpanFile.id = file.phFileId;
                yunpanFile.name = file.name;
                yunpanFile.md5 = file.md5;
                yunpanFile.size = file.size;
                yunpanFile.createDate = file.createTime;
                yunpanFile.lastOpTime = file.modifyTime;
                if (file.fileType == 3) {
                    yunpanFile.type = 3;
                } else if (file.fileType == 1){
                    yunpanFile.type = 1;
                }
                cloudDateBean.FileList.add(yunpanFile);
            }
        }
        return cloudDateBean;
    }

    /**
     * Entries failing isValid are dropped. A null or empty input yields an empty list, not null.
     */
    public static List<File> toFileList(List<PhotoFile> fileList) {
        List<File> files = new ArrayList<File>();
        if(fileList == null || fileList.isEmpty()) {
            return files;
        }

        for (PhotoFile photoFile : fileList) {
            if (photoFile.isValid()) {
                File file = new File();
                file.name = photoFile.name;
                file.id = photoFile.phFileId;
                file.createDate = photoFile.createTime;
                file.size = photoFile.size;
                file.md5 = photoFile.md5;
                // fileType -1 is mapped to 1. Any other value is cast to int, so 3 stays 3.
                if(photoFile.fileType != -1){
                    file.type = (int)photoFile.fileType;
                }else{
                    file.type = 1;
                }

                files.add(file);
            }
        }
        return files;
    }

    /**
     * Only id, date, size and md5 are copied. name and type keep their defaults.
     */
    public static ArrayList<File> picFilesToFiles(List<PicFileList.PicFile> picFiles) {
        ArrayList<File> files = new ArrayList<>();
        if (picFiles != null && picFiles.size() > 0) {
            for (PicFileList.PicFile picFile: picFiles) {
                if (picFile.isValid()) {
                    File file = new File();
                    file.id = picFile.getFileId();
                    file.createDate = picFile.getDate();
                    file.size = picFile.getFileSize();
                    file.md5 = picFile.getMd5();
                    files.add(file);
                }
            }

        }
        return files;
    }

    /**
     * Same filtering as toFileList, but builds SDK File objects and sets no type.
     */
    public static List<com.cn21.sdk.family.netapi.bean.File> photoFilesToSdkFiles(List<PhotoFile> fileList) {
        List<com.cn21.sdk.family.netapi.bean.File> files = new ArrayList<com.cn21.sdk.family.netapi.bean.File>();
        if(fileList == null || fileList.isEmpty()) {
            return files;
        }

        for (PhotoFile photoFile : fileList) {
            if (photoFile.isValid()) {
                com.cn21.sdk.family.netapi.bean.File file = new com.cn21.sdk.family.netapi.bean.File();
                file.name = photoFile.name;
                file.id = photoFile.phFileId;
                file.size = photoFile.size;
                file.md5 = photoFile.md5;
                file.createDate = photoFile.createTime;
                files.add(file);
            }
        }
        return files;
    }


    /**
     * photoFiles is read without a null check, so it must be non-null whenever fileList is. A null
     * fileList gives an empty MemoryFileList.
     */
    public static MemoryFileList toMemoryFileList(AlbumFileList fileList) {
        MemoryFileList memoryFileList = new MemoryFileList();
        if (fileList != null) {
            memoryFileList.count = fileList.count;
            for (int i = 0; i < fileList.photoFiles.size(); i++) {
                // Each photo goes through two conversions, PhotoFile first and then
                // MemoryAlbumFile.
                memoryFileList.photoFile.add(MemoryAlbumFile.translateToFile(PhotoFile.translateToFile(fileList.photoFiles.get(i))));
            }
        }

        return memoryFileList;
    }

    public static void openLogPage(Activity activity, boolean isAppLog){
        String path = StoragePathManager.getInstance().getLogPath();
        String url = "file://" + path + DateUtil.todayDateString() + (isAppLog ? "_log.txt" : "_tv_logs.txt");
        Intent intent = new Intent();
        intent.setClass(activity, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("isLog", true);
        intent.putExtra("showTopLayout", false);
        activity.startActivity(intent);
    }
    /**
     * 将音乐文件转化为本地音乐对象
     *
     * @param sdkFile 云盘上音乐文件
     * @return certain MusicInfo
     */
    public static MusicInfo toMusicInfo(com.cn21.sdk.family.netapi.bean.File sdkFile) {
        MusicInfo localMusic = new MusicInfo();
        localMusic.id = sdkFile.id;
        localMusic.name = sdkFile.name;

        // The "--" test is already covered by "-". Example: "Song-Singer.mp3" gives name "Song"
        // and singer "Singer", while "A-B-C.mp3" gives name "A" and singer "C". The name needs a
        // '.' after its last '-', or substring throws.
        if (sdkFile.name.contains("-") || sdkFile.name.contains("--")) {
            localMusic.name = sdkFile.name.substring(0, sdkFile.name.indexOf('-'));
            localMusic.singer = sdkFile.name.substring(sdkFile.name.lastIndexOf('-') + 1, sdkFile.name.lastIndexOf('.'));
        } else {
            // Without a dash, "Track.mp3" becomes "Track" with singer set to the "unknown singer"
            // text. A name with no '.' makes substring throw.
            localMusic.name = sdkFile.name.substring(0, sdkFile.name.lastIndexOf('.'));
            localMusic.singer = "演唱者未知";
        }

        // Only favoriteLabel 1 marks the track as preferred.
        if (sdkFile.favoriteLabel == 1) {
            localMusic.isPrefered = true;
        } else {
            localMusic.isPrefered = false;
        }
        return localMusic;
    }

    /**
     * build app info
     * @return   info
     */
    public static String getAppInfo() {
        StringBuilder builder = new StringBuilder();

        builder.append("apk info:");

        // An empty proxy host is reported as no proxy. Otherwise port and host are listed.
        if (TextUtils.isEmpty(ProxyHelper.proxyHost)) {
            builder.append("\n use proxy: no");
        } else {
            builder.append("\n proxy port: " + ProxyHelper.proxyPort);
            builder.append("\n proxy host: " + ProxyHelper.proxyHost);
        }

        builder.append("\n apk channelId: " + AppConfig.channelId);
        builder.append("\n apk version: " + AppConfig.VERSION);
        builder.append("\n apk install version: " + AppConfig.INSTALL_VERSION);

        return builder.toString();
    }

    /**
     * Clears every session store, the token, the cached user, family data, saved login name and
     * password, pending image tasks and the current account. It then closes every activity except
     * LoginActivity before opening the login screen.
     */
    public static void logout(Context ctx){
        LastSessionStore.getInstance().setSession(null);
        UserInfoCache.getInstance().setUserInfo(null);
        AccessTokenManager.getInstance().setAccessToken(null);
        OwnerSessionStore.getInstance().setSession(null);
        StoreSessionStore.getInstance().setSession(null);
        ActivityStack.getInstance().finishAllActivitiesExcept(LoginActivity.class);
        FamilyManager.getInstance().clearAll();
        FamilySpaceHolder.getInstance().setSpaceInfo((UserInfo)null);
        AppPreferences.resetBigGuideCount(ctx);
        AppPreferences.setLastPassword(ctx,"");
        AppPreferences.setLastLoginName(ctx,"");
        ImageCacheManager.getInstance().clearTasks();
        AppState.currentAccount = null;
        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * files must be non-null. The result keeps input order and holds only exact type matches.
     */
    public static List<File> filterFilesByType(List<File> files, int type) {
        List<File> result = new ArrayList<File>();
        for (File file: files) {
            if (file.type == type)
                result.add(file);
        }

        return result;
    }

    /**
     * Matches on id alone and returns the first matching index. A null or empty list or a null
     * file gives -1, as does no match.
     */
    public static int indexOfFile(File file, List<File> fileList) {
        if (fileList == null || fileList.size() <= 0 || file == null)
            return -1;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).id == file.id)
                return i;
        }
        return -1;
    }

    /**
     * A null detail yields a blank File rather than null. type is always 3 (video).
     */
    public static File fromAppStoreVideo(AppStoreVideoDetail detail) {
        File file = new File();
        if (detail != null) {
            file.name = detail.videoName;
            file.id = detail.fileId;
            file.type = 3;
            // An empty upload time falls back to the current time, formatted as "yyyy-MM-dd
            // HH:mm:ss".
            if (TextUtils.isEmpty(detail.uploadTime))
                file.createDate = DateUtil.nowDateTime();
            else
                file.createDate = detail.uploadTime;
            if (!TextUtils.isEmpty(detail.coverUrl) && detail.coverUrl.startsWith("https")) {
                file.smallUrl = "http" + detail.coverUrl.substring("https".length());
            }
            // videoSize is treated as megabytes, so 2 becomes 2097152 bytes.
            file.size = (long) (detail.videoSize * 1024 * 1024);
        }
        return file;
    }

    public static List<File> fromAppStoreVideoList(List<AppStoreVideoDetail> details, long currAccountId) {
        List<File> fileList = new ArrayList<>();
        if (details != null) {
            for (AppStoreVideoDetail detail: details) {
                // A null detail still adds a blank File, tagged with the account id.
                File file = fromAppStoreVideo(detail);
                file.userId = String.valueOf(currAccountId);
                fileList.add(file);
            }
        }
        return fileList;
    }

    public static void playVideoFromStore() {
        Map<String,Object> param = null;
        // familyId is attached only outside display mode two. Otherwise the action is reported
        // with a null parameter map.
        if (!PlayerState.isDisplayModeTwo()) {
            param = new HashMap<>();
            param.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
        }
        UserActionReportHelper.reportAction("PlayVideoFromStore", param);
    }

    /**
     * Keys are "yyyy-MM", and only entries with count above zero are used. "2019-03" yields year
     * id "2019", name "2019年", month id "201903" and month name "3月", with leading zeros stripped.
     * Same-year entries are merged only when they are adjacent to the previous year in the list.
     * If no entry has a positive count, both loops end immediately and the list is empty.
     */
    public static List<SortYearModel> buildYearMonthList(ArrayList<YtCoverAbstract> coverAbstracts) {
        List<SortYearModel> yearList = new ArrayList<SortYearModel>();

        SortYearModel sortYearModel = new SortYearModel();
        SortMonthModel sortMonthModel = new SortMonthModel();
        int i = 0;
        for (; i < coverAbstracts.size(); i++) {
            if(coverAbstracts.get(i).count <= 0){
            	//count == 0 的不计算在内
            	continue;
            }else{
            	String[] yearMonth = coverAbstracts.get(i).key.split("-");
            	sortYearModel.id = yearMonth[0];
            	sortYearModel.name = yearMonth[0] + "年";
            
            	sortMonthModel.id = yearMonth[0] + yearMonth[1];
            	sortMonthModel.name =yearMonth[1].replaceAll("^(0+)", "")  + "月";

            	sortYearModel.addMonth(sortMonthModel);
            	yearList.add(sortYearModel);
            	
            	// Resets i so the second loop rescans from the start. It revisits the first entry,
            	// which matches the year and first month just added and so adds nothing.
            	i = 0;
            	break;
            }
        }

        for (; i < coverAbstracts.size(); i++) {
            if(coverAbstracts.get(i).count <= 0){
            	//count == 0 的不计算在内
            	continue;
            }else{

            	String[] yearMonth = coverAbstracts.get(i).key.split("-");
            	SortYearModel year = yearList.get(yearList.size() - 1);

            	if (year.id.equals(yearMonth[0])) { // last year == this year?
            		List<SortMonthModel> monthList = year.getMonthList();

                	// The new key is compared against the year's first month only.
                	if (!monthList.get(0).id.equals(yearMonth[0] + yearMonth[1])) { // first month of that year != this month?
                		SortMonthModel month = new SortMonthModel();
                		month.id = yearMonth[0] + yearMonth[1];
                		month.name = yearMonth[1].replaceAll("^(0+)", "") + "月";
 
                		year.addMonth(month);
                		// Removing and re-adding the same last element leaves the list unchanged.
                		yearList.remove(yearList.size() - 1);
                		yearList.add(year);
                	}
                } else { // other year
                	SortYearModel tempYear = new SortYearModel();
                	SortMonthModel tempMonth = new SortMonthModel();

                	tempYear.id = yearMonth[0];
                	tempYear.name = yearMonth[0] + "年";

                	tempMonth.id = yearMonth[0] + yearMonth[1];
                	tempMonth.name = yearMonth[1].replaceAll("^(0+)", "")  + "月";

                    tempYear.addMonth(tempMonth);
                    yearList.add(tempYear);
                }
            }
        }
        return yearList;
    }

    /**
     * Returns the uppercase MD5 hex of the first signing certificate. It gives an empty string
     * when the package has no signatures or is not found.
     */
    public static String getSignatureMd5(Context context){
        String resultStr = "";
        try {
            PackageInfo appInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES);

            StringBuilder resultBuilder = new StringBuilder();

            Signature[] signatures = appInfo.signatures;
            if(signatures != null && signatures.length > 0){
                resultBuilder.append(md5Hex(signatures[0].toByteArray()).toUpperCase());
            }

            resultStr = resultBuilder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    private static String md5Hex(byte[] src) {
        StringBuffer res = new StringBuffer();
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.reset();
            mdTemp.update(src);
            byte[] md = mdTemp.digest();
            for (byte ch : md) {
                // Each byte is masked to 0–255 and padded to two hex digits, so 0x0A gives "0a"
                // and -1 gives "ff". Any exception returns whatever was appended so far, or empty
                // if MessageDigest could not be created.
                if(Integer.toHexString(0xff & ch).length() == 1){
                    res.append("0").append(Integer.toHexString(0xff & ch));
                }else{
                    res.append(Integer.toHexString(0xff & ch));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res.toString();
    }
}
