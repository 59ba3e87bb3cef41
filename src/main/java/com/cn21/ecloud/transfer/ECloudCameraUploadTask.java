/*
 * Uploads one local file to the cloud as a resumable task. The task is built either from a fresh
 * ECloudCameraUploadTaskContext or by reading a saved context string back through the serializer.
 * doTransfer runs three steps: hash the file, create the server-side upload record, then stream
 * the bytes. It writes the context back through the serializer after the hash and the upload id
 * are obtained, so a restarted task skips those steps. The task object's own lock guards the two
 * network services it shares with cancel(), and the context's lock guards the values read and
 * written during the steps.
 */
package com.cn21.ecloud.transfer;

import com.cn21.android.transfer.TransferTask;
import com.cn21.android.transfer.TransferTaskContext;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.PlatformService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.UploadService;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.transfer.permanent.ECloudTransferSerializer;
import com.cn21.ecloud.utils.Md5Builder;
import com.cn21.ecloud.utils.PhoneUtils;

import java.io.File;
import java.io.IOException;
import java.io.NotSerializableException;
import java.util.concurrent.CancellationException;

/**
 * The task id is derived from the parent id and the target file name, so two tasks for the same
 * name in the same parent get the same id.
 */
public class ECloudCameraUploadTask extends TransferTask  {
	public static final String TAG = "ECloudCameraUploadTask";

	private ECloudCameraUploadTaskContext mTaskContext;
	private ECloudTransferSerializer mSerializer;
	
	/**
	 * Builds the id as "ul_" + parent + "_" + name, e.g. parent 42 and "a.jpg" give "ul_42_a.jpg".
	 */
	private static String generateToken(long parentID, String fileName) {
		StringBuilder sb = new StringBuilder();
		sb.append("ul_")
		  .append(parentID)
		  .append('_')
		  .append(fileName);
		
		return sb.toString();
	}
	
	private PlatformService mPlatformService;
	private UploadService mUploadService;
	
	/**
	 * Used for a new upload; nothing is written through the serializer until doTransfer persists a
	 * step.
	 */
	public ECloudCameraUploadTask(
			ECloudCameraUploadTaskContext taskContext, 
			ECloudTransferSerializer serializer) {
		mTaskContext = taskContext;
		mTaskID = generateToken(taskContext.getParentID(), 
				                taskContext.getNewFileName());
		mSerializer = serializer;
	}
	
	/**
	 * Rebuilds a task from its saved context; the id is recomputed from the restored parent id and
	 * name, so it matches the id the task had when the context was written.
	 */
	public ECloudCameraUploadTask(
			ECloudTransferSerializer serializer) 
		throws IOException {
		
		mSerializer = serializer;
		if (mSerializer == null) {
			throw new NotSerializableException ("No serializer for this context!");
		}
		
		String contextString = mSerializer.readContext();
		if (contextString == null) {
			throw new IOException ("No task context found");
		}
		
		mTaskContext = new ECloudCameraUploadTaskContext(contextString);
		mTaskID = generateToken(mTaskContext.getParentID(), mTaskContext.getNewFileName());
	}
	
