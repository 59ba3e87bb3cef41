/*
 * Binds a list of cloud folders and files to rows that show an icon and a name, and loads
 * thumbnails only for files whose type is 1 or 3. A thumbnail is looked up first in an in-memory
 * cache keyed by file id. If that misses, it is read from a temporary file in the images cache
 * directory, or else downloaded from the file's small URL into that file, inside a cancellable
 * task run on the activity's picture executor. Each row's ImageView is tagged with its position
 * and its holder weakly references the running task. When a row is recycled, getView cancels the
 * old task, and a late result is shown only if the tag still matches.
 */
package com.cn21.ecloud.tv.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.content.LinearVisibleObjectCache;
import com.cn21.android.util.Cancellable;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.netapi.DownloadService;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.utils.FileUtil;
import com.cn21.ecloud.utils.ImageUtil;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class CloudFileAdapter extends BaseAdapter{
	/**
	 * Held by reference rather than copied, so getCount and getView always read the caller's
	 * current list.
	 */
	private List<FolderOrFile> mDataList;
	private BaseActivity mBaseActivity;
	/**
	 * Bitmaps keyed by file id, read before starting any task and filled in by onPostExecute.
	 */
	private LinearVisibleObjectCache<Long, Bitmap> mLinearVisibleObjectCache;
	
	public CloudFileAdapter(BaseActivity onlineCloudHomePageActivity, List<FolderOrFile> dataList){
		mBaseActivity = onlineCloudHomePageActivity;
		mDataList = dataList;
		mLinearVisibleObjectCache = new LinearVisibleObjectCache<Long, Bitmap>(50, 20);
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its ViewHolder in the view tag; a new row is inflated and gets a
		// fresh holder.
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.cloud_file_list_item, null, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			// The row is about to show another item, so its previous thumbnail task is taken off
			// the activity's auto-cancel list and cancelled, and the reference is cleared so it is
			// not cancelled twice.
			if(viewHolder.mAsyncFrameworkRef != null){
				Cancellable task = viewHolder.mAsyncFrameworkRef.get();
				if(task != null){
					mBaseActivity.removeAutoCancel(task);
					task.cancel();
				}
				viewHolder.mAsyncFrameworkRef = null;
			}
		}
		
		// The position tag is what onPostExecute compares against to tell whether this view still
		// shows the item it loaded for.
		viewHolder.icon.setTag(position);
		FolderOrFile folderOrFile = mDataList.get(position);
		if(!folderOrFile.isFile){
			Folder folder = folderOrFile.nfolder;
			viewHolder.name.setText(folder.name);
			// Picks a drawable by the exact folder id; any id not listed here falls back to
			// icon_folder.
			switch ((int)folder.id) {
			case 0:
				viewHolder.icon.setImageResource(R.drawable.icon_syn_folder);
				break;
			case -13:
				viewHolder.icon.setImageResource(R.drawable.icon_video_folder);
				break;
			case -14:
				viewHolder.icon.setImageResource(R.drawable.icon_music_folder);
				break;
			case -12:
				viewHolder.icon.setImageResource(R.drawable.icon_pic_folder);
				break;
			case -15:
				viewHolder.icon.setImageResource(R.drawable.icon_doc_folder);
				break;
			case -16:
				viewHolder.icon.setImageResource(R.drawable.icon_app_folder);
				break;
			case -10:
				viewHolder.icon.setImageResource(R.drawable.file_folder_selector);
				break;
			default:
				viewHolder.icon.setImageResource(R.drawable.icon_folder);
				break;
			}
		}else{
			File file = folderOrFile.nfile;
			viewHolder.name.setText(file.name);
			// The icon derived from the file name is set first, so it stays visible while a
			// thumbnail loads, if loading fails, and for every other file type.
			viewHolder.icon.setImageResource(FileUtil.getFileType(file.name));
			if(file.type == 1 || file.type == 3){
				loadThumbNail(viewHolder.icon, position, file, viewHolder);
			}
		}
		
		return convertView;
	}

	/**
	 * Shows a cached bitmap at once, or starts a task and records it both with the activity and in
	 * the holder so that getView can cancel it later.
	 */
	private void loadThumbNail(final ImageView icon,
			final int position, final File file, final ViewHolder viewHolder) {
		Bitmap bitmap = mLinearVisibleObjectCache.get(file.id);
		if(bitmap != null){
			icon.setImageBitmap(bitmap);
		}else{
			final WeakReference<BaseActivity> contextRef = new WeakReference<BaseActivity>(mBaseActivity);
			Cancellable task = new AutoCancelServiceFramework<Object, Void, Bitmap>(contextRef.get()) {
				private WeakReference<ImageView> mImageViewRef;
				private File file = null;
				private int oldPosition;
				
				@Override
				protected void onCancelled() {
					DLog.d("AsyncFramework", "onCancelled()");
				}
				@Override
				protected Bitmap doInBackground(Object... params) {
					Bitmap bitmap = null;
					// The params arrive in the order given to executeOnExecutor: the ImageView,
					// the position, then the File.
					mImageViewRef = new WeakReference<ImageView>((ImageView)params[0]);
					oldPosition = (Integer)params[1];
					file = (File)params[2];
					
					// For example, file id 42 maps to litimg_42.tmp in the images cache directory.
					String localPath = "litimg_" + file.id + ".tmp";
					java.io.File cacheDir = new java.io.File(StoragePathManager.getInstance().getImagesCachePath());
					cacheDir.mkdirs();
					// When getFolderSize reports 500 or more, deleteFolderFile is run on the cache
					// path before the lookup; any error here is logged and the lookup still goes
					// on.
					try{
						long length = FileUtil.getFolderSize(cacheDir);
						if (length >= 500L){
							FileUtil.deleteFolderFile(StoragePathManager.getInstance().getImagesCachePath(), false); 
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
					java.io.File cacheFile = new java.io.File(cacheDir, localPath);
					// A cached file is decoded scaled to the screen width and height held in
					// Constant.
					if(cacheFile.exists()){
						bitmap = ImageUtil.getBitmapWithScale(cacheFile.getAbsolutePath(), Constant.screenWidth, Constant.screenHeight);
					}
					
					String iconDownLoadUrl = file.smallUrl;
					// A download is attempted only when nothing was decoded and the file has a
					// small URL; the downloaded bytes go into the same cache file, which is then
					// decoded, and any exception leaves the bitmap null.
					if (bitmap == null && !TextUtils.isEmpty(iconDownLoadUrl)) {
						try {
							createDownlaodService();
							FileOutputStream outputStream = new FileOutputStream(cacheFile);
							mDownloadService.download(iconDownLoadUrl, 0, 0, outputStream, new DownloadService.DownloadObserver(){

								@Override
								public void onConnected(
										DownloadService downloadService) {

								}

								@Override
								public void onProgress(
										DownloadService downloadService,
										long completedBytes, long txRate,
										long totalBytes) {

								}
								
							});
							bitmap = BitmapFactory.decodeFile(cacheFile.getPath());		
						} catch (Exception e) {
							e.printStackTrace();
						}
					} 

					// Whatever was loaded, including null, is passed through
					// getBitmapWithOrientation together with the file and the cache path.
					bitmap = ImageUtil.getBitmapWithOrientation(file, cacheFile.getAbsolutePath(), bitmap);
					return bitmap;
				}
				
				@Override
				protected void onPostExecute(Bitmap result) {
					ImageView imageView = null;
					if(mImageViewRef != null){
						imageView = mImageViewRef.get();
					}
					if(imageView == null){
						return;
					}
					// For example, a task started for position 3 on a view later reused for
					// position 17 finds tag 17 and does not set its bitmap.
					int newPosition = (Integer) (imageView.getTag());
					if(result != null){
						if(newPosition == oldPosition){
							try{
								DLog.d("cloudFileAdapter", "oldPosition = " + oldPosition);
								imageView.setImageBitmap(result);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						// The result is cached by file id even when the view has moved on, so the
						// next getView for that file gets it without a task.
						mLinearVisibleObjectCache.put(file.id, result);
					}
				}
			}.executeOnExecutor(contextRef.get().getPicExcutor(), icon, position, file);
			// The weak reference in the holder does not keep the task alive; only the auto-cancel
			// registration and the executor do.
			mBaseActivity.autoCancel(task);
			viewHolder.mAsyncFrameworkRef = new WeakReference<Cancellable>(task);
		}
	}

	static class ViewHolder{
		ImageView icon;
		TextView name;
		ImageView enter;
		WeakReference<Cancellable> mAsyncFrameworkRef;
	}
}
