/*
 * Receives one payment outcome: a result code, the channel ID, a message and optional data.
 */
package com.bralaza.pay.proxy;

public interface PayCallBack {

	public void onPayResult(int resultCode, long channelId, String msg, Object data);

}
