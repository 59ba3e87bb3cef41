/*
 * Writes an H.264 stream, plus AAC audio when audio is enabled, into an MPEG-4 file. write adds
 * the video track once the stream's SPS and PPS are known, starts the muxer and queues frames in
 * mediaFrameQueue. A muxer thread drains that queue and writes samples once isStarted is true.
 * With audio, AudioEncoder's own thread encodes PCM, adds the audio track, starts the muxer and
 * feeds encoded frames into the same queue. release must come last: it stops writes, joins the
 * threads, then stops and releases the muxer.
 */
package com.selvenex.ipcam.imp;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MediaRecorder {

    private static final String TAG = "MediaRecorder";
    MediaMuxer mMuxer;

    /**
     * Stays -1 until addTrack succeeds; while it is -1, write drops video frames and the muxer
     * thread skips samples.
     */
    int videoTrackIndex = -1;           //视频轨
    int audioTrackIndex = -1;           //音频轨

    private boolean isRun = true;     //控制录像运行
    /**
     * Set right after mMuxer.start(); until then the muxer thread only sleeps in 100 ms steps,
     * since samples cannot be written before start.
     */
    boolean isStarted = false;          // 标示 是否已经启动

    private boolean bAudio = false;     //是否包含音频

    private AudioEncoder mAudioEncoder = null;

    /**
     * Frame times are stored as timeStamp minus this value, in milliseconds: with a start of 5000,
     * a frame stamped 5040 is stored as 40 and written as 40000 µs.
     */
    private long mStartTimeStamp = 0;  //录像开始时为该开始时间戳，用于录像文件同步

    /**
     * Written by write and the audio encoder thread and polled only by the muxer thread; mType 0
     * marks video and 1 marks encoded audio.
     */
    ConcurrentLinkedQueue<FrameData> mediaFrameQueue = new ConcurrentLinkedQueue<FrameData>();

    private SpsPps mSpsPps = new SpsPps();

    /**
     * 音视频编码处理
     * @param strPath  文件路径
     * @param a  未使用，录像不包含音频
     * @throws IOException
     */
    public MediaRecorder(String strPath, boolean a) throws IOException {

        // mMuxeThread comes from a field initializer, which runs before this body, so it already
        // exists here; if the MediaMuxer constructor throws, the thread is never started.
        isRun = true;
        isStarted = false;

        // With bAudio false, write ignores audio frames and starts the muxer as soon as the video
        // track is added.
        bAudio = false;

        //使用MPEG4格式文件
        mMuxer = new MediaMuxer(strPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        //启动合成线程
        mMuxeThread.start();
    }

    /**
     * dataType 0 with frameType 0 is video, any other frameType of dataType 0 is ignored, and any
     * other dataType is audio. Video frames that arrive before both SPS and PPS are found are
     * dropped, because the track cannot be added without them.
     */
    public void write(int dataType, int frameType, byte[] data, long timeStamp) {
        if(!isRun) {
            return;
        }

        if(mStartTimeStamp == 0)
            mStartTimeStamp = System.currentTimeMillis();

        if(dataType == 0) {
            if(frameType == 0) {  //视频
                if(mSpsPps.mspsData == null || mSpsPps.mppsData == null)
                    mSpsPps.checkFrame(data);

                if(mSpsPps.mspsData != null && mSpsPps.mppsData != null)
                {
                    if(videoTrackIndex == -1) {

                        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mSpsPps.mspsData.width, mSpsPps.mspsData.height);
                        format.setByteBuffer("csd-0", ByteBuffer.wrap(mSpsPps.msps));      //sps
                        format.setByteBuffer("csd-1", ByteBuffer.wrap(mSpsPps.mpps));      //pps
                        videoTrackIndex = mMuxer.addTrack(format); // 获取视频轨，如果是-1，说明没添加视频
                        Log.i(TAG, "add video " + format);
                        // Without audio this is the only track, so the muxer can start now;
                        // otherwise the audio encoder thread starts it after adding its own track.
                        if(bAudio == false) { //无音频的话，只有视频，则在这里开启合成
                            isStarted = true;
                            mMuxer.start();
                        }
                    }
                }

                if(videoTrackIndex == -1) {
                    return;
                }

                FrameData frameData = new FrameData(0, (timeStamp - mStartTimeStamp), data);
                mediaFrameQueue.add(frameData);

                // 视频帧数超限，且当前为I帧时，清空队列
                if(mediaFrameQueue.size() > 10 && frameData.mType == 0 && (frameData.mData[4] & 0x0F) == 0x05) {
                    // Runs when more than ten frames are waiting and the new frame's fifth byte
                    // has low nibble 5, e.g. 0x65 & 0x0F = 5; the whole queue, this frame
                    // included, is emptied. Video frames must be at least five bytes long.
                    mediaFrameQueue.clear();
                }

            }
        }
        else {  //音频
            if(bAudio) {
                // The encoder is created only after the video track exists, and only once.
                if(mAudioEncoder == null && audioTrackIndex == -1 && videoTrackIndex != -1)  //有视频则添加音频
                {
                    // 这里的采样率，通道数，位宽可以自己处理一下
                    MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
                    // AAC-LC at 8000 Hz mono and 48000 bit/s, with 16 KiB input buffers; each PCM
                    // frame must fit in one buffer.
                    format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    format.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
                    format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
                    mAudioEncoder = new AudioEncoder(format);
                }

                if(mAudioEncoder != null) {
                    FrameData frameData = new FrameData(1, (timeStamp - mStartTimeStamp), data);
                    mAudioEncoder.write(frameData);
                }
            }
        }
    }

    /**
     * Order matters here. The muxer thread is joined before the muxer is stopped, so no
     * writeSampleData call overlaps stop. The audio encoder is released before the muxer because
     * its thread also calls addTrack and start. Frames still queued are discarded.
     */
    public void release() {

        //先停止合成
        isRun = false;

        if(mMuxeThread != null) {
            try {
                // interrupt ends the thread's 100 ms sleep or stops it at its next loop check;
                // join then waits for any sample write in progress.
                mMuxeThread.interrupt();
                mMuxeThread.join();
            } catch (Exception e){
                e.printStackTrace();
            }
            mMuxeThread = null;
        }
        if(mAudioEncoder != null) {
            mAudioEncoder.release();
            mAudioEncoder = null;
        }

        if(mMuxer != null) {
            try {
                // stop throws IllegalStateException if the muxer never started, e.g. when SPS and
                // PPS never arrived; the separate try still lets release run.
                mMuxer.stop();      //停止合成
            }catch(Exception e) {
                e.printStackTrace();
            }
            try {
                mMuxer.release();   //释放资源
            }catch(Exception e) {
                e.printStackTrace();
            }
            mMuxer = null;
        }

        if(mediaFrameQueue != null) {
            mediaFrameQueue.clear();
            mediaFrameQueue = null;
        }
    }

    /**
     * Returns 1 if any NAL unit after a four-byte 00 00 00 01 start code has type 5 in its low
     * five bits, else 0. Example: start codes followed first by 0x67 and then by 0x65 give 7,
     * which is skipped, then 5, which returns 1. Each start code must be followed by at least one
     * byte.
     */
    final int isKeyFrame(byte[] data) {
        int bFrame = 0;

        int nLastFindPos = 0;

        int nRemainLen = data.length;

        byte[] stream_info = new byte[]{0x00, 0x00, 0x00, 0x01};

        while (nRemainLen >= stream_info.length) {
            nLastFindPos = ByteArrayUtils.indexOf(data, stream_info, nLastFindPos);
            if (nLastFindPos != -1) {
                if((data[nLastFindPos + stream_info.length] & 0x1F) == 0x05) {
                    bFrame = 1;
                    break;
                }

                nLastFindPos = nLastFindPos + stream_info.length;
                nRemainLen = data.length - nLastFindPos;
            } else {
                break;
            }
        }

        return bFrame;
    }

    /**
     * 合成线程
     */
    private Thread mMuxeThread = new Thread() {
        // Interrupting ends the loop either at the Thread.interrupted() check, which also clears
        // the flag, or through sleep throwing InterruptedException. Each pass writes at most one
        // frame, with a 100 ms sleep when the queue is empty.
        public void run() {

            while (!Thread.interrupted()) {
                try {
                    // 检测是否已经开始合成
                    if (isStarted == false) {
                        sleep(100);
                        continue;
                    }

                    FrameData frame = mediaFrameQueue == null ? null : mediaFrameQueue.poll();      //获取一帧数据
                    if (frame != null)                                                             //有数据则合成
                    {
                        if(frame.mType == 0) {
                            //定义
                            MediaCodec.BufferInfo mFrameFinfo = new MediaCodec.BufferInfo();
                            mFrameFinfo.offset = 0;
                            mFrameFinfo.size = frame.mData.length;

                            if (isKeyFrame(frame.mData) == 1) {        //检测是否为关键帧
                                mFrameFinfo.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                            }

                            // Converts milliseconds to the microseconds BufferInfo expects, e.g.
                            // 40 becomes 40000.
                            mFrameFinfo.presentationTimeUs = frame.mTimestamp * 1000;

                            ByteBuffer bytebuf = ByteBuffer.allocate(frame.mData.length);
                            bytebuf.put(frame.mData); //放数据
                            if (videoTrackIndex != -1)  //检测轨到否存在
                                mMuxer.writeSampleData(videoTrackIndex, bytebuf, mFrameFinfo);    //写入复用器
                        }
                        else {  //audio data goes on here
                            MediaCodec.BufferInfo mFrameFinfo = new MediaCodec.BufferInfo();
                            mFrameFinfo.offset = 0;
                            mFrameFinfo.size = frame.mData.length;
                            mFrameFinfo.presentationTimeUs = frame.mTimestamp * 1000;

                            ByteBuffer bytebuf = ByteBuffer.allocate(frame.mData.length);
                            bytebuf.put(frame.mData); //放数据
                            if (audioTrackIndex != -1)  //检测轨到否存在
                                mMuxer.writeSampleData(audioTrackIndex, bytebuf, mFrameFinfo);    //写入复用器
                        }

                    } else
                        sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    /**
     * Wraps an AAC MediaCodec encoder with its own queue of PCM frames. On each pass its worker
     * thread feeds one input buffer and drains one output buffer. On the first format change it
     * adds the audio track and starts the muxer, and it pushes encoded frames into
     * mediaFrameQueue.
     */
    public class AudioEncoder
    {
        public MediaFormat mediaFormat = null;
        MediaCodec audioCodec = null;
        private Thread thread = null;

        ConcurrentLinkedQueue<FrameData> audioFrameQueue = new ConcurrentLinkedQueue<FrameData>();

        /**
         * If createEncoderByType throws IOException, no thread starts and audioCodec stays null,
         * so write then ignores every frame.
         */
        public AudioEncoder(MediaFormat format) {
            //使用AAC编码
            try {
                audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                audioCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioCodec.start();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            thread = new Thread() {
                public void run() {

                    while (!Thread.interrupted()) {
                        try {
                            /*
                             * 1.获取原始数据
                             */
                            // 从输入流队列中取数据进行编码操作
                            ByteBuffer[] inputBuffers = audioCodec.getInputBuffers();
                            // dequeueInputBuffer（time）需要传入一个时间值，-1表示一直等，0表示不需要等
                            // 传0的话程序不会等待，但是有可能会丢帧
                            int inputBufferIndex = audioCodec.dequeueInputBuffer(1000);
                            if (inputBufferIndex >= 0) {
                                // 如果返回值 >= 0，则说明有效，存在可用的 buffer，根据 index 取到可用的 buffer
                                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                                // 从输入流队列中取数据填充到 buffer 中，并得到填充的有效数据的长度

                                FrameData audioFrameData = audioFrameQueue == null ? null : audioFrameQueue.poll();
                                // An empty queue or a non-audio frame still queues a zero-length
                                // buffer with time 0, so the dequeued input slot goes back to the
                                // codec.
                                if (audioFrameData != null && audioFrameData.mType == 1) {
                                    // read right data, put data into input buffer
                                    inputBuffer.clear();
                                    inputBuffer.put(audioFrameData.mData);
                                    inputBuffer.position(0);
                                    // enqueue a input buffer, send it to audio encoder
                                    audioCodec.queueInputBuffer(inputBufferIndex,
                                            0, audioFrameData.mData.length,  /* total len */
                                            audioFrameData.mTimestamp * 1000, 0);   /* timestamp */
                                } else {
                                    // enqueue a empty input buffer, send it to audio encoder
                                    audioCodec.queueInputBuffer(inputBufferIndex,
                                            0, 0, /* total len */
                                            0, 0);   /* timestamp */
                                }
                            }

                            /*
                             * 2.编码数据
                             */
                            // 从输出队列中取已经编码操作之后的数据
                            ByteBuffer[] outputBuffers = audioCodec.getOutputBuffers();
                            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                            int outputBufferIndex = audioCodec.dequeueOutputBuffer(bufferInfo, 1000);
                            // -1, -2 and -3 are MediaCodec's INFO_TRY_AGAIN_LATER,
                            // INFO_OUTPUT_FORMAT_CHANGED and INFO_OUTPUT_BUFFERS_CHANGED; any
                            // other value is an output buffer index.
                            switch (outputBufferIndex) {
                                case -1:
                                    break;
                                case -2: //输出格式发生变化, 添加一路查到合成器
                                {
                                    // 只会发出一次
                                    mediaFormat = audioCodec.getOutputFormat();
                                    // Adds the track only once. The muxer is started here because,
                                    // with audio enabled, write never starts it.
                                    if(audioTrackIndex == -1) {
                                        audioTrackIndex = mMuxer.addTrack(mediaFormat);
                                        Log.i(TAG, "add audio "+mediaFormat);
                                        // 启动合成器
                                        mMuxer.start();
                                        isStarted = true;
                                    }
                                }
                                break;

                                case -3: //输出buffer变化
                                    Log.d(TAG, "Audio INFO_OUTPUT_BUFFERS_CHANGED");
                                    break;

                                default:
                                    ByteBuffer outBuf = outputBuffers[outputBufferIndex];
                                    // Limits the buffer to bufferInfo.size bytes from offset, so
                                    // get copies exactly the encoded frame.
                                    outBuf.position(bufferInfo.offset);
                                    outBuf.limit(bufferInfo.offset + bufferInfo.size);
                                    if(audioTrackIndex != -1) {
                                        byte[] data = new byte[bufferInfo.size];
                                        outBuf.get(data);   //获得到编码后数据
                                        // Converts back to milliseconds, since the muxer thread
                                        // multiplies by 1000; e.g. 64500 µs becomes 64.
                                        FrameData frame = new FrameData(1, bufferInfo.presentationTimeUs/1000, data);
                                        mediaFrameQueue.add(frame);
                                    }
                                    // 释放输出缓冲
                                    audioCodec.releaseOutputBuffer(outputBufferIndex, false);
                                    break;
                            }
                        } catch (IllegalStateException e) {
                            // may raise IllegalStateException when calling "dequeueOutputBuffer"
                            e.printStackTrace();
                            SystemClock.sleep(1000);
                        }
                    }

                }

            };
            // 开始线程
            thread.start();

        }

        /**
         * Empties the queue, this frame included, once more than ten frames are waiting, so at
         * most ten remain after it returns. Frames are ignored if the codec never started or after
         * release.
         */
        public void write(FrameData audioFrame) {
            if (audioCodec != null && audioFrameQueue != null) {
                audioFrameQueue.add(audioFrame);
                if (audioFrameQueue.size() > 10) {
                    audioFrameQueue.clear();
                }
            }
        }

        /**
         * The worker is joined before the codec is stopped, so no dequeue call runs on a stopped
         * codec.
         */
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
            if (audioCodec != null) {
                try{
                    // 释放（音频编码器）
                    audioCodec.stop();
                    audioCodec.release();
                } catch (Exception e){
                    e.printStackTrace();
                }
                audioCodec = null;
            }
            if (audioFrameQueue != null) {
                audioFrameQueue.clear();
                audioFrameQueue = null;
            }
        }
    }

}
