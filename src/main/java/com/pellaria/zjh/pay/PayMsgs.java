/*
 * Defines the integer codes for Handler messages, in two nested groups, each offset from its own
 * base: 65536 (0x10000) for the loading dialog and 131072 (0x20000) for payment logic. Codes from
 * the two groups never collide; for example, SHOW is 65537 and PAY_RESULT_MSG is 131077.
 */
package com.pellaria.zjh.pay;

/**
 * 充值和支付的消息
 */
public class PayMsgs {

	public static final class SendLoadingMsg {
		public static final int BASE = 65536;
		public static final int SHOW = BASE + 1;
		public static final int DISMISS = BASE + 2;
	}

	public static final class PayRequestLogicMsg {

		public static final int BASE = 131072;
		public static final int PAY_ERROR = BASE + 1;
		public static final int PAY_FAIL = BASE + 2;
		public static final int PAY_ORDER_SUCCESS = BASE + 3;
		public static final int MM_PAY_ORDER_SUCCESS = BASE + 4;
		public static final int PAY_RESULT_MSG = BASE + 5;
		/**
		 * 阿里支付下单成功
		 */
		public static final int ALI_PAY_ORDER_SUCCESS = BASE + 6;

		/**
		 * 银联支付下单成功
		 */
		public static final int UNION_PAY_ORDER_SUCCESS = BASE + 7;

		/**
		 * 财付通支付下单成功
		 */
		public static final int TEN_PAY_ORDER_SUCCESS = BASE + 8;

		/**
		 * 汇移支付下单成功
		 */
		public static final int HUI_PAY_ORDER_SUCCESS = BASE + 9;
	}
}
