/*
 * Writes an HTTP response body to a file path, either overwriting it or appending to resume, and
 * reports progress to the owning task after every chunk. Stopping is cooperative: setStop flips a
 * flag that the copy loop checks between reads. A stop before the last expected byte ends in an
 * IOException, while an early stop before the copy starts just returns the file.
 */
package com.tl.ddcc.frame.http.responsehandler;

import android.text.TextUtils;

import com.tl.ddcc.frame.http.core.HttpCoreAsyncExecuterTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class ResponseFileEntityHandler implements ResponseEntityHandlerBase {

	private boolean mStop = false;
	private boolean isResume = false;
	private String target;
	private HttpCoreAsyncExecuterTask<?> task;

	public ResponseFileEntityHandler(HttpCoreAsyncExecuterTask<?> task,String target, boolean isResume) {
		this.target = target;
		this.isResume = isResume;
		this.task = task;
	}

	public void setResume(boolean isResume) {
		this.isResume = isResume;
	}
	public boolean isStop() {
		return mStop;
	}

	public void setStop(boolean stop) {
		this.mStop = stop;
	}

	@Override
	public Object handleEntity(HttpEntity entity) throws Exception {

		File targetFile = null;
		
		// A blank or whitespace-only target returns null without touching the entity.
		if (TextUtils.isEmpty(target) || target.trim().length() == 0)
			return targetFile;

		targetFile = new File(target);

		if (!targetFile.exists()) {
			targetFile.createNewFile();
		}
		if (mStop)
			return targetFile;

		long current = 0;

		FileOutputStream os = null;
		InputStream input = null;

		try {
			if (isResume) {
				// Resume counts the bytes already on disk, so 300 stored bytes plus a content
				// length of 700 give count 1000, and progress covers the whole file.
				current = targetFile.length();
				os = new FileOutputStream(this.target, true);
			} else {
				os = new FileOutputStream(this.target);
			}

			if (mStop)
				return targetFile;

			input = entity.getContent();
			// Without a content length (-1, as for a chunked answer) the body is read to its end.
			long length = entity.getContentLength();
			long count = length < 0 ? Long.MAX_VALUE : current + length;

			if (current >= count || mStop)
				return targetFile;

			byte[] data = new byte[1024];

			// Also ends on a read of zero or less, which is how the end of the stream shows.
			while (!mStop && current < count ) {
				int len = input.read(data, 0, 1024);

				if (len > 0) {
				    os.write(data, 0, len);
					current += len;

					if (task != null)
						task.onResponseHandler(count, current, false);
				} else
					break;
			}

			if (task != null)
				task.onResponseHandler(count, current, false);

			// A stop that arrives after every expected byte was written is not treated as an
			// error.
			if (mStop && current < count)
				throw new IOException(("user stop download thread"));
			return targetFile;
		} finally {
			if (os != null)
				os.close();
			if (input != null)
				input.close();
		}
	}
}
