/*
 * Fetches one page of memory albums through the network service and reports it to a
 * PhotoAlbumCallback. The query values are fixed in the constructor, so the arguments given to
 * executeOnExecutor are ignored. Any failure is kept in error and turns the result into an onError
 * call.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;

class MemoryAlbumTask extends HighPriorityTask<Object, Object, MemoryAlbumList> {

	final PhotoAlbumManager.PhotoAlbumCallback callback;

	final PhotoAlbumManager owner;
	final int albumType;
	final Long folderId;
	final Integer pageNum;
	final Integer pageSize;

	private Exception error;

	MemoryAlbumTask(PhotoAlbumManager owner, BaseActivity activity, int albumType,
					Long folderId, Integer pageNum, Integer pageSize, PhotoAlbumManager.PhotoAlbumCallback callback){
		super(activity);
		this.owner = owner;
		this.albumType = albumType;
		this.folderId = folderId;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.callback = callback;
	}
	
	@Override
	protected MemoryAlbumList doInBackground(Object[] params) {
		return queryAlbums(params);
	}

	@Override
	protected void onPostExecute(MemoryAlbumList result) {
		deliverAlbums(result);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	protected MemoryAlbumList queryAlbums(Object... args) {
		MemoryAlbumList result = null;
		try {
			// Uses the player's display mode to choose which network service to load, before
			// netService is used.
			loadNetServiceOf(PlayerState.isDisplayModeTwo());

			result = netService.listMemoryAlbums(albumType, folderId, pageNum, pageSize);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return result;
	}

	protected void deliverAlbums(MemoryAlbumList result) {

		// No callback is made once the activity is finishing, so callers must not wait on one for
		// a closing screen.
		if(callback != null && !owner.activity.isFinishing()) {
			if (error == null) {
				callback.onLoaded(result);
			} else {
				callback.onError(error);
			}
		}
	}

}
