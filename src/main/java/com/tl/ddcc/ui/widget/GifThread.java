/*
 * Plays a GIF on a SurfaceView from a background thread. It copies every frame bitmap and delay
 * out of the view's decoder when it is built, then loops while the volatile running flag is true.
 * On each pass it draws the next frame once the previous frame's delay has passed, locking the
 * canvas under the holder's monitor.
 */
package com.tl.ddcc.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceHolder;

class GifThread extends Thread {

	private SurfaceHolder mSurfaceHolder;
	private Bitmap[] mBitmap;
	private long mLastTime;
	private int mFrameCount;
	/**
	 * Volatile so that setRunning(false), called from the UI thread, is seen by the loop.
	 */
	private volatile boolean mRunning;
	private int[] mDelay;
	private int mCurrentFrame;
	private Canvas canvas;

	public GifThread(SurfaceHolder surfaceHolder, GifView mGifView) {
		mSurfaceHolder = surfaceHolder;
		GifDecoder mGifDecoder = mGifView.mGifDecoder;
		mLastTime = System.currentTimeMillis();
		mFrameCount = mGifDecoder.getFrameCount();
		mBitmap = new Bitmap[mFrameCount];
		mDelay = new int[mFrameCount];
		for (int i = 0; i < mFrameCount; i++) {
			mBitmap[i] = mGifDecoder.getFrame(i);
			mDelay[i] = mGifDecoder.getDelay(i);
		}
		setName("GifThread");
	}

	public void setRunning(boolean run) {
		mRunning = run;
	}

	private void doDraw(Canvas canvas) {
		mLastTime = System.currentTimeMillis();
		canvas.drawBitmap(mBitmap[mCurrentFrame], new Matrix(), null);
		mCurrentFrame++;
	}

	@Override
	public void run() {
		int delayTime = 0;
		while (mRunning) {
			canvas = null;
			// Uses the delay of the frame just drawn. This is read before the wrap below, so after
			// the last frame its own delay runs before frame 0 is drawn again. For delays {100,
			// 50}, frame 1 waits 100 ms and frame 0 then waits 50 ms.
			if (mCurrentFrame != 0) {
				delayTime = mDelay[mCurrentFrame - 1];
			}
			if (mCurrentFrame == mFrameCount) {
				mCurrentFrame = 0;
			}
			long now = System.currentTimeMillis();
			long off = now - mLastTime;
			// When the delay has not yet passed, the loop spins without sleeping until it has.
			if (off >= delayTime) {
				try {
					synchronized (mSurfaceHolder) {
						canvas = mSurfaceHolder.lockCanvas();
						doDraw(canvas);
					}
				} catch (Exception e) {
				} finally {
					// The canvas is posted only if lockCanvas returned one, even when drawing
					// threw.
					if (canvas != null) {
						mSurfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

}
