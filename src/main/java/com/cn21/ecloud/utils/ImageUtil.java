package com.cn21.ecloud.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cn21.ecloud.analysis.bean.File;

/**
 * The bitmap helpers of the older screens, over the ones of util2.ImageUtil.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	public static Bitmap getBitmapWithOrientation(File file, String picPath, Bitmap bitmap) {
		return com.cn21.ecloud.util2.ImageUtil.rotateBitmap(file, picPath, bitmap);
	}

	public static Bitmap getBitmapWithScale(String path, int width, int height) {
		return com.cn21.ecloud.util2.ImageUtil.decodeBitmap(path, width, height);
	}

	public static Bitmap scaleBitmap(String path, int width, int height) {
		return com.cn21.ecloud.util2.ImageUtil.decodeBitmap(path, width, height);
	}

	/**
	 * The bitmap with rounded corners of the given radius on a background of the given colour;
	 * with recycle, the source is recycled.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean recycle, int backgroundColor, float radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		canvas.drawColor(backgroundColor, PorterDuff.Mode.DST_OVER);
		if (recycle && output != bitmap) {
			bitmap.recycle();
		}
		return output;
	}
}
