/*
 * Copies file-listing, upload, user-info and report-settings beans between the family SDK types
 * and the analysis types, and turns SDK response exceptions into ECloudResponseException. Every
 * converter returns null for null input instead of throwing. Folder conversion recurses through
 * nested file lists, so a whole tree converts in one call. Revisions are strings on the analysis
 * side and numbers on the SDK side, so each direction converts them with String.valueOf or Long
 * parsing.
 */
package com.cn21.ecloud.netapi.family;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.bean.ListFiles;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;
import java.util.List;

public class BeanConverter {

	/**
	 * Returns null when either the wrapper or its inner list is null. Otherwise it converts the
	 * inner list and adds the wrapper's lastRev as a string.
	 */
	public static FileList toFileList(ListFiles listFile) {
		FileList theFileList = null;
		if(listFile == null || listFile.fileList == null)
			return theFileList;
		theFileList = toFileList(listFile.fileList);
		if(theFileList != null)
			theFileList.lastRev = String.valueOf(listFile.lastRev);
		return theFileList;
	}
	
	/**
	 * Builds a new FileList, copies the count, and appends each converted folder and then each
	 * file in source order. A null source list is skipped, leaving that side as the new FileList
	 * holds it.
	 */
	public static FileList toFileList(com.cn21.sdk.family.netapi.bean.FileList raw) {
		FileList theFileList = null;
		if(raw != null) {
			theFileList = new FileList();
			
			theFileList.count = raw.count;
			if(raw.folderList != null) {
				for(Folder eachFolder : raw.folderList) {
					// toAnalysisFolder converts the folder's own fileList through toFileList, so
					// this loop and that method recurse together down the tree.
					theFileList.folderList.add(toAnalysisFolder(eachFolder));
				}
			}
			
			if(raw.fileList != null) {
				for(File eachFile : raw.fileList) {
					theFileList.fileList.add(toAnalysisFile(eachFile));
				}
			}
		}

		return theFileList;
	}

	/**
	 * Copies the folder's fields, mapping parentFolderId to parentId. The nested fileList is
	 * converted only when one is present; otherwise the field is left unset.
	 */
	public static com.cn21.ecloud.analysis.bean.Folder toAnalysisFolder(Folder folder) {
		com.cn21.ecloud.analysis.bean.Folder theFolder = null;
	
		if(folder != null) {
			theFolder = new com.cn21.ecloud.analysis.bean.Folder();
			
			theFolder.id = folder.id;
			theFolder.parentId = folder.parentFolderId;
			theFolder.name = folder.name;
			theFolder.path = folder.path;
			theFolder.createDate = folder.createDate;
			theFolder.lastOpTime = folder.lastOpTime;
			// The revision becomes text, e.g. a rev of 42 becomes "42"; toSdkFolder parses it back
			// into a number.
			theFolder.rev = String.valueOf(folder.rev);
			
			if(folder.fileList != null) {
				theFolder.fileList = toFileList(folder.fileList);
			}
		}
		return theFolder;
	}
	
	public static com.cn21.ecloud.analysis.bean.File toAnalysisFile(File file) {
		com.cn21.ecloud.analysis.bean.File theFile = null;
		if(file != null) {
			theFile = new com.cn21.ecloud.analysis.bean.File();
			
			theFile.id = file.id;
			theFile.folderId = file.parentFolderId;
			theFile.path = file.path;
			theFile.name = file.name;
			theFile.size = file.size;
			theFile.md5 = file.md5;
			theFile.createDate = file.createDate;
			theFile.lastOpTime = file.lastOpTime;
			theFile.rev = String.valueOf(file.rev);
			theFile.type = file.mediaType;
			theFile.smallUrl = file.smallUrl;
			theFile.mediumUrl = file.smallUrl;
			theFile.largeUrl = file.largeUrl;
			theFile.sixHundredMax = file.largeUrl;
			theFile.favoriteLabel = file.favoriteLabel;
			theFile.orientation = file.orientation;
			
			// Copied only when present, so a null label does not overwrite the value the new
			// analysis File starts with.
			if(file.animeLabel != null) {
				theFile.animeLabel = file.animeLabel;
			}
		}
		
		return theFile;
	}
	
