/*
 * Polls the server for media updates on a Reactive Streams timer, requesting one tick at a time
 * and marking the photo, music or video tab for refresh. Each tick picks the session for the
 * current display mode, fetches update messages and maps message types 1, 2 and 3 to the album,
 * music and video layouts. When the server returns a new interval above 1 second, the timer is
 * restarted with that period. Otherwise the next tick is requested from the stored subscription,
 * or, without one, the timer is restarted if the activity is alive. It also triggers a patch-merge
 * broadcast on subscribe and the patch dialog during casting.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.MediaUpdateMessageList;
import com.cn21.ecloud.analysis.bean.UpdateMessage;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.service.OwnerSessionStore;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.hold.broadcast.Broadcast01;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

class MainPagePollSubscriber implements Subscriber {

    final MainPageActivity activity;

    MainPagePollSubscriber(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        // Each emitted item is expected to be a Long, and a different type would throw
        // ClassCastException here.
        pollMediaNewData((Long) o);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        Logger.d("MainPageActivity", "pollMediaNewDataTask onSubscribe");
        // The subscription is stored on the activity so pollMediaNewData can request the next tick
        // and the activity can reach the running task.
        activity.refreshTask = subscription;
        // Only one item is requested at a time, and each poll asks for the next one when it
        // finishes.
        subscription.request(1);
        if (MainPageActivity.reloadOnResume && !MainPageActivity.patchReadyFlag) {
            Intent intent = new Intent(activity, Broadcast01.class);
            intent.setAction("com.cn21.broadcast01");
            intent.putExtra("tinkerPacthMergeSucess", true);
            activity.sendBroadcast(intent);
        }
    }

    public void pollMediaNewData(Long pageIndex) {
        try {
            // Display mode 1 uses the owner session and any other mode uses the last session. A
            // null or unavailable session skips the request and goes straight to scheduling the
            // next tick.
            Session2 session = PlayerState.displayMode == 1 ? OwnerSessionStore.getInstance().getSession() : LastSessionStore.getInstance().getSession();
            if (session != null && session.isAvailable()) {
                PlatformApi ps = ServicePool.getInstance().acquirePlatformService(session);
                MediaUpdateMessageList data = null;

                if (ps == null) {
                    Logger.d("MainPageActivity", "poll platform service unavailable");
                } else if (PlayerState.displayMode == 1) {
                    // In display mode 1 updates are listed for the current family id; otherwise
                    // null is passed.
                    data = ps.listMediaUpdates(FamilyManager.getInstance().getCurrentFamilyId());//家庭模式下用家庭id
                } else {
                    data = ps.listMediaUpdates(null);
                }
                if (data != null) {
                    // Unknown message types are only logged, and null entries are skipped.
                    for (UpdateMessage item : data.updateMessageList) {
                        if (item != null) {
                            Logger.d("MainPageActivity", "poll message refresh type:" + item.messageType);
                            /*
                             *（messageType=1 时刷新照片，messageType=2时刷新音乐，messageType=3时刷新视频）
                             */
                            if (item.messageType == 1) {
                                activity.markRefresh(R.id.album_layout);
                            } else if (item.messageType == 2) {
                                activity.markRefresh(R.id.music_layout);
                            } else if (item.messageType == 3) {
                                activity.markRefresh(R.id.video_layout);
                            } else {
                                Logger.d("MainPageActivity", "poll message refresh unknow type:" + item.messageType);
                            }
                        }
                    }
                    // The period changes only when the server value differs and is above 1. For
                    // example, 30 changing to 60 restarts the timer at 60 s, while a value of 1 or
                    // 0 is ignored.
                    if (MainPageActivity.refreshPeriodSeconds != data.intervalTime && data.intervalTime > 1) {
                        activity.stopRefreshTimer();

                        MainPageActivity.refreshPeriodSeconds = data.intervalTime;
                        activity.startRefreshTimer();
                        // Returning here skips request(1), since the restarted timer drives the
                        // next poll.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the poll still falls through to schedule the next tick.
            Logger.e("MainPageActivity", "" + ((e == null) ? "null" : e.getMessage()));
        }
        // With a stored subscription, polling continues by requesting one more tick. Without one,
        // the timer is rebuilt, but only while the activity has not been destroyed.
        if (activity.refreshTask != null) {
            activity.refreshTask.request(1);
        } else if (!activity.destroyed) {
            activity.stopRefreshTimer();
            activity.startRefreshTimer();
        }

        // Runs on every tick that gets past the interval check, but posts the dialog only while no
        // patch is flagged ready and casting is active.
        if (!MainPageActivity.patchReadyFlag && PlayerState.isCasting) {
            activity.runOnUiThread(new MainPagePollRunnable(this));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e("MainPageActivity", "onError: ", throwable);
    }

    @Override
    public void onComplete() {
        Logger.i("MainPageActivity", "onComplete");
    }
}
