/*
 * Gesture listener for the player's render view. A single tap is forwarded as a click on the
 * render view, and every down event is consumed so the detector keeps following the gesture. A
 * fling is only examined in state 0 with render type 2 at default zoom.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureHandler implements GestureDetector.OnGestureListener {
    final VideoStreamPlayer owner;

    GestureHandler(VideoStreamPlayer player) {
        this.owner = player;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are ignored unless mState is 0, renderType is 2 and the view is not zoomed.
        if (owner.mState != 0 || owner.renderType != 2 || owner.mGLRenderer == null || owner.mGLRenderer.currentScale != owner.mGLRenderer.defaultScale) {
            return true;
        }
        float mMoveX = e2.getX() - e1.getX();
        float mMoveY = e2.getY() - e1.getY();
        // A fling counts as horizontal only when its horizontal travel exceeds its vertical
        // travel; for example, a move of (+120, -30) gives direction 1.
        if (Math.abs(mMoveX) > Math.abs(mMoveY)) {
            // 横向滑动方向
            int direction = mMoveX > 0 ? 1 : mMoveX == 0 ? 0 : -1;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        owner.mZJMediaRenderView.performClick();
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }
}
