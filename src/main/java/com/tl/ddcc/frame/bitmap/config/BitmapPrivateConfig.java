/*
 * Per-request image settings built through chained setters. They cover which Downloader and
 * Displayer to use, the loading and failure bitmaps, the animation and its type, and the target
 * size. Set the width and height before the resource-id image methods, because those decode at
 * once using the size set at that moment. Changing the size afterwards does not resize images that
 * were already decoded.
 */
package com.tl.ddcc.frame.bitmap.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.tl.ddcc.frame.bitmap.display.Displayer;
import com.tl.ddcc.frame.bitmap.download.Downloader;
import com.tl.ddcc.frame.common.BitmapUtils;

public class BitmapPrivateConfig {

	private Downloader downloader;
	private Displayer displayer;
	private Bitmap loadingBitmap;
	private Bitmap loadfailBitmap;
	private Animation animation;
	/**
	 * Holds an AnimationType constant; the int default 0 equals userDefined, so the custom
	 * animation is used unless fadeIn is set.
	 */
	private int animationType;
	private int bitmapWidth;
	private int bitmapHeight;

	/**
	 * Used only to reach resources when an image is decoded from a resource id.
	 */
	private Context mContext;

	public BitmapPrivateConfig(Context mContext) {
		this.mContext = mContext;
	}

	public Downloader getDownloader() {
		return downloader;
	}

	/**
	 * Setters return this so calls can chain.
	 */
	public BitmapPrivateConfig setDownloader(Downloader downloader) {
		this.downloader = downloader;
		return this;
	}
	

	public Displayer getDisplayer() {
		return displayer;
	}

	public BitmapPrivateConfig setDisplayer(Displayer displayer) {
		this.displayer = displayer;
		return this;
	}
	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public BitmapPrivateConfig setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
		return this;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public BitmapPrivateConfig setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
		return this;
	}

	public Animation getAnimation() {
		return animation;
	}

	public BitmapPrivateConfig setAnimation(Animation animation) {
		this.animation = animation;
		return this;
	}

	public int getAnimationType() {
		return animationType;
	}

	public BitmapPrivateConfig setAnimationType(int animationType) {
		this.animationType = animationType;
		return this;
	}

	public Bitmap getLoadingBitmap() {
		return loadingBitmap;
	}

	public Bitmap getLoadfailBitmap() {
		return loadfailBitmap;
	}

	public BitmapPrivateConfig configLoadingImage(Bitmap bitmap) {
		this.loadingBitmap = bitmap;
		return this;
	}

	public BitmapPrivateConfig configLoadingImage(int resId) {
		this.loadingBitmap = BitmapUtils.decodeSampledBitmapFromResource(
				mContext.getResources(), resId, bitmapWidth, bitmapHeight);
		return this;
	}

	public BitmapPrivateConfig configLoadfailImage(Bitmap bitmap) {
		this.loadfailBitmap = bitmap;
		return this;
	}

	/**
	 * Also serves as the loading image, unless one was configured before.
	 */
	public BitmapPrivateConfig configLoadfailImage(int resId) {
		// When the fallback applies, the resource is decoded a second time, giving separate Bitmap
		// objects for the failure and loading images.
		this.loadfailBitmap = BitmapUtils.decodeSampledBitmapFromResource(
				mContext.getResources(), resId, bitmapWidth, bitmapHeight);
		if (this.loadingBitmap == null)
			this.loadingBitmap = BitmapUtils.decodeSampledBitmapFromResource(
					mContext.getResources(), resId, bitmapWidth, bitmapHeight);
		return this;
	}

	/**
	 * Same effect as setBitmapHeight under another name.
	 */
	public BitmapPrivateConfig configBitmapMaxHeight(int bitmapHeight) {
		setBitmapHeight(bitmapHeight);
		return this;
	}

	public BitmapPrivateConfig configBitmapMaxWidth(int bitmapWidth) {
		setBitmapWidth(bitmapWidth);
		return this;
	}

	/**
	 * Values read by the displayers' switch statements; any other number matches neither case, so
	 * nothing is shown when a load completes.
	 */
	public class AnimationType {
		public static final int userDefined = 0;
		public static final int fadeIn = 1;
	}

}
