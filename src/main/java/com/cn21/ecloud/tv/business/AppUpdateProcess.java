/*
 * Checks the server for a newer client version and downloads the update apk. checkUpdate runs a
 * CheckUpdateTask, which reports a ClientVersionCheck through CheckUpdateResultListener. That
 * result can be passed to alertUpdateTips, whose update button calls downloadApp. downloadApp
 * reuses an apk already saved for that version, or else runs DownloadAppTask. DownloadAppTask
 * writes to the unfinished directory, copies the file into the finished directory and checks its
 * size against Content-Length. DefaultDownloadListener shows a loading dialog with percentages,
 * opens the file on success, and on failure shows the update dialog again.
 */
package com.cn21.ecloud.tv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.AsyncFramework;
import com.cn21.android.util.AutoCancelController;
import com.cn21.android.util.AutoCancelFramework;
import com.cn21.android.util.Cancellable;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.DownloadService;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.impl.DownloadServiceAgent;
import com.cn21.ecloud.service.ECloudPathManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.utils.SharePreferencesUtils;
import com.cn21.ecloud.utils.FileUtil;
import com.cn21.ecloud.utils.PhoneUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.http.Header;

/**
 * 
 * 应用程序相关操作集中处理
 *
 */
public class AppUpdateProcess {

	/**
	 * The context can be collected while this object lives, so get() may return null; checkUpdate
	 * then runs the task without auto-cancel.
	 */
	private WeakReference<Context> mContextRef;

	public AppUpdateProcess(Context context) {
		this.mContextRef = new WeakReference<Context>(context);
	}

	/**
	 * Callbacks of CheckUpdateTask: onBegin before the request, with the task so it can be
	 * cancelled, then onResult or onError; a cancellation arrives as onError with a
	 * CancellationException.
	 */
	public interface CheckUpdateResultListener {
		public void onBegin(Cancellable task);

		public void onResult(ClientVersionCheck result);

		public void onError(Exception exception);
	}

	/**
	 * Called by DownloadAppTask and by downloadApp itself; onError hands the version info back so
	 * the update can be offered again, and onResult may fire at once from downloadApp when the apk
	 * already exists.
	 */
	public interface DownloadAppResultListener {
		public void onBegin(Cancellable task);

		public void onProgress(long total, long completed);

		public void onResult(String filePath);

		public void onError(Exception exception,ClientVersionCheck result);
	}

	/**
	 * 检查更新
	 * */
	public void checkUpdate(CheckUpdateResultListener listener) {

		// Only a BaseActivity context provides auto-cancel; any other context, or a collected one,
		// leaves both the activity and the controller null.
		BaseActivity baseActivity = null;
		if (mContextRef != null && mContextRef.get() != null && mContextRef.get() instanceof BaseActivity) {
			baseActivity = (BaseActivity) mContextRef.get();
		}

		AutoCancelController autoCancelController = null;
		if (baseActivity != null) {
			autoCancelController = baseActivity.getAutoCancelController();
		}

		CheckUpdateTask updateTask = new CheckUpdateTask(autoCancelController, listener);
		updateTask.execute();
		
		// Handed to the activity after it has started; without an activity the task is registered
		// nowhere.
		if(baseActivity!=null)
			baseActivity.autoCancel(updateTask);

	}

