/*
 * Stand-in for the MM SMS purchase SDK's listener: init and billing results (codes in SMSPurchase).
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap info);
}
