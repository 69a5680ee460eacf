/*
 * Shows images at a fixed width and height given at construction. Loaded bitmaps go through
 * BitmapUtils.DefinedSize and then appear either with the config's own animation or with a 300 ms
 * fade, chosen by the config's animation type. If loading fails and no bitmap is given, the fail
 * drawable is decoded at the config's size and then scaled the same way. A supplied fallback
 * bitmap and the loading placeholder are set as they are, without resizing.
 */
package com.tl.ddcc.frame.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tl.ddcc.R;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.common.BitmapUtils;

public class DefineSizeDisplayer implements Displayer {

	private int width;
	private int height;

	public DefineSizeDisplayer(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}

	@Override
	public void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
			BitmapPrivateConfig config) {

		// A type other than the two constants matches no case, so the view is left unchanged.
		switch (config.getAnimationType()) {
		case BitmapPrivateConfig.AnimationType.userDefined:
			animationDisplay(imageView, bitmap, config.getAnimation());
			break;

		case BitmapPrivateConfig.AnimationType.fadeIn:
			fadeInDisplay(imageView, bitmap);
			break;

		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void loadFailDisplay(ImageView imageView,
			Bitmap bitmap,BitmapPrivateConfig config) {
		
		if (bitmap == null) {
			
			Log.d("TAG", "DefineSizeDisplayer===>loadFailDisplay");
			imageView.setImageBitmap(BitmapUtils.DefinedSize(BitmapUtils.decodeSampledBitmapFromResource(
					imageView.getResources(), R.drawable.fail,
					config.getBitmapWidth(), config.getBitmapHeight()),width,height));
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// startTransition(300) crossfades from the first layer to the resized bitmap over 300 ms.
		final TransitionDrawable td = new TransitionDrawable(
				new Drawable[] {
						new ColorDrawable(android.R.color.transparent),
						new BitmapDrawable(imageView.getResources(), BitmapUtils
								.DefinedSize(bitmap, width, height)) });
		imageView.setImageDrawable(td);
		td.startTransition(300);
	}

	/**
	 * The config must hold a non-null animation when the type is userDefined, because setStartTime
	 * is called on it directly.
	 */
	@SuppressWarnings("deprecation")
	private void animationDisplay(ImageView imageView, Bitmap bitmap,
			Animation animation) {
		animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
		imageView.setImageDrawable(new BitmapDrawable(BitmapUtils.DefinedSize(bitmap,
				width, height)));
		imageView.startAnimation(animation);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void loadDefaultDisplay(ImageView imageView, Bitmap bitmap) {
		// With no bitmap it falls back to the loading drawable; a supplied bitmap is shown without
		// resizing.
		if (bitmap == null) {
			imageView.setImageDrawable(imageView.getResources().getDrawable(
					R.drawable.loading));
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

}
