/*
 * Stand-in for the UnionPay assistant that UnionPayManager calls: it opens the pay activity it is
 * given (the stand-in com.unionpay.uppay.PayActivity) for a result, handing on the trade number
 * and mode, so that the result comes back to the caller's onActivityResult as "pay_result".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("SpId", spId);
		intent.putExtra("sysProvider", sysProvider);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
