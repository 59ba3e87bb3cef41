/*
 * Plays received camera audio and captures microphone audio for two-way talk. Incoming encoded
 * frames enter a receive queue through pushAudio; DecodeThread polls that queue, expands each
 * frame to 16-bit PCM with AudioCodec's adpcm or g711 routine and moves the result to an output
 * queue, which OutputThread writes into an AudioTrack. startPlay must run before pushAudio,
 * because frames are dropped while the run flag is false, and stopPlay clears that flag so both
 * loops end. The talk path is separate: TalkThread records 8 kHz mono PCM, hands blocks to an
 * encoder thread, and a sender thread passes the encoded packets to MediaFetch.sendTalkData.
 */
package com.selvenex.ipcam.mediaplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.MyLog;

import java.util.LinkedList;
import java.util.Queue;

/**
 * decode for audio
 * */

public class AudioRCPlayer {
	private final String LOGTAG = "AudioRCPlayer";
	/**
	 * Static, so it is shared by every instance. When pushAudio finds more than this many frames
	 * waiting it empties the queue before adding, so the queue holds at most MaxAudioSize + 1
	 * frames.
	 */
	public static int MaxAudioSize = 200;

	private Queue<byte[]> audioBufferQueue; // queue to receive media stream
											// frame
	private Queue<byte[]> audioOutputBufferQueue; // queue for play audio
	/**
	 * OutputThread writes to the track while holding the audioOutputBufferQueue lock, and stopPlay
	 * releases it under the same lock, so a release cannot happen in the middle of a write.
	 */
	private AudioTrack mAudioTrack = null;

	private TalkThread tthread;
	/**
	 * initPlayer overwrites this with the platform minimum, so a value given to the constructor is
	 * replaced once the track is built.
	 */
	private int mMinBufSize = 0; // min buffer size for AudioTrack
	/**
	 * Volatile so the decode, output and pushing threads see stopPlay's change without locking.
	 */
	private volatile boolean mIsRun = false; // flag for decode or play audio

	// default value for AudioTrack and AudioRecord
	private int mSampleRateInHZ = 8000; // 8K samplingrate for g711 or adpcm
	private int mChannelNumber = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * DecodeThread reads this for each frame it polls, so the type from the latest pushAudio call
	 * also applies to frames queued before it.
	 */
	private int mAudioCodecType = 0; // 0: adpcm, 1: g711

	public AudioRCPlayer() {
		audioBufferQueue = new LinkedList<byte[]>();
		audioOutputBufferQueue = new LinkedList<byte[]>();
	}

	/*
	 * mSampleRateInHZ: sampling rate, 8K for g711 or adpcm mChannelNumber:
	 * channel configuration of AudioTrack mAudioFormat: encoding of sample
	 * value, e.g. AudioFormat.ENCODING_PCM_16BIT mMinBufSize: min buffer size of
	 * AudioTrack
	 */
	public AudioRCPlayer(int mSampleRateInHZ, int mChannelNumber, int mAudioFormat, int mMinBufSize) {
		audioBufferQueue = new LinkedList<byte[]>();
		audioOutputBufferQueue = new LinkedList<byte[]>();
		this.mSampleRateInHZ = mSampleRateInHZ;
		this.mChannelNumber = mChannelNumber;
		this.mAudioFormat = mAudioFormat;
		this.mMinBufSize = mMinBufSize;
	}

