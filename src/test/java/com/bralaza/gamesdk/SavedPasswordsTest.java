/*
 * Checks that a password set on the change-password and bind-email screens reaches the locally
 * saved account list. setUp registers a fresh account on the game server and writes a saved list
 * whose second entry, this account, has no password. open launches a screen for that account,
 * stores its access token and fills its fields. Each test clicks submit, waits for the screen to
 * finish and reads the saved passwords back.
 */
package com.bralaza.gamesdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.utils.SaveConfigUtil;
import com.bralaza.gamesdk.utils.ShareUtil;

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

/** A new password reaches the saved-account list even when an account was saved without one. */
@RunWith(RobolectricTestRunner.class)
public class SavedPasswordsTest {
	private GameServer.Account me;

	@Before
	public void setUp() {
		ProfileServer.start();
		HttpUtil.getInstance();
		HttpUtil.getTaskMap().clear();
		// The nanoTime suffix, always under 100000, gives each run its own account name, such as
		// keeper4821.
		me = GameServer.addAccount("keeper" + System.nanoTime() % 100000, "oldpass1");
		// the other account first; this one saved without its password
		SaveConfigUtil.writeData("20001," + me.userId, "pb,");
	}

	@After
	public void tearDown() {
		LoopbackFront.stop();
	}

	/**
	 * fields holds resource-name/value pairs, so its length must be even, or fields[i + 1] runs
	 * past the end; the token is stored after setup() and before any click sends a request.
	 */
	private <T extends Activity> T open(Class<T> type, String extra, String... fields) {
		T screen = Robolectric.buildActivity(type, new Intent().putExtra(extra, me.userId)).setup().get();
		ShareUtil.setStringLocalValue(screen, "access_token", GameServer.tokenFor(me));
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) screen.findViewById(((ILoginActivity) screen).findIDByName(fields[i]))).setText(fields[i + 1]);
		}
		return screen;
	}

	@Test
	public void changedPassword() {
		AlterPassWordActivity screen = open(AlterPassWordActivity.class, "userId", "old_password_et", "oldpass1",
				"new_password_et", "newpass2", "again_new_password_et", "newpass2");
		screen.findViewById(screen.findIDByName("alter_password_sure_but")).performClick();
		Looping.idleUntil(screen::isFinishing, 10000);
		assertEquals("newpass2", me.password);
		// The second slot, empty in setUp, now holds the new password, while the first keeps pb.
		assertEquals("pb,newpass2", SaveConfigUtil.readIds(1));
	}

	@Test
	public void boundEmailPassword() {
		BindingEmailActivity screen = open(BindingEmailActivity.class, "userid", "binding_email_et",
				"keeper" + me.userId + "@mail.example", "binding_email_password_et", "mailpass3");
		screen.findViewById(screen.findIDByName("binding_submit_but")).performClick();
		Looping.idleUntil(screen::isFinishing, 10000);
		assertEquals("pb,mailpass3", SaveConfigUtil.readIds(1));
	}
}
