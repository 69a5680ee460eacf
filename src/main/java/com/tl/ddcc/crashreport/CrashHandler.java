/*
 * Registers itself as the process-wide default handler for uncaught exceptions, writes a crash log
 * under files/crash, then hands the exception to the handler that was installed before it. init
 * must run first, because it stores the context that saveCrashInfo uses and replaces the default
 * handler. After that, uncaughtException logs the crash and then chains to the earlier handler.
 */
package com.tl.ddcc.crashreport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把异常信息写入应用files/crash目录，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * There is one eager instance, so every init call updates the same object.
	 */
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * This stays null until init runs; a crash before then makes saveCrashInfo throw, and
	 * uncaughtException catches and prints that.
	 */
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// init may run again (a new Application); never chain to ourselves.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while writing the log is swallowed here so that the previous handler still
		// runs.
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// This is null when no default handler existed at the first init.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		File dir = new File(mContext.getFilesDir(), "crash");
		dir.mkdirs();
		// The file name is stamped to the second, and FileWriter opens without append, so a second
		// crash in the same second replaces the earlier file.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
		PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			pw.println("versionName=" + pi.versionName + " versionCode=" + pi.versionCode);
		} catch (Exception e) {
			pw.println("versionName=unknown");
		}
		pw.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT + " release=" + Build.VERSION.RELEASE);
		pw.println("thread=" + thread.getName() + " time=" + time);
		ex.printStackTrace(pw);
		pw.close();
	}
}
