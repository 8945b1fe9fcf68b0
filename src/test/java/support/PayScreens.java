package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.PaymentActivity;
import com.pellaria.zjh.base.IBaseActivity;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.pay.logic.RequestLogic;
import com.pellaria.zjh.utils.PhoneUtil;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import standin.PayServer;

/** Opens the pay screen as the game does; behindCheck() starts it past the order's signature check. */
public final class PayScreens {
	private PayScreens() {
	}

	/**
	 * A fresh pay SDK, as at app start: the pay stand-in runs with no calls recorded, no request is
	 * in flight, and the next initSDK reads the config and queries the settings.
	 */
	public static void freshSdk() throws Exception {
		PayServer.start();
		PayServer.calls.clear();
		HttpUtil.getInstance();
		HttpUtil.getTaskMap().clear();
		Field instance = HuiZhi_GameCenter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** initSDK (settings query done), then startPay of a request as the game fills it. */
	public static void startPay(Activity game, String fee, VG_PayCallback callback) {
		HuiZhi_GameCenter.getInstance().initSDK(game);
		Looping.idleUntil(() -> !HttpUtil.getTaskMap().containsKey("99"), 10000);
		HuiZhi_PayRequest request = new HuiZhi_PayRequest();
		request.setReqFee(fee);
		request.setTradeName("50钻石");
		request.setTradeDesc("50钻石");
		request.setPayerId("20000000000");
		request.setTradeId("10000000000");
		request.setBackEndUrl("http://pay.gameserver.example/service/notify");
		HuiZhi_GameCenter.getInstance().startPay(request, game, callback);
	}

	/** The pay screen that startPay started; it sends its order (101) as it opens. */
	public static PaymentActivity open(Activity game) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
	}

	/**
	 * The pay screen behind the check: the order goes to the stand-in through RequestLogic, the
	 * screen's own order is held as in flight (HttpUtil drops a task id already running), and the
	 * screen gets the order-success message with the stand-in's answer.
	 */
	public static PaymentActivity behindCheck(Activity game, String fee, VG_PayCallback callback) throws Exception {
		startPay(game, fee, callback);
		HuiZhi_GameCenter center = HuiZhi_GameCenter.getInstance();
		RequestLogic.getInstance().payOrderRequest(game, center.getConfig(), center.getPayRequest(),
				PhoneUtil.getPhoneInfoVo(game), center.getPaySettingVo(), new Handler(Looper.getMainLooper()));
		Looping.idleUntil(() -> !HttpUtil.getTaskMap().containsKey("101"), 10000);
		PurchaseResult order = new PurchaseResult();
		order.parseJson(new JSONObject(PayServer.last("purchase").reply));
		HttpUtil.getTaskMap().put("101", 101);
		PaymentActivity screen = open(game);
		HttpUtil.getTaskMap().remove("101");
		handler(screen).obtainMessage(131075, order).sendToTarget();
		Looping.idleUntil(() -> true, 0);
		return screen;
	}

	public static Handler handler(Activity screen) throws Exception {
		Field field = IBaseActivity.class.getDeclaredField("mHandler");
		field.setAccessible(true);
		return (Handler) field.get(screen);
	}
}