	/**
	 * 弹出升级提示对话框并提供下载功能
	 * */
	public static void alertUpdateTips(Context context, final ClientVersionCheck versionInfo, final DownloadAppResultListener listener) {

		// Nothing to download means no dialog, and the listener is not told.
		if (versionInfo == null || TextUtils.isEmpty(versionInfo.downloadUrl)) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("应用程序有新版本更新");
		View view = View.inflate(context, R.layout.upgrade_dialog, null);

		final TextView versionTitle = (TextView) view.findViewById(R.id.t_version_text);
		final TextView versionTitle2 = (TextView) view.findViewById(R.id.t_version2_text);
		final TextView tip = (TextView) view.findViewById(R.id.tip_text);

		// cientVersion fills both headings, e.g. version 5.1 gives 最新版本：5.1 and 版本5.1中的新功能.
		versionTitle.setText("最新版本：" + versionInfo.cientVersion);
		versionTitle2.setText("版本" + versionInfo.cientVersion + "中的新功能");
		tip.setText(versionInfo.upgradeTip);

		//设置滚动
		tip.setMovementMethod(ScrollingMovementMethod.getInstance());

		builder.setView(view);

		// The positive button only dismisses; the download is wired to the negative button below.
		builder.setPositiveButton("暂不更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Always false here, so an apk already saved for this version is reused rather
				// than downloaded again.
				downloadApp(false, versionInfo, listener);

			}
		});

		builder.create().show();

	}

	/**
	 * 下载应用程序
	 * 
	 * @param isOverWrite
	 *            强制覆盖以前的下载文件，默认优先使用本地文件,强制覆盖要先删除本地文件
	 * @param cvc
	 * @param listener
	 * **/
	public static void downloadApp(boolean isOverWrite, ClientVersionCheck cvc, DownloadAppResultListener listener) {

		// Unlike alertUpdateTips, invalid input is reported to the listener, with the possibly
		// null cvc passed back.
		if (cvc == null || TextUtils.isEmpty(cvc.downloadUrl)) {

			if (listener != null) {
				listener.onError(new IllegalArgumentException("ClientVersionCheck and its element must not null"), cvc);
			}

			return;
		}

		String saveDir = ECloudPathManager.get().getFinishedPath();
		// The name depends only on the version, e.g. cientVersion 5.1 gives cloud189_v5.1.apk;
		// saveDir is joined by plain concatenation, so it must end with a separator.
		String saveName = "cloud189_v" + cvc.cientVersion + ".apk";

		if (!isOverWrite) {

			File file = new File(saveDir + saveName);

			if (file.exists()) {
				// The existing file is taken as complete and returned without a task, so onBegin
				// is never called on this path.
				if(listener!=null)listener.onResult(saveDir + saveName);
				return;
			}
		}

		AsyncFramework<Void, Object, String> downloadTask = new DownloadAppTask(cvc, listener, saveDir, saveName);

		// A one-thread executor per download; shutdown right after submitting still lets the
		// queued task run, and then the thread ends.
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
		downloadTask.executeOnExecutor(executor);
		executor.shutdown();

	}

	/**
	 * One download: onPreExecute reads the URL, doInBackground either sets exception or returns
	 * the path, and onPostExecute reports whichever it got.
	 */
	static class DownloadAppTask extends AsyncFramework<Void, Object, String> {

		private DownloadAppResultListener listener;
		private Exception exception;
		private ClientVersionCheck versionInfo;
		/**
		 * Copied from versionInfo in onPreExecute, before doInBackground reads it.
		 */
		private String downloadUrl;

		private String saveDir;
		private String saveName;

		public DownloadAppTask(ClientVersionCheck versionInfo, DownloadAppResultListener listener, String fileDir, String fileName) {
			this.listener = listener;
			this.versionInfo = versionInfo;
			this.saveDir = fileDir;
			this.saveName = fileName;
		}

		@Override
		protected void onPreExecute() {

			if (listener != null) {
				listener.onBegin(this);
			}

			downloadUrl = versionInfo.downloadUrl;

		}

		@Override
		protected void onProgressUpdate(Object... values) {
			if (listener != null) {
				// The values come from publishProgress in doInBackground in the order total,
				// completed, rate; the rate is not passed on.
				long total = (Long) values[0];
				long completedBytes = (Long) values[1];
				listener.onProgress(total, completedBytes);
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			String filePath = null;
			File tempFile = null;
			FileOutputStream fos = null;

			try {

				String tmpDir = ECloudPathManager.get().getUnfinishedPath();

				if (!new File(tmpDir).exists()) {
					new File(tmpDir).mkdirs();
				}

				// The temp file keeps the final name inside the unfinished directory, so the
				// finished directory only receives a file after the transfer call has returned.
				tempFile = new File(tmpDir + saveName);

				fos = new FileOutputStream(tempFile);

				DownloadServiceAgent downloadAgent = new DownloadServiceAgent(null);

				// 默认使用获取的下载地址
				downloadAgent.download(downloadUrl, 0, 0, fos, new DownloadService.DownloadObserver() {
					@Override
					public void onProgress(DownloadService service, long completedBytes, long txRate, long totalBytes) {

						publishProgress(totalBytes, completedBytes, txRate);

					}

					@Override
					public void onConnected(DownloadService service) {

					}
				});

				// Closed here so the temp file is flushed before it is copied.
				fos.close();

				if (!new File(saveDir).exists()) {
					new File(saveDir).mkdirs();
				}

				File saveFile = new File(saveDir + saveName);

				// Any older file of the same name is removed before the copy.
				if (saveFile.exists()) {
					saveFile.delete();
				}

				// The temp file is copied rather than renamed, then deleted; the nested finally
				// closes the output even when the input cannot be opened or read.
				OutputStream os = new FileOutputStream(saveFile);// 从临时文件复制到保存目录

				InputStream is = null;

				try {
					is = new FileInputStream(tempFile);

					byte[] buf = new byte[4096];
					int len = 0;

					while ((len = is.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
				} finally {
					try {
						os.close();
					} finally {
						if (is != null) {
							is.close();
						}
					}
				}

				tempFile.delete();

				// Stays -1 when there is no Content-Length header, and then the size is not
				// checked.
				long targetLength = -1L;

				Header[] headers = downloadAgent.getRespHeaders();

				for (Header header : headers) {
					if ("Content-Length".equalsIgnoreCase(header.getName())) {
						targetLength = Long.valueOf(header.getValue());
						break;
					}
				}

				// Example: a header of 5000000 and a saved file of 4999000 bytes deletes the file,
				// and the exception ends up in exception and is reported through onError.
				if (targetLength != -1L && saveFile.length() != targetLength) {

					saveFile.delete();

					// 错误状态
					
					throw new IllegalStateException("download fail,please try again");
				} else {
					
					filePath = saveDir + saveName;
					
				}

			} catch (Exception e) {
				// Every failure, the size check included, is stored instead of thrown, and
				// filePath stays null.
				e.printStackTrace();

				exception = e;

			} finally {
				if (fos != null) {
					try {
						//注意如果出先了异常，可能导致文件不完整，引起放入
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
			return filePath;
		}

		@Override
		protected void onPostExecute(String result) {

			// An error takes precedence over a result; with neither set, no callback is made.
			if (exception != null) {

				if (listener != null) {
					listener.onError(exception,versionInfo);
				}

			} else if (result != null) {

				if (listener != null) {

					listener.onResult(result);

				}

			}

		}

		@Override
		protected void onCancelled() {
			if (listener != null) {
				listener.onError(new CancellationException("cancel download app"),versionInfo);
			}

		}

	}

	/**
	 * An inner class built on AutoCancelFramework with the activity's controller, which may be
	 * null.
	 */
	class CheckUpdateTask extends AutoCancelFramework<Void, Void, ClientVersionCheck> {

		CheckUpdateResultListener listener;
		Exception exception;

		public CheckUpdateTask(AutoCancelController autoCancelController, CheckUpdateResultListener listener) {
			super(autoCancelController);
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {

			if (listener != null) {

				listener.onBegin(this);

			}

		}

		@Override
		protected ClientVersionCheck doInBackground(Void... params) {

			ClientVersionCheck versionInfo = null;

			try {

				ClientBean bean = PhoneUtils.getInfo(ApplicationEx.app);
			
				PhoneUtils.getImsi(ApplicationEx.app);

				FrontendService service = ECloudServiceFactory.get().createSessionService();

				// Sends the last login name, a fixed client type, this build's version and
				// channel, plus the device imei and model from bean; the server's answer is
				// returned unchanged.
				versionInfo = service.clientVersionCheck(SharePreferencesUtils.getLastLoginName(ApplicationEx.app),
						"TELEANDROIDTV", Constant.VERSION, bean.imei, bean.model, Constant.CHANNELID);

			} catch (Exception e) {

				e.printStackTrace();

				exception = e;

			}

			return versionInfo;
		}

		@Override
		protected void onPostExecute(ClientVersionCheck result) {

			if (exception != null) {

				if (listener != null) {
					listener.onError(exception);
				}

				return;
			}

			// A null result without an exception produces no callback.
			if (result != null) {

				if (listener != null) {
					listener.onResult(result);
				}

				return;
			}

		}

		@Override
		protected void onCancelled() {

			if (listener != null) {
				listener.onError(new CancellationException("cancel check update"));
			}

		}

	}

	/**
	 * 
	 * <desc> 默认下载监听器提供默认信息展示,如果自定义监听开销太大请使用自定义监听，或在接受到结果后回收默认监听的资源，合理协调。
	 * 
	 */
	public static DownloadAppResultListener getDufaultListener(BaseActivity baseActivity) {
		// Each call returns a new listener that holds the activity strongly.
		return new DefaultDownloadListener(baseActivity);
	}
	
	static class DefaultDownloadListener implements DownloadAppResultListener {

		BaseActivity activity;
		private LoadingDialog mIndicator;

		public DefaultDownloadListener(BaseActivity baseActivity) {
			this.activity = baseActivity;
		}


		@Override
		public void onBegin(Cancellable task) {

			// When the activity is finishing, no dialog is made; mIndicator then stays null, and
			// the later callbacks skip it.
			if (activity != null && !activity.isFinishing()) {

				mIndicator = new LoadingDialog(activity);

				final Cancellable cancellableTask = task;

				// Cancelling the loading dialog cancels the download task, whose onCancelled then
				// reports onError.
				mIndicator.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (cancellableTask != null) {
							cancellableTask.cancel();
						}
					}
				});

				mIndicator.setMessage("正在下载文件，请稍候...");

				mIndicator.show();
			}

		}

		@Override
		public void onProgress(long total, long completed) {

			// Whole percent, e.g. 2500000 completed of 10000000 total gives 25.
			long percentage = (100 * completed) / total;

			if (mIndicator != null) {
				mIndicator.setMessage(String.valueOf(percentage) + " %");
			}

		}

		@Override
		public void onResult(String filePath) {

			if (activity != null && !activity.isFinishing()) {
				if(mIndicator!=null)mIndicator.dismiss();
				
				// FileUtil opens the saved apk through the activity.
				FileUtil.openFile(activity,filePath);
			}

		
		}

		@Override
		public void onError(Exception exception, ClientVersionCheck result) {
			
			
			if (activity != null && !activity.isFinishing()) {
				
				if(mIndicator!=null)mIndicator.dismiss();
				
				Toast.makeText(activity,"下载失败",Toast.LENGTH_SHORT).show();

				
				// A new default listener and a new dialog are made each time, so every failed or
				// cancelled download offers the update again; with result null, alertUpdateTips
				// shows nothing.
				alertUpdateTips(activity, result, getDufaultListener(activity));
			}

		}
		
	}

}
