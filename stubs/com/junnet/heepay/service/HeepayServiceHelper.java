/*
 * Stand-in for the Heepay service helper that HuiPayManager calls. This stand-in is the service, so
 * the install check answers SERVICE_INSTALLED. The real service shows its pay screen; no payment can
 * be made here, so pay answers PAY_RESULT with bill_status -2 (user cancelled) unless a test sets
 * paid (1), and -1 (failed) without a trade id. Answers go to the caller's handler.
 */
package com.junnet.heepay.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HeepayServiceHelper {
	public static final int PAY_RESULT = 1048579;
	public static final int SERVICE_INSTALLED = 1048581;
	/** Set only by tests: the user completes the payment. */
	public static boolean paid;

	/** The stand-in shows no screen, so it keeps no context. */
	public HeepayServiceHelper(Context context) {
	}

	public void isHeepayServiceInstalled(Handler handler) {
		handler.sendEmptyMessage(SERVICE_INSTALLED);
	}

	/** requestCode: the caller's request; results always come as PAY_RESULT. */
	public void pay(Bundle bundle, Handler handler, int requestCode) {
		String tid = bundle.getString("tid");
		JSONObject result = new JSONObject();
		try {
			result.put("tid", tid);
			result.put("agent_id", bundle.getInt("aid"));
			result.put("bill_status", TextUtils.isEmpty(tid) ? -1 : paid ? 1 : -2);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.obtainMessage(PAY_RESULT, result.toString()).sendToTarget();
	}
}
