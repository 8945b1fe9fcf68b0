/*
 * Groups the shared constants of the payment layer. These are result codes, plus proxy keys and
 * channel IDs that PayProxyCenter uses to route a payment. They also include the string keys under
 * which callers place values in the args maps each proxy reads. The nested interfaces hold only
 * compile-time constants, reached by qualified name or nested import.
 */
package com.bralaza.pay.proxy;

public class PayConstants {
	/**
	 * Codes defined here sit above BASE, so PAY_EXCEPTION_ERROR is 65537 and differs from the
	 * literal codes 0, 1 and -999 that the proxies send.
	 */
	public interface PayRetCode {
		// 基础
		public final static int BASE = 65536;
		// 支付出现异常
		public final static int PAY_EXCEPTION_ERROR = BASE + 1;
	}

	/**
	 * These are the keys of PayProxyCenter's class-name and instance maps, and each value from 1
	 * to 5 has one registered class name there.
	 */
	public interface PayProxyKey {
		public final static int PAY_PROXY_MM_BASE = 1;
		public final static int PAY_PROXY_MM = 2;
		public final static int PAY_PROXY_AI_YOU = 3;
		public final static int PAY_PROXY_UNICOM = 4;
		public final static int PAY_PROXY_OTHER = 5;
	}

	/**
	 * Channel IDs are compared by exact equality in PayProxyCenter.getProxyKey. AI_YOU goes to key
	 * 3, MM and MM_WEAKNET to 2, MM_BASE to 1, and UNIW to 4. Every other value, UNION included,
	 * goes to OTHER (5).
	 */
	public interface PayChannelId {
		public static final long PAY_CHANNEL_CREDIT = 1000200000000000L;
		public static final long PAY_CHANNEL_UNION = 1000200010000000L;
		public static final long PAY_CHANNEL_TENPAY = 1000200012000000L;
		public static final long PAY_CHANNEL_AI_YOU = 1000200014000001L;
		public static final long PAY_CHANNEL_HUIFUBAOPAY = 1000200016000001L;
		public static final long PAY_CHANNEL_ALIPAY = 1000200020000000L;
		public static final long PAY_CHANNEL_SZF = 1000200070000000L;
		public static final long PAY_CHANNEL_SZF_CMCC = 1000200071000000L;
		public static final long PAY_CHANNEL_SZF_UNICOM = 1000200072000000L;
		public static final long PAY_CHANNEL_SZF_TELECOM = 1000200073000000L;
		public static final long PAY_CHANNEL_MM = 1000200040000001L;
		public static final long PAY_CHANNEL_UNI = 1000200050000000L;
		public static final long PAY_CHANNEL_MM_WEAKNET = 1000200040000002L;
		public static final long PAY_CHANNEL_UNIW = 1000200050000001L;
		public static final long PAY_CHANNEL_MM_BASE = 1000200100000000L;
	}

	public static interface TenPayPassValue {

		public final static String KEY_TOKEN = "token";
		public final static String KEY_APKPATH = "apkpath";
		public final static String KEY_CALLER = "caller";
		public final static String KEY_BARGAINOR = "bargainor";

	}

	/**
	 * UnionPayManager looks up the literal "tn" and not this constant, so KEY_TN must keep that
	 * same string.
	 */
	public static interface UnionPayPassValue {
		public final static String KEY_TN = "tn";

	}

	/**
	 * KEY_INVOICE and KEY_REQFEE share their strings with the Unicom keys of the same names. One
	 * args map therefore holds a single value under each of them for both proxies.
	 */
	public interface AiPayPassValue {
		/**
		 * APP的16进制签名，面向渠道，用来保证支付请求合法性的校验串。
		 */
		public final static String KEY_INVOICE = "invoice";
		/**
		 * 请求金额 ，精确到分
		 */

		public static final String KEY_REQFEE = "reqfee";
		/**
		 * 优先接入方式 1=触发器方式 2=mm计费
		 */
		public static final String KEY_PRIORITY = "priority";
		/**
		 * 定价 1 2 ...
		 */
		public static final String KEY_TRADEDESC = "tradedesc";
	}

	public static interface MMPayPassValue {
		// 计费方唯一标识 计费SDK应用主键
		public static final String KEY_APPID = "appid";
		// 验证密钥 用户自定义的KEY
		public static final String KEY_APPKEY = "appkey";
		// OS系统标识
		public static final String KEY_OS = "os";
		// 计费代码 用户计费点标识信息
		public static final String KEY_PAYCODE = "paycode";
	}

	public static interface MMBasePayPassValue {

		public static final String KEY_APPNAME = "appname";
		public static final String KEY_COMPANYNAME = "companyname";
		public static final String KEY_TELPHONE = "telphone";

		/**
		 * APP的16进制签名，面向渠道，用来保证支付请求合法性的校验串。
		 */
		public final static String KEY_INVOICE = "invoice";
		/**
		 * 计费唯一标识
		 */
		public final static String KEY_BILLINGINDEX = "billingindex";

	}

	public static interface AliPayPassValue {

		public final static String KEY_PAYURL = "payrul";

	}

	/**
	 * UnicomPayProxy.initPay requires all six KEY_UNION* entries together. Its startPay requires
	 * all seven keys from KEY_VACCODE on together. If one key is missing, that whole step fails.
	 */
	public static interface UnicomPayPassValue {

		public final static String KEY_UNIONAPPID = "unionappid";
		public final static String KEY_UNIONAPPNAME = "unionappname";
		public final static String KEY_UNIONCOMPANYNAME = "unioncompanyname";
		public final static String KEY_UNIONCPCODE = "unioncpcode";
		public final static String KEY_UNIONCPID = "unioncpid";
		public final static String KEY_UNIONTELPHONE = "uniontelphone";

		// 计费代码 用户计费点标识信息
		public final static String KEY_VACCODE = "vaccode";
		// 请求URL
		public final static String KEY_REQUESTURL = "requesturl";

		public final static String KEY_CUSTOMCODE = "customcode";
		public final static String KEY_TRADENAME = "tradename";
		public final static String KEY_REQFEE = "reqfee";
		public final static String KEY_INVOICE = "invoice";
		public final static String KEY_PAYERID = "payerid";

	}

	public static interface HuiPayPassValue {
		/**
		 * 代理人号
		 */
		public final static String KEY_AID = "aid";
		/**
		 * 银行号
		 */
		public final static String KEY_BN = "bn";
		/**
		 * 商户自定义交易单号
		 */
		public final static String KEY_TID = "tid";
	}

}
