/*
 * Stand-in for the pay server (https://pay.example/service/...), behind the loopback front: the
 * settings query, the order (purchase) and the advance requests of the pay SDK, card pay and the
 * payReported / sendError / wowPayAdvance reports. State (orders) lives in memory; every call is
 * recorded in `calls` with its answer. Answers follow the request: a request missing a field it
 * needs gets ret -3. Results are not signed (no key exists here), so an order never passes the
 * SDK's signature check. Card pay answers unpaid unless a test sets `cardPaid`.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayServer {

	public static final String HOST = "pay.example";

	/** One request that reached the server and the answer it got. */
	public static final class Record {
		public final String path;
		public final Map<String, String> params;
		public final String reply;

		Record(String path, Map<String, String> params, String reply) {
			this.path = path;
			this.params = params;
			this.reply = reply;
		}
	}

	/** Every call in arrival order. */
	public static final List<Record> calls = new CopyOnWriteArrayList<Record>();
	/** Card pay succeeds only when a test sets this. */
	public static volatile boolean cardPaid;

	private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis() % 100000000L);

	private static final long ALIPAY = 1000200020000000L, UNION = 1000200010000000L, TENPAY = 1000200012000000L,
			HEEPAY = 1000200016000001L, CARD = 1000200070000000L, MM = 1000200040000001L, UNICOM = 1000200050000001L,
			TELECOM = 1000200014000001L, MM_BASE = 1000200100000000L;

	private interface Answer {
		String answer(Map<String, String> p) throws JSONException;
	}

	private PayServer() {
	}

	/** Starts the loopback front (once per JVM) and adds this server's routes. */
	public static void start() {
		LoopbackFront.start();
		route("setting/query", p -> {
			if (missing(p, "appId")) {
				return data(-3, "参数错误");
			}
			JSONObject result = new JSONObject().put("channleIds", ALIPAY + "|" + UNION + "|" + TENPAY + "|" + HEEPAY
					+ "|" + CARD + "|" + MM + "|1000200050000000|" + TELECOM + "|" + MM_BASE)
					.put("callbackDataReported", 1).put("crashLogsReported", 1).put("payLogsReported", 1)
					.put("pushMessage", 0);
			return new JSONObject().put("data", new JSONObject().put("ret", 0).put("result", result)).toString();
		});
		route("purchase", p -> new JSONObject().put("result", purchase(p).toString()).toString());
		route("aliPayAdvance", p -> {
			String error = check(p, "invoice", "fee", "sign");
			return error != null ? error : ok("url", "out_trade_no=\"" + p.get("invoice") + "\"&subject=\""
					+ orders.get(p.get("invoice")).get("tradeName") + "\"&total_fee=\"" + p.get("fee") + "\"");
		});
		route("unionPayAdvance", p -> {
			String error = check(p, "invoice", "fee", "sign");
			return error != null ? error : ok("tn", String.format("%020d", serial.incrementAndGet()));
		});
		route("tenPayAdvance", p -> {
			String error = check(p, "invoice", "fee", "sign");
			if (error == null && !p.get("sign").equals(orders.get(p.get("invoice")).get("sign"))) {
				error = data(1, "订单校验失败");
			}
			return error != null ? error
					: new JSONObject().put("data", new JSONObject().put("ret", 0).put("token_id", token())
							.put("bargainor_id", "1000000001")).toString();
		});
		route("huiPayAdvance", p -> {
			String error = check(p, "invoice", "fee", "sign");
			return error != null ? error : ok("token_id", token());
		});
		route("mmPayAdvance", p -> {
			String error = check(p, "invoice", "payCode", "sign");
			return error != null ? error
					: new JSONObject().put("data", new JSONObject().put("ret", 0).put("payCode", p.get("payCode"))
							.put("os", orders.get(p.get("invoice")).get("os")).put("num", 1)).toString();
		});
		route("szfPayAdvance", p -> {
			String error = check(p, "invoice", "fee", "cardNo", "cardPwd", "cardType", "sign");
			return error != null ? error : cardPaid ? data(0, "充值卡支付成功") : data(1, "充值卡支付失败");
		});
		for (String report : new String[] { "payReported", "sendError", "wowPayAdvance" }) {
			route(report, p -> data(0, ""));
		}
	}

	/** The last call to a pay type (path after /service/), or null. */
	public static Record last(String payType) {
		Record found = null;
		for (Record record : calls) {
			if (record.path.equals("/service/" + payType)) {
				found = record;
			}
		}
		return found;
	}

	private static void route(String payType, final Answer answer) {
		final String path = "/service/" + payType;
		LoopbackFront.route(HOST, path, new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				Map<String, String> params = new LinkedHashMap<String, String>(call.params);
				String reply;
				try {
					reply = answer.answer(params);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				calls.add(new Record(path, params, reply));
				return LoopbackFront.Reply.text(reply);
			}
		});
	}

	/**
	 * A new order: the channels offered follow the phone's operator (sp); an MM phone buying a
	 * billing point (itemId) is sent straight to MM base (payMode 1).
	 */
	private static JSONObject purchase(Map<String, String> p) throws JSONException {
		if (missing(p, "appId", "partnerId", "qn", "tradeId", "reqFee", "signType", "sign") || !(fee(p.get("reqFee")) > 0)) {
			return new JSONObject().put("ret", -3).put("message", "支付请求参数错误");
		}
		String invoice = String.format("%016d", serial.incrementAndGet());
		Map<String, String> order = new ConcurrentHashMap<String, String>(p);
		order.put("sign", token());
		order.put("os", "android");
		orders.put(invoice, order);
		String item = p.containsKey("itemId") ? p.get("itemId") : "";
		JSONObject result = new JSONObject().put("ret", 0).put("message", "下单成功").put("invoice", invoice)
				.put("shortInvoice", invoice.substring(8)).put("sign", order.get("sign")).put("os", "android")
				.put("props", p.get("tradeName")).put("customCode", p.get("tradeId")).put("vacCode", item)
				.put("payCode", "30000800000" + String.format("%3s", item).replace(' ', '0'));
		if ("1".equals(p.get("sp")) && !item.isEmpty()) {
			return result.put("payMode", 1).put("channelId", MM_BASE);
		}
		JSONArray channels = new JSONArray();
		channel(channels, ALIPAY, "支付宝");
		channel(channels, UNION, "银联");
		channel(channels, TENPAY, "财付通");
		channel(channels, HEEPAY, "汇付宝");
		channel(channels, CARD, "充值卡");
		if ("1".equals(p.get("sp"))) {
			channel(channels, MM, "移动话费");
		} else if ("2".equals(p.get("sp"))) {
			channel(channels, UNICOM, "联通话费");
		} else if ("3".equals(p.get("sp"))) {
			channel(channels, TELECOM, "电信话费");
		}
		return result.put("payMode", 2).put("payChannels", channels);
	}

	private static void channel(JSONArray channels, long id, String name) throws JSONException {
		channels.put(new JSONObject().put("channelId", id).put("name", name));
	}

	/** The error answer for an advance request, or null when it names a known order. */
	private static String check(Map<String, String> p, String... fields) throws JSONException {
		if (missing(p, fields) || (p.containsKey("fee") && !(fee(p.get("fee")) > 0))) {
			return data(-3, "支付请求参数错误");
		}
		return orders.containsKey(p.get("invoice")) ? null : data(1, "订单不存在");
	}

	private static boolean missing(Map<String, String> p, String... fields) {
		for (String field : fields) {
			if (p.get(field) == null || p.get(field).trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static double fee(String fee) {
		try {
			return Double.parseDouble(fee);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String data(int ret, String message) throws JSONException {
		return new JSONObject().put("data", new JSONObject().put("ret", ret).put("message", message)).toString();
	}

	private static String ok(String key, String value) throws JSONException {
		return new JSONObject().put("data", new JSONObject().put("ret", 0).put(key, value)).toString();
	}
}
