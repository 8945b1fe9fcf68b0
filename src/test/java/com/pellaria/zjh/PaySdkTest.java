/*
 * Drives the pay SDK's screens against the pay server and checks what reaches the server, the
 * toasts and the game's callback. Every answer the game gets is appended to results as
 * "code|description", so a test reads results.get(0) or checks that the list stayed empty. arrived
 * waits until a pay type's call is recorded and no HTTP task is left. payAmount clears the
 * recorded calls first, so arrived then finds this payment's call and not an earlier one. setUp
 * resets the SDK before each test, and tearDown puts the static card answer back to failing.
 */
package com.pellaria.zjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.pay.PaymentCallback;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.utils.Md5;
import com.pellaria.zjh.utils.ParameterUtil;
import com.pellaria.zjh.vo.json.attr.PayChannelInfo;
import com.tencent.tmgp.carcrush.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.LoopbackFront;
import standin.PayServer;
import support.Looping;
import support.PayScreens;

/** Pay SDK P1, P2, P3 (grid, amounts, advance orders), P4, P6, P7, P9 against the pay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
	/**
	 * Channel ids, matched against the grid adapter's item ids and the channelId the pay log
	 * reports.
	 */
	private static final long ALIPAY = 1000200020000000L, UNION = 1000200010000000L, TENPAY = 1000200012000000L,
			HEEPAY = 1000200016000001L, CMCC_CARD = 1000200071000000L;
	private Activity game;
	private final List<String> results = new ArrayList<String>();
	private final VG_PayCallback callback = (code, bean) -> results.add(code + "|" + bean.getRespDesc());

	@Before
	public void setUp() throws Exception {
		PayScreens.freshSdk();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		PayServer.cardPaid = false;
		LoopbackFront.stop();
	}

	/** The last call of a pay type, once every request in flight has ended. */
	private static PayServer.Record arrived(String payType) {
		// Also waiting for an empty task map means the reply has been handled, not only received;
		// the wait gives up after 10000 ms.
		Looping.idleUntil(() -> PayServer.last(payType) != null && HttpUtil.getTaskMap().isEmpty(), 10000);
		return PayServer.last(payType);
	}

	private static int ret(PayServer.Record record) throws Exception {
		// The reply's data.ret is 0 on the accepted advance orders here and 1 on a failed card
		// payment.
		return new JSONObject(record.reply).getJSONObject("data").getInt("ret");
	}

	private static void pick(PaymentActivity screen, int position) {
		GridView grid = screen.findViewById(R.id.customgidview);
		// The adapter's own item id is passed, so the click listener sees the same id a real tap
		// would give.
		grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
	}

	private static void payAmount(PaymentActivity screen, int position, String amount) {
		PayServer.calls.clear();
		pick(screen, position);
		((EditText) screen.findViewById(R.id.changeamt_edittext)).setText(amount);
		screen.findViewById(R.id.changeamtlayout_confirmbtn).performClick();
	}

	@Test
	public void p1_initReadsTheConfigAndQueriesThePaySettings() {
		HuiZhi_GameCenter center = HuiZhi_GameCenter.getInstance();
		center.initSDK(game);
		// The wait ends once pushMessage reads 0, which the test takes as the settings answer
		// having been applied.
		Looping.idleUntil(() -> center.getPaySettingVo().getPushMessage() == 0, 10000);
		assertEquals("10001", PayServer.last("setting/query").params.get("appId"));
		// Channel ids in the setting are fenced by bars, so "|id|" matches one whole id and not
		// part of a longer one.
		assertTrue(center.getPaySettingVo().getChannleIds().contains("|1000200050000000|"));
	}

	@Test
	public void p2_theOrderEndsAtTheSignatureCheck() throws Exception {
		PayScreens.startPay(game, "5", callback);
		PaymentActivity screen = PayScreens.open(game);
		// The order fails on the client: the game gets -1 and the screen closes.
		Looping.idleUntil(() -> !results.isEmpty(), 10000);
		assertEquals("-1|发送请求不成功", results.get(0));
		assertTrue(screen.isFinishing());
		PayServer.Record order = PayServer.last("purchase");
		// the stand-in took the order, signed md5 over the sorted fields; its answer has no signature
		assertEquals("5", order.params.get("reqFee"));
		// The expected sign is md5 over getSignData of the received params with "&" appended; the
		// params are copied into a HashMap<String, Object> to fit getSignData's parameter type.
		assertEquals(Md5.md5(ParameterUtil.getSignData(new HashMap<String, Object>(order.params)) + "&"),
				order.params.get("sign"));
		// The reply's result field is itself a JSON string, so it is parsed twice; ret 0 shows
		// that the server accepted the order.
		assertEquals(0, new JSONObject(new JSONObject(order.reply).getString("result")).getInt("ret"));
		assertEquals("-1", arrived("payReported").params.get("result"));
	}

	@Test
	public void p3_theGridShowsTheChannelsAndTheAmountPageTakesAPickedAmount() throws Exception {
		PaymentActivity screen = PayScreens.behindCheck(game, "5", callback);
		GridView grid = screen.findViewById(R.id.customgidview);
		// 支付宝, 银联 + 信用卡, 财付通, 汇付宝, three recharge cards; no operator without a SIM
		assertEquals(8, grid.getAdapter().getCount());
		// Grid positions used below: 0 Alipay, 1 UnionPay, 2 credit card, 3 Tenpay, 4 Heepay, 5
		// the first recharge card.
		assertEquals("信用卡", ((PayChannelInfo) grid.getAdapter().getItem(2)).getName());
		assertTrue(grid.isShown());
		pick(screen, 0);
		EditText amount = screen.findViewById(R.id.changeamt_edittext);
		// The amount page starts with the request's fee, "5".
		assertEquals("5", amount.getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.changeamt_tips_tv)).getText().toString().contains("支付宝"));
		screen.findViewById(R.id.changeamt_moremoneyiv).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((GridView) popup.getContentView().findViewById(R.id.popupwindow_gridview)).performItemClick(null, 2, 2);
		assertEquals("20", amount.getText().toString());
		assertFalse(popup.isShowing());
		// 10000 is above the 0 to 9999 range, and an empty amount gets its own toast; neither one
		// sends an advance order.
		amount.setText("10000");
		screen.findViewById(R.id.changeamtlayout_confirmbtn).performClick();
		assertEquals("输入支付金额范围0~9999元!", ShadowToast.getTextOfLatestToast());
		amount.setText("");
		screen.findViewById(R.id.changeamtlayout_confirmbtn).performClick();
		assertEquals("支付金额不能为空!", ShadowToast.getTextOfLatestToast());
		assertNull(PayServer.last("aliPayAdvance"));
	}

	@Test
	public void p3_advanceOrdersReachTheStandInAndTheirAnswerGoesToTheChannelSdk() throws Exception {
		PaymentActivity screen = PayScreens.behindCheck(game, "5", callback);
		payAmount(screen, 0, "20");
		assertEquals(0, ret(arrived("aliPayAdvance")));
		assertEquals("20", PayServer.last("aliPayAdvance").params.get("fee"));
		assertEquals(ALIPAY + "", arrived("payReported").params.get("channelId"));

		payAmount(screen, 1, "5");
		String tn = new JSONObject(arrived("unionPayAdvance").reply).getJSONObject("data").getString("tn");
		// The tn from the unionPayAdvance reply is the extra that the UnionPay screen is started
		// with for a result.
		assertEquals(tn, shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("tn"));

		payAmount(screen, 3, "5");
		assertEquals(0, ret(arrived("tenPayAdvance")));
		assertEquals(TENPAY + "", arrived("payReported").params.get("channelId"));
		// Tenpay's answer here is a cancel, so the game is not called.
		assertEquals("用户主动放弃本次支付操作", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());
	}

	/** Slip 6: the Heepay token reaches the service only with a numeric agent id. */
	@Test
	public void p3_theHeepayTokenGoesToTheHeepayService() throws Exception {
		PaymentActivity screen = PayScreens.behindCheck(game, "5", callback);
		payAmount(screen, 4, "5");
		assertEquals(0, ret(arrived("huiPayAdvance")));
		PayServer.Record report = arrived("payReported");
		assertEquals(HEEPAY + "", report.params.get("channelId"));
		// Heepay's cancel is logged with result 999, not -999.
		assertEquals("999", report.params.get("result"));
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void p4_cardPayIsCheckedSentAndAnswered() throws Exception {
		PaymentActivity screen = PayScreens.behindCheck(game, "5", callback);
		pick(screen, 5);
		// A recharge card opens the card page instead of the amount page.
		assertTrue(screen.findViewById(R.id.main_cardlayout).isShown());
		// the request's fee is preset as the card amount
		assertEquals("5", ((EditText) screen.findViewById(R.id.paycard_amt_et)).getText().toString());
		screen.findViewById(R.id.paycard_confirmbtn).performClick();
		// An empty card number is refused before any request is sent.
		assertEquals("充值卡卡号(序列号)不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.paycard_num_et)).setText("12345678901234567");
		((EditText) screen.findViewById(R.id.paycard_pwd_et)).setText("123456789012345678");
		((EditText) screen.findViewById(R.id.paycard_amt_et)).setText("10");
		screen.findViewById(R.id.paycard_confirmbtn).performClick();
		PayServer.Record card = arrived("szfPayAdvance");
		assertEquals("0", card.params.get("cardType"));
		// While cardPaid is false, the server answers ret 1; the toast shows the failure and the
		// game hears nothing.
		assertEquals(1, ret(card));
		assertEquals("充值卡支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());
		PayServer.cardPaid = true;
		// Cleared so that arrived waits for the second card call, not the first.
		PayServer.calls.clear();
		screen.findViewById(R.id.paycard_confirmbtn).performClick();
		arrived("szfPayAdvance");
		assertEquals("0|充值卡支付成功", results.get(0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void p6_channelResultsAreLoggedAndSuccessReachesTheGame() throws Exception {
		PaymentActivity screen = PayScreens.behindCheck(game, "5", callback);
		// A PaymentCallback on the screen's handler takes the channel SDKs' place in handing
		// results to the screen.
		PaymentCallback channel = new PaymentCallback(PayScreens.handler(screen));
		// A failure with details sends them as an error log, reports result 1 and shows only the
		// short text as a toast.
		channel.onPayResult(65537, ALIPAY, "订单支付失败", "支付宝订单支付失败Exception:boom");
		assertEquals("支付宝订单支付失败Exception:boom", arrived("sendError").params.get("message"));
		assertEquals("1", PayServer.last("payReported").params.get("result"));
		assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
		// the Unicom SDK's callback data goes to the server encrypted, not to the screen
		channel.onPayResult(0, 1000200050000001L, "支付成功", "0");
		assertFalse(arrived("wowPayAdvance").params.get("data").isEmpty());
		assertTrue(results.isEmpty());
		// A UnionPay success with null details still reaches the game and closes the screen.
		channel.onPayResult(0, UNION, "支付成功", null);
		Looping.idleUntil(() -> !results.isEmpty(), 10000);
		assertEquals("0|支付成功", results.get(0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void p7_backLeavesTheAmountPageThenCancelsThePay() throws Exception {
		PaymentActivity screen = PayScreens.behindCheck(game, "5", callback);
		pick(screen, 1);
		// Back on the amount page only returns to the grid; main_back then cancels the pay with
		// -999.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.findViewById(R.id.customgidview).isShown());
		assertTrue(results.isEmpty());
		screen.findViewById(R.id.main_back).performClick();
		assertEquals("-999|用户取消支付", results.get(0));
		assertTrue(screen.isFinishing());
		assertEquals("-999", arrived("payReported").params.get("result"));
	}

	@Test
	public void p9_aCrashUploadsItsLogFailsThePayAndEnds() throws Exception {
		// The recorder installed here is restored in finally, so later tests keep the original
		// handler whatever fails.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		try {
			PaymentActivity screen = PayScreens.behindCheck(game, "5", callback);
			// After behindCheck the default handler is the one the SDK set up, so this call runs
			// the SDK's crash path; passedOn stays empty because that handler does not hand the
			// exception on.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalStateException("boom"));
			assertEquals("1|支付失败", results.get(0));
			assertTrue(screen.isFinishing());
			// ShadowProcess records the kill instead of ending the test process.
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
			PayServer.Record log = arrived("sendError");
			assertTrue(log.params.get("message").contains("IllegalStateException: boom"));
			// The log is tagged with the app's package name plus "_error".
			assertEquals(screen.getPackageName() + "_error", log.params.get("logFlag"));
			assertTrue(passedOn.isEmpty());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}
}
