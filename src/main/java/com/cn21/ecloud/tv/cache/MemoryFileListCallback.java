/*
 * Receives pages for a DateAlbumLoader and writes paging state straight into the loader's fields.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class MemoryFileListCallback implements
		CallBack<MemoryFileList> {
	
	final DateAlbumLoader loader;

	MemoryFileListCallback(DateAlbumLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onPostExecute(MemoryFileList fileList) {
		handleFileList(fileList);
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onError(Exception e) {
		// Only loading is cleared, so the next call can request the same page number again.
		loader.loading = false;
		loader.listener.onLoadFailed(e);
	}
	
	/**
	 * A null list or one smaller than pageSize ends that direction, as does lastPage reaching 0
	 * going forward; with pageSize 100, 37 files end it. loading is cleared only after the
	 * listener runs.
	 */
	public void handleFileList(MemoryFileList list){
		List<File> data = MemoryAlbumFile.translateToFileList(list.photoFile);
		if (loader.loadingPrevious) {
			loader.pageCount++;
			if (data == null
					|| data.size() < loader.item.pageSize) {
				loader.hasPrevious = false;
			}
			loader.listener.onPageLoaded(data, loader.firstLoad);
			loader.firstLoad = false;
		} else {
			loader.lastPage--;
			if (loader.lastPage == 0
					|| data == null
					|| data.size() < loader.item.pageSize) {
				loader.hasNext = false;
			}
			loader.listener.onMoreLoaded(data);
		}
		loader.loading = false;
	}

}
