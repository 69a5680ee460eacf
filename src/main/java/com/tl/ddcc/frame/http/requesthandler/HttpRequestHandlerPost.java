/*
 * Sends a POST through the shared client. The URL is encoded, wrapped in an HttpPost and run by
 * HttpCoreAsyncExecuterTask on the shared executor with a null file target, so the callback
 * receives the body as a String.
 */
package com.tl.ddcc.frame.http.requesthandler;

import android.os.Handler;
import android.os.Looper;

import com.tl.ddcc.frame.http.core.HttpCoreAsyncExecuterTask;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.BasicHttpContext;

/**
 * POSTs a complete URL (parameters stay in the query string). Callbacks run on the main thread.
 */
public class HttpRequestHandlerPost extends HttpRequestHandlerBase {

	public void post(String url, final ResponseResultHandler<String> callBack) {
		try {
			HttpPost post = new HttpPost(encodeUrl(url));
			// A child context per request, so parallel requests do not share attributes.
			new HttpCoreAsyncExecuterTask<String>(httpClient, new BasicHttpContext(httpContext), callBack)
					.executeOnExecutor(executor, new Object[] { post, null, false });
		} catch (final Exception e) {
			// An invalid URL throws before any task exists, so onFailure is posted to the main
			// looper to keep the callback on the main thread; onStart is never called on this
			// path.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(e, e.getMessage());
				}
			});
		}
	}

}
