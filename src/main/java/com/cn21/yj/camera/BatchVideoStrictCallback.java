/*
 * Works like the plain batch collector but serves loadVideoGroupsByName for smart-home days, with
 * the device id as its keySuffix. Replies share the counter arrays and the result list, and the
 * reply that makes doneCount equal total closes the dialog and reports. When that last reply is an
 * empty one carrying error code 9, the listener gets onSmartHomeError(9) instead of the groups.
 * When the last reply is an error, onNetworkError is reported if errorCount equals 3.
 */
package com.cn21.yj.camera;

import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.model.EmptyCloudVideo;

import java.util.ArrayList;
import java.util.List;

class BatchVideoStrictCallback implements VideoListLoader.VideoListListener {
    final int[] doneCount;
    final int[] successCount;
    final List results;
    final List keys;
    final int index;
    final String keySuffix;
    final int total;
    final int[] emptyCount;
    final int[] errorCount;
    final VideoListLoader owner;

    BatchVideoStrictCallback(VideoListLoader owner, int[] doneCount, int[] successCount, List results, List keys, int index, String keySuffix, int total, int[] emptyCount, int[] errorCount) {
        this.owner = owner;
        this.doneCount = doneCount;
        this.successCount = successCount;
        this.results = results;
        this.keys = keys;
        this.index = index;
        this.keySuffix = keySuffix;
        this.total = total;
        this.emptyCount = emptyCount;
        this.errorCount = errorCount;
    }

    @Override
    public void onSuccess(List<CloudVideo> videos) {
        doneCount[0] = doneCount[0] + 1;
        successCount[0] = successCount[0] + 1;
        results.add(videos);
        owner.videoCache.put(((String) keys.get(index)) + keySuffix, videos);
        if (doneCount[0] == total) {
            owner.hideLoading();
            owner.resultListener.onVideoGroups(results);
        }
    }

    @Override
    public void onEmpty(int errorCode) {
        doneCount[0] = doneCount[0] + 1;
        emptyCount[0] = emptyCount[0] + 1;
        List<EmptyCloudVideo> videos = new ArrayList<>();
        // The placeholder carries the date, so the list still shows an entry for this day.
        videos.add(new EmptyCloudVideo((String) keys.get(index), EmptyCloudVideo.TYPE_EMPTY));
        results.add(videos);
        if (doneCount[0] == total) {
            owner.hideLoading();
            // Only the errorCode of the last reply is checked here; SmartHomeCallback passes 9 for
            // a response whose code is 9, and in that case the gathered groups are not delivered.
            if (9 == errorCode) {
                owner.resultListener.onSmartHomeError(9);
            } else {
                owner.resultListener.onVideoGroups(results);
            }
        }
    }

    @Override
    public void onError() {
        doneCount[0] = doneCount[0] + 1;
        errorCount[0] = errorCount[0] + 1;
        List<EmptyCloudVideo> videos = new ArrayList<>();
        videos.add(new EmptyCloudVideo((String) keys.get(index), EmptyCloudVideo.TYPE_ERROR));
        results.add(videos);
        if (doneCount[0] == total) {
            owner.hideLoading();
            if (errorCount[0] == 3) {
                owner.resultListener.onNetworkError();
            } else {
                owner.resultListener.onVideoGroups(results);
            }
        }
    }
}
