/*
 * A vertical wheel picker that draws the selected item in the centre with up to two neighbours
 * above and below it. The user changes the selection by dragging or with the D-pad up and down
 * keys. In loop mode, setSelected and dragging rotate the items list itself, so the list order
 * carries the wheel position while selectedIndex stays put. Drawing waits for onMeasure, which
 * sets the size and text size. After a drag, a repeating 10 ms task posts messages to
 * updateHandler, and the next touch cancels it.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.thread.ThreadPools;
import com.cn21.ecloud.bean.PickerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 可循环滚动的单列选择器，支持触摸拖动和方向键切换选中项。
 */

@SuppressLint("ClickableViewAccessibility")
public class PickerView extends View {

    /**
     * Receives the request code set on this picker together with the item that became selected.
     */
    public interface OnPickedListener {
        public void onItemPicked(int requestCode, PickerItem item);
    }

    /**
     * Stays false until the first measure pass, so onDraw draws nothing before the view size and
     * text size are known.
     */
    private boolean ready = false;

    private int requestCode = 0; // 当前实例的请求代码

    private int textColor = 0xeeeeee; // 未选中状态下的字体颜色
    private int focusedTextColor = 0xff000000; // 选中状态下的字体颜色

    private final int visibleRange = 2; // 可视范围，选中项上下各visibleRange个项可见
    private int width; // 视图宽度
    private int height; // 视图高度

    // 选中指示器
    private Drawable focusedDrawable;
    private Drawable unfocusedDrawable;

    private int selectedIndex; // 当前选中项的索引

    private OnPickedListener pickedListener;

    private List<PickerItem> items;

    // 拖动产生的纵向偏移
    float scrollOffset = 0.0f;
    private float lastTouchY;

    // 绘图相关
    private Paint mPaint;
    /**
     * Replaced in onMeasure by height / 18.8, e.g. 40 for a 752-pixel-tall view; one item spacing
     * is 3.5 times this value.
     */
    private float textSize = 40;
    private float maxTextAlpha = 255;
    private float minTextAlpha = 77;

    /**
     * Single-thread pool that runs UpdateTask after a drag; destroy shuts it down.
     */
    private ScheduledExecutorService scheduler;
    ScheduledFuture scheduledTask;
    private UpdateTask updateTask;
    private boolean loopEnabled = true;

    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new FlingHandler(this);

    private boolean keyHeld = false;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scheduler = ThreadPools.newScheduledPool(1, "pickerview_update_ui");
        items = new ArrayList<PickerItem>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(textColor);
        unfocusedDrawable = getResources().getDrawable(R.drawable.setting_item_unfocused);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setOnPickedListener(OnPickedListener listener) {
        pickedListener = listener;
    }

    final void notifyPicked() {
        // Does nothing when no listener is set or when the index is outside the list.
        if (pickedListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            pickedListener.onItemPicked(requestCode, items.get(selectedIndex));
        }
    }

    /**
     * 设置最大透明度
     *
     * @param maxAlpha
     */
    public void setMaxTextAlpha(int maxAlpha) {
        if (maxAlpha > 0 && maxAlpha <= 255) {
            this.maxTextAlpha = maxAlpha;
            invalidate();
        }
    }

