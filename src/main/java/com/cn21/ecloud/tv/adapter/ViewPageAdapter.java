/*
 * Supplies ViewPager pages that each show one image from the list. Each page first shows a
 * placeholder icon, then a cached thumbnail if one exists, then the full picture taken from a
 * local path, a cache file or a download. Both loads run on the activity's serial executor. Their
 * Cancellable tasks are kept as tags on the page view and the image view so destroyItem can cancel
 * them. When the full load ends, a broadcast reports the page's index in the list.
 */
package com.cn21.ecloud.tv.adapter;

import android.text.TextUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.AsyncFramework;
import com.cn21.android.util.Cancellable;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.netapi.DownloadService;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.utils.FileUtil;
import com.cn21.ecloud.utils.ImageUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CancellationException;

public class ViewPageAdapter extends PagerAdapter {

	private static String TAG = "ImageViewPageAdapter";
	/**
	 * A weak reference lets the activity be collected; both loaders check it for null and do
	 * nothing once it is gone.
	 */
	private WeakReference<BaseActivity> contextRef = null;
	private List<File> mImageFiles = null;

	/**
	 * Screen size is read once at construction and used as the scaling bound for every decoded
	 * bitmap.
	 */
	private int mScreenWidth = Constant.screenWidth;
	private int mScreenHeight = Constant.screenHeight;

	public ViewPageAdapter(BaseActivity context, List<File> list) {
		contextRef = new WeakReference<BaseActivity>(context);
		mImageFiles = list;
	}

	@Override
	public int getCount() {
		return mImageFiles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the inflated view itself, because instantiateItem returns mView.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View view = (View) object;
		// The page view's tag holds the full-image task and the image view's tag holds the
		// thumbnail task; either is null when it was never started.
		Cancellable task = (Cancellable) view.getTag();
		if (task != null) {
			task.cancel();
		}
		task = (Cancellable) view.findViewById(R.id.image_view).getTag();
		if (task != null) {
			task.cancel();
		}

		((ViewPager) container).removeView(view);
		System.gc();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		File file = mImageFiles.get(position);
		BaseActivity context = contextRef.get();
		View mView = context.getLayoutInflater().inflate(
				R.layout.pic_progress_bar, null);
		ImageView imageView = (ImageView) mView.findViewById(R.id.image_view);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The placeholder stays until the thumbnail or the full image replaces it.
		imageView.setImageResource(R.drawable.icon_photo);
		try {
			// The thumbnail is submitted before the full load on the same executor, so the full
			// image can later overwrite it.
			loadPictureThunb(file, imageView);

			// 加载原图
			loadImageData(file, mView);
		} catch (IOException e) {
			e.printStackTrace();
		}

		((ViewPager) container).addView(mView);
		return mView;
	}

	private void loadPictureThunb(final File file, final ImageView imageView)
			throws IOException {
		BaseActivity context = contextRef.get();
		if (context != null) {
			// For example, md5 "ab12" gives the cache directory plus "thumb_ab12_600.tmp".
			final String cachePath = StoragePathManager.getInstance().getImagesCachePath()
					+ "thumb_" + file.md5 + "_600.tmp";
			// With no cached thumbnail, no task starts and the image view's tag stays null.
			if (FileUtil.isExist(cachePath)) {
				Cancellable task = new AsyncFramework<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						return ImageUtil.scaleBitmap(cachePath, mScreenWidth,
								mScreenHeight);
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}
						.executeOnExecutor(context.getSerialExecutor(),
								new Void[0]);
				imageView.setTag(task);
			}
		}
	}

	private void loadImageData(final File file, final View view) {
		BaseActivity context = contextRef.get();
		if (context != null) {
			Cancellable task = new AutoCancelServiceFramework<Object, Void, Bitmap>(
					context) {
				// This field shadows the method parameter; doInBackground sets it, and
				// onPostExecute uses it to find the page position.
				private File file = null;
				private WeakReference<ImageView> mImageViewRef;
				ProgressBar progressBar = (ProgressBar) view
						.findViewById(R.id.progress_bar);

				@Override
				protected void onPreExecute() {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void cancel() {
					super.cancel();
					if (mPlatformService != null) {
						mPlatformService.abortService();
					}
					if (mDownloadService != null) {
						mDownloadService.abortService();
					}
				}

				@Override
				protected Bitmap doInBackground(Object... params) {
					Bitmap bitmap = null;
					try {
						this.file = (File) params[0];
						mImageViewRef = new WeakReference<ImageView>(
								(ImageView) ((View) params[1])
										.findViewById(R.id.image_view));

						// The file's name is tried first as a local path.
						if (FileUtil.isExist(this.file.name)) {
							bitmap = ImageUtil.scaleBitmap(this.file.name,
									mScreenWidth, mScreenHeight);
						} else {
							// For example, md5 "ab12" gives the cache directory plus
							// "cache_ab12.tmp".
							String localPath = StoragePathManager.getInstance()
									.getImagesCachePath()
									+ "cache_" + file.md5 + ".tmp";
							java.io.File path = new java.io.File(localPath);
							boolean isExist = FileUtil.isExist(localPath);
							if (isExist) {
								bitmap = ImageUtil.scaleBitmap(localPath,
										mScreenWidth, mScreenHeight);
							}
							// The download URL is requested even when the cache file decoded; the
							// download runs only if the bitmap is still null and the URL is
							// non-empty.
							createPlatformService();
							String downUrl = mPlatformService
									.getFileDownloadUrl(file.id);

							if (bitmap == null
									&& !TextUtils.isEmpty(downUrl)) {
								FileOutputStream out = null;
								out = new FileOutputStream(path);
								// done turns true only after download returns, so any failure
								// deletes the partial file and a later visit won't decode a
								// truncated cache.
								boolean done = false;
								try {
								createDownlaodService();
								mDownloadService
										.download(
												downUrl,
												0,
												0,
												out,
												new DownloadService.DownloadObserver() {

													// Progress and connection events are ignored; the
													// bitmap is decoded only after the whole file is
													// written.
													@Override
													public void onProgress(
															DownloadService service,
															long completedBytes,
															long txRate,
															long totalBytes) {
													}

													@Override
													public void onConnected(
															DownloadService service) {
													}
												});
								done = true;
								} finally {
									out.close();
									if (!done) {
										path.delete();
									}
								}
								bitmap = ImageUtil.scaleBitmap(path.getPath(),
										mScreenWidth, mScreenHeight);
							}
						}

					} catch (CancellationException e) {
						e.printStackTrace();
					} catch (ECloudResponseException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return bitmap;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					ImageView picView = null;
					if (mImageViewRef != null) {
						picView = mImageViewRef.get();
					}
					// A null result keeps the placeholder or thumbnail, but the progress bar is
					// still hidden.
					if (picView != null && result != null) {
						picView.setImageBitmap(result);
					}
					progressBar.setVisibility(View.GONE);
					// indexOf gives -1 when the file is no longer in the list.
					sendBackupProgressBroadcast(mImageFiles.indexOf(file));
				}
			}
					.executeOnExecutor(context.getSerialExecutor(), file, view);
			// Stored so destroyItem can cancel this load when the page is removed.
			view.setTag(task);

		}
	}

	private void sendBackupProgressBroadcast(int position) {
		// Listeners get the action "imageFinishLoading" with the page index in the "position"
		// extra.
		Intent processBroadcast = new Intent("imageFinishLoading");
		processBroadcast.putExtra("position", position);
		contextRef.get().sendBroadcast(processBroadcast);
		DLog.i(TAG, "send broadcast finish loading ~" + position);
	}
}
