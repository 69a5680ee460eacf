/*
 * Gives the loader its three display states: a placeholder while loading, a fade-in when done and
 * a fallback on failure. Both placeholder paths show the bitmap from the config when it is given
 * and a built-in drawable when it is null.
 */
package com.tl.ddcc.frame.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.tl.ddcc.R;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;

/**
 * The default displayer: shows images at their own size.
 */
public class SimpleDisplayer implements Displayer {

	@Override
	public void loadCompletedisplay(ImageView imageView, Bitmap bitmap, BitmapPrivateConfig config) {
		// Fades in over 300 ms.
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(imageView.getResources(), bitmap) });
		// The drawable is set before startTransition, so the fade runs on the drawable the view
		// actually shows, from transparent to the bitmap.
		imageView.setImageDrawable(td);
		td.startTransition(300);
	}

	@Override
	public void loadFailDisplay(ImageView imageView, Bitmap bitmap, BitmapPrivateConfig config) {
		if (bitmap == null) {
			// A config with no fail bitmap falls back to R.drawable.fail.
			imageView.setImageResource(R.drawable.fail);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void loadDefaultDisplay(ImageView imageView, Bitmap bitmap) {
		if (bitmap == null) {
			// A config with no loading bitmap falls back to R.drawable.loading.
			imageView.setImageResource(R.drawable.loading);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

}