	private void initPlayer() {
		if (mAudioTrack == null) {
			// The track buffer is exactly the platform minimum for the configured rate, channel
			// and encoding; MODE_STREAM lets PCM be fed block by block with write.
			mMinBufSize = AudioTrack.getMinBufferSize(mSampleRateInHZ, mChannelNumber, mAudioFormat);
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRateInHZ, mChannelNumber, mAudioFormat,
					mMinBufSize, AudioTrack.MODE_STREAM);
		}
	}
	
	
	/**
	 * Each call starts a new TalkThread and stores only the newest, so stopTalk can close only the
	 * thread from the last call.
	 */
	public void startTalk(MediaFetch mediaFetch){
		tthread = new TalkThread(mediaFetch);
		tthread.start();
	}
	
	public void stopTalk(){
		if(tthread != null){
			tthread.close();
			tthread = null;
		}
	}

	/**
	 * start play thread
	 * */
	public void startPlay() {
		// The flag is set before the threads start so their loops do not exit at once; each call
		// starts a fresh decode/output pair.
		mIsRun = true;

		DecodeThread dThread = new DecodeThread();
		dThread.start();

		OutputThread oThread = new OutputThread();
		oThread.start();
	}

	/* stop play thread, release audio track */
	public void stopPlay() {
		mIsRun = false;

		// Taking the output queue lock waits for any write in progress to finish before the track
		// is released.
		synchronized (audioOutputBufferQueue) {
			if (mAudioTrack != null) {
				mAudioTrack.release();
				mAudioTrack = null;
			}
		}
	}

	/*
	 * push audio stream to buffer queue buffer: frame data
	 */
	public void pushAudio(byte[] buffer) {

		if (mIsRun) {
			synchronized (audioBufferQueue) {
				// queue overflow checking
				if (audioBufferQueue.size() > MaxAudioSize) {
					// The whole backlog is dropped rather than only the oldest frame, so playback
					// jumps to live audio; with 201 frames waiting, the next push leaves just that
					// one frame queued.
					audioBufferQueue.clear();
				}
				audioBufferQueue.add(buffer);
			}
		}

	}

	/*
	 * push audio stream to buffer queue buffer: frame data, audioCodecType:
	 * codec type
	 */
	public void pushAudio(byte[] buffer, int audioCodecType) {

		if (mIsRun) {
			// The codec type is stored before the frame is queued, so the decoder never sees this
			// frame under an older type.
			mAudioCodecType = audioCodecType;

			synchronized (audioBufferQueue) {
				// queue overflow checking
				if (audioBufferQueue.size() > MaxAudioSize) {
					audioBufferQueue.clear();
				}
				audioBufferQueue.add(buffer);
			}
		}
	}

	/*
	 * push audio data to buffer queue buffer: frame data offset: the start index
	 * of data audioLen: length of audio data
	 */
	public void pushAudio(byte[] buffer, int offset, int audioLen) {

		if (mIsRun) {
			// Copies audioLen bytes starting at offset into a new array, so the caller can reuse
			// its buffer; for example offset 12 and audioLen 160 copy buffer[12] to buffer[171].
			// The codec type set by the last two-argument push is used.
			byte[] _buffer = new byte[audioLen];
			for (int i = 0; i < _buffer.length; i++) {
				_buffer[i] = buffer[i + offset];
			}
			pushAudio(_buffer);
		}
	}

	public void release() {
		stopPlay();
		stopTalk();
	}

	public class OutputThread extends Thread {
		@Override
		public void run() {
			// The AudioTrack is built on this thread the first time playback starts.
			if (mAudioTrack == null) {
				initPlayer();
			}

			if (mAudioTrack != null) {

				mAudioTrack.play();
				while (mIsRun) {

					// check data valid
					synchronized (audioOutputBufferQueue) {
						// One PCM block is polled and written per pass while the lock is held, so
						// stopPlay waits until the current write returns.
						if (audioOutputBufferQueue != null && !audioOutputBufferQueue.isEmpty()) {
							// obtain audio data
							byte[] buffer = audioOutputBufferQueue.poll();

							// write audio data
							if (buffer != null) {
								try {
									mAudioTrack.write(buffer, 0, buffer.length);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									// no audio data

									sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

			}
		}
	}

	public class DecodeThread extends Thread {
		@Override
		public void run() {
			// Sleeps 10 ms whenever the receive queue is empty, then checks again until the run
			// flag is cleared.
			while (mIsRun) {
				// check audio buffer
				if (audioBufferQueue == null || audioBufferQueue.isEmpty()) {
					// no audio data
					MyLog.v(LOGTAG, "-----------------audio buffer is empty-----------------");
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				byte[] buffer = null;
				byte pcmData[] = null;
				synchronized (audioBufferQueue) {
					buffer = audioBufferQueue.poll();
				}

				if (buffer != null) {
					switch (mAudioCodecType) {
					case 0:
						MyLog.v(LOGTAG, "-----------------this is adpcm, buffer length is " + buffer.length
								+ "-----------------");
						// The PCM array gets four output bytes per input byte, so a 256-byte ADPCM
						// frame gives 1024 bytes.
						pcmData = new byte[buffer.length * 4];

						// decode recived adpcm data
						AudioCodec.adpcm_decode(buffer, buffer.length, pcmData);

						break;

					case 1:
						MyLog.v(LOGTAG, "-----------------this is g711, buffer length is " + buffer.length
								+ "-----------------");
						// The PCM array gets two output bytes per input byte, so a 160-byte G.711
						// frame gives 320 bytes.
						pcmData = new byte[buffer.length * 2];

						// decode recived g711 data
						AudioCodec.g711alaw_decode(buffer, buffer.length, pcmData);

						break;
					}
					synchronized (audioOutputBufferQueue) {
						audioOutputBufferQueue.add(pcmData);
					}
				}
			}
		}
	}
	
	class TalkThread extends Thread {  

		/**
		 * m_in_size is the number of bytes per microphone read: 640 bytes of 16-bit mono at 8 kHz
		 * is 320 samples, or 40 ms. m_out_size is reset by the encoder thread to the packet size
		 * for the chosen codec.
		 */
		int m_out_size = 160;
		int m_in_size = 640;
		MediaFetch meidaFetch = null;
		int mAudioEncodeType = 1; // 1: g711, otherwise adpcm
		
		Queue<byte[]> recordInputBufferQueue = new LinkedList<byte[]>();
		Queue<byte[]> recordOutputBufferQueue = new LinkedList<byte[]>();
		
	    private int m_in_buf_size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);  
	      
	    /**
	     * Built as a field initializer, so the microphone recorder exists as soon as startTalk
	     * constructs the thread.
	     */
	    protected AudioRecord  m_in_rec  = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC,8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT,m_in_buf_size);  
	      
	   
	    /**
	     * Volatile so the recorder loop and both helper threads see close() clear it.
	     */
	    volatile boolean m_keep_running = true;  
	  
	    public TalkThread(MediaFetch mi) {  
	      this.meidaFetch = mi;
	    }  
	  
	    @Override  
	    public void run() {
	    	try{
	    	
	        // encode recorded data
	        new Thread(){
	        	@Override
				public void run() {
					// For a 640-byte block, G.711 gives one byte per sample (320 bytes) and ADPCM
					// half a byte per sample (160 bytes); the size is fixed once when this thread
					// starts.
					if(mAudioEncodeType == 1){
						m_out_size = 320;
					}else{
						m_out_size = 160;
					}

		        	while (m_keep_running) {  
		        		// check data valid
						synchronized (recordInputBufferQueue) {
							if (recordInputBufferQueue != null && !recordInputBufferQueue.isEmpty()) {
								// obtain audio data
								byte[] buffer = recordInputBufferQueue.poll();
								byte[] data = new byte[m_out_size];
								if(mAudioEncodeType == 1){
									AudioCodec.g711alaw_encode(buffer, m_in_size, data);
								}else{
									AudioCodec.adpcm_encode(buffer, m_in_size, data);	
								}
								
								// write audio data
								if(recordOutputBufferQueue != null){
									synchronized(recordOutputBufferQueue){
										recordOutputBufferQueue.add(data);
									}
								}
							}
						}
		        	  
						
		            }  
				}
	        }.start();
	  		
	        // send encoded data
	        new Thread(){
	        	@Override
				public void run() {
	        	// Polls continuously and sends packets in the order they were encoded, holding the
	        	// queue lock during each sendTalkData call.
	        	while (m_keep_running) {  
					synchronized (recordOutputBufferQueue) {
						if (recordOutputBufferQueue != null && !recordOutputBufferQueue.isEmpty()) {
							byte[] data = recordOutputBufferQueue.poll();
							meidaFetch.sendTalkData(data);
			        	  }
	        	} 	
	            }  
			}
	        }.start();
	  		

	    	  
	        // Recording starts only after both helper threads are running; each pass reads one
	        // 640-byte block into a new array and queues it for the encoder.
	        m_in_rec.startRecording();  
	        while(m_keep_running) 
	        { 
	          byte[] data = new byte[m_in_size];  
	          m_in_rec.read(data, 0, data.length);
	          synchronized(recordInputBufferQueue){
	        	  if(recordInputBufferQueue != null){  
	        		  recordInputBufferQueue.add(data);
	        	  }
	          }
	        }  
	        
        }
	    	catch(Exception e){
	    		// An exception ends only the recording loop; the two helper threads keep running
	    		// until m_keep_running is cleared.
	    		e.printStackTrace();
	    	}
	    }  
	    public void close(){
	        // The flag is cleared first so all three loops stop, then the recorder is stopped and
	        // released.
	        this.m_keep_running = false;  
	        if(m_in_rec!=null){  
	        	m_in_rec.stop();  
	        	m_in_rec.release();  
	        	m_in_rec = null;  
	        }  
	    }
	  }  
}
