/*
 * Downloads one cloud file to a local path as a resumable task. doTransfer gets a download URL,
 * then appends to a temp file from the byte offset given by the temp file's current length. It
 * then checks the size and MD5 hash and renames the temp file to the destination. Progress is
 * written through the serializer every 100 KB, and the task can be rebuilt from that saved
 * context. The task lock guards the two network services shared with cancel(), and the context
 * lock guards the snapshot taken before the transfer.
 */
package com.cn21.ecloud.transfer;

import com.cn21.android.transfer.TransferTask;
import com.cn21.android.transfer.TransferTaskContext;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.netapi.DownloadService;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.PlatformService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.transfer.exception.FileChecksumFailedException;
import com.cn21.ecloud.transfer.permanent.ECloudTransferSerializer;
import com.cn21.ecloud.utils.Md5Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * ECloudDownloadTask
 * 云端文件下载任务
 *
 */
public final class ECloudDownloadTask extends TransferTask {
	private ECloudDownloadTaskContext mTaskContext;
	private ECloudTransferSerializer mSerializer;
	
	/**
	 * Builds the id as "d_" + file id + "|" + destination path, e.g. 7 and "/sdcard/x.bin" give
	 * "d_7|/sdcard/x.bin".
	 */
	private static String generateToken(long fileID, String destFilePath) {
		StringBuilder sb = new StringBuilder();
		sb.append("d_")
		  .append(fileID)
		  .append('|')
		  .append(destFilePath);
		return sb.toString();
	}
	
	private PlatformService mPlatformService;
	private DownloadService mDownloadService;
	
	/**
	 * Constructor
	 * @param taskContext
	 * @param serializer
	 */
	public ECloudDownloadTask(ECloudDownloadTaskContext taskContext, ECloudTransferSerializer serializer) 
	{
		mTaskID = generateToken(taskContext.getFileID(), taskContext.getDestFilePath());
		mTaskContext = taskContext;
		mSerializer = serializer;
	}
	
	/**
	 * Restores a task from its saved context; it throws when there is no serializer or nothing was
	 * saved.
	 */
	public ECloudDownloadTask(ECloudTransferSerializer serializer) 
		throws IOException 
	{
		mSerializer = serializer;
		if (mSerializer == null) {
			throw new NotSerializableException ("No serializer for this context!");
		}
		
		String contextString = mSerializer.readContext();
		if (contextString == null) {
			throw new IOException ("No task context found");
		}
		
		mTaskContext = new ECloudDownloadTaskContext(contextString);
		mTaskID = generateToken(mTaskContext.getFileID(), mTaskContext.getDestFilePath());
	}

    @Override
    public void cancel() {
    	// Shares the task lock with service creation and release in doTransfer, so only live
    	// services are aborted.
    	synchronized (this) {
			super.cancel();
			
			if (mPlatformService != null) {
				mPlatformService.abortService();
			}
			
			if (mDownloadService != null) {
				mDownloadService.abortService();
			}
		}
    }

