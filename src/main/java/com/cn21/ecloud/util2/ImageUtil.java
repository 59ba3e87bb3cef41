/*
 * Bitmap helpers for subsampled decoding from a file, rotation from EXIF or a file bean's media
 * attributes, centre-cropping to an aspect ratio, reflections, rounded corners and a centred logo
 * overlay, plus Glide loading into an ImageView. rotateBitmap and cropToRatio recycle their input
 * when they return a different bitmap, so callers must switch to the returned one. The other
 * methods leave their input untouched.
 */
package com.cn21.ecloud.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;

@SuppressWarnings("all")
public class ImageUtil {

    /**
     * Decodes in two passes: a bounds-only pass reads the size, then a real decode uses
     * inSampleSize from the larger rounded ratio, multiplied by scale. Example: a 4000x3000 file
     * into 1000x1000 gives ratios 4 and 3, so 4; scale 2 makes 8. The decoder treats values up to
     * 1 as 1 and may round the rest down to a power of two.
     */
    public static Bitmap decodeSampledBitmap(String filepath, int width, int height, int scale) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bm = null;
        bm = BitmapFactory.decodeFile(filepath, opts);
        Logger.i("ImageUtil", "opts.outHeight=" + opts.outHeight + "opts.outWidth=" + opts.outWidth);
        // 获得图片的高宽
        int rawHeight = opts.outHeight;
        int rawWidth = opts.outWidth;

        // 计算分辩率
        int heightRatio = Math.round((float) rawHeight / (float) height);
        int widthRatio = Math.round((float) rawWidth / (float) width);

        opts.inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        if (scale != 1) {
            opts.inSampleSize *= scale;
        }
        Logger.i("ImageUtil", "picture inSampleSize " + opts.inSampleSize);

