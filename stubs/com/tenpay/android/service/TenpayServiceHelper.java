/*
 * Stand-in for the Tenpay service helper that TenPayManager calls. This stand-in is the service, at
 * SERVICE_VERSION; an older-version check offers the install prompt, which (with no installer here)
 * ends cancelled. The real service shows its pay screen; no payment can be made here, so pay answers
 * statusCode 66200003 (user gave up) unless a test sets paid ("0"), and 66210013 (order error)
 * without a token or bargainor. Answers go to the caller's handler with the caller's request code.
 */
package com.tenpay.android.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayServiceHelper {
	public static final int SERVICE_VERSION = 9;
	/** Set only by tests: the user completes the payment. */
	public static boolean paid;
	private boolean logEnabled;

	/** The stand-in shows no screen, so it keeps no context. */
	public TenpayServiceHelper(Context context) {
	}

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public boolean isTenpayServiceInstalled(int version) {
		return version <= SERVICE_VERSION;
	}

	public void installTenpayService(final DialogInterface.OnCancelListener listener, String apkPath) {
		if (logEnabled) {
			Log.d("Tenpay", "install prompt for " + apkPath);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(null);
			}
		});
	}

	public void pay(HashMap<String, String> payInfo, Handler handler, int requestCode) {
		String status = paid ? "0" : "66200003";
		if (TextUtils.isEmpty(payInfo.get("token_id")) || TextUtils.isEmpty(payInfo.get("bargainor_id"))) {
			status = "66210013";
		}
		if (logEnabled) {
			Log.d("Tenpay", "pay " + payInfo + " -> " + status);
		}
		try {
			handler.obtainMessage(requestCode, new JSONObject().put("statusCode", status).toString()).sendToTarget();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
