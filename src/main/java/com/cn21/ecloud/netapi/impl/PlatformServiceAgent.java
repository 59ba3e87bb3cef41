/*
 * Turns each cloud operation of a logged-in user into a request object and sends it, together with
 * one held Session, through the inherited send. The operations cover file and folder listing,
 * upload, rename, move, copy, delete, the recycle bin, sharing, sign-in, user info, contacts,
 * microblog binding, card exchange and search. The constructor stores the session and applies
 * fixed timeouts before any call can run. resetSession calls the base reset and then swaps in a
 * new session. Every operation reads mSession at call time, so calls made after a reset carry the
 * new session. Each return type follows from the request sent; void methods drop what send yields.
 */
package com.cn21.ecloud.netapi.impl;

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
import com.cn21.ecloud.netapi.PlatformService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.BasicServiceParams;
import com.cn21.ecloud.netapi.request.impl.CancelShareFileRequest;
import com.cn21.ecloud.netapi.request.impl.CardExchangeRequest;
import com.cn21.ecloud.netapi.request.impl.CheckMicroblogBindRequest;
import com.cn21.ecloud.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.ecloud.netapi.request.impl.ContactsCommitRequest;
import com.cn21.ecloud.netapi.request.impl.CopyFileRequest;
import com.cn21.ecloud.netapi.request.impl.CreateFolderRequest;
import com.cn21.ecloud.netapi.request.impl.CreateUploadFileRequest;
import com.cn21.ecloud.netapi.request.impl.DeleteFileFromRecycleBinRequest;
import com.cn21.ecloud.netapi.request.impl.DeleteFileRequest;
import com.cn21.ecloud.netapi.request.impl.DeleteFolderRequest;
import com.cn21.ecloud.netapi.request.impl.EmptyRecycleBinRequest;
import com.cn21.ecloud.netapi.request.impl.FeedbackRequest;
import com.cn21.ecloud.netapi.request.impl.GetContactsSummaryRequest;
import com.cn21.ecloud.netapi.request.impl.GetFileDownloadUrlRequest;
import com.cn21.ecloud.netapi.request.impl.GetFileOnLineUrlRequest;
import com.cn21.ecloud.netapi.request.impl.GetFolderInfoRequest;
import com.cn21.ecloud.netapi.request.impl.GetMicroblogShareFileMsgRequest;
import com.cn21.ecloud.netapi.request.impl.GetSafeAccessKeyRequest;
import com.cn21.ecloud.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.ecloud.netapi.request.impl.GetUserInfoExtRequest;
import com.cn21.ecloud.netapi.request.impl.GetUserInfoRequest;
import com.cn21.ecloud.netapi.request.impl.KeepUserSessionRequest;
import com.cn21.ecloud.netapi.request.impl.ListBeShareFilesRequest;
import com.cn21.ecloud.netapi.request.impl.ListFilesRequest;
import com.cn21.ecloud.netapi.request.impl.ListMediaFilesRequest;
import com.cn21.ecloud.netapi.request.impl.ListMicroblogBindRequest;
import com.cn21.ecloud.netapi.request.impl.ListRecycleBinFilesRequest;
import com.cn21.ecloud.netapi.request.impl.ListSearchFilesRequest;
import com.cn21.ecloud.netapi.request.impl.ListShareFilesRequest;
import com.cn21.ecloud.netapi.request.impl.MicroblogShareFileRequest;
import com.cn21.ecloud.netapi.request.impl.MoveFileRequest;
import com.cn21.ecloud.netapi.request.impl.MoveFolderRequest;
import com.cn21.ecloud.netapi.request.impl.RenameFileRequest;
import com.cn21.ecloud.netapi.request.impl.RenameFolderRequest;
import com.cn21.ecloud.netapi.request.impl.RestoreFileFromRecycleBinRequest;
import com.cn21.ecloud.netapi.request.impl.SafeAccessKeyLoginRequest;
import com.cn21.ecloud.netapi.request.impl.ShareFileRequest;
import com.cn21.ecloud.netapi.request.impl.UnbindMicroblogRequest;
import com.cn21.ecloud.netapi.request.impl.UpdateUserInfoExtRequest;
import com.cn21.ecloud.netapi.request.impl.UserCheckRequest;
import com.cn21.ecloud.netapi.request.impl.UserSignCheckRequest;
import com.cn21.ecloud.netapi.request.impl.UserSignRequest;
import com.cn21.ecloud.netapi.request.impl.UserVerifyApplyRequest;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class PlatformServiceAgent extends AbstractECloudService<BasicServiceParams> implements PlatformService {
    
    //连接超时时间
    private static final int DEFAULT_CONN_TIME_OUT = 15 * 1000;
    
    //发送请求超时时间
    private static final int DEFAULT_SEND_TIME_OUT = 20 * 1000;
    
    //接收回应超时时间 
    private static final int DEFAULT_RECV_TIME_OUT = 30 * 1000;
    
    /**
     * The Session passed with every request. The constructor sets it, and only resetSession
     * replaces it. Nothing here checks it for null, so a null session is passed on as given.
     */
    private Session mSession;
    
    /**
     * The session is stored first. The timeouts 15000, 20000 and 30000 are then set on a new
     * params object before applyServiceParams hands it to the base class.
     */
    public PlatformServiceAgent(Session session) {
        this.mSession = session;
        mParams = new BasicServiceParams();
        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
    }
    
    /**
     * reset() runs while the old session is still held, and the new one is stored only afterwards.
     * A request sent after this method returns uses the new session.
     */
    public void resetSession(Session session) {
        reset();
        this.mSession = session;
    }
    
    @Override
    public UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
        // Pattern shared by every operation below: build the request from the arguments, send it
        // with mSession, and return what send yields, typed as the interface's return type.
        GetUserInfoRequest request = new GetUserInfoRequest();
        return send(request, mSession);
    }
    
    @Override
    public FileList listFiles(long folderId, int recursive, int fileType, int iconOption, int mediaType, int mediaAttr) throws ECloudResponseException, IOException, CancellationException {
        ListFilesRequest request = new ListFilesRequest(folderId, recursive, fileType, iconOption, mediaType, mediaAttr);
        return send(request, mSession);
    }

	@Override
	public FileList listFiles(long folderId, int recursive, int fileType,
			int iconOption, int mediaType, int mediaAttr, String orderBy,
			Boolean descending, Integer pageNum, Integer pageSize) throws ECloudResponseException,
			IOException, CancellationException {
		// Ordering and paging variant. orderBy, descending, pageNum and pageSize are boxed, so a
		// caller may pass null, and nulls reach ListFilesRequest unchanged.
		ListFilesRequest request = new ListFilesRequest(folderId, recursive, fileType, iconOption, mediaType, mediaAttr, orderBy,
				descending, pageNum, pageSize);
        return this.send(request, this.mSession);
	}
    
    @Override
    public FileList listMediaFiles(long folderId, int recursive, int iconOption, int mediaType, int mediaAttr,int pagenum,int pagesize) throws ECloudResponseException, IOException, CancellationException {
        // Unlike the listFiles overloads, paging here uses plain ints, so pagenum and pagesize
        // cannot be null, and no fileType is passed.
        ListMediaFilesRequest request = new ListMediaFilesRequest(folderId, recursive, iconOption, mediaType, mediaAttr, pagenum, pagesize);
        return send(request, mSession);
    }
    
    @Override
    public String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException, CancellationException {
        // The download address comes back as the String that send yields for the file id.
        GetFileDownloadUrlRequest request = new GetFileDownloadUrlRequest(fileId);
        return send(request, mSession);
    }
    
    @Override
    public Folder createFolder(long parentFolderId, String folderName) throws ECloudResponseException, IOException, CancellationException {
        // The parent is given by id and the new folder by name; the created Folder is what send
        // returns.
        CreateFolderRequest request = new CreateFolderRequest(parentFolderId, folderName);
        return send(request, mSession);
    }
    
    @Override
    public UploadFile createUploadFile(long parentFolderId, Long baseFileId, String fileName, long size, String md5, long lastWriteTime, String localPath)
            throws ECloudResponseException, IOException, CancellationException {
        // baseFileId is the only boxed id in this call, so null can be passed through to
        // CreateUploadFileRequest. Size, md5, last write time and local path are passed
        // positionally in the constructor's order.
        CreateUploadFileRequest request = new CreateUploadFileRequest(parentFolderId, baseFileId, fileName, size, md5, lastWriteTime, localPath);
        return send(request, mSession);
    }

	@Override
    public UploadFileStatus getUploadFileStatus(long uploadFileId) throws ECloudResponseException, IOException, CancellationException{
        // Looks up an upload by the same kind of long id that commitUploadFile takes, and returns
        // its UploadFileStatus.
        GetUploadFileStatusRequest request = new GetUploadFileStatusRequest(uploadFileId);
        return send(request, mSession);
    }
    
    @Override
    public File commitUploadFile(long uploadFileId, String commitUrl) throws ECloudResponseException, IOException, CancellationException {
        // Sends the upload id with a commit URL string and returns the File that send yields.
        CommitUploadFileRequest request = new CommitUploadFileRequest(uploadFileId, commitUrl);
        return send(request, mSession);
    }
    
    @Override
    public Folder renameFolder(long folderId, String destFolderName) throws ECloudResponseException, IOException, CancellationException{
        RenameFolderRequest request = new RenameFolderRequest(folderId, destFolderName);
        return send(request, mSession);
    }
    
    @Override
    public File renameFile(long fileId, String destFileName) throws ECloudResponseException, IOException, CancellationException{
        RenameFileRequest request = new RenameFileRequest(fileId, destFileName);
        return send(request, mSession);
    }
    
    @Override
    public Folder moveFolder(long folderId, String destFolderName, long destParentFolderId) 
                    throws ECloudResponseException, IOException, CancellationException{
        // The new name and the destination parent travel in one request; moveFile and copyFile
        // below pass their arguments in the same order.
        MoveFolderRequest request = new MoveFolderRequest(folderId, destFolderName, destParentFolderId);
        return send(request, mSession);
    }
    
    @Override
    public File moveFile(long fileId, String destFileName, long destParentFolderId) 
                    throws ECloudResponseException, IOException, CancellationException{
        MoveFileRequest request = new MoveFileRequest(fileId, destFileName, destParentFolderId);
        return send(request, mSession);
    }
    
    @Override
    public File copyFile(long fileId, String destFileName, long destParentFolderId) 
                    throws ECloudResponseException, IOException, CancellationException{
        CopyFileRequest request = new CopyFileRequest(fileId, destFileName, destParentFolderId);
        return send(request, mSession);
    }
    
    @Override
    public void deleteFolder(long folderId) throws ECloudResponseException, IOException, CancellationException {
        // Declared void, so the value send yields is dropped, and failure is reported only through
        // the declared exceptions; the same holds for the other void operations.
        DeleteFolderRequest request = new DeleteFolderRequest(folderId);
        send(request, mSession);
    }
    
    @Override
    public void deleteFile(long fileId) throws ECloudResponseException, IOException, CancellationException{
        DeleteFileRequest request = new DeleteFileRequest(fileId);
        send(request, mSession);
    }
    
    @Override
    public FileList listRecycleBinFiles(int pageNum, int pageSize) throws ECloudResponseException, IOException, CancellationException {
        // Paging values are plain ints passed straight to the request, with no range check here.
        ListRecycleBinFilesRequest request = new ListRecycleBinFilesRequest(pageNum,pageSize);
        return send(request, mSession);
    }
    
    @Override
    public void emptyRecycleBin() throws ECloudResponseException, IOException, CancellationException {
        EmptyRecycleBinRequest request = new EmptyRecycleBinRequest();
        send(request, mSession);
    }
    
    @Override
    public void deleteFileFromRecycleBin(long fileId) throws ECloudResponseException, IOException, CancellationException{
        DeleteFileFromRecycleBinRequest request = new DeleteFileFromRecycleBinRequest(fileId);
        send(request, mSession);
    }
    
    @Override
    public long restoreFileFromRecycleBin(long destParentFolderId,long fileId) throws ECloudResponseException, IOException, CancellationException{
        // The long return unboxes the value from send, so a null result would throw
        // NullPointerException. This overload names the destination parent; the one-argument
        // overload below builds the request from the file id alone.
        RestoreFileFromRecycleBinRequest request = new RestoreFileFromRecycleBinRequest(destParentFolderId,fileId);
        return send(request, mSession);
    }
    
    @Override
    public long restoreFileFromRecycleBin(long fileId) throws ECloudResponseException, IOException, CancellationException{
        RestoreFileFromRecycleBinRequest request = new RestoreFileFromRecycleBinRequest(fileId);
        // Same unboxing as the two-argument overload; only the fileId constructor of
        // RestoreFileFromRecycleBinRequest is used.
        return send(request, mSession);
    }
    
    @Override
    public ShareFileList listShareFiles() throws ECloudResponseException, IOException, CancellationException {
        ListShareFilesRequest request = new ListShareFilesRequest();
        // Takes no arguments; the listing is scoped only by the session sent with it.
        return send(request, mSession);
    }

    @Override
    public BeSharedFileList listBeSharedFiles() throws ECloudResponseException, IOException, CancellationException {
        ListBeShareFilesRequest request = new ListBeShareFilesRequest();
        return send(request, mSession);
    }

    @Override
    public void shareFile(long fileId, String shareMobile, String shareEmail) throws ECloudResponseException, IOException, CancellationException {
        // Both contact strings are passed as given, with no check here that either one is set.
        ShareFileRequest request = new ShareFileRequest(fileId, shareMobile, shareEmail);
        send(request, mSession);
    }

    @Override
    public void cancelShareFile(long fileId) throws ECloudResponseException, IOException, CancellationException {
        CancelShareFileRequest request = new CancelShareFileRequest(fileId);
        send(request,mSession);
    }
    
    @Override
    public int userSignCheck() throws ECloudResponseException, IOException, CancellationException {
    	// The int return unboxes the value send yields, so a null result would throw
    	// NullPointerException at the return.
    	UserSignCheckRequest request = new UserSignCheckRequest();
  	    return send(request,mSession);
    }
    
    @Override
    public CheckSiginAnalysis userSign(String clientType, String version) throws ECloudResponseException,
            IOException, CancellationException {
        // The result is returned as a CheckSiginAnalysis rather than one of the bean types used
        // elsewhere.
        UserSignRequest request = new UserSignRequest(clientType, version);
        return send(request,mSession);
    }

	@Override
	public FileOnLineReadUrl getFileOnLineUrl(String file_downloadurl)
			throws ECloudResponseException, IOException, CancellationException {
		// Takes a URL string rather than a file id, unlike getFileDownloadUrl.
		GetFileOnLineUrlRequest request = new GetFileOnLineUrlRequest(file_downloadurl);
		return this.send(request, mSession);
	}

	@Override
	public UserInfoExt getUserInfoExt() throws ECloudResponseException,
			IOException, CancellationException {
		GetUserInfoExtRequest request = new GetUserInfoExtRequest();
		return this.send(request, mSession);
	}

	@Override
	public UserInfoExt updateUserInfoExt(String safetyPhone, String verification) throws ECloudResponseException,
			IOException, CancellationException {
		// The phone and the verification string are sent together in one request, and the
		// UserInfoExt that send yields is returned.
		UpdateUserInfoExtRequest request = new UpdateUserInfoExtRequest(safetyPhone, verification);
		return this.send(request, mSession);
	}

	@Override
	public void userVerifyApply(String mobilePhone)
			throws ECloudResponseException, IOException, CancellationException {
		// Sends only the mobile number; nothing is returned to the caller.
		UserVerifyApplyRequest request = new UserVerifyApplyRequest(mobilePhone);
		this.send(request, mSession);
	}

	@Override
	public void getSafeAccessKey() throws ECloudResponseException,
			IOException, CancellationException {
		// Declared void, so whatever send yields for this request is not handed back to the
		// caller.
		GetSafeAccessKeyRequest request = new GetSafeAccessKeyRequest();
		this.send(request, mSession);
	}

	@Override
	public void safeAccessKeyLogin(String accessKey) throws ECloudResponseException,
			IOException, CancellationException {
		// The access key is passed as given, and the call is sent with the held session.
		SafeAccessKeyLoginRequest request = new SafeAccessKeyLoginRequest(accessKey);
		this.send(request, mSession);
	}

	@Override
	public void feedback(String clientType, String networkAccessMode,
			String telecomsOperator, String name, String mobile, String email,
			String qq, String feedback) throws ECloudResponseException,
			IOException, CancellationException {
		// All eight arguments are Strings passed positionally, so swapping two would still
		// compile; the order must match FeedbackRequest's constructor.
		FeedbackRequest request = new FeedbackRequest(clientType, networkAccessMode, telecomsOperator, name, mobile, 
				email, qq, feedback);
		this.send(request, mSession);
	}

	@Override
	public ContactsSummary getContactsSummary() throws ECloudResponseException,
			IOException, CancellationException {
		// Takes no arguments and returns the ContactsSummary that send yields.
		GetContactsSummaryRequest request = new GetContactsSummaryRequest();
		return this.send(request, mSession);
	}

	@Override
	public void contactsCommit(String commitMode, long fileId)
			throws ECloudResponseException, IOException, CancellationException {
		// commitMode is a String handed to the request unchanged; fileId names the file the commit
		// refers to.
		ContactsCommitRequest request = new ContactsCommitRequest(commitMode, fileId);
		this.send(request, mSession);
	}

	@Override
	public List<WeiboBind> listMicroblogBind() throws ECloudResponseException,
			IOException, CancellationException {
		ListMicroblogBindRequest request = new ListMicroblogBindRequest();
		// The generic List<WeiboBind> type comes from the request's result type; a null result is
		// returned as null.
		return this.send(request, mSession);
	}

	@Override
	public boolean checkMicroblogBind() throws ECloudResponseException,
			IOException, CancellationException {
		CheckMicroblogBindRequest request = new CheckMicroblogBindRequest();
		// The Boolean is auto-unboxed on return. A null result throws NullPointerException at the
		// return.
		return this.send(request, mSession);
	}

	@Override
	public void unbindMicroblog(String microblogCode)
			throws ECloudResponseException, IOException, CancellationException {
		// The code string is passed unchanged to UnbindMicroblogRequest.
		UnbindMicroblogRequest request = new UnbindMicroblogRequest(microblogCode);
		this.send(request, mSession);
	}

	@Override
	public String getMicroblogShareFileMsg(long fileID)
			throws ECloudResponseException, IOException, CancellationException {
		GetMicroblogShareFileMsgRequest request = new GetMicroblogShareFileMsgRequest(fileID);
		// A null result passes through as null.
		return this.send(request, mSession);
	}

	@Override
	public void microblogShareFile(long fileID, String shareMsg)
			throws ECloudResponseException, IOException, CancellationException {
		MicroblogShareFileRequest request = new MicroblogShareFileRequest(fileID, shareMsg);
		// The file id and message go in one request; nothing comes back.
		this.send(request, mSession);
	}

	@Override
	public void keepUserSession() throws ECloudResponseException,
			IOException, CancellationException {
		KeepUserSessionRequest request = new KeepUserSessionRequest();
		// Sends a request with no arguments using the held session and drops any result.
		this.send(request, mSession);
	}

    @Override
    public ExchangeResult spaceCardExchange(String cardSerial) throws CancellationException, ClientProtocolException, ECloudResponseException, IOException {
        CardExchangeRequest cardExchangeRequest = new CardExchangeRequest(cardSerial);
        return this.send(cardExchangeRequest, this.mSession);
    }

    @Override
	public UserCheckResult userCheck(String loginName)
			throws ECloudResponseException, IOException, CancellationException {
    	// The check is sent with the held session, even though it is about another login name.
    	UserCheckRequest request = new UserCheckRequest(loginName);
		return this.send(request, mSession);
	}

	@Override
	public FileList listSearchFiles(long folderId, String fileName,
			int recursive, int fileType, int mediaType, int mediaAttr,int iconOption, int pagenum,
			int pagesize) throws ECloudResponseException, IOException,
			CancellationException {
		// The argument order differs from listFiles: mediaType and mediaAttr come before
		// iconOption, and they reach ListSearchFilesRequest in that same order.
		ListSearchFilesRequest request = new ListSearchFilesRequest(folderId, fileName, recursive, fileType, mediaType, mediaAttr, iconOption, pagenum, pagesize);
		return this.send(request, mSession);
	}

	@Override
	public Folder getFolderInfo(Long folderId, String folderPath)
			throws ECloudResponseException, IOException, CancellationException {
		// folderId is boxed, so null can be passed for it alongside folderPath; both go unchanged
		// to GetFolderInfoRequest.
		GetFolderInfoRequest request = new GetFolderInfoRequest(folderId,folderPath);
		return this.send(request, mSession);
	}
}
