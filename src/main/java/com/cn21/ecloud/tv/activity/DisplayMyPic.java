/*
 * Full-screen picture viewer that steps through a list of cloud files, starting at an index given
 * by the caller. The list arrives through an ApplicationEx key, or from the saved Bundle when the
 * activity is recreated. Each picture is looked up in the image cache as cache_<md5>.tmp; a hit is
 * shown at once. On a miss, a thumbnail or placeholder is shown under a progress dialog while a
 * download is queued on a private transfer manager backed by a per-user database. All add and
 * remove calls on that manager are posted to one background HandlerThread. Completion callbacks
 * send the md5 and path to the main handler, which displays the file only if it is still the
 * current picture. The next and previous pictures are prefetched the same way.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.transfer.TransferInfo;
import com.cn21.android.transfer.TransferManager;
import com.cn21.android.transfer.TransferTaskContext;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.ECloudPathManager;
import com.cn21.ecloud.transfer.ECloudDownloadTaskContext;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.transfer.db.dao.TransferDao;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.tv.ui.widget.EcloudProgressDialog;
import com.cn21.ecloud.utils.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示本地缓存或网络照片
 * 
 */

public class DisplayMyPic extends BaseActivity{
	private final static String TAG = "DisplayMyPic";
	/**
	 * Bundle key for the image list, written in onSaveInstanceState and read in
	 * loadDataFromIntent.
	 */
	private static final String SAVED_IMAGE_LIST_FLAG = "savedImageList";
	/**
	 * Intent extra for the starting position; onSaveInstanceState writes the current position back
	 * into it.
	 */
	public static final String ACTIVE_IMAGE_INDEX_PARAM = "activeImageIndex";
	public static final String IMAGE_LIST_KEY_PARAM = "imageListKey";
	/**
	 * Once the transfer manager holds this many tasks, TaskAddedWorker removes one before adding
	 * another.
	 */
	private static final int MAX_TASK_COUNT = 3;
	
	private TextView mTitleTextView;
    private ImageView mDisplayPictureIV;
    
    /** 文件列表 */
    private List<File> mImages = null;
    /** 当前显示文件 */
    private File mCurrentFile;
    /**当前显示文件 序号*/
	private int mCurrentPictureIndex;
	
	/**
	 * The only message code handled by mMainHandler; its obj is a {md5, path} pair.
	 */
	private static final int FILE_DOWNLOAD_COMPLETED = 10000;
	
	// 屏幕宽度
	private int mScreenWidth = Constant.screenWidth;
	// 屏幕高度
	private int mScreenHeight = Constant.screenHeight;
	
	private EcloudProgressDialog mEcloudProgressDialog;
	
	/**下载管理器*/
	private ECloudTransferManager mTransferManager;
	/**下载监听*/
	private ECloudTransferManager.TransferObserver mTransferObserver;
	/**处理下载异步线程的handler*/
	private Handler mTransferHandler;
	/**主线程handler*/
	private Handler mMainHandler;

