/*
 * Slides a menu panel, inflated once from yj_common_live_menu, in from the right edge of a parent
 * layout and back out again. show adds the panel to the parent and animates it in. hide animates
 * it out, removes it and notifies the MenuListener. Guards based on lastShowTime block a new show,
 * or an unforced hide, while the previous slide could still be running. Add-button clicks go to
 * FloatingMenuClickListener, which reads the listener field and calls hide(true).
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.cn21.yj.R;

public class FloatingMenu {
    /**
     * Length of each slide in milliseconds. show requires more than 1100 ms since the last show,
     * and an unforced hide requires more than 1200 ms.
     */
    private static final int ANIMATION_DURATION = 1000;

    private ViewGroup parent;
    private Context mContext;
    private View addButton;
    private View mView;

    boolean showing;
    private long lastShowTime;
    MenuListener listener;

    public FloatingMenu(Activity context, ViewGroup parent) {
        this.parent = parent;
        this.mContext = context;
        mView = context.getLayoutInflater().inflate(
                R.layout.yj_common_live_menu, parent, false);
        bindViews(mView);
        setupListeners();
    }

    /**
     * 绑定控件
     */
    private void bindViews(View mView) {
        addButton = mView.findViewById(R.id.add_btn);
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        addButton.setOnClickListener(new FloatingMenuClickListener(this));
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public interface MenuListener {
        void onAddClicked();

        void onMenuHidden();
    }

    public void show() {
        long now = System.currentTimeMillis();
        Log.i(">>>>>>", "showMenu," + (now - lastShowTime));
        // Example: a show call 800 ms after the previous show fails the 1100 ms test and does
        // nothing, even if the menu was hidden in between.
        if (!showing && now - lastShowTime > ANIMATION_DURATION + 100) {
            lastShowTime = System.currentTimeMillis();
            showing = true;
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mView.getLayoutParams();
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            parent.addView(mView, p);
            // The panel starts one full own width to the right (x delta 1 relative to itself) and
            // ends at 0, so it slides in from the right edge.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(ANIMATION_DURATION);
            mView.startAnimation(animation);
            mView.setVisibility(View.VISIBLE);
            Log.i(">>>>>>", "focus flag1," + addButton.requestFocus());
        }
    }

    public void hide(boolean force) {
        long now = System.currentTimeMillis();
        // force bypasses the timing check. Otherwise more than 1200 ms must have passed since the
        // last show; for example, a hide 1000 ms after showing is ignored and the menu stays up.
        boolean direct = force || now - lastShowTime > ANIMATION_DURATION + 200;
        if (showing && parent != null && direct) {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(ANIMATION_DURATION);
            mView.startAnimation(animation);
            parent.removeView(mView);
            mView.setVisibility(View.GONE);
            showing = false;
            if (listener != null) listener.onMenuHidden();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
