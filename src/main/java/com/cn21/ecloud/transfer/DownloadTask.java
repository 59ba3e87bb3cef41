/*
 * Runs one resumable file download for the transfer queue. The constructor rebuilds a
 * DownloadContext from the record's JSON and derives the task key from the file id and destination
 * path. execute() takes pooled platform and download services, fetches a download URL, and writes
 * to the temp file starting at its current length. It then checks the size and MD5 and renames the
 * temp file onto the destination; the services go back to the pool on every exit after the session
 * check. cancel() aborts the services under the same task lock used to acquire and release them,
 * and kill() destroys the context and deletes the record.
 */
package com.cn21.ecloud.transfer;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.transfer.db.TransferRecord;
import com.cn21.ecloud.transfer.error.TransferException;
import com.cn21.ecloud.util2.FileUtil;
import com.cn21.transfer.TransferState;
import com.cn21.transfer.TransferTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * 单个文件的下载任务。
 * <p>
 * 如果下载过程中出现异常，则抛出IOException， 下载遭手动取消抛出CancellationException
 */
public final class DownloadTask extends TransferTask {

	/**
	 * 生产为内部维护用的任务ID。
	 * 
	 * @param fileId 下载的文件ID
	 * @param destFilePath 下载完成路径
	 * @return 内部维护用的任务ID
	 */
	private static String buildTaskId(long fileId, String destFilePath) {
		// For example, fileId 42 and path "/x/a.txt" give "d_42|/x/a.txt", so two tasks for the
		// same file and destination share one key.
		return new StringBuilder().append("d_").append(fileId).append("|")
				.append(destFilePath).toString();
	}

	/**
	 * Package-visible so DownloadProgressListener can write progress JSON into this record.
	 */
	TransferRecord taskContext;

	DownloadContext downloadContext;

	private DownloadApi downloadService;
	
	private PlatformApi fileService;
	

	/**
	 * 创建一个下载任务。
	 * <p>
	 * 传入的上下文变量context将被维护持有。
	 * 
	 * @param context
	 *            下载上下文。
	 * @throws IOException
	 *             如果上下文信息获取失败或缺少上下文记录对象。
	 */
	public DownloadTask(TransferRecord context)
			throws IOException {
		this.taskContext = context;
		// 初始化上下文
		if (this.taskContext == null) {
			// A null record throws NotSerializableException, an IOException, which TransferManager
			// logs before deleting the record.
			throw new NotSerializableException("No serializer for this context!");
		}
		String contextString = this.taskContext.getContextString();
		if (contextString == null) {
			throw new IOException("No task context found");
		}

		// 初始化下载对象
		this.downloadContext = new DownloadContext(contextString);
		// The key is built after parsing, because getFileId depends on a successfully parsed
		// context.
		mTaskKey = buildTaskId(this.downloadContext.getFileId(),
				this.downloadContext.getDestFilePath());
	}

	/**
	 * 手动取消下载
	 */
	@Override
	public void cancel() {
		// This shares the task lock with the acquire and release blocks in execute. Either the
		// services already exist and are aborted, or execute has not yet acquired them, and its
		// isCancelled check then throws.
		synchronized (this) {
			super.cancel();
			// 断掉下载连接终止下载
			if (this.fileService != null) {
				this.fileService.abortService();
			}
			if (this.downloadService != null) {
				this.downloadService.abortService();
			}
		}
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
			// The throw comes before the try block, so nothing has been acquired and nothing needs
			// to be released.
			throw new ECloudResponseException(9, "Session not available!");
		}

