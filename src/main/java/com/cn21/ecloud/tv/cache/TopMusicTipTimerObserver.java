/*
 * Drives TopMusicTip's hint timer on the main thread. The first tick shows the floating hint,
 * records the stay preference so later focuses skip the timer, and disposes the subscription, so
 * no later ticks arrive.
 */
package com.cn21.ecloud.tv.cache;

class TopMusicTipTimerObserver implements io.reactivex.Observer {

    final TopMusicTip owner;

    TopMusicTipTimerObserver(TopMusicTip owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Stored so TopMusicTip.disposeSubscription can cancel the timer when focus is lost or on
        // release.
        owner.subscription = d;
    }

    @Override
    public void onNext(Object value) {
        onTimerTick((Long) value);
    }

    public void onTimerTick(Long value) {
        owner.showFloatTip();
        AppPreferences.setMusicTip(owner.activity, (owner.stayEvent));
        owner.disposeSubscription();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        owner.disposeSubscription();
    }
}
