/*
 * Binds cloud picture files to single-image rows, each starting with a type icon that a thumbnail
 * replaces once loaded. A thumbnail comes from an in-memory cache keyed by list position. If that
 * misses, it comes from a temporary file named after the file's md5 in the images cache directory,
 * or else from a download of the file's medium URL into that file. The download runs in a task on
 * the activity's serial executor. Each ImageView is tagged with its position and its holder weakly
 * references the task, so recycling a row cancels the old task and a late result appears only if
 * the tag still matches.
 */
package com.cn21.ecloud.tv.adapter;

import android.text.TextUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.content.LinearVisibleObjectCache;
import com.cn21.android.util.Cancellable;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.netapi.DownloadService;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.utils.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class PictureFileAdapter extends BaseAdapter {
	private WeakReference<BaseActivity> contextRef = null;
	private List<File> dataSet = null;
	/**
	 * Keyed by list position, not by file, and filled in by onPostExecute.
	 */
	private LinearVisibleObjectCache<Integer, Bitmap> mLinearVisibleObjectCache;
    
    public PictureFileAdapter(BaseActivity context, List<File> dataSet) {
    	this.contextRef = new WeakReference<BaseActivity>(context);
    	this.dataSet = dataSet;
    	this.mLinearVisibleObjectCache = new LinearVisibleObjectCache<Integer, Bitmap>(80, 10);
    }
    
    public void clear(){
    	if(mLinearVisibleObjectCache != null){
    		mLinearVisibleObjectCache.clear();
    	}
    }
    
    /**
     * Passes the position the user is on to the cache's setCenterVisible.
     */
    public void setCurrentPosition(int cur) {
    	mLinearVisibleObjectCache.setCenterVisible(cur);
    }
    
    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Without the activity no row can be inflated and no task started, so null is returned.
    	BaseActivity context = contextRef.get();
    	if(context == null){
    		return null;
    	}
    
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.pic_list_item, null);
        	ViewHolder holder = new ViewHolder();
        	holder.iconIV = (ImageView) convertView.findViewById(R.id.icon);
        	convertView.setTag(holder);
        }else{
        	ViewHolder holder = (ViewHolder)convertView.getTag();
        	// A reused row first drops its previous task from the activity's auto-cancel list and
        	// cancels it before the row is bound to the new position.
        	if(holder.mAsyncFrameworkRef != null){
        		Cancellable task = holder.mAsyncFrameworkRef.get();
        		context.removeAutoCancel(task);
        		if(task != null){
        			task.cancel();
        		}
        		holder.mAsyncFrameworkRef = null;
        	}
        }

        File file = dataSet.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.iconIV.setImageResource(FileUtil.getFileType(file.name));
		// The position tag lets onPostExecute tell whether this view still shows the item it
		// loaded for.
		viewHolder.iconIV.setTag(position);
		
		Bitmap bitmap = mLinearVisibleObjectCache.get(position);
		if(bitmap != null){
			viewHolder.iconIV.setImageBitmap(bitmap);
		}else{
			loadThumbNail(viewHolder.iconIV, position, file, viewHolder);
		}
		return convertView;
	}

	private void loadThumbNail(final ImageView icon,
			final int position, final File file, final ViewHolder holder) {

		// The activity is needed both as the task's context and for its serial executor, so
		// nothing is loaded once it is gone.
		BaseActivity context = contextRef.get();
		if(context == null){
			return;
		}
		Cancellable task = new AutoCancelServiceFramework<Object, Void, Bitmap>(context) {
			private WeakReference<ImageView> mImageViewRef;
			private File file = null;
			private int position;
			
			@Override
			protected Bitmap doInBackground(Object... params) {
			Bitmap  bitmap = null;	
			mImageViewRef = new WeakReference<ImageView>((ImageView)params[0]);
			position = (Integer)params[1];
			file = (File)params[2];
			// The cache file is named after the file's md5 rather than its id, for example
			// thumb_<md5>.tmp.
			String localPath = "thumb_" + file.md5 + ".tmp";
			java.io.File cacheDir = new java.io.File(StoragePathManager.getInstance().getImagesCachePath());
			if(!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			
			java.io.File cacheFile = new java.io.File(cacheDir, localPath);
			if (cacheFile.exists()) {
				bitmap  = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
			}
			
			// A download happens only when no cache file decoded and the medium URL is not empty.
			if(bitmap == null) {
				String iconDownLoadUrl = file.mediumUrl;
				if (!TextUtils.isEmpty(iconDownLoadUrl)){
					FileOutputStream outputStream = null;
					try {
						createDownlaodService();
						outputStream = new FileOutputStream(cacheFile);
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
						// The stream is closed before decoding so the downloaded bytes are
						// complete on disk; the close in finally then runs on an already closed
						// stream.
						outputStream.close();
						bitmap = BitmapFactory.decodeFile(cacheFile.getPath());		
					} catch (Exception e) {
						e.printStackTrace();
						// A failed download deletes the partly written cache file, so a later load
						// will not decode it and will try the download again.
						cacheFile.delete();
					} finally {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} 
			}
			
			return bitmap;
				
			}
			
			
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				ImageView imageView = null;
				if(mImageViewRef != null){
					imageView = mImageViewRef.get();
				}
				if(imageView == null){
					return;
				}
				
				// Neither a gone view nor a null result changes the view or the cache, so the type
				// icon stays.
				if(bitmap == null) {
					return;
				}
				
				// For example, a task for position 5 whose view now carries tag 12 skips setting
				// the image but still caches the bitmap under 5.
				int newPosition = (Integer) (imageView.getTag());
				if(newPosition == position){
					imageView.setImageBitmap(bitmap);
				}
				
				if(mLinearVisibleObjectCache != null)
					mLinearVisibleObjectCache.put(position, bitmap, position);
			}
		}.executeOnExecutor(context.getSerialExecutor(), icon, position, file);
        
		// The holder keeps only a weak reference, so getView may find the task already gone and
		// then just clears the reference.
		holder.mAsyncFrameworkRef = new WeakReference<Cancellable>(task);
		context.autoCancel(task);
    }

    static class ViewHolder {
    	ImageView iconIV;
    	public WeakReference<Cancellable> mAsyncFrameworkRef;
    }
}
