/*
 * Bitmap helpers. The two decoders first read only the image bounds, pick a power-of-two sample
 * size and then decode for real. The scaling helper wraps createScaledBitmap, and the
 * rounded-corner helper masks a scaled copy on a canvas.
 */
package com.tl.ddcc.frame.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils {

	// reqWidth/reqHeight <= 0 mean no limit.
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decode only fills outWidth and outHeight without
		// allocating pixels; it must be false again before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return sample;
		}
		// Doubles the sample while both halved sides still reach the request. E.g. a 1000x800
		// image with a 200x200 request gives 2, then 4 (250x200), and stops before 8 (125x100).
		// The result is never below the request in either side.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	public static Bitmap DefinedSize(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		// Scales to exactly width by height with filtering, ignoring aspect ratio; the source
		// bitmap is left as is.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int width, int height, int pixels) {
		Bitmap scaled = DefinedSize(bitmap, width, height);
		if (scaled == null) {
			return null;
		}
		// ARGB_8888, because the cut-off corners must be transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		// The anti-aliased rounded rect, with radius pixels on both axes, acts as the mask.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the bitmap's pixels only where the mask is already opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(scaled, rect, rect, paint);
		return output;
	}

}
