/*
 * Entry point for album loads. Each method builds a task bound to this manager and its activity,
 * runs it on the activity's work executor and registers it with the activity so the activity
 * tracks it. Memory albums report through PhotoAlbumCallback; photo time structures and memory
 * file lists report through the SDK CallBack type.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.sdk.family.common.CallBack;

/**
 * 相册管理，包括记忆相册、照片时间结构的获取等。
 *
 */

public class PhotoAlbumManager {

	/**
	 * Read by MemoryAlbumTask so that it skips callbacks once the activity is finishing.
	 */
	BaseActivity activity;

	public PhotoAlbumManager(BaseActivity activity) {
		this.activity = activity;
	}

	public void loadAlbums(PhotoAlbumCallback callback, int type, Long folderId, Integer pageNum, Integer pageSize) {
		MemoryAlbumTask task = new MemoryAlbumTask(this, activity, type, folderId, pageNum, pageSize, callback);
		activity.addTask(task.executeOnExecutor(activity.getWorkExecutor(), type, folderId, pageNum, pageSize));
	}

	public void loadPhotoTimeStructure(String beginDate, String endDate, String albumId, boolean descending, Long familyId,
									String groupBy, String fileType, CallBack<SPhotoTimeStructure> callBack) {
		PhotoTimeStructureTask task = new PhotoTimeStructureTask(this, activity, callBack, beginDate, endDate, albumId,
				descending, familyId, groupBy, fileType);
		activity.addTask(task.executeOnExecutor(activity.getWorkExecutor(), beginDate, endDate, albumId, descending, familyId, groupBy));
	}

	public void loadMemoryFiles(MemoryRequestParam params, CallBack<MemoryFileList> callBack) {
		MemoryFileListTask task = new MemoryFileListTask(this, activity, callBack, params);
		activity.addTask(task.executeOnExecutor(activity.getWorkExecutor(), params));
	}

	public interface PhotoAlbumCallback {

		/**
		 * For memory albums, data is the MemoryAlbumList returned by MemoryAlbumTask's query.
		 */
		void onLoaded(Object data);

		void onError(Exception ex);
	}

}
