package com.pellaria.zjh.pay;

import com.pellaria.zjh.vo.VG_PayBean;

/**
 * 支付回调
 */
public interface VG_PayCallback {

	/**
	 * 支付结果
	 * 
	 * @param statusCode
	 *            状态码
	 * @param vgPayBean
	 *            返回的购买数据
	 */
	void onPayCallback(int statusCode, VG_PayBean vgPayBean);

}
