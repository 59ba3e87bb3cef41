/*
 * Maps a querySmartHomeYunFile reply onto VideoListListener for one day. A transport failure, a
 * null body or an unknown code goes to onError. Code 0 with no data, data that yields no videos,
 * and code 10024 go to onEmpty(0). Code 9 goes to onEmpty(9), which BatchVideoStrictCallback turns
 * into onSmartHomeError when it is the last reply. Converted videos go to onSuccess in reply
 * order, without the sort that the device file list gets.
 */
package com.cn21.yj.camera;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.model.HXCloudFileRes;

import java.util.List;

class SmartHomeCallback implements ResultCallback {
    final VideoListLoader owner;
    final VideoListLoader.VideoListListener listener;

    SmartHomeCallback(VideoListLoader owner, VideoListLoader.VideoListListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(int result, Object response) {
        HXCloudFileRes res = (HXCloudFileRes) response;
        handleResponse(result, res);
    }

    @Override
    public void onError(Exception e) {
        listener.onError();
        ApiReporter.reportResult("/app/tv/querySmartHomeYunFile", "", -1, e.getMessage());
    }

    public void handleResponse(int result, HXCloudFileRes res) {
        if (result != 0 || res == null) {
            this.listener.onError();
            ApiReporter.reportResult("/app/tv/querySmartHomeYunFile", "", result, "结果为空");
        } else if (res != null && res.code != 9) {
            if (res.code == 0) {
                if (res.data == null || res.data.size() <= 0) {
                    this.listener.onEmpty(0);
                    ApiReporter.reportResult("/app/tv/querySmartHomeYunFile", "", res.code, "结果为空");
                } else {
                    // hxFilesToVideos skips files whose names cannot be sliced into a date and
                    // times.
                    List<CloudVideo> videos = owner.hxFilesToVideos(res.data);
                    if (videos.isEmpty()) {
                        this.listener.onEmpty(0);
                        ApiReporter.reportResult("/app/tv/querySmartHomeYunFile", "", res.code, "结果为空");
                        return;
                    }
                    this.listener.onSuccess(videos);
                    ApiReporter.reportResult("/app/tv/querySmartHomeYunFile", "", res.code, "");
                }
            } else if (res.code == 10024) {
                this.listener.onEmpty(0);
                ApiReporter.reportResult("/app/tv/querySmartHomeYunFile", "", res.code, "结果为空");
            } else {
                this.listener.onError();
                ApiReporter.reportResult("/app/tv/querySmartHomeYunFile", "", res.code, "接口错误");
            }
        } else {
            this.listener.onEmpty(9);
            ApiReporter.reportResult("/app/tv/querySmartHomeYunFile", "", res.code, "接口错误");
        }
    }
}
