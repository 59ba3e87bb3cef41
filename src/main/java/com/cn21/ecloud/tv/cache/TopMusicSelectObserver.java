/*
 * Takes the single delayed tick from TopMusicTip.scheduleSelect on the main thread and sets the
 * song title view selected. It does nothing when the activity is null or finishing or the view is
 * unset. The tick value is ignored.
 */
package com.cn21.ecloud.tv.cache;

class TopMusicSelectObserver implements io.reactivex.Observer {

    final TopMusicTip owner;

    TopMusicSelectObserver(TopMusicTip owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(Object value) {
        updateSelected((Long) value);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    public void updateSelected(Long value) {
        if (owner.activity != null && !owner.activity.isFinishing() && owner.messageView != null) {
            owner.messageView.setSelected(true);
        }
    }
}
