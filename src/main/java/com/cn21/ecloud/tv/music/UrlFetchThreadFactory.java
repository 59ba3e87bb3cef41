/*
 * Creates threads for a MusicUrlFetcher, naming each with a running number that starts at 1.
 */
package com.cn21.ecloud.tv.music;

import java.util.concurrent.ThreadFactory;

class UrlFetchThreadFactory implements ThreadFactory{
    /**
     * 线程id，用于命名线程
     */
    private int count;

    final MusicUrlFetcher owner;

    UrlFetchThreadFactory(MusicUrlFetcher fetcher) {
        this.owner = fetcher;
        count = 1;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Post-increment: the first thread is music_url_fetcher_1 and the next is
        // music_url_fetcher_2.
        return new Thread(r, "music_url_fetcher_" + count++);
    }
}
