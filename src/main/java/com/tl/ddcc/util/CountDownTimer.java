package com.tl.ddcc.util;

/**
 * The platform timer: ticks on the creating thread's Looper, cancel() is safe at any time.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

}
