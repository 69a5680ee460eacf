// Stand-in for the UnionPay plugin (billing): the pay screen answers "cancel" unless a test called approveNextPayment().
package com.unionpay;

import android.app.Activity;
import android.os.Bundle;

public class UPPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, UPPayAssistEx.payResult());
		finish();
	}
}
