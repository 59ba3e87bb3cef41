/*
 * Shows a slide-in menu over a FrameLayout anchor, or over the activity's decor view when no
 * anchor is given. Items and their click listeners are kept in two lists filled together by
 * addItem, so a row's position indexes both; show binds the items to a ListView, plays the in
 * animations and adds the menu view, and dismiss plays the out animations and removes the view
 * afterwards. The showing flag guards both calls against repeats and lets a quick re-show cancel a
 * pending removal.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

import java.util.ArrayList;
import java.util.List;

public class MoreMenu {
    private Activity activity;

    public void setOnDismissLister(OnMenuDismissListener onDismissLister) {
        this.dismissListener = onDismissLister;
    }

    public static interface OnMenuDismissListener {
        public void onDismiss();
    }

    /**
     * label is required by addItem and is the text the row shows; iconRes 0 means no icon.
     */
    public static class MenuItem {
        public String label;
        public int iconRes;
        public String textColor = "#3b8fe5";
        public String toString() {
            return label;
        }
    }

    View menuView;
    View parentView;
    private ListView mListView;
    /**
     * Parallel to items: entry i handles clicks on row i and may be null, in which case the click
     * is ignored.
     */
    List<View.OnClickListener> listeners; 
    private List<MenuItem> items;
    private boolean showing = false;
    private boolean mCancelable = false;
    /**
     * Runs the delayed removal that follows the dismiss animation on the thread that created the
     * menu.
     */
    Handler handler = new Handler();

    public MoreMenu(Activity activity, View menuAnchor) {
        this.activity = activity;
        this.parentView = menuAnchor;
        items = new ArrayList<MenuItem>();
        listeners = new ArrayList<View.OnClickListener>();
        initView();
    }

    private void initView() {
        menuView = activity.getLayoutInflater().inflate(R.layout.cloud_more_menu, null);
        mListView = (ListView) menuView.findViewById(R.id.more_list);
    }

    /**
     * Null items or labels are dropped together with their listener, keeping both lists the same
     * length.
     */
    public void addItem(MenuItem item, View.OnClickListener listener) {
        if (item == null || item.label == null) {
            return;
        }

        items.add(item);
        listeners.add(listener);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (isShowing())
            return;

        showing = true;

        if (items.size() <= 0 || activity == null) {
            return;
        }

        // The anchor is cast to FrameLayout when the view is added and removed, so a given anchor
        // must be one; a null anchor falls back to the decor view.
        if (parentView == null) {
            parentView = activity.getWindow().getDecorView();
        }
        MenuItemAdapter adapter = new MenuItemAdapter(activity, R.layout.cloud_more_menu_item, items);
        mListView.setAdapter(adapter);
        View bv = menuView.findViewById(R.id.blank_llyt);
        RelativeLayout rv = (RelativeLayout) menuView.findViewById(R.id.menu_rlyt);
        rv.clearAnimation();
        Animation manim = AnimationUtils.loadAnimation(activity, R.anim.right_view_in);
        rv.setAnimation(manim);
        bv.clearAnimation();
        Animation mbanim = AnimationUtils.loadAnimation(activity, R.anim.blank_llyt_in);
        mbanim.setFillAfter(true);
        bv.setAnimation(mbanim);
        FrameLayout.LayoutParams mlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Detaching first lets the same menu view be shown again under the anchor without addView
        // rejecting a child that already has a parent.
        if (menuView.getParent() != null) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
        ((FrameLayout) parentView).addView(menuView, mlayoutParams);
        menuView.requestFocus();
        // Without mCancelable the blank area gets no listener, so taps on it do not close the
        // menu.
        if (mCancelable)
            bv.setOnClickListener(new MoreMenuItemClickDismisser(this));
        else
            bv.setOnClickListener(null);
        mListView.setOnItemClickListener(new MoreMenuItemClickListener(this));
        
    }

    /**
     * showing drops at once, but the view leaves the anchor only when the out animation ends plus
     * 50ms, and only if show was not called again meanwhile; the dismiss listener fires after that
     * removal.
     */
    public void dismiss() {
        if(!isShowing()) {
            return;
        }
        showing = false;

        RelativeLayout rv = (RelativeLayout) menuView.findViewById(R.id.menu_rlyt);
        rv.clearAnimation();
        Animation manim = AnimationUtils.loadAnimation(activity, R.anim.right_view_out);
        manim.setFillAfter(true);
        manim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            return;
                        }
                        ((FrameLayout) parentView).removeView(menuView);
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                }, 50);
            }
        });
        rv.startAnimation(manim);
        FrameLayout bv = (FrameLayout) menuView.findViewById(R.id.blank_llyt);
        bv.clearAnimation();
        Animation mbanim = AnimationUtils.loadAnimation(activity, R.anim.blank_llyt_out);
        mbanim.setFillAfter(true);
        bv.startAnimation(mbanim);
    }
    private OnMenuDismissListener dismissListener;

    /**
     * Ignores its type parameter and reads each row from the outer items list by position.
     */
    private class MenuItemAdapter<T> extends ArrayAdapter<T> {
        public MenuItemAdapter(Context context, int textViewResourceId, List<T> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cloud_more_menu_item, parent, false);
            }
            MenuItem item = items.get(position);
            TextView label = (TextView) convertView.findViewById(R.id.tv_menu_item);
            label.setText(item.label);
            ImageView img = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
            // Reused rows keep their old image, so an item without an icon clears it explicitly.
            if (item.iconRes != 0) {
                img.setImageResource(item.iconRes);
            } else {
                img.setImageDrawable(null);
            }
            return convertView;
        }
    }

}
