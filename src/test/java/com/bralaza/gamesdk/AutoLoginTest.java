/*
 * Robolectric tests for Huizhi_GameCenterImpl's automatic login, score upload, leaderboard and
 * friends list, run against the GameServer started in setUp. Each callback appends its answer to
 * the shared results list as a "ret|json" string. autoLogin and waitForOne poll for up to 10 s for
 * the first entry and remove it, so answers are consumed in arrival order. Tests seed state
 * through ShareUtil's access_token and SaveConfigUtil's saved ids and passwords, then compare what
 * the login flow wrote back.
 */
package com.bralaza.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.bralaza.gamesdk.callback.IUserCheckCallBack;
import com.bralaza.gamesdk.callback.IUserRankCallBack;
import com.bralaza.gamesdk.callback.IUserTopCallBack;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.impl.Huizhi_GameCenterImpl;
import com.bralaza.gamesdk.utils.SaveConfigUtil;
import com.bralaza.gamesdk.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.LoopbackFront;
import support.Looping;

/** U1 auto login and U16 ranks/friends through Huizhi_GameCenterImpl against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
	private Activity activity;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() {
		GameServer.start();
		HttpUtil.getInstance();
		// Clears task ids left in flight by an earlier test; aTaskIdInFlightIsPostedOnce shows
		// that a listed id blocks a repeated call.
		HttpUtil.getTaskMap().clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A fresh device id per test, built from System.nanoTime, keeps one test's guest account
		// out of the next. Within a test the id stays fixed, which the repeated-guest check relies
		// on.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("86" + System.nanoTime());
	}

	@After
	public void tearDown() {
		LoopbackFront.stop();
	}

	/** Runs doSdkLogin on a fresh user centre and returns the callback's "ret|json". */
	private String autoLogin() {
		new Huizhi_GameCenterImpl().doSdkLogin(activity, new IUserCheckCallBack() {
			public void onUserCheckCallBack(int ret, String json) {
				results.add(ret + "|" + json);
			}
		});
		Looping.idleUntil(() -> !results.isEmpty(), 10000);
		return results.remove(0);
	}

	private static long userId(String result) throws Exception {
		// Reads the JSON after the first '|'; for example, "0|{"userInfo":{"userId":42}}" gives
		// 42.
		return new JSONObject(result.substring(result.indexOf('|') + 1)).getJSONObject("userInfo").getLong("userId");
	}

	@Test
	public void storedTokenLogsInAndSavesTheAccountFirst() throws Exception {
		GameServer.Account a = GameServer.addAccount("racer1", "secret1");
		GameServer.Account b = GameServer.addAccount("racer2", "secret2");
		ShareUtil.setStringLocalValue(activity, "access_token", GameServer.tokenFor(a));
		// b saved before a, a saved without its password
		SaveConfigUtil.writeData(b.userId + "," + a.userId, "secret2,");
		String result = autoLogin();
		assertTrue(result.startsWith("0|"));
		assertEquals(Long.parseLong(a.userId), userId(result));
		// The logged-in account moves to the front and gets its password filled in: ids "b,a" with
		// passwords "secret2," become "a,b" with "secret1,secret2".
		assertEquals(a.userId + "," + b.userId, SaveConfigUtil.readIds(0));
		assertEquals("secret1,secret2", SaveConfigUtil.readIds(1));
	}

	@Test
	public void unknownTokenFallsBackToSavedAccountThenGuest() throws Exception {
		GameServer.Account a = GameServer.addAccount("racer3", "secret3");
		// The unknown token fails first, so the login moves on to the saved account and then
		// stores that account's token in place of the bad one.
		ShareUtil.setStringLocalValue(activity, "access_token", "no-such-token");
		SaveConfigUtil.writeData(a.userId, "secret3");
		String result = autoLogin();
		assertEquals(Long.parseLong(a.userId), userId(result));
		assertEquals(GameServer.tokenFor(a), ShareUtil.getStringLocalValue(activity, "access_token"));

		// a wrong saved password ends at the first-guest login (113), whose account is saved
		ShareUtil.setStringLocalValue(activity, "access_token", "");
		SaveConfigUtil.writeData(a.userId, "wrong");
		result = autoLogin();
		assertTrue(result.startsWith("0|"));
		GameServer.Account guest = GameServer.byId(String.valueOf(userId(result)));
		// The guest goes in front of the existing entry with its own password, so "a" and "wrong"
		// become "guest,a" and the guest's password followed by ",wrong".
		assertEquals(guest.userId + "," + a.userId, SaveConfigUtil.readIds(0));
		assertEquals(guest.password + ",wrong", SaveConfigUtil.readIds(1));
		// the same device gets the same guest again
		ShareUtil.setStringLocalValue(activity, "access_token", "");
		SaveConfigUtil.writeData("", "");
		// With no token and nothing saved, the login reaches the guest step again, and the
		// unchanged device id yields the same guest account.
		assertEquals(Long.parseLong(guest.userId), userId(autoLogin()));
	}

	@Test
	public void noNetworkEndsAutoLogin() {
		// Removing the active network is enough for the login to answer -1 with its failure text
		// and to raise the network toast.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("-1|自动登录失败", autoLogin());
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Shared by the leaderboard and friends calls; both append "ret|json" in the same way as the
	 * login callback.
	 */
	private final IUserTopCallBack top = new IUserTopCallBack() {
		public void onUserTopCallBack(int ret, String json) {
			results.add(ret + "|" + json);
		}
	};

	private String waitForOne() {
		Looping.idleUntil(() -> !results.isEmpty(), 10000);
		return results.remove(0);
	}

	@Test
	public void rankUpdateLeaderboardAndFriends() throws Exception {
		Huizhi_GameCenterImpl center = new Huizhi_GameCenterImpl();
		GameServer.Account me = GameServer.addAccount("racer4", "secret4");
		GameServer.Account friend = GameServer.addAccount("racer5", "secret5");
		me.follows.add(friend.userId);
		IUserRankCallBack rank = new IUserRankCallBack() {
			public void onUserRankCallBack(int ret) {
				results.add(String.valueOf(ret));
			}
		};
		// no token: every call answers -1 without a request
		center.updateRank(activity, 10, 1, rank);
		center.doSdkUserTop(activity, 1, 10, top);
		center.getFriendsList(activity, 1, 10, top);
		// Checked without waiting, so all three answers arrived during the calls themselves. The
		// top callback's "-1|" shows an empty json string, not null.
		assertEquals("[-1, -1|, -1|]", results.toString());
		results.clear();

		ShareUtil.setStringLocalValue(activity, "access_token", GameServer.tokenFor(me));
		center.updateRank(activity, 9999999, Long.parseLong(me.userId), rank);
		assertEquals("0", waitForOne());
		assertEquals(Long.valueOf(9999999), GameServer.scoreOf(me));
		center.updateRank(activity, 5, Long.parseLong(friend.userId), rank); // not this token's user
		assertEquals("-1", waitForOne());
		ShareUtil.setStringLocalValue(activity, "access_token", GameServer.tokenFor(friend));
		// friend scores one point below me, so a page of two lists me first and friend second.
		center.updateRank(activity, 9999998, Long.parseLong(friend.userId), rank);
		waitForOne();
		ShareUtil.setStringLocalValue(activity, "access_token", GameServer.tokenFor(me));

		center.doSdkUserTop(activity, 1, 2, top);
		String board = waitForOne();
		// substring(2) strips a two-character prefix such as "0|".
		JSONObject data = new JSONObject(board.substring(2));
		assertEquals(me.userId, data.getJSONArray("list").getJSONObject(0).getString("userId"));
		assertEquals(friend.userId, data.getJSONArray("list").getJSONObject(1).getString("userId"));
		// 114 gets a parser like 112: only the followed account is listed
		center.getFriendsList(activity, 1, 10, top);
		String friends = waitForOne();
		assertTrue(friends, friends.startsWith("0|"));
		data = new JSONObject(friends.substring(2));
		// me follows friend and no one else, so exactly one entry comes back.
		assertEquals(1, data.getJSONArray("list").length());
		assertEquals(friend.userId, data.getJSONArray("list").getJSONObject(0).getString("userId"));
	}

	@Test
	public void aTaskIdInFlightIsPostedOnce() throws Exception {
		GameServer.Account me = GameServer.addAccount("racer6", "secret6");
		ShareUtil.setStringLocalValue(activity, "access_token", GameServer.tokenFor(me));
		Huizhi_GameCenterImpl center = new Huizhi_GameCenterImpl();
		center.doSdkUserTop(activity, 1, 10, top);
		// The second call repeats the first one's task id while that task is still in flight.
		center.doSdkUserTop(activity, 1, 10, top);
		waitForOne();
		Thread.sleep(300); // time for a second answer to arrive
		// Gives a second answer, had one been sent, a chance to reach results before the size
		// check.
		Looping.idleUntil(() -> true, 0);
		assertEquals(0, results.size());
		// once answered, the id is free again
		center.doSdkUserTop(activity, 1, 10, top);
		assertTrue(waitForOne().startsWith("0|"));
	}
}
