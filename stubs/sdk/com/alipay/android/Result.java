// Stand-in for the Alipay SDK (billing): answers unpaid unless a test called approveNextPayment().
package com.alipay.android;

public class Result {
	private final String result;

	public Result(String raw) {
		result = raw;
	}

	public String getResult() {
		return result;
	}
}
