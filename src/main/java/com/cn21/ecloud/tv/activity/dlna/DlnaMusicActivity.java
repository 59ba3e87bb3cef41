/*
 * Music player screen for media pushed over DLNA. The first URL comes from the launch intent, and
 * later commands arrive as "cn21_dlna_*" broadcasts. Each URL is handed to LoadMusicTask, and
 * startPlayback then builds a fresh MediaPlayer that prepares asynchronously. Two state fields
 * work together: playerState is what the MediaPlayer can actually do, and playbackState is what
 * was last asked for. For example, a pause that arrives while the player is still preparing sets
 * only playbackState, so onPrepared leaves the player paused. Playback ends with the activity:
 * completion, a stop command, back and finishing all close or release the player.
 */
package com.cn21.ecloud.tv.activity.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.utils.TimeFormatter;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.MusicPlayActivity;
import com.cn21.ecloud.tv.ui.widget.AutoFocusSeekBar;

import java.util.ArrayList;

public class DlnaMusicActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private TextView musicNameView = null;
	private ArrayList<Object> playList = new ArrayList<Object>();

	TextView     currentTimeView;
	TextView     totalTimeView;
	ProgressBar  progressBar;
	ImageButton  playButton;
	String       mediaUrl;
	AutoFocusSeekBar seekBar;

	private com.cn21.common.util.BackgroundTask loadTask;
	private int    currentIndex;
	private String contentFormat;

	Handler mHandler = new Handler();
	/** The handler and task of an idle timeout; user activity cancels a pending one. */
	final Handler idleHandler = new Handler();
	Runnable idleRunnable;

	/** 播放状态变量定义 **/
	private final int MEDIA_IDLE                  = 0;
	private final int MEDIA_PREPARING             = 1;
	private final int MEDIA_PREPARED              = 2;
	private final int MEDIA_PLAYING               = 3;
	private final int MEDIA_PAUSING               = 4;
	private final int MEDIA_PLAYBACKEND           = 5;
	private final static int MEDIA_PLAYBACKERROR  = -1;

	private int playerState = MEDIA_IDLE;
	private int playbackState = MEDIA_IDLE;

	public MediaPlayer mediaPlayer = null;
	private BroadcastReceiver actionReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/** 加载另外的播放器时，将本地展示列表，和前一播放器关闭 **/
		finishOtherPlayers();
		
		// The other players are closed before super.onCreate, so only one DLNA player screen
		// remains.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlna_music_player);
		initViews();
		// The views are initialised before the extras are read, because reading them sets the
		// music name text.
		readIntentExtras();
		registerActionReceiver();
	}

	private void finishOtherPlayers() {
		ActivityStack.getInstance().finishActivitiesOf(DlnaPictureActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(DlnaVideoActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(MusicPlayActivity.class);
	}
	
	private void initViews() {
		currentTimeView = (TextView)findViewById(R.id.current_time_textview);
		totalTimeView   = (TextView)findViewById(R.id.total_time_textview);
		progressBar     = (ProgressBar)findViewById(R.id.time_progress_bar);
		musicNameView   = (TextView) findViewById(R.id.music_name_textview);
		findViewById(R.id.front_btn).setOnClickListener(mOnClickListener);
		playButton  = (ImageButton)findViewById(R.id.play_btn);
		playButton.setOnClickListener(mOnClickListener);
		findViewById(R.id.next_btn).setOnClickListener(mOnClickListener);
		seekBar = (AutoFocusSeekBar)findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		// The seek bar works on a 0 to 1000 scale instead of milliseconds.
		seekBar.setMax(1000);
	}

	private void registerActionReceiver() {
		actionReceiver = new MusicActionReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn21_dlna_seturl");
		filter.addAction("cn21_dlna_stop");
		filter.addAction("cn21_dlna_play");
		filter.addAction("cn21_dlna_pause");
		registerReceiver(actionReceiver, filter);
	}
	
	private void unregisterActionReceiver() {
		unregisterReceiver(actionReceiver);
	}

	class MusicActionReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("cn21_dlna_seturl".equals(action)) {
				String androidUri = intent.getStringExtra("seturl");
				String metaData = intent.getStringExtra("contentformat");
				String mediaName = intent.getStringExtra("contenttitle");
				musicNameView.setText(mediaName);
				com.cn21.common.util.Logger.i("DlnaMusicAcitivity","DlnaNotificationReceiver uri = " + androidUri
						+"\n\tmetaData="+metaData);
				// A new URL that does not carry an audio format closes this screen instead of
				// loading it. The launch intent in readIntentExtras is not checked this way.
				if(metaData == null || !metaData.contains("audio/")) {
					finish();
					return;
				}
				loadMedia(androidUri);
			}
			else if("cn21_dlna_stop".equals(action)) {
				finish();
			}
			else if("cn21_dlna_play".equals(action)) {
				playButton.setBackgroundResource(R.drawable.music_pause_selector);
				play();
			}
			else if("cn21_dlna_pause".equals(action)) {
				playButton.setBackgroundResource(R.drawable.music_play_selector);
				pause();
			}
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		String androidUri = intent.getStringExtra("seturl");
		String metaData = intent.getStringExtra("contentformat");
		String mediaName = intent.getStringExtra("contenttitle");
		musicNameView.setText(mediaName);
		contentFormat = metaData;
		loadMedia(androidUri);
	}

	private void loadMedia(String mediaUrl) {
		Toast.makeText(this, "加载尚未完成时，请尽量不要进行其他操作", Toast.LENGTH_LONG).show();
		// A newer URL replaces any load still running, and the old task is cancelled and removed
		// from the activity's task list.
		cancelLoadTask();

		loadTask = new LoadMusicTask(this, this, mediaUrl).executeOnExecutor(getTaskExecutor(), new Void[] {});
		addTask(loadTask);
	}

	public void cancelLoadTask() {
		if (loadTask != null) {
			loadTask.cancel();
			removeTask(loadTask);
			loadTask = null;
		}
	}

	final void startPlayback() {
		// Nothing happens while mediaUrl is null or empty.
		if (!TextUtils.isEmpty(mediaUrl)) {
			try {
				// Any earlier player is released first, so only one MediaPlayer exists at a time;
				// playbackState is reset here too.
				releasePlayer(true);
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setDataSource(mediaUrl);
				// prepareAsync returns at once, and onPrepared later starts playback unless a
				// pause was requested in the meantime.
				mediaPlayer.prepareAsync();
				playerState = MEDIA_PREPARING;
				playButton.setBackgroundResource(R.drawable.music_pause_selector);
				mHandler.post(mRunnable);
			} catch (Exception e) {
				e.printStackTrace();
				// If setup throws, the partly built player is released and the views are reset to
				// zero.
				stop();
				Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	final void playPrevious() {
		// The index wraps around: with 3 items, index 0 moves to -1 and then to 2.
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = playList.size() - 1;
		}
	}

	final void playNext() {
		currentIndex++;
		// The index wraps forward: with 3 items, index 2 moves to 3 and then to 0.
		if (currentIndex >= playList.size()) {
			currentIndex = 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back closes the player and consumes the key; all other keys go to the parent class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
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
		// Playback stops only when the screen is really finishing, not when it is just covered.
		if (isFinishing()) {
			stop();			
		}
	}
	
	@Override
	public void onDestroy() {
		unregisterActionReceiver();
		releasePlayer(true);
		super.onDestroy();
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
	private View.OnClickListener mOnClickListener = new ControlClickListener(this);

	@Override
	public void onPrepared(MediaPlayer mp) {
		playerState = MEDIA_PREPARED;
		// A pause requested during preparation is kept: the player stays prepared but does not
		// start.
		if (playbackState != MEDIA_PAUSING) {
			play();
		}
	}

	final void play() {
		// start is only called once the player is prepared, yet playbackState is always recorded,
		// so a play requested early is applied in onPrepared.
		if (isPlayerReady()) {
			mediaPlayer.start();
			playerState = MEDIA_PLAYING;
		}
		playbackState = MEDIA_PLAYING;
	}

	final void pause() {
		// The pause is recorded even when nothing is playing, so onPrepared will not start
		// playback.
		if (isPlaying()) {
			mediaPlayer.pause();
			playerState = MEDIA_PAUSING;
		}
		playbackState = MEDIA_PAUSING;
	}

	private void stop() {
		releasePlayer(true);
		resetViews();
	}

	private void releasePlayer(boolean force) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			playerState = MEDIA_IDLE;
			// When force is false, the requested playbackState is kept across the release; every
			// call shown passes true.
			if (force) {
				playbackState = MEDIA_IDLE;
			}
		}
	}

	/**
	 * The player counts as ready only after preparation and while no error has been reported.
	 */
	private boolean isPlayerReady() {
		return mediaPlayer != null
				&& playerState != MEDIA_PLAYBACKERROR
				&& playerState != MEDIA_IDLE
				&& playerState != MEDIA_PREPARING;
	}

	final boolean isPlaying() {
		// isPlayerReady is checked first, so mediaPlayer.isPlaying is never called on a null
		// player or one still preparing.
		if (isPlayerReady() && mediaPlayer.isPlaying()) {
			return true;
		} else {
			return false;
		}
	}

	private void resetViews() {
		currentTimeView.setText(TimeFormatter.formatTime(0L));
		totalTimeView.setText(TimeFormatter.formatTime(0L));
		progressBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.music_play_selector);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playerState = MEDIA_PLAYBACKERROR;
		Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
		// Returning false makes MediaPlayer call onCompletion next, which closes the screen.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The bar is filled to its end before the screen closes.
		progressBar.setProgress(1000);
		playerState = MEDIA_PLAYBACKEND;
		finish();
	}

	Runnable mRunnable = new ProgressRunnable(this);
}
