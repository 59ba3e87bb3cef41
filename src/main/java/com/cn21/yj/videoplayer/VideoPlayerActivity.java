/*
 * Full-screen playback screen that receives a URL, a title and optional decryption material
 * through Intent extras, then builds a MediaPlayerEngine and drives it. onCreate loads native
 * libraries, reads extras, builds the controller and speed menus, and pauses other music.
 * startPlayback then creates and prepares the engine, and startPlaying starts it. The engine's
 * listener callbacks feed the buffering dialog, progress bar, completion lock and error dialog,
 * while key events reach PlayerControlView first. The player, controller and dialog fields are
 * shared across these callbacks, and onDestroy releases the engine.
 */
package com.cn21.yj.videoplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.evlevio.smarthome.unisdk.utils.encrypt.UNAES;
import com.cn21.common.utils.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppConfig2;
import com.cn21.yj.model.behavior.UXVideoAction;
import com.cn21.yj.widget.ConfirmDialog;
import com.cn21.yj.widget.LoadingDialog;
import com.cn21.yj.widget.SpeedMenuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends BaseActivity implements MediaPlayerEngine.EngineListener {

    /** 解密privateKey所用的密钥（前16位之后的部分同时作为IV） */
    private static final String KEK = "YOUR_32_CHAR_AES_KEY_PLACEHOLDER";

    /**
     * Set only by readIntentExtras; setupPlayer and startPlayback call methods on it, so they must
     * not run once the extras were rejected.
     */
    private String playUrl;

    String videoName;

    private SurfaceView mSurfaceView;

    /**
     * Set by onCompletion; togglePauseResume clears it and rebuilds the engine before pausing or
     * resuming.
     */
    private boolean playCompleted = false;

    private LoadingDialog bufferDialog;

    private ConfirmDialog exitDialog;
    private ConfirmDialog errorDialog;
    /**
     * Start from the yj_key and yj_iv extras; startPlayback may replace both with values decrypted
     * from privateKey.
     */
    private String aesKey;
    private String aesIv;
    /**
     * Last position and duration from onTimeChanged, truncated to int; onCompletion compares them
     * to move the progress bar to the end.
     */
    private int lastPosition;
    private int duration;

    MediaPlayerEngine player;
    PlayerControlView controller;

    int upKeyCount = 0;
    int downKeyCount = 0;
    private long lastTimestamp = 0;
    private SpeedMenuDialog lastPopup;
    private List<SpeedMenuDialog> popupList = new ArrayList<>();

    /**
     * 是否因Back键暂停
     */
    public boolean pausedByBack = false;
    /**
     * Same object as this, assigned in onCreate before any dialog or toast uses it.
     */
    private Context mContext;

    /**
     * 启动视频播放页面
     */
    public static void launch(Context context, String code, String url, String name, String key, String iv, String download, String privateKey) {
        // Extras use the yj_ keys that readIntentExtras reads back; url and name must be non-null,
        // or the screen closes itself.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("yj_url", url);
        intent.putExtra("yj_name", name);
        intent.putExtra("yj_key", key);
        intent.putExtra("yj_iv", iv);
        intent.putExtra("yj_download", download);
        intent.putExtra("yj_code", code);
        intent.putExtra("yj_privateKey", privateKey);
        context.startActivity(intent);
        //暂停云媒体
        EventBus.getDefault().post("setMusicPAUSE", "CloudMusicListFragment");
    }

    /**
     * Catching Throwable means a failure while loading the native libraries also lands here; the
     * activity then finishes, and onCreate checks isFinishing before going on.
     */
    private void loadPlayerLibraries() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "so文件加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_video_player);
        mContext = this;
        loadPlayerLibraries();
        // Stops when the libraries failed to load, since finish alone does not end onCreate.
        if (isFinishing()) return;
        readIntentExtras();
        // readIntentExtras finishes on a missing url or name; without this return setupPlayer
        // would call startsWith on a null playUrl.
        if (isFinishing()) return;
        setupPlayer();
        pauseMusicPlayer();
        // startPlayback only calls prepareAsync on the new engine; startPlaying then calls start
        // on it right away.
        startPlayback();
        startPlaying(0);
    }

    private void readIntentExtras() {
        Intent yjIntent = getIntent();
        String yjUrl = yjIntent.getStringExtra("yj_url");
        String yjName = yjIntent.getStringExtra("yj_name");
        aesKey = yjIntent.getStringExtra("yj_key");
        aesIv = yjIntent.getStringExtra("yj_iv");
        privateKey = yjIntent.getStringExtra("yj_privateKey");
        download = yjIntent.getStringExtra("yj_download");
        videoCode = yjIntent.getStringExtra("yj_code");

        // Both url and name are required; key, IV, privateKey, download and code may be null.
        if (yjUrl == null || yjName == null) {
            Toast.makeText(mContext, "参数有误，无法播放", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            playUrl = yjUrl;
            videoName = yjName;
        }
    }

    private void setupPlayer() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        controller = new PlayerControlView(this);
        controller.setTitle(videoName);
        controller.setOnUserOperationListener(new ActivityOperationAdapter(this));
        // RTSP streams hide the progress layout; other URLs instead register a LogCallback with
        // IjkMediaPlayer.
        if (playUrl.startsWith("rtsp://")) {
            setProgressHidden(true);
        } else {
            IjkMediaPlayer.setOnLogCallBackListener(new LogCallback(this));
        }

        // Creates seven SpeedMenuDialog instances and shows each non-cancelable with the key
        // listener. Each is kept in popupList for dismissPopups, and lastPopup ends up pointing at
        // the seventh.
        for (int i = 0; i < 7; i++) {
            SpeedMenuDialog menu = new SpeedMenuDialog(mContext);
            if (popupList == null) {
                popupList = new ArrayList<SpeedMenuDialog>();
            }
            popupList.add(menu);
            showPopup(menu);
            lastPopup = menu;
        }
    }

    private void pauseMusicPlayer() {
        // Broadcasts a pause command on this action for any receivers of it; nothing waits for a
        // reply.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    private void startPlayback() {
        // An earlier engine is stopped and released before being replaced, so a restart after
        // completion does not leave two engines alive.
        if (player != null) {
            player.stop();
            player.release();
        }
        player = new IjkVideoPlayer(this, mSurfaceView);
        Log.i("YJVideoPlayerActivity", "new VlcMediaPlayer((VideoView)mSurface)");
        player.setOnVideoPlayListener(this);
        String url = playUrl;
        Logger.i("YJVideoPlayerActivity", "playUrl: " + url);


        // A present privateKey is decrypted with AES/CBC/PKCS5Padding, using KEK as key and KEK's
        // characters 16 to 31 as IV, then split on ':'. With at least three fields, fields 1 and 2
        // become key and IV, so "a:K:V" gives aesKey K and aesIv V, and field 0 is ignored. Fewer
        // fields or an empty field keep the intent values.
        if (!TextUtils.isEmpty(privateKey)) {
            String sourceCode = UNAES.decrypt(privateKey, KEK, KEK.substring(16, 32), "AES/CBC/PKCS5Padding");
            String[] temp;
            String delimeter = ":";
            temp = sourceCode.split(delimeter);
            if (temp != null && temp.length >= 3) {
                String key = temp[1];
                String iv = temp[2];
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
                    aesKey = key;
                    aesIv = iv;
                }
            }
        }


        HashMap<String, String> params = new HashMap<>();
        String proxyPlayUrl = null;
        if (com.cn21.yj.app.util.AppConfig.autoReport) {
            applyProxyIfIptv();
        } else{
            if (AppConfig2.proxyEnabled) {
                proxyPlayUrl = url.replace("https://", "http://");
                proxyPlayUrl = AppConfig2.translateProxyUrl(proxyPlayUrl);
                url = proxyPlayUrl;
                Logger.i("YJVideoPlayerActivity", "proxyPlayUrl: " + proxyPlayUrl);
            }
        }

        // Key and IV are set before setDataSource and only as a pair; if either is missing the
        // engine gets no key.
        if (aesKey != null && aesIv != null) {
            player.setKey(aesKey, aesIv);//设置key和iv
        }
        // params stays empty and is passed as the header map.
        player.setDataSource(this, Uri.parse(url), params);
        player.setMediaCodec(com.cn21.yj.app.util.AppConfig.cloudDecodeMode);
        player.setSocketTimeout(false);
        player.setPacketBuffering(1);
        // Preparation is asynchronous; the buffering dialog shown next stays up until onPrepared,
        // a buffering update reaching 100, or an error hides it.
        player.prepareAsync();
        showBuffering(true, 0);
    }

    private String download;
    private String privateKey;
    String videoCode;

    /**
     * INVISIBLE keeps the layout's space, so surrounding views do not shift; a missing view is
     * ignored.
     */
    private void setProgressHidden(boolean hidden) {
        View pv = findViewById(R.id.layout_video_progress);
        if (pv != null) {
            if (!hidden) {
                pv.setVisibility(View.VISIBLE);
            } else {
                pv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the engine is released and the field cleared.
        dismissPopups();
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayerEngine engine) {
        Logger.v("YJVideoPlayerActivity", "onPrepared()");
        showBuffering(false, 100);
        controller.scheduleHide();
        controller.hideOperationIcon();

        // Builds a video action and fills t6 from its td1 time, then reports playback success with
        // code 400004.
        UXVideoAction videoAction = ApiReporter.createVideoAction(videoCode, 0, videoName, "");
        videoAction.t6 = System.currentTimeMillis() - videoAction.td1;
        ApiReporter.reportVideoError(videoCode,0,videoName,"",400004,"播放成功");
    }

    @Override
    public void onCompletion(MediaPlayerEngine engine) {
        Logger.v("YJVideoPlayerActivity", "播放完成");
        // playCompleted makes the next pause or resume toggle rebuild the engine, and the
        // controller stays locked until then.
        playCompleted = true;
        controller.showPauseIcon();
        controller.setLocked(true);
        // If the last time update stopped short, e.g. lastPosition 58000 with duration 60000, the
        // bar is set to 60000 of 60000.
        if (lastPosition < duration) {
            controller.updateVideoPosition(duration, duration);
        }
    }

    @Override
    public boolean onError(MediaPlayerEngine engine, int what, int extra) {
        Logger.v("YJVideoPlayerActivity", "onError:  what = " + what + "  extra = " + extra);

        // Retry and exit listeners go on the confirm and cancel buttons, and the error code what
        // is reported. Returning true marks the error as handled.
        PlayClickListener retryListener = new PlayClickListener(this);
        CloseClickListener exitListener = new CloseClickListener(this);
        showErrorDialog("很抱歉，不能继续播放", new String[]{"重试", "退出"}, new View.OnClickListener[]{retryListener, exitListener});
        ApiReporter.reportVideoError(videoCode,0,videoName,"",what,"播放失败");
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayerEngine engine, float percent) {
        showBuffering(true, percent);
    }

    @Override
    public void onTimeChanged(MediaPlayerEngine engine, long time) {
        // Both values are cast to int, and the bar updates only for a non-negative position and a
        // positive duration, so a duration of 0 leaves it unchanged. The stored values feed
        // onCompletion.
        int current = (int) time;
        int total = (int) engine.getDuration();
        Log.i(">>>>>>", "seeking, onTimeChange, " + current);
        lastPosition = current;
        duration = total;
        if (current >= 0 && total > 0) {
            Log.d("wangchl", "ontimeChange :" + current);
            controller.updateVideoPosition(current, total);
        }
    }

    /**
     * Attached to the error dialog in showErrorDialog.
     */
    private DialogInterface.OnKeyListener keyListener = new KeyCountListener(this);

    @Override
    protected void onRestart() {
        // Returning to this screen after it was stopped closes it instead of resuming playback.
        finish();
        super.onRestart();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
        }
        // A key-down that PlayerControlView handles is consumed and returns true. Every other
        // event, including each key-up after onKeyUp is offered it, goes to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN || !controller.onKeyDown(event.getKeyCode(), player)) {
            if (event.getAction() == KeyEvent.ACTION_UP && controller.onKeyUp(event.getKeyCode(), player)) {
            }
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    private void showPopup(SpeedMenuDialog menu) {
        // Back cannot cancel the menu; its keys go to a KeyListener bound to this activity.
        menu.setOnKeyListener(new KeyListener(this));
        menu.setCancelable(false);
        menu.show();
    }

    private void dismissPopups() {
        if (popupList != null && popupList.size() > 0) {
            for (int i = 0; i < popupList.size(); i++) {
                if (popupList.get(i) != null && popupList.get(i).isShowing()) {
                    popupList.get(i).dismiss();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While playing, ENTER is sent to the controller and pausedByBack records that; the engine
        // is then paused directly if it is still playing.
        if (player.isPlaying()) {
            controller.onKeyDown(KeyEvent.KEYCODE_ENTER, player);
            pausedByBack = true;
        } else {
            pausedByBack = false;
        }
        if (player.isPlaying()) {
            player.pause();
        }
        // The confirm slot gets the label 取消 with PlayClickListener2, and the cancel slot gets 确定
        // with CloseClickListener2. Cancelling the dialog runs DismissListener, and focus starts
        // on the cancel slot.
        exitDialog = ConfirmDialog.create(mContext, "退出播放？", null);
        exitDialog.setOnCancelListener(new DismissListener(this));
        exitDialog.setConfirmButton("取消", new PlayClickListener2(this));
        exitDialog.setCancelButton("确定", new CloseClickListener2(this));
        exitDialog.setCancelable(true);
        exitDialog.setCancelFocused(true);
        exitDialog.show();
    }

    /**
     * labels and listeners need at least two entries; a button is set only when both its label and
     * its listener are non-null.
     */
    private void showErrorDialog(String msg, String[] labels, View.OnClickListener[] listeners) {
        showBuffering(false, 100);
        if (errorDialog == null) {
            errorDialog = new ConfirmDialog(mContext);
        }
        // One dialog is reused, so it is dismissed before its text and buttons are reset and it is
        // shown again.
        errorDialog.dismiss();
        errorDialog.setTitleText(msg);
        errorDialog.setCancelable(false);
        if (labels[0] != null && listeners[0] != null) errorDialog.setConfirmButton(labels[0], listeners[0]);
        if (labels[1] != null && listeners[1] != null) errorDialog.setCancelButton(labels[1], listeners[1]);
        errorDialog.setOnKeyListener(keyListener);
        errorDialog.show();
    }

    /**
     * Ignored while finishing, so a late callback does not show a dialog on a closing screen.
     */
    private void showBuffering(boolean buffering, float value) {
        if (isFinishing()) return;
        // Created once; cancelling it runs CancelFinishListener.
        if (bufferDialog == null) {
            bufferDialog = new LoadingDialog(mContext);
            bufferDialog.setMessage("正在缓冲");
            bufferDialog.setOnCancelListener(new CancelFinishListener(this));
        }
        // The value is floored, so 99.7 keeps the dialog up, while 100.0 or 100.4 count as done
        // and hide it, the same as buffering false.
        int v = (int) Math.floor(value);
        if (buffering && v != 100) {
            if (!bufferDialog.isShowing()) bufferDialog.show();
            if (value >= 0) bufferDialog.setMessage("正在缓冲");
        } else if (bufferDialog.isShowing()) {
            bufferDialog.dismiss();
        }
    }

    /**
     * Returns 1 when a pause succeeds, 2 after a resume, and -1 when pause returns false. After
     * completion it first rebuilds the engine through startPlayback and unlocks the controller,
     * then toggles the new engine.
     */
    final int togglePauseResume() {
        if (playCompleted) {
            playCompleted = false;
            startPlayback();
            controller.setLocked(false);
        }

        Log.i(">>>>>>", "seeking, doPauseResume, " + player.isPlaying());
        int state = -1;
        if (player.isPlaying()) {
            if (player.pause()) {
                state = 1;
            }
        } else {
            Log.d("wangchl", "  resume   mLastVideoPosition is ");
            player.resume();
            state = 2;
        }

        return state;
    }

    final void startPlaying(long startPosition) {
        Logger.v("YJVideoPlayerActivity", "开始播放");
        // Starts the engine if one exists; onCreate calls this right after startPlayback.
        if (player != null) {
            player.start();
        }
    }

    /**
     * 开启代理时为播放器设置代理地址
     */
    private void applyProxyIfIptv() {
        if (((!"jx_iptv".equals(AppConfig.channelId)) && (!"sx_iptv".equals(AppConfig.channelId)) &&
                (!"haiN_iptv".equals(AppConfig.channelId)))){
            if (AppConfig2.proxyEnabled) {
                player.setProxyAddress("http://" + AppConfig2.proxyHost + ":"
                        + AppConfig2.proxyPort);//使生效
            }
        }else{
            if (AppConfig2.proxyEnabled) {
                player.setProxyAddress("http://" + AppConfig2.proxyHost + ":"
                        + AppConfig2.proxyPort);//使生效
            }
        }
    }

}
