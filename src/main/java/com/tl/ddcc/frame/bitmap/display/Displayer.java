/*
 * Contract for putting a bitmap into an ImageView at three stages of a load. The success and
 * failure calls also receive the per-request config, which supplies the size and animation.
 */
package com.tl.ddcc.frame.bitmap.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;

public interface Displayer {

	/**
	 * 下载完成后显示
	 */
	void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
			BitmapPrivateConfig config);

	/**
	 * 下载失败后显示
	 */
	void loadFailDisplay(ImageView imageView, Bitmap bitmap,
			BitmapPrivateConfig config);

	/**
	 * 默认显示
	 */
	void loadDefaultDisplay(ImageView imageView, Bitmap bitmap);

}
