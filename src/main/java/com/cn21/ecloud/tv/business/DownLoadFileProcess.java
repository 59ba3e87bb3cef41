/*
 * Downloads a file by URL into the unfinished directory, moves it to the finished directory, and
 * reports through IDownLoadBack. startDownLoad takes the last URL segment as the file name and, if
 * a finished file of that name already exists, reports it at once. Otherwise doDownFile runs a
 * cancellable background task on the activity's transfer executor, with a progress dialog. The
 * task reads the fields set by startDownLoad, so each download needs its own instance, which
 * getInstance provides. The status selects open mode, with dialog and callbacks, or dict mode,
 * which records progress in a bean and moves the file to the collected directory.
 */
package com.cn21.ecloud.tv.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.FileDownLoadBean;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.netapi.DownloadService;
import com.cn21.ecloud.service.ECloudPathManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.EcloudProgressDialog;
import com.cn21.ecloud.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadFileProcess {

	private IDownLoadBack mIDownLoadBack;
	private String mFileName;
	/**
	 * Set to TYPE_OPENDOWN by startDownLoad; the task compares it with ==, which holds because
	 * only these constants are ever assigned.
	 */
	private String mStatus;
	private Activity mActivity;
	private FileDownLoadBean mFileDownLoadBean;

	private static final String TYPE_DICTDOWN = "TYPE_DICTDOWN";
	private static final String TYPE_OPENDOWN = "TYPE_OPENDOWN";

	/**
	 * Result codes returned by the background task and read in onPostExecute.
	 */
	private static final int SUCCESS = 1;

	private static final int FAILURE = 0;

	/**
	 * A new instance on each call, since the fields hold state for a single download.
	 */
	public static DownLoadFileProcess getInstance() {
		return new DownLoadFileProcess();
	}

	public void startDownLoad(Activity act, String url,
			IDownLoadBack idownloadback) {
		this.mActivity = act;
		this.mIDownLoadBack = idownloadback;
		this.mStatus =TYPE_OPENDOWN;
		try {
			// Example: a URL ending in /a/b.apk gives b.apk; a null url throws here, and the name
			// falls back to error.
			String[] strs = url.split("/");
			this.mFileName = strs[strs.length - 1];
		} catch (Exception e) {
			mFileName = "error";
		}
		boolean exitsFile = false;
		try {
			// An IOException leaves exitsFile false, so the file is downloaded.
			exitsFile = FileUtil.isExist(ECloudPathManager.get()
					.getFinishedPath() + mFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!exitsFile) {
			doDownFile(url);
		} else {
			if (mIDownLoadBack != null) {
				// An existing finished file counts as success without any check of its content.
				mIDownLoadBack.downLoadSuccess(mActivity,
						ECloudPathManager.get().getFinishedPath() + mFileName);

			}
		}
	}

	private void erroredDownLoad() {
		mFileDownLoadBean.isDown = false;
	}

	/**
	 * Removes the partial temp file after a failure.
	 */
	private void delErrorDownFile() {
		File file = new File(ECloudPathManager.get().getUnfinishedPath()
				+ mFileName);
		if (file.exists())
			file.delete();
	}

	private void shiftOpenFile() throws IOException {
		FileUtil.moveFile(ECloudPathManager.get().getUnfinishedPath()
				+ mFileName, ECloudPathManager.get().getFinishedPath()
				+ mFileName);

	}

	private void shiftDictFile() throws IOException {
		FileUtil.moveFile(ECloudPathManager.get().getUnfinishedPath()
				+ mFileName, ECloudPathManager.get().getCollectedPath()
				+ mFileName);
	}

	private void doDownFile(String url) {
		// Both the cast and the executor require mActivity to be a BaseActivity; url and mFileName
		// go in as params 0 and 1.
		new AutoCancelServiceFramework<Object, Long, Integer>(
				(BaseActivity) mActivity) {

			private EcloudProgressDialog mDialog;

			/** 对话框取消事件监听 */
			private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the progress dialog cancels the task.
					cancel();
				}
			};

			@Override
			protected void onPreExecute() {

				if (DownLoadFileProcess.this.mStatus==(TYPE_OPENDOWN)) {
					mDialog = new EcloudProgressDialog(
							DownLoadFileProcess.this.mActivity);
					mDialog.setOnCancelListener(mOnCancelListener);
					mDialog.setMessage("正在下载文件，请稍候...");
					mDialog.show();
				}

			}

			@Override
			protected Integer doInBackground(Object... params) {

				// 获取下载任务参数
				String url = String.valueOf(params[0]);
				String fileName = String.valueOf(params[1]);
				try {
					// 创建文件夹
					FileUtil.newFolder(ECloudPathManager.get()
							.getUnfinishedPath());

					File file = new File(ECloudPathManager.get()
							.getUnfinishedPath() + fileName);

					// Creates or truncates the temp file.
					FileOutputStream fos = new FileOutputStream(file);
					try {
					// 创建下载服务
					createDownlaodService();

					// mDownloadService is set by createDownlaodService; open mode shows no
					// progress, and only dict mode records the completed bytes.
					mDownloadService.download(url, 0, 0, fos,
							new DownloadService.DownloadObserver() {

								@Override
								public void onProgress(
										DownloadService service,
										long completedBytes, long txRate,
										long totalBytes) {
									if (DownLoadFileProcess.this.mStatus==(TYPE_DICTDOWN)) {
										DownLoadFileProcess.this.mFileDownLoadBean.downLoadFileSize = completedBytes;
									}
								}

								@Override
								public void onConnected(DownloadService service) {
								}
							});

					} finally {
						// Closed before the move, so the data is flushed.
						fos.close();
					}

					// 文件转移
					if (DownLoadFileProcess.this.mStatus==(TYPE_DICTDOWN)) {
						shiftDictFile();
					} else if (DownLoadFileProcess.this.mStatus==(TYPE_OPENDOWN)) {
						shiftOpenFile();
					}
				} catch (Exception e) {
					// Any failure, the move included, deletes the temp file and returns FAILURE.
					e.printStackTrace();
					// 下载失败
					if (DownLoadFileProcess.this.mStatus==(TYPE_DICTDOWN)) {
						erroredDownLoad();
					}
					delErrorDownFile();
					return FAILURE;
				}
				return SUCCESS;
			}

			protected void onPostExecute(Integer result) {
				// Dict mode only shows a toast; open mode passes the finished path to the callback
				// and closes the dialog.
				if (result==SUCCESS) {
					if (DownLoadFileProcess.this.mStatus==(TYPE_DICTDOWN)) {
						Toast.makeText(DownLoadFileProcess.this.mActivity,
								DownLoadFileProcess.this.mFileName + "文件下载完成",
								Toast.LENGTH_SHORT).show();
					} else if (DownLoadFileProcess.this.mStatus==(TYPE_OPENDOWN)) {
						if (DownLoadFileProcess.this.mIDownLoadBack != null) {
							mIDownLoadBack
									.downLoadSuccess(
											DownLoadFileProcess.this.mActivity,
											ECloudPathManager.get()
													.getFinishedPath()
													+ DownLoadFileProcess.this.mFileName);
						}
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				} else {
					// A failure always shows a toast; the callback and the dialog apply only in
					// open mode.
					if (DownLoadFileProcess.this.mStatus==(TYPE_OPENDOWN)) {
						if (DownLoadFileProcess.this.mIDownLoadBack != null) {
							mIDownLoadBack.downLoadFailure(
									DownLoadFileProcess.this.mActivity,
									DownLoadFileProcess.this.mFileName);
						}
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
					Toast.makeText(DownLoadFileProcess.this.mActivity,
							DownLoadFileProcess.this.mFileName + "文件下载失败",
							Toast.LENGTH_SHORT).show();
				}
			};

			/**
			 * 取消下载
			 * 
			 * @param result
			 */
			protected void onCancelled(Integer result) {
				super.onCancelled(result);
				// 关闭对话框
				if (mDialog != null) {
					// The dialog is dismissed only while the activity is still alive.
					if (mActivity != null && !mActivity.isFinishing()) {
						mDialog.dismiss();
					}
				}

				Toast.makeText(DownLoadFileProcess.this.mActivity, "下载已取消",
						Toast.LENGTH_SHORT).show();
			}

		}.executeOnExecutor(((BaseActivity) mActivity).getTransferExecutor(),
				url, mFileName);
	}

}