	/**
	 * Reverses toFileList(raw): same count and same order, with folders converted by toSdkFolder
	 * and files by toSdkFile.
	 */
	public static com.cn21.sdk.family.netapi.bean.FileList toSdkFileList(FileList raw) {
		com.cn21.sdk.family.netapi.bean.FileList theFileList = null;
		
		if(raw != null) {
			theFileList = new com.cn21.sdk.family.netapi.bean.FileList();
			
			theFileList.count = raw.count;

			if(raw.folderList != null) {
				for(com.cn21.ecloud.analysis.bean.Folder eachFolder : raw.folderList) {
					theFileList.folderList.add(toSdkFolder(eachFolder));
				}
			}
			
			if(raw.fileList != null) {
				for(com.cn21.ecloud.analysis.bean.File eachFile : raw.fileList) {
					theFileList.fileList.add(toSdkFile(eachFile));
				}
			}
		}
		
		return theFileList;
	}
	
	public static Folder toSdkFolder(com.cn21.ecloud.analysis.bean.Folder theFolder) {
		Folder folder = null;
		if(theFolder != null) {
			folder = new Folder();
			
			folder.id = theFolder.id;
			folder.parentFolderId = theFolder.parentId;
			folder.name = theFolder.name;
			folder.path = theFolder.path;
			folder.createDate = theFolder.createDate;
			folder.lastOpTime = theFolder.lastOpTime;
			// Long.parseLong throws NumberFormatException when rev is null or not a decimal
			// number, such as "12a", so a tree holding such a rev fails to convert.
			folder.rev = Long.parseLong(theFolder.rev);
			
			if(theFolder.fileList != null) {
				folder.fileList = toSdkFileList(theFolder.fileList);
			}
		}
		
		return folder;
	}
	
	public static File toSdkFile(com.cn21.ecloud.analysis.bean.File theFile) {
		File file = null;
		
		if(theFile != null) {
			file = new File();
			
			file.id = theFile.id;
			file.parentFolderId = theFile.folderId;
			file.path = theFile.path;
			file.name = theFile.name;
			file.size = theFile.size;
			file.md5 = theFile.md5;
			file.createDate = theFile.createDate;
			file.lastOpTime = theFile.lastOpTime;
			
			// Long.valueOf likewise throws NumberFormatException for a null or non-numeric rev.
			file.rev = Long.valueOf(theFile.rev);
			file.mediaType = theFile.type;
			file.smallUrl = theFile.smallUrl;
			file.smallUrl = theFile.mediumUrl;
			file.largeUrl = theFile.largeUrl;
			file.largeUrl = theFile.sixHundredMax;
			file.favoriteLabel = theFile.favoriteLabel;
			file.orientation = theFile.orientation;
		}
		
		return file;
	}
	
	/**
	 * Always returns a list, empty for null input. A null element becomes a null entry, because
	 * toAnalysisFile maps null to null.
	 */
	public static List<com.cn21.ecloud.analysis.bean.File> translate(List<File> fileList) {
		List<com.cn21.ecloud.analysis.bean.File> res = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
		
		if(fileList != null) {
			for(File each : fileList) {
				res.add(toAnalysisFile(each));
			}
		}
		
		return res;
	}
	
	/**
	 * Carries over the id, the size, the upload and commit URLs, and the data-exists flag that
	 * FileUploader uses to decide whether to send bytes.
	 */
	public static UploadFile toUploadFile(com.cn21.sdk.family.netapi.bean.UploadFile theUploadFile) {
		UploadFile uploadFile = null;
		
		if(theUploadFile != null) {
			uploadFile = new UploadFile();
			
			uploadFile.uploadFileId = theUploadFile.uploadFileId;
			uploadFile.size = theUploadFile.size;
			uploadFile.fileUploadUrl = theUploadFile.fileUploadUrl;
			uploadFile.fileCommitUrl = theUploadFile.fileCommitUrl;
			uploadFile.fileDataExists = theUploadFile.fileDataExists;
		}
		
		return uploadFile;
	}

