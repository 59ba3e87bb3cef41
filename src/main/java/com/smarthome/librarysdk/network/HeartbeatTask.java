/*
 * TimerTask that runs one heartbeat round by enqueuing the stored Retrofit call with the stored
 * callback; that callback's handlers then schedule the next round.
 */
package com.smarthome.librarysdk.network;

import com.smarthome.common.util.Logger;

import java.util.TimerTask;

import retrofit2.Call;

class HeartbeatTask extends TimerTask {


    final Call call;
    final HeartbeatCallback listener;
    final HeartbeatCallback owner;

    HeartbeatTask(HeartbeatCallback owner, Call call, HeartbeatCallback listener) {
        this.owner = owner;
        this.call = call;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info("message--HeartResponse____schedule 心跳请求____开始请求...");
        // A Retrofit Call can run only once, so each round enqueues a fresh clone of the original
        // request.
        call.clone().enqueue(listener);
    }
}
