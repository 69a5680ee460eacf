/*
 * Contract for copying the resource at a URL into a caller's stream and reporting whether it
 * worked.
 */
package com.tl.ddcc.frame.bitmap.download;

import java.io.OutputStream;

public interface Downloader {
	
	public boolean downloadToLocalStreamByUrl(String urlString, OutputStream outputStream);

}
