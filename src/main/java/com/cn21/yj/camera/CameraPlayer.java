/*
 * Drives one camera stream through a MediaFetch. Public calls check boolean state flags and hand
 * blocking work (open, start play, audio, PTZ) to a small thread pool as task objects. Results
 * come back as messages on MessageHandler, which updates the same flags and forwards outcomes to a
 * PlayCallback. The expected order is openCamera, then wait for onConnectResult(true), then
 * startRealPlay; startAudio, ptzMove and ptzStop act only while real play is on. release resets
 * the flags and closes the fetcher under a write lock, and destroy also shuts the pool down.
 */
package com.cn21.yj.camera;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.DeviceInfo;
import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CameraPlayer {
    
    static final String TAG = CameraPlayer.class.getSimpleName();
    
    private DeviceInfo deviceInfo;
    /**
     * Render target handed to MediaFetchFactory; OpenCameraTask uses mSurfaceView first when it is
     * set, and this view otherwise.
     */
    TextureView mTextureView;
    SurfaceView mSurfaceView;
    PlayCallback callback;
    /**
     * Created by OpenCameraTask on a pool thread and set to null by release when the connection is
     * closed, so the public methods test it before queuing work.
     */
    MediaFetch mediaFetch;
    MessageHandler handler;
    /**
     * Stays 0 with the three-argument constructor; it appears only in pool thread names, and play
     * uses the channel number passed to startRealPlay.
     */
    private int channelId = 0;
    
    /**
     * The handler is created here, so it binds to the calling thread's Looper and every callback
     * runs on that thread.
     */
    public CameraPlayer(DeviceInfo deviceInfo, TextureView textureView, boolean isHD){
        this.mTextureView = textureView;
        this.deviceInfo = deviceInfo;
        initHandler();
        initExecutor();
    }
    
    public CameraPlayer(DeviceInfo deviceInfo, TextureView textureView, boolean isHD, int channelId) {
        this.mTextureView = textureView;
        this.deviceInfo = deviceInfo;
        this.channelId = channelId;
        initHandler();
        initExecutor();
    }
    
    /**
     * May be set or replaced at any time; each MessageHandler branch checks it for null before
     * calling it.
     */
    public void setCallback(PlayCallback callback){
        this.callback = callback;
    }
    
    /**
     * Turns fetcher messages into state changes and callbacks; a message is dropped once the weak
     * reference to the player has been cleared.
     */
    class MessageHandler extends Handler {
        
        WeakReference<CameraPlayer> ownerRef;
        public MessageHandler(CameraPlayer owner) {
            this.ownerRef = new WeakReference<>(owner);
        }
        
        @Override
        public void handleMessage(Message msg) {
            CameraPlayer owner = ownerRef.get();
            if (owner == null){
                return;
            }
            System.out.println("msg.what==>"+msg.what);
            switch (msg.what) {
                // Clearing playPending lets startRealPlay accept a new play request.
                case 1://开始播放
                    owner.playPending = false;
                    Log.d(">>>>>>>", "MSG_START_PLAY ------------------------");
                    if (owner.callback != null) {
                        owner.callback.onPlayStart(true, null);
                    }
                    
                    break;
                case 3://播放信息
                    String msgInfo = "";
                    if (msg.obj != null) {
                        msgInfo = msg.obj.toString();
                    }
                    Log.i(TAG, "handleMessage: MSG_INFO-" + msgInfo);
    
                    // Info text is routed by substring: snapshot failed or saved text ends a
                    // snapshot and reports it, record failed or saved text reports a recording,
                    // and anything else goes to onInfo; missing or empty text reports nothing.
                    if (owner.callback != null && msgInfo != null && !msgInfo.isEmpty()) {
                        if (msgInfo.contains("截图失败")) {
                            snapshotInProgress = false;
                            owner.callback.onSnapshotResult(false, msgInfo);
                        } else if (msgInfo.contains("图片已保存到")) {
                            snapshotInProgress = false;
                            owner.callback.onSnapshotResult(true, msgInfo);
                        } else if (msgInfo.contains("录像失败")) {
                            owner.callback.onRecordResult(false, msgInfo);
                        } else if (msgInfo.contains("录像已保存到")) {
                            owner.callback.onRecordResult(true, msgInfo);
                        } else {
                            owner.callback.onInfo(msgInfo);
                        }
                    }
                    break;
                // The fetcher is closed before onError runs, so the callback already sees every
                // flag reset.
                case 4://播放错误
                    String errorMsg = "";
                    if (msg.obj != null) {
                        errorMsg = msg.obj.toString();
                    }
                    owner.stop(true);
                    Log.e(TAG, "handleMessage: MSG_ERROR-" + errorMsg);
                    if (owner.callback != null) {
                        owner.callback.onError(errorMsg);
                    }
                    break;
                
                // connectNotified is reset by each openCamera, so only the first success after it
                // reaches onConnectResult; repeated code 20 messages are only logged.
                case 20://摄像机连接成功
                    Log.i(TAG, "摄像机连接成功,"+connectNotified);
                    if( !connectNotified ){
                        owner.setConnected(true);
                        if (owner.callback != null) {
                            owner.callback.onConnectResult(true, "摄像机连接成功");
                        }
                        connectNotified = true;
                    }
                    break;
                
                // Code 63 is handled like 21; every failure is reported, and setConnected(false)
                // makes the next startRealPlay reopen the camera instead of playing.
                case 21://摄像机连接失败
                case 63:
                    Log.e(TAG, "摄像机连接失败");
                    owner.setConnected(false);
                    if (owner.callback != null) {
                        owner.callback.onConnectResult(false, "摄像机连接失败");
                    }
                    break;
                
                default:
                    break;
            }
        }
    }
    
    private void initHandler(){
        handler = new MessageHandler(this);
    }
    
    private ExecutorService executor;
    /**
     * Pool of 3 core threads, up to 6, with a 64-slot queue: past 3 busy threads tasks wait in the
     * queue, extra threads start only when 64 are waiting, and with 6 busy and the queue full the
     * oldest queued task is dropped. Threads are named media_<n>_<channelId>, e.g. media_0_2 for
     * the first thread on channel 2.
     */
    private void initExecutor(){
        ThreadFactory executorFactory = new com.google.common.util.concurrent.ThreadFactoryBuilder().setNameFormat("media_%d_" + this.channelId)
                .build();
        executor = new ThreadPoolExecutor(3, 6, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(64), executorFactory,  new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * Called on a pool thread by OpenCameraTask. It derives two keys, decrypts the server,
     * username, password, KMS key and vector with them, and fixes the fetcher's connect mode and
     * distribute type.
     */
    final VideoInfo buildVideoInfo()  {
        VideoInfo videoInfo = this.deviceInfo.getVideoInfo();
        
        String keyA = com.cn21.yj.app.util.crypto.KeyCodec.decode("T2xKZGxO");
        String keyB = com.cn21.yj.app.util.crypto.KeyCodec.decode("RkpqbEZh");
        
        // Each key is a picked secret joined to a decoded constant and passed through
        // interleaveHalves; both keys go to every decrypt call below.
        String group1 = AppUtils.pickSecret(0);
        String key1 = group1 + keyA;
        key1 = AppUtils.interleaveHalves(key1);
        
        String group2 = AppUtils.pickSecret(1);
        String key2 = group2 + keyB;
        key2 = AppUtils.interleaveHalves(key2);
        String ddnsServer = videoInfo.getDdnsServer().replace("http://","").replace("https://","");
        String decryptAddress =  com.cn21.yj.app.util.crypto.AesCipher.decrypt(ddnsServer, key1, key2 );
        String decryptUsername = com.cn21.yj.app.util.crypto.AesCipher.decrypt(videoInfo.getUsername(), key1, key2 );
        String decryptPassword = com.cn21.yj.app.util.crypto.AesCipher.decrypt(videoInfo.getPassword(), key1, key2 );
        String decryptKmsKey = com.cn21.yj.app.util.crypto.AesCipher.decrypt(deviceInfo.secretKey, key1, key2 );
        String decryptVector = com.cn21.yj.app.util.crypto.AesCipher.decrypt(deviceInfo.vector, key1, key2 );
        
        videoInfo.setUsername(decryptUsername);
        videoInfo.setPassword(decryptPassword);
        videoInfo.setConnectMode(false);
        videoInfo.SetDistributeType(true);
        // Server choice order: a configured IPTV address unless it is empty or the marker
        // defaultDNS; else the default test server when DeviceHelper asks for it; else the
        // decrypted address. Each passes through stripScheme.
        if (AppConfig.iptvFunction != null
                && !TextUtils.isEmpty(AppConfig.iptvFunction.address)  &&  !"defaultDNS".equals(AppConfig.iptvFunction.address)) {
            videoInfo.setDdnsServer(AppUtils.stripScheme(AppConfig.iptvFunction.address));
        } else {
            // 动态域名
            if( DeviceHelper.useDefaultDdnsServer() ){//使用默认服务器
                videoInfo.setDdnsServer(AppUtils.stripScheme(AppConfig.testServerIp));
            }else{
                videoInfo.setDdnsServer(AppUtils.stripScheme(decryptAddress));
            }
        }
        //密钥
        if (!TextUtils.isEmpty(decryptKmsKey) && !TextUtils.isEmpty(decryptVector)) {
            videoInfo.setEncryptKey(decryptKmsKey.getBytes());
            videoInfo.setEncryptIV(decryptVector.getBytes());
        }
        return videoInfo;
    }
    
    /**
     * Set when a play task is queued and cleared by release; startAudio, ptzMove and ptzStop
     * require it.
     */
    private boolean realPlaying = false;
    private int unusedCounter = 0;
    private boolean connectNotified = false;
    
    /**
     * 连接摄像机
     */
    public void openCamera() {
        Log.d(">>>>>>>", this.deviceInfo +", "+ mediaFetch+", "+realPlaying+", "+ playPending+", "+ executor);
        // Reset before queuing so the coming connection success is reported again.
        connectNotified = false;
        // Returns at once; the outcome arrives later as a handler message or a posted failure
        // task.
        executor.execute(new OpenCameraTask(this));
        // The cast holds because initExecutor only ever creates a ThreadPoolExecutor.
        ThreadPoolExecutor tpe = ((ThreadPoolExecutor)executor);
        Log.d("mediadebug", "++++++++ 活跃线程 "+ tpe.getActiveCount() + " 排队线程 "+ tpe.getQueue().size() + " 完成线程 "+tpe.getCompletedTaskCount() + "  ");
    }
    
    /**
     * 开始实时播放
     * @param channelNum 通道号
     */
    public void startRealPlay(int channelNum){
        // Accepted only with a fetcher, a confirmed connection and no play in flight; both flags
        // are set before queuing, so a second call is ignored until message 1 or release clears
        // playPending.
        if( mediaFetch != null && cameraConnected && !playPending ){
            realPlaying = true;
            playPending = true;
            // destroy shuts the pool down; once it has terminated, a new pool is built so play can
            // be queued.
            if( executor.isTerminated() ){
                initExecutor();
            }
            executor.execute(new StartRealPlayTask(this, channelNum));
        }else{
            // Not connected: this call reconnects but queues no play itself, so startRealPlay must
            // be called again after onConnectResult(true).
            if( !cameraConnected ){
                Log.i(TAG,"startVideoPlay: reconnect camera");
                openCamera();
            }else if( !playPending ){
                if (callback != null) {
                    callback.onPlayStart(false,"");
                }
                stop(true);
            }
        }
    }
    
    /**
     * True from startRealPlay until message 1 or release; blocks duplicate play requests.
     */
    private boolean playPending = false;
    
    private boolean audioStarted = false;
    
    public void startAudio() {
        // audioStarted is set when the task is queued and cleared only by release, so audio is
        // started at most once per session.
        if( mediaFetch != null && realPlaying && !audioStarted ){
            audioStarted = true;
            executor.execute(new StartAudioTask(this));
        }else{
            Log.e(TAG, "startSound: failed");
        }
    }
    
    /**
     * Set by ptzMove and cleared by PtzStopTask or release; while true, further ptzMove calls are
     * refused.
     */
    boolean ptzMoving = false;
    private boolean pendingFlag = false;
    private boolean resetFlag = false;
    
    public void ptzMove(int direction) {
        if( mediaFetch != null && realPlaying && !ptzMoving ){
            ptzMoving = true;
            executor.execute(new PtzMoveTask(this, direction));
        }else{
            Log.e(TAG, "moveCameraDirection: failed");
        }
    }
    
    /**
     * Static, so shared by every player; snapshot results and release clear it.
     */
    private static boolean snapshotInProgress = false;
    
    public void ptzStop() {
        if( mediaFetch != null && realPlaying ){
            // The flag is cleared when the stop task runs, not here, so each ptzStop call made
            // before then queues another stop.
            if( ptzMoving ){
                executor.execute(new PtzStopTask(this));
            }
        }
    }
    
    private boolean recording = false;
    
    /**
     * With isCloseAV false streaming stops and the fetcher is kept; with true the fetcher is also
     * closed and every flag reset.
     */
    public void stop(boolean isCloseAV){
        release(isCloseAV);
    }
    
    /**
     * After shutdown, queued tasks still run, but new execute calls are silently discarded by the
     * DiscardOldestPolicy.
     */
    public void destroy(){
        stop(true);
        executor.shutdown();
    }
    
    /**
     * Methods run on the handler's thread, called from MessageHandler or from tasks posted to the
     * handler.
     */
    public interface PlayCallback {
        
        void onConnectResult(boolean isSuccess, String error);
        
        void onPlayStart(boolean isSuccess,String error);
        
        void onSnapshotResult(boolean isSuccess,String error);
        
        void onRecordResult(boolean isSuccess, String error);
        
        void onError(String error);
    
        void onInfo(String info);
    }
    
    boolean cameraConnected = false;
    
    /**
     * Writes cameraConnected under ConnectLock and wakes any thread waiting on ConnectCondition.
     */
    private void setConnected(boolean isConnected) {
    
        ConnectLock.lock();
        try {
            cameraConnected = isConnected;
            ConnectCondition.signalAll();
        }finally {
            ConnectLock.unlock();
        }
    
    }
    
    /**
     * Write-locked by release so that two teardowns cannot interleave their steps.
     */
    private ReentrantReadWriteLock StateLock = new ReentrantReadWriteLock();
    
    private Lock ConnectLock = new ReentrantLock();
    private Condition ConnectCondition = ConnectLock.newCondition();
    
    private void release(boolean isCloseAV){
        StateLock.writeLock().lock();
        try{
            if( mediaFetch !=null ){
                if( recording ){
                    recording = false;
                    mediaFetch.VODStopPlayRecord();
                }
                //先停流
                if (realPlaying) {
                    realPlaying = false;
                    playPending = false;
                    mediaFetch.StopRealPlay();
                }else{
                    cameraConnected = false;
                    realPlaying = false;
                    playPending = false;
                }
                //再关闭连接
                if (isCloseAV) {
                    mediaFetch.closecamera();
                    mediaFetch = null;
                    realPlaying = false;
                    ptzMoving = false;
                    recording = false;
                    cameraConnected = false;
                    audioStarted = false;
                    resetFlag = false;
                    snapshotInProgress = false;
                    playPending = false;
                }
            }else{
                realPlaying = false;
                ptzMoving = false;
                recording = false;
                cameraConnected = false;
                audioStarted = false;
                resetFlag = false;
                snapshotInProgress = false;
                playPending = false;
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            StateLock.writeLock().unlock();
        }
        
    }
    
    /**
     * Read without StateLock.
     */
    public boolean isRealPlaying(){
        return this.realPlaying;
    }
    
    private boolean unusedState = false;

}