	/**
	 * Each step checks for cancellation before it starts and before it records its result, so a
	 * cancel between steps stops the upload without writing later state.
	 */
	@Override
	protected void doTransfer() 
			throws CancellationException, ECloudResponseException, IOException {
		//检查会话有效性
		Session session = SessionManager.getInstance().getCurSession();
		if (session == null) {
			throw new ECloudResponseException(9, "Session not available!");
		}
		
		try {
			//取消判断，并创建网络服务
			synchronized (this) {
				// This check and the service creation share the lock with cancel(): a cancel that
				// comes first is caught here, and one that comes later finds the services set and
				// aborts them.
				if (isCancelled()) {
					throw new CancellationException();
				}
				
				//创建服务
				mPlatformService = ECloudServiceFactory.get().createPlatformService(session);
				mUploadService = ECloudServiceFactory.get().createUploadService(session);
			}
			
			//读取上传任务上下文
			long parentID;
			String fileMD5Hash;
			Long uploadID;
			String newFileName;
			File localFile;
			synchronized (mTaskContext) {
				if (isCancelled() || mTaskContext.isDestroy()) {
					// A destroyed context (set by kill) is treated as a cancel, and the inherited
					// flag is set before throwing.
					mbCancelled = true;
					throw new CancellationException();
				}
				
				// The values are copied under the context lock so the steps below work on one
				// consistent snapshot even if setters run on other threads.
				localFile = new File (mTaskContext.getLocalFilePath());
				fileMD5Hash = mTaskContext.getFileMD5Hash();
				uploadID = mTaskContext.getUploadID();
				parentID = mTaskContext.getParentID();
				newFileName = mTaskContext.getNewFileName();
			}
			//未指定父目录时，在 -12 目录下创建本机相册文件夹
			if(parentID == 0){
				DLog.i(TAG,"requesting camera folder id");
				Folder folder = mPlatformService.createFolder(-12,PhoneUtils.getModle() + "的相册");
				// The new folder id only replaces the local variable; the context keeps 0, and
				// createUploadFile below receives the folder id.
				parentID = folder.id;
				DLog.i(TAG,"camera folder id = " + parentID);
			}
			//Step 1: 计算文件HASH值
			if (fileMD5Hash == null || fileMD5Hash.length() == 0) {
				// Reached when no hash was saved; a restored context without a hash yields an
				// empty string here, so it is recomputed.
				DLog.d(getClass().getSimpleName(), "计算上传文件 " + newFileName + " HASH值");
				Md5Builder crtMD5 = new Md5Builder();
	            fileMD5Hash = crtMD5.build(localFile);
	            DLog.d(getClass().getSimpleName(), "上传文件 " + newFileName + " HASH值:" + fileMD5Hash);
	            //写入Task context			
    			synchronized (mTaskContext) {
	    			if (isCancelled()) {
						mbCancelled = true;
						throw new CancellationException();
					}
	    			
	    			mTaskContext.setFileMD5Hash(fileMD5Hash);
    			}
    			// Persisting the hash lets a restarted task skip hashing the whole file again.
    			mSerializer.writeContext(mTaskContext.buildContextString());
			}
			
			//检查任务取消
			if (isCancelled()) {
				throw new CancellationException();
			}
			
			//Step 2: 创建上传临时文件
			if (uploadID == null) {
				//创建上传文件
				DLog.d(getClass().getSimpleName(), "在服务器创建上传临时文件");
				// Only done when no upload id was saved; the returned id is what upload() resumes
				// against.
				UploadFile ulfile = mPlatformService.createUploadFile(parentID, 
						null,
						newFileName,
						localFile.length(), 
						fileMD5Hash, 
						localFile.lastModified(), 
						localFile.getAbsolutePath());
				uploadID = ulfile.uploadFileId;
				
				//写入Task context
				synchronized (mTaskContext) {
	    			if (isCancelled()) {
						mbCancelled = true;
						throw new CancellationException();
					}
	    			
	    			mTaskContext.setUploadID(uploadID);
				}
				// Saving the id before the byte transfer means a restart reuses the same server
				// upload file instead of creating another.
				mSerializer.writeContext(mTaskContext.buildContextString());
				
			} 
			
			//检查任务取消
			if (isCancelled()) {
				throw new CancellationException();
			}
			
			//Step 3: 上传文件
			com.cn21.ecloud.analysis.bean.File file = 
					mUploadService.upload(uploadID, localFile, fileMD5Hash, 
							new UploadService.UploadObserver() {
								/*
								 *  上传数据量阈值
								 */
								private static final long BYTES_TRANSFER_TO_SAVE = 1024 * 100;
								
								private long mLastBytesSave = 0;

					            @Override
					            public void onProgress(UploadService service,
					                    long completedBytes, long txRate) {
					                mTaskContext.setBytesCompleted(completedBytes);
					                // The context is rewritten only after at least 102400 new
					                // bytes: with callbacks at 60000 and 110000 the save happens
					                // at 110000, and the next one waits until 212400 or more.
					                if (completedBytes - mLastBytesSave >= BYTES_TRANSFER_TO_SAVE) {
					                	mLastBytesSave = completedBytes;
					                	
					                	try {
											// A failed progress save is only printed, so the
											// upload carries on and a restart may resume from an
											// older byte count.
											mSerializer.writeContext(mTaskContext.buildContextString());
										} catch (IOException e) {
											e.printStackTrace();
										}
					                	
					                }
					            }
					            
					            @Override
					            public void onPreparing(UploadService service) {
					                //Nothing
					            }
					            
					            @Override
					            public void onCommitFile(UploadService service) {
					                //Nothing
					            }
						});
			
			// The final file id is recorded only when upload() returns a file; a null result still
			// reaches the success log.
			if (file != null) {
				mTaskContext.setUploadFinalFileID(file.id);
				
				try {
					mSerializer.writeContext(mTaskContext.buildContextString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			DLog.d(getClass().getSimpleName(), "上传文件已成功提交");
		
		}finally {
			// Services are released and nulled under the same lock cancel() uses, so cancel()
			// never aborts a service after it has been released here.
			synchronized (this) {
				if (mPlatformService != null) {
					ECloudServiceFactory.get().releasePlatformService(mPlatformService);
					mPlatformService = null;
				}
				
				if (mUploadService != null) {
					ECloudServiceFactory.get().releaseUploadService(mUploadService);
					mUploadService = null;
				}
			}
		}
	}

	@Override
	public void cancel() {
		// Holding the task lock keeps the service fields from changing while they are aborted;
		// aborting interrupts a network call that is in progress in doTransfer.
		synchronized (this) {
			super.cancel();
			
			if (mPlatformService != null) {
				mPlatformService.abortService();
			}
			
			if (mUploadService != null) {
				mUploadService.abortService();
			}
		}
	}
	
	@Override
	public String getName() {
		// The name comes from the context and may be empty after a restore that had no saved name.
		return mTaskContext.getTaskName();
	}
	
	public void setName(String taskName) {
		mTaskContext.setTaskName(taskName);
	}


	@Override
	public void kill() {
		// Runs the teardown only when isKilled() reports false; it marks the context destroyed, so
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
