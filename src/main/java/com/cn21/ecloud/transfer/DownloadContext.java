/*
 * Holds the saved state of one file download and converts it to and from the JSON string kept in
 * the task record. That state is the cloud file id, the expected MD5, the destination and temp
 * paths, and the byte counts inherited from TransferState. Parsing fills every field and, when no
 * temp path was saved, tries to create a uniquely named empty temp file in the download directory;
 * prepare() retries that creation before a download starts. The download directory is static,
 * shared by all instances and read only when a temp file is created. destroy() deletes the temp
 * file and sets a flag that DownloadTask checks before running.
 */
package com.cn21.ecloud.transfer;

import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.transfer.TransferState;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载任务上下文类，记录任务上下文信息。
 */
public final class DownloadContext extends TransferState {

    /** 云文件ID */
    private Long fileId = null;

    /** 文件MD5值 */
    private String fileMd5;
    
    /** 下载目标路径 */
    private String destFilePath;

    /** 临时文件所在路径 */
    private String tempFilePath;

    /** 任务名称 */
    private String taskName;

    /** 临时下载目录路径 */
    private static String downloadDir = StoragePathManager.getInstance().getTxtempPath();

    /** 上下文是否已销毁（不应保留临时文件） */
    private boolean destroyed = false;

    /**
     * 初始化类
     * 
     * @param context
     *            上下文，序列化形式。
     * @throws IOException
     *             上下文数据格式有错。
     */
    public DownloadContext(String context) throws IOException {
        super(0);
        // The object starts empty and is filled from the JSON here; a malformed record throws
        // InvalidObjectException, so construction fails and no half-filled context exists.
        this.parseContext(context);
    }

    /**
     * 设置临时下载缓存目录。
     * 
     * @param dir
     *            设置下载缓存目录
     */
    public static synchronized void setDownloadDir(String dir) {
        downloadDir = dir;
    }

    /**
     * 获取临时下载缓存目录。
     * 
     * @return 下载缓存目录
     */
    public static synchronized String getDownloadDir() {
        return downloadDir;
    }

    /**
     * 获取文件MD5值
     * 
     * @return 文件MD5值
     */
    public synchronized String getFileMd5() {
        return this.fileMd5;
    }

    /**
     * 获取任务名称
     * 
     * @return 任务名称
     */
    public synchronized String getTaskName() {
        return this.taskName;
    }

    /**
     * 初始化下载上下文。
     * 
     * @throws IOException
     *             如果临时目录或文件创建失败。
     */
    public void prepare() throws IOException {
    	// A temp file is created only if none is recorded, which covers the case where creation
    	// failed silently during parsing; an IOException now reaches the caller.
    	if( this.tempFilePath == null || this.tempFilePath.length() == 0 ) {
    		this.createTempFile();
    	}
    }

    /**
     * 创建下载临时文件
     * 
     * @throws IOException
     */
    private void createTempFile() throws IOException {
        File dir = new File(getDownloadDir());
        // mkdirs reports failure only through its ignored return value; a missing directory shows
        // up when createNewFile throws below.
        dir.mkdirs();

        // The name is fileId, MD5 and a counter joined by underscores, e.g. fileId 42, MD5 "abc"
        // and n 1000 give "42_abc_1000.dltmp".
        String startStr = fileId + "_" + this.fileMd5 + "_";
        String ext = ".dltmp";

        long n = System.currentTimeMillis();

        File dltmp = null;
        // The loop tries names with the counter raised by one until a name is free. If
        // "42_abc_1000.dltmp" exists, the next try is "42_abc_1001.dltmp".
        while (true) {
            String friendlyname = startStr + n + ext;
            dltmp = new File(dir, friendlyname);
            if (!dltmp.exists()) {
                dltmp.createNewFile();
                break;
            }

            n++;
        }

        // The absolute path is kept so that the saved JSON points to the same file after a
        // restart.
        this.tempFilePath = dltmp.getAbsolutePath();
    }

