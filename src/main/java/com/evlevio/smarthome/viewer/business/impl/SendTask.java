/*
 * Push worker: while the device runs and records, it takes 320 mic samples from getAecData2 and
 * writes only full frames to the push stream. It also reports a loudness level to the volume
 * callback, and sleeps 10 ms while not recording.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJViewer;

class SendTask implements Runnable  {

    final AudioDevice device;

    SendTask(AudioDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        try {
            short[] audioRecord = new short[2 * 160];
            while (device.running) {
                if (device.recording) {
                    int sizeInBytes = device.getAecData2(audioRecord, audioRecord.length);
                    if (sizeInBytes == audioRecord.length) {
                        ZJViewer.getInstance().getZJViewerMedia().writePushAudioFrame(audioRecord, audioRecord.length);
                        long sum = 0;
                        for (int i = 0; i < audioRecord.length; i++) {
                            sum += audioRecord[i] * audioRecord[i];
                        }
                        // The level is the mean square in decibels. If every sample is 100, the
                        // sum is 3,200,000; dividing by 320 gives 10000, log10 gives 4, so peek is
                        // 40. Silence gives log10(0), which is negative infinity and casts to
                        // Integer.MIN_VALUE, so nothing is reported.
                        int peek = (int) (Math.log10((double) sum / (double) sizeInBytes) * 10);
                        if (peek >= 0 && device.volumeCallback != null) {
                            device.volumeCallback.onProgressChange(peek);
                        }
                    }
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (Exception e) {
            ZJLog.e(device.tag, "audio send thread error:" + e.getMessage());
        } finally {
            ZJLog.i(device.tag, "stop send thread");
        }
    }
}
