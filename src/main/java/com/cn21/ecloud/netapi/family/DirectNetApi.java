/*
 * Implements the platform API by sending each call straight to the cloud service over this
 * object's own HTTP client. Each method wraps its arguments in a request object of a matching type
 * and hands it, with a session, to the inherited execute, returning whatever execute yields. The
 * constructor builds the client, sets its default timeouts and passes it to configure, so every
 * request shares that one client. A stored session serves most calls, and resetSession swaps it;
 * the two file-listing methods that take a Session2 argument run on that argument instead.
 * getRemoteFileList bypasses execute, and userActionReportV2 returns null without sending
 * anything.
 */
package com.cn21.ecloud.netapi.family;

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
import com.cn21.ecloud.netapi.request.ListFiles4TVRequest;
import com.cn21.ecloud.netapi.request.ListMediaFilesRequest;
import com.cn21.ecloud.netapi.request.ListAlbumFileRequest;
import com.cn21.ecloud.netapi.request.AlbumListRequest;
import com.cn21.ecloud.netapi.request.ListClassFileRequest;
import com.cn21.ecloud.netapi.request.PlayUrlRequest;
import com.cn21.ecloud.netapi.request.TimeStructureRequest;
import com.cn21.ecloud.netapi.request.ReturnTokenRequest;
import com.cn21.ecloud.netapi.request.GetNasFolderRequest;
import com.cn21.ecloud.netapi.request.CloudTvAdRequest;
import com.cn21.ecloud.netapi.request.DefaultConfigRequest;
import com.cn21.ecloud.netapi.request.UserInfoExtRequest;
import com.cn21.ecloud.netapi.request.UserInfoRequest;
import com.cn21.ecloud.netapi.request.FileListByTimeRequest;
import com.cn21.ecloud.netapi.request.GroupSpaceRequest;
import com.cn21.ecloud.netapi.request.AlbumFileListRequest;
import com.cn21.ecloud.netapi.request.AlbumListRequest2;
import com.cn21.ecloud.netapi.request.MemoryFileListByNameRequest;
import com.cn21.ecloud.netapi.request.FileListByFolderRequest;
import com.cn21.ecloud.netapi.request.FileDownloadUrlRequest;
import com.cn21.ecloud.netapi.request.CreateUploadFileRequest;
import com.cn21.ecloud.netapi.request.FolderInfoRequest;
import com.cn21.ecloud.netapi.request.PhotoAlbumStructureRequest;
import com.cn21.ecloud.netapi.request.TvExitAdRequest;
import com.cn21.ecloud.netapi.request.FileMessageRequest;
import com.cn21.ecloud.netapi.request.AlbumStructureRequest;
import com.cn21.ecloud.netapi.request.TimeStructureRequest2;
import com.cn21.ecloud.netapi.filelist.RemoteFileListRequest;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.bean.AdDataBean;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;

/**
 * 底层直连网络接口
 * 
 */
public final class DirectNetApi extends com.cn21.ecloud.netapi.family.AbstractHttpService<com.cn21.ecloud.netapi.client.HttpClient2> implements com.cn21.ecloud.netapi.PlatformApi{    
	/**
	 * Every request method builds a request object and runs it through execute with the stored
	 * session. The one exception is listFilesWithOptions, which uses the session its caller passes
	 * in. resetSession replaces this session, so only requests started after the swap use the new
	 * one.
	 */
	private com.cn21.ecloud.netapi.Session2 requestHandler;
	
	/**
	 * Stores the session first and then builds the shared client, so the object is ready for
	 * requests as soon as construction returns.
	 */
	public DirectNetApi(com.cn21.ecloud.netapi.Session2 session) {
		this.requestHandler = session;
		this.params = new com.cn21.ecloud.netapi.client.HttpClient2();
        // The connect, send and receive defaults are set on the client before it is passed to
        // configure, so configure already sees these values.
        this.params.setDefaultConnTimeout(15000);
        this.params.setDefaultSendTimeout(20000);
        this.params.setDefaultRecvTimeout(30000);
		// params is inherited from AbstractHttpService and is typed by the HttpClient2 generic
		// argument, so execute works on this same client.
		configure(this.params);
	}
	
	/**
	 * Replaces the session used by the calls that read requestHandler. The two list methods that
	 * take a Session2 argument are not affected, because they never read this field.
	 */
	public void resetSession(com.cn21.ecloud.netapi.Session2 session) {
        // reset() from the base class runs before the new session is stored, so it still acts
        // while the old session is in the field.
        reset();
		requestHandler = session;
	}
	    
