/*
 * Implements the same platform API by delegating to a family-service agent built around the given
 * session, then converting its beans and errors to this package's types through BeanConverter. The
 * family id is read once, at construction, from the current family, falling back to 0 when there
 * is none, and it is sent with every delegated call. Only user info, two file listings, the
 * download URL, upload creation, folder lookups and action reports reach the agent.
 * getRemoteFileList runs its own request, and the other interface methods return null or do
 * nothing. The object also registers itself as the agent's network-performance listener and
 * forwards timing callbacks to a reporter that exists only after startWithUrlAndMethod has run.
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
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.filelist.RemoteFileListRequest;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.impl.FamilyServiceAgent;
import com.cn21.sdk.family.netapi.report.UxNetworkPerformanceListener;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.transfer.report.TransferReportBean;
import com.cn21.ued.apm.event.UxNetworkPerformance;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;

/**
 * ECloud包的网路接口实现类从FamilyService实现的网路接口
 *
 */
public final class FamilyServiceNetApi extends com.cn21.ecloud.netapi.family.AbstractHttpService<com.cn21.ecloud.netapi.client.HttpClient2> implements com.cn21.ecloud.netapi.PlatformApi, UxNetworkPerformanceListener{
	
	/**
	 * Set only in the constructor, so switching the current family later has no effect on an
	 * existing instance.
	 */
	private long familyId;
	private FamilyService mFamilyService;
	/**
	 * Stays null until startWithUrlAndMethod creates it. Until then, every listener callback below
	 * does nothing.
	 */
	private UxNetworkPerformance performanceReporter;
	private String transferReportJson;
	private String reportUrl = null;

	public FamilyServiceNetApi(Session familyService){
		// Reads the current family from the FamilyManager singleton. If no family is set, familyId
		// becomes 0 and that 0 is what the delegated calls receive.
		Family curFamily = com.cn21.ecloud.service.FamilyManager.getInstance().getCurrentFamily();
		familyId = curFamily == null ? 0 : curFamily.id;
		
		// Builds and configures the inherited client the same way DirectNetApi does, even though
		// the delegated calls go through the agent rather than execute.
		this.params = new com.cn21.ecloud.netapi.client.HttpClient2();
        this.params.setDefaultConnTimeout(15000);
        this.params.setDefaultSendTimeout(20000);
        this.params.setDefaultRecvTimeout(30000);
		configure(this.params);
		
		// The agent wraps the SDK session, and registering this object as its listener is what
		// routes the performance callbacks below into this class.
		mFamilyService = new FamilyServiceAgent(familyService);
		mFamilyService.setUxNetworkPerformanceListener(this);
	}
	
	/**
	 * After release, abortService becomes a no-op. The request methods call mFamilyService without
	 * a null check, so they must not be used after release.
	 */
	public void release(){
		mFamilyService = null;
	}
	
	@Override
	public void abortService(){
		// The null check lets abortService be called safely both after release and before any
		// request.
		if(mFamilyService != null)
			mFamilyService.abortService();
	}
	
	@Override
	public UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
		
