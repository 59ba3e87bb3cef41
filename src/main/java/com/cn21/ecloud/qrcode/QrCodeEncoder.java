/*
 * Renders text as a square QR code bitmap with black modules on a transparent background.
 */
package com.cn21.ecloud.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeEncoder {

	public static Bitmap encodeQrCode(String content, int width) throws WriterException {
		Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
		// UTF-8 keeps non-ASCII content intact, and the quiet-zone margin is one module.
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hst.put(EncodeHintType.MARGIN, "1");

		MultiFormatWriter formatWriter = new MultiFormatWriter();			
		// The matrix is requested at width x width, but its actual size is read back below rather
		// than assumed.
		BitMatrix bitMatrix = formatWriter.encode(content, BarcodeFormat.QR_CODE, width, width, hst);
		
		int w = bitMatrix.getWidth();
		int h = bitMatrix.getHeight();
		int[] data = new int[w * h];
		for (int y = 0; y < h; y++)  {
			for (int x = 0; x < w; x++) {
				if (bitMatrix.get(x, y)) {
					// Row-major index; unset modules keep 0, which in ARGB is fully transparent
					// rather than white.
					data[y * w + x] = 0xff000000;
				}
			}
 		}

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(data, 0, w, 0, 0, w, h);

		return bitmap;
	}
}
