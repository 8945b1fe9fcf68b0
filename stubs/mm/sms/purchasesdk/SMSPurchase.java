/*
 * Stand-in for the MM SMS purchase SDK that MMPayProxy calls. The real SDK sends the billing SMS
 * after the user confirms; no SMS can be sent here, so an order answers ORDER_CANCEL unless a test
 * sets paid. Before setAppInfo and smsInit, or without a pay code, it answers ORDER_FAIL. Answers come
 * on the main thread, as the real SDK's do.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int INIT_FAIL = 101;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_FAIL = 1002;
	public static final int ORDER_CANCEL = 1003;
	/** Set only by tests: the user confirms and the SMS goes out. */
	public static boolean paid;

	private static SMSPurchase instance = new SMSPurchase();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String appId;
	private String appKey;
	private boolean inited;

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int smsCount) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		inited = appId != null && appKey != null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(inited ? INIT_OK : INIT_FAIL);
			}
		});
	}

	public void smsOrder(Context context, final String payCode, final OnSMSPurchaseListener listener, String os) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("paycode", payCode);
				if (!inited || TextUtils.isEmpty(payCode)) {
					listener.onBillingFinish(ORDER_FAIL, info);
				} else {
					listener.onBillingFinish(paid ? ORDER_OK : ORDER_CANCEL, info);
				}
			}
		});
	}
}
