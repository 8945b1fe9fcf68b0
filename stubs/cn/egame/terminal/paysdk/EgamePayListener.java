/*
 * Stand-in for the telecom (Egame) pay SDK's listener, through which EgamePay answers a pay call.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errCode);

	void payCancel(Map<String, String> params);
}
