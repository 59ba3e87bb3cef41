/*
 * Preloads images into Glide's disk cache one at a time on the main thread, paced by a Handler.
 * Each message with what 1 picks the next file not yet requested for the current list type. It
 * starts a low-priority Glide load for that file, records the file as loaded and reposts itself
 * five seconds later. clearTasks stops the cycle by dropping pending messages, and it resets the
 * type and all three lists.
 */
package com.cn21.ecloud.tv.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.tv.adapter.ImageViewPageAdapter;
import com.cn21.sdk.family.netapi.bean.File;

import java.util.ArrayList;
import java.util.List;

public class ImageCacheManager implements Handler.Callback {
	
	public enum ImageListType {
		MAIN_PAGES, // 主界面
		LATEST_IMAGES, // 最新相册
		NORMAL_IMAGES, // 普通单相册
	}

	private static ImageCacheManager instance = null;
	private ImageListType currentType = ImageListType.MAIN_PAGES;
	
	private final List<File> latestImages = new ArrayList<File>();
	private final List<File> normalImages = new ArrayList<File>();
	
	/**
	 * Files already handed to Glide. A file is added when its load starts, whatever the outcome,
	 * so it is not requested again until clearTasks.
	 */
	private final List<File> loadedFiles = new ArrayList<File>();
	
	public static ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}
	
	/**
	 * Bound to the main looper, so handleMessage and the list work it does run on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), this);
	
	public void clearTasks() {
		Logger.d("ImageCacheManager", "clearTask");
		if (mHandler != null) {
			// Removing every message also breaks the five-second repost chain.
			mHandler.removeCallbacksAndMessages(null);
		}
		currentType = ImageListType.MAIN_PAGES;
		latestImages.clear();
		normalImages.clear();
		loadedFiles.clear();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			File file = nextPendingFile();
			if (file != null) {
				// If either configured size is negative, the file is neither loaded nor marked, so
				// the same file is picked again on the next tick.
				if (AppConfig.imageWidth >= 0 && AppConfig.imageHeight >= 0) {
					loadImageFile(file);
					loadedFiles.add(file);
				}
			}
			// Reposts even when nothing was pending, so polling continues until clearTasks.
			mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
		}
		return true;
	}
	
	/**
	 * Returns the first unrequested file of the list for the current type. For the main-pages type
	 * it checks only the first five of latestImages, then the first five of normalImages. Example:
	 * latest has 3 files, all loaded, and normal has 8 with the first 2 loaded; the result is
	 * normalImages.get(2). Null means nothing is pending.
	 */
	private File nextPendingFile() {
		if (currentType == ImageListType.LATEST_IMAGES) {
			for (File file : latestImages) {
				if (!loadedFiles.contains(file)) {
					return file;
				}
			}
			return null;
		}
		
		if (currentType == ImageListType.NORMAL_IMAGES) {
			for (File file : normalImages) {
				if (!loadedFiles.contains(file)) {
					return file;
				}
			}
			return null;
		}
		
		for (int i = 0; i < 5 && i < latestImages.size(); ++i) {
			File file = latestImages.get(i);
			if (!loadedFiles.contains(file)) {
				return file;
			}
		}
		
		for (int i = 0; i < 5 && i < normalImages.size(); ++i) {
			File file = normalImages.get(i);
			if (!loadedFiles.contains(file)) {
				return file;
			}
		}
		
		return null;
	}
	
	private void loadImageFile(File file) {
		Logger.i("ImageCacheManager", "loadImageFile load file: " + file.id);
		
		String url = ImageViewPageAdapter.getImageUrl(BeanConverter.toAnalysisFile(file), true);
		// The request skips the memory cache and keeps the original downloaded data on disk; the
		// decoded drawable goes to an ImageTarget.
		ImageTarget target = new ImageTarget(this);
		Glide
			.with(ApplicationEx.app)
			.load(url)
			.priority(com.bumptech.glide.Priority.LOW)
			.skipMemoryCache(true)
			.override(AppConfig.imageWidth, AppConfig.imageHeight)
			.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
			.listener(new ImageLoadListener(this, file))
			.dontTransform()
			.into(target);
	}
}
