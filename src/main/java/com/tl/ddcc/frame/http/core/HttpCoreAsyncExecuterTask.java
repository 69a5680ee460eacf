/*
 * Runs one HTTP request on an AsyncTask and reports to a ResponseResultHandler: onStart first,
 * then throttled progress, then onSuccess or onFailure on the main thread. doInBackground either
 * reads the body as a UTF-8 String or, when a target path is given, hands the entity to a
 * ResponseFileEntityHandler. That handler reports progress back through onResponseHandler.
 * Failures are kept in a field and only turned into onFailure in onPostExecute.
 */
package com.tl.ddcc.frame.http.core;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.tl.ddcc.frame.http.responsehandler.ResponseFileEntityHandler;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Runs one request. Params: HttpUriRequest, target file path (null for a String result), Boolean isResume.
 */
public class HttpCoreAsyncExecuterTask<T> extends AsyncTask<Object, Object, Object> {

	private final HttpClient httpClient;
	private final HttpContext httpContext;
	private final ResponseResultHandler<T> callBack;
	private ResponseFileEntityHandler fileHandler;
	/**
	 * Volatile, because stop is set from the caller's thread while the background thread reads it.
	 */
	private volatile boolean stop = false;
	/**
	 * Uptime in ms of the last published progress; 0 makes the first report always pass.
	 */
	private long lastNotice = 0;
	private Throwable error;

	public HttpCoreAsyncExecuterTask(HttpClient httpClient, HttpContext httpContext,
			ResponseResultHandler<T> callBack) {
		this.httpClient = httpClient;
		this.httpContext = httpContext;
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		callBack.onStart();
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpUriRequest request = (HttpUriRequest) params[0];
		String target = (String) params[1];
		// A null flag counts as no resume.
		boolean isResume = Boolean.TRUE.equals(params[2]);
		try {
			if (target != null) {
				fileHandler = new ResponseFileEntityHandler(this, target, isResume);
				File file = new File(target);
				if (isResume && file.exists()) {
					// E.g. 1048576 bytes already on disk send "bytes=1048576-", asking only for
					// the rest.
					request.addHeader("Range", "bytes=" + file.length() + "-");
				}
			}
			// A stop before the request is sent fails the task without touching the network.
			checkStop();
			HttpResponse response = httpClient.execute(request, httpContext);
			HttpEntity entity = response.getEntity();
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() >= 300) {
				// The body is consumed so that the pooled connection can be reused; the status
				// then surfaces as an HttpResponseException.
				EntityUtils.consumeQuietly(entity);
				throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
			}
			if (target != null) {
				Object file = fileHandler.handleEntity(entity);
				checkStop();
				// Consuming the entity after the handler releases the connection back to the pool.
				EntityUtils.consume(entity);
				return file;
			}
			// A response without an entity yields an empty String.
			return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
		} catch (Throwable t) {
			// Aborting releases the connection; onPostExecute sees error and calls onFailure
			// instead of onSuccess.
			request.abort();
			error = t;
			return null;
		}
	}

	private void checkStop() throws IOException {
		if (stop) {
			throw new IOException("user stop download thread");
		}
	}

	/**
	 * Publishes only if the handler wants progress. With a rate of 1000 ms, calls 400 ms apart are
	 * skipped until 1000 ms have passed, unless mustNoticeUI forces one.
	 */
	public void onResponseHandler(long count, long current, boolean mustNoticeUI) {
		if (!callBack.isProgress()) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mustNoticeUI || now - lastNotice >= callBack.getRate()) {
			lastNotice = now;
			publishProgress(count, current);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// The two values arrive in publishProgress order: count, then current.
		callBack.onUpdateLoadProgress((Long) values[0], (Long) values[1]);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (error != null) {
			callBack.onFailure(error, error.getMessage());
		} else {
			// The cast is unchecked: the result is the String or the handler's file object, and it
			// must match T.
			callBack.onSuccess((T) result);
		}
	}

	public boolean isStop() {
		return stop;
	}

	public void stop() {
		// Also checked via checkStop before sending and after file handling; the file handler gets
		// its own flag so it can stop mid-read.
		stop = true;
		if (fileHandler != null) {
			fileHandler.setStop(true);
		}
	}

}
