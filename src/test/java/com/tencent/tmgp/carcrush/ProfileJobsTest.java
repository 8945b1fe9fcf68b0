/*
 * Checks that UserInfor opens the profile screen for the account whose token is stored. Leaving
 * that screen makes GetUserChangeInfo answer Unity with the profile as JSON, and its switch button
 * opens the login screen. setUp adds a fresh account with a city, builds ZH and stores the
 * account's token; openProfile waits until the screen shows the account's userId.
 */
package com.tencent.tmgp.carcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bralaza.gamesdk.LoginActivity;
import com.bralaza.gamesdk.UserInfoActivity;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.LoopbackFront;
import standin.ProfileServer;
import support.Looping;

/** G10: the game asks for the user's profile (UserInfor) and gets it as JSON, or a switch. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	private ZH zh;
	private GameServer.Account me;

	@Before
	public void setUp() {
		ProfileServer.start();
		me = GameServer.addAccount("g10player" + System.nanoTime(), "secret1");
		// The city is set so that the JSON's city field can be checked against a known value.
		me.city = "北京-东城区";
		zh = Robolectric.buildActivity(ZH.class).setup().get();
		ShareUtil.setStringLocalValue(zh, "access_token", GameServer.tokenFor(me));
	}

	@After
	public void tearDown() {
		LoopbackFront.stop();
	}

	private UserInfoActivity openProfile() {
		zh.UserInfor();
		Intent started = shadowOf(zh).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
		final UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
		// The account field fills in once the profile has loaded in the background, so the looper
		// runs until it shows this userId.
		Looping.idleUntil(() -> me.userId.equals(((TextView) a.findViewById(R.id.user_account)).getText().toString()), 10000);
		return a;
	}

	@Test
	public void g10_userInforSendsProfileJsonToUnityOrSwitchesUser() throws Exception {
		UserInfoActivity a = openProfile();
		a.findViewById(R.id.user_back_relayout).performClick();
		assertTrue(a.isFinishing());
		// Once the profile screen has closed, the answer is the loaded profile rather than null.
		zh.GetUserChangeInfo("Player", "OnUserInfo");
		String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		assertTrue(last, last.startsWith("Player.OnUserInfo: {"));
		// The JSON starts at the first brace, after the target and method prefix.
		JSONObject user = new JSONObject(last.substring(last.indexOf('{')));
		assertEquals(Long.parseLong(me.userId), user.getLong("userId"));
		assertEquals(me.nickname, user.getString("username"));
		assertEquals("北京-东城区", user.getString("city"));

		// The switch button hands over to the choose-login screen.
		a = openProfile();
		a.findViewById(R.id.user_change_bt).performClick();
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(zh).getNextStartedActivity().getComponent().getClassName());
	}
}
