/*
 * Adapts a peer-to-peer camera session, held in one SocketClient, to the MediaFetch interface. It
 * covers connecting, live view, audio listening, two-way talk, PTZ and home-device commands,
 * snapshots, local recording, and recorded-video search, playback and download. opencamera picks
 * one of four connection routes and then starts an event thread that polls geteventnotify; that
 * thread, not the calling methods, starts the video, listen and talk worker threads once the
 * device reports success. The threads share boolean flags that a stopping method clears before
 * joining the thread, and they share avPlayer, which StartRealPlay or VODStartPlayRecord create
 * and the stop and close methods dispose.
 */
package com.selvenex.ipcam.imp.p2p;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.encrypt.IFrameHelper;
import com.selvenex.ipcam.imp.HH264Player;
import com.selvenex.ipcam.imp.SH264Player;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class MediaFetchRayCommP2P extends MediaFetch {
	private static final String TAG = "MediaFetchRayCommP2P";

	private boolean bVideoRun=false;
	private MediaThread videoThread=null;
	private int videostreamtype=0; // 0: 264; 1: mjpeg
	private int mChannalID = 0;
	private ListenThread audioThread=null;
	/**
	 * Set true only by playback event 23 and reset by opencamera; on an open-success event it
	 * decides whether a media thread is started.
	 */
	private boolean bVideoStart=false;
	private boolean bAudioStart=false;
	private boolean bRecordStart=false;
	/**
	 * Set by StartRealPlay and cleared by StopRealPlay and opencamera, so an open-success event
	 * starts video only while live view was requested.
	 */
	private boolean bRealPlayStart=false;
	private boolean bPlayRecord=false;
	private boolean bRecordPlay=false;
	private String mRecordPathString=null;
	private boolean bEventRun=false;
	private EventNtfThread eventntfThread=null;
	/**
	 * While true, the media thread writes the next MJPEG frame to mSnapSavePath; H.264 snapshots
	 * come from avPlayer instead.
	 */
	private boolean isSnap=false;
	private String mSnapSavePath=null;
	private boolean bTalkStart=false;
	private int mRecordTotalTime=0;
	/**
	 * One helper per instance, so its isEncrypted state carries over from frame to frame for the
	 * whole session.
	 */
	private IFrameHelper iFrameHelper = new IFrameHelper();

	/**
	 * Internal codes passed to the socket's handleMsg, both by SocketClient and by EventNtfThread,
	 * and turned into user messages by the override below.
	 */
	private static final int CAMERA_ERROR=0x2328;
	private static final int SERVER_ERROR=0x2329;
	private static final int CONNECT_FAILED=0x232A;
	private static final int LISTENIN_FAILED=0x232B;
	private static final int TALK_FAILED=0x232C;
	private static final int RECORD_PLAY_STOP=0x232D;
	private static final int RECORD_DOWNLOAD_SUCCESS=0x232E;//成功
	private static final int RECORD_DOWNLOAD_FAILED=0x232F;//失败
	/**
	 * The only channel to the device: every command, stream read and event poll goes through it,
	 * and close() shuts it down.
	 */
	SocketClient socket;

	/**
	 * The connect-mode check has an empty body, so both modes build the same client here; the
	 * route is chosen later in opencamera.
	 */
	public MediaFetchRayCommP2P(Handler handler, SurfaceView mSurfaceView, VideoInfo vi) {
		super(handler, mSurfaceView, vi);
		if(vi.getConnectMode()){
		}
		
		// RECORD_DOWNLOAD_SUCCESS and any unlisted code produce no message; the first sendMessage
		// argument is true only for camera error, server error and playback end.
		socket=new SocketClient(vi.getDdnsServer(),vi.getDdnsname(), vi.getUsername(), vi.getPassword()) {
			@Override
			public void handleMsg(int what, byte[] bytes, int subWhat, int handle) {
				switch(what){
				case CAMERA_ERROR:
					sendMessage(true, "摄像头错误，可能已断开......");
					break;
				case SERVER_ERROR:
					sendMessage(true, "服务器错误，可能已断开......");
					break;
				case CONNECT_FAILED:
					sendMessage(false, "摄像头错误，可能已断开......");
					break;
				case LISTENIN_FAILED:
					sendMessage(false, "打开摄像头监听失败......");
					break;
				case TALK_FAILED:
					sendMessage(false, "打开摄像头对讲失败......");
					break;
				case RECORD_PLAY_STOP:
					sendMessage(true, "录像播放结束");
					break;
				case RECORD_DOWNLOAD_SUCCESS:
					break;
				case RECORD_DOWNLOAD_FAILED:
					sendMessage(false, "下载录像文件失败");
					break;
				}
			}
		};
		this.mChannalID = vi.getChannelId();
	}

	/**
	 * Same as the SurfaceView constructor except for the view handed to the superclass; the two
	 * handleMsg overrides must be kept identical by hand.
	 */
	public MediaFetchRayCommP2P(Handler handler, TextureView mTextureView, VideoInfo vi) {
		super(handler, mTextureView, vi);
		if(vi.getConnectMode()){
		}
		
		socket=new SocketClient(vi.getDdnsServer(),vi.getDdnsname(), vi.getUsername(), vi.getPassword()) {
			@Override
			public void handleMsg(int what, byte[] bytes, int subWhat, int handle) {
				switch(what){
				case CAMERA_ERROR:
					sendMessage(true, "摄像头错误，可能已断开......");
					break;
				case SERVER_ERROR:
					sendMessage(true, "服务器错误，可能已断开......");
					break;
				case CONNECT_FAILED:
					sendMessage(false, "摄像头错误，可能已断开......");
					break;
				case LISTENIN_FAILED:
					sendMessage(false, "打开摄像头监听失败......");
					break;
				case TALK_FAILED:
					sendMessage(false, "打开摄像头对讲失败......");
					break;
				case RECORD_PLAY_STOP:
					sendMessage(true, "录像播放结束");
					break;
				case RECORD_DOWNLOAD_SUCCESS:
					break;
				case RECORD_DOWNLOAD_FAILED:
					sendMessage(false, "下载录像文件失败");
					break;
				}
			}
		};
		this.mChannalID = vi.getChannelId();
	}

	private static int DEFAULT_P2P_SVR_PORT = 3748;
	
	@Override
	public int preGo(int index) {
		int ret = 0;
		if(1==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_ONE,0);
		}
		else if(2==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_TWO,0);
		}
		else if(3==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_THREE,0);
		}
		else if(4==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_FOUR,0);
		}
		else if(5==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_FIVE,0);
		}
		else{
			Log.e(TAG, "Device ptz ctrl go failed.");
			return ret;
		}
		ret =  1;
		return ret;
	}
	@Override
	public int preSet(int index) {
		int ret = 0;
		if(1==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_ONE,1);
		}
		else if(2==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_TWO,1);
		}
		else if(3==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_THREE,1);
		}
		else if(4==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_FOUR,1);
		}
		else if(5==index){
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_FIVE,1);
		}
		else {
			Log.e(TAG, "Device ptz ctrl go failed.");
			return ret;
		}
		ret =  1;
		return ret;
	}
	
	@Override
	public int ptzGo(int direction) {
		switch(direction){
		case 0:
			ptzControl( SocketClient.COM_AVD_DEV_CTRL_PTZ_UP);
			break;
		case 1:
			ptzControl( SocketClient.COM_AVD_DEV_CTRL_PTZ_DOWN);
			break;
		case 2:
			ptzControl( SocketClient.COM_AVD_DEV_CTRL_PTZ_LEFT);
			break;
		case 3:
			ptzControl( SocketClient.COM_AVD_DEV_CTRL_PTZ_RIGHT);
			break;
		case 9:
			socket.setZoom(1);
			break;
		case 10:
			socket.setZoom(0);
			break;
		case 6:
			ptzControl( SocketClient.COM_AVD_DEV_CTRL_PTZ_STOP);
			break;
		}
		return 1;
	}

	private void ptzControl(int function){
		socket.ptzctrlstandard(function, 0);		
	}
	
	@Override
	public void close() {
		if(bRecordStart){
			Log.i(TAG, "Device record has opened, will be closed.");
			stopRecord();
			bRecordStart=false;
		}
		if(bRecordPlay){
			Log.i(TAG, "Device record has play, will be closed.");
			VODStopPlayRecord();
			bRecordPlay=false;
		}
		if(bTalkStart){
			Log.i(TAG, "Device talk has opened, will be closed.");
			endTalk();
			bTalkStart=false;
		}
		if(bAudioStart){
			Log.i(TAG, "Device listenin has opened, will be closed.");
			endAudio();
			bAudioStart=false;
		}
		try{
			if(bVideoRun){
				bVideoRun=false;
				// The flag is cleared before the join so the media loop sees it and exits; the
				// player is closed only after the join, so the thread cannot push into a closed
				// player.
				videoThread.join();
				if(avPlayer!=null){
					avPlayer.close();
					avPlayer=null;
				}
			}
			
		}catch(Exception e){
			
		}
		try{
			if(bEventRun){
				bEventRun=false;
				eventntfThread.join();
			}
		}catch(Exception e){
			
		}
		// Reached even if a join threw, because both exceptions are swallowed above.
		socket.closecamera();
		socket.close();
		Log.i(TAG, "Close process all resource has released.");
	}

	@Override
	public void sendTalkData(byte[] data) {
		socket.sendvoicedata(data);
	}

	@Override
	public int startAudio() {
		int ret = 0;

		if(0==socket.startaudiolisten()){
			sendMessage(false, "打开摄像头监听失败......");
		}
		else {
			ret = 1;
		}
		return ret;
	}

	@Override
	public int endAudio() {
		int ret = 0;
		try{
			if(bAudioStart){
				bAudioStart=false;
				audioThread.join();
			}
		}catch(Exception e){
			sendMessage(false, "关闭摄像头监听失败......");
			return ret;
		}
		if(0==socket.stopaudiolisten()){
			sendMessage(false, "关闭摄像头监听失败......");
		}
		else {
			ret = 1;
		}
		return ret;
	}

	@Override
	public int startTalk() {
		int ret = 0;
		if(0==socket.startvoice()){
			sendMessage(false, "打开摄像头对讲失败......");
		}
		else {
			ret = 1;
		}
		return ret;
	}

	@Override
	public int endTalk() {
		int ret = 0;
		if(tthread!=null){
			tthread.close();
			tthread=null;
		}
		if(0==socket.stopvoice()){
			sendMessage(false, "关闭摄像头对讲失败......");
		}
		else {
			ret = 1;
		}
		return ret;
	}

	@Override
	public void snap() {
		String filename=null;

		// "HH" is the 24-hour field. Example: 02:15:00 gives "..._02-15-00" and 14:15:00 gives
		// "..._14-15-00".
		String strName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()));
		// The name is built from the current time, so two calls within the same second produce the
		// same path and the second replaces the first.
		filename = "/mnt/sdcard/DCIM/"+strName+".jpg";

		snap(filename);
	}

	@Override
	public void snap(String filename) {
		if(null==filename || 0==filename.length()){
			return;
		}

		File avifile=new File(filename);
		if(avifile.exists()){
			boolean ret=avifile.delete();
			if(!ret){
				sendMessage(false, "截图失败，该图片已存在");
				return;
			}
		}

		String folder=null;

		// Everything before the last '/' is the folder, so the name must contain a '/': for a name
		// without one, lastIndexOf gives -1 and substring throws.
		folder=filename.substring(0,filename.lastIndexOf("/"));
		File boxfolder=new File(folder);
		// When the folder is missing, this call only creates it (mkdir makes just the last level);
		// the capture happens only in the else branch.
		if(!boxfolder.exists()){
			boxfolder.mkdir();
		}
		else{
			// Setting isSnap lets an MJPEG media thread write the next frame even if no player
			// exists.
			isSnap=true;
			mSnapSavePath=filename;
			if(avPlayer!=null)
			{
				Bitmap bmp=avPlayer.snapShot();
				if(bmp != null)
				{

					File f = new File(mSnapSavePath);
					if (!f.exists()){
						try {
							f.createNewFile();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(f);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						// Quality 80 on the 0 to 100 JPEG scale; the buffered stream is flushed
						// and closed here, and fos is closed again in finally.
						bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();
						if("cn21Arm7".contains("cn21")){
							sendMessage(false, "图片已保存到" + mSnapSavePath);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						sendMessage(false, "截图失败");
					} catch (IOException e) {
						e.printStackTrace();
						sendMessage(false, "截图失败");
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Cleared only when a player took the snapshot; with no player the flag stays set
				// so the MJPEG media thread can save the next frame instead.
				isSnap=false;
			}
		}
	}

	@Override
	public int getSumSize() {
		// Counts video bytes added by the media thread since the last reset by StartRealPlay,
		// VODStartPlayRecord or a new MediaThread.
		return socket.sumSize;
	}

	@Override
	public int setCameraDirection(int type) {
		socket.setImgFlip(type);
		return 1;
	}

	@Override
	public int getCameraDirection() {
		return 0;
	}
	@Override
	public void light(boolean on) {
		if(true==on){
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_PTZ_LIGHT_ON,0);
		}
		else{
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_PTZ_LIGHT_OFF,0);
		}
	}
	@Override
	public void aircondition(boolean on) {
		if(true==on){
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_AIR_ON,0);
		}
		else{
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_AIR_OFF,0);
		}

	}
	@Override
	public void curtain(int operate) {
		if(operate==0){
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_CLOSE,0);
		}
		else if(operate==1){
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_OPEN,0);
		}
		else{
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_STOP,0);
		}
	}
	@Override
	public int opencamera() {
		int ret = 0;
		long funret=0;
		// Clearing both flags makes the next open-success event (5) post handler message 20
		// instead of starting a media thread.
		bVideoStart=false;
		bRealPlayStart=false;
		if(vi.getConnectMode()){

			if(vi.getTurn()!=null && vi.getStun()!=null){
			String strTurn =vi.getTurn();
			String strStun = vi.getStun();
			funret = opencamerafast(  strTurn,
					strStun,
					vi.getDdnsname(),
					vi.getPort(),
					vi.getUsername(),
					vi.getPassword(),
					1,mChannalID);
				if(1!=funret){
					Log.e(TAG, "opencamerafast Device init failed.");
					sendConnectError();
					return ret;
				}
			}
			else{
				funret = opencamerabyddns(  vi.getDdnsServer(),
					vi.getDdnsname(),
					vi.getUsername(),
					vi.getPassword(),
					1,mChannalID);
				if(1!=funret){
					Log.e(TAG, "opencamerabyddns Device init failed.");
					sendConnectError();
					return ret;
				}
			}
		}
		else{
			if(true == vi.GetDistributeType()){
				funret = opencamerabyDistribute(
						vi.getDdnsServer(),vi.getDdnsname(), vi.getUsername(), vi.getPassword(),mChannalID);
				if(1!=funret){
					Log.e(TAG, "opencamerabyDistribute Device init failed.");
					sendConnectError();
					return ret;
				}
			}
			else{
				funret = socket.opencamera(1,mChannalID);
				if(1!=funret){
					Log.e(TAG, "opencamera Device init failed.");
					sendConnectError();
					return ret;
				}
			}
		}

		// listen for camera events
		bEventRun=true;
		// Started only after a successful open; it keeps polling until close clears bEventRun.
		eventntfThread=new EventNtfThread(socket,this);
		eventntfThread.start();
		return 1;
	}

	@Override
	public int closecamera() {
		close();
		return 1;
	}

	@Override
	public int setwifi(String ssid, String pwd, int encryption, int WEPKeyIndex, int channel, int noticeMinute) {
		return socket.setwifi(ssid, pwd, encryption, WEPKeyIndex, channel, noticeMinute);
	}

	@Override
	public int startRecord(String filename) {
		int ret = 0;
		if(null==filename || 0==filename.length()){
			return ret;
		}
		if(avPlayer!=null){
			int retval=avPlayer.startRecord(filename,bAudioStart);
			// Player result -1 is a general failure and -2 an unsupported device; both post
			// handler code 26, and any other value counts as success, posting 25.
			if (retval == -1) {
				sendMessage(false, "录像失败");
				handler.sendMessage(handler.obtainMessage(26, null));
			} else if (retval == -2) {
				sendMessage(false, "抱歉，此款设备不支持手机录像，请使用其他方式录像");
				handler.sendMessage(handler.obtainMessage(26, null));
			} else {
				bRecordStart=true;
				if("cn21Arm7".contains("cn21")){
					sendMessage(false, "录像已保存到" + filename);
				}
				handler.sendMessage(handler.obtainMessage(25, null));
				Log.i(TAG, "startRecord " + filename);
				ret = 1;
			}
		}
		return ret;
	}

	@Override
	public int stopRecord() {
		if(bRecordStart ){
			if(avPlayer!=null){
				avPlayer.stopRecord();
				bRecordStart=false;
			}
		}
		return 1;
	}

	@Override
	public int getWifiList() {
		return socket.getWifiList();
	}

	@Override
	public String getWifiInfoDatas() {
		return socket.getWifiInfoData();
	}

	@Override
	public int VODSearch(short iType, String strStartTime, String strEndTime,
						 short sPageNo, short sRecNumByCurPage) {
		int ret = 0;
		if(null==strStartTime || null==strEndTime || 0==strStartTime.length()|| 0==strEndTime.length() ){
			return ret;
		}
		ret = socket.VODSearch(iType,   strStartTime,   strEndTime,    sPageNo,   sRecNumByCurPage);
		if(mVodSearchCallback!=null){
			new Thread() {
				public void run() {
					long t = System.currentTimeMillis();

					while (!this.interrupted()) {
						String data = socket.getVODSearchData();
						if (data!=null) {
							mVodSearchCallback.onVODSearchData(data);
							break;
						}
						if (System.currentTimeMillis() - t >= 10000) {
							mVodSearchCallback.onVODSearchData(null);
							break;
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
				}
			}.start();
		}

		return ret;
	}

	@Override
	public String getVODSearchData() {
		if (mVodSearchCallback != null) {
			return null;
		}
		return socket.getVODSearchData();
	}

	@Override
	public long VODStartDownload(final String strPlaybackDataFileName,final int iPreCacheFrameCount, final String localFileName, final vodDownloadCallback callback) {
		final long downloadHandle=socket.VODStartDownload(strPlaybackDataFileName, iPreCacheFrameCount);
		if (callback != null && downloadHandle > 0) {
			mVodDownloadThread = new Thread() {
				public void run() {
					int size = 0;
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(
								localFileName, true);
						int i = 0;
						// The loop ends only on interrupt, which VODStopDownload sends;
						// interrupted() clears the flag, and a sleep interrupted mid-wait breaks
						// out too.
						while (!this.interrupted()) {
							// Progress is reported every 102 passes: i takes values 0 to 101, and
							// the pass that sees 101 calls back and resets. With no data each pass
							// sleeps 100 ms, so idle reports come about every 10.2 seconds.
							if (i++ > 100) {
								i = 0;
								callback.onVODDownloadData(size);
							}
							byte[] data = socket.VODGetDownloadData(downloadHandle);
							if (data != null && data.length > 0) {
								size += data.length;
								fos.write(data);
							} else {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
									break;
								}
							}
						}
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					Log.i(TAG, "download size " + size);
				}
			};
			mVodDownloadThread.start();
		}

		return downloadHandle;
	}

	@Override
	public long VODStartDownload(String strPlaybackDataFileName,int iPreCacheFrameCount, String localFileName) {
		//下载录像文件
		//strPlaybackDataFileName: 下发录像文件URI
		return socket.VODStartDownload(strPlaybackDataFileName, iPreCacheFrameCount);
	}

	@Override
	public int VODStopDownload(long iDownloadHandle) {
		if(mVodDownloadThread != null) {
			try {
				mVodDownloadThread.interrupt();
				mVodDownloadThread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mVodDownloadThread = null;
		}
		return socket.VODStopDownload(iDownloadHandle);
	}

	@Override
	public byte[] VODDownloadData(long iDownloadHandle) {
		if(mVodDownloadThread != null) return null;

		return socket.VODGetDownloadData(iDownloadHandle);
	}



	@Override
	public int VODStartPlayRecord(String filename) {

		int ret = 0;
		if (filename == null || filename .length() == 0) {
			return ret;
		}
		mRecordPathString = filename;
		bRecordPlay = true;
		socket.sumSize=0;
		if(0==socket.VODStartPlayRecord(filename)){
			// Start record sesison failed
			bRecordPlay=false;
		}
		else{
			// Start record play sesison  OK
			if(avPlayer==null){
				if(vi.getDecoderType()==0){
					if(mTextureView!=null){
						avPlayer=new HH264Player(mTextureView);
					}
					else{
						avPlayer=new HH264Player(mSurfaceView);
					}
				}
				else{
					avPlayer=new SH264Player(mediaHandle);
				}
			}
			ret = 1;
		}

		return ret;
	}

	@Override
	public int VODPauseResumePlayRecord(int ctrl) {
		return socket.VODPauseResumePlayRecord(ctrl);
	}


	@Override
	public int VODSeekPlayRecord(double frameseq) {
		return socket.VODSeekPlayRecord(frameseq);
	}

	@Override
	public int VODSeekPlayRecord(int offset) {
		return socket.VODSeekPlayRecord(offset);
	}

	@Override
	public int VODStopPlayRecord() {
		int ret = 0;
		try{

			if(bVideoRun){
				bVideoRun=false;
				videoThread.join();
			}
			Log.i(TAG, "Stop play record, video thread exit.");
			if(bAudioStart){
				bAudioStart=false;
				audioThread.join();
			}
			Log.i(TAG, "Stop play record, audio thread exit.");
			if(avPlayer!= null){
				avPlayer.close();
				avPlayer=null;
			}


		}catch(Exception e){
			bRecordPlay=false;
			socket.VODStopPlayRecord();
			Log.i(TAG, "Stop play record, send VODStopPlayRecord().");
			return ret;
		}
		bRecordPlay=false;
		socket.VODStopPlayRecord();
		Log.i(TAG, "Stop play record, send VODStopPlayRecord().");
		ret = 1;
		return ret;
	}

	@Override
	public int VODGetRecordTotalTime() {
		return socket.VODGetRecordTotalTime();
	}

	@Override
	public int VODGetCurrentTimestamp() {
		return socket.VODGetCurrentTimestamp();
	}

	@Override
	public int ModifyPassword(final String password) {
		return socket.ModifyPassword(password);
	}
	@Override
	public int GetModifyPasswordResult() {
		return socket.GetModifyPasswordResult();
	}

	/**
	 * Polls geteventnotify in a loop and turns each code into flag changes, worker threads,
	 * handler messages or handleMsg calls; -1 means no event yet and costs a 1 ms sleep.
	 */
	private class EventNtfThread extends Thread{
		private SocketClient vSocket=null;
		private MediaFetch vMf=null;
		public EventNtfThread(SocketClient vSocket,MediaFetch vMf) {
			super();
			this.vSocket=vSocket;
			this.vMf=vMf;
		}
		public void run(){

			Log.i(TAG, "Event ntf thread has started.");

			int ret=0;
			while (bEventRun) {
				ret=vSocket.geteventnotify();
				switch(ret){
					case 0:
						Log.i(TAG, "Receive session break event ntf.");
						// Code 0, a session break, is reported through the same handler path as a
						// server error.
						vSocket.handleMsg( SERVER_ERROR, null,0,0);
						break;
					case -1:
						// no event yet
						try{Thread.sleep(1);} catch(InterruptedException e){}
						break;
					case 5:
						Log.i(TAG, "Receive open camera success event ntf.");
						// Example: just after opencamera both flags are false, so only message 20
						// is posted; after StartRealPlay set bRealPlayStart, or playback event 23
						// set bVideoStart, a fresh MediaThread starts.
						if(!bVideoStart){
							if(!bRealPlayStart)	{
							Log.i(TAG, "handler.obtainMessage(Code.MSG_OPENCAMERA_SUCCESS, null)");
								handler.sendMessage(handler.obtainMessage(20, null));
							}
							else{
								bVideoRun=true;
								videoThread=new MediaThread(socket);
								videoThread.start();
							}
						}
						else{
							bVideoRun=true;
							videoThread=new MediaThread(socket);
							videoThread.start();
						}
						if(bRecordPlay){
							handler.sendMessage(handler.obtainMessage(23, null));
						}
						break;
					case 3:
						Log.i(TAG, "Receive connect failed event ntf.");
						// Before video has started, a connect failure is only posted as message
						// 21; afterwards playback is signalled to start and a camera error is
						// reported.
						if(!bVideoStart){
							handler.sendMessage(handler.obtainMessage(21, null));
						}
						else{
							sendStartPlay();
							vSocket.handleMsg( CAMERA_ERROR, null,0,0);
						}
						break;
					case 26:
						Log.i(TAG, "Receive open camera failed event ntf.");
						// During playback a failed open posts 24 and ends playback mode; otherwise
						// it is reported as a camera error.
						if(bRecordPlay){
							handler.sendMessage(handler.obtainMessage(24, null));
							bRecordPlay=false;
						}
						else{
							vSocket.handleMsg( CAMERA_ERROR, null,0,0);
						}

						break;
					case 9:
						Log.i(TAG, "Receive open camera listen success event ntf.");
						bAudioStart=true;
				  		audioThread=new ListenThread(socket);
						audioThread.start();
						break;
					case 27:
						Log.i(TAG, "Receive open camera listen failed event ntf.");
						vSocket.handleMsg( LISTENIN_FAILED, null,0,0);
						break;
					case 12:
						Log.i(TAG, "Receive open camera talk success event ntf.");
						// The null check keeps a repeated success event from starting a second
						// capture thread; endTalk sets tthread back to null.
						if(tthread==null){
							tthread=new TalkThread();
							tthread.start();
						}
						bTalkStart=true;
						break;
					case 28:
						Log.i(TAG, "Receive open camera talk failed event ntf.");
						vSocket.handleMsg( TALK_FAILED, null,0,0);
						break;
					case 23:
						// Playback ready: caches the total time and marks video as started so the
						// next open-success event launches the media thread.
						mRecordTotalTime = VODGetRecordTotalTime();
						bVideoStart=true;
						bPlayRecord=true;
						break;
					case 18:
						handler.sendMessage(handler.obtainMessage(22, null));
						break;
					case 51:
						// Playback data finished
						bPlayRecord=false;
						break;
					case 29:
						vSocket.handleMsg( RECORD_DOWNLOAD_FAILED, null,0,0);
						break;
					case 36:
						GetModifyPasswordResult();
						break;
					case 37:
						GetModifyPasswordResult();
						break;
					// Codes 61 to 63 are forwarded to the UI handler under the same numbers.
					case 61:
						Log.i(TAG, "Receive set alarm notice email success event ntf.");//设置成功
						handler.sendMessage(handler.obtainMessage(61, null));
						break;
					case 62:
						Log.i(TAG, "Receive set alarm notice email failed event ntf.");//设置失败
						handler.sendMessage(handler.obtainMessage(62, null));
						break;
					case 63:
						Log.i(TAG, "Receive user or password check failed event ntf.");
						handler.sendMessage(handler.obtainMessage(63, null));
						break;
				}

			}
			Log.i(TAG, "Break ntf thread has exited.");

		}
	}
	/**
	 * Reads frames until bVideoRun is cleared, routing H.264 to avPlayer and MJPEG to mediaHandle
	 * or a pending snapshot; the constructor resets the shared byte counter.
	 */
	private class MediaThread extends Thread{
		private SocketClient vSocket=null;
		public MediaThread(SocketClient vSocket) {
			super();
			this.vSocket=vSocket;
			this.vSocket.sumSize=0;
		}
		public void run(){

			Log.i(TAG, "Media thread has started.");

			boolean encrypted = false;
			while(bVideoRun)
			{
				byte[] data=socket.getvideostream();
				if(null==data || 0==data.length){
					try{Thread.sleep(10);} catch(InterruptedException e){}
					continue;
				}
				// the last byte carries the frame interval flag
				byte fpsIntervaled = data[data.length - 1];
				// The trailing flag byte is removed before decryption and start-code detection.
				data = Arrays.copyOfRange(data, 0, data.length - 1);
				// The local encrypted flag makes the callback fire at most once per thread run,
				// even though iFrameHelper keeps reporting encryption.
				data = iFrameHelper.CheckIFrame(data, vi.getEncryptKey(), vi.getEncryptIV());
				if (iFrameHelper.isEncrypted && !encrypted && mEncryptCallback != null) {
					encrypted = true;
					mEncryptCallback.onVideoEncrypted();
				}
				// A 00 00 00 01 or 00 00 01 prefix marks an H.264 frame (type 0); any other first
				// bytes are treated as MJPEG (type 1).
				if(data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1 ){
					videostreamtype=0;
				} else if( data[0] == 0 && data[1] == 0 && data[2] == 1  ){
					videostreamtype=0;
				}
				else{
					videostreamtype=1;
				}
				// A zero counter means this is the first frame since the last reset, so
				// start-of-play is signalled once per session.
				if (vSocket.sumSize == 0) {
					sendStartPlay();
				}
				// Example: a 1001-byte packet becomes 1000 bytes after stripping, and 999 is added
				// here.
				vSocket.sumSize+=data.length-1;
				if(0==videostreamtype)
				{
					if(avPlayer!=null){
						// Stream type 0 is video; the interval byte taken from the packet is
						// passed along with an arrival timestamp.
						avPlayer.push(0, fpsIntervaled, data,System.currentTimeMillis());
					}
				}
				else if(1==videostreamtype )
				{
					if (isSnap) {
						String folder = mSnapSavePath.substring(0, mSnapSavePath.lastIndexOf("/"));
						try
						{
							// The raw MJPEG frame is already a complete image, so it is written
							// unchanged.
							FileOutputStream outStream = new FileOutputStream(mSnapSavePath);
							try {
								outStream.write(data);
							} finally {
								outStream.close();
							}
							if("cn21Arm7".contains("cn21")){
								sendMessage(false, "图片已保存到" + mSnapSavePath);
							}else{
								sendMessage(false, "截图成功");
							}
						} catch (IOException e)	{
							// File no found exception
							try	{
								// On a write error the missing folder is created so a later
								// snapshot can succeed; this one is reported as failed.
								File boxfolder = new File(folder);
								if(!boxfolder.exists() && !boxfolder.isDirectory())
								{
									boxfolder.mkdir();
								}
							}
							catch(Exception e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
							sendMessage(false, "截图失败");
						}
						// Cleared whether the write succeeded or failed, so one request saves at
						// most one frame.
						isSnap = false;
					}
					if(mediaHandle!=null){
						mediaHandle.showJPEG(data, 0, data.length);

					}

				}

			}
			Log.i(TAG, "Video receive thread has exited.");
		}
	}
	/**
	 * Pushes audio packets to avPlayer as stream type 1 with interval 0 until bAudioStart is
	 * cleared, then ends audio on the player.
	 */
	private class ListenThread extends Thread{
		private SocketClient vSocket=null;
		public ListenThread(SocketClient vSocket) {
			super();
			this.vSocket=vSocket;
		}
		public void run(){

			Log.i(TAG, "Listen thread has started.");

			if(avPlayer!=null){
				avPlayer.startAudio();
			}
				while(bAudioStart)
				{
					byte[] data=vSocket.getaudiostream();
					if(null==data ||0==data.length ){
						try{Thread.sleep(10);} catch(InterruptedException e){}
						continue;
					}
					if(avPlayer!=null){
						avPlayer.push(1,0, data, System.currentTimeMillis());
					}
				}

			if(avPlayer!=null){
				avPlayer.endAudio();
			}
			Log.i(TAG, "Audio receive thread has exited.");
		}
	}
	/**
	 * Captures 8000 Hz mono 16-bit PCM from the microphone and sends each buffer to the device
	 * until close is called.
	 */
	private class TalkThread extends Thread{
		private int m_in_size=1024;
		protected AudioRecord m_in_rec;
		private byte[] m_in_bytes;
		private boolean m_keep_running;
		public TalkThread() {
			super();
			// The buffer is sized to the platform minimum for this format; m_in_bytes below uses
			// the same size, so each read fills at most one buffer.
			m_in_size=AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			try	{
				m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_in_size);
			}
			catch(IllegalArgumentException e){
				e.printStackTrace();
			}
			m_in_bytes=new byte[m_in_size];
			m_keep_running=true;
		}
		public void run(){
			// If the recorder could not be built in the constructor, the thread ends at once and
			// nothing is sent.
			if(null==m_in_rec){
				return;
			}
			try{
				m_in_rec.startRecording();
				while(m_keep_running)
				{
					m_in_rec.read( m_in_bytes, 0, m_in_size );
					sendTalkData(m_in_bytes);
				}
				m_in_rec.stop();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		public void close(){
			m_keep_running=false;
			try	{
				this.join();
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Released only after the join, so run has already stopped reading when the recorder
			// goes away.
			m_in_rec.release();
		}
	}
	/**
	 * Created by the event thread on event 12 and closed and cleared by endTalk.
	 */
	private TalkThread tthread;

	@Override
	public long opencamerabyddns(String strServerAddr, String strDDNSName,
								 String strServerUserName, String strServerPassword, final int iVideoStreamType,int camerachannel) {
		int ret = 0;
		if(null==strServerAddr || null==strDDNSName || null==strServerUserName
				|| null==strServerPassword){
			Log.e(TAG, "Device params error.");
			ret = 0;
			return ret;
		}
		long funret = socket.opencamerabyddns(strServerAddr,strDDNSName,  strServerUserName,  strServerPassword,  iVideoStreamType, camerachannel );
		if(1!=funret){
			Log.e(TAG, "Device init failed.");
			sendConnectError();
			return ret;
		}
		ret = 1;
		return ret;
	}

	@Override
	public long opencamerabyDistribute(String strServerAddr, String strDDNSName,
									   String strServerUserName, String strServerPassword,int camerachannel) {
		int ret = 0;
		long funret = socket.opencamerabydistribute( strServerAddr,  strDDNSName,  strServerUserName,  strServerPassword,camerachannel);
		if(1!=funret){
			Log.e(TAG, "Device init failed.");
			sendConnectError();
			return ret;
		}
		ret = 1;
		return ret;
	}



	public long opencamerafast(String strServerAddr,String strServerStunAddr, String strDDNSName,int iVideoStreamType,
							   String strServerUserName, String strServerPassword, int iFlvTag,int camerachannel) {
		int ret = 0;
		if(null==strServerAddr || strServerStunAddr == null){
			ret = 0;
			return ret;
		}
		Log.i(TAG,"opencamerafast turnserver:"+strServerAddr+",stunserver:"+strServerStunAddr+",strDDNSName:"+strDDNSName);
		// addresses are given as host:port
		String[] serverAddr = strServerAddr.split(":");
		String[] stunAddr = strServerStunAddr.split(":");
		String turnserver = serverAddr[0];
		int turnserverport = Integer.parseInt(serverAddr[1]);
		String stunserver = stunAddr[0];
		int stunserverport = Integer.parseInt(stunAddr[1]);
		long funret = socket.opencamerafast( turnserver,stunserver,strDDNSName ,turnserverport,stunserverport, iVideoStreamType, strServerUserName, strServerPassword,  iFlvTag, camerachannel );
		if(1!=funret){
			Log.e(TAG, "Device init failed.");
			sendConnectError();
			return ret;
		}
		ret = 1;
		return ret;
	}

	@Override
	public int GetSDCardInfo(final sdCardInfoCallback callback) {
		int ret=socket.QuerySDCardInfo();
		if (ret != 0) {
			new Thread() {
				public void run() {
					long t = System.currentTimeMillis();
					while (!this.interrupted()) {
						String data = socket.GetSDCardInfo();
						if (data != null) {
							callback.onSDCardInfo(data);
							break;
						}
						if (System.currentTimeMillis() - t >= 10000) {
							callback.onSDCardInfo(null);
							break;
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
				}
			}.start();
		}

		return ret;
	}

	@Override
	public int QueryRecordStatus() {
		return socket.QueryRecordStatus();
	}

	@Override
	public String GetRecordStatus() {
		return socket.GetRecordStatus();
	}

	@Override
	public int StartRealPlay(int iStreamType) {
		int ret=0;
		socket.sumSize=0;
		bRealPlayStart=true;
		if(0==socket.StartRealPlay(iStreamType)){
			sendMessage(false, "打开视频失败");
		}
		else if("cn21Arm7".contains("dyne") && 0 == socket.startaudiolisten() ){
			sendMessage(false, "打开摄像头监听失败......");
		}
		else {
			if (avPlayer==null){
				if(vi.getDecoderType()==0){
					if(mTextureView!=null){
						avPlayer=new HH264Player(mTextureView);
					}
					else{
						avPlayer=new HH264Player(mSurfaceView);
					}
				}
				else{
					avPlayer=new SH264Player(mediaHandle);
				}
			}
			ret = 1;
		}
		return ret;
	}

	@Override
	public int StopRealPlay() {
		int ret = 0;
		if(bTalkStart){
			Log.i(TAG, "Device talk has opened, will be closed.");
			endTalk();
			bTalkStart=false;
		}
		if(bAudioStart){
			Log.i(TAG, "Device listenin has opened, will be closed.");
			endAudio();
			bAudioStart=false;
		}
		bRealPlayStart=false;
		try{
			if(bVideoRun){
				bVideoRun=false;
				videoThread.join();
				if(avPlayer!=null){
					avPlayer.close();
					avPlayer=null;
				}
			}

		}catch(Exception e){

		}
		if(0==socket.StopRealPlay()){
			sendMessage(false, "关闭视频失败");
		}
		else {
			ret = 1;
		}
		return ret;
	}
	@Override
	public int QueryCameraStatus() {
		return socket.QueryCameraStatus();
	}
	@Override
	public int setRecordState(int enable) {
		return socket.setRecordState(enable);
	}
	@Override
	public int setAlarmStatus(int enable) {
		return socket.setAlarmState(enable);
	}
	@Override
	public int setCameraOSD(String enable) {
		return socket.setCameraOSD(enable);
	}

	@Override
	public int SetAlarmNoticeEmail(String Email) {
		return socket.setAlarmNoticeEmail(Email);
	}

	@Override
	public int SetAlarmSensitivity(int iMotionFrameLimit, int iMotionSensitiveStrength) {
		return socket.setAlarmSensitivity(iMotionFrameLimit, iMotionSensitiveStrength);
	}

	@Override
	public int openRealStream(int streamType) {
		int ret = socket.StartRealPlay(streamType);
		return ret==0?0:1;
	}

	@Override
	public int closeRealStream() {
		if(0==socket.StopRealPlay()){
			return 0;
		}
		else {
			return 1;
		}
	}

	@Override
	public byte[] getVideoData() {
		return socket==null?null:socket.getvideostream();
	}

}
