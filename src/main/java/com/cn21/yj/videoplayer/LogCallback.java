/*
 * Turns the engine's timing log lines into fields of the UXVideoAction that ApiReporter returns
 * for the activity's video code and name. Each line with exactly three colon-separated parts sets
 * or adds one value, chosen by its step name. Any failure is caught and printed.
 */
package com.cn21.yj.videoplayer;

import android.text.TextUtils;

import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.behavior.UXVideoAction;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

// Collects timing values from the player's "cn21log:<step>:<value>" log lines.
class LogCallback implements IjkMediaPlayer.OnLogCallBackListener {
    final VideoPlayerActivity activity;

    LogCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onLogCallBack(String line) {
        try {
            // The action is looked up again for every line, and a null action causes the line to
            // be ignored.
            UXVideoAction action = ApiReporter.getVideoAction(this.activity.videoCode, 0, this.activity.videoName, "");
            if (!TextUtils.isEmpty(line) && line.startsWith("cn21log") && action != null && line.contains(":")) {
                String[] split = line.split(":");
                // A value that itself contains a colon gives more than three parts, so the line is
                // ignored.
                if (split.length == 3) {
                    if ("avformat_open_input".equals(split[1])) {
                        // Opening the input resets the sums in t3 and t4, so totals from an
                        // earlier open don't carry over.
                        action.t4 = 0L;
                        action.t3 = 0L;
                        // The value is parsed as a float and truncated, e.g. "12.7" stores 12.
                        action.t1 = Float.valueOf(split[2]).longValue();
                    } else if ("avformat_find_stream_info".equals(split[1])) {
                        action.t2 = Float.valueOf(split[2]).longValue();
                        action.t6 = Float.valueOf(split[2]).longValue();
                    } else if ("getaddrinfo".equals(split[1])) {
                        // Lookups accumulate: lines with 12.7 and 3.4 add 12 and 3, giving t3 =
                        // 15.
                        action.t3 += Float.valueOf(split[2]).longValue();
                    } else if (!"ff_listen_connect".equals(split[1]) && !split[1].contains("ff_listen")) {
                        if ("http_open_cnx".equals(split[1])) {
                            action.t5 = Float.valueOf(split[2]).longValue();
                        } else if ("http_code_302".equals(split[1])) {
                        }
                    } else {
                        action.t4 += Float.valueOf(split[2]).longValue();
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric value makes Float.valueOf throw NumberFormatException, which lands
            // here.
            e.printStackTrace();
        }
    }
}
