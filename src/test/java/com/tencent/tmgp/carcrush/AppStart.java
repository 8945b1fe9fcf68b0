/*
 * Walks the app from launcher to payment under Robolectric, printing each screen and the latest
 * toast. PayServer and ProfileServer start first, and Device.prepare gives the phone an IMSI. The
 * launcher then runs for four seconds so that it starts the game activity, and that started intent
 * builds ZH. The engine's calls follow in order, and the intent startPay starts builds
 * PaymentActivity. LoopbackFront.stop sits in finally, so it runs even when a step throws.
 */
package com.tencent.tmgp.carcrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pellaria.zjh.PaymentActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LoopbackFront;
import standin.PayServer;
import standin.ProfileServer;
import support.Device;
import support.Looping;

/**
 * The README's start: the app runs as a player uses it, from the launcher, while this class plays
 * the Unity engine's part. It prints each screen that shows and every message the game sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private static void show(Activity screen) {
		System.out.println("screen: " + screen.getClass().getSimpleName());
	}

	/**
	 * Counts the messages first, then runs the looper until one more arrives; after 15 seconds
	 * Looping throws an AssertionError.
	 */
	private static void waitForMessage() {
		final int before = UnityPlayer.messages.size();
		Looping.idleUntil(() -> UnityPlayer.messages.size() > before, 15000);
	}

	@Test
	public void start() throws Exception {
		PayServer.start();
		ProfileServer.start();
		Device.prepare("460001234567890");
		try {
			CarLuncherActivity launcher = Robolectric.buildActivity(CarLuncherActivity.class).setup().get();
			show(launcher);
			// The launcher starts the game only once four seconds have passed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			Intent next = shadowOf(launcher).getNextStartedActivity();
			ZH game = Robolectric.buildActivity(ZH.class, next).setup().get();
			show(game);

			// The engine's calls
			game.GetUserJosn("GameManager", "OnUserJson");
			waitForMessage();
			game.GetChannelVer("GameManager", "OnChannelVer");
			game.GetNetEnable("GameManager", "OnNetEnable");
			// The "S" plus the current time gives each run a different order id.
			game.startPay("6", "60钻石", "60钻石", "20000000001", "S" + System.currentTimeMillis(), "04", 1);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(game).getNextStartedActivity();
			PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
			show(pay);
			Looping.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		} finally {
			LoopbackFront.stop();
		}
	}
}
