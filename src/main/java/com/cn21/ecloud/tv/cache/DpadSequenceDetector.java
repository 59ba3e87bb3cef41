/*
 * Recognises the remote key sequence DOWN, DOWN, UP, CENTER, with ENTER counted as CENTER, and
 * reports it to a listener. position counts matched keys: advance moves it on, and checkSequence
 * drops it to zero on a wrong key. A SequenceResetTask posted on the activity handler clears it if
 * 2000 ms pass without another sequence key.
 */
package com.cn21.ecloud.tv.cache;

import android.view.KeyEvent;

import com.cn21.ecloud.tv.BaseActivity;

public class DpadSequenceDetector {
    private BaseActivity activity;
    private DpadSequenceListener listener;
    int position = 0;
    private int[] sequence = {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER};
    private Runnable resetTask = new SequenceResetTask(this);

    public DpadSequenceDetector(BaseActivity activity, DpadSequenceListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean onKeyEvent(int keyCode, boolean repeat) {
        boolean result = false;

        if (activity != null && !activity.isFinishing()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    advance(KeyEvent.KEYCODE_DPAD_UP);
                    // position 3 means UP just matched the third step, so the key is consumed.
                    if (position == sequence.length - 1) {
                        result = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // A held DOWN reports onSequenceBack and is consumed without moving position.
                    if (repeat && listener != null) {
                        listener.onSequenceBack();
                        result = true;
                        break;
                    }
                    advance(KeyEvent.KEYCODE_DPAD_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    advance(KeyEvent.KEYCODE_DPAD_CENTER);
                    if (position == sequence.length) {
                        if (listener != null) {
                            listener.onSequenceComplete();
                        }
                        position = 0;
                        result = true;
                    }
                    break;
                default:
                    // Any other key restarts the sequence.
                    position = 0;
                    break;
            }
        }

        return result;
    }

    private void advance(int keyCode) {
        activity.handler.removeCallbacks(resetTask);
        position++;
        checkSequence(keyCode);

        // No reset is posted once the sequence is full; the CENTER branch resets position itself.
        if (position != sequence.length) {
            activity.handler.postDelayed(resetTask, 2000);
        }
    }

    /**
     * A wrong key resets to zero rather than to one. So DOWN, DOWN, DOWN, UP, CENTER never
     * completes: the third DOWN clears position, and UP then fails as a first step.
     */
    private void checkSequence(int keyCode) {
        if (position <= 0 || position > sequence.length + 1
                || keyCode != sequence[position - 1]) {
            position = 0;
        }
    }

    public boolean isSecondStep() {
        return position == 2;
    }

    public interface DpadSequenceListener {
        void onSequenceComplete();
        void onSequenceBack();
    }
}
