// Stand-in for the UnionPay plugin (billing): the pay screen answers "cancel" unless a test called approveNextPayment().
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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

	// Starts the pay screen; its answer comes back to the caller's onActivityResult.
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		((Activity) context).startActivityForResult(new Intent(context, UPPayActivity.class), REQUEST_CODE);
		return 0;
	}

	public static boolean installUPPayPlugin(Context context) {
		return true;
	}
}
