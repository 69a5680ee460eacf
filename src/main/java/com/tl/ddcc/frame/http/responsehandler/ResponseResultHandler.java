/*
 * Base for the callbacks of an asynchronous request: subclasses override the no-op start, success,
 * progress and failure hooks. progress() chains and sets whether progress is reported and at what
 * rate, on and 1000 by default.
 */
package com.tl.ddcc.frame.http.responsehandler;

public abstract class ResponseResultHandler<T> {
	private boolean progress = true;
	private int rate = 1000;
	public boolean isProgress() {
		return progress;
	}
	public int getRate() {
		return rate;
	}

	public ResponseResultHandler<T> progress(boolean progress, int rate){
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {};
	public void onSuccess(T responseT) {};
	public void onUpdateLoadProgress(long count, long current) {};
	
	public void onFailure(Throwable error, String strMsg) {};
}