        opts.inJustDecodeBounds = false;
        // RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            bm = BitmapFactory.decodeFile(filepath, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bm;
    }

    public static Bitmap decodeBitmap(String filepath, int width, int height) {
        return decodeSampledBitmap(filepath, width, height, 1);
    }
    
    /**
     * The angle comes from picPath's EXIF orientation when that is 90, 180 or 270. Otherwise it
     * comes from the file bean's "Orientation" media attribute. A null srcBitmap returns null.
     */
    public static Bitmap rotateBitmap(File file, String picPath, Bitmap srcBitmap) {
    	 int degree = 0;
         Bitmap returnBm = null;
         if (null != srcBitmap) {
             try {
                 if (!TextUtils.isEmpty(picPath)) {
                     ExifInterface exifInterface = new ExifInterface(picPath);
                     // 获取图片的旋转角度
                     switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					default:
						break;
					}
                 }

                 String orientation = null;
                 if (null != file && 0 == degree) {
                     // 从文件的mediaAttr获取orientation
                     for (File.MediaAttr mediaAttr : file.mediaAttr) {
                         if ("Orientation".equals(mediaAttr.name)) {
                             orientation = mediaAttr.value;
                         }
                     }
                 }

                 if (0 == degree && null != orientation) {
                     // The value must hold parentheses around at least three space-separated
                     // words: the second is the angle, and the third is "CW" for clockwise, with
                     // anything else counting as counter-clockwise. Example: "x (Rotate 90 CW)"
                     // gives 90, and "x (Rotate 90 CCW)" gives -90.
                     String target = orientation.substring(orientation.indexOf("(") + 1,
                             orientation.indexOf(")"));
                     String[] returnValues = target.split(" ");
                     if ("CW".equals(returnValues[2])) {
                         degree = Integer.parseInt(returnValues[1]);
                     } else {
                         degree = 0 - Integer.parseInt(returnValues[1]);
                     }
                 }

                 Matrix m = new Matrix();
                 m.setRotate(degree);
                 returnBm = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                         srcBitmap.getHeight(), m, true);

             } catch (Exception e) {
                 // Any failure here, such as an unreadable picture file, leaves srcBitmap unchanged.
                 e.printStackTrace();
             }
         }

         // The input is recycled only when a distinct rotated bitmap was made. After this call,
         // the caller must use the returned bitmap, not the one passed in.
         if (null != returnBm && srcBitmap != returnBm) {
             srcBitmap.recycle();
             srcBitmap = returnBm;
         }
         return srcBitmap;
	}

    /**
     * Flips the given region vertically and draws it onto a new width x height ARGB bitmap. It
     * then masks the copy with a vertical alpha gradient using DST_IN, so the reflection is faint
     * at the top and fully transparent at the bottom. The region must lie inside originalBitmap,
     * which is left as it is.
     */
    public static Bitmap createReflectedBitmap(Bitmap originalBitmap, int x, int y, int width, int height) {
		if (originalBitmap == null) {
			return null;
		}
		
		Matrix m = new Matrix();
		m.preScale(1, -1);
		Bitmap reflectionBitmap = Bitmap.createBitmap(originalBitmap, x, y, width, height, m, false);
		Bitmap mTargetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas targetCanvas = new Canvas(mTargetBitmap);
		targetCanvas.drawBitmap(reflectionBitmap, 0, 0, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(width / 2, 0, width / 2, height, 0x20ffffff, 0x00ffffff, Shader.TileMode.MIRROR));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		targetCanvas.drawRect(0, 0, width, height, paint);
		return mTargetBitmap;
	}

	/**
	 * Centre-crops to xRatio:yRatio. Returns null for a null bitmap or a zero ratio, and the input
	 * itself when the ratios already match. Example: 1000x500 to 1:1 has h/w 0.5 < 1, so the width
	 * becomes ceil(1 × 500 / 1) = 500 at offset (1000 − 500) / 2 = 250.
	 */
	public static Bitmap cropToRatio(Bitmap srcBitmap, int xRatio, int yRatio) {
		if (srcBitmap == null || xRatio == 0 || yRatio == 0) {
			return null;
		}
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();

		float srcRatioValue = ((float) h) / w;
		float expectRatioValue = ((float) yRatio) / xRatio;
		Bitmap cropBitmap = null;
		if (srcRatioValue > expectRatioValue) { // 比较瘦高, 截取上下
			float newH = (float) yRatio * w / xRatio;
			newH = (float) Math.ceil(newH);

			int offsetH = (int) ((h - newH) / 2);
			cropBitmap = Bitmap.createBitmap(srcBitmap, 0, offsetH, w, (int) newH);

			// createBitmap can return srcBitmap itself, so only a distinct result allows the
			// source to be recycled without invalidating what is returned.
			if (cropBitmap != null && cropBitmap != srcBitmap) {
				srcBitmap.recycle();
			}
			return cropBitmap;
		} else if (srcRatioValue < expectRatioValue) { // 比较扁平, 截取左右
			float newW = (float) xRatio * h / yRatio;
			newW = (float) Math.ceil(newW);

			int offsetW = (int) ((w - newW) / 2);
			cropBitmap = Bitmap.createBitmap(srcBitmap, offsetW, 0, (int) newW, h);

			if (cropBitmap != null && cropBitmap != srcBitmap) {
				srcBitmap.recycle();
			}
			return cropBitmap;
		}
		return srcBitmap;
	}
	
	/**
	 * The bitmap with its corners rounded to the radius; with a border, the corners are drawn over
	 * a frame of the given colour instead of left transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean withBorder, int borderColor, float radius) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (withBorder)
			canvas.drawColor(borderColor);
		// save and restore limit the clip to this one drawBitmap.
		canvas.save();
		canvas.clipPath(createRoundRectPath(bitmap.getWidth(), bitmap.getHeight(), radius));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
		return output;
	}

	/**
	 * The logo drawn over the centre of the image at a fifth of its width (a QR code keeps
	 * reading through it).
	 */
	public static Bitmap combineBitmap(Bitmap background, Bitmap logo) {
		if (background == null || logo == null)
			return background;
		// copy leaves the caller's background unchanged and gives a mutable bitmap that a Canvas
		// can draw on.
		Bitmap output = background.copy(Bitmap.Config.ARGB_8888, true);
		// Example: a 500-wide background gives a 100x100 box at left 200, vertically centred. The
		// logo is stretched into that square whatever its own aspect ratio.
		int size = output.getWidth() / 5;
		int left = (output.getWidth() - size) / 2;
		int top = (output.getHeight() - size) / 2;
		new Canvas(output).drawBitmap(logo, null, new RectF(left, top, left + size, top + size), new Paint(Paint.FILTER_BITMAP_FLAG));
		return output;
	}

	/**
	 * A clockwise rounded rectangle covering the whole w x h area, used as the clip in
	 * getRoundedCornerBitmap.
	 */
	public static Path createRoundRectPath(int w, int h, float radius) {
		RectF rectF = new RectF(0, 0, w, h);

		Path path = new Path();
		path.addRoundRect(rectF, radius, radius, Path.Direction.CW);

		return path;
	}
	
	/**
	 * Loads url into view with a placeholder and no transformation or animation, caching the
	 * source data on disk. A non-empty url gets an ImageLoadListener that retries failed loads; an
	 * empty one goes straight to Glide with no retry. A null view or context returns at once.
	 */
	public static void loadImage(final Context context, final ImageView view, long id, String url,final int defaultIcon) {
		if(view==null||(context==null)){
			return;
		}
		if(TextUtils.isEmpty(url)){
			Glide.with(context).load(url).dontTransform().dontAnimate().placeholder(defaultIcon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
		}else{
			Glide.with(context).load(url).dontTransform().dontAnimate().placeholder(defaultIcon).listener(new ImageLoadListener(context,url,defaultIcon,view)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
		}
	}
}
