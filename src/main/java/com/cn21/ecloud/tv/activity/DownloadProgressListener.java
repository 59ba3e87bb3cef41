/*
 * Turns download callbacks into speed and percentage figures on the task's speed item, then has
 * the task publish progress so the list redraws. Speed is in KB/s and has two cases. Each time
 * more than 3000 ms pass since the last sample, it uses the bytes gained in that window. On
 * completion it uses the whole file over the total elapsed time and deletes the temporary file.
 */
package com.cn21.ecloud.tv.activity;

import android.os.SystemClock;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.netapi.DownloadApi;

import java.io.File;

class DownloadProgressListener implements DownloadApi.DownloadListener {
    final SpeedTestTask task;
    final String filePath;
    private long lastBytes = 0;
    private long lastTime = 0;
    private long startTime = 0;

    DownloadProgressListener(SpeedTestTask task, String filePath) {
        this.task = task;
        this.filePath = filePath;
    }

    @Override
    public void onDownloadStart(DownloadApi downloadTask) {
    }

    @Override
    public void onDownloadProgress(DownloadApi downloadTask, long downloadSize, long tempnum, long fileSize) {
        long currentTime = SystemClock.elapsedRealtime();
        long spendTime = currentTime - this.lastTime;
        if (this.startTime == 0) {
            this.startTime = currentTime;
            this.lastTime = currentTime;
            // The first callback only starts the clock, so no window speed is taken yet.
            spendTime = 0;
        }
        this.task.speedItem.bytesTotal = fileSize;
        if (downloadSize == fileSize) {
            Logger.d("NetTestActivity", "download finished...");
            long totalTime = currentTime - this.startTime;
            if (totalTime <= 0) {
                // Avoids dividing by zero when completion arrives in the same millisecond as the
                // first callback.
                totalTime = 1;
            }
            // Example: 2,048,000 bytes in 4000 ms gives 2048000 / (4 × 1024) = 500 KB/s, passed
            // through the activity's decimal format and parsed back.
            this.task.speedItem.speed = Float.valueOf(this.task.activity.decimalFormat.format(((float) fileSize) / ((((float) totalTime) / 1000.0f) * 1024.0f)));
            File testFile = new File(this.filePath);
            if (testFile.exists()) {
                try {
                    testFile.delete();
                } catch (Throwable e) {
                    Logger.d("NetTestActivity", "testFile.delete:" + (e == null ? "null" : e.getMessage()));
                }
            }
        } else if (spendTime > 3000) {
            this.task.speedItem.speed = Float.valueOf(this.task.activity.decimalFormat.format(((float) (downloadSize - this.lastBytes)) / ((((float) spendTime) / 1000.0f) * 1024.0f)));
            this.lastTime = currentTime;
            this.lastBytes = downloadSize;
        }
        // Integer percentage, e.g. 300 of 1200 bytes gives 25. fileSize must be non-zero here.
        this.task.speedItem.progress = (int) ((100 * downloadSize) / fileSize);
        // Code 2 is the normal update; the task's handler refreshes the adapter.
        this.task.publishDownloadProgress(new Integer[]{2});
    }
}
