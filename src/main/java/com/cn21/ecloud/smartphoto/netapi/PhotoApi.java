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
 * Blocking photo-query calls that another thread can cancel through abortService(). That is why
 * each one declares CancellationException alongside IOException and SmartPhotoException. Instances
 * come from PhotoApiHolder.acquireApi().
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
	 * @param requestUri
	 *            请求URi
	 * @throws SmartPhotoException
	 * @throws IOException
	 * @throws CancellationException
	 * 
	 */
	public TagCoverList queryTagCovers(String sessionKey, long familyId, String operate, int coverCount, String requestUri)
	        throws SmartPhotoException, IOException, CancellationException;

	/**
	 * 
	 * 获取时间结构信息
	 * 
	 * @param sessionKey
	 *            用户登录Session key
	 * @param familyId
	 *            家庭云id
	 * @param requestUri
	 *            请求URi
	 * @param dimension
	 *            维度
	 * @param dimensionValue
	 *            维度值
	 * @throws SmartPhotoException
	 * @throws IOException
	 * @throws CancellationException
	 * 
	 */
	public TimeStructure queryTimeStructure(String sessionKey,long familyId,  String operate, String requestUri, String dimension, String dimensionValue)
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
	public PicFileList queryPicFiles(String sessionKey, long fmilyId, String operate, String requestUri, String dimension, String dimensionValue, Long pageCursor, String orderBy)
	        throws SmartPhotoException, IOException, CancellationException;

}
