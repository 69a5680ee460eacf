/*
 * Shows images with rounded corners, passing each bitmap to BitmapUtils.toRoundCorner with the
 * width, height and pixels given at construction. Loaded bitmaps then appear either with the
 * config's own animation or with a 300 ms fade, chosen by the config's animation type. If loading
 * fails and no bitmap is given, the fail drawable is decoded at the config's size and rounded the
 * same way. A supplied fallback bitmap and the loading placeholder are set as they are, without
 * rounding.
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

public class RoundCornerDisplayer implements Displayer {

	private int width;

	private int height;

	private int pixels;

	public RoundCornerDisplayer(int width, int height, int pixels) {
		super();
		this.height = height;
		this.width = width;
		this.pixels = pixels;
	}

	@Override
	public void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
			BitmapPrivateConfig config) {
		
		// A type other than the two constants matches no case, so the view keeps whatever it
		// showed before.
		switch (config.getAnimationType()) {
		
		case BitmapPrivateConfig.AnimationType.userDefined:
			animationDisplay(imageView, bitmap, config.getAnimation());
			break;

		case BitmapPrivateConfig.AnimationType.fadeIn:
			fadeInDisplay(imageView, bitmap);
			break;
		}
	}

	@Override
	public void loadFailDisplay(ImageView imageView,
			Bitmap bitmap,BitmapPrivateConfig config) {
		if (bitmap == null) {
			
			Log.d("TAG", "RoundCornerDisplayer===>loadFailDisplay");
			imageView.setImageBitmap(BitmapUtils.toRoundCorner(
					BitmapUtils.decodeSampledBitmapFromResource(
							imageView.getResources(), R.drawable.fail,
							config.getBitmapWidth(), config.getBitmapHeight()),width,
					height, pixels));
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// startTransition(300) crossfades from the first layer to the rounded bitmap over 300 ms.
		final TransitionDrawable td = new TransitionDrawable(
				new Drawable[] {
						new ColorDrawable(android.R.color.transparent),
						new BitmapDrawable(imageView.getResources(), BitmapUtils
								.toRoundCorner(bitmap, width, height, pixels)) });
		imageView.setImageDrawable(td);
		td.startTransition(300);
	}

	/**
	 * The config must hold a non-null animation here. Unlike DefineSizeDisplayer, the rounded
	 * bitmap is set directly rather than wrapped in a BitmapDrawable.
	 */
	private void animationDisplay(ImageView imageView, Bitmap bitmap,
			Animation animation) {
		animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
		imageView.setImageBitmap(BitmapUtils.toRoundCorner(bitmap, width,
				height, pixels));
		imageView.startAnimation(animation);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void loadDefaultDisplay(ImageView imageView, Bitmap bitmap) {
		// With no bitmap it falls back to the loading drawable; a supplied bitmap is shown as it
		// is, without rounding.
		if (bitmap == null) {
			imageView.setImageDrawable(imageView.getResources().getDrawable(
					R.drawable.loading));
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

}
