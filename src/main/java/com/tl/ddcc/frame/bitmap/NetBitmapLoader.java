/*
 * Turns an image URL into a shown bitmap in three steps. First, display puts up the loading
 * placeholder, tags the view with the url and queues the work on a fixed thread pool. Then load,
 * on a pool thread, looks in the memory LruCache under a size-plus-url key and then for a disk
 * file named by the url's MD5. If the file is missing, load downloads it to a temp file and
 * renames it into place. Finally the bitmap is posted back to the main looper and drawn only if
 * the view's tag still equals the url; the single instance shares the cache, the directory and the
 * pool.
 */
package com.tl.ddcc.frame.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.bitmap.config.BitmapShareConfig;
import com.tl.ddcc.frame.bitmap.display.SimpleDisplayer;
import com.tl.ddcc.frame.bitmap.download.SimpleHttpDownloader;
import com.tl.ddcc.frame.common.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads network images into ImageViews through a memory LRU and a disk cache shared by the app.
 */
public class NetBitmapLoader {

	/**
	 * Built lazily by create; every later call returns this same loader.
	 */
	private static NetBitmapLoader instance;

	/**
	 * Always the application context, because create passes getApplicationContext().
	 */
	private final Context context;
	private final BitmapShareConfig shareConfig = new BitmapShareConfig();
	private final LruCache<String, Bitmap> memCache;
	private final File diskDir;
	private final ExecutorService pool;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private NetBitmapLoader(Context context) {
		this.context = context;
		shareConfig.setCachePath(new File(context.getCacheDir(), "bitmap").getAbsolutePath());
		shareConfig.setMemCacheSizePercent(0.125f);
		// Memory budget in bytes, e.g. maxMemory 67108864 times 0.125 gives 8388608.
		shareConfig.setMemCacheSize((int) (Runtime.getRuntime().maxMemory() * shareConfig.getMemCacheSizePercent()));
		shareConfig.setDiskCacheSize(shareConfig.getOriginalDiskCacheSize());
		memCache = new LruCache<String, Bitmap>(shareConfig.getMemCacheSize()) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizing entries by byte count makes the LruCache limit count bytes, matching
				// memCacheSize.
				return value.getByteCount();
			}
		};
		diskDir = new File(shareConfig.getCachePath());
		// The result is ignored; if the directory is missing, createTempFile throws later and load
		// returns null.
		diskDir.mkdirs();
		pool = Executors.newFixedThreadPool(shareConfig.getPoolSize());
	}

	/**
	 * Synchronized so that two first calls build a single instance; the context of any later call
	 * is ignored.
	 */
	public static synchronized NetBitmapLoader create(Context context) {
		if (instance == null) {
			instance = new NetBitmapLoader(context.getApplicationContext());
		}
		return instance;
	}

	// A new config on every call, because callers change it.
	public BitmapPrivateConfig getDefaultPrivateConfig() {
		return new BitmapPrivateConfig(context).setDisplayer(new SimpleDisplayer())
				.setDownloader(new SimpleHttpDownloader())
				.setAnimationType(BitmapPrivateConfig.AnimationType.fadeIn);
	}

	/**
	 * Call on the main thread, because the placeholder is set on the view before the work is
	 * queued.
	 */
	public void display(final ImageView imageView, final String url, final BitmapPrivateConfig config) {
		// A null or blank url shows the fail image at once, with no pool work and no tag change.
		if (url == null || url.trim().length() == 0) {
			config.getDisplayer().loadFailDisplay(imageView, config.getLoadfailBitmap(), config);
			return;
		}
		config.getDisplayer().loadDefaultDisplay(imageView, config.getLoadingBitmap());
		// Recycled list rows: only the last url asked for may be shown.
		imageView.setTag(url);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, config);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view asked for A and then B, A's result finds tag B and is
						// dropped.
						if (!url.equals(imageView.getTag())) {
							return;
						}
						if (bitmap != null) {
							config.getDisplayer().loadCompletedisplay(imageView, bitmap, config);
						} else {
							config.getDisplayer().loadFailDisplay(imageView, config.getLoadfailBitmap(), config);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, BitmapPrivateConfig config) {
		String key = config.getBitmapWidth() + "x" + config.getBitmapHeight() + url;
		Bitmap bitmap = memCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// %032x pads to 32 hex digits, because BigInteger drops leading zero bytes of the
			// digest.
			File file = new File(diskDir, String.format("%032x", new BigInteger(1, md5)));
			if (!file.exists()) {
				// Writing to a temp file in the same directory keeps half-written data out from
				// under the final name, and each concurrent load of one url gets its own temp
				// file.
				File tmp = File.createTempFile("tmp", null, diskDir);
				OutputStream out = new FileOutputStream(tmp);
				boolean ok;
				try {
					ok = config.getDownloader().downloadToLocalStreamByUrl(url, out);
				} finally {
					out.close();
				}
				// A failed download or a failed rename deletes the temp file and yields null.
				if (!ok || !tmp.renameTo(file)) {
					tmp.delete();
					return null;
				}
				// Trimming runs only after a new file has been added.
				trimDisk();
			}
			bitmap = BitmapUtils.decodeSampledBitmapFromFile(file.getPath(), config.getBitmapWidth(),
					config.getBitmapHeight());
			if (bitmap == null) {
				// An undecodable file is deleted, so the next request downloads it again instead
				// of failing every time.
				file.delete();
			} else {
				memCache.put(key, bitmap);
			}
			return bitmap;
		} catch (Throwable e) {
			return null;
		}
	}

	// Deletes the oldest files while the disk cache is over its size.
	private synchronized void trimDisk() {
		File[] files = diskDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > shareConfig.getDiskCacheSize(); i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

}
