/*
 * Plays a live camera stream. The first video frame creates a native decoder handle and starts
 * DecodeThread, which pulls decoded RGB565 frames and passes them to the MediaHandle as a reused
 * Bitmap. Audio frames go straight to an AudioTrack as PCM. Every frame also goes to a
 * MediaRecorder while recording is on. close must be called last: it stops the decode loop, waits
 * for the thread and only then frees the decoder.
 */
package com.selvenex.ipcam.imp;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.selvenex.ipcam.mediaplayer.JNIH264StreamDecode;

import java.nio.ByteBuffer;

public class SH264Player extends AVPlayer {

	private static final String TAG = "SH264Player";

	/**
	 * Holds the frameType of the first video frame, which is passed to Init; startRecord only
	 * records when it is 0.
	 */
	private int mVideoType = 0;
	private byte[] mWidthArray = new byte[4];
	private int mVideoWidth = 0;
	private int mPreVideoWidth = 0;

	private byte[] mHeightArray = new byte[4];
	private int mVideoHeight = 0;
	private int mPreVideoHeight = 0;

	private MediaHandle mediaHandle = null;

	private int mSnapShotCounter = 10;
	private Bitmap mSnapShot = null;
	private Bitmap mShowBmp = null;
	private Thread mThread = null;
	private long mDecoderHandle = 0;

	public SH264Player(MediaHandle mh) {
		isRun = true;
		mediaHandle = mh;
	}

	@Override
	public void push(int dataType, int frameType, byte[] data, long timeStamp) {

		if (isRun == false)
			return;

		if (dataType == 0) {
			// Init is retried on each video frame until it returns a non-zero handle, and the
			// decode thread starts only on success.
			if (mDecoderHandle == 0) {
				mVideoType = frameType;
				mDecoderHandle = JNIH264StreamDecode.Init(mVideoType);
				if (mDecoderHandle == 0) {
					System.out.println("=============codec init failed=============");
				} else {
					mThread = new DecodeThread();
					mThread.start();

				}

			}

			JNIH264StreamDecode.pushData(mDecoderHandle, data, data.length, timeStamp);
		} else {
			if (mAudioTrack != null) {
				mAudioTrack.write(data, 0, data.length);
			}
		}

		if (mMediaRecorder != null) {
			mMediaRecorder.write(dataType, frameType, data, timeStamp);
		}
	}

	@Override
	public void close() {
		isRun = false;

		// The handle is copied and cleared first, so the decode thread stops calling into the
		// decoder; Uninit runs on the copy only after that thread has exited.
		long decoderHandle = mDecoderHandle;
		mDecoderHandle = 0;

		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}

		if (mThread != null) {
			try {
				// The thread is not interrupted; it leaves its loop after its current decode or
				// sleep, once it sees isRun false.
				mThread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mThread = null;
		}

		JNIH264StreamDecode.Uninit(decoderHandle);

		if (mSnapShot != null) {
			mSnapShot.recycle();
			mSnapShot = null;
		}

		if (mShowBmp != null) {
			mShowBmp.recycle();
			mShowBmp = null;
		}
	}

