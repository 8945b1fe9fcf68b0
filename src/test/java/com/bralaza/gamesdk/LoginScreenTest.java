/*
 * Robolectric tests for LoginActivity's login, saved-account dropdown, registration and
 * forgotten-password panels, run against the GameServer started in setUp. Views are looked up by
 * resource name through the activity's findIDByName. The game center's user check callback, set in
 * setUp on the HuiZhi_UserCenter singleton, appends "ret|json" to results, so a non-empty list
 * means the screen reported a login. Saved credentials live in SaveConfigUtil, where readIds(0)
 * holds comma-separated ids and readIds(1) the matching passwords.
 */
package com.bralaza.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralaza.gamesdk.callback.IUserCheckCallBack;
import com.bralaza.gamesdk.http.CustomerHttpClient;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.utils.SaveConfigUtil;
import com.bralaza.gamesdk.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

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

/** U2 login, U3 register, U4 forgotten password on LoginActivity against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	private final List<String> results = new ArrayList<String>();
	private LoginActivity screen;

	@Before
	public void setUp() {
		GameServer.start();
		HttpUtil.getInstance();
		HttpUtil.getTaskMap().clear();
		HuiZhi_UserCenter.getInstance().getGameCenter().setCallback(new IUserCheckCallBack() {
			public void onUserCheckCallBack(int ret, String json) {
				results.add(ret + "|" + json);
			}
		});
	}

	@After
	public void tearDown() {
		LoopbackFront.stop();
	}

	private LoginActivity open() {
		screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return screen;
	}

	private <T extends View> T view(String name) {
		// Unchecked cast: the caller's type argument decides the view class, and a wrong choice
		// fails only where the result is used.
		return (T) screen.findViewById(screen.findIDByName(name));
	}

	private void type(String name, String text) {
		this.<EditText>view(name).setText(text);
	}

	private void click(String name) {
		view(name).performClick();
	}

	private void waitForToast(String text) {
		// Polls until the newest toast has exactly this text, giving up after 10 s.
		Looping.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void loginSavesTheAccountAndThePasswordOnlyWhenRemembered() {
		GameServer.Account a = GameServer.addAccount("driver1", "pass01");
		open();
		// Remember-password starts on, so one click turns it off, and the password column is then
		// saved as an empty string.
		click("rememberpwd"); // off
		type("ct1_login_account_et", "driver1");
		type("ct1_login_pwd_et", "pass01");
		click("ct1_login_but");
		Looping.idleUntil(() -> !results.isEmpty(), 10000);
		assertTrue(results.get(0).startsWith("0|{"));
		assertTrue(screen.isFinishing());
		assertEquals(GameServer.tokenFor(a), ShareUtil.getStringLocalValue(screen, "access_token"));
		assertEquals(a.userId, SaveConfigUtil.readIds(0));
		assertEquals("", SaveConfigUtil.readIds(1));

		// the next screen offers the saved id; remembered this time
		open();
		// A new screen prefills the first saved id, and its remember box is on again, so this
		// second login saves the password.
		assertEquals(a.userId, this.<EditText>view("ct1_login_account_et").getText().toString());
		type("ct1_login_pwd_et", "pass01");
		click("ct1_login_but");
		Looping.idleUntil(() -> results.size() == 2, 10000);
		assertEquals("pass01", SaveConfigUtil.readIds(1));
	}

	@Test
	public void loginChecksFieldsAndPassword() {
		GameServer.addAccount("driver2", "pass02");
		open();
		click("ct1_login_but");
		// Empty fields are refused before any request is made: the toast is already there without
		// waiting.
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		type("ct1_login_account_et", "driver2");
		type("ct1_login_pwd_et", "wrong2");
		click("ct1_login_but");
		waitForToast("账号或密码不正确");
		// A refused password shows a toast but never calls the login callback.
		assertTrue(results.isEmpty());
	}

	@Test
	public void savedAccountDropdownSelectsAndDeletes() {
		SaveConfigUtil.writeData("20001,20002", "pa,pb");
		open();
		// Of the two saved accounts, the first one, 20001, fills the account field.
		assertEquals("20001", this.<EditText>view("ct1_login_account_et").getText().toString());
		click("select_btn");
		ListView list = view("listview");
		assertEquals(View.VISIBLE, list.getVisibility());
		// populateItems lays out the list's rows so that performItemClick can reach row 1.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		assertEquals("20002", this.<EditText>view("ct1_login_account_et").getText().toString());
		assertEquals("pb", this.<EditText>view("ct1_login_pwd_et").getText().toString());
		assertEquals(View.GONE, list.getVisibility());

		// The delete icon of row 0 removes 20001 from both the adapter and storage, leaving
		// "20002" and "pb".
		list.getAdapter().getView(0, null, list).findViewById(screen.findIDByName("iv")).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// the deleted account stays deleted on the next screen
		assertEquals("20002", SaveConfigUtil.readIds(0));
		assertEquals("pb", SaveConfigUtil.readIds(1));
		open();
		assertEquals("20002", this.<EditText>view("ct1_login_account_et").getText().toString());
	}

	@Test
	public void registerWithTheCaptchaOfItsSession() {
		open();
		click("ct1_register_but");
		assertEquals(View.VISIBLE, view("content3").getVisibility());
		Looping.idleUntil(() -> this.<ImageView>view("ct3_imv_code").getDrawable() != null, 10000);
		// session holds cookie-style text. The captcha key is cut from between the first '=' and
		// the first ';', so "sid=abc; path=/" gives "abc".
		String first = CustomerHttpClient.session;
		click("ct3_register_ok_but");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		String code = GameServer.captchaFor(first.substring(first.indexOf('=') + 1, first.indexOf(';')));
		// Types a code that cannot be right: "0001" when the real code is "0000", otherwise
		// "0000".
		type("ct3_et_code", code.equals("0000") ? "0001" : "0000");
		click("ct3_register_ok_but");
		waitForToast("验证码不正确");

		// Clearing the image lets the wait below see the new captcha arrive, and the assertion
		// that follows confirms that the change link brought a new session.
		this.<ImageView>view("ct3_imv_code").setImageDrawable(null);
		click("ct3_tv_change");
		Looping.idleUntil(() -> this.<ImageView>view("ct3_imv_code").getDrawable() != null, 10000);
		String session = CustomerHttpClient.session;
		assertNotEquals(first, session);
		type("ct3_et_code", GameServer.captchaFor(session.substring(session.indexOf('=') + 1, session.indexOf(';'))));
		click("ct3_register_ok_but");
		Looping.idleUntil(() -> !results.isEmpty(), 10000);
		// A successful registration logs in, stores the token and saves the new account's id and
		// password.
		assertTrue(results.get(0).startsWith("0|{"));
		GameServer.Account made = GameServer.byToken(ShareUtil.getStringLocalValue(screen, "access_token"));
		assertEquals(made.userId, SaveConfigUtil.readIds(0));
		assertEquals(made.password, SaveConfigUtil.readIds(1));
	}

	@Test
	public void forgottenPasswordChecksEmailThenAsksTheServer() {
		GameServer.Account a = GameServer.addAccount("driver3", "pass03");
		a.email = "driver3@mail.example";
		open();
		click("ct1_forget_password_tv");
		assertEquals(View.VISIBLE, view("content2").getVisibility());
		click("ct2_authen_ok_but");
		assertEquals("手游大师账号不能为空", ShadowToast.getTextOfLatestToast());
		type("ct2_login_account_et", a.userId);
		click("ct2_authen_ok_but");
		assertEquals("邮箱地址不能为空", ShadowToast.getTextOfLatestToast());
		type("ct2_login_emial_et", "driver3.mail.example");
		click("ct2_authen_ok_but");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		type("ct2_login_emial_et", "other@mail.example");
		click("ct2_authen_ok_but");
		waitForToast("邮箱与账号绑定的不一致");
		type("ct2_login_emial_et", a.email);
		click("ct2_authen_ok_but");
		waitForToast("密码已发送到您的邮箱");
		assertEquals(View.VISIBLE, view("content1").getVisibility());
	}
}
