/*
 * Turns a getFileList reply into one VideoListListener outcome and reports each outcome to
 * ApiReporter. A non-zero transport result, a null body or an unknown response code becomes
 * onError. Code 10024, no data, or data that yields no parseable videos becomes onEmpty(0).
 * Otherwise the files are converted by the loader's filesToVideos, sorted by start time descending
 * with mergeSortVideos, and passed to onSuccess.
 */
package com.cn21.yj.camera;

import android.util.Log;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.CloudFileRes;
import com.cn21.yj.model.CloudVideo;

import java.util.List;

class FileListCallback implements ResultCallback {
    final VideoListLoader owner;
    final VideoListLoader.VideoListListener listener;

    FileListCallback(VideoListLoader owner, VideoListLoader.VideoListListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(int result, Object response) {
        // The cast assumes the network layer hands back a CloudFileRes for this request.
        CloudFileRes res = (CloudFileRes) response;
        handleResponse(result, res);
    }

    @Override
    public void onError(Exception e) {
        // Exceptions from the request count as errors and are reported with result -1 and the
        // exception message.
        listener.onError();
        ApiReporter.reportResult("/app/device/getFileList", "", -1, e.getMessage());
    }

    public void handleResponse(int result, CloudFileRes res) {
        if (result != 0 || res == null) {
            this.listener.onError();
            ApiReporter.reportResult("/app/device/getFileList", "", result, "接口错误");
        } else if (res.getCode() == 0) {
            if (res.data == null || res.data.size() <= 0) {
                this.listener.onEmpty(0);
                ApiReporter.reportResult("/app/device/getFileList", "", res.getCode(), "结果为空");
            } else {
                List<CloudVideo> videos = this.owner.filesToVideos(res.data);
                // filesToVideos drops files whose names are too short to slice, so a non-empty
                // reply can still produce no videos.
                if (videos.isEmpty()) {
                    this.listener.onEmpty(0);
                    ApiReporter.reportResult("/app/device/getFileList", "", res.getCode(), "结果为空");
                    return;
                }
                ApiReporter.reportResult("/app/device/getFileList", "", res.getCode(), "");
                long startMillis = System.currentTimeMillis();
                List<CloudVideo> sortedVideos = owner.mergeSortVideos(videos);
                long endMillis = System.currentTimeMillis();
                Log.d("liuyifan", "time is " + (endMillis - startMillis) + "    " + startMillis + "   " + endMillis);
                // Falls back to the unsorted list if sorting returns nothing, so the non-empty
                // converted list is still delivered.
                if (sortedVideos == null || sortedVideos.size() == 0) {
                    this.listener.onSuccess(videos);
                } else {
                    this.listener.onSuccess(sortedVideos);
                }
            }
        } else if (res.code == 10024) {
            this.listener.onEmpty(0);
            ApiReporter.reportResult("/app/device/getFileList", "", res.getCode(), "结果为空");
        } else {
            this.listener.onError();
            ApiReporter.reportResult("/app/device/getFileList", "", res.getCode(), "接口错误");
        }
    }
}
