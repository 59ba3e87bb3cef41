package com.cn21.ecloud.transfer;

import com.cn21.android.transfer.TransferTaskContext;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saved state of a download of the old transfer API, stored as a JSON string with the same keys as
 * DownloadContext. The bytes arrive in a temp file beside the destination, which is renamed once
 * the md5 matches. Each accessor locks the instance; the task also locks it to read several fields
 * together.
 */
public class ECloudDownloadTaskContext extends TransferTaskContext {
	public static final int TYPE_DOWNLOAD = 0;

	private static final String SERNAME_FILE_ID = "fileID";
	private static final String SERNAME_CONTENT_LENGTH = "contentLength";
	private static final String SERNAME_BYTES_COMPLETED = "bytesCompleted";
	private static final String SERNAME_FILE_MD5_HASH = "fileMD5Hash";
	private static final String SERNAME_TASK_NAME = "taskName";
	private static final String SERNAME_DEST_FILE_PATH = "destFilePath";
	private static final String SERNAME_TEMP_FILE_PATH = "tempFilePath";

	private long mFileID;
	private String mFileMD5Hash;
	private String mDestFilePath;
	private String mTempFilePath;
	private String mTaskName;
	private volatile boolean mbDestroy = false;

	public ECloudDownloadTaskContext(long fileID, long contentLength, String fileMD5Hash, String destFilePath) {
		super(TYPE_DOWNLOAD);
		mFileID = fileID;
		mContentLength = contentLength;
		mFileMD5Hash = fileMD5Hash;
		mDestFilePath = destFilePath;
		mTempFilePath = destFilePath + ".dltmp";
		mTaskName = new File(destFilePath).getName();
	}

	public ECloudDownloadTaskContext(String contextString) throws IOException {
		super(TYPE_DOWNLOAD);
		try {
			JSONObject jsonObj = new JSONObject(contextString);
			synchronized (this) {
				mFileID = jsonObj.getLong(SERNAME_FILE_ID);
				mContentLength = jsonObj.getLong(SERNAME_CONTENT_LENGTH);
				mBytesCompleted = jsonObj.optLong(SERNAME_BYTES_COMPLETED);
				mFileMD5Hash = jsonObj.getString(SERNAME_FILE_MD5_HASH);
				mTaskName = jsonObj.optString(SERNAME_TASK_NAME, "");
				mDestFilePath = jsonObj.getString(SERNAME_DEST_FILE_PATH);
				mTempFilePath = jsonObj.optString(SERNAME_TEMP_FILE_PATH, mDestFilePath + ".dltmp");
			}
		} catch (JSONException e) {
			throw new InvalidObjectException("Failed to parse context!");
		}
	}

	public synchronized long getFileID() {
		return mFileID;
	}

	public synchronized String getFileMD5Hash() {
		return mFileMD5Hash;
	}

	public synchronized String getDestFilePath() {
		return mDestFilePath;
	}

	public synchronized String getTempFilePath() {
		return mTempFilePath;
	}

	public synchronized String getTaskName() {
		return mTaskName;
	}

	public synchronized void setTaskName(String taskName) {
		mTaskName = taskName;
	}

	/** Makes the folder of the temp file. */
	public void prepare() throws IOException {
		File dir = new File(getTempFilePath()).getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("Failed to create " + dir);
		}
	}

	public String buildContextString() throws IOException {
		JSONObject jsonObj = new JSONObject();
		try {
			synchronized (this) {
				jsonObj.put(SERNAME_FILE_ID, mFileID);
				jsonObj.put(SERNAME_CONTENT_LENGTH, mContentLength);
				jsonObj.put(SERNAME_BYTES_COMPLETED, mBytesCompleted);
				jsonObj.put(SERNAME_FILE_MD5_HASH, mFileMD5Hash);
				jsonObj.put(SERNAME_TASK_NAME, mTaskName);
				jsonObj.put(SERNAME_DEST_FILE_PATH, mDestFilePath);
				jsonObj.put(SERNAME_TEMP_FILE_PATH, mTempFilePath);
			}
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new IOException("Failed to build context string!");
		}
	}

	/** Drops the partial temp file; a finished download has moved it to the destination already. */
	public void destroy() throws IOException {
		mbDestroy = true;
		new File(getTempFilePath()).delete();
	}

	public boolean isDestroy() {
		return mbDestroy;
	}
}
