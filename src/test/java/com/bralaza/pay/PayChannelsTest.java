package com.bralaza.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.junnet.heepay.service.HeepayServiceHelper;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.PaymentActivity;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.pay.logic.RequestLogic;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;
import com.tencent.tmgp.carcrush.R;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unicom.dcLoader.Utils;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import cn.egame.terminal.paysdk.EgamePay;
import mm.base.paysdk.BasePay;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LoopbackFront;
import standin.PayServer;
import support.Device;
import support.Looping;
import support.PayScreens;

/**
 * Pay channels: P3 each channel SDK's answer (UnionPay's "cancel" and "success" through
 * onActivityResult), P5 operator pay, P8 the UnionPay result's other answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
	private static final long ALIPAY = 1000200020000000L, UNION = 1000200010000000L, TENPAY = 1000200012000000L,
			HEEPAY = 1000200016000001L, MM = 1000200040000001L, UNICOM = 1000200050000001L,
			TELECOM = 1000200014000001L;
	private Activity game;
	private final List<String> results = new ArrayList<String>();
	private final VG_PayCallback callback = (code, bean) -> results.add(code + "|" + bean.getRespDesc());

	@Before
	public void setUp() throws Exception {
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AliPay.paid = PayActivity.paid = TenpayServiceHelper.paid = HeepayServiceHelper.paid = false;
		SMSPurchase.paid = Utils.paid = EgamePay.paid = BasePay.paid = false;
		LoopbackFront.stop();
	}

	/** The pay screen past the order's check, on a phone of the operator the IMSI names. */
	private PaymentActivity screen(String imsi) throws Exception {
		Device.prepare(imsi);
		PayScreens.freshSdk();
		results.clear();
		PaymentActivity screen = PayScreens.behindCheck(game, "5", callback);
		PayServer.calls.clear();
		return screen;
	}

	/** The pay screen gets the stand-in's answer to an order for a billing point (the game's item). */
	private void reorder(PaymentActivity screen, String item) throws Exception {
		HuiZhi_GameCenter center = HuiZhi_GameCenter.getInstance();
		center.getPayRequest().setItemId(item);
		RequestLogic.getInstance().payOrderRequest(game, center.getConfig(), center.getPayRequest(),
				center.getPhoneInfoVo(), center.getPaySettingVo(), new Handler(Looper.getMainLooper()));
		Looping.idleUntil(() -> PayServer.last("purchase") != null && HttpUtil.getTaskMap().isEmpty(), 10000);
		PurchaseResult order = new PurchaseResult();
		order.parseJson(new JSONObject(PayServer.last("purchase").reply));
		PayScreens.handler(screen).obtainMessage(131075, order).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a channel of the grid and confirms its page. */
	private static void pay(PaymentActivity screen, long channelId) {
		PayServer.calls.clear();
		GridView grid = screen.findViewById(R.id.customgidview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItemId(i) == channelId) {
				grid.performItemClick(null, i, channelId);
			}
		}
		int confirm = screen.findViewById(R.id.main_changeamtlayout).isShown() ? R.id.changeamtlayout_confirmbtn
				: R.id.telephone_confirmbtn;
		screen.findViewById(confirm).performClick();
	}

	/** "channelId:result" of the pay log the channel's answer sent to the pay server. */
	private static String reported() {
		Looping.idleUntil(() -> PayServer.last("payReported") != null && !HttpUtil.getTaskMap().containsKey("98"),
				10000);
		PayServer.Record report = PayServer.last("payReported");
		return report.params.get("channelId") + ":" + report.params.get("result");
	}

	/** UnionPay picked and confirmed: the UnionPay screen that the SDK starts for a result. */
	private static Intent startUnionPay(PaymentActivity screen) {
		pay(screen, UNION);
		Looping.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Runs the UnionPay screen that the SDK opened for the pay screen and hands back its result. */
	private static Intent unionPayScreen(PaymentActivity screen) {
		Intent started = startUnionPay(screen);
		PayActivity union = Robolectric.buildActivity(PayActivity.class, started).create().get();
		shadowOf(screen).receiveResult(started, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		return started;
	}

	private void awaitResult() {
		Looping.idleUntil(() -> !results.isEmpty(), 10000);
	}

	@Test
	public void p3_eachChannelSdkAnswersUnpaidAndPaidWhenTheUserPays() throws Exception {
		PaymentActivity screen = screen(null);
		pay(screen, ALIPAY);
		assertEquals(ALIPAY + ":6001", reported());
		assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
		Intent union = unionPayScreen(screen);
		assertEquals(new JSONObject(PayServer.last("unionPayAdvance").reply).getJSONObject("data").getString("tn"),
				union.getStringExtra("tn"));
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals(UNION + ":-999", reported());
		assertTrue(results.isEmpty());

		AliPay.paid = PayActivity.paid = TenpayServiceHelper.paid = HeepayServiceHelper.paid = true;
		for (long channel : new long[] { ALIPAY, TENPAY, HEEPAY, UNION }) {
			screen = screen(null);
			if (channel == UNION) {
				unionPayScreen(screen);
			} else {
				pay(screen, channel);
			}
			awaitResult();
			assertEquals(channel + ": 0|支付成功", channel + ": " + results.get(0));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void p5_operatorPayAnswersThroughTheChannelCallbackToTheGame() throws Exception {
		// MM: the MM order (113) gives the pay code that the SMS purchase bills
		PaymentActivity screen = screen("460001234567890");
		pay(screen, MM);
		assertEquals(MM + ":1", reported());
		assertEquals("5", PayServer.last("mmPayAdvance").params.get("fee"));
		assertEquals("商品购买失败", ShadowToast.getTextOfLatestToast());
		SMSPurchase.paid = true;
		pay(screen, MM);
		awaitResult();
		assertEquals("0|商品购买成功", results.get(0));

		// telecom
		screen = screen("460031234567890");
		pay(screen, TELECOM);
		assertTrue(((TextView) screen.findViewById(R.id.telephone_tips_tv)).getText().toString().contains("中国电信"));
		assertEquals(TELECOM + ":-999", reported());
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		EgamePay.paid = true;
		pay(screen, TELECOM);
		awaitResult();
		assertEquals("0|支付成功", results.get(0));

		// Unicom: a paid answer's callback data goes to the pay server, not to the game
		screen = screen("460011234567890");
		reorder(screen, "12");
		pay(screen, UNICOM);
		assertEquals(UNICOM + ":-999", reported());
		Utils.paid = true;
		pay(screen, UNICOM);
		Looping.idleUntil(() -> PayServer.last("wowPayAdvance") != null, 10000);
		assertFalse(PayServer.last("wowPayAdvance").params.get("data").isEmpty());
		assertTrue(results.isEmpty());

		// MM base: an MM phone's order for a billing point goes straight to it (payMode 1)
		for (String expected : new String[] { "-999|用户取消支付", "0|支付成功" }) {
			BasePay.paid = expected.startsWith("0");
			reorder(screen("460001234567890"), "12");
			awaitResult();
			assertEquals(expected, results.get(0));
			assertEquals("1000200100000000:" + expected.split("\\|")[0], reported());
		}
	}

	@Test
	public void p8_aFailedOrMissingUnionPayResultKeepsThePayScreen() throws Exception {
		PaymentActivity screen = screen(null);
		// no result (the UnionPay screen closed without one): nothing is reported
		shadowOf(screen).receiveResult(startUnionPay(screen), Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(PayServer.last("payReported"));
		shadowOf(screen).receiveResult(startUnionPay(screen), Activity.RESULT_OK,
				new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(UNION + ":1", reported());
		assertTrue(results.isEmpty());
		assertFalse(screen.isFinishing());
	}
}