	@Override
	public UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
		// Follows the pattern every execute-based method here uses: build the request, pass
		// requestHandler, return the parsed result unchanged.
		return execute(new UserInfoRequest(), requestHandler);
	}

	@Override
	public FileList listFilesByName(long folderId, int pageNum, int pageSize, int orderBy, int descending, int orderDirection, String objectId,
			Boolean numBased, Integer httpConnTimeout, Integer httpRecvTimeout) throws ECloudResponseException, IOException, CancellationException {
		
		// The interface's arguments mapped onto the request as the callers pass them: a personal
		// list (no family id), orderBy as the icon option, descending as the media type, objectId
		// as the sort field, numBased as descending, and the last two as page number and size.
		return execute(new ListFiles4TVRequest(
				folderId, 
				null,
				orderBy,
				descending,
				objectId,
				numBased,
				httpConnTimeout,
				httpRecvTimeout), 
			requestHandler);
	}

	@Override
	public FileList listFiles(long folderId, int i, int pageCount, int cate, int orderDirection, int orderBy, int fileCount) 
		throws ECloudResponseException, IOException, CancellationException{		
		
		// All seven arguments go to ListMediaFilesRequest in the order they arrive. Because most
		// are ints, swapping two of them still compiles, so the positions must match the request
		// constructor.
		return execute(new ListMediaFilesRequest(folderId, i, pageCount, cate, orderDirection, orderBy, fileCount), requestHandler);
	}
	
	@Override
	public String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException, CancellationException {
		// Returns the download URL as a plain String, exactly as execute produces it for this
		// request.
		return execute(new FileDownloadUrlRequest(fileId), requestHandler);
	}

	@Override
	public UploadFile uploadFile(long folderId, Long isPrivate, String fileName, long size, String contentId, long fileId, String digest)
			throws ECloudResponseException, IOException, CancellationException {
		// Uses the seven-argument CreateUploadFileRequest constructor, which carries the basic
		// upload fields.
		return execute(
				new CreateUploadFileRequest(folderId, isPrivate, fileName, size, contentId, fileId, digest), requestHandler);
	}
	
	@Override
	public UploadFile uploadFileWithExtras(long folderId, Long isPrivate, String fileName, long size, String contentId, long fileId,
			String digest, Long fileDate, String fileCommonHash, Long fileHashType) throws ECloudResponseException, IOException,
			CancellationException {
		// Uses the longer CreateUploadFileRequest constructor: the three extra fields follow
		// digest, and the call ends with a literal true that the shorter uploadFile overload does
		// not pass.
		return execute(new CreateUploadFileRequest(folderId, isPrivate, fileName, size, contentId, fileId, digest, fileDate, fileCommonHash, fileHashType, true), 
				requestHandler);
	}
	
	@Override
	public UserInfoExt getUserInfoExt() throws ECloudResponseException, IOException, CancellationException {
		return execute(new UserInfoExtRequest(), requestHandler);
	}

	@Override
	public Folder getFolder(String folderPath) throws ECloudResponseException, IOException, CancellationException {
		// FolderInfoRequest is overloaded, so this call resolves to the String (path) constructor,
		// while getFolderById resolves to the long constructor; both produce a Folder.
		return execute(new FolderInfoRequest(folderPath), requestHandler);
	}

	@Override
	public Folder getFolderById(long folderId) throws ECloudResponseException, IOException, CancellationException {
		// Looks up the folder by numeric id through the long overload of FolderInfoRequest.
		return execute(new FolderInfoRequest(folderId), requestHandler);
	}

	@Override
	public FileList listFilesPaged(long startFrom, 	long size, int cate, int count, int offset, int orderBy, int descending, String comment, Boolean reverse, int album_id, int order_direction)
			throws ECloudResponseException, IOException, CancellationException {		
		// All eleven parameters go to FileListByTimeRequest in declaration order, with nothing
		// renamed or reordered, so the interface's parameter order must match the request
		// constructor's.
		return execute(new FileListByTimeRequest(
				startFrom,
				size,
				cate,
				count,
				offset,
				orderBy,
				descending,
				comment,
				reverse,
				album_id,
				order_direction), 
			requestHandler);
	}

	@Override
	public GroupSpaceList listGroupSpaces(int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
		// Passes the paging pair through unchanged, pageNum first and then pageSize.
		return execute(new GroupSpaceRequest(pageNum, pageSize), requestHandler);
	}

	@Override
	public RemoteFileListBean getRemoteFileList(String accessToken, String appID, String signature,
			String time, String version,
			String requestIndex, String folderId)
			throws com.cn21.ecloud.netapi.exception.ECloudResponseException, IOException, CancellationException {
		// Unlike the other requests, RemoteFileListRequest is neither given to execute nor tied to
		// the session or the shared client. It carries its own access token, signature and time
		// values from the caller.
		RemoteFileListRequest request = new RemoteFileListRequest(accessToken, appID, signature, time, version, requestIndex, folderId);
		// requestFileList is called with null, and its result is returned as is.
		return request.requestFileList(null);
	}

	@Override
	public ActionRptResult userActionReportV2(HttpEntity param) throws ECloudResponseException, IOException, CancellationException {
		// Returns null without building a request, so callers of this implementation receive no
		// report result.
		return null;
	}

	@Override
	public AlbumList listAlbums(long pageNum, long pageSize) throws ECloudResponseException, IOException, CancellationException {
		// Uses AlbumListRequest2 with long paging values; listMemoryAlbums further down uses the
		// separate AlbumListRequest type.
		return execute(new AlbumListRequest2(pageNum, pageSize), requestHandler);
	}
	
	@Override
	public AlbumFileList listAlbumFiles(long folderId, String beginDate, String endDate, long reserved, 
			long pageNum, long pageSize, Long fileType) throws ECloudResponseException, IOException, CancellationException {
		// The seven arguments, the nullable fileType included, reach AlbumFileListRequest in the
		// same order.
		return execute(
				new AlbumFileListRequest(folderId, beginDate, endDate, reserved, pageNum, pageSize, fileType),
					requestHandler);
	}
	
	@Override
	public MyAlbumPhotoStructure getAlbumPhotoStructure(long albumId,
			String beginDate, String endDate, Long fileType)
			throws ECloudResponseException, IOException, CancellationException {
		
		// Builds the per-album photo structure from an album id, a date range and an optional
		// fileType, which may be null.
		return execute(
				new PhotoAlbumStructureRequest(albumId, beginDate, endDate, fileType),
					requestHandler);
	}

	@Override
	public AdDataBean getTVAdConfigs() throws ECloudResponseException, IOException, CancellationException {
		// Both ad lookups return an AdDataBean; this one uses CloudTvAdRequest and getAdData uses
		// TvExitAdRequest.
		return execute(new CloudTvAdRequest(), requestHandler);
	}

	@Override
	public AdDataBean getAdData() throws ECloudResponseException, IOException, CancellationException {
		return execute(new TvExitAdRequest(), requestHandler);
	}

	@Override
	public MediaUpdateMessageList listMediaUpdates(Long familyId) throws ECloudResponseException, IOException, CancellationException {
		// familyId is a Long and reaches the request unchanged, null included.
		return execute(new FileMessageRequest(familyId), requestHandler);
	}
	@Override
	public PlayUrlResult getPlayUrl(long fileId) throws ECloudResponseException, IOException, CancellationException {
		// Returns the play URL wrapped in a PlayUrlResult, not as a plain String as
		// getFileDownloadUrl does.
		return execute(new PlayUrlRequest(fileId), requestHandler);
	}

	@Override
	public DefaultConfigData getDefaultConfig()throws ECloudResponseException, IOException, CancellationException {
		// Takes no arguments, so the request depends only on the current session.
		return execute(new DefaultConfigRequest(), requestHandler);
	}

	@Override
	public PhotoFileList listPhotos(String beginDate, String endDate, long pageNum,
			long pageSize, String classId, Long familyId, String bigClassId,
			String address, String country, String province, String city,
			String district, String business, String poiName) throws ECloudResponseException,
			IOException, CancellationException {
		// Forwards all fourteen filter arguments in order, from the date range and paging through
		// the class ids, the family id and the location fields down to poiName.
		return execute(new ListClassFileRequest(beginDate, endDate, pageNum, pageSize, classId, familyId, bigClassId, address, country, province, city, district, business, poiName), 
				requestHandler);
	}

	@Override
	public SPhotoTimeStructure getPhotoTimeStructureByDate(String beginDate,
			String endDate, String interval, String bigClassId, String classId,
			Long familyId) throws ECloudResponseException, IOException,
			CancellationException {
		// Has the same shape as getPhotoTimeStructure but adds the class filters and uses
		// TimeStructureRequest rather than TimeStructureRequest2.
		return execute(new TimeStructureRequest(beginDate, endDate, interval, bigClassId, classId, familyId), requestHandler);
	}

	@Override
	public MemoryAlbumList listMemoryAlbums(int pageSize, Long familyId,
			Integer pageNum, Integer albumType)
			throws ECloudResponseException, IOException, CancellationException {
		// pageSize comes first and is a primitive int, while pageNum and albumType are boxed and
		// may be null.
		return execute(new AlbumListRequest(pageSize, familyId, pageNum, albumType), requestHandler);
	}
	
	@Override
	public SPhotoTimeStructure getPhotoTimeStructureFiltered(String beginDate,
			String endDate, String albumId, boolean descending, Long familyId, String interval, String fileType)
			throws ECloudResponseException, IOException, CancellationException {
		// The boolean descending and the nullable familyId are forwarded along with the string
		// filters in declaration order.
		return execute(new AlbumStructureRequest(beginDate, endDate, albumId, descending, familyId, interval, fileType), requestHandler);
	}

	@Override
	public MemoryFileList listMemoryFiles(String beginDate, String endDate,
			String country, String province, String city,
			String district, String business, String poiName,
			int pageNum, int pageSize, Long familyId, boolean descending, String albumId, Long fileType)
			throws ECloudResponseException, IOException, CancellationException {
		// Forwards the date range, the location fields, paging, familyId, descending, albumId and
		// fileType in the order ListAlbumFileRequest expects.
		return execute(new ListAlbumFileRequest(beginDate, endDate, country,
				province, city, district, business, poiName,
				pageNum, pageSize, familyId, descending, albumId, fileType), requestHandler);
	}

	@Override
	public SPhotoTimeStructure getPhotoTimeStructure(String beginDate,
			String endDate, Long familyId, String interval, String fileType) throws ECloudResponseException, IOException, CancellationException {
		// Uses the narrower TimeStructureRequest2, which filters only by date range, family id,
		// interval and fileType.
		return execute(new TimeStructureRequest2(beginDate, endDate, familyId, interval, fileType), requestHandler);
	}


	@Override
	public MemoryFileList listMemoryFilesByKey(String keyword, String beginDate,
			String endDate, String country, String province, String city, String district, String business,
			String poiName, int pageNum, int pageSize,Long familyId, String albumId, Long fileType)throws ECloudResponseException, IOException, CancellationException {
		// The argument order must match MemoryFileListByNameRequest exactly, with keyword first. The
		// remaining Strings cannot be told apart by type.
		return execute(new MemoryFileListByNameRequest(keyword, beginDate, endDate, country,
				province, city, district, business, poiName,
				pageNum, pageSize, familyId, albumId, fileType), requestHandler);
	}



	@Override
	public FileList listFilesWithOptions(long folderId, Long cate, int orderBy,  
			int order, String iconOption, Boolean numBased,
			Integer httpConnTimeout, Integer httpRecvTimeout, com.cn21.ecloud.netapi.Session2 handler) 
			throws ECloudResponseException, IOException, CancellationException {
		// Runs on the caller's handler instead of requestHandler, so a resetSession call does not
		// change which session this request uses.
		return execute(new FileListByFolderRequest(folderId, cate, orderBy, order, iconOption, numBased, 
				httpConnTimeout, httpRecvTimeout), handler);
	}

	@Override
	public FileList listFiles(long folderId, Long familyId, int iconOption, int mediaType, String orderBy, Boolean descending,
			Integer pageNum, Integer pageSize, com.cn21.ecloud.netapi.Session2 handler)
			throws ECloudResponseException, IOException, CancellationException {
		// Also runs on the caller-supplied handler instead of the stored session, and passes
		// familyId, which may be null, to ListFiles4TVRequest.
		return execute(new ListFiles4TVRequest(folderId, familyId, iconOption, mediaType, orderBy, descending, pageNum, pageSize), handler);
	}

	@Override
	public NasFolder getNasFolder(String type) throws ECloudResponseException, IOException, CancellationException {
		// The type string is passed through unchanged to GetNasFolderRequest.
		return execute(new GetNasFolderRequest(type), requestHandler);
	}
	
	@Override
	public void submitPlatform(String flag,String userToken, String shareID, String partnerId,String userId, String extMap) 
			throws ECloudResponseException, IOException, CancellationException {
		// The value returned by execute is discarded, so this call reports failure only by
		// throwing.
		execute(new ReturnTokenRequest(flag,userToken,shareID, partnerId, userId, extMap), requestHandler);
	}
	
}
