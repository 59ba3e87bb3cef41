/*
 * Runs a small music status tip on a TV screen: a play-state animation, the current song's title
 * and a one-time floating hint. attach must come first, since it inflates the hint layout, binds
 * the views inside the album layout and registers with EventBus; release undoes the registration
 * and hides the views. Player status events drive visibility, focusability and the animation.
 * Focus on the tip reveals the title and may start the hint timer, and clicks pause, resume or
 * skip the player. Helper observers and tasks in this package write back into its package-visible
 * fields.
 */
package com.cn21.ecloud.tv.cache;

import io.reactivex.Observable;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.music.MusicPlayer;
import com.cn21.ecloud.tv.music.PlayerController;
import com.cn21.ecloud.util2.Analytics;

import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class TopMusicTip implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView stateImage;
    private AnimationDrawable playingAnimation;

    TextView messageView;
    Activity activity;
    private PlayerController musicPlayer;
    private RelativeLayout container;
    private View extraView;
    /**
     * Holds only the hint timer's subscription, which TopMusicTipTimerObserver stores; the 30 ms
     * select timer is not tracked here.
     */
    io.reactivex.disposables.Disposable subscription;
    ImageView floatTipView;
    private boolean firstShow = true;
    public final String clickEvent = "TopMusicTipClick";
    /**
     * Preference key that records that the floating hint has been shown; while it is unset,
     * focusing the tip starts the hint timer.
     */
    public final String stayEvent = "TopMusicTipStay";

    public void attach(Activity act, RelativeLayout tips, RelativeLayout albumLayout, View list) {
        EventBus.getDefault().register(this);
        activity = act;
        View src = LayoutInflater.from(activity).inflate(R.layout.top_music_img_tips, tips);
        tips.bringChildToFront(src);
        tips.requestLayout();
        tips.invalidate();
        musicPlayer = MusicPlayer.getInstance();
        container = albumLayout;
        // Hidden until a current song exists or a status event with id 1 arrives.
        container.setVisibility(View.INVISIBLE);
        extraView = list;

        messageView = (TextView) container.findViewById(R.id.top_music_message);
        messageView.setVisibility(View.GONE);
        stateImage = (ImageView) container.findViewById(R.id.top_music_state);
        floatTipView = (ImageView) src.findViewById(R.id.top_music_float_tip);

        // The state image's background must be a StateListDrawable whose current drawable is an
        // AnimationDrawable, or these casts throw.
        StateListDrawable stateList = (StateListDrawable) stateImage.getBackground();
        playingAnimation = (AnimationDrawable) stateList.getCurrent();

        if (playingAnimation != null) {
            playingAnimation.stop();
        }

        if (musicPlayer.getCurrentMusic() != null) {
            container.setVisibility(View.VISIBLE);
        }

        if (musicPlayer.isPlaying()) {
            playingAnimation.start();
        }

        container.setOnFocusChangeListener(this);
        container.setOnClickListener(this);
        updateTitle();
    }

    public void startPlayingAnimation() {
        if (playingAnimation != null) {
            playingAnimation.start();
        }
    }

    public void stopPlayingAnimation() {
        if (playingAnimation != null && playingAnimation.isRunning()) {
            playingAnimation.stop();
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        stopPlayingAnimation();
        disposeSubscription();
        container.setVisibility(View.INVISIBLE);
        if (extraView != null) {
            extraView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTipsFocusable(boolean focusable) {
        container.setFocusable(focusable);
        messageView.setFocusable(focusable);
    }

    public void setContainerVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    /**
     * Runs on the main thread for status events posted with this tag. Ids 1 to 6 in turn show and
     * animate, stop the animation, disable focus, enable focus, hide the container and show it;
     * any id, known or not, refreshes the title.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    public void onEventMainThread(int eventId) {
        // Events that arrive after the activity starts finishing are ignored.
        if (activity.isFinishing()) {
            return;
        }

        if (eventId == 1) {
            container.setVisibility(View.VISIBLE);
            if (extraView != null) {
                extraView.setVisibility(View.VISIBLE);
            }

            startPlayingAnimation();
        } else if (eventId == 2) {
            stopPlayingAnimation();
        } else if (eventId == 3) {
            setTipsFocusable(false);
        } else if (eventId == 4) {
            setTipsFocusable(true);
        } else if (eventId == 5) {
            setContainerVisibility(View.INVISIBLE);
        } else if (eventId == 6) {
            setContainerVisibility(View.VISIBLE);
        }

        updateTitle();
    }

    public void updateTitle() {
        if (musicPlayer != null && musicPlayer.getCurrentMusic() != null) {
            String name = musicPlayer.getCurrentMusic().name;
            String singer = musicPlayer.getCurrentMusic().singer;

            // Shown as name—singer in the message view; nothing changes when no song is current.
            name += "—" + singer;
            messageView.setText(name);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the view with id top_music_info is handled; focus changes on other views do
        // nothing.
        switch (v.getId()) {
            case R.id.top_music_info:
                if (hasFocus) {
                    Analytics.trackCustomEvent(activity, "top_music_info_show", null, null);
                    messageView.setVisibility(View.VISIBLE);
                    // Selection is cleared first and set again, either after 30 ms through
                    // scheduleSelect on the first-show path or at once otherwise.
                    messageView.setSelected(false);

                    if (firstShow) {
                        scheduleSelect();
                    } else {
                        if (activity != null && !activity.isFinishing() && messageView != null) {
                            messageView.setSelected(true);
                        }
                    }

                    // While the preference is unset, the hint appears about 1.3 s after focus.
                    // Losing focus before that disposes the timer, so the hint waits for the next
                    // focus.
                    if (!AppPreferences.isMusicTipShown(activity, stayEvent) && floatTipView != null) {
                        startTimer();
                    }
                } else {
                    if (activity != null && !activity.isFinishing() && messageView != null) {
                        messageView.setVisibility(View.GONE);
                    }

                    disposeSubscription();
                }
                break;
        }
    }

    private void scheduleSelect() {
        // take(1) makes this a one-shot 30 ms delay delivered on the main thread; its subscription
        // is not stored, so disposeSubscription cannot cancel it.
        Observable.interval(30, TimeUnit.MILLISECONDS).take(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TopMusicSelectObserver(this));
    }

    private void startTimer() {
        // Up to five 1300 ms ticks are scheduled, but the observer disposes after the first, so
        // each run shows the hint at most once.
        Observable.interval(1300, TimeUnit.MILLISECONDS).take(5)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new TopMusicTipTimerObserver(this));
    }

    final void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void showFloatTip() {
        Analytics.trackCustomEvent(activity, "top_music_img_tips_show", null, null);

        // Centres the hint under the container: at window x 100 with container width 60 and hint
        // width 200, x is 100 - 70 = 30, and y is the container's bottom edge.
        int[] location = new int[2];
        container.getLocationInWindow(location);

        int tipsWidth = floatTipView.getWidth();
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        int x = location[0] - (tipsWidth - containerWidth) / 2;
        int y = location[1] + containerHeight;

        floatTipView.setTranslationX(x);
        floatTipView.setTranslationY(y);
        floatTipView.setVisibility(View.VISIBLE);

        // A new hide task is posted each time, removing the hint 3000 ms later.
        floatTipView.postDelayed(new TopMusicTipHideTask(this), 3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_music_info:
            case R.id.top_music_message:
                if (musicPlayer.isPlaying()) {
                    Analytics.trackCustomEvent(activity, "top_music_click_to_stop", null, null);
                    stopPlayingAnimation();
                    musicPlayer.pause();
                } else {
                    Analytics.trackCustomEvent(activity, "top_music_click_to_start", null, null);

                    // When the player is not ready, a toast is shown, and playback moves to the
                    // next track unless there is only one.
                    if (musicPlayer.isReady()) {
                        startPlayingAnimation();
                        musicPlayer.start();
                    } else {
                        Toast.makeText(ApplicationEx.app, "加载失败,自动切换下一首", Toast.LENGTH_SHORT).show();
                        if (!musicPlayer.isSingleTrack()) {
                            startPlayingAnimation();
                            musicPlayer.playNext();
                        }
                    }
                }
                break;
        }
    }
}
