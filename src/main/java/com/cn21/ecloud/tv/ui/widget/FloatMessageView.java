/*
 * Shows a message in its own overlay window that the user can drag by touch and tap as a click.
 * The constructor inflates the message layout and prepares non-focusable toast-type window
 * parameters, and addToWindow and removeFromWindow attach or detach the view through the
 * WindowManager using those same parameters. Touch moves rewrite the parameters so the view's
 * centre follows the finger, and a release near the press point fires the click listener instead.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;


public class FloatMessageView extends LinearLayout {
    private float x;
    private float y;
    private float touchOffsetX;
    private float touchOffsetY;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private OnFloatViewClickListener clickListener;
    private TextView msgView;
    /**
     * When true, onInterceptTouchEvent claims every touch, so the inflated children never see it
     * and this view's onTouchEvent handles the drag.
     */
    private boolean allowTouch = true;

    /**
     * width and height become the overlay window size, not the measured size of the inflated
     * content.
     */
    public FloatMessageView(Context context,int width,int height) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.decotor_msg_info, null);
        msgView = (TextView) view.findViewById(R.id.msg);
        initWindow(view,width,height);
    }

    private void initWindow(View view, int width,int height) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.gravity = Gravity.START;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = width;
        layoutParams.height = height;
        if (view != null) {
            addView(view);
        }
    }

    public void setMsg(String msg){
        if(msgView != null){
            msgView.setText(msg);
        }
    }

    public interface OnFloatViewClickListener {
        void onFloatViewClick();
    }

    public void setFloatViewClickListener(OnFloatViewClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns true when the view was added; on API 19 and up an already attached view yields
     * false, while below 19 a view that already has a parent still returns true and any exception
     * from the WindowManager yields false.
     */
    public boolean addToWindow() {
        if (windowManager != null) {
            if(Build.VERSION.SDK_INT >= 19){
                if(!this.isAttachedToWindow()){
                    windowManager.addView(this, layoutParams);
                    return true;
                }
            }else{
                try {
                    if(this.getParent() == null){
                        windowManager.addView(this, layoutParams);
                    }
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    public void setIsAllowTouch(boolean allowTouch){
        this.allowTouch = allowTouch;
    }

    /**
     * Mirrors addToWindow: removal happens immediately, and the return rules for attached,
     * detached and failing cases match.
     */
    public boolean removeFromWindow() {
        if (windowManager != null) {
            if(Build.VERSION.SDK_INT >= 19){
                if(this.isAttachedToWindow()){
                    windowManager.removeViewImmediate(this);
                    return true;
                }
            }else{
                try {
                    if(this.getParent() != null){
                        windowManager.removeViewImmediate(this);
                    }
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return false;
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isDone = false;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDone = true;
                // The press point is stored as the top-left a view centred on the finger would
                // have, for example raw (300, 200) with a 100x40 view gives (250, 180).
                touchOffsetX = (int) event.getRawX() - getMeasuredWidth()/2;
                touchOffsetY = (int) event.getRawY() - getMeasuredHeight()/2;
                break;
            case MotionEvent.ACTION_UP:
                isDone = true;
                y = (int) event.getRawY() - getMeasuredHeight()/2 ;
                x = (int) event.getRawX() - getMeasuredWidth()/2;
                // a release within 10px of the press counts as a click
                if (Math.abs(y - touchOffsetY) > 10 || Math.abs(x - touchOffsetX) > 10) {
                    windowManager.updateViewLayout(this,layoutParams);
                } else {
                    if (clickListener != null){
                        clickListener.onFloatViewClick();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                isDone = true;
                // The window follows only after the finger leaves the 10px box around the press,
                // so small jitters during a tap do not move it.
                layoutParams.x = (int) event.getRawX() - getMeasuredWidth()/2;
                layoutParams.y = (int) event.getRawY() - getMeasuredHeight()/2;
                if (Math.abs(layoutParams.y - touchOffsetY) > 10 || Math.abs(layoutParams.x - touchOffsetX) > 10) {
                    windowManager.updateViewLayout(this,layoutParams);
                }

                break;
            default:
                break;
        }

        return isDone;
    }
}
