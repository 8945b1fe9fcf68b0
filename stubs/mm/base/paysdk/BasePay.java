/*
 * Stand-in for the MM base billing SDK that MMBasePayProxy calls: init with the app's name, company
 * and service phone, then pay one billing point (its index) with the CP's invoice. The real SDK
 * shows its billing dialog and sends the charge; no charge can be made here, so pay answers
 * PAY_CANCEL unless a test sets paid, and PAY_FAILED before init or without index or invoice.
 * It answers on the main thread, as the real dialog does.
 */
package mm.base.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BasePay {
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;
	public static final int PAY_CANCEL = 3;
	/** Set only by tests: the user confirms the charge. */
	public static boolean paid;
	private static String appName;

	public static void init(Activity context, String appName, String companyName, String telphone) {
		BasePay.appName = appName;
	}

	public static void pay(Activity context, final String billingIndex, final String invoice,
			final BasePayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appName == null || TextUtils.isEmpty(billingIndex) || TextUtils.isEmpty(invoice)) {
					listener.onResult(PAY_FAILED, billingIndex);
				} else {
					listener.onResult(paid ? PAY_SUCCESS : PAY_CANCEL, billingIndex);
				}
			}
		});
	}
}
