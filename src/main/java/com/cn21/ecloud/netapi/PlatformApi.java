/*
 * Contract for the cloud platform calls: family spaces, user info, ads and configuration, file,
 * album and photo listings, time structures, uploads, folder and NAS lookup, download and play
 * addresses, and action reports. Instances come from ServicePool.acquirePlatformService, which
 * binds a DirectNetApi to a Session2, and two of the listing methods also take a Session2 as an
 * argument. Every method declares ECloudResponseException, IOException and CancellationException,
 * and abortService is inherited from AbortableService. Many methods put several parameters of the
 * same type side by side, so the compiler cannot catch a swapped argument.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.analysis.bean.DefaultConfigData;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceList;
import com.cn21.ecloud.analysis.bean.MediaUpdateMessageList;
import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.MyAlbumPhotoStructure;
import com.cn21.ecloud.analysis.bean.NasFolder;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PlayUrlResult;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileListBean;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;

/**
 * 云平台接口
 */

public interface PlatformApi extends AbortableService<HttpClient2> {
	
	
	/**
	 * 列出家庭云存储空间列表
	 */
	GroupSpaceList listGroupSpaces(
			int pageNum, 
			int pageSize) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 获取用户信息
	 * @return 返回用户信息UserInfo
	 */
	UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 获取扩展的用户信息
	 */
	public UserInfoExt getUserInfoExt() throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 获取广告数据
	 */
	public AdDataBean getAdData() throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 获取默认配置
	 */
	DefaultConfigData getDefaultConfig() throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 相册中的文件列表
	 */
	AlbumFileList listAlbumFiles(
			long folderId, 
			String beginDate,
			String endDate,
			long reserved, 
			long pageNum, 
			long pageSize,
			Long fileType) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * It uses the same ints as the listFiles just below, in a different order: here pageNum and
	 * pageSize come right after userId, and orderBy is a String rather than an int. showAll,
	 * cacheSize and checkPath are boxed, so they accept null where the ints before them cannot.
	 */
	FileList listFilesByName(
			long userId,
			int pageNum,
			int pageSize,
			int orderType,
			int fileType,
			int sortOrder,
			String orderBy,
			Boolean showAll,
			Integer cacheSize,
			Integer checkPath
	) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 列出文件夹树中的文件列表
	 */
	FileList listFiles(
			long userId,
			int orderType,
			int fileType,
			int pageNum,
			int pageSize,
			int sortOrder,
			int orderBy
	)throws ECloudResponseException, FamilyResponseException, IOException, CancellationException;

	/**
	 * It takes accessToken as a long and has two paging pairs, pageNum with pageSize and offset
	 * with count. Its first five ints follow the listFiles order (orderType, fileType, pageNum,
	 * pageSize, sortOrder), but orderBy is a String, as in listFilesByName.
	 */
	FileList listFilesPaged(
							long userId,
							long accessToken,
							int orderType,
							int fileType,
							int pageNum,
							int pageSize,
							int sortOrder,
							String orderBy,
							Boolean showAll,
							int offset,
							int count
			) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 列出文件夹树中的文件列表
	 */
	FileList listFilesWithOptions(
			long userId,
			Long folderId,    // 文件夹ID
			int pageNum,
			int pageSize,
			String orderBy,
			Boolean desc,
			Integer orderType,
			Integer fileType,
			Session2 callback
	) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 列出文件夹中的文件 (listFiles4TV.action), signed with the given session. A null familyId lists the
	 * personal cloud.
	 */
	FileList listFiles(long folderId, Long familyId, int iconOption, int mediaType, String orderBy, Boolean descending,
			Integer pageNum, Integer pageSize, Session2 callback) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 列出相册树
	 */
	MemoryAlbumList listMemoryAlbums(
			int pageSize,
			Long familyId,
			Integer pageNum,
			Integer albumType
	) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 列出相册中的媒体文件
	 */
	MemoryFileList listMemoryFiles(
			String beginDate,
			String endDate,
			String country,
			String province,
			String city,
			String district,
			String business,
			String poiName,
			int pageNum,
			int pageSize,
			Long familyId,
			boolean descending,
			String albumId,
			Long fileType) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * The result type matches listMemoryFiles but the order does not: keyword comes first and
	 * there is no descending flag. With this many adjacent String parameters, a
	 * swapped argument still compiles.
	 */
	MemoryFileList listMemoryFilesByKey(
			String keyword,
			String beginDate,
			String endDate,
			String country,
			String province,
			String city,
			String district,
			String business,
			String poiName,
			int pageNum,
			int pageSize,
			Long familyId,
			String albumId,
			Long fileType) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 相册过滤搜索
	 */
	SPhotoTimeStructure getPhotoTimeStructureFiltered(
			String beginDate,
			String endDate,
			String albumId,
			boolean descending,
            Long familyId,
            String interval,
			String fileType) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 获取某个相册的时间结构
	 */
	MyAlbumPhotoStructure getAlbumPhotoStructure(
			long albumId,
			String beginDate,
			String endDate,
			Long fileType)
			        throws ECloudResponseException, IOException, CancellationException;

