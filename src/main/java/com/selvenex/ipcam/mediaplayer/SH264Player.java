/*
 * Plays camera streams through a native decoder reached via JNIH264StreamDecode, which draws onto
 * the inherited surface and hands each decoded picture back as NV21 data. push creates that
 * decoder on the first video frame, writes audio frames to the AudioTrack, and then forwards every
 * frame, video or audio, to the decoder; recording is delegated to the decoder as well. The
 * decoder callback keeps a YuvImage of a recent picture that snapShot compresses to JPEG.
 */
package com.selvenex.ipcam.mediaplayer;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.view.View;

import com.selvenex.ipcam.MyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SH264Player extends AVPlayer {
	private static final String TAG = "SH264Player";

	int mVideoWidth = 0;
	int mVideoHeight = 0;
	/**
	 * Counts down decoded pictures between snapshot refreshes.
	 */
	int mSnapShotCounter = 0;

	YuvImage mSnapShot = null;
	
	private JNIH264StreamDecode mStreamDecoder = null;

	public SH264Player(View view) {
		super(view);
		MyLog.i(TAG, "SH264Player " + view);
	}

	public void close() {
		super.close();
		if (mStreamDecoder != null) {
			mStreamDecoder.release();
			mStreamDecoder = null;
		}
		mSnapShot = null;
	}

	/**
	 * push video and audio steam to player
	 */
	public void push(int type, int codec, byte[] buffer, long timestamp) {

		if (!isRun) {
			return;
		}
		// video frame
		if (type == 0) {
			mCodec = codec;
			if (mStreamDecoder == null) {
				// The codec value is passed only when the decoder is created, so a later change of
				// codec in push is not given to it.
				mStreamDecoder = new JNIH264StreamDecode(mSurface, mCodec, 0, new JNIH264StreamDecode.yuvDataCallback() {
					
					@Override
					public void onData(int width, int height, byte[] data) {
						// refresh snapshot on size change or every 30 frames
						if (mSnapShot == null || width != mVideoWidth || height != mVideoHeight
								|| mSnapShotCounter == 0) {
							// Refreshed on the first picture, on a size change, or when the
							// counter reaches 0; after a refresh the counter goes to 30 and then
							// 29, so the next timed refresh comes 30 pictures later.
							mSnapShot = new YuvImage(data, ImageFormat.NV21, width, height, null);
							mSnapShotCounter = 30;
						}
						mSnapShotCounter--;

						mVideoWidth = width;
						mVideoHeight = height;
					}
				});
			}

		} else {
			// audio frame, write to audiotrack
			if (mAudioTrack != null) {
				// Audio that arrives before the first video frame reaches only the AudioTrack,
				// because the decoder does not exist yet.
				mAudioTrack.write(buffer, 0, buffer.length);
			}
		}

		if (mStreamDecoder != null) {
			mStreamDecoder.push(type, buffer, buffer.length, timestamp);
		}
	}

	// snap image of current frame to file
	public int snapShot(String filefullpathname) {
		// Returns 0 once the whole picture is written as JPEG at quality 80; returns -1 when no
		// picture has arrived or an I/O error occurs.
		int ret = -1;

		if (mSnapShot == null) {
			MyLog.i(TAG, "mSnapShot is null");
		} else {
			File saveFile = new File(filefullpathname);

			if (!saveFile.exists()) {
				try {
					saveFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			BufferedOutputStream bos = null;
			try {

				bos = new BufferedOutputStream(new FileOutputStream(saveFile));

				mSnapShot.compressToJpeg(new Rect(0, 0, mSnapShot.getWidth(), mSnapShot.getHeight()), 80, bos);

				bos.flush();
				bos.close();

				ret = 0;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return ret;
	}

	// start write stream to file
	public int startRecord(String filefullpathname, boolean isRecordAudio) {
		// Returns 0 for any non-empty name, even when no decoder exists yet and nothing is
		// recorded; the current wall-clock time in milliseconds goes to the decoder with the file
		// name.
		int ret = -1;

		if (filefullpathname == null || filefullpathname.length() == 0) {
			// illegal save file name
		} else {
			MyLog.i(TAG, "startRecord " + filefullpathname);

			if (mStreamDecoder != null) {
				mStreamDecoder.startRecord(filefullpathname, System.currentTimeMillis());
			}
			ret = 0;
		}
		return ret;
	}

	// stop writting stream to file
	public int stopRecord() {
		if (mStreamDecoder != null) {
			mStreamDecoder.stopRecord();
		}
		return 0;
	}

	// start audio
	public int startAudio() {

		// play() runs on every call, not only when the track is created; any exception returns -1.
		try {
			if (mAudioTrack == null) {
				int m_out_buf_size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size * 4, AudioTrack.MODE_STREAM);
			}

			mAudioTrack.play();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

	// stop audio
	public int endAudio() {

		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}

		return 0;
	}
}
