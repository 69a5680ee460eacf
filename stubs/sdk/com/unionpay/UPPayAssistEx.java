// Stand-in for the UnionPay plugin (billing): the pay screen answers "cancel" unless a test called approveNextPayment().
package com.unionpay;

import java.lang.reflect.Method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class UPPayAssistEx {
	private static final int REQUEST_CODE = 10;
	private static boolean approveNext;

	// Test-only: the next pay screen answers "success". The app never calls this.
	public static synchronized void approveNextPayment() {
		approveNext = true;
	}

	static synchronized Intent payResult() {
		Intent data = new Intent().putExtra("pay_result", approveNext ? "success" : "cancel");
		approveNext = false;
		return data;
	}

	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		final Activity activity = (Activity) context;
		activity.startActivityForResult(new Intent(activity, UPPayActivity.class), REQUEST_CODE);
		// Robolectric does not run the started activity: deliver what UPPayActivity would answer,
		// through the same framework call a device uses when that screen finishes.
		if ("robolectric".equals(Build.FINGERPRINT))
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					try {
						Method m = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class, int.class, Intent.class, String.class);
						m.setAccessible(true);
						m.invoke(activity, null, REQUEST_CODE, Activity.RESULT_OK, payResult(), "ACTIVITY_RESULT");
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		return 0;
	}

	public static boolean installUPPayPlugin(Context context) {
		return true;
	}
}