	/*获取相册照片列表*/
	public PhotoFileList listPhotos(String beginDate, 
			String endDate, long pageNum,
			long pageSize, String classId, Long familyId, 
			String bigClassId, String address,String country,String province,String city,String district,
			String business,String poiName) throws ECloudResponseException, IOException, CancellationException;
 
	/**
	 * The parameter order differs from getPhotoTimeStructureByDate, where interval comes right
	 * after endDate and familyId comes last.
	 */
	SPhotoTimeStructure getPhotoTimeStructure(String beginDate,
			String endDate, Long familyId, String interval, String fileType)
			throws ECloudResponseException, IOException, CancellationException;


	/**
	 * 按日期获取时间结构
	 */
	SPhotoTimeStructure getPhotoTimeStructureByDate(String beginDate, String endDate,
			String interval, String bigClassId, String classId, Long familyId)
			throws ECloudResponseException, IOException, CancellationException;

    /**
     * All seven parameters are Strings, so numbers go in as text, for example a page size of 20 as
     * "20", and a swapped pair still compiles. Its result is the only type here from the LAN share
     * client's bean package.
     */
    RemoteFileListBean getRemoteFileList(
            String folderId,
            String orderType,
            String fileType,
            String showAll,
            String pageNum,
            String pageSize,
            String cursor) throws ECloudResponseException, IOException, CancellationException;
	/**
	 * 创建上传任务
	 */
	UploadFile uploadFile(
			long parentFolderId,
			Long userId,
			String fileName,
			long size,
			String md5,
			long limitSize,
			String sessionKey) throws ECloudResponseException, IOException, CancellationException;
	/**
	 * 创建上传任务
	 */

	UploadFile uploadFileWithExtras(
			long parentFolderId,
			Long userId,
			String fileName,
			long size,
			String md5,
			long limitSize,
			String sessionKey,
			Long shootTime,
			String exif,
			Long familyId
	) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * familyId is boxed and may be passed as null.
	 */
	MediaUpdateMessageList listMediaUpdates(
			Long familyId) throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 列出家庭的相册
	 */
	AlbumList listAlbums(
			long pageNum,
			long pageSize) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * It returns nothing, so the only sign of success is that no exception is thrown. The caller
	 * supplies the session key, signature and timestamp itself, as strings.
	 */
	void submitPlatform(
			String sessionKey,
			String requestUri,
			String method,
			String parameters,
			String sign,
			String timeStamp) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * getFolder and getNasFolder take the id as a String; getFileDownloadUrl and getFolderById take
	 * theirs as a long.
	 */
	Folder getFolder(String folderId) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * The result type is NasFolder, not Folder.
	 */
	NasFolder getNasFolder(String folderId) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * It returns the address as a bare String, the form DownloadApi.downloadFile takes together
	 * with a byte range.
	 */
	String getFileDownloadUrl(long fileId)
			throws ECloudResponseException, IOException, CancellationException;

	/**
	 * It returns the same Folder type as getFolder.
	 */
	public Folder getFolderById(long id) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 获取文件播放地址
	 */
	PlayUrlResult getPlayUrl(long fileId) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 获取TV端的广告配置
	 */
	public AdDataBean getTVAdConfigs() throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * This is the only method that takes a ready-made HttpEntity, so the caller builds the whole
	 * request body. Like AdDataBean, its result type comes from the family SDK's bean package.
	 */
	public ActionRptResult userActionReportV2(HttpEntity httpEntity) throws ECloudResponseException, IOException, CancellationException;
}
