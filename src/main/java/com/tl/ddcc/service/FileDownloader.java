/*
 * Downloads one URL into one file in two calls: construct, then download. The constructor's probe
 * learns whether ranges work, the length and a file name. download presizes the file and starts
 * one thread per byte range, each writing at its own offset and adding to a shared counter. It
 * then polls that counter about once a second to report progress. getFileSize and getFileName are
 * valid right after construction.
 */
package com.tl.ddcc.service;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多线程下载：按字节区间分段下载到同一个文件，服务器不支持Range或长度未知时单线程下载
 */
public class FileDownloader {

	private String downloadUrl;
	private int threadNum;
	/**
	 * -1 when the server sends no length.
	 */
	private int fileSize;
	private String fileName;
	private File saveFile;
	/**
	 * True only when the probe got 206; a 200 means the server ignored Range.
	 */
	private boolean acceptRanges;
	/**
	 * Volatile so that the polling thread sees updates; writes go through the synchronized add,
	 * because += is not atomic.
	 */
	private volatile int downloadSize;
	/**
	 * The last failure from any part, rethrown by download after every thread has ended.
	 */
	private volatile Exception error;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws Exception {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		HttpURLConnection conn = open();
		try {
			// "bytes=0-" tells whether the server serves ranges (206) or the whole file (200).
			conn.setRequestProperty("Range", "bytes=0-");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " " + downloadUrl);
			}
			acceptRanges = code == HttpURLConnection.HTTP_PARTIAL;
			// For a 206 to "bytes=0-", the length covers the whole file.
			fileSize = conn.getContentLength();
			fileName = fileName(conn);
		} finally {
			conn.disconnect();
		}
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		saveFile = new File(saveDir, fileName);
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getFileName() {
		return fileName;
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		return conn;
	}

	private String fileName(HttpURLConnection conn) {
		String disposition = conn.getHeaderField("Content-Disposition");
		if (disposition != null) {
			// E.g. attachment; filename="a.apk" gives "a.apk"; getName drops any directory part,
			// so "../x.apk" gives "x.apk".
			Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
			if (m.find()) {
				return new File(m.group(1).trim()).getName();
			}
		}
		String path = conn.getURL().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		// A path ending in '/' leaves an empty name, which is replaced by the current millis plus
		// ".tmp".
		return name.length() > 0 ? name : System.currentTimeMillis() + ".tmp";
	}

	/**
	 * Blocks until the file is complete; the listener gets the running total, the last call
	 * exactly once with the whole size.
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		downloadSize = 0;
		error = null;
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		// Presizing lets each part seek to its offset; an unknown size truncates the file to 0 for
		// a single appending thread.
		file.setLength(fileSize > 0 ? fileSize : 0);
		file.close();
		int parts = acceptRanges && fileSize > 0 ? Math.max(1, Math.min(threadNum, fileSize)) : 1;
		// E.g. size 10 with 3 threads: block ceil(10/3) = 4, giving ranges 0-3, 4-7 and 8-9.
		int block = parts > 1 ? (fileSize + parts - 1) / parts : fileSize;
		Thread[] threads = new Thread[parts];
		for (int i = 0; i < parts; i++) {
			final long start = (long) i * block;
			// -1 makes fetch send no Range and expect 200.
			final long end = parts > 1 ? Math.min(fileSize, start + block) - 1 : -1;
			threads[i] = new Thread("download-" + i) {
				@Override
				public void run() {
					try {
						fetch(start, end);
					} catch (Exception e) {
						// Only recorded here; the other parts keep running, and download rethrows
						// after joining them all.
						error = e;
					}
				}
			};
			threads[i].start();
		}
		int reported = -1;
		for (Thread t : threads) {
			while (t.isAlive()) {
				// The one-second join doubles as the poll interval. A count equal to the size is
				// held back so that the final call reports it once; with an unknown size (-1) no
				// intermediate call happens.
				t.join(1000);
				int size = downloadSize;
				if (size != reported && size < fileSize) {
					listener.onDownloadSize(size);
					reported = size;
				}
			}
		}
		if (error != null) {
			throw error;
		}
		// Checked only for a known size; with an unknown length, any byte count is accepted.
		if (fileSize > 0 && downloadSize != fileSize) {
			throw new IOException("incomplete download " + downloadSize + "/" + fileSize);
		}
		listener.onDownloadSize(downloadSize);
		return downloadSize;
	}

	/** end < 0: the whole body from a plain request */
	private void fetch(long start, long end) throws Exception {
		HttpURLConnection conn = open();
		if (end >= 0) {
			// The end is inclusive, e.g. bytes=4-7 asks for 4 bytes.
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		}
		int code = conn.getResponseCode();
		// A 200 to a range request would carry the whole file and be written at the wrong offset,
		// so it is rejected.
		if (code != (end >= 0 ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK)) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " " + downloadUrl);
		}
		InputStream is = conn.getInputStream();
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			file.seek(start);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				file.write(buf, 0, n);
				add(n);
			}
		} finally {
			file.close();
			is.close();
			conn.disconnect();
		}
	}

	/**
	 * Synchronized on the downloader, so all part threads add through one lock.
	 */
	private synchronized void add(int n) {
		downloadSize += n;
	}
}
