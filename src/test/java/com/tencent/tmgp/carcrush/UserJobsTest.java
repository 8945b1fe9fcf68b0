/*
 * Checks GetUserJosn's automatic login with a stored token, and the account switch through the
 * login screen. setUp starts GameServer and clears HttpUtil's task map so that no earlier request
 * is still registered. It then adds a fresh account and builds ZH. The first test reads the JSON
 * sent to Unity. The second logs in by typing the account's name and password, then checks that a
 * restart is scheduled and the process is killed.
 */
package com.tencent.tmgp.carcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.bralaza.gamesdk.LoginActivity;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import standin.GameServer;
import standin.LoopbackFront;
import support.Looping;

/** G3: the game asks for its user (auto login, JSON to Unity); G9: switch account, then restart. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
	private ZH zh;
	private GameServer.Account me;

	@Before
	public void setUp() {
		GameServer.start();
		HttpUtil.getInstance();
		HttpUtil.getTaskMap().clear();
		me = GameServer.addAccount("g3player" + System.nanoTime(), "secret3");
		zh = Robolectric.buildActivity(ZH.class).setup().get();
	}

	@After
	public void tearDown() {
		LoopbackFront.stop();
	}

	@Test
	public void g3_getUserJsonLogsInAndAnswersUnity() throws Exception {
		// With this token stored, GetUserJosn logs in without showing any screen.
		ShareUtil.setStringLocalValue(zh, "access_token", GameServer.tokenFor(me));
		int before = UnityPlayer.messages.size();
		zh.GetUserJosn("Player", "OnUser");
		Looping.idleUntil(() -> UnityPlayer.messages.size() > before, 10000);
		// get(before) reads the first message this call added, not any that came later.
		String last = UnityPlayer.messages.get(before);
		assertTrue(last, last.startsWith("Player.OnUser: {"));
		JSONObject data = new JSONObject(last.substring(last.indexOf('{')));
		// The answer nests the user under userInfo and the token under tokenInfo.
		assertEquals(Long.parseLong(me.userId), data.getJSONObject("userInfo").getLong("userId"));
		assertEquals(GameServer.tokenFor(me), data.getJSONObject("tokenInfo").getString("access_token"));
	}

	@Test
	public void g9_chooseLoginThenRestart() {
		zh.sdkChooseLogin();
		Intent started = shadowOf(zh).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		((EditText) login.findViewById(R.id.ct1_login_account_et)).setText(me.username);
		((EditText) login.findViewById(R.id.ct1_login_pwd_et)).setText("secret3");
		login.findViewById(R.id.ct1_login_but).performClick();
		// The login screen finishes when the switch completes, and by then the restart alarm is
		// set.
		Looping.idleUntil(login::isFinishing, 10000);
		// the switch restarts the game (the restart itself: GameActivityTest)
		assertNotNull(shadowOf((AlarmManager) zh.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
