/*
 * Decodes a raw GIF resource once, sizes itself to the decoder's image, and ties a GifThread to
 * the surface lifecycle. The thread starts when the surface is created and is stopped and joined
 * when the surface is destroyed. The package-private decoder field is what GifThread reads its
 * frames from.
 */
package com.tl.ddcc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RemoteViews;

import com.tl.ddcc.R;

import java.io.IOException;
import java.io.InputStream;

@RemoteViews.RemoteView
class GifView extends SurfaceView implements SurfaceHolder.Callback {
	GifDecoder mGifDecoder;
	private Context context;
	private GifThread mGifThread;

	public GifView(Context context, int resourceId) {
		super(context);
		this.context = context;
		init(resourceId);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray array = this.context.obtainStyledAttributes(attrs,
				R.styleable.GifView);
		// The GIF resource is 0 when unset, which openRawResource rejects.
		int resourceId = array.getResourceId(R.styleable.GifView_src, 0);
		// Decoding happens here, so the decoder is filled before any measure or surface callback
		// needs it.
		init(resourceId);
		array.recycle();
	}

	private void init(int resourceId) {
		InputStream inputStream = context.getResources().openRawResource(
				resourceId);
		mGifDecoder = new GifDecoder();
		mGifDecoder.read(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's result is overwritten, so the view always takes the GIF's pixel size
		// whatever the layout asks for.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = mGifDecoder.getImage().getWidth();
		int height = mGifDecoder.getImage().getHeight();
		setMeasuredDimension(width, height);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made for each created surface, because a Thread cannot be started twice.
		mGifThread = new GifThread(holder, this);
		mGifThread.setRunning(true);
		mGifThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Clears the flag first so the loop exits, then joins, retrying after an interrupt, so no
		// frame is drawn once this method returns and the surface is gone.
		mGifThread.setRunning(false);
		while (retry) {
			try {
				mGifThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
