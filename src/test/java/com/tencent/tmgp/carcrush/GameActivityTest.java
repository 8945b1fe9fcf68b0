/*
 * Checks ZH and its launcher under Robolectric, one job per test, with Device.prepare setting the
 * IMSI and package before each game activity is built. Each test builds its activities itself and
 * drives the main looper, either by hand or through Looping.idleUntil. It reads results from
 * started intents, dialogs, alarms, UnityPlayer.messages and the servers' records. setUp resets
 * the pay SDK, starts ProfileServer, and clears the static message list and HttpUtil's task map,
 * which would otherwise carry over between tests; tearDown stops LoopbackFront.
 */
package com.tencent.tmgp.carcrush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.bralaza.pay.proxy.PayProxyCenter;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.PaymentActivity;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.GameServer;
import standin.LoopbackFront;
import standin.PayServer;
import standin.ProfileServer;
import support.Device;
import support.Looping;
import support.PayScreens;

/** The game activity's own jobs: launcher, start-up, the engine's calls, avatar, install, test buttons, restart. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void setUp() throws Exception {
		PayScreens.freshSdk();
		ProfileServer.start();
		// Messages left by an earlier test would otherwise be what lastMessage returns.
		UnityPlayer.messages.clear();
		// A request left in flight by an earlier test holds its task id: start with none.
		HttpUtil.getInstance();
		HttpUtil.getTaskMap().clear();
	}

	@After
	public void tearDown() {
		LoopbackFront.stop();
	}

	/**
	 * Device.prepare runs before the build, so the channel the activity picks at start-up comes
	 * from this IMSI; null leaves the SIM without one.
	 */
	private static ZH startGame(String imsi) throws Exception {
		Device.prepare(imsi);
		return Robolectric.buildActivity(ZH.class).setup().get();
	}

	/**
	 * Returns the newest message; on an empty list get(-1) throws IndexOutOfBoundsException.
	 */
	private static String lastMessage() {
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	@Test
	public void launcherShowsSplashThenOpensGameAfterFourSeconds() {
		CarLuncherActivity launcher = Robolectric.buildActivity(CarLuncherActivity.class).setup().get();
		assertNotNull(shadowOf(launcher).getContentView());
		// At 3.9 seconds nothing has started; 200 ms more reaches 4.1 seconds, past the
		// four-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(shadowOf(launcher).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(ZH.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		// Back within the four seconds: once the splash is gone, the game does not open.
		CarLuncherActivity left = Robolectric.buildActivity(CarLuncherActivity.class).setup().pause().stop().destroy().get();
		// 4.1 seconds passes the point where a live launcher would have opened the game.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void startUpInitsPaySdkAndSetsChannelByOperator() throws Exception {
		// Cleared so that PayServer.last returns the query made by this start-up only.
		PayServer.calls.clear();
		ZH game = startGame(null);
		// The settings and the query arrive through a background request, so the looper runs until
		// both are there.
		Looping.idleUntil(() -> HuiZhi_GameCenter.getInstance().getPaySettingVo() != null
				&& PayServer.last("setting/query") != null, 10000);
		assertEquals("10001", PayServer.last("setting/query").params.get("appId"));
		assertEquals("20001", HuiZhi_GameCenter.getInstance().getConfig().getPartnerId());
		// Same object, not just equal: the pay proxy holds the activity itself as its context.
		assertTrue(game == PayProxyCenter.getInstance().getContext());
		assertEquals("20001", game.platId);
		assertEquals("1.0", game.ver_name);
		assertEquals(1, game.ver_code);
		assertEquals("20001", game.channel);
		// 46000/46002: the MM channel from the package, else PLATID; 46001: the asset; 46003: EGAME_CHANNEL
		assertEquals("20001", startGame("460001234567890").channel);
		assertEquals("30001", startGame("460011234567890").channel);
		assertEquals("80010001", startGame("460031234567890").channel);
		// A build whose manifest lacks the operator's channel key starts with the default "0".
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
				.applicationInfo.metaData.remove("EGAME_CHANNEL");
		assertEquals("0", startGame("460031234567890").channel);
	}

	@Test
	public void engineInfoCallsAnswerThroughUnity() throws Exception {
		ZH game = startGame("460011234567890");
		game.GetChannelVer("Main", "OnChannel");
		// The CRC32 is taken over the same bytes Device.prepare writes as classes.dex. The
		// expected answer therefore joins platId, channel, version code, version name, that CRC
		// and the signature text 0a0b that Device.prepare sets.
		CRC32 crc = new CRC32();
		crc.update("dex\n035\0".getBytes("ISO-8859-1"));
		assertEquals("Main.OnChannel: 20001@30001@1@1.0@" + crc.getValue() + "version code=1to Char 4 length: 0a0b",
				lastMessage());
		game.GetNetEnable("Main", "OnNet");
		assertEquals("Main.OnNet: " + game.checkNetworkAvailable(game), lastMessage());
		game.GetDownLoadPath("Main", "OnPath");
		assertEquals("Main.OnPath: " + Environment.getExternalStorageDirectory().getAbsolutePath(), lastMessage());
		game.GetSoundEnable("Main", "OnSound");
		assertEquals("Main.OnSound: 2", lastMessage());
		game.exitGame("Main", "OnExit");
		assertEquals("Main.OnExit: PlayerCancel", lastMessage());
		game.GetUserChangeInfo("Main", "OnChange");
		// No profile screen has been opened in this test, so the answer is the text null.
		assertEquals("Main.OnChange: null", lastMessage());
	}

	@Test
	public void avatarFromAlbumIsCroppedSavedAndUploaded() throws Exception {
		// nanoTime keeps the username unique among the accounts GameServer holds across tests.
		GameServer.Account player = GameServer.addAccount("header" + System.nanoTime(), "secret1");
		ZH game = startGame(null);
		game.GetUserHeader(GameServer.tokenFor(player));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the source dialog is the album, which starts an ACTION_GET_CONTENT request for
		// a result.
		shadowOf(dialog).clickOnItem(1);
		Intent album = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(game).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// A crop width of 100 matches the 100 by 100 bitmap fed back below.
		assertEquals(100, crop.getIntExtra("outputX", 0));
		// A crop app may hand back extras without the picture: nothing is saved or sent.
		shadowOf(game).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropped-rect", "0,0,100,100"));
		Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		shadowOf(game).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		// player.avatar becomes the key of the upload in ProfileServer.uploads once the background
		// upload ends, so the looper runs until then.
		Looping.idleUntil(() -> player.avatar != null, 10000);
		byte[] uploaded = ProfileServer.uploads.get(player.avatar);
		// The upload must begin with the PNG header, so the bitmap was sent as PNG.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(uploaded, 4));
		File saved = new File(Environment.getExternalStorageDirectory(), "bralaza/header");
		// Equal lengths tie the uploaded bytes to the header file saved on external storage.
		assertEquals(saved.length(), uploaded.length);
	}

	@Test
	public void cameraPictureWithoutDataIsReadFromTheSavedFileName() throws Exception {
		ZH game = startGame(null);
		game.getSharedPreferences("temp", Context.MODE_PRIVATE).edit().putString("tempName", "1.jpg").commit();
		// Request code 2000 with no data: the name stored under temp/tempName points the crop at
		// that file on external storage.
		game.onActivityResult(2000, Activity.RESULT_OK, null);
		Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(new File(Environment.getExternalStorageDirectory(), "1.jpg").getPath(), crop.getData().getPath());
	}

	@Test
	public void avatarCancelSendsNothing() throws Exception {
		ZH game = startGame(null);
		game.GetUserHeader("token");
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel starts no picker, and a cancelled 2000 result below starts no crop either.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		game.onActivityResult(2000, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void installApkOpensInstallerOnlyForAnExistingFile() throws Exception {
		ZH game = startGame(null);
		File apk = new File(game.getCacheDir(), "update.apk");
		// The file does not exist yet, so no installer starts.
		game.InstallAPK(apk.getAbsolutePath());
		assertNull(shadowOf(game).getNextStartedActivity());
		// An empty file is enough, since only its existence decides whether the installer opens.
		new FileOutputStream(apk).close();
		game.InstallAPK(apk.getAbsolutePath());
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void testButtonsShowOverTheGameAndServeTheirJobs() throws Exception {
		ZH game = startGame(null);
		// The first login's answer is awaited and cleared, so the button's login below is judged
		// by its own message.
		game.GetUserJosn("Main", "OnUser");
		Looping.idleUntil(() -> !UnityPlayer.messages.isEmpty(), 10000);
		UnityPlayer.messages.clear();
		game.findViewById(R.id.cw_test_login).performClick();
		Looping.idleUntil(() -> !UnityPlayer.messages.isEmpty(), 10000);
		assertTrue(lastMessage(), lastMessage().startsWith("Main.OnUser: {"));

		game.findViewById(R.id.cw_test_pay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PaymentActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// The pay button asks for a fee of 5.
		assertEquals("5", HuiZhi_GameCenter.getInstance().getPayRequest().getReqFee());

		// Logout forgets the session's token; the next login signs in afresh and stores one again.
		game.findViewById(R.id.cw_test_unrigest).performClick();
		// Logout starts no screen, and the stored token becomes the empty string.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals("", ShareUtil.getStringLocalValue(game, "access_token"));
		UnityPlayer.messages.clear();
		game.findViewById(R.id.cw_test_login).performClick();
		Looping.idleUntil(() -> !UnityPlayer.messages.isEmpty(), 10000);
		assertTrue(lastMessage(), lastMessage().startsWith("Main.OnUser: {"));
		assertFalse(ShareUtil.getStringLocalValue(game, "access_token").isEmpty());

		game.findViewById(R.id.cw_test_header).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The header button opens the same picture-source dialog that GetUserHeader shows.
		assertEquals("图片来源", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void restartSchedulesTheLauncherAndEndsTheProcess() throws Exception {
		ZH game = startGame(null);
		game.AppRestar();
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent carries the intent that starts the launcher again.
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(CarLuncherActivity.class.getName(), restart.getComponent().getClassName());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