		try {
			// familyId is the value captured at construction, not a parameter, so every family
			// call in this class targets the same family.
			com.cn21.sdk.family.netapi.bean.UserInfo userInfo = mFamilyService.getUserInfo( familyId );
			return BeanConverter.toUserInfo(userInfo);
		} catch (FamilyResponseException familyE) {
			// Converts the SDK's FamilyResponseException into this package's
			// ECloudResponseException. The IOException and CancellationException catches only
			// rethrow, so those leave the method unchanged.
			throw BeanConverter.toResponseException(familyE);
		} catch (IOException ioE) {
			throw ioE;
		} catch (CancellationException cancelE) {
			throw cancelE;
		}
		
	}


	@Override
	public FileList listFilesByName(long folderId, int pageNum,
			int pageSize, int orderBy, int descending, int orderDirection, String objectId,
			Boolean numBased, Integer httpConnTimeout, Integer httpRecvTimeout)
			throws ECloudResponseException, IOException, CancellationException {
		
		com.cn21.sdk.family.netapi.bean.FileList fileList;
		try {
			// The family service takes a numeric sort field, so objectId is mapped first. The
			// mapping sits inside the try block, so its exceptions go through the same catches.
			int fileCate = com.cn21.ecloud.util2.Analytics.getSortFieldCode(objectId);
			// The arguments go out as familyId, folderId, pageSize, descending, orderBy, the
			// mapped sort code, numBased and the two timeouts, in that order.
			fileList = mFamilyService.listFiles(
					familyId,
					Long.valueOf(folderId), 
					Integer.valueOf(pageSize),
					Integer.valueOf(descending), 
					Integer.valueOf(orderBy), 
					Integer.valueOf(fileCate),
					numBased, 
					httpConnTimeout, 
					httpRecvTimeout);
			return BeanConverter.toFileList(fileList);
		} catch (FamilyResponseException familyE) {
			// Only FamilyResponseException is translated here; the catch of Exception rethrows
			// everything else unchanged.
			throw BeanConverter.toResponseException(familyE);
		} catch (Exception e) {
			throw e;
		} 
	}

	@Override
	public FileList listFiles(long folderId, int i, int pageCount, int cate,
			int orderDirection, int orderBy, int fileCount) throws ECloudResponseException, FamilyResponseException, IOException, CancellationException{
		
		// Has no try block, so a FamilyResponseException from listMediaFiles is not converted and
		// leaves through the declared throws clause as it is. The literal 3 and false fill fixed
		// positions in the agent call.
		com.cn21.sdk.family.netapi.bean.FileList fileList = mFamilyService.listMediaFiles(
				familyId,
				Long.valueOf(folderId), 
				Integer.valueOf(cate),
				Integer.valueOf(pageCount), 
				Integer.valueOf(3), 
				Boolean.valueOf(false),
				Integer.valueOf(orderBy), 
				Integer.valueOf(fileCount));
		return BeanConverter.toFileList(fileList);
	}

	@Override
	public String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException, CancellationException {
		
		String downloadUrl;
		try {
			// The third argument to getFileDownloadUrl is always null from this method.
			downloadUrl = mFamilyService.getFileDownloadUrl(familyId, fileId, null);
		} catch (FamilyResponseException familyE) {
			throw BeanConverter.toResponseException(familyE);
		} catch (Exception e) {
			throw e;
		} 
		// Reached only when the call succeeded, because every catch above rethrows.
		return downloadUrl;
	}

	@Override
	public UploadFile uploadFile(long folderId, Long isPrivate,
			String fileName, long size, String contentId, long fileId,
			String digest) throws ECloudResponseException, IOException,
			CancellationException {
		com.cn21.sdk.family.netapi.bean.UploadFile uploadFile;
		try {
			// Of the interface's arguments, only folderId, fileName, size and contentId are sent,
			// together with the stored familyId.
			uploadFile = mFamilyService.createUploadFile(
					familyId,
					Long.valueOf(folderId),
					fileName,
					size,
					contentId);
			return BeanConverter.toUploadFile(uploadFile);
		} catch (FamilyResponseException familyE) {
			throw BeanConverter.toResponseException(familyE);
		} catch (Exception e) {
			throw e;
		} 
	}
	
	/**
	 * 直接返回null
	 */
	@Override
	public UploadFile uploadFileWithExtras(long folderId, Long isPrivate,
			String fileName, long size, String contentId, long fileId,
			String digest, Long fileDate, String fileCommonHash,
			Long fileHashType) throws ECloudResponseException, IOException,
			CancellationException {
		
		return null;
	}

	@Override
	public UserInfoExt getUserInfoExt() throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public Folder getFolder(String folderPath) throws ECloudResponseException, IOException, CancellationException {
		com.cn21.sdk.family.netapi.bean.Folder getFolder;
		try {
			getFolder = mFamilyService.getFolderInfo(familyId, folderPath);
			// BeanConverter.toAnalysisFolder turns the SDK Folder into the analysis Folder.
			// getFolderById does the same, using the long overload of getFolderInfo.
			return BeanConverter.toAnalysisFolder(getFolder);
		} catch (FamilyResponseException familyE) {
			throw BeanConverter.toResponseException(familyE);
		} catch (Exception e) {
			throw e;
		} 
	}

	@Override
	public Folder getFolderById(long folderId)throws ECloudResponseException, IOException, CancellationException {
		com.cn21.sdk.family.netapi.bean.Folder getFolder;
		try {
			getFolder = mFamilyService.getFolderInfo(familyId, folderId);
			return BeanConverter.toAnalysisFolder(getFolder);
		} catch (FamilyResponseException familyE) {
			throw BeanConverter.toResponseException(familyE);
		} catch (Exception e) {
			throw e;
		} 
	}

	/**
	 * 直接返回null
	 */
	@Override
	public FileList listFilesPaged(long folderId, long pageNum, int pageSize,
			int orderBy, int descending, int orderDirection, int mediaType, String objectId,
			Boolean numBased, int offset,int order_direction) throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	/**
	 * 直接返回null
	 */
	@Override
	public GroupSpaceList listGroupSpaces(int pageNum, int pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}
	
	@Override
	public RemoteFileListBean getRemoteFileList(String accessToken, String appID, String signature,
			String time, String version,
			String requestIndex, String folderId)
			throws ECloudResponseException, IOException, CancellationException {
		RemoteFileListRequest request = 
				new RemoteFileListRequest(accessToken, appID, signature, time, version, requestIndex, folderId);
		// Identical to DirectNetApi's version: it does not touch mFamilyService or familyId, so it
		// works even after release.
		return request.requestFileList(null);
	}

	@Override
	public ActionRptResult userActionReportV2(HttpEntity param) throws ECloudResponseException, IOException, CancellationException {
		com.cn21.sdk.family.netapi.bean.ActionRptResult actionRptResult;
		try {
			// The HttpEntity is handed to the agent unchanged, and its result is converted through
			// BeanConverter.toActionRptResult.
			actionRptResult = mFamilyService.userActionReportV2(param);
			return BeanConverter.toActionRptResult(actionRptResult);
		} catch (FamilyResponseException familyE) {
			throw BeanConverter.toResponseException(familyE);
		} catch (Exception e) {
			throw e;
		} 
	}

	@Override
	public AlbumList listAlbums(long pageNum, long pageSize) throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public AlbumFileList listAlbumFiles(long folderId, String beginDate,
			String endDate, long reserved, long pageNum, long pageSize,Long fileType)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public MyAlbumPhotoStructure getAlbumPhotoStructure(long albumId,
			String beginDate, String endDate, Long fileType)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public AdDataBean getTVAdConfigs() throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public AdDataBean getAdData() throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public MediaUpdateMessageList listMediaUpdates(Long familyId) throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public PlayUrlResult getPlayUrl(long fileId)throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public DefaultConfigData getDefaultConfig()throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public PhotoFileList listPhotos(String beginDate, String endDate,
			long pageNum, long pageSize, String classId, Long familyId,
			String bigClassId, String address, String country,
			String province, String city, String district,
			String business, String poiName) throws ECloudResponseException, IOException,
			CancellationException {
		return null;
	}

	@Override
	public SPhotoTimeStructure getPhotoTimeStructureByDate(String beginDate,
			String endDate, String interval, String bigClassId,
			String classId, Long familyId) throws ECloudResponseException,
			IOException, CancellationException {
		return null;
	}

	@Override
	public MemoryAlbumList listMemoryAlbums(int pageSize, Long familyId,
			Integer pageNum, Integer albumType)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public SPhotoTimeStructure getPhotoTimeStructureFiltered(String beginDate,
			String endDate, String albumId, boolean descending, Long familyId,
			String interval, String fileType) throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public MemoryFileList listMemoryFiles(String beginDate, String endDate,
			String country, String province, String city, String district,
			String business, String poiName, int pageNum,
			int pageSize, Long familyId, boolean descending,
			String albumId, Long fileType) throws ECloudResponseException,
			IOException, CancellationException {
		return null;
	}

	@Override
	public SPhotoTimeStructure getPhotoTimeStructure(String beginDate,
			String endDate, Long familyId, String interval, String fileType)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public MemoryFileList listMemoryFilesByKey(String keyword, String beginDate,
			String endDate, String country, String province, String city,
			String district, String business, String poiName, int pageNum,
			int pageSize, Long familyId,String albumId, Long fileType)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public FileList listFilesWithOptions(long folderId, Long cate,
			int orderBy, int order, String iconOption,
			Boolean numBased, Integer httpConnTimeout,
			Integer httpRecvTimeout, com.cn21.ecloud.netapi.Session2 handler) 
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public FileList listFiles(long folderId, Long familyId, int iconOption, int mediaType, String orderBy, Boolean descending,
			Integer pageNum, Integer pageSize, com.cn21.ecloud.netapi.Session2 handler)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}

	@Override
	public NasFolder getNasFolder(String type)
			throws ECloudResponseException, IOException, CancellationException {
		return null;
	}
	
	@Override
	public void submitPlatform(String flag, String userToken, String shareID,
			String partnerId, String userId, String extMap) throws ECloudResponseException, IOException, CancellationException {
	}

	@Override
	public void onCreate() {
		
	}

	/**
	 * reportUrl is updated on every call, but the reporter is created only once. Later calls keep
	 * the URL and method from the first start on the existing reporter.
	 */
	@Override
	public void startWithUrlAndMethod(String url, String method) {
		reportUrl = url;
		if (performanceReporter == null) {
			performanceReporter = new UxNetworkPerformance(url, method);
		}
	}

	@Override
	public void setConnectTimeout(long timeout) {
		if (performanceReporter != null) {
			// Narrows the long to int before reporting. A value such as 15000 passes through
			// unchanged, but anything above Integer.MAX_VALUE would wrap.
			performanceReporter.reportConnectTimeout((int) timeout);
		}
	}

	@Override
	public void setSocketTimeout(long timeout) {
		if (performanceReporter != null) {
		}
	}

	@Override
	public void setContentType(String type) {
		if (performanceReporter != null) {
			performanceReporter.reportContentType(type);
		}
	}

	@Override
	public void tcpTime(long timeMillis) {
		if (performanceReporter != null) {
		}
	}

	@Override
	public void firstByteTime(long t) {
		if (performanceReporter != null) {
			// The time argument t is not forwarded; the reporter only records that the first byte
			// arrived.
			performanceReporter.hitRecievedFirstByte();
		}
	}

	@Override
	public void endTimeWithStatusCodeAndReceivedBytes(int statusCode, long contentLength) {
		if (performanceReporter != null) {
			// Passes the status code and received byte count straight to the reporter's success
			// end.
			performanceReporter.hitRequestSuccessEnd(statusCode, contentLength);
		}
	}

	@Override
	public void sendBytes(long bytes) {
		if (performanceReporter != null) {
			// The byte count is passed on as a long, with no narrowing, unlike the connect timeout
			// above.
			performanceReporter.reportSendDataBytes(bytes);
		}
	}

	@Override
	public void endTimeWithNetError(Throwable throwable) {
		if (performanceReporter != null) {
			if (throwable == null) {
				// A null throwable is replaced with a new empty Throwable, so hitRequestFailedEnd
				// always receives a non-null value.
				throwable = new Throwable();
			}
			performanceReporter.hitRequestFailedEnd(throwable);
		}
	}

	@Override
	public void setUploadTime(long uploadTime) {
		if (performanceReporter != null) {
		}
	}

	@Override
	public void setDownloadTime(long downloadTime) {
		if (performanceReporter != null) {
		}
	}

	@Override
	public void setTransferReport(TransferReportBean bean) {
		if (performanceReporter != null) {
			// Serializes the bean to JSON with Gson, using the declared TransferReportBean type,
			// and keeps the string in transferReportJson before reporting it. A null reporter
			// skips both steps, so the field keeps its previous value.
			transferReportJson = new Gson().toJson(bean, TransferReportBean.class);
			performanceReporter.reportPersonalityLog(transferReportJson);
		}
	}

	@Override
	public void dnsTime(long dnsTime) {
		if (performanceReporter != null) {
		}
	}

	@Override
	public void sslTime(long sslTime) {
		if (performanceReporter != null) {
		}
	}

	@Override
	public void setCustomError(String code, String message) {
		if (performanceReporter != null) {
			// The server's error code and message are passed through unchanged.
			performanceReporter.reportServerCustomError(code, message);
		}
	}

	@Override
	public void setRequestId(String requestId) {
		if (performanceReporter != null) {
			// Attaches the request id to the reporter created by startWithUrlAndMethod.
			performanceReporter.reportAppRequestId(requestId);
		}
	}

	@Override
	public void setParameters(String parameters) {
		if (performanceReporter != null) {
			// The parameters string is reported as given, with no formatting.
			performanceReporter.reportRequestParameters(parameters);
		}
		
	}

	@Override
	public void hitRequestStart() {
		if (performanceReporter != null) {
			// This forwards to the reporter only once it exists, so a start call before
			// startWithUrlAndMethod is not recorded.
			performanceReporter.hitRequestStart();
		}
	}

	@Override
	public void hitConnectFinished() {
		if (performanceReporter != null) {
			// Marks the end of the connect phase on the reporter, when one exists.
			performanceReporter.hitConnectFinished();
		}
	}

}
