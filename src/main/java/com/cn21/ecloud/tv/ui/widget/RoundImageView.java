/*
 * Draws an ImageView clipped to a white rounded rectangle whose corner radius defaults to 3,
 * scaled by screen density. draw paints the rectangle into an offscreen layer. It then renders the
 * image in a second layer composited with SRC_IN, so only pixels inside the rectangle remain. The
 * layer bounds are taken from the view size in onLayout.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cn21.base.log.Logger;

public class RoundImageView extends ImageView {

	private final RectF bounds = new RectF();

	/**
	 * Given in dp; init converts it to pixels, so 3 at density 2 becomes 6.
	 */
	private float cornerRadius = 3;

	private final Paint xferPaint = new Paint();
	private final Paint fillPaint = new Paint();

	public RoundImageView(Context context) {
		super(context);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		xferPaint.setAntiAlias(true);
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xFFffffff);
		
        float density = getResources().getDisplayMetrics().density;// 获取屏幕密度
        cornerRadius = density * cornerRadius;
	}
	
	/**
	 * The value is used as raw pixels with no density scaling, unlike the default.
	 */
	public void setRectAdius(float adipter){
		cornerRadius = adipter;
		invalidate();
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		final int w = getWidth();
		final int h = getHeight();

		// These bounds stay empty until the first layout.
		bounds.set(0, 0, w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		// The two saveLayer calls here are undone by the two restore calls below. Because
		// exceptions from super.draw are caught and logged, the restores still run.
		canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
		try {
			super.draw(canvas);
		} catch (Exception e) {
			Logger.d("RoundImageView", "Exception:" + e.getMessage());
		}
		canvas.restore();
		canvas.restore();
	}
}