	/**
	 * Copies only the login name, capacity, available space and maximum file size.
	 */
	public static UserInfo toUserInfo(com.cn21.sdk.family.netapi.bean.UserInfo theUserInfo) {
		UserInfo userInfo = null;
		
		if(theUserInfo != null) {
			userInfo = new UserInfo();
			userInfo.loginName = theUserInfo.loginName;
			userInfo.capacity = theUserInfo.capacity;
			userInfo.available = theUserInfo.available;
			userInfo.maxFilesize = theUserInfo.maxFilesize;
		}
		
		return userInfo;
	}
	
	/**
	 * Keeps the message and maps only the reason code. The argument must not be null, since
	 * getReason is called on it directly.
	 */
	public static ECloudResponseException toResponseException(FamilyResponseException e) {
		int errorCode = mapErrorCode(e.getReason());
		
		return new ECloudResponseException(errorCode, e.getMessage());
	}
	
	// 将家庭云SDK的错误原因码映射为ECloudResponseException的错误码
	private static int mapErrorCode(int sourceCode) {
		// Any reason code without a case here maps to UNKNOWN_ERROR (17).
		switch (sourceCode) {
			// For example, reason 55 returns INVALID_SESSION_KEY, while reason 3, which has no
			// case, falls through to default.
			case 1:
				return ECloudResponseException.INVALID_ARGUMENT;
			case 2:
				return ECloudResponseException.INTERNAL_ERROR;
			case 10:
				return ECloudResponseException.FILE_NOT_FOUND;
			case 15:
				return ECloudResponseException.FILE_ALREADY_EXISTS;
			case 26:
				return ECloudResponseException.MEMBER_INFO_NOT_EXIST;
			case 38:
				return ECloudResponseException.ACCESS_DENY_OF_HIGH_FREQUENCY;
			case 43:
				return ECloudResponseException.FILE_TOO_LARGE;
			case 49:
				return ECloudResponseException.INSUFFICIENT_STORAGE_SPACE;
			case 54:
				return ECloudResponseException.INVALID_PASSWORD;
			case 55:
				return ECloudResponseException.INVALID_SESSION_KEY;
			case 56:
				return ECloudResponseException.INVALID_SIGNATURE;
			case 57:
				return ECloudResponseException.MOVE_FILE_VALID_ERROR;
			case 58:
				return ECloudResponseException.NO_SUCH_USER;
			case 59:
				return ECloudResponseException.PARENT_NOT_FOLDER;
			case 60:
				return ECloudResponseException.PERMISSION_DENIED;
			case 62:
				return ECloudResponseException.SERVICE_NOT_OPEN;
			case 68:
				return ECloudResponseException.UPLOAD_FILE_NOT_FOUND;
			case 69:
				return ECloudResponseException.UPLOAD_FILE_SAVE_FAILED;
			case 71:
				return ECloudResponseException.UPLOAD_FILE_VERIFY_FAILED;
			default:
				return ECloudResponseException.UNKNOWN_ERROR;
		}
	}
	
	/**
	 * Returns a new instance with the five report settings copied field by field, so assigning a
	 * field on the copy does not change the argument. Null input gives null output.
	 */
	public static ActionRptResult toActionRptResult(ActionRptResult actionRptResult){
		ActionRptResult res = null;
		if(actionRptResult == null){
			return res;
		}else{
			res = new ActionRptResult();
			res.reportSwitch = actionRptResult.reportSwitch;
			res.dataReportingInterval = actionRptResult.dataReportingInterval;
			res.speedSampleDataLimit = actionRptResult.speedSampleDataLimit;
			res.speedSampleInterval = actionRptResult.speedSampleInterval;
			res.transferErrorDataLimit = actionRptResult.transferErrorDataLimit;
		}
		
		return res;
	}
}
