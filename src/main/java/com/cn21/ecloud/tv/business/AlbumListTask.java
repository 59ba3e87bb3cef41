/*
 * Fetches an album list from the personal cloud service and hands it, or the error raised while
 * fetching, to a BusinessTaskRunner callback. The first two task parameters are passed to
 * listAlbums as Long values, in order.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;

class AlbumListTask extends BaseServiceTask<Object, Void, AlbumList> {
    BusinessTaskRunner owner;
    BusinessTaskRunner.TaskCallback callback;
    private Exception error;

    AlbumListTask(BusinessTaskRunner owner, BaseActivity activity,
                  BusinessTaskRunner.TaskCallback callback) {
        // The albums are the personal cloud's (service type 2).
        super(activity, 2);
        this.owner = owner;
        this.callback = callback;
    }

    @Override protected void onPreExecute() {

    }

    @Override protected AlbumList doInBackground(Object... params) {
        AlbumList albums = null;
        try {
            loadNetService();
            // params must hold at least two Long values; a missing or non-Long argument throws
            // inside the try and is reported as the error.
            albums = netService.listAlbums((Long) params[0],(Long) params[1]);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return albums;
    }

    @Override public void cancel() {
        super.cancel();
    }

    @Override protected void onPostExecute(AlbumList result) {
        if (callback != null && !owner.activity.isFinishing()) {
            // Success is judged by error, not by result, so a null list returned without an
            // exception still reaches onSuccess.
            if (error == null) {
                callback.onSuccess(result);
            } else {
                callback.onError(error);
            }
        }
    }
}
