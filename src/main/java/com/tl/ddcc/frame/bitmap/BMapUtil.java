/*
 * Decodes a raw resource into an RGB_565 bitmap, which takes two bytes per pixel instead of the
 * four of ARGB_8888, and always closes the resource stream afterwards.
 */
package com.tl.ddcc.frame.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BMapUtil {

	// A fresh RGB_565 bitmap of a resource; the caller may recycle it.
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				// A failed close is ignored, so a decoded bitmap is still returned.
				is.close();
			} catch (IOException e) {
			}
		}
	}

}