    /**
     * 解析上下文。
     * 
     * @param context
     *            上下文，序列化后的字符串形式。
     * @throws IOException
     *             如果解析过程失败
     */
    private void parseContext(String context) throws IOException {
        try {
            JSONObject contextObj = new JSONObject(context);

            // The fields are filled under the object's lock, the same lock the synchronized
            // getters use, so readers never see a partly parsed state.
            synchronized (this) {
                // fileID, contentLength, fileMD5Hash and destFilePath are required: getLong and
                // getString throw JSONException when a key is missing. bytesCompleted falls back
                // to 0 and taskName falls back to "".
                this.fileId = Long.valueOf(contextObj.getLong("fileID"));
                this.contentLength = contextObj.getLong("contentLength");
                this.transferredBytes = contextObj.optLong("bytesCompleted");
                this.fileMd5 = contextObj.getString("fileMD5Hash");
                this.taskName = contextObj.optString("taskName", "");
                this.destFilePath = contextObj.getString("destFilePath");
                // optString returns "" for a missing key, so a record without a temp path reaches
                // the empty check below.
                this.tempFilePath = contextObj.optString("tempFilePath");
                if( this.tempFilePath == null || this.tempFilePath.length() == 0 ) {
                    // 尝试创建临时文件，失败继续
                    try {
                        // A failure is ignored here because prepare() tries again and reports the
                        // error at that point.
                        this.createTempFile();
                    } catch( IOException _e ) {
                        // Ignore
                    }
                }
            }
        } catch (JSONException e) {
            // The JSONException becomes InvalidObjectException, a subclass of IOException, so
            // callers need to handle only IOException. TransferManager then treats the record as
            // invalid.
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
     * 			    文件数据格式错误
     */
    public String toJsonString() throws IOException {
        JSONObject json = new JSONObject();
        try {
            synchronized (this) {
                // These keys mirror parseContext, so the output can be parsed back into an equal
                // context. tempFilePath is left out when null, and on reload the field becomes "",
                // which causes a new temp file to be created.
                json.put("fileID", this.fileId);
                json.put("contentLength", this.contentLength);
                json.put("bytesCompleted", this.transferredBytes);
                json.put("fileMD5Hash", this.fileMd5);
                json.put("taskName", this.taskName);
                json.put("destFilePath", this.destFilePath);
                if (this.tempFilePath != null) {
                    json.put("tempFilePath", this.tempFilePath);
                }
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("Failed to build context string!");
        }
    }

    /**
     * 销毁上下文，并删除临时文件。
     * <p>
     * 并不会自动删除绑定的TransferRecord记录。
     * 
     * @throws IOException
     *             如果泄漏的临时数据无法清理。
     */
    /** Marks the whole content as transferred. */
    public synchronized void finish() {
        // This sets the progress to the full size, e.g. contentLength 5000 gives transferredBytes
        // 5000.
        this.transferredBytes = this.contentLength;
    }

    /**
     * The deletion result is not checked, so this does not throw when the file stays. destroyed is
     * set either way, and DownloadTask.execute tests it under the context lock so a killed task
     * cannot recreate its temp file.
     */
    public void destroy() throws IOException {
        if (this.tempFilePath != null) {
            new File(this.tempFilePath).delete();
        }
        this.destroyed = true;
    }

    /**
     * 是否此下载上下文已被销毁（不论是否销毁成功）
     * 
     * @return true表示已销毁。
     */
    public boolean isDestroyed() {
        return this.destroyed;
    }

    /**
     * 获取临时文件路径
     * 
     * @return 临时文件路径
     */
    public final synchronized String getTempFilePath() {
        return this.tempFilePath;
    }

    /**
     * 获取文件下载后目标路径
     * 
     * @return 目标文件路经
     */
    public final synchronized String getDestFilePath() {
        return this.destFilePath;
    }

    /**
     * 获取文件ID
     * 
     * @return 文件ID
     */
    public final synchronized long getFileId() {
        // The value is unboxed; fileId is always assigned by getLong during a successful parse, so
        // it is non-null once the constructor returns.
        return this.fileId.longValue();
    }

}
