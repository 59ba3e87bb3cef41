/*
 * Receives the outcome of one URL fetch and applies it only if the player hasn't moved to another
 * track. The track id and the player's position are captured as a key at construction. Each
 * callback rebuilds the key from the player's current state and drops the result when the two
 * differ. On success it hands the URL to MusicPlayer.playUrl and records the load time.
 */
package com.cn21.ecloud.tv.music;

import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

class UrlFetchCallback implements CallBack<String> {
    final MusicPlayer player;
    final long musicId;
    private final String requestKey;

    UrlFetchCallback(MusicPlayer player, long musicId) {
        this.player = player;
        this.musicId = musicId;
        // Example: track id 42 at position 3 gives 42_3; if the player moves to position 4 first,
        // later callbacks are ignored.
        this.requestKey = musicId + "_" + player.mCurrentPosition;
    }

    @Override
    public void onPostExecute(String result) {
        handleUrl(result);
    }

    @Override
    public void onError(Exception e) {
        if(isStale()) {
            return;
        }
        // 空闲
        player.playState = 0;

        // A CancellationException marks a cancelled task and is not reported as a failure, while a
        // null exception is reported.
        if(e == null || !(e instanceof CancellationException)) {
            player.notifyError(-1008);
            player.reportPlayStats(false,player.loadStartTime, 1);
        }
    }

    @Override
    public void onPreExecute() {
        if(isStale()) {
            return;
        }
        // This is the start time that reportPlayStats measures loadMilliTime from.
        player.loadStartTime = System.currentTimeMillis();
        // 加载中
        player.playState = 1;

        player.notifyPreparing();
    }

    /**
     * 处理音乐地址
     * @param url 播放地址
     */
    public void handleUrl(String url) {
        if(isStale()) {
            return;
        }

        // playUrl sets the data source on the MediaPlayer that play() already reset.
        player.playUrl(url);
        player.reportPlayStats(true,player.loadStartTime, 1);
    }

    // 当前播放的歌曲已不是本次请求的歌曲
    private boolean isStale() {
        MusicInfo current;
        // Rebuilds the key from the entry at the player's current position; a null playlist or a
        // null entry also counts as stale.
        return player.playlist == null|| (current = player.playlist.get(player.mCurrentPosition)) == null
                || !requestKey.equals(current.id + "_" + player.mCurrentPosition);
    }
}
