/*
 * Declares the client's calls to the cloud platform. They cover user info and session, file and
 * folder listing and editing, recycle bin, upload, microblog binding and sharing, and search.
 * Extended user info, sign-in, contacts, feedback, space exchange, safe access key login and file
 * sharing are covered too. It extends ECloudService with BasicServiceParams as its parameter type.
 * Every method declares ECloudResponseException, IOException and CancellationException, and
 * spaceCardExchange adds ClientProtocolException, so callers must handle each of them.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.analysis.CheckSiginAnalysis;
import com.cn21.ecloud.analysis.bean.BeSharedFileList;
import com.cn21.ecloud.analysis.bean.ContactsSummary;
import com.cn21.ecloud.analysis.bean.ExchangeResult;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.FileOnLineReadUrl;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.ShareFileList;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.bean.UploadFileStatus;
import com.cn21.ecloud.analysis.bean.UserCheckResult;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.analysis.bean.WeiboBind;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public interface PlatformService extends ECloudService<BasicServiceParams>
{
	/**上传认证检查
    @param uploadPolicy 客户端可执行上传的策略 **/
	void userVerifyApply(String uploadPolicy) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * getUserInfo and keepUserSession take no arguments, so the caller does not choose which user
	 * they act on.
	 */
	UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException;
	/**
	 * Returns nothing, so success is known only by no declared exception being thrown.
	 */
	void keepUserSession() throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 用户文件列表查询
	 * @param folderId
	 * @param pageNum
	 * @param pageSize
	 * @param mediaListType (-1,全部;4,视频;2,图片;3,音频;6,文档)
	 * @param orderBy 排序key(1:按名字排序 2:按大小排序  3:按时间排序)
	 * @param orderFlag 排序方式(0:正序 1:倒序)
	 * @return
	 */
	FileList listFiles(long folderId, int pageNum, int pageSize, int mediaListType, int orderBy, int orderFlag) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * Adds filters to the six-argument listFiles; the boxed Boolean and Integer parameters accept
	 * null, while the primitive ones always need a value.
	 */
	FileList listFiles(long folderId, int pageNum, int pageSize, int mediaListType, int orderBy, int orderFlag, String minModifyTime, Boolean isBigFile, Integer bigFileMinSize, Integer bigFileMaxSize) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 用户媒体文件列表查询
	 * @param folderId
	 * @param pageNum
	 * @param pageSize
	 * @param mediaListType (-1,全部;4,视频;2,图片;3,音频;6,文档)
	 * @param orderBy 排序key(1:按名字排序 2:按大小排序  3:按时间排序)
	 * @param orderFlag 排序方式(0:正序 1:倒序)
	 * @param transfer (0:全部图片;1:当前目录下的图片)
	 * @return
	 */
	FileList listMediaFiles(long folderId, int pageNum, int pageSize, int mediaListType, int orderBy, int orderFlag, int transfer) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * Takes a boxed Long folder id next to a path string, so the id may be passed as null.
	 */
	Folder getFolderInfo(Long folderId, String filePath) throws ECloudResponseException, IOException, CancellationException;
	Folder createFolder(long parentId, String name) throws ECloudResponseException, IOException, CancellationException;
	Folder renameFolder(long folderId, String newName) throws ECloudResponseException, IOException, CancellationException;
	/**
	 * The new name comes before the new parent id here and in copyFile and moveFile; swapped long
	 * arguments would still compile, so order must be checked by hand.
	 */
	Folder moveFolder(long folderId, String newName, long newParentId) throws ECloudResponseException, IOException, CancellationException;
	File copyFile(long fileId, String newName, long newParentId) throws ECloudResponseException, IOException, CancellationException;
	/**
	 * deleteFolder and deleteFile return nothing; failure shows only through the declared
	 * exceptions.
	 */
	void deleteFolder(long folderId) throws ECloudResponseException, IOException, CancellationException;
	File renameFile(long fileId, String newName) throws ECloudResponseException, IOException, CancellationException;
	File moveFile(long fileId, String newName, long newParentId) throws ECloudResponseException, IOException, CancellationException;
	void deleteFile(long fileId) throws ECloudResponseException, IOException, CancellationException;
	/**
	 * Takes a long id and returns a plain String, unlike getFileOnLineUrl, which takes a String
	 * fileId and returns a FileOnLineReadUrl.
	 */
	String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * Both restore overloads return a long; this one names no target parent, while the second
	 * gives one in newParentId.
	 */
	long restoreFileFromRecycleBin(long fileId) throws ECloudResponseException, IOException, CancellationException;
	long restoreFileFromRecycleBin(long fileId, long newParentId) throws ECloudResponseException, IOException, CancellationException;
	/**
	 * Paged like listFiles but takes no folder, media type or sort arguments.
	 */
	FileList listRecycleBinFiles(int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException;
	void deleteFileFromRecycleBin(long fileId) throws ECloudResponseException, IOException, CancellationException;
	/**
	 * Takes no arguments and returns nothing, unlike deleteFileFromRecycleBin, which removes one
	 * file by id.
	 */
	void emptyRecycleBin() throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 检验文件上传请求
	 * @param folderId 文件上传目的目录
	 * @param overWrite 是否更新同名文件
	 * @param fileName 文件名
	 * @param contentLength 文件大小
	 * @param md5 文件内容md5
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	UploadFile createUploadFile(long folderId, Long overWrite, String fileName, long contentLength, String md5, long lastWriteTime, String sliceMd5) throws ECloudResponseException, IOException, CancellationException;
	UploadFileStatus getUploadFileStatus(long uploadFileId) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 提交上传结果
	 * @param fileUploadId createUploadFile获取的uploadFileId
	 * @param fileMd5 文件md5
	 */
	File commitUploadFile(long fileUploadId, String fileMd5) throws ECloudResponseException, IOException, CancellationException;
	

	/**
	 * Returns a List of WeiboBind entries, while checkMicroblogBind below answers only with a
	 * boolean.
	 */
	List<WeiboBind> listMicroblogBind() throws ECloudResponseException, IOException, CancellationException;
	boolean checkMicroblogBind() throws ECloudResponseException, IOException, CancellationException;
	String getMicroblogShareFileMsg(long fileId) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * Takes the file id and a note and returns nothing; getMicroblogShareFileMsg above returns a
	 * String for the same kind of file id.
	 */
	void microblogShareFile(long fileId, String note) throws ECloudResponseException, IOException, CancellationException;
	/**
	 * Takes the binding info as a String rather than a WeiboBind.
	 */
	void unbindMicroblog(String microblogBindInfo) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * Nine arguments, most of them int, so their order must match: folderId, key, pageNum,
	 * pageSize, MediaListType, orderBy, orderFlag, scope, dir; a swap among the ints still
	 * compiles.
	 */
	FileList listSearchFiles(long folderId, String key, int pageNum, int pageSize, int MediaListType, int orderBy, int orderFlag, int scope, int dir) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * getUserInfoExt and updateUserInfoExt both return UserInfoExt; each update call sets one key
	 * and value pair.
	 */
	UserInfoExt getUserInfoExt() throws ECloudResponseException, IOException, CancellationException;
	UserInfoExt updateUserInfoExt(String extKey, String extValue) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * Both userId and contactType are strings; the result is a CheckSiginAnalysis, while
	 * userSignCheck returns only an int status.
	 */
	CheckSiginAnalysis userSign(String userId, String contactType) throws ECloudResponseException, IOException, CancellationException;

	UserCheckResult userCheck(String account) throws ECloudResponseException, IOException, CancellationException;
	
	//意见反馈
	void feedback(String content, String contact, String pkgName,String pkgVersionName,String mobileInfo,String serverVersionName,String appTypeCode,String appTypeValue) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 兑换天翼云空间
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	ExchangeResult spaceCardExchange(String accountId) throws CancellationException, ClientProtocolException, ECloudResponseException, IOException; 
	
	/**
	 * Takes no arguments and has no paging parameters, unlike listFiles.
	 */
	ShareFileList listShareFiles() throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 获取联系人概要信息
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	ContactsSummary getContactsSummary() throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 联系人提交接口
	 * @param localContactsJson
	 * @param version
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	void contactsCommit(String localContactsJson, long version) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 获取安全接入密钥信息
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	void getSafeAccessKey() throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 通过安全接入密钥接口登录
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	void safeAccessKeyLogin(String qrCodeKey) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 用户签到状态查询
	 * @return 当日签到状态
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	int userSignCheck() throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 获取文件在线阅读地址
	 * @param fileId
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	FileOnLineReadUrl getFileOnLineUrl(String fileId) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * Like listShareFiles, takes no arguments and has no paging parameters.
	 */
	BeSharedFileList listBeSharedFiles() throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 取消分享文件
	 * @param fileId
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	void cancelShareFile(long fileId) throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 分享文件接口
	 * @param fileId
	 * @param phoneNum
	 * @param msg
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	void shareFile(long fileId, String phoneNum, String msg) throws ECloudResponseException, IOException, CancellationException;
}
