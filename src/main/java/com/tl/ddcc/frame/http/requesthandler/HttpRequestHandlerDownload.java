/*
 * Starts asynchronous HTTP GET downloads into a local path and lets the caller poll or stop the
 * latest one. The three shorter download overloads fill in no params and no resume, then delegate
 * to the full overload. That overload builds the URL with its query string, creates a task bound
 * to the inherited client and context, and runs it on the inherited executor. The task receives
 * the request, the target path and the resume flag.
 */
package com.tl.ddcc.frame.http.requesthandler;

import com.tl.ddcc.frame.http.core.HttpCoreAsyncExecuterTask;
import com.tl.ddcc.frame.http.params.HttpAsyncParams;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

import java.io.File;

import org.apache.http.client.methods.HttpGet;

public class HttpRequestHandlerDownload extends HttpRequestHandlerBase {
	
	/**
	 * Both fields are replaced on every download call, so stop and isStop act only on the most
	 * recent task.
	 */
	private HttpGet get ;
	private HttpCoreAsyncExecuterTask<File> handler;
	
	public HttpCoreAsyncExecuterTask<File> download(String url, String target,
			ResponseResultHandler<File> callBack) {
		return download(url, null, target, false,callBack);
	}

	public HttpCoreAsyncExecuterTask<File> download(String url, String target, boolean isResume,
			ResponseResultHandler<File> callBack) {
		return download(url, null, target, isResume,callBack);
	}

	public HttpCoreAsyncExecuterTask<File> download(String url, HttpAsyncParams params, String target,
			ResponseResultHandler<File> callBack) {
		return download(url, params, target, false,callBack);
	}

	public HttpCoreAsyncExecuterTask<File> download(String url, HttpAsyncParams params, String target, boolean isResume,
			ResponseResultHandler<File> callBack) {
		get = new HttpGet(getUrlWithQueryString(url, params));
		handler = new HttpCoreAsyncExecuterTask<File>(httpClient, httpContext, callBack);
		handler.executeOnExecutor(executor, new Object[] { get, target, isResume });
		return handler;
	}

	public boolean isStop() {
		return handler.isStop();
	}
	
	public void stop(){
		handler.stop();
	}
	

}
