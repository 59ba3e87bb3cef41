/*
 * Runs one speed test item. It resolves the item's download URL, picks a downloader from the
 * display mode and the available session, and downloads into a temporary file. Meanwhile
 * DownloadProgressListener fills in speed and progress, and the task then records the elapsed
 * time. When the item completes its parent's sample count, the children's speeds and durations are
 * averaged into the parent. onPostExecute then starts the item at the next index, so items run one
 * after another.
 */
package com.cn21.ecloud.tv.activity;

import android.os.SystemClock;

import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.family.DefaultFamilyDownloader;
import com.cn21.ecloud.netapi.family.FileDownloader;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.business.SpeedTestManager;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.Session;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

class SpeedTestTask extends BaseServiceTask<Void, Integer, Void> {
    final NetTestActivity activity;
    final int index;
    /**
     * Progress codes: 2 for a normal update, 1 for a failure; showProgress ignores the value and
     * only refreshes the list.
     */
    private final int NORMAL = 2;
    private final int ERROR = 1;
    final SpeedTestManager.SpeedTestItem speedItem;
    private DownloadApi mDownloader;

    SpeedTestTask(NetTestActivity activity, BaseActivity owner, SpeedTestManager.SpeedTestItem speedItem, int index) {
        super(owner);
        this.activity = activity;
        this.speedItem = speedItem;
        this.index = index;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        showProgress(values);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The title first shows the raw URL, then the resolved one, so a failure still shows what
        // was attempted.
        String url = this.speedItem.testSpeedDownloadUrl.url;
        this.speedItem.title = url;
        OutputStream stream = null;
        try {
            // Redirects and URL translation happen before startTime is taken, so they are not
            // counted in the download time.
            url = ProxyHelper.followRedirects(url, false, 1);
            url = ProxyHelper.translateUrl(url);
            this.speedItem.title = url;
            Session session = FamilyManager.getInstance().getSession();
            Session2 lastSession = LastSessionStore.getInstance().getSession();
            // Display mode 1 needs an available family session, and mode 2 needs a stored last
            // session. Any other case throws code 9 and takes the error path.
            if (ScaleModeHelper.displayMode == 1 && session != null && session.isAvailable()) {
                this.mDownloader = new DefaultFamilyDownloader(session);
            } else {
                if (ScaleModeHelper.displayMode != 2 || lastSession == null) {
                    throw new ECloudResponseException(9, "family Session not available!");
                }
                this.mDownloader = new FileDownloader(lastSession);
            }
            // Creates the temp directory first; FileOutputStream overwrites the same file on each
            // test.
            new File(StoragePathManager.getInstance().getTmpsPath()).mkdirs();
            String filePath = StoragePathManager.getInstance().getTmpsPath() + "test_speed.tmp";
            stream = new BufferedOutputStream(new FileOutputStream(filePath));
            long startTime = SystemClock.elapsedRealtime();
            this.mDownloader.downloadFile(url, 0L, this.speedItem.testSpeedDownloadUrl.size, stream, new DownloadProgressListener(this, filePath));
            stream.flush();
            // bytesDone holds elapsed milliseconds here, and summary formats it as a duration.
            this.speedItem.bytesDone = SystemClock.elapsedRealtime() - startTime;
            this.speedItem.summary = Analytics.formatDuration(this.speedItem.bytesDone);
            // When the parent's sample count is reached, aggregate the results of all its children
            if (this.speedItem.parent != null && this.speedItem.parent.frequency == this.speedItem.frequency) {
                Iterator<SpeedTestManager.SpeedTestItem> iterator = this.speedItem.parent.children.iterator();
                float totalSpeed = 0.0f;
                while (iterator.hasNext()) {
                    totalSpeed = iterator.next().speed + totalSpeed;
                }
                // Example: children at 400 and 600 KB/s with frequency 2 give 500. A failed child
                // adds -1, and a total of 0 or less leaves the parent at 0.
                this.speedItem.parent.speed = totalSpeed > 0.0f ? Float.valueOf(this.activity.decimalFormat.format(totalSpeed / this.speedItem.parent.frequency)).floatValue()
                        : 0.0f;
                // The parent's time is the sum of its children's times, and its summary shows the
                // average per sample; for example, 3000 + 5000 ms over 2 shows 4000 ms.
                this.speedItem.parent.bytesDone = 0L;
                for (SpeedTestManager.SpeedTestItem child : this.speedItem.parent.children) {
                    this.speedItem.parent.bytesDone += child.bytesDone;
                }
                this.speedItem.parent.summary = Analytics.formatDuration(this.speedItem.parent.bytesDone / this.speedItem.frequency);
                // Refreshes the list so the parent row shows its combined values.
                publishProgress(new Integer[]{2});
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the item as failed: selected, zero progress, speed -1, cleared timing, and an
            // error text with the URL and stack traces, prefixed by the file id when known.
            this.speedItem.selected = true;
            this.speedItem.progress = 0;
            this.speedItem.speed = -1.0f;
            this.speedItem.errMsg = "\n下载地址：" + url + "\n\n" + describeException(e);
            if (this.speedItem.testSpeedDownloadUrl != null) {
                this.speedItem.errMsg = "文件id:" + this.speedItem.testSpeedDownloadUrl.fileId + " " + this.speedItem.errMsg;
            }
            this.speedItem.bytesDone = 0L;
            this.speedItem.summary = null;
            publishProgress(new Integer[]{1});
        } finally {
            // Closes the stream on every path; an error while closing is ignored so it cannot
            // replace the recorded outcome.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Writes the exception's stack trace, then each cause's trace in turn, into one string;
     * returns null if writing fails.
     */
    private String describeException(Throwable e) {
        PrintWriter writer = null;
        String result = null;
        try {
            StringWriter stringWriter = new StringWriter();
            writer = new PrintWriter(stringWriter);
            e.printStackTrace(writer);
            for (Throwable ex = e.getCause(); ex != null; ex = ex.getCause()) {
                ex.printStackTrace(writer);
            }
            result = stringWriter.toString();
            if (writer != null) {
                writer.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (writer != null) {
                writer.close();
            }
        } catch (Throwable th) {
            if (writer != null) {
                writer.close();
            }
            throw th;
        }
        return result;
    }

    /**
     * Gives DownloadProgressListener a way to publish progress through this task.
     */
    void publishDownloadProgress(Integer... values) {
        publishProgress(values);
    }

    /**
     * Each published value triggers a full adapter refresh, but only while the activity is not
     * finishing.
     */
    protected void showProgress(Integer... values) {
        if (!this.activity.isFinishing()) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // Starts the next item by index after this one ends, even after a failure; a finishing
        // activity stops the chain.
        if (!this.activity.isFinishing()) {
            this.activity.startTestFrom(this.index + 1);
        }
    }
}
