/*
 * Collects unrelated static helpers: a duration formatter, an upgrade flow, a shell chmod, a
 * storage-root lookup, a media-file filter and an email prefix extractor. In the upgrade flow,
 * confirmUpdate shows a dialog, and its positive button calls executeUpdate, which starts a
 * download. The download callback may move the file into the cache directory and chmod it, then
 * opens it with FileUtil.openFile. confirmUpdate needs a Context that is a BaseActivity, because
 * executeUpdate casts it. None of the helpers keep shared state.
 */
package com.cn21.ecloud.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.DLog;
import com.cn21.android.util.ReflectionHelper;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.service.ECloudPathManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.DownLoadFileProcess;
import com.cn21.ecloud.tv.business.IDownLoadBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class CommonUtils
{
	
	/**
	 * 将时间(毫秒)转为 00:00 或00:00:00的时间格式
	 * @param timeMs
	 * @return
	 */
	public static String stringForTime(int timeMs) {
		// Integer division drops the sub-second part, so 1999 ms counts as 1 second.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		// Hours are not wrapped, so durations over a day print as a larger hour count.
		int hours = totalSeconds / 3600;
		
		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
		formatBuilder.setLength(0);

		// Example: 3723500 ms gives 3723 s, which is hours 1, minutes 2, seconds 3, formatted as
		// "1:02:03". 65000 ms has no hours and takes the "%02d:%02d" branch, giving "01:05".
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: timeMs == -1 ? "00:00".toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
	}
	
    /**
     * 确认升级
     */
	public static void confirmUpdate(final Context context, final ClientVersionCheck cvc){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("应用程序有新版本更新");
        View view = View.inflate(context, R.layout.upgrade_dialog, null);
        TextView tile  = (TextView) view.findViewById(R.id.t_version_text);
        TextView tile2 = (TextView) view.findViewById(R.id.t_version2_text);
        TextView tip   = (TextView) view.findViewById(R.id.tip_text);
        tile.setText("最新版本："+ cvc.cientVersion);
        tile2.setText("版本"+ cvc.cientVersion +"中的新功能");
        tip.setText(cvc.upgradeTip);
        // Lets long upgrade notes scroll inside the TextView instead of stretching the dialog.
        tip.setMovementMethod(ScrollingMovementMethod.getInstance());
        builder.setView(view);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the download starts, so it does not stay on
                // screen during the transfer.
                executeUpdate(context, cvc);
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
	
    /**
     * 执行升级
     */
    private static void executeUpdate(final Context context, final ClientVersionCheck cvc){
    	
    	String[] strs = cvc.downloadUrl.split("/");
    	DLog.v("CommonUtils", "--------------------------- length = " + strs.length);
    	// url
    	String url = cvc.downloadUrl;
    	
        // The context is cast to BaseActivity here, so a plain Context passed to confirmUpdate
        // throws ClassCastException.
        DownLoadFileProcess.getInstance().startDownLoad((BaseActivity)context, url, new IDownLoadBack() {
			
			@Override
			public void downLoadSuccess(Activity activity, String localpath) {
				// When internal storage is in use, the downloaded file is moved into the app cache
				// directory and given mode 704: owner read/write/execute, no group bits, and read
				// for others.
				if(ECloudPathManager.get().isUseInternalStore()){
					//移动文件到内部存储
					try {
						// Keeps only the file name after the last "/", so a download at
						// ".../pkg.apk" becomes "<cacheDir>/pkg.apk".
						String newPath = context.getCacheDir().toString() + File.separator + localpath.substring(localpath.lastIndexOf("/") + 1);
						FileUtil.moveFile(localpath, newPath);	
						// Reassigned only after moveFile returns; if the move throws, the original
						// download path is the one that gets opened.
						localpath = newPath;
						
						//赋予文件读写权限
						chMod(localpath, "704");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileUtil.openFile(activity, localpath);
			}
			
			@Override
			public void downLoadFailure(Activity activity, String url) {
				
			}
		});
    }
    
    /**
     * chmod 777 filePath   赋予文件r、w、执行权限
     * @param filePath
     * @param mode  写权限：2,读权限：4 ,执行权限：1 
     */
    public static void chMod(String filePath, String mode){
    	// Builds "chmod <mode> <path>" and runs it as a child process, waiting for it to exit. An
    	// empty filePath does nothing, and an empty mode falls back to 777. Runtime.exec(String)
    	// splits the command on whitespace, so the path must contain no spaces. Any exception is
    	// logged and swallowed.
    	try {
    		if(!TextUtils.isEmpty(filePath)){
    			String command = "chmod ";
    			if(TextUtils.isEmpty(mode)){
    				command += "777";
    			}else{
    				command += mode;
    			}
    			
    			command += " " + filePath;
    			DLog.i("chMod", "command = " + command);
    			Runtime runtime = Runtime.getRuntime();
    			Process process = runtime.exec(command);
    			try {
    				// Blocks the caller until chmod exits.
    				process.waitFor();
    			} finally {
    				// Runs in finally, so the process is released even if waitFor is interrupted.
    				process.destroy();
    			}
    		}
		} catch (Exception e) {
			DLog.i("chMod", "chmod fail!!!!");
			e.printStackTrace();
		}
    }
    
    /**
     * 获取storage path
     * @param context
     * @return
     */
    public static String getStorageRootPath(Context context){
    	// Stays "" when the reflective lookup on newer platforms returns nothing.
    	String rootPath = "";
    	
		// Chooses by API level: 7 and below use "/sdcard", 8 to 13 use "/mnt", and 14 and up query
		// StorageManager.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1){
			rootPath = "/sdcard";
		}
		else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			rootPath = "/mnt";
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			StorageManager mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
			// 由于android api中没有对外公布该方法，采用通过反射机制获取 getVolumePaths()
	        String[] volumePahts = (String[])ReflectionHelper.invokeMethod(mStorageManager, "getVolumePaths", null);
	        // 默认获取首个路径
	        if (volumePahts != null && volumePahts.length > 0) {
	        	String firstPahts = volumePahts[0];
	        	// Keeps only the first path segment. "/storage/emulated/0" gives index 1 and end
	        	// 8, producing "/storage". A path with no second "/" such as "/mnt" gives end -1
	        	// and is returned whole.
	        	int index = firstPahts.indexOf("/") + 1;
	        	int end = firstPahts.indexOf("/", index);
	        	rootPath = end < 0 ? firstPahts : firstPahts.substring(0, end);
	        	System.out.println("rootPath" + rootPath);
	        }
		}
    	
    	return rootPath;
    }
    
    public static ArrayList<File> selectMediaFiles(ArrayList<File> fileArrayList, int mediaType){
    	// Null or empty input returns null; otherwise a new list is returned, which may be empty.
    	if(fileArrayList != null && fileArrayList.size() > 0){
    		ArrayList<File> selectedArr = new ArrayList<File>();
    		for(File file : fileArrayList){
    			// Directories are skipped, and the media type is judged from the file name alone.
    			if(file.isFile() && mediaType == FileUtil.getFileTypeFormName(file.getName())){
    				selectedArr.add(file);
    			}
    		}
    		return selectedArr;
    	}
    	return null;
    }
    
    public static String getEmailWithoutSuffix(String email){
    	if(TextUtils.isEmpty(email)){
    		return "";
    	}else if(email.contains("@")){
    		return email.substring(0, email.lastIndexOf("@"));
    	}else
    		return email;
    }
}
