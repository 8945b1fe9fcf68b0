/*
 * Stand-in for the UnionPay pay screen. The real screen takes the card and pays the trade number
 * (tn); no payment can be made here, so it returns "cancel" unless a test sets paid ("success"),
 * and "fail" without a trade number, as the extra "pay_result" of its result.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayActivity extends Activity {
	/** Set only by tests: the user completes the payment. */
	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = paid ? "success" : "cancel";
		if (TextUtils.isEmpty(getIntent().getStringExtra("tn"))) {
			result = "fail";
		}
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
