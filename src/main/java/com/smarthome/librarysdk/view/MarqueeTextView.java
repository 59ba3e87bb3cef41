package com.smarthome.librarysdk.view;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * A notice bar whose text runs from the right edge to the left. It runs pass after pass until
 * showSec seconds are over (a single pass when showSec is 0 or less), then tells its listener.
 */
public class MarqueeTextView extends TextView {
    private static final long FRAME_MS = 16;

    public interface MarqueeListener {
        void onScrollFinished(MarqueeTextView marqueeTextView);
    }

    private final int showSec;
    private final MarqueeListener listener;
    private int speed = 1;
    private int offset;
    private long endTime;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            offset += speed;
            int textWidth = (int) getPaint().measureText(getText().toString());
            if (offset >= getWidth() + textWidth) {
                if (showSec <= 0 || SystemClock.uptimeMillis() >= endTime) {
                    running = false;
                    if (listener != null) {
                        listener.onScrollFinished(MarqueeTextView.this);
                    }
                    return;
                }
                offset = 0;
            }
            scrollTo(offset - getWidth(), 0);
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeTextView(Context context, int showSec, MarqueeListener listener) {
        super(context);
        this.showSec = showSec;
        this.listener = listener;
    }

    /** Pixels the text moves on each frame. */
    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    public void startScroll() {
        removeCallbacks(step);
        offset = 0;
        endTime = SystemClock.uptimeMillis() + showSec * 1000L;
        running = true;
        post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
