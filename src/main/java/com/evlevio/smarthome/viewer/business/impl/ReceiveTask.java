/*
 * Playback worker that loops while the device's running flag is set. Each pass reads and discards
 * one audio frame from every registered stream other than the current one. It then asks the media
 * layer for a decoded frame of the current stream and, while playing, hands it to native playback
 * with putPlayData2. When nothing is decoded it sleeps 10 ms.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJViewer;

class ReceiveTask implements Runnable {

    final AudioDevice device;

    ReceiveTask(AudioDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        short[] pcm = new short[2 * 1024];
        try {
            while (device.running) {
                for (Integer streamId : device.streamIds) {
                    if (device.streamId != streamId) {
                        byte[] bytes = new byte[2 * 1024];
                        int[] param = new int[3];
                        try {
                            // Errors on other streams are caught one stream at a time, so a
                            // failing stream does not end the loop.
                            ZJViewer.getInstance().getZJViewerMedia().getAudioFrame(streamId, bytes, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZJLog.e(device.tag, "getAudioFrame error:" + e.toString());
                        }
                    }
                }

                int sizeInBytes = ZJViewer.getInstance().getZJViewerMedia().getAudioDecodedFrame(device.streamId, pcm);
                if (sizeInBytes > 0) {
                    if (device.playing) {
                        device.putPlayData2(pcm, sizeInBytes);
                    }
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZJLog.e(device.tag, "recvThread error:" + e.toString());
        } finally {
            ZJLog.i(device.tag, "stop buffer thread");
        }
    }
}
