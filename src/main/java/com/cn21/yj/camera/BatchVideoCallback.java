/*
 * Collects one day's reply in a multi-day video fetch started by VideoListLoader.loadVideoGroups,
 * with one instance per requested date. All instances of a batch share the same one-element
 * counter arrays and result list, so each reply bumps doneCount and appends one group. The
 * instance whose reply brings doneCount up to total hides the loading dialog and hands the list to
 * the loader's resultListener. Empty and failed days still add a one-item placeholder group, so
 * every date yields a group.
 */
package com.cn21.yj.camera;

import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.model.EmptyCloudVideo;

import java.util.ArrayList;
import java.util.List;

class BatchVideoCallback implements VideoListLoader.VideoListListener {
    /**
     * One-element arrays let every callback of the batch, and the loader's cache loop, update one
     * shared count.
     */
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

    BatchVideoCallback(VideoListLoader owner, int[] doneCount, int[] successCount, List results, List keys, int index, String keySuffix, int total, int[] emptyCount, int[] errorCount) {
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
        // Only successful days are cached, under the date plus keySuffix (the folder id), which is
        // the key loadVideoGroups checks before fetching.
        owner.videoCache.put((String) keys.get(index) + keySuffix, videos);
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
        videos.add(new EmptyCloudVideo((String) keys.get(index), EmptyCloudVideo.TYPE_EMPTY));
        results.add(videos);
        if (doneCount[0] == total) {
            owner.hideLoading();
            owner.resultListener.onVideoGroups(results);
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
            if (errorCount[0] == total) {
                owner.resultListener.onNetworkError();
            } else {
                owner.resultListener.onVideoGroups(results);
            }
        }
    }
}
