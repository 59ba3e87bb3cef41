/*
 * Draws an ImageView clipped to a gray rounded rectangle with a fixed 10-pixel corner radius. draw
 * fills the rectangle in an offscreen layer. It then draws the image in a second layer composited
 * with SRC_IN, so the image shows only inside the rectangle. The layer bounds come from the view
 * size in onLayout.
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

public class RoundQrcodeImageView extends ImageView{
	private final RectF bounds = new RectF();

	/**
	 * Raw pixels; no density scaling is applied in this class.
	 */
	private float cornerRadius = 10;

	private final Paint xferPaint = new Paint();
	private final Paint fillPaint = new Paint();

	public RoundQrcodeImageView(Context context) {
		super(context);
		init();
	}

	public RoundQrcodeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundQrcodeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		xferPaint.setAntiAlias(true);
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xff888888);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		final int w = getWidth();
		final int h = getHeight();

		bounds.set(0, 0, w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
		try {
			// Exceptions from the image drawing are logged and swallowed, so the restore below
			// still runs.
			super.draw(canvas);
		} catch (Exception e) {
			Logger.d("RoundQrcodeImageView", "Exception:" + e.getMessage());
		}
		canvas.restore();
	}
}
