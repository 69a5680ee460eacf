// Stand-in for the Alipay SDK (billing): answers unpaid unless a test called approveNextPayment().
package com.alipay.android;

import android.app.Activity;
import android.os.Handler;

public class ExternalPartner {
	private static boolean approveNext;

	public ExternalPartner(Activity activity, String amount) {
	}

	// Test-only: the next alipay() call answers "操作成功". The app never calls this.
	public static synchronized void approveNextPayment() {
		approveNext = true;
	}

	private static synchronized boolean takeApproval() {
		boolean a = approveNext;
		approveNext = false;
		return a;
	}

	public void alipay(Handler handler, String extra) {
		handler.obtainMessage(1, takeApproval() ? "操作成功" : "用户取消了支付").sendToTarget();
	}
}
