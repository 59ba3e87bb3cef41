/*
 * Connects Android AudioTrack and AudioRecord to a native audio engine for two-way talk on one
 * stream at a time, held as a lazily built singleton. open() binds a device and stream, builds the
 * Android objects and starts two workers: ReceiveTask feeds decoded stream audio to native
 * playback, and SendTask pushes mic audio taken from native code. playAudio and recordAudio move
 * PCM between the Android objects and two direct buffers. The running, playing and recording flags
 * are shared with both tasks, and destroyAudio stops everything and drops the singleton.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.Keep;

import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.constant.AudioEncTypeEnum;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AudioDevice {
    final String tag = AudioDevice.class.getSimpleName();
    private Thread playThread, recordThread;
    /**
     * Loop condition of both worker tasks. It is set in startAudio before they start and cleared
     * only by destroyAudio.
     */
    boolean running = false;
    /**
     * playing gates playback in playAudio and ReceiveTask, while recording gates mic reads in
     * recordAudio and pushing in SendTask.
     */
    boolean playing;
    boolean recording;
    /**
     * Stream whose audio is played. It starts at 0, and open() rebuilds the audio setup only when
     * a different id arrives.
     */
    int streamId;
    /**
     * playedSamples counts 16-bit samples written to the track that its playback head has not yet
     * passed. lastPlaybackHead is the head position seen on the previous playAudio call.
     */
    private int playedSamples = 0, lastPlaybackHead = 0;
    /**
     * Push stream id, where 0 means none is open; stopPushing, releaseAudio and open all check for
     * 0.
     */
    private int pushStreamId;
    private AudioRecord audioRecord = null;
    private AudioTrack audioTrack = null;
    private int sampleRate = 8000;
    private Context context;
    private String deviceId;

    List<Integer> streamIds = new ArrayList<>();

    ZJMediaRenderView.TalkVolumeCallback volumeCallback;

    private static volatile AudioDevice instance;

    private Map<String, ZJMediaRenderView.TalkVolumeCallback> volumeCallbacks = new HashMap<>();

    @Keep
    private ByteBuffer _playBuffer = ByteBuffer.allocateDirect(2 * 1024);
    /**
     * 320 bytes hold 160 16-bit samples, which is 20 ms at 8000 Hz. recordAudio refills the whole
     * buffer on each call.
     */
    @Keep
    private ByteBuffer _recBuffer = ByteBuffer.allocateDirect(2 * 160);

    private byte[] playBytes = new byte[2 * 1024];
    private byte[] recordBytes = new byte[2 * 160];

    private native int destroy();

    private native int start(boolean sound, boolean mic);

    private native int stop();

    private native int init();

    final native int putPlayData2(short[] buffer, int length);

    final native int getAecData2(short[] buffer, int length);

    private native int startPlay();

    private native int stopPlay();

    private native int startRecord();

    private native int stopRecord();

    private AudioDevice() {
        init();
    }

    private void initAudioTrack() {
        int bufSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufSize == AudioTrack.ERROR || bufSize == AudioTrack.ERROR_BAD_VALUE) {
            ZJLog.e(tag, "AudioTrack getMinBufferSize fail!");
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(sampleRate)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                .build())
                        .setBufferSizeInBytes(bufSize)
                        .build();
            } else {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
            }
        } catch (Exception e) {
            ZJLog.e(tag, "init audio play fail:" + e.getMessage());
            return;
        }

        if (audioTrack != null) {
            if (audioTrack.getState() != AudioRecord.STATE_INITIALIZED) {
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    /**
     * Double-checked locking on a volatile field, so the constructor, and with it the native init,
     * runs once per instance.
     */
    public static AudioDevice getInstance() {
        if (instance == null) {
            synchronized (AudioDevice.class) {
                if (instance == null) {
                    instance = new AudioDevice();
                }
            }
        }
        return instance;
    }

    /**
     * The track must exist before play(), and running must be true before startThreads, or both
     * loops end at once.
     */
    private void startAudio() {
        try {
            initAudioRecord();
            initAudioTrack();
            adjustVolume();
            ZJViewer.getInstance().getZJViewerMedia().setPushAudioParam(new AudioParamBean(AudioEncTypeEnum.G711A.intValue(), sampleRate, 1, 16));
            running = true;
            start(true, false);
            // If initAudioTrack left no track, play() throws and the catch only prints it. The
            // worker threads are still started below.
            if (playing) {
                audioTrack.play();
                startPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        startThreads();
    }

    private void adjustVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ZJLog.i(tag, "vol cur:" + currentMusicVolume + ",max:" + maxMusicVolume);
        if (currentMusicVolume > maxMusicVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusicVolume, 0);
        }
    }

    private void startThreads() {
        playThread = new Thread(new ReceiveTask(this));
        playThread.start();

        recordThread = new Thread(new SendTask(this));
        recordThread.start();
    }

    /**
     * Returns the samples still queued in the track, 0 while recording, -1 on a short write and -2
     * when not playing.
     */
    @Keep
    private int playAudio(int sizeInBytes) {
        int ret = 0;
        try {
            if (playing) {
                _playBuffer.get(playBytes);
                int playSize = audioTrack.write(playBytes, 0, sizeInBytes);
                _playBuffer.rewind();

                // Example: writing 320 bytes adds 160 samples. If the head moved from 1000 to 1080
                // in the meantime, 80 are subtracted, leaving 80 queued.
                playedSamples += (playSize >> 1);

                int playHead = audioTrack.getPlaybackHeadPosition();
                // A head position below the last one restarts the baseline at 0.
                if (playHead < lastPlaybackHead) {
                    lastPlaybackHead = 0;
                }
                playedSamples -= (playHead - lastPlaybackHead);
                lastPlaybackHead = playHead;

                ret = recording ? 0 : playedSamples;
                if (playSize != sizeInBytes) {
                    ret = -1;
                }
            } else {
                ret = -2;
            }
        } catch (Exception e) {
            ZJLog.e(tag, "playAudio err:" + e.getMessage());
        }

        return ret;
    }

    /**
     * Returns playedSamples after a full read or an exception, -1 on a short read and -2 when not
     * recording.
     */
    @Keep
    private int recordAudio(int sizeInBytes) {
        try {
            if (recording) {
                // Rewinding first makes the 320-byte put start at position 0 and fill the buffer
                // exactly.
                _recBuffer.rewind();
                int recSize = audioRecord.read(recordBytes, 0, sizeInBytes);

                _recBuffer.put(recordBytes);

                if (recSize != sizeInBytes) {
                    return -1;
                }
                return playedSamples;
            } else {
                return -2;
            }
        } catch (Exception e) {
            ZJLog.e(tag, "recordAudio err:" + e.getMessage());
        }

        return playedSamples;
    }

    private void initAudioRecord() {
        int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (min == AudioRecord.ERROR || min == AudioRecord.ERROR_BAD_VALUE) {
            ZJLog.e(tag, "AudioRecord getMinBufferSize fail!");
            return;
        }

        // Rounds the minimum buffer size up to a multiple of 4096: 3200 becomes 4096, 5000 becomes
        // 8192, and 8192 stays as it is.
        int frameSize = (min % 4096 != 0) ? (min / 4096 + 1) * 4096 : min;

        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, frameSize);
        } catch (Exception e) {
            ZJLog.e(tag, "init audio record fail:" + e.getMessage());
            return;
        }

        if (audioRecord != null) {
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    /**
     * Clears recording first so SendTask stops reading, then stops native and Android capture.
     * Returns true only if a push stream was open and stopping it returned 1.
     */
    boolean stopPushing() {
        recording = false;

        if (volumeCallback != null) {
            // -2 tells the listener that pushing has stopped. SendTask only reports levels of 0 or
            // more.
            volumeCallback.onProgressChange(-2);
        }

        stopRecord();
        if (audioRecord != null) {
            audioRecord.stop();
        }

        if (pushStreamId != 0) {
            boolean stopped = ZJViewer.getInstance().getZJViewerMedia().stopPushAudioStream(pushStreamId) == 1;
            pushStreamId = 0;
            return stopped;
        } else {
            return false;
        }
    }

    public void releaseAudio() {
        try {
            ZJLog.i(tag, "releaseAudio");
            stop();

            // With running still true, an interrupted task leaves its loop only once it reaches
            // Thread.sleep, which throws and ends the task through its catch.
            if (playThread != null && playThread.isAlive()) {
                playThread.interrupt();
                playThread = null;
            }

            if (recordThread != null && recordThread.isAlive()) {
                recordThread.interrupt();
                recordThread = null;
            }

            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }

            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }

            if (pushStreamId != 0) {
                ZJViewer.getInstance().getZJViewerMedia().stopPushAudioStream(pushStreamId);
                pushStreamId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes playedSamples because the track queue is empty, either after the flush in pause or on
     * a new track. Returns true only if play was off, a track exists and native startPlay returns
     * 1.
     */
    boolean resumeAudioPlay() {
        ZJLog.i(tag, "resumeAudioPlay");
        if (!playing) {
            playedSamples = 0;
            if (audioTrack != null) {
                audioTrack.play();
                playing = true;

                return startPlay() == 1;
            }
        }
        return false;
    }

    /**
     * Returns -1 when there is no recorder. Otherwise it starts capture and native recording
     * before opening the push stream, and returns the stream's id.
     */
    int startPushing() {
        int handle;

        if (audioRecord == null) {
            handle = -1;
        } else {
            audioRecord.startRecording();
            recording = true;
            startRecord();

            pushStreamId = ZJViewer.getInstance().getZJViewerMedia().startPushAudioStream(deviceId);
            handle = pushStreamId;
        }

        return handle;
    }

    /**
     * The context is replaced on every call but used only when startAudio runs. On a fresh
     * instance, a streamId of 0 matches the default and skips setup.
     */
    void open(Context context, String deviceId, int streamId) {
        this.context = context;
        if (this.streamId != streamId) {
            releaseAudio();

            this.deviceId = deviceId;
            this.streamId = streamId;
            volumeCallback = volumeCallbacks.get(this.deviceId);
            startAudio();
        }

        // Brings the track and the push stream into line with the current flags without changing
        // the flags.
        if (playing) {
            resumeAudioPlay();
        } else {
            pauseAudioPlay();
        }

        if (recording) {
            if (pushStreamId == 0) {
                startPushing();
            }
        } else {
            stopPushing();
        }
    }

    /**
     * Integer.valueOf makes this remove the value rather than the element at that index.
     */
    void removeStream(int streamId) {
        streamIds.remove(Integer.valueOf(streamId));
    }

    boolean pauseAudioPlay() {
        ZJLog.i(tag, "pauseAudioPlay");
        if (playing && audioTrack != null) {
            playing = false;
            stopPlay();
            audioTrack.pause();
            audioTrack.flush();
            return true;
        }
        return false;
    }

    void addStream(int streamId) {
        if (!streamIds.contains(streamId)) {
            streamIds.add(Integer.valueOf(streamId));
        }
    }

    /**
     * Takes effect for the current device only at the next stream switch in open(), where
     * volumeCallback is looked up.
     */
    void setVolumeCallback(String deviceId, ZJMediaRenderView.TalkVolumeCallback volumeCallback) {
        volumeCallbacks.put(deviceId, volumeCallback);
    }


    /**
     * Full teardown: clearing the flags ends the tasks, native destroy follows releaseAudio, and
     * nulling instance makes the next getInstance build a new object that runs native init again.
     */
    public void destroyAudio() {
        ZJLog.i(tag, "destroyAudio");
        running = false;
        playing = false;
        recording = false;
        streamIds.clear();
        releaseAudio();
        destroy();
        volumeCallbacks.clear();
        instance = null;
    }
}
