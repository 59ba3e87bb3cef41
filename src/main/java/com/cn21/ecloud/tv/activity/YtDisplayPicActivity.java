/*
 * Full-screen TV photo viewer. It pages through a picture list that the application object hands
 * over by key. It fetches further batches forward and backward through a PicPager and can run the
 * list as a timed slideshow. D-pad key-ups, the on-screen arrow buttons and page swipes all lead
 * into nextPicture and previousPicture. These move currentIndex and ask the loader for more
 * pictures near either end. Batches held in pendingNextFiles or pendingPrevFiles are merged into
 * imageFiles, and the adapter is rebuilt. Auto-play runs on handler message 100, and loadingMore
 * keeps load requests from overlapping.
 */
package com.cn21.ecloud.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.android.smart.tv.cloud189.R;
import com.cn21.sdk.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.PhotoPagerAdapter;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.DpadSequenceDetector;
import com.cn21.ecloud.tv.cache.PicPager;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;
import com.cn21.ecloud.tv.ui.widget.TipDialog;
import com.cn21.ecloud.util2.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YtDisplayPicActivity extends BaseActivity {

	private ViewPager viewPager;

	private View controlPanel;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private String displayDate;
	private String cityName;
	private String classId;
	private int activeImageIndex;
	/**
	 * Backing list for the pager adapter; it grows at the tail on appendPendingNext and at the
	 * head on prependPendingPrev.
	 */
	List<PicFileList.PicFile> imageFiles;
	private FileRequestParam requestParam;
	/**
	 * Normally a valid pager position, but it is left at -1 or imageFiles.size() while a batch is
	 * loading, so the next key press lands past the edge again and merges the batch.
	 */
	int currentIndex;
	private PicPager picLoader;
	private View tipPanel;
	private DpadSequenceDetector remoteKeyHandler;
	boolean autoPlayOnStart = false;
	PhotoPagerAdapter picAdapter = null;
	private final int stateIdle = 0;
	private final int stateLoading = 1;
	private final int stateError = 2;
	private final int stateAutoPlay = 3;
	int autoPlayState = stateIdle;

	private int listType = -1;

	boolean autoPlaying = false;
	/**
	 * Set when auto-play stops, so a later startAutoPlay posts its first tick even if the screen
	 * was opened in auto-play mode.
	 */
	private boolean autoPlayPaused = false;

	private MoreMenu popupMenu = null;

	private Handler mHandler = new YtDisplayPicHandler(this);

	/**
	 * A non-null value means a batch is waiting to be merged, and no new request is made in that
	 * direction until it has been merged.
	 */
	List<PicFileList.PicFile> pendingNextFiles;
	List<PicFileList.PicFile> pendingPrevFiles;
	
	boolean loadingMore = false;

	boolean debugLog = false;
	/**
	 * Logs every file id to the log and to the log file, for debugging list order.
	 */
	final void printList(List<PicFileList.PicFile> files) {
		Logger.e("printList", "--------------------------");
		Iterator<PicFileList.PicFile> iterator = files.iterator();
		while (iterator.hasNext()) {
			PicFileList.PicFile file = iterator.next();
			String line = "fileName:" + file.getFileId();
			Logger.e("", line);
			Logger.write2File("YtDisplayPicActivity", line);
		}
		Logger.e("printList", "--------------------------");
	}

	private PicPager.PicFileListCallback picLoadListener = new YtDisplayPicLoadCallback(this);

	private DpadSequenceDetector.DpadSequenceListener keyListener = new YtDisplayPicControlListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yt_display_pic);
		registerLoadingReceiver();
		remoteKeyHandler = new DpadSequenceDetector(this, keyListener);
		
		initViews();
		initData(savedInstanceState);
		// Must be read before the PicPager is built, because the loader receives it at
		// construction.
		requestParam = (FileRequestParam) getIntent().getSerializableExtra("Param");
		
		picLoader = new PicPager(imageFiles.size(), this, 
				listType, classId, cityName, 
				displayDate, requestParam, picLoadListener);
		
		// Starts a forward load right after the last handed-over picture; the boolean result says
		// whether a request was actually made.
		loadingMore = picLoader.loadNext(displayDate, imageFiles.size() - 1);
	}

	private BroadcastReceiver loadingReceiver = new YtDisplayPicLoadingReceiver(this);
	
	protected final void registerLoadingReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("picture_loading_action");
		LocalBroadcastManager.getInstance(this).registerReceiver(loadingReceiver, filter);
	}

	protected final void unregisterLoadingReceiver() {
		if (loadingReceiver != null) {
			LocalBroadcastManager.getInstance(ApplicationEx.app).unregisterReceiver(loadingReceiver);
			// Nulling the receiver turns a second unregister call into a no-op.
			loadingReceiver = null;
		}
	}

	private void initViews() {
		this.viewPager = ((ViewPager) this.findViewById(R.id.viewpager_display_content));
		this.controlPanel = this.findViewById(R.id.display_control_panel);
		this.leftButton = ((ImageButton) this.findViewById(R.id.ibtn_left));
		this.rightButton = ((ImageButton) this.findViewById(R.id.ibtn_right));
		this.leftButton.setOnClickListener(this.mOnClickListener);
		this.rightButton.setOnClickListener(this.mOnClickListener);
		this.tipPanel = this.findViewById(R.id.showpic_tip_panel);
	}

	private void initData(Bundle bundle) {
		imageFiles = new ArrayList<PicFileList.PicFile>();
		Intent intent = getIntent();
		listType = intent.getIntExtra("listType", -1);
		displayDate = intent.getStringExtra("displayDate");
		cityName = intent.getStringExtra("cityName");
		classId = intent.getStringExtra("classId");
		boolean autoPlay = intent.getBooleanExtra("autoPlay", false);
		// When launched in auto-play, autoPlayOnStart makes startAutoPlay skip posting message
		// 100; the adapter created below is given mHandler, 100 and 5000 instead.
		if (autoPlay) {
			autoPlayOnStart = true;
			startAutoPlay();
		} else {
			showGuideTipsIfNeeded();
		}
		String cacheKey = intent.getStringExtra("imageListKey");
		activeImageIndex = intent.getIntExtra("activeImageIndex", 0);
		int index = activeImageIndex;
		// A negative start index is clamped for the pager only; activeImageIndex keeps its raw
		// value and is later passed to loadPrevious.
		if (activeImageIndex < 0) {
			index = 0;
		}
		imageFiles = (List) ((ApplicationEx) this.getApplication()).receiveInternalActivityParam(cacheKey);
		// A missing list becomes an empty one; in that case no adapter is created and picAdapter
		// stays null, which the key and stop paths check.
		if (imageFiles == null) {
			imageFiles = new ArrayList<PicFileList.PicFile>();
		}
		if ((imageFiles != null) && (!imageFiles.isEmpty())) {
			picAdapter = new PhotoPagerAdapter(YtDisplayPicActivity.this, imageFiles, mHandler, 100, 5000);
			this.viewPager.setAdapter(picAdapter);
			this.viewPager.setCurrentItem(index);
			currentIndex = index;
		}
		this.viewPager.setOnPageChangeListener(this.mOnPageChangeListener);
	}

	private void startAutoPlay() {
		if (!autoPlaying) {
			autoPlaying = true;
			autoPlayState = stateAutoPlay;
			mHandler.removeMessages(100);
			// Posts the first slideshow tick after 5000 ms, unless the screen opened in auto-play
			// and has never been paused.
			if (!autoPlayOnStart || autoPlayPaused) {
				autoPlayPaused = false;
				mHandler.sendEmptyMessageDelayed(100, 5000);
			}
			showAutoPlayToast(true);
			if (viewPager != null) {
				// The fading transformer stays installed after stopAutoPlay; only the timer and
				// the panels change.
				viewPager.setPageTransformer(true, new YtDisplayPicActivity.SlidePageTransformer());
			}
		}
	}
	/**
	 * 暂停自动播放
	 */
	final void stopAutoPlay() {
		if (autoPlaying) {
			autoPlaying = false;
			autoPlayPaused = true;
			autoPlayState = stateIdle;
			mHandler.removeMessages(100);
			updateControlPanel();
			showAutoPlayToast(false);
		}
	}
	/**
	 * 开始或结束自动播放时弹出的提示框
	 */
	private void showAutoPlayToast(boolean started) {
		AppUtil.showMessageDialogWithLoading(this, started ? R.drawable.auto_play_start : R.drawable.auto_play_end, null);
	}
	/**
	 * 更新控制面板
	 */
	private void updateControlPanel() {
		// Both panels hide during auto-play.
		controlPanel.setVisibility(autoPlaying?View.INVISIBLE:View.VISIBLE);
		tipPanel.setVisibility(autoPlaying?View.INVISIBLE:View.VISIBLE);
		// The fade starts only while the tip panel is still nearly opaque, so repeated calls do
		// not restart a fade already under way or done.
		if(!autoPlaying && tipPanel.getAlpha()>0.9f){
			tipPanel.animate().alpha(0f).setStartDelay(5000).setDuration(4000).start();
		}
	}

	private void showGuideTipsIfNeeded() {
		if(AppPreferences.canShowBigGuideAgain(this)) {
			AppPreferences.incrementBigGuideCountOnce(this);
			TipDialog dialog = new TipDialog(this);
			dialog.setContentView(R.layout.operation_guide_tips_layout);
			dialog.showForDuration(3000);
		}
	}

	final void dismissMenu() {
		if(popupMenu != null) {
			popupMenu.dismiss();
			popupMenu = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (picAdapter != null) {
			picAdapter.release();
		}
	}

	final boolean nextPicture() {
		Logger.d("YtDisplayPicActivity", "nextPicture, oldIndex:" + currentIndex);
		if (imageFiles == null || imageFiles.isEmpty()) {
			return false;
		}
		if (debugLog) {
			Logger.e("printList", "--------------------------");
			for (PicFileList.PicFile file : imageFiles) {
				Logger.e("printList", "next mImageFiles:" + file.getFileId());
				Logger.write2File("printList", "next mImageFiles:" + file.getFileId());
			}
			Logger.e("printList", "--------------------------");
		}
		currentIndex++;
		Logger.d("YtDisplayPicActivity", "nextPicture, newIndex:" + currentIndex);
		// Past the end. Example: with 10 files, index 9 becomes 10; a forward load is requested if
		// none is pending, and a pending batch is appended at once, showing its first picture at
		// index 10.
		if (currentIndex >= imageFiles.size()) {
			if (pendingNextFiles == null && picLoader.hasMoreFor(true)) {
				loadingMore = true;
				if (!picLoader.loadNext(null, -1)) {
					loadingMore = false;
				}
			} else if (pendingNextFiles == null) {
				if (currentIndex == imageFiles.size()) {
					loadingMore = true;
					if (!picLoader.loadNext(null, -1)) {
						loadingMore = false;
					}
				}
			}
			if (pendingNextFiles != null && pendingNextFiles.size() > 0) {
				appendPendingNext();
				return false;
			}
			// Returns true only when the last picture is reached with nothing loading, after
			// clamping back to size()-1.
			if (loadingMore) {
				currentIndex = imageFiles.size();
				AppUtil.showToast(this.getApplicationContext(), "加载中，请稍候");
				return false;
			} else {
				currentIndex = imageFiles.size() - 1;
				AppUtil.showToast(this.getApplicationContext(), "已经是最后一张");
				return true;
			}
		} else {
			viewPager.setCurrentItem(currentIndex, true);
		}
		// 剩余不足20张时预加载下一批
		if (pendingNextFiles == null && (!loadingMore) && picLoader.hasMoreFor(true)) {
			if (imageFiles.size() - currentIndex < 20) {
				loadingMore = true;
				if (!picLoader.loadNext(null, -1)) {
					loadingMore = false;
				}
			}
		}
		return false;
	}

	final void appendPendingNext() {
		// The old size becomes the new position, so the viewer lands on the first appended
		// picture; the adapter is replaced instead of notified.
		currentIndex = imageFiles.size();
		imageFiles.addAll(pendingNextFiles);
		pendingNextFiles = null;
		picAdapter = new PhotoPagerAdapter(this, imageFiles, mHandler, 100, 5000);
		viewPager.setAdapter(picAdapter);
		viewPager.setCurrentItem(currentIndex);
	}
	
	final void prependPendingPrev() {
		// Requires pendingPrevFiles to be non-null. The new index is the last prepended item, the
		// one just before the old first picture: with 8 prepended, the index becomes 7.
		if(currentIndex < 0) {
			currentIndex = pendingPrevFiles.size() - 1;
			imageFiles.addAll(0, pendingPrevFiles);
			pendingPrevFiles = null;
			picAdapter = new PhotoPagerAdapter(this, imageFiles, mHandler, 100, 5000);
			viewPager.setAdapter(picAdapter);
			viewPager.setCurrentItem(currentIndex);
		}
	}
	/**
	 * 上一张
	 */
	final void previousPicture() {
		currentIndex--;
		if(debugLog) {
			Logger.e("printList", "--------------------------");
			for (PicFileList.PicFile file : imageFiles) {
				Logger.e("printList", "previous mImageFiles:" + file.getFileId());
				Logger.write2File("printList", "previous mImageFiles:" + file.getFileId());
			}
			Logger.e("printList", "--------------------------");
		}
		// When findPrevDate gives null for displayDate, no backward load is attempted and index 0
		// is a hard stop.
		if(picLoader.findPrevDate(displayDate) == null) {
			if (currentIndex <= -1) {
				currentIndex = 0;
				AppUtil.showToast(this.getApplicationContext(), "已经是第一张");
				return;
			} else {
				viewPager.setCurrentItem(currentIndex, true);
			}
		} else {
			if (currentIndex <= -1) {
				/* 判断重复调用 */
				if (pendingPrevFiles == null && picLoader.hasMoreFor(false)) {
					loadingMore = true;
					if (!picLoader.loadPrevious(displayDate, activeImageIndex)) {
						loadingMore = false;
					}
				}
				if (pendingPrevFiles != null && pendingPrevFiles.size() > 0) {
					prependPendingPrev();
					return;
				}
				// Keeping -1 while loading makes the next left press enter this branch again and
				// merge the batch if it has arrived.
				if (loadingMore) {
					currentIndex = -1;
					AppUtil.showToast(this.getApplicationContext(), "加载中，请稍候");
					return;
				} else {
					currentIndex = 0;
					AppUtil.showToast(this.getApplicationContext(), "已经是第一张");
					return;
				}
			} else {
				viewPager.setCurrentItem(currentIndex, true);
				if (!loadingMore && picLoader.hasMoreFor(false) && pendingPrevFiles == null) {
					// Prefetches the earlier batch when within 20 pictures of the start.
					if (currentIndex < 20) {
						loadingMore = true;
						if (!picLoader.loadPrevious(displayDate, activeImageIndex)) {
							loadingMore = false;
						}
					}
				}
				
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stops auto-play and clears every pending handler message before the receiver goes, so no
		// tick reaches a destroyed screen.
		stopAutoPlay();
		if (this.mHandler != null) {
			this.mHandler.removeCallbacksAndMessages(null);
		}
		unregisterLoadingReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.d("YtDisplayPicActivity", "onKeyUp keyCode:" + keyCode + ",  event:" + event.toString());
		// The adapter's running state tells the sequence detector whether auto-play is active; a
		// key it consumes skips the switch below.
		boolean inAutoPlay = picAdapter != null && picAdapter.isReportRunning();
		if (remoteKeyHandler.onKeyEvent(keyCode, inAutoPlay)) {
			return super.onKeyUp(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			stopAutoPlay();
			previousPicture();
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			stopAutoPlay();
			nextPicture();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Break rather than return, so the key also reaches super.onKeyUp after toggling.
			toggleAutoPlay();
			break;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_DPAD_UP:
			// The menu key and up are consumed even during auto-play, but the menu is shown only
			// when auto-play is off.
			if (!autoPlaying) {
				showMenu();
			}
			return true;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void showMenu() {
		// A non-null popupMenu means it is showing; dismissMenu nulls it so the next request
		// rebuilds the items.
		if (popupMenu == null) {
			popupMenu = new MoreMenu(this, this.getWindow().getDecorView());
			MoreMenu.MenuItem menuItem = new MoreMenu.MenuItem();
			menuItem.label = "自动播放";
			menuItem.iconRes = R.drawable.menu_hd_selector;
			popupMenu.addItem(menuItem, new YtDisplayPicRefreshClick(this));
			menuItem = new MoreMenu.MenuItem();
			menuItem.label = "顺时针旋转90°"; // 顺时针旋转90
			menuItem.iconRes = R.drawable.menu_rotate1_selector;
			popupMenu.addItem(menuItem, new YtDisplayPicRotateRightClick(this));
			menuItem = new MoreMenu.MenuItem();
			menuItem.label = "逆时针旋转90°"; // 逆时针旋转90
			menuItem.iconRes = R.drawable.menu_rotate2_selector;
			popupMenu.addItem(menuItem, new YtDisplayPicRotateLeftClick(this));
			popupMenu.show();
		}
	}

	final void scheduleControlHide() {
		// Removing first leaves a single pending message 101, so each call restarts the 5000 ms
		// delay.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 5000);
	}

	final void toggleAutoPlay() {
		if (autoPlaying) {
			stopAutoPlay();
		} else {
			startAutoPlay();
		}
		// Runs after either branch, so the panels and the adapter's preview type always match the
		// new autoPlaying value.
		updateControlPanel();
		if (picAdapter != null) {
			picAdapter.setPreviewType(autoPlaying ? PhotoPagerAdapter.PREVIEW_AUTO : PhotoPagerAdapter.PREVIEW_MANUAL);
		}
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new PageChangeListener(this);

	private View.OnClickListener mOnClickListener = new YtDisplayPicNavClick(this);
	
	@Override
	public void onBackPressed() {
		if(popupMenu != null) {
			dismissMenu();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Crossfades the pages in place: the translation width*-position cancels the pager's own
	 * slide. Example: at position -0.25 the alpha is 0.75 and the page is shifted right by a
	 * quarter width.
	 */
	private class SlidePageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			int width = view.getWidth();

			// 这里位置为position小于-1
			if (position < -1) {
				// 设置透明度为0
				view.setAlpha(0);

				// 如果滑动的位置刚好在上一位置与当前位置之间,即滑动第二张图时,此时第一张图的位置为[-1,0),第二张图的位置为[0,1)
			} else if (position <= 0) {
				view.setAlpha(1 - Math.abs(position));
				view.setTranslationX(width * -position);

				// 如果滑动的位置刚好在当前位置与下一位置之间,即滑动第一张图时,此时第一张图的位置为[0,1),第二张图的位置为[-1,0)
			} else if (position <= 1) {
				view.setAlpha(1 - position);
				view.setTranslationX(width * -position);

				// 这里位置为position大于1
			} else {
				// 设置透明0
				view.setAlpha(0);
			}
		}
	}
}
