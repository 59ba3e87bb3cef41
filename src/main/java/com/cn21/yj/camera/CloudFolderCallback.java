/*
 * Turns the answer to a cloud folder request made by VideoListLoader into calls on the loader's
 * calendar listener. Every answer, including an exception, first clears the loader's
 * calendarRequested flag. A usable folder list is then converted through the loader's
 * foldersToCalendarDays, and the result goes to onCalendarDaysLoaded, onLoadStart or onLoadFailed.
 */
package com.cn21.yj.camera;

import android.util.Log;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.CloudFolderRes;

import java.util.ArrayList;
import java.util.List;

class CloudFolderCallback implements ResultCallback {

    final VideoListLoader presenter;

    CloudFolderCallback(VideoListLoader ref) {
        this.presenter = ref;
    }

    @Override
    public void onResult(int status, Object result) {
        // The network layer hands over an untyped result, so a value of any other type makes this
        // cast throw ClassCastException.
        CloudFolderRes response = (CloudFolderRes) result;
        handleResponse(status, response);
    }

    @Override
    public void onError(Exception e) {
        presenter.calendarRequested = false;
        presenter.calendarListener.onLoadFailed();
    }

    public void handleResponse(int status, CloudFolderRes response) {
        // The flag is cleared before the status checks so it is reset on every path, including a
        // nonzero status, which calls no listener method at all.
        presenter.calendarRequested = false;
        Log.d("devuser", "  " + status + "   " + response);
        if (status == 0) {
            if (response != null) {
                // A nonzero response code is reported as a failure, and so is a null response in
                // the branch below.
                if (response.getCode() == 0) {
                    // A null or empty folder list is reported as loaded with an empty list.
                    // Folders that convert to no days go to onLoadStart instead.
                    if (response.data != null && response.data.size() > 0) {
                        List days = presenter.foldersToCalendarDays(response.data);
                        if (days.isEmpty()) {
                            presenter.calendarListener.onLoadStart();
                        } else {
                            presenter.calendarListener.onCalendarDaysLoaded(days);
                        }
                    } else {
                        presenter.calendarListener.onCalendarDaysLoaded(new ArrayList<>());
                    }
                } else {
                    presenter.calendarListener.onLoadFailed();
                }
            } else {
                presenter.calendarListener.onLoadFailed();
            }
        }
    }
}
