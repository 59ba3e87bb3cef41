/*
 * Holds the resumable state of one upload: target parent, local path, target name, server upload
 * id, final file id, content hash, task name, plus the byte counters kept by the base class.
 * restore() fills it from a JSON string and buildContextString() writes it back with the same
 * keys, so the two must stay in step. The accessors are synchronized on the instance, and callers
 * also lock the instance to read several values as one snapshot.
 */
package com.cn21.ecloud.transfer;

import com.cn21.android.transfer.TransferTaskContext;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;

import org.json.JSONException;
import org.json.JSONObject;

public class ECloudCameraUploadTaskContext extends TransferTaskContext {

	/**
	 * These JSON keys are shared by restore() and buildContextString(); renaming one breaks
	 * reading contexts saved earlier.
	 */
	private static final String SERNAME_UPLOAD_FINAL_ID = "uploadFinalFileID";
	private static final String SERNAME_UPLOAD_ID = "uploadID";
	private static final String SERNAME_NEW_FILE_NAME = "newFileName";
	private static final String SERNAME_LOCAL_FILE_PATH = "localFilePath";
	private static final String SERNAME_FILE_MD5_HASH = "fileMD5Hash";
	private static final String SERNAME_BYTES_COMPLETED = "bytesCompleted";
	private static final String SERNAME_CONTENT_LENGTH = "contentLength";
	private static final String SERNAME_PARENT_ID = "parentID";
	private static final String SERNAME_TASK_NAME = "taskName";
	
    //上传文件
	private long mParentID;

	private String mLocalFilePath;
	
	private String mNewFileName;
	
	private Long mUploadID;
	
	private Long mFinalFileID;
	
	private String mFileMD5Hash;
	
	private String mTaskName;
	

	/**
	 * The content length is the local file's size at construction time, or 0 if the file does not
	 * exist.
	 */
	public ECloudCameraUploadTaskContext(long parentID, Long uploadID, String localFilePath, String newFileName) {
		super(2);
		mParentID = parentID;
		mUploadID = uploadID;
		mLocalFilePath = localFilePath;
		
		File localFile = new File(mLocalFilePath);
		mContentLength = localFile.length();
		
		// Called after the local path is set, because an empty name falls back to the local file's
		// name.
		setNewFileName(newFileName);
	}
	
	
	/**
	 * Throws InvalidObjectException when the string is not valid JSON or lacks a required key.
	 */
	public ECloudCameraUploadTaskContext(String contextString) throws IOException {
		super (2);
		
		restore(contextString);
	}
	
	public synchronized String getTaskName() {
		return mTaskName;
	}
	
	public synchronized void setTaskName(String taskName) {
		mTaskName = taskName;
	}
	
	public synchronized String getFileMD5Hash() {
		return mFileMD5Hash;
	}
	
	public synchronized void setFileMD5Hash(String fileMD5Hash) {
		mFileMD5Hash = fileMD5Hash;
	}
	
	public final synchronized String getLocalFilePath() {
		return mLocalFilePath;
	}
	
	public final synchronized void setLocalFilePath(String localFilePath) {
		mLocalFilePath = localFilePath;
	}
	
	public final synchronized Long getUploadFinalFileID() {
		return mFinalFileID;
	}
	
	public final synchronized void setUploadFinalFileID(Long finalFileID) {
		mFinalFileID = finalFileID;
	}
	
	public final synchronized Long getUploadID() {
		return mUploadID;
	}

	public final synchronized void setUploadID(Long uploadID) {
		mUploadID = uploadID;
	}
	
	public final synchronized long getParentID() {
		return mParentID;
	}

	public final synchronized void setParentID(long parentID) {
		mParentID = parentID;
	}
	
	public final synchronized String getNewFileName() {
		return mNewFileName;
	}

