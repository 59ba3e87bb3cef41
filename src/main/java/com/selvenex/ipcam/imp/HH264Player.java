/*
 * Plays a camera's live stream: push sends video frames (stream 0, type 0) to a hardware H.264
 * decoder that renders onto a SurfaceView or TextureView, sends other streams to an AudioTrack as
 * 16-bit PCM, and hands the data to an optional recorder. The decoder is built lazily, once SPS
 * and PPS have been found, and uses them as its codec-specific data. Each decoder subclass keeps a
 * frame queue that push fills and its own worker thread drains into MediaCodec, rendering each
 * output buffer. The codec and thread are created and torn down as the view's surface appears and
 * goes away. close releases everything and makes later pushes return at once.
 */
package com.selvenex.ipcam.imp;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HH264Player extends AVPlayer {

    private static final String TAG = "HH264Player";
    /**
     * Set only by the TextureView constructor; when non-null, push builds a texture decoder,
     * otherwise a surface decoder.
     */
    TextureView mTextureView = null;
    private SurfaceView mSurfaceView = null;
    private VideoDecoder mVideoDecoder = null;
    /**
     * Counted down once per rendered output buffer in the texture decoder thread; at zero a bitmap
     * is captured and the count resets to 10.
     */
    int mSnapShotCounter = 10;
    /**
     * Latest captured frame, written on the main thread and returned by snapShot; it stays null
     * until the first capture and is only filled by the texture decoder.
     */
    Bitmap mSnapShot = null;

    public HH264Player(SurfaceView surfaceView) {
        // Marks the player running so push accepts data at once; decoding itself still waits for
        // SPS and PPS.
        isRun = true;
        mSurfaceView = surfaceView;
    }

    public HH264Player(TextureView surfaceView) {
        isRun = true;
        mTextureView = surfaceView;
    }

    @Override
    public void close() {
        // Cleared first so any push that follows returns early instead of touching the objects
        // being released below.
        isRun = false;

        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }

        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        // The decoder's release stops its worker thread, then the codec, then empties its queue.
        if (mVideoDecoder != null ) {
            mVideoDecoder.release();
            mVideoDecoder = null;
        }
    }

    @Override
    public void push(int stream, int type, byte[] data, long timestamp) {
        if (!isRun) {
            return;
        }

        // Stream 0 carries video; frames with a non-zero type are dropped here and never reach the
        // recorder either.
        if (stream == 0) {
            if (type != 0) {
                return;
            }

            // look for SPS/PPS until both are known
            if (mSpsPps.mspsData == null || mSpsPps.mppsData == null) {
                mSpsPps.checkFrame(data);
            }

            // The codec is configured only once: the stream size comes from the parsed SPS, and
            // the raw SPS and PPS bytes become csd-0 and csd-1; later frames reuse the same
            // decoder.
            if (mSpsPps.mspsData != null && mSpsPps.mppsData != null) {
                if (mVideoDecoder == null) {
                    MediaFormat mediaFormat;
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mSpsPps.mspsData.width, mSpsPps.mspsData.height);
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mSpsPps.msps));
                    mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(mSpsPps.mpps));

                    if (mTextureView != null) {
                        mVideoDecoder = new textureVideoDecoder(mediaFormat);
                    } else {
                        mVideoDecoder = new surfaceVideoDecoder(mediaFormat);
                    }
                }
            }

            // Until the decoder exists, video frames go only to the recorder.
            if (mVideoDecoder != null) {
                FrameData frameData = new FrameData(0, timestamp, data);
                mVideoDecoder.write(frameData);
            }
        } else {
            // Any non-zero stream is treated as audio and written straight to the track as 8 kHz
            // mono 16-bit PCM; without startAudio the data is dropped.
            if (mAudioTrack != null) {
                mAudioTrack.write(data, 0, data.length);
            }
        }

        if (mMediaRecorder != null) {
            mMediaRecorder.write(stream, type, data, timestamp);
        }
    }

    @Override
    public Bitmap snapShot() {
        return mSnapShot;
    }

    @Override
    public int startRecord(String filePath, boolean splite) {
        if (filePath == null || filePath.length() == 0) {
            return -1;
        }

        if (mMediaRecorder == null) {
            if (mVideoDecoder != null) {
                Log.i(TAG, "startRecord " + filePath);

                try {
                    mMediaRecorder = new MediaRecorder(filePath, splite);
                }catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }

                return 0;
            }
        }
        return -1;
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
        if (mAudioTrack == null) {

            int audioMinBufferSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // A buffer of four times the minimum for this format lets more written audio queue
            // before a streaming write has to block.
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    audioMinBufferSize * 4,
                    AudioTrack.MODE_STREAM);

            mAudioTrack.play();
        }

        return 0;
    }

    @Override
    public int endAudio() {
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        return 0;
    }


    /**
     * Base class holding the format, output surface and codec that both decoders share; its write
     * and release do nothing, so only the subclasses decode.
     */
    private class VideoDecoder {

        protected MediaFormat mediaFormat = null;
        protected Surface mSurface = null;
        protected MediaCodec videoCodec = null;

        public VideoDecoder() {
        }

        public void write(FrameData frameData) {

        }

        public void release() {

        }
    }

    /**
     * Decodes onto the TextureView's SurfaceTexture; the codec and thread exist only while that
     * texture is available.
     */
    class textureVideoDecoder extends VideoDecoder {

        Thread thread = null;
        /**
         * Shared between the thread calling write and the decoder thread that polls it; release
         * sets it to null, and both sides check for that.
         */
        ConcurrentLinkedQueue<FrameData> videoFrameQueue = new ConcurrentLinkedQueue<>();

        public textureVideoDecoder (MediaFormat mediaFormat) {

            this.mediaFormat = mediaFormat;

            // If the texture already exists, the codec starts now; otherwise it waits for
            // onSurfaceTextureAvailable. Either way the listener below is installed, so the codec
            // is rebuilt whenever the texture comes back.
            if (mTextureView != null && mTextureView.isAvailable()) {
                mSurface = new Surface(mTextureView.getSurfaceTexture());
                if (mSurface.isValid()) {
                    try {
                        videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
                        videoCodec.configure(mediaFormat, mSurface, null, 0);
                        videoCodec.start();
                        startThread();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener(){
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                    // Wraps the new texture in a Surface and repeats the constructor's create,
                    // configure, start and thread launch.
                    mSurface = new Surface(surface);
                    if (mSurface.isValid()) {
                        try {
                            videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
                            videoCodec.configure(mediaFormat, mSurface, null, 0);
                            videoCodec.start();
                            startThread();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.d(TAG, "onSurfaceTextureAvailable");
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    Log.d(TAG, "onSurfaceTextureSizeChanged");
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

                    // The thread is stopped and joined before the codec is stopped, so the loop is
                    // no longer calling into the codec while it is released.
                    if (thread != null) {
                        try {
                            thread.interrupt();
                            thread.join();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        thread = null;
                    }

                    if (videoCodec != null) {
                        try {
                            videoCodec.stop();
                            videoCodec.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        videoCodec = null;
                    }

                    // Frames queued for the old texture are dropped, so the next texture starts
                    // from fresh data.
                    if (videoFrameQueue != null) {
                        videoFrameQueue.clear();
                    }

                    if (mSurface != null) {
                        mSurface.release();
                    }
                    mSurface = null;

                    Log.d(TAG, "onSurfaceTextureDestroyed");
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }

        @Override
        public void write(FrameData frameData) {
            // With no codec (no texture yet, or texture destroyed), frames are discarded rather
            // than queued.
            if (videoCodec == null) {
                return;
            }

            if (videoFrameQueue != null) {
                videoFrameQueue.add(frameData);

                if (videoFrameQueue.size() > 10) {
                    // Byte 4 is read as the NAL header after a 4-byte start code, and low bits
                    // equal to 5 mark an IDR frame. Frames pile up freely until more than 10 are
                    // queued. After that, the first IDR to arrive clears the frames queued before
                    // it and is kept itself. Example: with 11 queued P frames, another P frame is
                    // still kept.
                    if ((frameData.mData[4] & 0x0f) == 0x05) {
                        // backlog reached an IDR frame: drop the queued frames
                        videoFrameQueue.clear();
                        videoFrameQueue.add(frameData);
                    }
                }
            }
        }

        @Override
        public void release() {
            if (thread != null) {
                try {
                    thread.interrupt();
                    thread.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                thread = null;
            }

            if (videoCodec != null) {
                try {
                    videoCodec.stop();
                    videoCodec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                videoCodec = null;
            }

            if (videoFrameQueue != null) {
                videoFrameQueue.clear();
                videoFrameQueue = null;
            }

            mTextureView.setSurfaceTextureListener(null);
            mSurface = null;
        }

        /**
         * Runs the decode loop until interrupted: each pass offers at most one queued frame to one
         * free input buffer, then renders at most one output buffer. Both dequeue calls wait up to
         * 1000 microseconds, so an idle pass takes about 2 ms.
         */
        final void startThread()
        {
            thread = new Thread() {

                @Override
                public void run() {

                    int index = -1;
                    while (!Thread.interrupted()) {
                        try
                        {
                            ByteBuffer[] inBuffers  = videoCodec.getInputBuffers();

                            // input
                            index = videoCodec.dequeueInputBuffer(1000);
                            if (index >= 0) {
                                ByteBuffer buffer = inBuffers[index];
                                FrameData frameData;

                                if (videoFrameQueue == null) {
                                    frameData = null;
                                } else {
                                    frameData = videoFrameQueue.poll();
                                }

                                // An empty queue, or a frame of another type, still hands the
                                // dequeued buffer back as zero-length input so this loop does not
                                // keep holding it.
                                if (frameData != null && frameData.mType == 0) {

                                    buffer.clear();
                                    // The whole frame must fit in one input buffer; the position
                                    // is reset after put so the buffer reads from its start.
                                    buffer.put(frameData.mData);
                                    buffer.position(0);

                                    // IDR frames (the same NAL check as write) are flagged as sync
                                    // frames; the timestamp is multiplied by 1000 into
                                    // MediaCodec's microsecond presentation time, e.g. 40 becomes
                                    // 40000.
                                    if ((frameData.mData[4] & 0x0f) == 0x05) {
                                        videoCodec.queueInputBuffer(index, 0, frameData.mData.length, frameData.mTimestamp * 1000, MediaCodec.BUFFER_FLAG_SYNC_FRAME);
                                    } else {
                                        videoCodec.queueInputBuffer(index, 0, frameData.mData.length, frameData.mTimestamp * 1000, 0);
                                    }
                                } else {
                                    videoCodec.queueInputBuffer(index, 0, 0, 0, 0);
                                }
                            }

                            // output
                            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                            // The three info codes are only logged or ignored; any other value is
                            // treated as a decoded buffer index.
                            index = videoCodec.dequeueOutputBuffer(bufferInfo, 1000);
                            switch (index)
                            {
                                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                    Log.d(TAG,"Video INFO_OUTPUT_BUFFERS_CHANGED");
                                    break;

                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    Log.d(TAG,"Video New format " + videoCodec.getOutputFormat());
                                    break;

                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    break;

                                default:
                                    // grab a snapshot from the view every 10 rendered frames
                                    if (mSnapShotCounter == 0) {
                                        // The bitmap is read on the main looper, not on this
                                        // decoder thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mSnapShot = mTextureView.getBitmap();
                                            }
                                        });
                                        mSnapShotCounter = 10;
                                    }
                                    mSnapShotCounter--;
                                    // Passing true renders the buffer onto the output surface as
                                    // it returns to the codec.
                                    videoCodec.releaseOutputBuffer(index, true);
                                    break;
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            SystemClock.sleep(1000);
                        }
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Uses the same queue and decode loop as the texture decoder, rendering onto the SurfaceView's
     * surface with no snapshots; the codec follows the SurfaceHolder callback's create and destroy
     * events.
     */
    class surfaceVideoDecoder extends VideoDecoder {

        private SurfaceHolder mSurfaceHolder = null;

        Thread thread = null;
        ConcurrentLinkedQueue<FrameData> videoFrameQueue = new ConcurrentLinkedQueue<>();

        public surfaceVideoDecoder (MediaFormat mediaFormat) {

            this.mediaFormat = mediaFormat;
            if (mSurfaceView != null) {
                mSurfaceHolder = mSurfaceView.getHolder();
                // The holder's surface is used only if it is already valid; otherwise decoding
                // waits for surfaceCreated.
                mSurface = mSurfaceHolder.getSurface();
                if (mSurface.isValid()) {
                    try {
                        videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
                        videoCodec.configure(mediaFormat, mSurface, null, 0);
                        videoCodec.start();
                        startThread();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Registered after the first start attempt, so surfaceCreated covers a surface that
            // appears later or is recreated.
            mSurfaceHolder.addCallback(callback);
        }

        @Override
        public void write(FrameData frameData) {
            if (videoCodec == null) {
                return;
            }

            if (videoFrameQueue != null) {
                videoFrameQueue.add(frameData);

                if (videoFrameQueue.size() > 10) {
                    if ((frameData.mData[4] & 0x0f) == 0x05) {
                        // backlog reached an IDR frame: drop the queued frames
                        videoFrameQueue.clear();
                        videoFrameQueue.add(frameData);
                    }
                }
            }
        }

        @Override
        public void release() {
            if (thread != null) {
                try {
                    thread.interrupt();
                    thread.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                thread = null;
            }

            if (videoCodec != null) {
                try {
                    videoCodec.stop();
                    videoCodec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                videoCodec = null;
            }

            if (videoFrameQueue != null) {
                videoFrameQueue.clear();
                videoFrameQueue = null;
            }

            mSurfaceHolder.removeCallback(callback);
            mSurface = null;
        }

        /**
         * The same loop as the texture decoder's, minus the snapshot step.
         */
        final void startThread()
        {
            thread = new Thread() {

                @Override
                public void run() {

                    int index = -1;
                    while (!Thread.interrupted()) {
                        try
                        {
                            ByteBuffer[] inBuffers  = videoCodec.getInputBuffers();

                            // input
                            index = videoCodec.dequeueInputBuffer(1000);
                            if (index >= 0) {
                                ByteBuffer buffer = inBuffers[index];
                                FrameData frameData;

                                if (videoFrameQueue == null) {
                                    frameData = null;
                                } else {
                                    frameData = videoFrameQueue.poll();
                                }

                                if (frameData != null && frameData.mType == 0) {

                                    buffer.clear();
                                    buffer.put(frameData.mData);
                                    buffer.position(0);

                                    if ((frameData.mData[4] & 0x0f) == 0x05) {
                                        videoCodec.queueInputBuffer(index, 0, frameData.mData.length, frameData.mTimestamp * 1000, MediaCodec.BUFFER_FLAG_SYNC_FRAME);
                                    } else {
                                        videoCodec.queueInputBuffer(index, 0, frameData.mData.length, frameData.mTimestamp * 1000, 0);
                                    }
                                } else {
                                    videoCodec.queueInputBuffer(index, 0, 0, 0, 0);
                                }
                            }

                            // output
                            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                            index = videoCodec.dequeueOutputBuffer(bufferInfo, 1000);
                            switch (index)
                            {
                                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                    Log.d(TAG,"Video INFO_OUTPUT_BUFFERS_CHANGED");
                                    break;

                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    Log.d(TAG,"Video New format " + videoCodec.getOutputFormat());
                                    break;

                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    break;

                                default:
                                    videoCodec.releaseOutputBuffer(index, true);
                                    break;
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            SystemClock.sleep(1000);
                        }
                    }
                }
            };
            thread.start();
        }

        /**
         * Creates the codec when the surface appears and tears down the thread, codec and queued
         * frames when it goes away; the queue object itself is kept for the next surface.
         */
        private SurfaceHolder.Callback callback = new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                mSurface = holder.getSurface();
                if (mSurface.isValid()) {
                    try {
                        videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
                        videoCodec.configure(mediaFormat, mSurface, null, 0);
                        videoCodec.start();
                        startThread();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG, "surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
            {
                Log.d(TAG, "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {

                if (thread != null) {
                    try {
                        thread.interrupt();
                        thread.join();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    thread = null;
                }

                if (videoCodec != null) {
                    try {
                        videoCodec.stop();
                        videoCodec.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    videoCodec = null;
                }

                if (videoFrameQueue != null) {
                    videoFrameQueue.clear();
                }

                // The surface belongs to the SurfaceHolder, so it is only forgotten here, not
                // released.
                mSurface = null;

                Log.d(TAG, "surfaceDestroyed");
            }
        };
    }
}
