/*
 * Draws a drawable frame around a MainFloatView and scales views with a property animation. The
 * caller first passes the float view to attachFloatView, which hides it and keeps its context for
 * loading resources, and then to setFloatView, which stores it for drawing. drawOverlay paints the
 * drawable sized from the float view's width and height plus the padding rect. Depending on the
 * useDrawable and showContent flags, it can also paint a scaled copy of a content view. ScaleView
 * exposes a view's layout-params width and height through getter and setter pairs.
 */
package com.cn21.ecloud.tv.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cn21.ecloud.tv.ui.widget.MainFloatView;

public class OpenEffectBridge extends FloatViewBridge {
    private Context mContext;
    private int animDuration = 300;
    /**
     * Extra pixels added outward on each side of the drawable bounds. getFloatViewPadding returns
     * this same object, so changes made through it affect the next draw.
     */
    private RectF floatViewPadding = new RectF(0,0,0,0); //悬浮框位置参考
    private MainFloatView floatView;  //指定子控件上应用OpenEffect
    private boolean showContent = false;
    private boolean enabled = true;
    private boolean animateScale = true;
    private View contentView;
    private Drawable mDrawable;
    private boolean useDrawable = true;
    private float mScaleX = 0.0f;
    private float mScaleY = 0.0f;

    @Override
    public void attachFloatView(MainFloatView mainFloatView) {
        // Only the context is kept here; the view used for drawing must still be passed to
        // setFloatView.
        mContext = mainFloatView.getContext();
        mainFloatView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setFloatView(MainFloatView  mainFloatView) {
        this.floatView = mainFloatView;
    }

    @Override
    public MainFloatView getFloatView() {
        return this.floatView;
    }

    @Override
    public void setFloatViewResource(int resId) {
        try {
            // Needs attachFloatView to have run first: with no context the resulting exception is
            // caught like any load failure, and the previous drawable stays.
            this.mDrawable = mContext.getResources().getDrawable(resId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public  void setFloatViewDrawable(Drawable drawable) {
       this.mDrawable = drawable;
    }

    @Override
    public Drawable getFloatViewDrawable() {
        return this.mDrawable;
    }

    @Override
    public void setFloatViewPadding(Rect rect) {
        // Copies the values into the existing rect rather than keeping the caller's object, so
        // later edits to the argument have no effect.
        this.floatViewPadding.set(rect);
    }

    @Override
    public void setFloatViewPadding(RectF rect) {
        this.floatViewPadding.set(rect);
    }

    @Override
    public RectF getFloatViewPadding() {
        return this.floatViewPadding;
    }

    @Override
    public void animateView(View view, float scaleX, float scaleY) {
        if(this.animateScale && view != null){
            // The arguments are target scale factors, not positions; for example 1.1f, 1.1f grows
            // the view by ten percent over animDuration milliseconds.
            view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(this.animDuration).start();
        }
    }

    @Override
    public boolean drawOverlay(Canvas canvas) {
        canvas.save();
        // With useDrawable false the frame is painted first so the content view lands on top of
        // it; with true only the frame is painted, in the later branch.
        if(!useDrawable){
            this.drawFloatViewDrawable(canvas);
        }
        if(this.contentView != null && !useDrawable && this.showContent){
            this.drawContentView(canvas);
        }
        if(useDrawable){
            this.drawFloatViewDrawable(canvas);
        }
        canvas.restore();
        return true;
    }

    public void drawContentView(Canvas canvas) {
        View view = this.contentView;
        canvas.save();
        // Maps the content view's own size onto the float view: a 150-pixel-wide content view
        // under a 300-pixel float view is drawn at scale 2. Both views must already be laid out.
        canvas.scale((float) getFloatView().getWidth() / view.getWidth(),
                (float) getFloatView().getHeight() / view.getHeight());
        view.draw(canvas);
        canvas.restore();
    }

    public void drawFloatViewDrawable(Canvas canvas){
        Drawable drawable = getFloatViewDrawable();
        if (drawable != null) {
            RectF padding = getFloatViewPadding();
            // Requires setFloatView to have been called; the size is the float view's current
            // laid-out size.
            int width = getFloatView().getWidth();
            int height = getFloatView().getHeight();
            Rect drawablePadding = new Rect();
            drawable.getPadding(drawablePadding);
            // Drawable bounds take ints, so padding is rounded with rint's half-even rule: 4.5
            // becomes 4 and 5.5 becomes 6.
            int paddingLeft = (int) Math.rint(padding.left);
            int paddingRight = (int) Math.rint(padding.right);
            int paddingBottom = (int) Math.rint(padding.bottom);
            int paddingTop = (int) Math.rint(padding.top);
            // Bounds grow outward on all four sides by the drawable's own padding plus the padding
            // rect. With width 200, drawable padding 10 and padding.left 4, the left edge is -14
            // and the right edge is 210 plus padding.right, relative to the float view's origin.
            drawable.setBounds(-drawablePadding.left - paddingLeft, -drawablePadding.top
                    - paddingTop, drawablePadding.right + width + paddingRight, drawablePadding.bottom
                    + height + paddingBottom);
            drawable.draw(canvas);
        }
    }



    /**
     * The wrapped view must have layout params before any call, and each setter requests a new
     * layout. The width and height fields only record the last values set, while the getters read
     * the layout params.
     */
    public class ScaleView {
        private int width;
        private int height;
        private View view;

        public ScaleView(View view) {
            this.view = view;
        }

        public int getWidth(){
           return this.view.getLayoutParams().width;
        }

        public void setWidth(int width){
            this.width = width;
            this.view.getLayoutParams().width = width;
            this.view.requestLayout();
        }

        public int getHeight(){
            return this.view.getLayoutParams().height;
        }

        public void setHeight(int height){
            this.height = height;
            this.view.getLayoutParams().height = height;
            this.view.requestLayout();
        }
    }
}
