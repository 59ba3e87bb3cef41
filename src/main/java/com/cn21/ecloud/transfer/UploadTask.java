/*
 * Runs one upload in steps and saves the context after each. It computes and stores the file MD5
 * if missing, then asks the platform service for a server-side upload id if none is saved. Finally
 * it sends the file through the pooled upload service while UploadProgressListener saves progress.
 * Because the MD5 and upload id are saved as soon as they are known, a restarted task skips steps
 * already done. Cancellation is checked between steps, cancel() aborts both services under the
 * task lock that guards acquiring and releasing them, and kill() flags the context destroyed and
 * deletes the record.
 */
package com.cn21.ecloud.transfer;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.netapi.FileTransfer;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.transfer.db.TransferRecord;
import com.cn21.ecloud.util2.FileUtil;
import com.cn21.transfer.TransferState;
import com.cn21.transfer.TransferTask;

import java.io.File;
import java.io.IOException;
import java.io.NotSerializableException;
import java.util.concurrent.CancellationException;

/**
 * 单个文件的上传任务。
 * <p>
 * 如果上传过程中出现异常，则抛出IOException，
 * 上传遭手动取消抛出CancellationException
 */
public class UploadTask extends TransferTask {

    /**
     * 生产为内部维护用的任务ID。
     * @param parentId  本地文件在云账户中对应的文件夹ID
     * @param newFileName  上传为云账户中文件夹中的文件名（不含同名重命名逻辑）
     * @return  内部维护用的任务ID
     */
    private static String buildTaskId(long parentId, String newFileName) {
        // For example, parentId 7 and name "a.txt" give "ul_7_a.txt".
        return new StringBuilder().append("ul_").append(parentId).append("_").append(newFileName).toString();
    }

	TransferRecord taskContext;
	UploadContext uploadContext;

	private FileTransfer uploadService;
	private PlatformApi fileService;
	
	/**
	 * 创建一个上传任务。
	 * 
	 * @param context
	 *            上传上下文。
	 * @throws IOException
	 *             如果上下文信息获取失败或缺少上下文记录对象。
	 */
	public UploadTask(TransferRecord context) throws IOException {
	    this.taskContext = context;
        // 初始化上下文
        if(this.taskContext == null) {
            throw new NotSerializableException("No serializer for this context!");
        }
        String contextString = this.taskContext.getContextString();
        if(contextString == null) {
            throw new IOException("No task context found");
        }

	    // 初始化上传对象
		this.uploadContext = new UploadContext(contextString);
        // The key uses the name after its fallback to the local file name, so it is never built
        // from an empty name.
        mTaskKey = buildTaskId(this.uploadContext.getParentId(), this.uploadContext.getNewFileName());
	}

