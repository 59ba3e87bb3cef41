package com.cn21.ecloud.netapi;

import com.cn21.ecloud.analysis.bean.AppStoreListCategories;
import com.cn21.ecloud.analysis.bean.AppStoreVideoDetailList;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.analysis.bean.AppStoreVideoPlayTrack;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.exception.ECloudStoreResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 应用商店接口
 */
public interface StoreApi extends AbortableService<HttpClient2> {
	/**
	 * 应用商店分页获取视频列表
	 */
	public abstract AppStoreVideoList listAppStoreVideos(
			final Long categoryId, 
			final Long subcategoryId,
			final Integer sortType,
			final Integer tagId, 
			final int pageNum, 
			final int pageSize) 
					throws ECloudResponseException, ECloudStoreResponseException, IOException, CancellationException;

	/**
	 * 应用商店获取视频的信息
	 */
	public abstract AppStoreVideoDetailList listAppStoreVideoDetails(
			final long videoId,
			final int pageNum,
			final int pageSize,
			final Integer tagId, 
			final Integer episodeId) 
					throws ECloudResponseException, ECloudStoreResponseException, IOException, CancellationException;

	/**
	 * 应用商店分页获取列表
	 */
	public abstract AppStoreListCategories listAppStoreCategories(
			final Integer tagId,
			final Integer sortType,
			final Integer filterType,
			final Integer categoryId,
			final int pageNum, 
			final int pageSize)
					throws ECloudResponseException, ECloudStoreResponseException, IOException, CancellationException;

	/**
	 * 获取指定视频的指定集的播放信息
	 */
	public abstract AppStoreVideoPlayTrack getAppStoreVideoPlayTrack(
			long videoId,
			long episodeId) 
					throws ECloudResponseException, ECloudStoreResponseException, IOException, CancellationException;
}