		try {
			// 尝试初始化下载服务
			synchronized (this) {
				if (isCancelled()) {
					throw new CancellationException();
				}

				this.fileService = ServicePool.getInstance()
						.acquirePlatformService(session);
				this.downloadService = ServicePool.getInstance()
						.acquireDownloadService(session);
			}

			long contentLength, fileId;
			long lastSize = 0; // 上次记录的已下载大小
			long nLength; // 临时下载文件当前大小
			boolean resume = true;
			String tempFilePath, destFilePath;
			File fTemp;
			String md5 = null;
			synchronized (this.downloadContext) {
				// kill() may already have destroyed the context and deleted the temp file; marking
				// the task cancelled here stops prepare() from creating a new one.
				if( this.isCancelled() || this.downloadContext.isDestroyed() ) {
					// 预防由于中途删除下载任务后被继续执行下载的问题。
					this.mbCancelled = true;
					throw new CancellationException();
				}
				
				// This may create the temp file and throws IOException if that fails.
				this.downloadContext.prepare(); // 建立临时文件
				fileId = this.downloadContext.getFileId();
				lastSize = this.downloadContext.getTransferredBytes();
				contentLength = this.downloadContext.getContentLength();
				destFilePath = this.downloadContext.getDestFilePath();
				tempFilePath = this.downloadContext.getTempFilePath();
				fTemp = new File(tempFilePath);
				md5 = this.downloadContext.getFileMd5();
				
				// 检测记录的完成大小和文件大小是否相等，不相等只记录警告
				nLength = fTemp.length();
				if (nLength != this.downloadContext.getTransferredBytes()) {
					Logger.w("Download", "Last downloaded size not match current file length! last="
									+ this.downloadContext.getTransferredBytes()
									+ " current=" + nLength);
				}
			}

			// 开始下载
			Logger.d(getClass().getSimpleName(), "获取文件" + fileId + "的下载地址");
			String downloadUrl = this.fileService.getFileDownloadUrl(fileId);
			
			long startPosition;
			// For example, with contentLength 1000: a 400-byte temp file gives start 400 and size
			// 600, appended. A 1200-byte file gives start 0 and size 1000, and resume false
			// truncates the file. A 1000-byte file gives a size of 0.
			if (nLength > contentLength) {
				// 临时文件大于文件总大小，从头重新下载
				startPosition = 0;
				resume = false;
			} else {
				startPosition = nLength;
			}
			long downloadSize = contentLength - startPosition;

			// Append mode is used when resuming, so new bytes follow the existing ones; otherwise
			// the file is overwritten.
			OutputStream fileStream = new FileOutputStream(fTemp, resume);
			try {
				this.downloadService.downloadFile(downloadUrl, startPosition,
						downloadSize, fileStream, new DownloadProgressListener(
								this));
				// The stream is flushed before closing; the finally block closes it even when
				// downloadFile throws.
				fileStream.flush();
			} finally {
				if (fileStream != null) {
					fileStream.close();
				}
			}
			
			// The length is checked after the stream is closed, so every written byte is counted.
			if (contentLength != fTemp.length()) {
				throw new TransferException("Download file size not match!");
			}

			// 校验下载文件
			Logger.d(getClass().getSimpleName(), "准备计算文件HASH");
			FileUtil fUtil = new FileUtil();
			String dtFileMD5 = fUtil.getFileMd5(fTemp);
			// The comparison ignores case, so hex digests that differ only in letter case still
			// match.
			if (!dtFileMD5.equalsIgnoreCase(md5)) {
				throw new TransferException("Download file hash not match!");
			}
			
			// 目标文件已存在则直接删除
			Logger.d(getClass().getSimpleName(), "移动文件到最终完成文件路径");
			File destFile = new File(destFilePath);
			// An existing destination is removed first so that the rename can take its place.
			if(destFile.exists()){
				destFile.delete();
			}
			destFile.getParentFile().mkdirs();
			// renameTo reports failure only by returning false; in that case the verified temp
			// file stays where it was and an IOException is thrown.
			if (!fTemp.renameTo(destFile)) {
				throw new IOException("Failed to move file to dest path!");
			}
		} finally {
			// 无论发生什么状况，都担当好回收网络服务的责任
			synchronized (this) {
				if (this.fileService != null) {
					ServicePool.getInstance().releasePlatformService(
							this.fileService);
					this.fileService = null;
				}
				if (this.downloadService != null) {
					ServicePool.getInstance().releaseDownloadService(
							this.downloadService);
					this.downloadService = null;
				}
			}
		}
	}

	@Override
	public String getName() {
		return this.downloadContext.getTaskName();
	}

	@Override
	public boolean isPaused() throws IOException {
		return super.isPaused();
	}

	@Override
	public void kill() {
		// The isKilled check makes repeated kills do nothing. A failure to delete the temp file is
		// only logged, and the record is still deleted.
		if (this.isKilled() == false) {
			super.kill();
			try {
				this.downloadContext.destroy();
			} catch (IOException e) {
				// 清除本地临时文件失败，不影响
				e.printStackTrace();
			}
			if (this.taskContext != null) {
				this.taskContext.delete();
			}
		}
	}

	@Override
	public TransferState getContext() {
		return downloadContext;
	}

}
