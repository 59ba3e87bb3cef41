/*
 * Plays one video inside a full-screen activity, launched with a seturl/contentformat/contenttitle
 * intent and then driven by broadcast actions for set-url, stop, play and pause. onCreate closes
 * the other player activities, builds the views, hooks the surface callback, starts a load task
 * for the launch URL and registers the action receiver. openVideo creates a MediaPlayer only once
 * both videoUri and surfaceHolder are set, and prepares it asynchronously. currentState records
 * what the player has actually reached, while targetState records what was last requested, so a
 * start or seek asked for too early can take effect in onPrepared or surfaceChanged. The
 * controller overlay is shown and hidden through mHandler: message 10 hides it and message 11
 * refreshes the progress every second. Any player error dismisses the dialogs and offers a retry
 * or exit dialog.
 */
package com.cn21.ecloud.tv.activity.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Cn21AsyncTask;
import com.cn21.common.util.LogUtil;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.ui.widget.EcloudAlertDialog;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.ui.widget.MediaControllerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 视频播放
 * 
 *
 */
public class DlnaVideoActivity extends BaseActivity implements
		OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnPreparedListener, OnVideoSizeChangedListener{

	String TAG = "DlnaVideoActivity";

	//可以供翻页用
	private int playlistIndex;
	/**
	 * playNext and playPrevious keep playlistIndex within this list's bounds, and
	 * onSaveInstanceState puts the list in the saved bundle.
	 */
	private List<File> videoList = new ArrayList<File>();
	/**
	 * Holds one of the STATE_* constants for the stage the player has really reached; targetState
	 * below holds the stage last asked for by start, pause or stop.
	 */
	int currentState = STATE_IDLE;
	int targetState = STATE_IDLE;
	//缓冲的dialog
	private LoadingDialog videoLoadingDialog;
	/**
	 * Created lazily and reused by setBufferingVisible; cancelling it finishes the activity.
	 */
	LoadingDialog bufferingDialog;
	Button pauseButton;
	private Button prevButton;
	private Button nextButton;
	private SeekBar seekBar;
	TextView currentTimeView;
	private TextView totalTimeView;

	private BroadcastReceiver actionReceiver;
	private String contentTitle;
	private String contentFormat;
	
	/**
	 * Null whenever no player is open, since releasePlayer clears it; isInPlaybackState checks it
	 * before any call into the player.
	 */
	MediaPlayer mediaPlayer;
	/** The handler and task of an idle timeout; user activity cancels a pending one. */
	final Handler idleHandler = new Handler();
	Runnable idleRunnable;

	/**
	 * Message 10 hides the controller; message 11 refreshes the progress and posts itself again
	 * after 1000 ms, looping until hide removes the pending 11 messages.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 10:
				hide();
				break;
			case 11:
				updateProgress();
				mHandler.sendEmptyMessageDelayed(11, 1000);
				break;
			}
		}
	};
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; openVideo returns early while it is
	 * null.
	 */
	SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private MediaControllerView mediaController;
	private TextView videoNameView;
	private StringBuilder formatBuilder;
	private Formatter formatter;
	/**
	 * Passed to setDataSource; null when the one-argument setVideoURI is used.
	 */
	private Map<String, String> videoHeaders;
	/**
	 * Percent (0 to 100) from onBufferingUpdate, reset to 0 for every new player and multiplied by
	 * 10 to fit the seek bar's 0 to 1000 range.
	 */
	private int bufferPercentage;
	/**
	 * 视频URI
	 */
	Uri videoUri;
	/**
	 * Surface size comes from surfaceChanged and video size from the player; playback starts only
	 * once the two match exactly.
	 */
	int surfaceWidth;
	int surfaceHeight;
	int videoWidth;
	int videoHeight;
	/**
	 * Mirrors whether mediaController is VISIBLE, so repeated show or hide calls skip the
	 * visibility work.
	 */
	boolean controllerVisible;
	/**
	 * One instance is shared by the controller's key, dispatch-key and trackball paths.
	 */
	VideoKeyListener keyListener = new VideoKeyListener();
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before the layout is set, so any music, picture or other video player activity is
		// closed when this one starts.
		finishOtherPlayers();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlna_video_player);

		initViews();
		initSurface();
		
		// Sets videoUri, but the player opens only when surfaceCreated later supplies the holder,
		// because openVideo needs both.
		loadIntentVideo();
		// Paired with unregisterActionReceiver in onDestroy.
		registerActionReceiver();
	}
	
	private void finishOtherPlayers() {
		ActivityStack.getInstance().finishActivitiesOf(DlnaMusicActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(DlnaPictureActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(VideoPlayerActivity.class);
	}

	private void registerActionReceiver(){
		actionReceiver = new DlnaActionReceiver();
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("cn21_dlna_seturl");
		actionFilter.addAction("cn21_dlna_stop");
		actionFilter.addAction("cn21_dlna_play");
		actionFilter.addAction("cn21_dlna_pause");
		registerReceiver(actionReceiver, actionFilter);
	}
	
	private void unregisterActionReceiver(){
		unregisterReceiver(actionReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Cancels any pending idle timeout, as onUserInteraction does below.
		idleHandler.removeCallbacks(idleRunnable);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		idleHandler.removeCallbacks(idleRunnable);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped only when the activity is finishing; a plain pause leaves the player
		// to surfaceDestroyed, which releases it.
		if (isFinishing()) {
			stop();
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterActionReceiver();

		// Passing true also resets targetState, since nothing should resume after destruction.
		releasePlayer(true);
	}
	
	private void setBufferingVisible(boolean visible){
		
		// No buffering dialog is shown or dismissed for an activity that is already going away.
		if(isFinishing())
			return;	
		
		if(visible){
			if(bufferingDialog == null){
				bufferingDialog = new LoadingDialog(this);
				bufferingDialog.setMessage("正在缓冲");
				bufferingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DlnaVideoActivity.this.finish();
					}
					
				});
			}
			
			bufferingDialog.show();
		}else{
			if(bufferingDialog!=null){
				bufferingDialog.dismiss();
			}
		}
	}
	
	/**
	 * 加载Intent中传进来的视频信息
	 */
	private void loadIntentVideo(){
		Intent intent = getIntent();
		// The seturl extra is expected: videoUri is parsed from it here, while the load task
		// receives the raw string.
		String uri = intent.getStringExtra("seturl");
		String format = intent.getStringExtra("contentformat");
		contentTitle = intent.getStringExtra("contenttitle");
		contentFormat = format;
		videoUri = Uri.parse(uri);
		// The buffering dialog stays up until onPrepared starts playback or onError hides it.
		setBufferingVisible(true);
		setVideoPath(uri);
	}
	
	/**
	 * On ACTION_DOWN, back, volume, menu and call keys are left unhandled so the system processes
	 * them. Other keys act only in a playback state: play/pause toggles, PLAY only starts, and
	 * STOP and PAUSE both merely pause. Any remaining key, such as DPAD_CENTER, toggles the
	 * controller and still returns false so the view can handle it too.
	 */
	class VideoKeyListener implements OnKeyListener{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			boolean dispose = false;
			
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				
				LogUtil.i(TAG, "onKey with it's keyCode = " + keyCode);
				
				dispose = true;
				switch(keyCode){
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_VOLUME_MUTE:
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_CALL:
				case KeyEvent.KEYCODE_ENDCALL:
					dispose = false;
					break;
				}
				
				if (isInPlaybackState() && dispose&& mediaController != null) {
					if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
							|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
						if (isPlaying()) {
							pause();
							show();
						} else {
							start();
							hide();
						}
						// Returning true consumes the media key so it goes no further.
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
						if (!isPlaying()) {
							start();
							hide();
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
							|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
						if (isPlaying()) {
							pause();
							show();
						}
						return true;
					} else {
						toggleController();
					}
				}
			}
			return false;

		}
	}
	
	/**
	 * A touch on the surface toggles the controller during playback; returning false leaves the
	 * touch event unconsumed.
	 */
	class SurfaceTouchListener implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (isInPlaybackState() && mediaController != null) {
				toggleController();
			}
			return false;
		}
		
	}
	private void initViews() {
		//formatBuilder与formatter用于控制进度条时间显示
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());

		surfaceView = (SurfaceView)findViewById(R.id.surface_view);
		surfaceView.setOnTouchListener(new SurfaceTouchListener());
		surfaceView.setOnKeyListener(new VideoKeyListener());
		//mediaController添加各种功能
		mediaController = (MediaControllerView) findViewById(R.id.controller_view);
		mediaController.setFocusable(true);
		mediaController.setFocusableInTouchMode(true);
		mediaController.setClickable(true);
		// Child buttons get focus before the controller container itself.
		mediaController.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		mediaController.setOnTouchListener(controllerTouchListener);
		mediaController.setOnKeyListener(controllerKeyListener);
		mediaController.setOnTrackballChangeListener(controllerTrackballListener);
		mediaController.setOnDispatchKeyEventListener(controllerDispatchKeyListener);
		
		totalTimeView = (TextView)findViewById(R.id.total_time_textview);
		currentTimeView = (TextView)findViewById(R.id.current_time_textview);
		seekBar = (SeekBar)findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		// Progress is kept in thousandths of the duration, e.g. 30 s of a 120 s video gives 250.
		seekBar.setMax(1000);
		pauseButton = (Button)findViewById(R.id.pause);
		pauseButton.setOnClickListener(pauseClickListener);
		prevButton = (Button)findViewById(R.id.prev);
		prevButton.setOnClickListener(prevClickListener);
		nextButton = (Button)findViewById(R.id.next);
		nextButton.setOnClickListener(nextClickListener);
		videoNameView = (TextView)findViewById(R.id.play_video_name);
	}
	
	private OnClickListener pauseClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			togglePlayPause();
		}
	};
	
	/**
	 * Any trackball change is turned into a synthetic MEDIA_PLAY_PAUSE key press, so it toggles
	 * play and pause.
	 */
	private MediaControllerView.OnTrackballChangeListener controllerTrackballListener  = new MediaControllerView.OnTrackballChangeListener() {
		
		@Override
		public void onTrackballChange(boolean pressed, MotionEvent event) {
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
			keyListener.onKey(mediaController, keyEvent.getKeyCode(), keyEvent);
		}
	};
	
	
	private MediaControllerView.OnDispatchKeyEventListener controllerDispatchKeyListener = new MediaControllerView.OnDispatchKeyEventListener() {
		@Override
		public boolean onDispatchKey(View view, KeyEvent event) {
			return keyListener.onKey(mediaController, event.getKeyCode(), event);
		}
	};
	
	/**
	 * Touching the controller calls show(), which restarts its 5 s hide timer; returning false
	 * lets the buttons still get the touch.
	 */
	private OnTouchListener controllerTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			show();
			return false;
		}
	};
	
	private OnKeyListener controllerKeyListener = new OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return keyListener.onKey(mediaController, keyCode, event);
		}
	};
	
	private OnClickListener prevClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			playPrevious();
		}
	};
	private OnClickListener nextClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			playNext();
		}
	};
	
	/**
	 * The button icon is refreshed after the toggle, so it reflects the resulting state.
	 */
	final void togglePlayPause() {
		if (isPlaying()) {
			pause();
		} else {
			start();
		}
		updatePauseButton();
	}
	
	final void updatePauseButton() {
		if (pauseButton != null) {
			if (isPlaying()) {
				pauseButton.setBackgroundResource(R.drawable.music_pause_selector);
			} else {
				pauseButton.setBackgroundResource(R.drawable.music_play_selector);
			}
		}
	}
	/**
	 * Moves the index forward; if it passes the last element it steps back and shows a toast, e.g.
	 * size 3 and index 2 becomes 3, fails the check and returns to 2. Otherwise it hides the
	 * controller and releases the player with its target reset.
	 */
	final void playNext() {
		playlistIndex++;
		if(playlistIndex >= videoList.size()){
			playlistIndex--;
			Toast.makeText(this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
		}else{
			hide();
			releasePlayer(true);
		}
	}

	/**
	 * Like playNext, but the index is clamped at 0 with a toast when moving before the first
	 * element.
	 */
	final void playPrevious() {
		playlistIndex--;
		if (playlistIndex < 0) {
			playlistIndex = 0;
			Toast.makeText(this, "已经是第一首了", Toast.LENGTH_SHORT).show();
		}else{
			hide();
			releasePlayer(true);
		}
	}
	private void toggleController() {
		if(controllerVisible){
			hide();
		}else{
			show();
		}
	}
	
	/**
	 * Both states start at IDLE; the holder callback drives opening and releasing the player.
	 */
	private void initSurface(){
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(surfaceCallback);
		//TYPE表示由缓冲区支持
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setFocusable(true);
		surfaceView.setFocusableInTouchMode(true);
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
	}
	
	/**
	 * 播放视频的过程中会多次调用；在SurfaceView被创建的时候调用；屏幕状态改变的时候调用。
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		// Stores the new surface size and starts playback only if a player exists, play was
		// requested and the surface now matches the video size set by setFixedSize in onPrepared.
		// Example: a 1280x720 video calls setFixedSize(1280, 720), so a later surfaceChanged with
		// 1280 and 720 applies any pending seek and then starts.
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			LogUtil.d(TAG, "surfaceChange() with format=" + format + ",width=" + w + ",height=" + h);
			surfaceWidth = w;
			surfaceHeight = h;

			
			boolean isValidState = (targetState == STATE_PLAYING);
			boolean hasValidSize = (videoWidth == w && videoHeight == h);
			if (mediaPlayer != null && isValidState && hasValidSize) {
				if (pendingSeekPosition != 0) {
					seekTo(pendingSeekPosition);
				}
				start();
				show();
			}

		}

		public void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
			// Reopens the video every time a surface appears, including after it was destroyed.
			openVideo();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {

			surfaceHolder = null;
			if (mediaController != null)
				hide();
			// Passing false keeps targetState, so a reopened surface can carry on in the requested
			// state.
			releasePlayer(false);

		}
	};
	
	/**
	 * isInPlaybackState accepts only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as states in
	 * which the player may be called.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	private static final int STATE_STOPPED = 6;
	final void openVideo() {
		
		//openVideo()在surface加载过程中会被调用多次，所以每次进入时候需要关闭已经出现的dialog
		dismissLoadingDialog();
		
		if (videoUri == null || surfaceHolder == null) {
			return;
		}
		
		// Broadcasts a pause command on the standard music service command action, so a music
		// player listening for it stops its own audio.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		this.sendBroadcast(intent);

		// Any earlier player is released while targetState is kept, so a play request made before
		// the reopen still applies.
		releasePlayer(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			// -1 makes getDuration query the new player instead of returning a cached value.
			mDuration = -1;
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			bufferPercentage = 0;
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setDataSource(this, videoUri, videoHeaders);
			//指定streamType，有很多，像是STREAM_VOCIE_CALL、STREAM_MUSIC、STREAM_ALARM、STREAM_NOTIFICATION等等，代表不同的声音流，这就类似于不同类型的声音的分频器，一般来说如果没有特殊要求，一般还是用MUSIC流就够了
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			//异步准备，准备完成后回调onPrepared()
			mediaPlayer.prepareAsync();
			// Stays PREPARING until onPrepared, so start and seekTo only record their targets
			// meanwhile.
			currentState = STATE_PREPARING;
		} catch (IOException ex) {
			// Both states become ERROR and onError shows the retry dialog; the early return skips
			// the loading dialog.
			Log.w(TAG, "Unable to open content: " + videoUri, ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalArgumentException ex) {
			Log.w(TAG, "Unable to open content: " + videoUri, ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		
		// Dismissed by onPrepared, by onError or at the start of the next openVideo.
		showLoadingDialog();
	}
	
	private void showLoadingDialog(){
		// A new dialog is built on every call and replaces the reference, which is why openVideo
		// dismisses the previous one first.
		videoLoadingDialog = new LoadingDialog(this);
		videoLoadingDialog.setMessage("正在缓冲");
		videoLoadingDialog.show();
	}
	
	private void dismissLoadingDialog(){
		//防止dialog之前的dialog没有关闭
		 if (isFinishing()){
			 return;
		 }
		 if(videoLoadingDialog!=null){
			 videoLoadingDialog.dismiss();
		 }
	}
	
	/**
	 * Does nothing when there is no player. true is used when playback is ended on purpose and
	 * false on surface loss, where the requested state must survive.
	 */
	final void releasePlayer(boolean resetTargetState) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if(resetTargetState)
				targetState = STATE_IDLE;
		}
	}
	private Cn21AsyncTask videoLoadTask;
	
	/**
	 * Shows a hint toast, drops any earlier load task, then runs a DlnaVideoLoadTask for this URL
	 * on the activity's task executor and registers it with the activity.
	 */
	public void setVideoPath(String url) {
		
		Toast.makeText(this, "加载尚未完成时，请尽量不要进行其他操作", Toast.LENGTH_LONG).show();
		cancelVideoLoad();
		videoLoadTask = new DlnaVideoLoadTask(this,this,url).executeOnExecutor(getTaskExecutor(), new Void[0]);
		registerTask(videoLoadTask);
	}
	
	public void cancelVideoLoad(){
		// Unregisters the previous task and clears the reference, so only the newest load is
		// tracked.
		if(videoLoadTask!=null){
			unregisterTask(videoLoadTask);
			videoLoadTask = null;
		}
	}
	
	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}
	/**
	 * Clears the pending seek so the new video starts from the beginning, then opens it and asks
	 * the surface to lay out again.
	 */
	public void setVideoURI(Uri uri, Map<String, String> headers) {
		videoUri = uri;
		videoHeaders = headers;
		pendingSeekPosition = 0;
		openVideo();
		surfaceView.requestLayout();
		surfaceView.invalidate();
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercentage = percent;
		LogUtil.d(TAG, "onBufferingUpdate() with mCurrentBufferPercentage=" + bufferPercentage);
	}

	/**
	 * Dismisses the loading dialog, marks the player PREPARED and applies any pending seek, which
	 * now reaches the player. With a known video size it fixes the surface to that size: if the
	 * surface already matches, playback starts at once; otherwise surfaceChanged starts it once
	 * the new size arrives.
	 */
	public void onPrepared(MediaPlayer mp) {	
		dismissLoadingDialog();
		currentState = STATE_PREPARED;
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		int seekToPosition = pendingSeekPosition;

		if (seekToPosition != 0) {
			seekTo(seekToPosition);
		}
		LogUtil.d(TAG, "onPrepared() with mSurfaceWidth=" + surfaceWidth + ",mSurfaceHeight=" + surfaceHeight + "mVideoWidth="
				+ videoWidth + ",mVideoHeight=" + videoHeight);
		if (videoWidth != 0 && videoHeight != 0) {
			surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
			if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
				if(isInPlaybackState()){
					setBufferingVisible(false);
					start();
					if (mediaController != null) {
						show();
					}
				}else if (!isPlaying()
						&& (seekToPosition != 0 || getCurrentPosition() > 0)) {
					if (mediaController != null) {
						show(0);
					}
				}
			}
		} else {
			// With a zero width or height there is no size to wait for, so playback starts at once
			// if it was requested.
			if (targetState == STATE_PLAYING) {
				setBufferingVisible(false);
				start();
			}
		}
	}
	
	/**
	 * Reaching the end of the video closes the activity.
	 */
	public void onCompletion(MediaPlayer mp) {
		currentState = STATE_PLAYBACK_COMPLETED;
		targetState = STATE_PLAYBACK_COMPLETED;
		if (mediaController != null) {
			hide();
		}
		finish();
	}

	/**
	 * Returns true, so MediaPlayer treats the error as handled and does not also call
	 * onCompletion. Retry reopens through resume, and exit goes through onCompletion, which
	 * finishes the activity.
	 */
	public boolean onError(MediaPlayer mp, int frameworkErr, int implErr) {
		dismissLoadingDialog();
		setBufferingVisible(false);
		Log.d(TAG,  "Error: " + frameworkErr + "," + implErr);
		currentState = STATE_ERROR;
		targetState = STATE_ERROR;
		if (mediaController != null) {
			hide();
		}

		EcloudAlertDialog alertDialog = new EcloudAlertDialog(this);

		alertDialog.setTitle("出错");
		alertDialog.setMessage("很抱歉，不能继续播放");
		
		//有时因网络情况等原因加载失败时的重试按钮
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "重试", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				resume();
			}
		});
		
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				onCompletion(mediaPlayer);
			}
		});
		alertDialog.show();
		return true;
	}

	/**
	 * Changing the fixed size makes the surface report it through surfaceChanged, where the size
	 * match is checked again.
	 */
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		if (videoWidth != 0 && videoHeight != 0) {
			surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
		}
	}
	final boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}
	/**
	 * True only with a player in the PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED state.
	 */
	private boolean isInPlaybackState() {
		return (mediaPlayer != null && currentState != STATE_ERROR
				&& currentState != STATE_IDLE && currentState != STATE_PREPARING && currentState != STATE_STOPPED);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The index goes into the activity intent's extras, while the list goes into the saved
		// bundle.
		getIntent().putExtra("index", playlistIndex);
		outState.putParcelableArrayList("savedVideoList", (ArrayList) videoList);
		super.onSaveInstanceState(outState);
	}
	final void hide() {
		if (controllerVisible) {
			try {
				mediaController.setVisibility(View.GONE);
				// Removing pending message 11 stops the once-a-second progress loop while the
				// controller is hidden.
				mHandler.removeMessages(11);
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			controllerVisible = false;
		}
	}
	final void show() {
		show(5000);
	}
	/**
	 * On first display it refreshes the progress and title, focuses the pause button and makes the
	 * controller visible. Every call refreshes the icon, queues a progress update in 1 s and, when
	 * timeout is not 0, replaces any pending hide. For example, calling show() twice 2 s apart
	 * hides it 5 s after the second call; show(0) keeps it until hidden.
	 */
	final void show(int timeout) {
		if (!controllerVisible) {
			updateProgress();
			showVideoName();
			if(pauseButton != null) {
				pauseButton.requestFocus();
			}

			mediaController.setVisibility(View.VISIBLE);
			controllerVisible = true;
		}
		updatePauseButton();
		mHandler.sendEmptyMessageDelayed(11, 1000);
		Message msg = mHandler.obtainMessage(10);
		if (timeout != 0) {
			mHandler.removeMessages(10);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}
	
	private void showVideoName() {
		if(videoNameView != null) {
			videoNameView.setText(contentTitle);
		}
	}
	/**
	 * True while the user drags the seek bar, so updateProgress does not move the thumb under the
	 * finger.
	 */
	boolean scrubbing;
	/**
	 * Returns the position in ms, or 0 with no player or while scrubbing. Example: 45,000 of
	 * 180,000 ms gives progress 250, and 60% buffered gives secondary progress 600. When the
	 * duration is -1, the progress stays unchanged.
	 */
	final int updateProgress() {
		if (mediaPlayer == null || scrubbing) {
			return 0;
		}
		int position = getCurrentPosition();
		int duration = getDuration();
		LogUtil.i(TAG, "duration = " + duration);
		LogUtil.i(TAG, "position = " + position);
		if (seekBar != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				seekBar.setProgress((int) pos);
			}
			int percent = getBufferPercentage();
			seekBar.setSecondaryProgress(percent * 10);
		}

		if (totalTimeView != null)
			totalTimeView.setText(stringForTime(duration));
		if (currentTimeView != null)
			currentTimeView.setText(stringForTime(position));

		return position;
	}
	
	/**
	 * Example: 3,725,000 ms gives 3725 s and "1:02:05", while 65,000 ms gives "01:05"; a -1
	 * duration divides to 0 and shows "00:00".
	 */
	final String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// formatter writes into formatBuilder, so it is emptied first or each result would keep
		// the earlier text.
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : formatter.format("%02d:%02d", minutes,
				seconds).toString();
	}
	/**
	 * A seek requested before the player can accept it is stored here and applied in onPrepared or
	 * surfaceChanged; 0 means none.
	 */
	int pendingSeekPosition;
	final void seekTo(int seekToPosition) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(seekToPosition);
			pendingSeekPosition = 0;
		} else {
			pendingSeekPosition = seekToPosition;
		}
	}
	private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar bar) {
			// Both tracking callbacks remove the pending hide message.
			mHandler.removeMessages(10);
			scrubbing = false;
		}

		public void onStartTrackingTouch(SeekBar bar) {
			scrubbing = true;
			mHandler.removeMessages(10);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				return;
			}
			// Only user drags seek. The long math avoids int overflow: a 3 h video (10,800,000 ms)
			// times 1000 exceeds the int range, and at progress 300 it seeks to 3,240,000 ms.
			long newposition = ((long) getDuration() * progress) / 1000L;
			seekTo((int) newposition);
			if (currentTimeView != null) {
				currentTimeView.setText(stringForTime((int) newposition));
			}
		}
	};
	final void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			currentState = STATE_PAUSED;
		}
		// targetState is set even when the player cannot pause yet.
		targetState = STATE_PAUSED;
	}
	final void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = STATE_PLAYING;
		}
		// Before the player is ready this only records PLAYING, which surfaceChanged and the
		// zero-size branch of onPrepared check.
		targetState = STATE_PLAYING;
		LogUtil.d(TAG, "start() with mCurrentState=" + currentState	+ " and mTargetState=" + targetState);
	}
	/**
	 * STOPPED is outside the playback states, so after stop only a new player from openVideo can
	 * play again.
	 */
	private void stop() {
		if (isInPlaybackState()) {
			mediaPlayer.stop();
			currentState = STATE_STOPPED;
		}
		targetState = STATE_STOPPED;
	}
	
	/**
	 * Builds a new player through openVideo rather than restarting the old one.
	 */
	private void resume() {
		openVideo();
	}
	private int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}
	private int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}
	private int mDuration;
	/**
	 * A positive duration is cached until openVideo resets it; outside a playback state it returns
	 * -1.
	 */
	final int getDuration() {
		if (isInPlaybackState()) {
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mediaPlayer.getDuration();
			LogUtil.d(TAG, "getDuration() with mDuration = " + mDuration);
			return mDuration;
		}
		mDuration = -1;
		return mDuration;
	}
	
	class DlnaActionReceiver extends BroadcastReceiver{

		/**
		 * seturl finishes the activity unless the format contains "video/" (e.g.
		 * "http-get:*:video/mp4:*" passes); otherwise it stores the title, URI and format and
		 * starts a new load. stop finishes the activity, play reopens a stopped player or else
		 * starts, and pause pauses; both update the button icon.
		 */
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.i(TAG, "action from dlna :" + action);
			if("cn21_dlna_seturl".equals(action)){
				String uri = intent.getStringExtra("seturl");
				String format = intent.getStringExtra("contentformat");
				String title = intent.getStringExtra("contenttitle");
				LogUtil.i(TAG, "DlnaNotificationReceiver uri = " + uri +"\n\tmetaData=" + format );
				if(format == null || !format.contains("video/")){
					DlnaVideoActivity.this.finish();
					return;
				}
				contentTitle = title;
				videoUri = Uri.parse(uri);
				contentFormat = format;
				setVideoPath(uri);
			}else if("cn21_dlna_stop".equals(action)){
				DlnaVideoActivity.this.finish();
			}else if("cn21_dlna_play".equals(action)){
				if(currentState == STATE_STOPPED){
					resume();
				}else{
					start();
					updatePauseButton();
				}
			}else if("cn21_dlna_pause".equals(action)){
				pause();
				updatePauseButton();
			}
			
		}
		
	}
}
