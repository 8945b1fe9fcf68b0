/*
 * Stand-in for the telecom (Egame) pay SDK that AiPayProxy calls. The real SDK shows its pay panel
 * and charges the phone bill; no charge can be made here, so a pay call answers unpaid (payCancel,
 * as when the user closes the panel) unless a test sets paid. Without init it fails with -102 (no
 * app info). It answers on the main thread, as the real panel does.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class EgamePay {
	/** Set only by tests: the user confirms the charge. */
	public static boolean paid;
	private static boolean inited;

	public static void init(Context context) {
		inited = context != null;
	}

	public static void pay(Activity context, final HashMap<String, String> params, final EgamePayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!inited) {
					listener.payFailed(params, -102);
				} else if (paid) {
					listener.paySuccess(params);
				} else {
					listener.payCancel(params);
				}
			}
		});
	}
}
