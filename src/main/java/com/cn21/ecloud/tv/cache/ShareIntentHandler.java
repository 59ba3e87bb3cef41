/*
 * Validates a share request carried as string extras on an Intent and either relays it as a
 * broadcast or opens a player for the shared file. handleShareIntent checks the extras in a fixed
 * order, fills a File bean, logs it and passes it to playFile. playFile closes any open picture,
 * video or music screen, then hands a one-item list to the matching activity, either by parking it
 * on the application object or by loading it into the MusicPlayer singleton. forwardToBroadcast
 * relays the same extras to Broadcast02 without checking them.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.MusicPlayActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.ImageViewPageAdapter;
import com.cn21.ecloud.tv.hold.broadcast.Broadcast02;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.music.MusicPlayer;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareIntentHandler {

    private static final String TAG = ShareIntentHandler.class.getSimpleName();

    /**
     * Returns true only when the "appTag" extra is non-null and non-empty; a null intent returns
     * false.
     */
    public static boolean hasAppTag(Intent intent){
    	
    	if(intent == null){
    		Logger.d(TAG, "error it == null:return false");
    		return false;
    	}
    	
        String appTag = intent.getStringExtra("appTag");
        Logger.d(TAG, "apptag:" + (TextUtils.isEmpty(appTag)?"null":appTag));
        
        return !TextUtils.isEmpty(appTag);
    }
    
    /**
     * Copies each share extra as a string, including nulls for absent ones, into a new broadcast;
     * a null intent sends nothing.
     */
    public static void forwardToBroadcast(Context context, Intent intent){
    	
    	if(intent == null){
    		return;
    	}
    	
    	// The intent names both the Broadcast02 component and the action, so it is delivered to
    	// that receiver class in this app.
    	Intent broadcastIntent = new Intent(context,Broadcast02.class);
    	broadcastIntent.setAction("com.cn21.broadcast02");
    	broadcastIntent.putExtra("showScreenFileFlag", true);
    	broadcastIntent.putExtra("token", intent.getStringExtra("token"));
    	broadcastIntent.putExtra("appTag", intent.getStringExtra("appTag"));
    	broadcastIntent.putExtra("familyId", intent.getStringExtra("familyId"));
    	broadcastIntent.putExtra("fileId", intent.getStringExtra("fileId"));
    	broadcastIntent.putExtra("fileName", intent.getStringExtra("fileName"));
    	broadcastIntent.putExtra("mediaType", intent.getStringExtra("mediaType"));
    	broadcastIntent.putExtra("url", intent.getStringExtra("url"));
    	broadcastIntent.putExtra("md5", intent.getStringExtra("md5"));
    	broadcastIntent.putExtra("fileSize", intent.getStringExtra("fileSize"));
    	
    	context.sendBroadcast(broadcastIntent);
    	
    }

    /**
     * Returns false at the first missing or malformed required extra, in this order: token,
     * appTag, fileId, mediaType, url; fileName, md5 and fileSize may be absent. It returns true
     * once playFile has been called, even when playFile only shows the unsupported-type toast.
     */
    public static boolean handleShareIntent(Context context, Intent intent){
    	
    	if(intent == null){
    		return false;
    	}
    	
    	String token = intent.getStringExtra("token");
    	// only log whether a token is present, never its value
    	Logger.d(TAG, "token:" + (TextUtils.isEmpty(token)?"null":"******"));
    	if(TextUtils.isEmpty(token)){
    		return false;
    	}
    	
        String appTag = intent.getStringExtra("appTag");
        Logger.d(TAG, "apptag:" + (TextUtils.isEmpty(appTag)?"null":appTag));
        
        if(TextUtils.isEmpty(appTag)){
        	return false;
        }
        
        // familyId is read for logging only and is not put into the File.
        String familyId = intent.getStringExtra("familyId");
        Logger.d(TAG, "familyId:" + (TextUtils.isEmpty(familyId)?"null":familyId));
        
        File file = new File();
        
        String fileIdStr = intent.getStringExtra("fileId");
        if(TextUtils.isEmpty(fileIdStr)){
        	Logger.d(TAG, "error File idStr:null");
        	return false;
        }
        else{
        	Logger.d(TAG, " File idStr:" + fileIdStr);
        }
        
        try {
        	// The blank case was already rejected above, so this parses the string; for example
        	// "abc" throws NumberFormatException and the method returns false.
        	file.id = TextUtils.isEmpty(fileIdStr)? 0:Long.valueOf(fileIdStr);
		} catch (Exception e) {
			Logger.d(TAG, " file.id is not long");
			return false;
		}
        
        file.name = intent.getStringExtra("fileName");
        
        String typeStr = intent.getStringExtra("mediaType");
        if(TextUtils.isEmpty(typeStr)){
        	Logger.d(TAG, "error File mediaType:null");
        	return false;
        }
        else{
        	Logger.d(TAG, " file.type " + typeStr);
        }
        
        try {
        	// For example "3" gives type 3, while "video" fails to parse and returns false.
        	file.type = TextUtils.isEmpty(typeStr)? 0:Integer.valueOf(typeStr);
		} catch (Exception e) {
			Logger.d(TAG, " file.type is not int");
			return false;
		}
        
        // A type of "0" parses but is rejected, because playFile has no branch for it.
        if(file.type == 0){
        	Logger.d(TAG, "error   mediaType = 0");
        	return false;
        }
        
        file.sourceUrl = intent.getStringExtra("url");
        if(TextUtils.isEmpty(file.sourceUrl)){
        	Logger.d(TAG, "error  url:null");
        	return false;
        }
        
        if(TextUtils.isEmpty(file.sourceUrl)){
        	Logger.d(TAG, "error  url:null");
        	return false;
        }
        else{
        	Logger.d(TAG, "sourceUrl:  " + file.sourceUrl);
        }
        
        file.md5 = intent.getStringExtra("md5");
        
        String fileSizeStr = intent.getStringExtra("fileSize");
        try {
        	// An unparseable size is only logged, so the request still goes ahead with file.size
        	// left at its value from new File().
        	file.size = TextUtils.isEmpty(fileSizeStr)? 0:Long.valueOf(fileSizeStr);
		} catch (Exception e) {
			Logger.d(TAG, " file.size is not long");
		}
        
        logFileInfo(file);
        playFile(context, file);
        
        return true;
    }
     
    /**
     * Dispatches on file.type to one of three activities, each starting at index 0 of a
     * single-file list; any other type only shows a short toast.
     */
    private static void playFile(Context context, File file){
    	
    	ArrayList<File> trueFileList = new ArrayList<File>();
		trueFileList.add(file);
		
		// finish existing DisplayPicActivity, VideoPlayerActivity and MusicPlayActivity
		ActivityStack.getInstance().finishActivitiesOf(DisplayPicActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(VideoPlayerActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(MusicPlayActivity.class);
		
		
		if(file.type == 1){//图片类型
			// The suffix is appended to the URL string unchanged, so it only affects picture
			// shares.
			file.sourceUrl = file.sourceUrl + "&clientType=AndroidTV";
			
			ApplicationEx ecloudApplication = (ApplicationEx) context.getApplicationContext();
			
			Intent intent = new Intent();
			// The list is stored under DisplayPicActivity's class name, and the "imageListKey"
			// extra below passes that same key so the activity can find it.
			ecloudApplication.setInternalActivityParam(DisplayPicActivity.class.getName(), trueFileList);
			
			intent.putExtra("activeImageIndex", 0);
			intent.putExtra("displayPictureFormFlag", ImageViewPageAdapter.MODE_FULL_SCREEN);
			intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
			intent.setClass(context, DisplayPicActivity.class);
			// NEW_TASK is needed because the context passed in may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				// If the activity cannot be started, the parked list is received back under the
				// same key.
				ecloudApplication.receiveInternalActivityParam(DisplayPicActivity.class.getName());
			}
		}
		else if(file.type == 3){//视频类型
			// The video path reads largeUrl, so it is given the same value as sourceUrl.
			file.largeUrl = file.sourceUrl;
			
			Intent intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
			intent.putExtra("index", 0);
			intent.putExtra("is_video_from_url", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// "NEWEST_LIST_VIDEO" must match the "videoListKey" extra above. The list is parked
			// before startActivity so it is ready when the player looks it up.
			ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", trueFileList);
			context.startActivity(intent);
		}
		else if(file.type == 2){//音乐类型
			// A fixed rev value is set on the bean before it is converted to a MusicInfo.
			file.rev = "20181122170437";
            List<MusicInfo> list = new ArrayList<>();
            MusicInfo mi = AppUtil.toMusicInfo(BeanConverter.toSdkFile(file));
            mi.url = file.sourceUrl;
            list.add(mi);
            // The playlist is loaded before MusicPlayActivity starts, and "playingIndex" 0 points
            // at its only entry.
            MusicPlayer.getInstance().setPlaylist(list);

            Intent intent = new Intent(context, MusicPlayActivity.class);
            intent.putExtra("playingIndex", 0);
            intent.putExtra("share_screen_file_tag", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
    	else {
        	Analytics.showShortToast(context, "该功能暂未支持，敬请期待");
		}
    }
    
    /**
     * Logs each field, showing "null" for empty strings; a null bean logs a single line.
     */
    private static void logFileInfo(File fp){
    	if(fp != null){
        	Logger.d(TAG, "File id:" + fp.id);
        	Logger.d(TAG, "File name:" + (TextUtils.isEmpty(fp.name)?"null":fp.name));
        	Logger.d(TAG, "File type:" + fp.type);
        	Logger.d(TAG, "File sourceUrl:" + (TextUtils.isEmpty(fp.sourceUrl)?"null":fp.sourceUrl));
        	Logger.d(TAG, "File md5:" + (TextUtils.isEmpty(fp.md5)?"null":fp.md5));
        	Logger.d(TAG, "File size:" + fp.size);
        }
        else{
        	Logger.d(TAG, "fp is null");
        }
    }
    
}
