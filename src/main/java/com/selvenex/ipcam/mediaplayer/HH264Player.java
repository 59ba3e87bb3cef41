/*
 * Plays an H.264 or H.265 camera stream through Android's MediaCodec onto the inherited surface,
 * with PCM audio sent to an AudioTrack. push is the single entry point: for video it first waits
 * until the parameter sets have been found in the stream, then builds and starts a decoder from
 * them, feeds each frame and renders at most one decoded output per call; other frame types are
 * written straight to the AudioTrack. While recording, every pushed buffer is also handed to
 * MediaRecorder. Snapshots come from a bitmap grabbed periodically on the main thread from the
 * TextureView, and snapShot saves the latest one as JPEG.
 */
package com.selvenex.ipcam.mediaplayer;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selvenex.ipcam.MyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class HH264Player extends AVPlayer {
	private static final String TAG = "HH264Player";

	// count for snapshot
	private int mSnapShotCounter = 10;
	/**
	 * Stays null until the first grab, so snapShot returns -1 before then.
	 */
	Bitmap mSnapShot = null;

	private MediaFormat mediaFormat = null;
	private MediaCodec videoCodec = null;
	/**
	 * Non-null exactly while recording; push forwards every frame to it.
	 */
	private MediaRecorder mMediaRecorder = null;

	public HH264Player(View view) {
		super(view);
		MyLog.i(TAG, "HH264Player " + view);
	}

	public void close() {
		super.close();

		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
			MyLog.d(TAG, "audiotrack release");
		}

		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
			MyLog.d(TAG, "mediarecoder release");
		}

		if (videoCodec != null) {
			videoCodec.release();
			videoCodec = null;
			MyLog.d(TAG, "videoCodec release");
		}
	}

	/**
	 * push video and audio steam to player
	 */
	public void push(int type, int codec, byte[] buffer, long timestamp) {

		// Frames pushed while the player is not running are ignored, including for recording.
		if (!isRun) {
			return;
		}
		// video frame
		if (type == 0) {
			mCodec = codec;
			// 0: H264, otherwise H265
			if (mCodec == 0) {
				// check sps and pps frame
				if (mSpsPps.mspsData == null || mSpsPps.mppsData == null) {
					// Until both SPS and PPS have been parsed no decoder exists, so those frames
					// are not decoded.
					mSpsPps.checkFrame(buffer);
				}

				// initialize MediaCodec
				if (mSpsPps.mspsData != null && mSpsPps.mppsData != null && videoCodec == null) {
					// Create MediaFormat according to sps and pps frame
					mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mSpsPps.mspsData.width,
							mSpsPps.mspsData.height);
					// For AVC, MediaCodec takes the SPS in csd-0 and the PPS in csd-1.
					mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mSpsPps.msps));
					mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(mSpsPps.mpps));

					try {
						videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
						videoCodec.configure(mediaFormat, mSurface, null, 0);
						videoCodec.start();
					} catch (Exception e) {
						// Releasing and clearing the codec on failure makes the next push try to
						// create it again.
						if (videoCodec != null) {
							videoCodec.release();
							videoCodec = null;
						}
						e.printStackTrace();
					}

				}
			} else {
				// check vps sps and pps frame
				if (mVpsSpsPps.mVpsSpsPpsData == null) {
					mVpsSpsPps.checkFrame(buffer);
				}

				// initialize MediaCodec
				if (mVpsSpsPps.mVpsSpsPpsData != null && videoCodec == null) {
					// Create MediaFormat according to vps, sps and pps frame
					mediaFormat = MediaFormat.createVideoFormat("video/hevc", mVpsSpsPps.mspsData.width,
							mVpsSpsPps.mspsData.height);
					// For HEVC, VPS, SPS and PPS go together in csd-0.
					mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mVpsSpsPps.mVpsSpsPpsData));

					try {
						videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
						videoCodec.configure(mediaFormat, mSurface, null, 0);
						videoCodec.start();
					} catch (Exception e) {
						if (videoCodec != null) {
							videoCodec.release();
							videoCodec = null;
						}
						e.printStackTrace();
					}

				}

			}

			if (videoCodec != null) {
				try {
					ByteBuffer[] inputBuffers = videoCodec.getInputBuffers();
					// Waits at most 1000 microseconds for a free input buffer; if none is free
					// this frame is not queued.
					int inputBufIndex = videoCodec.dequeueInputBuffer(1000);

					if (inputBufIndex >= 0) {
						ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
						inputBuffer.clear();
						inputBuffer.put(buffer);
						inputBuffer.position(0);
						
						
						int isKeyFrame = 0;
						
						if(mCodec == 0){
							isKeyFrame = isKeyFrame(buffer);
						}else{
							isKeyFrame = isKeyFrameH265(buffer);
						}
						
						
						if (isKeyFrame == 1) {
							// MediaCodec takes presentation time in microseconds; the factor 1000
							// turns a pushed timestamp of 40 into 40000.
							videoCodec.queueInputBuffer(inputBufIndex, 0, buffer.length, timestamp * 1000,
									MediaCodec.BUFFER_FLAG_KEY_FRAME);
						} else {
							videoCodec.queueInputBuffer(inputBufIndex, 0, buffer.length, timestamp * 1000, 0);
						}
					}

					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					// At most one decoded output is taken per push, with a 1 ms wait.
					int outputBufIndex = videoCodec.dequeueOutputBuffer(bufferInfo, 1000);

					switch (outputBufIndex) {
					case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
						MyLog.d(TAG, "Video INFO_OUTPUT_BUFFERS_CHANGED");
						break;
					case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
						MyLog.d(TAG, "Video New format " + videoCodec.getOutputFormat());
						break;
					case MediaCodec.INFO_TRY_AGAIN_LATER:
						break;
					default:
						if (mTextureView != null) {
							// The counter starts at 10, so the first grab happens on the 11th
							// rendered frame, then it is reset to 30 and decremented at once,
							// giving a grab every 30th frame after that.
							if (mSnapShotCounter == 0) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										mSnapShot = mTextureView.getBitmap();
									}
								});
								mSnapShotCounter = 30;
							}
							mSnapShotCounter--;
						}

						// Passing true renders the buffer to the configured surface.
						videoCodec.releaseOutputBuffer(outputBufIndex, true);
						break;
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

		} else {
			// audio frame, write to audiotrack
			if (mAudioTrack != null) {
				mAudioTrack.write(buffer, 0, buffer.length);
			}
		}


		// write buffer to file
		if (mMediaRecorder != null) {
			mMediaRecorder.write(type, codec, buffer, timestamp);
		}
	}

	// check if keyframe or not
	private int isKeyFrame(byte[] buf) {
		// Looks at each four-byte start code 00 00 00 01 in turn and reads the NAL type from the
		// low five bits of the next byte; types 5 (IDR slice), 7 (SPS) and 8 (PPS) mark a key
		// frame. For example, 00 00 00 01 67 gives 0x67 & 0x1F = 7, so the result is 1. Three-byte
		// start codes are not matched.
		int index = 0;
		byte pat[] = new byte[4];

		pat[0] = 0x00;
		pat[1] = 0x00;
		pat[2] = 0x00;
		pat[3] = 0x01;

		int ret = 0;
		int bufLength = buf.length;
		int start = 0;
		while (bufLength >= pat.length) {
			index = ByteArrayUtils.indexOf(buf, pat, start);
			if (index == -1) {
				break;
			}
			int h264Type = buf[index + pat.length] & 0x1F;
			if (h264Type == 0x05 || h264Type == 0x07 || h264Type == 0x08) {
				ret = 1;
				break;
			}

			start = index + pat.length;
			bufLength = buf.length - start;
		}

		return ret;
	}
	
	private int isKeyFrameH265(byte[] buf) {
		// The H.265 NAL type is bits 1 to 6 of the first header byte; types 16 to 21 are IRAP
		// pictures and 32 to 34 are VPS, SPS and PPS. For example, a byte of 0x40 gives (0x40 &
		// 0x7E) >> 1 = 32, a VPS, so the result is 1.
		int index = 0;
		byte pat[] = new byte[4];

		pat[0] = 0x00;
		pat[1] = 0x00;
		pat[2] = 0x00;
		pat[3] = 0x01;

		int ret = 0;
		int bufLength = buf.length;
		int start = 0;
		while (bufLength >= pat.length) {
			index = ByteArrayUtils.indexOf(buf, pat, start);
			if (index == -1) {
				break;
			}
			
			int h265Type = (buf[index + pat.length] & 0x7E)>>1;
			if (h265Type >= 0x10 && h265Type <= 0x15) {
				ret = 1;
				break;
			}else if(h265Type == 0x20 || h265Type == 0x21 || h265Type == 0x22){
				ret = 1;
				break;
			}

			start = index + pat.length;
			bufLength = buf.length - start;
		}

		return ret;
	}

	// snap image of current frame to file
	public int snapShot(String filefullpathname) {
		// Returns 0 once the bitmap is written as JPEG at quality 80; returns -1 when no bitmap
		// has been grabbed or an I/O error occurs.
		int ret = -1;

		if (mSnapShot != null) {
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

				mSnapShot.compress(Bitmap.CompressFormat.JPEG, 80, bos);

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
		// Returns -1 for an empty name, when already recording, before the decoder exists, or when
		// MediaRecorder construction throws.
		int ret = -1;

		if (filefullpathname == null || filefullpathname.length() == 0) {
			// illegal save file name
		} else {
			if (mMediaRecorder == null && videoCodec != null) {
				MyLog.i(TAG, "startRecord " + filefullpathname);

				try {
					mMediaRecorder = new MediaRecorder(filefullpathname, isRecordAudio);
					ret = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	// stop writting stream to file
	public int stopRecord() {

		// Always returns 0, even when no recording was active.
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		return 0;
	}

	// start audio
	public int startAudio() {
		// Builds an 8 kHz mono 16-bit track with four times the minimum buffer; play() is called
		// only when the track is created here.
		if (mAudioTrack == null) {
			int m_out_buf_size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size * 4, AudioTrack.MODE_STREAM);

			mAudioTrack.play();
		}

		return 0;
	}

	// stop audio
	public int endAudio() {

		// Once released, push stops writing audio until startAudio builds a new track.
		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}

		return 0;
	}
}