	/**
	 * Throws FileChecksumFailedException when the size or hash check fails; the temp file is then
	 * left in place.
	 */
	@Override
	protected void doTransfer() 
		throws CancellationException, ECloudResponseException, IOException 
	{
		//检查会话有效性
		Session session = SessionManager.getInstance().getCurSession();
		if (session == null) {
			throw new ECloudResponseException(9, "Session not available!");
		}
		
		try {
			//取消判断，并创建网络服务
			synchronized (this) {
				// Checking here under the task lock means a cancel that came before this point
				// stops the task before any service is created.
				if (isCancelled()) {
					throw new CancellationException();
				}
				
				mPlatformService = ECloudServiceFactory.get().createPlatformService(session);
				mDownloadService = ECloudServiceFactory.get().createDownloadService(session);
			}
			
			//获取下载上下文
			long fileID;
			long contentLength;
			String destFilePath;
			File tempFile;
			String fileMD5Hash;
			long lastTempFileSize;

			synchronized (mTaskContext) {
				if (isCancelled() || mTaskContext.isDestroy()) {
					// A context destroyed by kill() is treated as a cancel, and the inherited flag
					// is set before throwing.
					mbCancelled = true;
					throw new CancellationException();
				}
				
				mTaskContext.prepare();
				
				//获取参数
				fileID = mTaskContext.getFileID();
				contentLength = mTaskContext.getContentLength();
				destFilePath = mTaskContext.getDestFilePath();
				tempFile = new File(mTaskContext.getTempFilePath());
				fileMD5Hash = mTaskContext.getFileMD5Hash();
				
				//检查上个任务完成量和文件量
				lastTempFileSize = tempFile.length();
				// A mismatch is only logged; the temp file's actual length, not the saved count,
				// decides where the download resumes.
				if (lastTempFileSize != mTaskContext.getBytesCompleted()) {
					DLog.w("Download", "Last downloaded size not match current file length! last=" +
							mTaskContext.getBytesCompleted() + " current=" + lastTempFileSize);
				}
			}
			
			//Step 1: 获取下载地址
			DLog.d(getClass().getSimpleName(), "获取文件" + fileID + "的下载地址");
			String url = mPlatformService.getFileDownloadUrl(fileID);
			
			//Step 2: 下载并写入temp文件
			boolean bContinueDownload = true;
			long bytesOffset = lastTempFileSize;
			long bytesToDownload;
			// A temp file longer than the content means it cannot be resumed, so the download
			// restarts: with length 1000 and temp 1200 the offset is 0 and the file is truncated,
			// while temp 400 resumes at 400 and fetches 600 bytes.
			if (bytesOffset > contentLength) {
				bytesOffset = 0;
				bContinueDownload = false;
			}
			
			bytesToDownload = contentLength - bytesOffset;
			
			// The append flag is false only in the restart case, which truncates the old temp
			// file.
			OutputStream outStream = new FileOutputStream(tempFile, bContinueDownload);
			try {
				mDownloadService.download(url, 
						                  bytesOffset, 
						                  bytesToDownload, 
						                  outStream, 
						                  new DownloadService.DownloadObserver() {
					private static final long BYTES_TRANSFER_TO_SAVE = 1024 * 100;
					
					private long mLastBytesSave = 0;

	                @Override
	                public void onConnected(DownloadService service) {
	                }

	                @Override
	                public void onProgress(DownloadService service,
	                        long completedBytes, long txRate, long totalBytes) {
	                	DLog.d("Download", "completedBytes = " + completedBytes);	                	
						//保存下载进度
						mTaskContext.setBytesCompleted(completedBytes);
						
						// The context is rewritten only after at least 102400 new bytes since the
						// last save; a failed save is printed and the download continues.
						if (completedBytes - mLastBytesSave >= BYTES_TRANSFER_TO_SAVE) {
		                	mLastBytesSave = completedBytes;

		                	try {
								mSerializer.writeContext(mTaskContext.buildContextString());
							} catch (IOException e) {
								e.printStackTrace();
							}
		                }
	                }
						                      
				});
				// Flushing before close makes sure the buffered bytes are on disk before the temp
				// file's length is measured.
				outStream.flush();
			} finally {
				if (outStream != null) {
					outStream.close();
				}
			}
			
			//Step 3: 计算HASH
			long tempFileSize = tempFile.length();
			// The size check runs before hashing, so a short or long file fails fast without
			// reading it all.
			if (contentLength != tempFileSize) {
				throw new FileChecksumFailedException("Download file size not match!");
			}
			
			DLog.d(getClass().getSimpleName(), "准备计算文件HASH");
			
			Md5Builder crtMD5 = new Md5Builder();
            String hash = crtMD5.build(tempFile);
            // The comparison ignores case; a null expected hash never matches and ends in a
            // checksum failure.
            if (hash.equalsIgnoreCase(fileMD5Hash)) {
            	//移动文件
            	DLog.d(getClass().getSimpleName(), "移动文件到最终完成文件路径");
            	File destFile = new File(destFilePath);
            	// An existing destination is deleted first so the rename does not fail because the
            	// target is already there.
            	if (destFile.exists()) {
            		destFile.delete();
            	}
            	
            	File desFileDir=destFile.getParentFile();
            	if(!desFileDir.exists()){
            		desFileDir.mkdirs();
            	}
            	// The rename is the last step; if it fails the verified temp file stays in place
            	// and an IOException is thrown.
            	if (!tempFile.renameTo(destFile)) {
            		throw new IOException ("Failed to move file to dest path!");
            	}
            } else {
            	throw new FileChecksumFailedException("Download file hash not match!");
            }

		} finally {
			// Services are released and nulled under the task lock, so a later cancel() does not
			// abort a released service.
			synchronized (this) {
				if (mPlatformService != null) {
					ECloudServiceFactory.get().releasePlatformService(mPlatformService);
					mPlatformService = null;
				}
				
				if (mDownloadService != null) {
					ECloudServiceFactory.get().releaseDownloadService(mDownloadService);
					mDownloadService = null;
				}
			}
		}
	}

	@Override
	public String getName() {
		return mTaskContext.getTaskName();
	}

	
	public void setName(String taskName) {
		mTaskContext.setTaskName(taskName);
	}

	@Override
	public boolean prepare() throws IOException {
		return super.prepare();
	}

	@Override
	public void kill() {
		// Runs the teardown only when isKilled() reports false: it marks the context destroyed, so
		// a doTransfer that reaches its context check throws CancellationException, and then
		// destroys the serializer.
		if (!isKilled()) {
			super.kill();
			
			try {
				mTaskContext.destroy();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (mSerializer != null) {
				mSerializer.destroy();
			}
		}
	}

	@Override
	public TransferTaskContext getTaskContext() {
		return mTaskContext;
	}
}
