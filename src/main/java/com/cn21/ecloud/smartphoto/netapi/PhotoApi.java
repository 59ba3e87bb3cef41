/*
 * Declares the album queries a client can make: tag covers, time structure, multiple big covers
 * and picture files. Each query takes the session key and a family id. Each one declares
 * SmartPhotoException, IOException and CancellationException. Tag covers and picture files also
 * take a page size and the last item id, as int and Long respectively.
 */
package com.cn21.ecloud.smartphoto.netapi;

import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.response.HttpConfig;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Extends AbortableService, so a caller holding a PhotoApi can cancel a query it started through
 * abortService.
 */
public interface PhotoApi extends AbortableService<HttpConfig> {

	/**
	 * 
	 * 获取标签集合封面
	 * 
	 * @param sessionKey
	 *            用户登录Session key
	 * @param familyId
	 *            家庭云id
	 * @throws SmartPhotoException
	 * @throws IOException
	 * @throws CancellationException
	 * 
	 */
	public TagCoverList queryTagCovers(String sessionKey, long familyId, String bigClassId, int pageSize, String lastItemId)
	        throws SmartPhotoException, IOException, CancellationException;

	/**
	 * 
	 * 获取时间结构信息
	 * 
	 * @param sessionKey
	 *            用户登录Session key
	 * @param familyId
	 *            家庭云id
	 * @throws SmartPhotoException
	 * @throws IOException
	 * @throws CancellationException
	 * 
	 */
	public TimeStructure queryTimeStructure(String sessionKey,long familyId,  String bigClassId, String classId, String beginDate, String endDate)
	        throws SmartPhotoException, IOException, CancellationException;

	/**
	 * 
	 * 获取大封面集合
	 */
	public MultiBigCoverList queryMultiBigCovers(String sessionKey, long familyId) throws SmartPhotoException,
	        IOException, CancellationException;
	
	/**
	 * 根据维度、维度值获取相应的图片文件集合
	 */
	public PicFileList queryPicFiles(String sessionKey, long familyId, String bigClassId, String classId, String beginDate, String endDate, Long pageSize, String lastItemId)
	        throws SmartPhotoException, IOException, CancellationException;

}