    /**
     * 设置最小透明度
     *
     * @param minAlpha
     */
    public void setMinTextAlpha(int minAlpha) {
        if (minAlpha > 0) {
            this.minTextAlpha = minAlpha;
            invalidate();
        }
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置picker的数据源
     *
     * @param list
     */
    public void setData(List<PickerItem> list) {
        // A null or empty list is ignored and the current items stay. The list is kept by
        // reference, so later rotations also reorder the caller's list. Selection starts at the
        // middle, e.g. index 2 for 5 items.
        int newSize = (list == null) ? 0 : list.size();
        if (newSize == 0) {
            return;
        }
        this.items = list;
        selectedIndex = newSize / 2;
        invalidate();
    }

    /**
     * 设置picker选中项
     *
     * @param selected
     */
    public void setSelected(int selected) {
        // Loop mode rotates the list until the chosen item sits at index size/2. For 5 items and
        // selected 4, firstToTail = 2 - 4 = -2, so the first item moves to the end twice and
        // selectedIndex ends at 2.
        if (loopEnabled && !items.isEmpty()) {
            selectedIndex = selected;
            int firstToTail = items.size() / 2 - selectedIndex;
            if (firstToTail < 0) {
                for (int i = 0; i < -firstToTail; i++) {
                    moveFirstToEnd();
                    selectedIndex -= 1;
                }
            } else if (firstToTail > 0) {
                for (int i = 0; i < firstToTail; i++) {
                    moveLastToFront();
                    selectedIndex += 1;
                }
            }
        } else {
            // Without looping the index is only range-checked; out-of-range values leave the
            // selection unchanged.
            if (selected > items.size() - 1 || selected < 0) {
                return;
            }
            selectedIndex = selected;
        }
        invalidate();
    }

    private void moveFirstToEnd() {
        PickerItem first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void moveLastToFront() {
        PickerItem last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        textSize = height / 18.8f;
        ready = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            return;
        }
        /*
         * 每次重绘，都对选中项及其前后各range范围内的项进行绘制，
         * 总计可见项最多只有2 * range + 1项
         */
        drawItems(canvas);
    }

    private void drawItems(Canvas canvas) {
        if(selectedIndex<0 || items == null || selectedIndex >=items.size()){
            return;
        }
        // draw selected item
        float firstTextSize = textSize;
        mPaint.setTextSize(firstTextSize);
        mPaint.setAlpha((int) maxTextAlpha);
        float x = (float) (width / 2.0);
        float y = (float) (height / 2.0 + scrollOffset);
        Paint.FontMetricsInt firstFmi = mPaint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom centres the glyphs vertically on
        // y, instead of putting the baseline there.
        float firstBaseline = (float) (y - (firstFmi.bottom / 2.0 + firstFmi.top / 2.0));

        String text = items.get(selectedIndex).getText();

        int originColor = 0;
        Drawable drawable = null;
        originColor = mPaint.getColor();
        // With focus, the centre text switches to focusedTextColor and the focused indicator. The
        // paint colour is restored right afterwards so the neighbours keep the normal colour.
        if (hasFocus()) {
            drawable = focusedDrawable;
            mPaint.setColor(focusedTextColor);
        } else {
            drawable = unfocusedDrawable;
        }

        canvas.drawText(ellipsize(text, firstTextSize), x, firstBaseline, mPaint);

        // 恢复色值
        mPaint.setColor(originColor);

        if (drawable != null) {
            int maxx = getMeasuredWidth();
            // The indicator band spans height/2 plus or minus height/12.55, e.g. 316 to 435 for a
            // 752-pixel view.
            int miny = (int) (getMeasuredHeight() / 2 - getMeasuredHeight()/ 12.55);
            int maxy = (int) (getMeasuredHeight() / 2 +getMeasuredHeight()/ 12.55);
            
            drawable.setBounds(0, miny, maxx, maxy);
            drawable.draw(canvas);
        }

        // 往上绘制range个Text
        for (int i = 1; selectedIndex - i >= 0 && i <= visibleRange; i++) {
            drawItem(canvas, i, -1);
        }

        // 往下绘制range个Text
        for (int i = 1; selectedIndex + i < items.size() && i <= visibleRange; i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int offset, int sign) {
        // translateY works out to height/2 + sign * textSize * offset * 3.5 + scrollOffset, since
        // sign * sign is 1. With textSize 40, the first item above sits 140 pixels above centre
        // before the drag offset is applied.
        float distance = textSize * offset * 3.5f + sign * scrollOffset;
        float size = textSize; 
        mPaint.setTextSize(size);

        // 淡出处理
        if (offset == 1) {
            mPaint.setAlpha((int) (maxTextAlpha));
        } else {
            mPaint.setAlpha((int) (minTextAlpha));    
        }
        float translateY = (float) (height / 2.0 + distance * sign);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        float baseline = (float) (translateY - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(ellipsize(items.get(selectedIndex + sign * offset).getText(), textSize), (float) (width / 2.0),
                baseline, mPaint);
    }

    private String ellipsize(String str, float textSize) {
        if (str == null) {
            str = "";
        } else if (!TextUtils.isDigitsOnly(str)) {
            // Width is estimated as one textSize per character, and digit-only text is never
            // shortened. With width 400 and textSize 40, a 12-letter label keeps 400/40 - 1 = 9
            // characters plus "...".
            float len = str.length() * textSize;
            if (len > width) {
                str = str.substring(0, (int) (width / textSize) - 1) + "...";
            }
        }
        return str;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (items != null && !items.isEmpty()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    onTouchDown(event);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    onTouchMove(event);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    onTouchUp(event);
                    break;
                }
            }
        }
        // Always consumes the event so the rest of the gesture keeps arriving here, even when the
        // list is empty.
        return true;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            keyHeld = false;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            keyHeld = false;
            return true;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyHeld = true;

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down selects the next item and up the previous one; in loop mode setSelected then
            // recentres. The listener is notified even when a non-loop picker stays at its end.
            setSelected(selectedIndex + 1);
            notifyPicked();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            setSelected(selectedIndex - 1);
            notifyPicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            keyHeld = false;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            keyHeld = false;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops the repeating task started by the last drag release.
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
            scheduledTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        scrollOffset = scrollOffset + (event.getY() - lastTouchY);
        // Once scrollOffset passes half a spacing, the list rotates by one and the offset moves
        // back by a full spacing, so selectedIndex now shows the neighbour. With textSize 40, an
        // offset of 75 becomes 75 - 140 = -65 after moveLastToFront. This rotation happens whether
        // or not looping is enabled.
        if (scrollOffset > textSize * 3.5f / 2) {
            moveLastToFront();
            scrollOffset -= textSize * 3.5f;
        } else if (scrollOffset < -textSize * 3.5f / 2) {
            moveFirstToEnd();
            scrollOffset += textSize * 3.5f;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A release with no offset left just snaps to zero. Otherwise any earlier task is
        // cancelled so only one runs, and a new one starts at once and repeats every 10 ms.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
        } else {
            if (scheduledTask != null) {
                scheduledTask.cancel(false);
                scheduledTask = null;
            }
            updateTask = new UpdateTask(updateHandler);
            scheduledTask = scheduler.scheduleAtFixedRate(updateTask, 0, 10, TimeUnit.MILLISECONDS);
        }
    }
    
    public void destroy(){
        // The null check lets this be called more than once.
        if(scheduler != null){
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public void setLoopType(boolean enabled) {
        loopEnabled = enabled;
    }

    /**
     * Runs on the scheduler thread and only sends an empty message, so the work is handed to
     * updateHandler's thread instead of running on the pool thread.
     */
    class UpdateTask implements Runnable {
        Handler handler = null;

        public UpdateTask(Handler handler) {
            this.handler = handler;
        }

        public void run() {
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
        }
    }

}