	/**
	 * Null or empty names fall back to the last path component, e.g. "/sdcard/DCIM/IMG_1.jpg"
	 * gives "IMG_1.jpg"; this requires the local path to be set first.
	 */
	public final synchronized void setNewFileName(String newFileName) {
		if (newFileName == null || newFileName.length() == 0) {
			File file = new File(mLocalFilePath);
			mNewFileName = file.getName();
		} else {
			mNewFileName = newFileName;
		}
	}
	
	public void prepare() throws IOException {
		
	}


	/**
	 * Set by destroy() and checked by the task before it starts a transfer.
	 */
	boolean mbDestroy = false;
	
	/**
	 * Parent id, content length and local path are required and throw when missing; the other
	 * fields use defaults, with an empty string for the hash and the name, and 0 for the byte
	 * count.
	 */
	private void restore(String contextString) throws IOException {
		try {
			JSONObject jsonObj = new JSONObject (contextString);
			synchronized (this) {
				mParentID = jsonObj.getLong (SERNAME_PARENT_ID);
				mContentLength = jsonObj.getLong (SERNAME_CONTENT_LENGTH);
				mBytesCompleted = jsonObj.optLong (SERNAME_BYTES_COMPLETED);
				mFileMD5Hash = jsonObj.optString (SERNAME_FILE_MD5_HASH);
				mTaskName = jsonObj.optString(SERNAME_TASK_NAME, "");
				// The local path is read before the name check below so that the fallback name can
				// be built from it.
				mLocalFilePath = jsonObj.getString (SERNAME_LOCAL_FILE_PATH);
				mNewFileName = jsonObj.optString(SERNAME_NEW_FILE_NAME);
				if (mNewFileName == null || mNewFileName.length() == 0) {
					setNewFileName(null);
				}
				
				if (jsonObj.has(SERNAME_UPLOAD_FINAL_ID)) {
					mFinalFileID = jsonObj.getLong(SERNAME_UPLOAD_FINAL_ID);
				}
				
				// Without an upload id there is no server record to resume, so the completed byte
				// count is reset to 0.
				if (jsonObj.has(SERNAME_UPLOAD_ID)) {
					mUploadID = jsonObj.getLong (SERNAME_UPLOAD_ID);
				} else {
					mUploadID = null;
					mBytesCompleted = 0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			throw new InvalidObjectException ("Failed to parse context!");
		}
	}
	
	/**
	 * A null hash or task name is dropped by JSONObject.put and comes back as an empty string in
	 * restore().
	 */
	public String buildContextString() throws IOException {
		JSONObject jsonObj = new JSONObject ();
		
		try {
			synchronized (this) {
				jsonObj.put(SERNAME_PARENT_ID, mParentID);
				jsonObj.put(SERNAME_CONTENT_LENGTH, mContentLength);
				jsonObj.put(SERNAME_BYTES_COMPLETED, mBytesCompleted);
				jsonObj.put(SERNAME_FILE_MD5_HASH, mFileMD5Hash);
				jsonObj.put(SERNAME_TASK_NAME, mTaskName);
				jsonObj.put(SERNAME_LOCAL_FILE_PATH, mLocalFilePath);
				
				// Optional fields are written only when set, matching the has() checks in
				// restore().
				if (mNewFileName != null)
					jsonObj.put(SERNAME_NEW_FILE_NAME, mNewFileName);
				if (mUploadID != null)
					jsonObj.put(SERNAME_UPLOAD_ID, mUploadID);
				if (mFinalFileID != null)
					jsonObj.put(SERNAME_UPLOAD_FINAL_ID, mFinalFileID);
			}
			
			return jsonObj.toString();
		
		} catch (JSONException e) {
			e.printStackTrace();
			
			throw new IOException ("Failed to build context string!");
		}
	}
	
	/**
	 * Only sets the flag; the saved data itself is removed by the serializer's destroy().
	 */
	public void destroy() throws IOException {
		mbDestroy = true;
	}
	
	public boolean isDestroy() {
		return mbDestroy;
	}
}
