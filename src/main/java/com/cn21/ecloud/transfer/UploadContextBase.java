/*
 * Serializes upload state into the same JSON keys UploadContext reads, and adds uploadFinalFileID
 * when a final file id is present. newFileName, uploadID and uploadFinalFileID are written only
 * when they are non-null.
 */
package com.cn21.ecloud.transfer;

import com.cn21.transfer.TransferState;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件传输任务统一上下文数据。
 */
public class UploadContextBase extends TransferState{
	/** 云账户中的文件所在文件夹ID */
	private long parentId;

	/** 文件MD5散列值 */
	private String fileMd5;

	/** 上传完成后的文件ID*/
	private Long uploadFinalFileId;
	
	/** 上传临时文件的ID */
	private Long uploadId;

	/** 上传的目标文件名 */
	private String newFileName;

	/** 上传的本地文件路径 */
	private String localFilePath;

	/** 任务名 */
	private String taskName;
	

	/**
	 * Synchronized on the same lock as toJsonString, so it never observes a value midway through
	 * serialization.
	 */
	public final synchronized Long getUploadFinalFileId(){
		return this.uploadFinalFileId;
	}
	
	/**
	 * 将上下文序列化为JSON形式的字符串。
	 * 
	 * @return 上下文的JSON表示字符串。
	 */
	public String toJsonString() throws IOException {
		JSONObject json = new JSONObject();
		try {
			// All fields are read under the object's lock, so the JSON is one consistent snapshot.
			synchronized (this) {
				json.put("parentID", this.parentId);
				json.put("contentLength", this.contentLength);
				json.put("bytesCompleted", this.transferredBytes);
				json.put("fileMD5Hash", this.fileMd5);
				json.put("taskName", this.taskName);
				json.put("localFilePath", this.localFilePath);
				if (this.newFileName != null) {
					json.put("newFileName", this.newFileName);
				}
				if (this.uploadId != null) {
					json.put("uploadID", this.uploadId);
				}
				if(this.uploadFinalFileId != null){
					json.put("uploadFinalFileID",this.uploadFinalFileId);
				}
			}
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			throw new IOException("Failed to build context string!");
		}
	}

	/**
	 * Protected, so instances are created only through subclasses or from this package.
	 */
	protected UploadContextBase() {
		super(0);
	}
}
