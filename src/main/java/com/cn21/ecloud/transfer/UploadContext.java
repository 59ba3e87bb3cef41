/*
 * Holds the saved state of one upload and converts it to and from the JSON string kept in the task
 * record. That state is the destination folder id, local path, remote file name, MD5, server
 * upload id and inherited byte counts. Parsing fills in defaults: a missing MD5 stays "" for
 * UploadTask to compute, and a missing name is taken from the local file. A missing upload id
 * resets progress to 0 because no server-side upload exists yet. UploadTask sets the MD5 and
 * upload id through synchronized setters and saves the JSON after each. destroy() only sets a
 * flag; no file is touched.
 */
package com.cn21.ecloud.transfer;

import com.cn21.transfer.TransferState;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传任务的上下文数据
 */
public class UploadContext extends TransferState {
    /** 云账户中的文件所在文件夹ID */
	private long parentId;

    /** 文件MD5散列值 */
	private String fileMd5;

    /** 上传临时文件的ID */
	private Long uploadId;

    /** 上传的目标文件名 */
	private String newFileName;
	
	/** 上传的本地文件路径 */
	private String localFilePath;
	
    /** 任务名 */
    private String taskName;
	
    /** 上下文是否已销毁 */
    boolean destroyed = false;
	
    /**
     * 初始化类
     * @param context  上下文，序列化形式。
     * @throws IOException  上下文数据格式有错。
     */
	public UploadContext(String context) throws IOException {
        super(1);
		this.parseContext(context);
	}
	
    /**
     * 获取传输任务名称
     * @return  任务名
     */
    public synchronized String getTaskName() {
        return this.taskName;
    }
    
	/**
	 * 获取文件的MD5值
	 * @return  文件的MD5值
	 */
	public synchronized String getFileMd5() {
		return this.fileMd5;
	}
	
	/**
	 * 设置文件的MD5值
	 * @param fileMd5  文件的MD5值
	 */
	public synchronized void setFileMd5(String fileMd5) {
		// Called by UploadTask after hashing, before the context is saved again.
		this.fileMd5 = fileMd5;
	}
	
	/**
     * 获取上传本地文件路径
     * @return  上传本地文件路径
     */
    public final synchronized String getLocalFilePath() {
        return this.localFilePath;
    }

	/**
	 * 获取上传文件信息ID
	 * @return  上传文件信息ID
	 */
	public final synchronized Long getUploadId() {
		return this.uploadId;
	}
	
	/**
     * 设置上传文件信息ID
     * @param uploadId  上传文件信息ID
     */
    public final synchronized void setUploadId(Long uploadId) {
        // Called by UploadTask once the server returns an upload id, so a restart can reuse it.
        this.uploadId = uploadId;
    }
    
    /**
     * 获取上传目录文件夹ID
     * @return  上传目录文件夹ID
     */
    public final synchronized long getParentId() {
        return this.parentId;
    }
    
    /**
     * 获取上传后文件名
     * @return  上传后文件名
     */
    public final synchronized String getNewFileName() {
        return this.newFileName;
    }
    
    /**
     * 设置上传后文件名，为空时使用本地文件名
     * @param newFileName  上传后文件名
     */
    public final synchronized void setNewFileName(String newFileName) {
        // When the name is null or empty it falls back to the local file's name, e.g.
        // "/x/photo.jpg" gives "photo.jpg".
        if( newFileName == null || newFileName.length() == 0 ) {
            this.newFileName = new File(this.localFilePath).getName();
        } else {
            this.newFileName = newFileName;
        }
    }
    
	/**
     * 解析上下文。
     * @param context  上下文，序列化后的字符串形式。
     * @throws IOException  如果解析过程失败
     */
    private void parseContext(String context)  throws IOException {
        try {
            JSONObject contextObj = new JSONObject(context);
            
            synchronized (this) {
                // parentID, contentLength and localFilePath are required and throw JSONException
                // when missing; the other keys are optional.
                this.parentId = contextObj.getLong("parentID");
                this.contentLength = contextObj.getLong("contentLength");
                this.transferredBytes = contextObj.optLong("bytesCompleted");
                // optString gives "" when the key is absent, which UploadTask reads as "MD5 not
                // computed yet".
                this.fileMd5 = contextObj.optString("fileMD5Hash");
                this.taskName = contextObj.optString("taskName", "");
                // localFilePath must be parsed before newFileName, because the name's fallback
                // below reads it.
                this.localFilePath = contextObj.getString("localFilePath");
                this.newFileName = contextObj.optString("newFileName");
                if( this.newFileName == null || this.newFileName.length() == 0 ) {
                    this.setNewFileName(null);
                }
                
                // Without a saved uploadID, progress restarts at 0 even if a count was saved, e.g.
                // bytesCompleted 5000 becomes 0.
                if( contextObj.has("uploadID")) {
                    this.uploadId = Long.valueOf(contextObj.getLong("uploadID"));
                } else {
                    this.uploadId = null;
                    this.transferredBytes = 0;
                }
            }
        } catch (JSONException e) {
            // The JSONException becomes InvalidObjectException so that callers handle only
            // IOException; TransferManager then deletes the record.
            e.printStackTrace();
            // 上下文不可读，任务应放弃
            throw new InvalidObjectException("Failed to parse context!");
        }
    }

    /**
     * 将上下文序列化为JSON形式的字符串。
     *
     * @return 上下文的JSON表示字符串。
     * @throws IOException 
     *                  文件数据格式错误
     */
    public String toJsonString() throws IOException {
        JSONObject json = new JSONObject();
        try {
            synchronized (this) {
                // These keys mirror parseContext so the output can be parsed back. uploadID is
                // omitted when null, so reloading such a context starts progress again from 0.
                json.put("parentID", this.parentId);
                json.put("contentLength", this.contentLength);
                json.put("bytesCompleted", this.transferredBytes);
                json.put("fileMD5Hash", this.fileMd5);
                json.put("taskName", this.taskName);
                json.put("localFilePath", this.localFilePath);
                if( this.newFileName != null ) {
                    json.put("newFileName", this.newFileName);
                }
                if( this.uploadId != null ) {
                    json.put("uploadID", this.uploadId); 
                }
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("Failed to build context string!");
        }
    }

    
    /**
     * 将上下文标记为已销毁。
     * <p>
     * 并不会自动删除绑定的TransferRecord记录。
     * @throws IOException 
     *          如果销毁失败。
     */
    public void destroy() throws IOException {
        // This only raises the flag; UploadTask.execute checks it under the context lock before
        // starting.
        this.destroyed = true;
    }

    /**
     * 是否此上传上下文已被销毁
     * @return  true表示已销毁。
     */
    public boolean isDestroyed() {
        return this.destroyed;
    }
}
