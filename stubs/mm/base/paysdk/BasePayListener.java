/*
 * Stand-in for the MM base billing SDK's listener: the result of BasePay.pay (codes in BasePay).
 */
package mm.base.paysdk;

public interface BasePayListener {
	void onResult(int code, String billingIndex);
}