	/**
	 * Order matters: views must exist before the handlers, and the handlers and transfer manager
	 * must exist before loadDataFromIntent posts download tasks to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.show_photo);
		
		initView();
		initHandler();
		initDownLoadManager();
		
		loadDataFromIntent(savedInstanceState);
		updateTitle();
	}
	
	private void initHandler(){
		// This thread runs every posted TaskAddedWorker and each task removal, so the transfer
		// manager is only modified from this one thread; onDestroy quits its looper.
		HandlerThread handlerThread=new HandlerThread("deal tranfer result");
		handlerThread.start();
		mTransferHandler=new Handler(handlerThread.getLooper());
		// Created during onCreate on the UI thread, so handleMessage can touch views and the
		// dialog.
		mMainHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case FILE_DOWNLOAD_COMPLETED:
					// params[0] is the downloaded file's md5 and params[1] its local path, as
					// built in onTransferCompleted.
					String[] params=(String[])msg.obj;
					DLog.i(TAG, "file down completed :" + params[1] + " and " +
							"currentIndex " + mCurrentPictureIndex);
					// Prefetched neighbours also finish here; comparing against the current file's
					// md5 keeps a finished neighbour from replacing the picture on screen.
					if(TextUtils.equals(mCurrentFile.md5, params[0])){
						closeDialog();
						updateImageContent(params[1]);
					}
				}
				
			}
		};
	}
	
	private void initDownLoadManager(){
		// Built from the login name, so each user gets a separate task database for image
		// downloads.
		String dataBaseName=Constant.userInfo.getNameWithoutPostfix()+"iamgestemp.db";
		TransferDatabase imagesTempDB=new TransferDatabase(dataBaseName);
		imagesTempDB.initialize(this);
		TransferDao transferTaskDao=new TransferDao(imagesTempDB);
		mTransferManager=new ECloudTransferManager(transferTaskDao);
		mTransferObserver=new ImageTransferObserver();
		mTransferManager.addTransferObserver(mTransferObserver);
		mTransferManager.init(this, MAX_TASK_COUNT);
	}
	
	private void initView(){
		mTitleTextView = (TextView) findViewById(R.id.topbar_title);
		mDisplayPictureIV = (ImageView) findViewById(R.id.imgv_display_content);
		findViewById(R.id.topbar_back).setOnClickListener(mOnclClickListener);
		findViewById(R.id.ibtn_right).setOnClickListener(mOnclClickListener);
		findViewById(R.id.ibtn_left).setOnClickListener(mOnclClickListener);
		mEcloudProgressDialog=new EcloudProgressDialog(this);
	}
	
	private void updateTitle() {
		 if (mImages == null) {
			 return;
		 }
		 // Shows a 1-based position; for example index 0 in a list of 5 reads "1/5".
		 mTitleTextView.setText((mCurrentPictureIndex + 1) + "/" + mImages.size());
		 
	 }
	
	 private void loadDataFromIntent(Bundle savedInstanceState) {
		 Intent intent = getIntent();
		 @SuppressWarnings("unchecked")
		String urlListKey = intent.getStringExtra(IMAGE_LIST_KEY_PARAM);
		 // After recreation this reads the index that onSaveInstanceState put back into the
		 // intent, not a Bundle value.
		 int index = intent.getIntExtra(ACTIVE_IMAGE_INDEX_PARAM, 0);
		 mImages = (List<File>) ((ApplicationEx)getApplication()).receiveInternalActivityParam(urlListKey);
		 if (mImages == null && savedInstanceState != null) {
			 mImages = savedInstanceState.getParcelableArrayList(SAVED_IMAGE_LIST_FLAG);
		 }
		 if (mImages == null || mImages.isEmpty()) {
			 return;
		 }
		 // The index is not range-checked, so it must lie within the list.
		 setCurrentPosition(index);
		 mCurrentFile = mImages.get(index);
		 if(mCurrentFile != null){
			loadPictureData(mCurrentFile);
		 }
	 }
	
	private void setCurrentPosition(int position) {
		mCurrentPictureIndex = position;
	}
	
	/**
	 * 适当缩放图片
	 * @param path
	 * @param w
	 * @param h
	 * @return Bitmap
	 */
	public static Bitmap scaleBitmap(String path, int w, int h) { 
		Bitmap bit = null;
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		opts.inJustDecodeBounds = true; // 这里设置为true表示解析Bitmap对象，该对象不占内存
		bit = BitmapFactory.decodeFile(path, opts); 
		// 得到图片的宽，高 
		DLog.i(TAG, "opts.outHeight=" + opts.outHeight + "opts.outWidth=" + opts.outWidth);
		// Computes the integer ratio of image size to target size on each axis; for example a
		// 4000x3000 file with a 1920x1080 target gives ww=2 and hh=2.
		int hh = (int)(opts.outHeight * 1.0 / h); 
		int ww = (int)(opts.outWidth * 1.0 / w); 
		// Takes the smaller ratio so that neither side shrinks below the target at this stage.
		int ratio = hh <= ww ? hh : ww; 
		opts.inSampleSize = ratio; // 生成如下缩放比例的可以加载到内存的图片
		// Doubling halves each side again, so the example's ratio of 2 becomes 4 and decodes about
		// 1000x750. A ratio of 0 stays 0, which BitmapFactory treats as 1, and values that are not
		// powers of two are rounded down to one.
		opts.inSampleSize *= 2;
		DLog.i(TAG, "picture inSampleSize" + opts.inSampleSize);
		opts.inJustDecodeBounds = false;
		try{ //实例化bitmap 
			bit = BitmapFactory.decodeFile(path, opts); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bit;
	}
	
	/**
	 * Moving past the end shows a toast and clamps the index to the last picture without reloading
	 * it.
	 */
	public void nextPicture() {
		if(mImages != null){
			int count = mImages.size();
			if (count > 0) {
				mCurrentPictureIndex++;
				if (mCurrentPictureIndex < count) {
					mCurrentFile = mImages.get(mCurrentPictureIndex);
					loadPictureData(mCurrentFile);
				} else {
					Toast.makeText(this, "已经是最后一张！", Toast.LENGTH_SHORT).show();
					mCurrentPictureIndex = mImages.size() - 1;
				}
			}
		}

	}
	
	/**
	 * Mirrors nextPicture: moving before the start shows a toast and clamps the index to 0.
	 */
	public void frontPicture() {
		if(mImages != null){
			int count = mImages.size();
			if(count > 0){
				mCurrentPictureIndex--;
				if(mCurrentPictureIndex > -1){
					mCurrentFile = mImages.get(mCurrentPictureIndex);

					loadPictureData(mCurrentFile);
				}else{
					Toast.makeText(this, "已经是第一张！", Toast.LENGTH_SHORT).show();
					mCurrentPictureIndex = 0;
				}
			}
		}
	}
	
	/**
	 * Shows the picture from cache or queues its download, then queues downloads for uncached
	 * neighbours at index ±1 so stepping is quick. Any exception, such as an IOException from the
	 * cache path or thumbnail, is logged and the dialog is closed.
	 */
	private void loadPictureData(File file){
		boolean isExist=false;
		String fileName;
		try{
			//加载图片 先查找本地缓存，再查找网络
			fileName = ECloudPathManager.get().getImgCachePath()+"cache_"+file.md5
					+ ".tmp";
			isExist = FileUtil.isExist(fileName);
			if(isExist){
				updateImageContent(fileName);
				DLog.d(TAG, "load picture from local cahe : index = " + mCurrentPictureIndex);
			}else{
				loadPictureThunb(file);
				showDialog();
				mTransferHandler.post(new TaskAddedWorker(file, fileName,
						mCurrentPictureIndex));
			}
			
			/**添加预加载下一张图片任务*/
			int nextIndex=0;
			// nextIndex is assigned inside the condition; only an in-range next picture is
			// prefetched.
			if((nextIndex=mCurrentPictureIndex+1)<mImages.size()){
				File nextFile=mImages.get(nextIndex);
				String nextFileName=ECloudPathManager.get().getImgCachePath()+"cache_"+
						nextFile.md5+".tmp";
				if(!FileUtil.isExist(nextFileName)){
					mTransferHandler.post(new TaskAddedWorker(nextFile, nextFileName,
							nextIndex));
				}
			}
			
			/**添加预加载前一张图片任务*/
			int frontIndex=mCurrentPictureIndex-1;
			if(frontIndex>=0){
				File frontFile=mImages.get(frontIndex);
				String frontFileName=ECloudPathManager.get().getImgCachePath()+"cache_"+
						frontFile.md5+".tmp";
				if(!FileUtil.isExist(frontFileName)){
					mTransferHandler.post(new TaskAddedWorker(frontFile, frontFileName,
						    frontIndex));
				}
			}
			
			updateTitle();
		}catch(Exception e){
			e.printStackTrace();
			closeDialog();
		}
	}
	
	/**
	 * Shows the cached thumb_<md5>.tmp scaled to the screen, or the icon_photo drawable if there
	 * is none; a null decode leaves the previous image in place.
	 */
	private void loadPictureThunb(File file) throws IOException{
		String cachePath;
		cachePath = ECloudPathManager.get().getImgCachePath()+"thumb_"+file.md5
				+ ".tmp";
		if(FileUtil.isExist(cachePath)){
			Bitmap bitmap=scaleBitmap(cachePath, mScreenWidth, mScreenHeight);
			if(bitmap!=null)
				mDisplayPictureIV.setImageBitmap(bitmap);
		}else{
			// 没有缩略图时显示默认图片
			mDisplayPictureIV.setImageResource(R.drawable.icon_photo);
		}
	}
	
	/**
	 * Ignores an empty path, and keeps the current image when decoding returns null.
	 */
	private void updateImageContent(final String imagePath){
		if(!TextUtils.isEmpty(imagePath)){
			Bitmap bitmap=scaleBitmap(imagePath, mScreenWidth, mScreenHeight);
			if(bitmap!=null){
				mDisplayPictureIV.setImageBitmap(bitmap);
			}
		}
	}
	
	private View.OnClickListener mOnclClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_right:
				nextPicture();
				break;
			case R.id.ibtn_left:
				frontPicture();
				break;
			case R.id.topbar_back:
				finish();
				break;
			}
		}
	};
	
	/**
	 * The observer is removed before shutdown so that no further callbacks post to the handlers;
	 * quitting the looper discards runnables still queued on the transfer thread.
	 */
	public void onDestroy(){
		super.onDestroy();
		if(mTransferManager!=null){
			mTransferManager.removeTransferObserver(mTransferObserver);
			mTransferManager.shutdown();
		}
		if(mTransferHandler!=null){
			mTransferHandler.getLooper().quit();
		}
		
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The index goes into the intent because loadDataFromIntent reads it from there; the cast
		// requires mImages to be an ArrayList.
		getIntent().putExtra(ACTIVE_IMAGE_INDEX_PARAM, mCurrentPictureIndex);
		outState.putParcelableArrayList(SAVED_IMAGE_LIST_FLAG, (ArrayList<File>)mImages);
		super.onSaveInstanceState(outState);
	}
		
	private void showDialog() {
		if (null != mEcloudProgressDialog) {
			mEcloudProgressDialog.show();
		}
	}
	
	private void closeDialog() {
		// Dismisses only while the activity is alive; isDestroy is a flag from BaseActivity.
		if (null != mEcloudProgressDialog && !this.isFinishing() && !this.isDestroy) {
			mEcloudProgressDialog.dismiss();
		}
	}
	
	/**
	 * Runs on the transfer thread; destDir holds the full cache file path that the download is
	 * written to.
	 */
	class TaskAddedWorker implements Runnable {

		File file;
		String destDir;
		int index;

		public TaskAddedWorker(File file, String destDir, int index) {
			this.file = file;
			this.destDir = destDir;
			this.index = index;
		}

		@Override
		public void run() {
			try {
				int taskCount = mTransferManager.getTransferCount();
				DLog.i(TAG,"transfertask Count = "+taskCount+"/"+MAX_TASK_COUNT);
				// At the limit, the last id in getTransferIDList is removed first; for example
				// three running tasks drop to two, and the new one brings the count back to three.
				if (taskCount >= MAX_TASK_COUNT) {
					List<Long> transferIdList = mTransferManager
							.getTransferIDList();
					long removedTransferId = transferIdList.get(transferIdList
							.size() - 1);
					mTransferManager.remove(removedTransferId);
					DLog.i(TAG,"remove the transfertask with it's transferId = "+removedTransferId);
				}
				long transferId = mTransferManager.addDownload(file.id,
						file.size, file.md5, destDir);
				// Only a positive id counts as an added task and is resumed.
				if (transferId > 0) {
					mTransferManager.resume(transferId);
					DLog.i(TAG,
							"load picture from net with it's index  = "
									+ index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only completion and end-of-schedule events are acted on; the other callbacks are empty.
	 */
	class ImageTransferObserver implements ECloudTransferManager.TransferObserver{

		@Override
		public void onTransferAdded(TransferManager tm, long transferID) {
		}

		@Override
		public void onTransferRemoved(TransferManager tm, TransferInfo info) {
		}

		@Override
		public void onTransferTasksLoaded(TransferManager tm) {
		}

		@Override
		public void onStartScheduleRunning(TransferManager tm, long transferID) {
		}

		@Override
		public void onTransferCompleted(TransferManager tm,
				final TransferInfo info) {
			// If the context is not a download context, md5 and path stay empty, and
			// updateImageContent ignores the empty path.
			TransferTaskContext taskContext = info.mTaskContext;
			String md5 = "";
			String filePath = "";
			if (taskContext instanceof ECloudDownloadTaskContext) {
				ECloudDownloadTaskContext context = (ECloudDownloadTaskContext) taskContext;
				md5 = context.getFileMD5Hash();
				filePath = context.getDestFilePath();
			}
			Message msg = mMainHandler
					.obtainMessage(FILE_DOWNLOAD_COMPLETED);
			String[] objs = { md5, filePath };
			msg.obj = objs;
			mMainHandler.sendMessage(msg);
			// Removing the finished task frees a slot under MAX_TASK_COUNT; it is posted so that
			// the removal runs on the transfer thread.
			mTransferHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mTransferManager != null) {
						mTransferManager.remove(info.mTransferID);
					}
				}
			});
		}

		@Override
		public void onEndScheduleRunning(TransferManager tm,
				final long transferId) {
			mTransferHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mTransferManager != null) {
						mTransferManager.remove(transferId);
					}
				}
			});
			DLog.i(TAG, "file down error : transferId = " + transferId);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					closeDialog();
				}
			});
		}
	}
}