	/**
	 * 任务入口，供队列管理类调用。
	 * 
	 * @throws ECloudResponseException
	 *             如果当前会话不可用
	 * @throws IOException
	 *             如果文件传输过程中发生网络通讯异常，不可恢复
	 * @throws CancellationException
	 *             如果文件传输被取消
	 */
	@Override
	protected void execute() throws CancellationException,
			ECloudResponseException, IOException {
		
		Session2 session = LastSessionStore.getInstance().getSession();
		if (session == null) {
			throw new ECloudResponseException(9, "Session not available!");
		}

		try {
			synchronized (this) {
				if(isCancelled()) {
					throw new CancellationException();
				}
				// 尝试初始化上传服务
				this.fileService = ServicePool.getInstance()
						.acquirePlatformService(session);
				this.uploadService = ServicePool.getInstance()
						.acquireUploadService(session);
			}
			
			String fileMd5 = null;
			File uploadFile;
			Long uploadId;
			long parentId;
			String newFileName;
			
			// The inputs are copied under the context lock, after which the long-running steps
			// below work on local copies.
			synchronized (this.uploadContext) {
				if (this.isCancelled() || this.uploadContext.isDestroyed()) {
					// 预防由于中途删除任务，但继续上传任务的情况
					this.mbCancelled = true;
					throw new CancellationException();
				}
				uploadFile = new File(this.uploadContext.getLocalFilePath());
				fileMd5 = this.uploadContext.getFileMd5();
				uploadId = this.uploadContext.getUploadId();
				parentId = this.uploadContext.getParentId();
				newFileName = this.uploadContext.getNewFileName();
			}

			// An empty MD5 means parsing found none. Hashing can take long on large files, which
			// is why cancellation is checked again right after it.
			if (fileMd5 == null || fileMd5.length() == 0) {
				// 尚未计算文件的MD5散列值
			    Logger.d(getClass().getSimpleName(), "计算上传文件 " + newFileName + " HASH值");
				FileUtil fUtil = new FileUtil();
				fileMd5 = fUtil.getFileMd5(uploadFile);
				
				Logger.d(getClass().getSimpleName(), "上传文件 " + newFileName + " HASH值:" + fileMd5);
				synchronized (this.uploadContext) {
					if (this.isCancelled()) {
						this.mbCancelled = true;
						throw new CancellationException();
					}
					this.uploadContext.setFileMd5(fileMd5);
				}
				// The context is saved outside the context lock; toJsonString takes that lock
				// itself.
				this.taskContext.setContextString(
						this.uploadContext.toJsonString());
			}
			if (this.isCancelled()) {
				// 重新检查中断标志。
				throw new CancellationException();
			}
			
			if(uploadId == null) {
				// 确定上传临时文件ID
				Logger.d(getClass().getSimpleName(), "在服务器创建上传临时文件");
				// The server is given the size, MD5, modification time and path, and the returned
				// uploadFileId identifies the upload from then on.
				uploadId = this.fileService.uploadFile(parentId, null, newFileName,
						uploadFile.length(), fileMd5, uploadFile.lastModified(), uploadFile.getAbsolutePath()).uploadFileId;

				synchronized (this.uploadContext) {
					if (this.isCancelled()) {
						// 取消标志可能在创建上传文件期间被设置，在此再次检查。
						this.mbCancelled = true;
						throw new CancellationException();
					}
					// Storing the id, and saving the context just below, lets a restarted task
					// skip creating the server-side upload again.
					this.uploadContext.setUploadId(uploadId);
				}
				this.taskContext.setContextString(
						this.uploadContext.toJsonString());
			}
			if(this.isCancelled()) {
				// 最后重新检查中断标志。
				throw new CancellationException();
			}
			
			// 开始上传
			this.uploadService.upload(uploadId, uploadFile, fileMd5,
					new UploadProgressListener(this));
			Logger.d(getClass().getSimpleName(), "上传文件已成功提交");
		} finally {
			// The services are released under the task lock and the fields set to null, so a later
			// cancel() does not abort a service already back in the pool.
			synchronized (this) {
				if (this.fileService != null) {
					ServicePool.getInstance().releasePlatformService(
							this.fileService);
					this.fileService = null;
				}
				if (this.uploadService != null) {
					ServicePool.getInstance().releaseUploadService(
							this.uploadService);
					this.uploadService = null;
				}
			}
		}
	}

	/**
	 * 手动取消上传
	 */
	@Override
	public void cancel() {
		synchronized (this) {
			super.cancel();
			// 断掉上传连接
			if (this.fileService != null) {
				this.fileService.abortService();
			}
			if (this.uploadService != null) {
				this.uploadService.abortService();
			}
		}
	}

	@Override
	public String getName() {
	    return this.uploadContext.getTaskName();
	}

	@Override
	public void kill() {
		// The isKilled check makes repeated kills do nothing; the context is flagged destroyed
		// before the record is deleted.
		if (this.isKilled() == false ) {
			super.kill();
			try {
				this.uploadContext.destroy();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (this.taskContext != null) {
				this.taskContext.delete();
			}
		}
	}

    @Override
    public TransferState getContext() {
        return this.uploadContext;
    }

}
