/*
 * Draws still frames, given as bitmaps or JPEG bytes, onto a SurfaceView or TextureView through a
 * locked canvas. Each frame is rotated by the set angle, scaled to the view's current size and
 * centred on a cleared canvas. When both views are set, SurfaceView drawing and sizing take
 * precedence.
 */
package com.selvenex.ipcam.imp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

public class MediaHandle {
	/**
	 * Non-null only after setSurfaceView; its presence picks the SurfaceView drawing path.
	 */
	private SurfaceHolder mWinHolder = null;
	/**
	 * View size, read again for every frame by initSize.
	 */
	private int newWidth = 0;
	private int newHeight = 0;
	private SurfaceView surfaceView = null;
	private TextureView textureView = null;

    /**
     * Degrees passed to Matrix.postRotate; 0 skips rotation.
     */
    private int rotate = 0;

	public MediaHandle(SurfaceView sv) {
		setSurfaceView(sv);
	}

	public MediaHandle(TextureView tv) {
		setTextureView(tv);
	}

	/**
	 * sv must be non-null, since its holder is fetched at once.
	 */
	public void setSurfaceView(SurfaceView sv) {
		surfaceView = sv;
		mWinHolder = surfaceView.getHolder();
	}

	public void setTextureView(TextureView tv) {
		textureView = tv;
	}

	private void initSize() {
		if (surfaceView != null) {
			newHeight = surfaceView.getHeight();
			newWidth = surfaceView.getWidth();
		} else if (textureView != null) {
			newHeight = textureView.getHeight();
			newWidth = textureView.getWidth();
		}
	}

	/**
	 * Returns source itself when rotate is 0, otherwise a new filtered, rotated copy; e.g. 90 on a
	 * 640x360 bitmap gives 360x640.
	 */
	private Bitmap postRotate(Bitmap source) {
		if (rotate != 0) {
			int w = source.getWidth();
			int h = source.getHeight();
			Matrix m = new Matrix();
			m.postRotate(rotate);
			source = Bitmap.createBitmap(source, 0, 0, w, h, m, true);

		}
		return source;
	}

	public void showBitMap(Bitmap sBitmap) {
		boolean recycle = true;
		Bitmap showBitMap = postRotate(sBitmap);

		initSize();
		// Skips the frame while the view has no usable size yet (width or height of 0 or 1).
		if (newWidth > 1 && newHeight > 1) {

			int bitMapWidth = showBitMap.getWidth();
			int bitMapHeight = showBitMap.getHeight();

			if (newWidth != bitMapWidth || newHeight != bitMapHeight) {
				recycle = false;
				float ratioWidth = newWidth / (float) bitMapWidth;
				float ratioHeight = newHeight / (float) bitMapHeight;

				Matrix matrix = new Matrix();

				// A 352x288 frame is stretched to the view width at 16:9, ignoring the view
				// height, e.g. width 1080 gives 1080x607.
				if (bitMapWidth == 352 && bitMapHeight == 288) {
					Log.e("RATIO", "Special camera screen size.");
                    int diffWidth = (newWidth * 9) / 16;
                    showBitMap = Bitmap.createScaledBitmap(showBitMap, newWidth, diffWidth, true);
                    bitMapWidth = showBitMap.getWidth();
                    bitMapHeight = showBitMap.getHeight();

				} else {
					// When both ratios are above 1, or both below 1, the frame scales uniformly by
					// the smaller ratio: a 1000x600 view and a 500x200 bitmap give ratios 2 and 3,
					// so the result is 1000x400. Mixed ratios stretch each axis to fill the view.
					if (ratioWidth > 1 && ratioHeight > 1) {
						float ratio = ratioWidth > ratioHeight ? ratioHeight
								: ratioWidth;
						matrix.postScale(ratio, ratio);
					} else if (ratioWidth < 1 && ratioHeight < 1) {
						float ratio = ratioWidth > ratioHeight ? ratioHeight
								: ratioWidth;
						matrix.postScale(ratio, ratio);
					} else {
						matrix.postScale(ratioWidth, ratioHeight);
					}

					showBitMap = Bitmap.createBitmap(showBitMap, 0, 0,
							bitMapWidth, bitMapHeight, matrix, true);
					bitMapWidth = showBitMap.getWidth();
					bitMapHeight = showBitMap.getHeight();
				}
			}

			if (mWinHolder != null) {
				Canvas canvas = null;

				synchronized (mWinHolder) {
					canvas = mWinHolder.lockCanvas();
				}

				if (canvas != null) {
					// Centres the frame, e.g. view height 600 and bitmap height 400 gives top 100;
					// a taller bitmap gets a negative offset and is clipped.
					int top = (newHeight - bitMapHeight) / 2;
					int left = (newWidth - bitMapWidth) / 2;
					// CLEAR mode ignores the colour and wipes the canvas to transparent, so no
					// pixels from the previous frame remain around the bitmap.
					canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					canvas.drawBitmap(showBitMap, left, top, null);
					mWinHolder.unlockCanvasAndPost(canvas);
				}
			} else if (textureView != null) {
				Canvas canvas = null;

				synchronized (textureView) {
					canvas = textureView.lockCanvas();
				}

				if (canvas != null) {
					int top = (newHeight - bitMapHeight) / 2;
					int left = (newWidth - bitMapWidth) / 2;
					canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					canvas.drawBitmap(showBitMap, left, top, null);
					textureView.unlockCanvasAndPost(canvas);
				}
			}

			// the scaled copy was created here, so free it
			if (!recycle) {
				showBitMap.recycle();
			}
		}
	}

	/**
	 * A JPEG that fails to decode yields null and is skipped; exceptions are printed and
	 * swallowed.
	 */
	public void showJPEG(byte[] data, int offset, int length) {
		try {
			Bitmap showBitMap = BitmapFactory.decodeByteArray(data, offset,
					length);
			if (showBitMap != null) {
				showBitMap(showBitMap);
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
