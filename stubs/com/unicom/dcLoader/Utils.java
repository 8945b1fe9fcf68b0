/*
 * Stand-in for the Unicom pay SDK that UnicomPayProxy calls. The real SDK shows its pay dialog and
 * charges the phone bill; no charge can be made here, so pay answers PAY_CANCEL unless a test sets
 * paid, and PAY_FAILED before init or without a vac code. It answers on the main thread.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Utils {
	public static final int PAY_SUCCESS = 21;
	public static final int PAY_FAILED = 2;
	public static final int PAY_CANCEL = 3;
	/** Set only by tests: the user confirms the charge. */
	public static boolean paid;

	public enum VacMode {
		single
	}

	public interface UnipayPayResultListener {
		void PayResult(String code, int flag, int subFlag, String error);
	}

	private static Utils instance = new Utils();
	private String appId;
	private String requestUrl;

	public static Utils getInstances() {
		return instance;
	}

	/** initListener: the caller passes none, so init answers nothing. */
	public void init(Context context, String appId, String cpCode, String cpId, String companyName, String telphone,
			String appName, UnipayPayResultListener initListener) {
		this.appId = appId;
	}

	/** The two switches are kept as the caller gives them; the url is where results are reported. */
	public void setBaseInfo(Context context, boolean smsFirst, boolean debug, String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void pay(Context context, final String vacCode, String customCode, String tradeName, String reqFee,
			String invoice, String payerId, VacMode mode, final UnipayPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appId == null || requestUrl == null) {
					listener.PayResult(vacCode, PAY_FAILED, 0, "not initialised");
				} else if (TextUtils.isEmpty(vacCode)) {
					listener.PayResult(vacCode, PAY_FAILED, 0, "no vac code");
				} else if (paid) {
					listener.PayResult(vacCode, PAY_SUCCESS, 0, "paid");
				} else {
					listener.PayResult(vacCode, PAY_CANCEL, 0, "cancelled");
				}
			}
		});
	}
}
