/*
 * Retrofit callback that turns one request into a repeating heartbeat. After every response or
 * failure it hands the result to an optional ResponseListener, then re-sends the same request
 * through a HeartbeatTask that is given this same callback, so the loop keeps feeding itself. The
 * timer field is the only shared state and holds at most one pending task. cancelTimer clears only
 * that pending wait: a request already in flight still reaches onResponse or onFailure and
 * schedules again.
 */
package com.smarthome.librarysdk.network;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.data.AdDataManager;

import java.util.Timer;

import retrofit2.Call;
import retrofit2.Response;

public class HeartbeatCallback<T> implements retrofit2.Callback<T> {

    ResponseListener<T> listener;

    public interface OnSuccessListener {
        void onSuccess();
    }

    public HeartbeatCallback(ResponseListener<T> listener) {
        this.listener = listener;
    }

    private Timer timer;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Logger.debug("message--HeartResponse____onResponse");
        if (listener != null) {
            // A non-2xx status is passed to notifyFailure just like a network error, so the
            // listener sees exactly one of the two paths each round.
            if (response.isSuccessful()) {
                listener.onResult(response.body());
            } else {
                listener.notifyFailure();
            }
        }
        scheduleNext(call, this);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger.debug("message--HeartResponse____onFailure");
        t.printStackTrace();
        if (listener != null) {
            listener.notifyFailure();
        }
        scheduleNext(call, this);
    }

    public static abstract class ResponseListener<V> {

        public abstract void onResult(V response);

        public void notifyFailure() {
            Logger.info("message--HeartResponse____ResponseListener onFailure");
        }

    }


    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 取消旧定时器，按心跳间隔（分钟）重新发起同一请求
    private void scheduleNext(final Call<T> call, HeartbeatCallback listener) {
        cancelTimer();
        timer = new Timer();
        String url = call.request().url().toString();
        Logger.info("message--HeartResponse____schedule enqueue bootHeartbeatTime：" + AdDataManager.infoHeartbeatTime + "  url：" + url + "  listener：" + this.listener);
        // The interval is in minutes and converted to milliseconds: a value of 5 gives 5 * 1000 *
        // 60 = 300000 ms.
        timer.schedule(new HeartbeatTask(this, call, listener), AdDataManager.infoHeartbeatTime * 1000 * 60);
    }

}
