/*
 * Copies the body of an image URL into the caller's stream and reports success as a boolean. The
 * URL is percent-encoded first, only 2xx answers are read, and every exception becomes false; the
 * caller keeps ownership of the stream and closes it.
 */
package com.tl.ddcc.frame.bitmap.download;

import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerBase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the image with HttpURLConnection (which honours the JVM proxy settings).
 */
public class SimpleHttpDownloader implements Downloader {

	@Override
	public boolean downloadToLocalStreamByUrl(String urlString, OutputStream outputStream) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(HttpRequestHandlerBase.encodeUrl(urlString)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Integer division groups status codes, e.g. 404 / 100 = 4, so any non-2xx returns
			// false before the body is read.
			if (conn.getResponseCode() / 100 != 2) {
				return false;
			}
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return and exceptions.
				conn.disconnect();
			}
		}
	}

}