	public class DecodeThread extends Thread {
		public void run() {
			while (isRun) {

				if (mDecoderHandle != 0) {
					byte[] buffer = JNIH264StreamDecode.VideoDecode(mDecoderHandle, mWidthArray, mWidthArray.length, mHeightArray, mHeightArray.length);
					if (buffer != null && buffer.length != 0) {
						mVideoWidth = getVideoWidth(mWidthArray);
						mVideoHeight = getVideoHeight(mHeightArray);
						// 把解码得到的RGB565数据转成Bitmap并显示在屏幕上
						Bitmap bitmap = rgb565ToBitmap(buffer);
						if (bitmap != null) {
							try {
								mediaHandle.showBitMap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					System.out.println("now codec is not available");
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Reuses one display bitmap, recreated only when the size changes, and returns that same
	 * object each time, so the next frame overwrites what the receiver got. data must hold at
	 * least width * height * 2 bytes, or copyPixelsFromBuffer throws.
	 */
	private Bitmap rgb565ToBitmap(byte[] data) {
		if (mShowBmp == null || mPreVideoWidth != mVideoWidth || mPreVideoHeight != mVideoHeight) {
			if (mShowBmp != null) {
				mShowBmp.recycle();
				mShowBmp = null;
			}

			mShowBmp = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.RGB_565);
		}

		ByteBuffer buf = ByteBuffer.wrap(data);
		mShowBmp.copyPixelsFromBuffer(buf);
		// copyPixelsFromBuffer advances the position; rewinding lets the snapshot copy read the
		// pixels from the start.
		buf.rewind();

		if (mSnapShot == null || mPreVideoWidth != mVideoWidth || mPreVideoHeight != mVideoHeight) {
			// The previous snapshot is not recycled here, since a caller of snapShot() may still hold it.
			mSnapShot = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.RGB_565);
		}

		// Starting from 10, the first snapshot copy happens on the 11th frame and then on every
		// 10th frame.
		if (mSnapShotCounter == 0) {
			mSnapShot.copyPixelsFromBuffer(buf);
			buf.rewind();
			mSnapShotCounter = 10;
		}
		mSnapShotCounter--;

		mPreVideoWidth = mVideoWidth;
		mPreVideoHeight = mVideoHeight;

		return mShowBmp;
	}

	private int getVideoWidth(byte[] width) {
		int video_width = 0;
		// Bytes are masked because a byte cast to int sign-extends; e.g. {0x80, 0x07, 0, 0} gives
		// 0x0780 = 1920 instead of a negative value.
		video_width = (0x000000ff & ((int) width[0])) | (0x0000ff00 & (((int) width[1]) << 8)) | (0x00ff0000 & (((int) width[2]) << 16)) | (0xff000000 & (((int) width[3]) << 24));
		return video_width;
	}

	private int getVideoHeight(byte[] height) {
		int video_height = 0;
		video_height = (0x000000ff & ((int) height[0])) | (0x0000ff00 & (((int) height[1]) << 8)) | (0x00ff0000 & (((int) height[2]) << 16)) | (0xff000000 & (((int) height[3]) << 24));
		return video_height;
	}

	/**
	 * Returns false for null, or when more than 80% of pixels equal -16777216, which is opaque
	 * black 0xFF000000; e.g. 8100 of 10000 gives 0.81. A zero-area bitmap makes 0/0 = NaN, which
	 * fails the test, so it returns true.
	 */
	private static boolean bitmapAvailableCheck(Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		} else {
			boolean flag = true;
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int count = 0;
			int totalCount = bitmapWidth * bitmapHeight;
			for (int i = 0; i < bitmapHeight; i++) {
				for (int j = 0; j < bitmapWidth; j++) {
					int pixel = bitmap.getPixel(j, i);
					if (pixel == -16777216) {
						count++;
					}
				}
			}
			if ((double) count / totalCount > 0.8) {
				flag = false;
				System.out.println("------------------this is an unavailable bitmap-------------------");
			}
			return flag;
		}

	}

	@Override
	public Bitmap snapShot() {
		return mSnapShot;
	}

	@Override
	public int startRecord(String strPath, boolean bAudio) {

		// Returns 0 on success and -2 when the video type is not 0. It returns -1 for an empty
		// path, an existing recording or a recorder that fails to open. Before any video frame,
		// mVideoType is still 0, so recording can start early.
		int nResult = -1;
		if (strPath != null && strPath.length() != 0) {
			if (mVideoType != 0) {
				nResult = -2;
			} else {
				if (mMediaRecorder == null) {
					Log.i(TAG, "startRecord " + strPath);
					try {
						mMediaRecorder = new MediaRecorder(strPath, bAudio);
						nResult = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return nResult;
	}

	@Override
	public int stopRecord() {

		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}

		return 0;
	}

	@Override
	public int startAudio() {

		int nResult = -1;

		try {
			if (mAudioTrack == null) {
				// Uses 8 kHz mono 16-bit PCM with four times the minimum buffer; an existing track
				// is reused and play is called again.
				int nBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, nBufferSize * 4, AudioTrack.MODE_STREAM);
			}
			mAudioTrack.play();
			nResult = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return nResult;
	}

	@Override
	public int endAudio() {

		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}

		return 0;
	}
}
