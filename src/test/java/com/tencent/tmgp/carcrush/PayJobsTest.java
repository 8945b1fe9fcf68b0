package com.tencent.tmgp.carcrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pellaria.zjh.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LoopbackFront;
import standin.PayServer;
import support.Looping;
import support.PayScreens;

/** G5: the engine's startPay opens the pay screen; its result comes back to the game as a Toast. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	@Before
	public void setUp() throws Exception {
		PayScreens.freshSdk();
	}

	@After
	public void tearDown() {
		LoopbackFront.stop();
	}

	@Test
	public void g5_startPayOpensThePayScreenAndToastsItsResult() {
		ZH zh = Robolectric.buildActivity(ZH.class).setup().get();
		zh.startPay("5", "50钻石", "50钻石", "20000000000", "10000000000", "03", 1);
		Looping.idleUntil(() -> shadowOf(zh).peekNextStartedActivity() != null, 10000);
		PaymentActivity screen = PayScreens.open(zh);
		Looping.idleUntil(screen::isFinishing, 10000);
		// the order reached the stand-in and ended at the signature check
		PayServer.Record order = PayServer.last("purchase");
		assertEquals(zh.channel, order.params.get("qn"));
		assertEquals("03", order.params.get("itemId"));
		assertEquals("发送请求不成功", ShadowToast.getTextOfLatestToast());
	}
}
