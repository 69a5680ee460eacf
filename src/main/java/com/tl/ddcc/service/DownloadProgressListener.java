/*
 * Callback that receives the running downloaded size during a download.
 */
package com.tl.ddcc.service;

/**
 * 下载进度提示监听
 * */
public interface DownloadProgressListener {
	   public void onDownloadSize(int size);
}
