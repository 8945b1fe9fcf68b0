/*
 * Robolectric tests for the profile screens: UserInfoActivity and the editors it opens for
 * nickname, gender, location, signature, avatar, camera, password and email, run against the
 * ProfileServer started in setUp. setUp creates a new account per test, named from the static seq
 * counter so names stay distinct (player1, player2, ...). It also stores the account's token,
 * clears the static UserInfoActivity.personInfo and routes the user-info callback into reports as
 * "ret msg". Child screens are checked through the intent and request code the profile started
 * them with, and their results are fed back with giveResult.
 */
package com.bralaza.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaza.gamesdk.callback.IUserInfoCallBack;
import com.bralaza.gamesdk.utils.SaveConfigUtil;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tmgp.carcrush.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.LoopbackFront;
import standin.ProfileServer;
import support.Looping;

/** U5-U14: the profile screens against the stand-in profile server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
	/**
	 * Static, so each test in one run gets a higher number and therefore new account names.
	 */
	private static int seq;
	private GameServer.Account me;
	private final List<String> reports = new ArrayList<String>();

	@Before
	public void setUp() {
		ProfileServer.start();
		// Mounted external storage is the starting state; u11 and u12 change the storage state or
		// directory for their own cases.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		me = GameServer.addAccount("player" + (++seq), "secret1");
		me.nickname = "Nick" + seq;
		ShareUtil.setStringLocalValue(RuntimeEnvironment.getApplication(), "access_token", GameServer.tokenFor(me));
		// personInfo is static, so without this reset a profile loaded by an earlier test would
		// still be visible.
		UserInfoActivity.personInfo = null;
		HuiZhi_UserCenter.getInstance().getGameCenter().setIUserInfoCallBack(new IUserInfoCallBack() {
			public void onUserInfoCallBack(int ret, String msg) {
				reports.add(ret + " " + msg);
			}
		});
	}

	@After
	public void tearDown() {
		LoopbackFront.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void awaitToast(final String s) {
		Looping.idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	private UserInfoActivity profile() {
		final UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The account field showing me's id marks the profile as loaded, and waiting for it keeps
		// tests from reading fields before the server has answered.
		Looping.idleUntil(() -> me.userId.equals(text(a, R.id.user_account)), 10000);
		return a;
	}

	/** Starts the activity the screen asked for, with that intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type, int requestCode) {
		// Takes the next startActivityForResult call and checks its target class and request code
		// before building that screen from the same intent, extras included.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	private static void giveResult(Activity to, Activity from) {
		// receiveResult matches the from screen's starting intent against the to screen's earlier
		// request, then delivers from's result code and data to it.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	@Test
	public void u5_profileShowsUserAndRecommendations() {
		// plain follows nobody and has no avatar, while fan follows me and has one. fan is
		// expected in the last row, with plain just before it.
		GameServer.addAccount("plain" + seq, "secret1");
		GameServer.Account fan = GameServer.addAccount("fan" + seq, "secret1");
		fan.follows.add(me.userId);
		fan.avatar = "file:///avatar/fan.png";
		me.gender = "2";
		// Uses the "province-city" form that the location picker writes in u9.
		me.city = "广东-深圳";
		me.intro = "hello";
		UserInfoActivity a = profile();
		assertEquals(me.nickname, text(a, R.id.user_name));
		// A stored gender of "2" is expected to show the array's entry at index 1.
		assertEquals(a.getResources().getStringArray(R.array.sex_type)[1], text(a, R.id.user_sex));
		assertEquals("广东-深圳", text(a, R.id.user_address));
		assertEquals("hello", text(a, R.id.user_signature));
		assertTrue(a.findViewById(R.id.user_email_layout).isEnabled());
		ListView list = (ListView) a.findViewById(R.id.user_recomment_listview);
		// Every other account GameServer holds is recommended.
		assertEquals(GameServer.accounts().size() - 1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(fan.nickname, ((TextView) row.findViewById(R.id.user_recomment_name)).getText().toString());
		// fan follows me, I do not follow fan: the follow button stays active.
		assertTrue(row.findViewById(R.id.user_recomment_attention).isEnabled());
		// The row recycled for a user without an avatar no longer loads fan's.
		list.getAdapter().getView(list.getAdapter().getCount() - 2, row, list);
		// Reusing the row for plain, who has no avatar, must leave ImageLoader with no pending uri
		// for the photo view, so fan's picture cannot land there later.
		assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.user_recomment_photo)));
		// Only the back key leaves the screen, reporting the profile.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// Exactly one report arrives on back: code 0 followed by the profile JSON.
		assertTrue(reports.toString(), reports.size() == 1 && reports.get(0).startsWith("0 {"));
	}

	@Test
	public void u6_followRecommendedUser() {
		GameServer.Account other = GameServer.addAccount("other" + seq, "secret1");
		UserInfoActivity a = profile();
		ListView list = (ListView) a.findViewById(R.id.user_recomment_listview);
		final View button = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.user_recomment_attention);
		// Follows the last recommended user, other; the button turns disabled once the server
		// accepts.
		button.performClick();
		Looping.idleUntil(() -> !button.isEnabled(), 10000);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertTrue(me.follows.contains(other.userId));
		// A followed user comes back followed and its button inactive.
		a = profile();
		list = (ListView) a.findViewById(R.id.user_recomment_listview);
		assertFalse(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.user_recomment_attention).isEnabled());
	}

	@Test
	public void u7_nickname() {
		GameServer.Account rival = GameServer.addAccount("rival" + seq, "secret1");
		UserInfoActivity a = profile();
		a.findViewById(R.id.user_name_layout).performClick();
		// Opened with request code 110, and the editor is prefilled with the current nickname.
		CompileNickNameActivity edit = next(a, CompileNickNameActivity.class, 110);
		assertEquals(me.nickname, text(edit, R.id.compile_nickname_input_et));
		// Local checks refuse an empty name and one containing a character such as '!', and each
		// toast appears without a request.
		for (String[] r : new String[][] { { "", "昵称不能为空!" }, { "a!", "请输入正确的昵称!" } }) {
			type(edit, R.id.compile_nickname_input_et, r[0]);
			edit.findViewById(R.id.save_relayout).performClick();
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		// A name another account holds is refused by the server; the screen stays.
		type(edit, R.id.compile_nickname_input_et, rival.nickname);
		edit.findViewById(R.id.save_relayout).performClick();
		awaitToast("昵称已被使用");
		assertFalse(edit.isFinishing());
		// The refused name leaves the cached personInfo untouched.
		assertEquals(me.nickname, UserInfoActivity.personInfo.getUsername());
		type(edit, R.id.compile_nickname_input_et, "Racer" + seq);
		edit.findViewById(R.id.save_relayout).performClick();
		// The editor closes only after the server has taken the new name.
		Looping.idleUntil(edit::isFinishing, 10000);
		assertEquals("Racer" + seq, me.nickname);
		giveResult(a, edit);
		// The profile label picks up the new name from the editor's result.
		assertEquals("Racer" + seq, text(a, R.id.user_name));
	}

	@Test
	public void u8_gender() {
		UserInfoActivity a = profile();
		a.findViewById(R.id.user_sex_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Choosing girl saves gender "2" straight from the dialog, with no separate confirm step,
		// and the dialog closes.
		dialog.findViewById(R.id.sex_girl_rb).performClick();
		awaitToast("修改成功");
		assertEquals("2", me.gender);
		assertEquals(2, UserInfoActivity.personInfo.getGender());
		assertEquals(a.getResources().getStringArray(R.array.sex_type)[1], text(a, R.id.user_sex));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void u9_locationFromProvinceAndCityLists() {
		UserInfoActivity a = profile();
		a.findViewById(R.id.user_address_layout).performClick();
		LocationSelectActivity pick = next(a, LocationSelectActivity.class, 114);
		String[] provinces = pick.getResources().getStringArray(R.array.parents);
		// 34 provinces, each with one expandable group; group 33 is the last one.
		assertEquals(34, provinces.length);
		ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.location_select_lv);
		assertEquals(34, list.getExpandableListAdapter().getGroupCount());
		String[] cities = pick.getResources().getStringArray(R.array.child33);
		assertEquals(cities.length, list.getExpandableListAdapter().getChildrenCount(33));
		list.expandGroup(33);
		// This is the flat position of group 33's last child when only that group is expanded: 33
		// closed groups, then the header, then the children. For 5 cities it would be 33 + 1 + 4 =
		// 38.
		list.performItemClick(null, 33 + 1 + cities.length - 1, 0);
		Looping.idleUntil(pick::isFinishing, 10000);
		// The stored location takes the "province-city" form that u5 displays.
		String city = provinces[33] + "-" + cities[cities.length - 1];
		assertEquals(city, me.city);
		giveResult(a, pick);
		assertEquals(city, text(a, R.id.user_address));
	}

	@Test
	public void u10_signature() {
		me.intro = "old words";
		UserInfoActivity a = profile();
		a.findViewById(R.id.user_signature_layout).performClick();
		SignatureActivity edit = next(a, SignatureActivity.class, 109);
		assertEquals("old words", text(edit, R.id.signature_input_et));
		// 101 characters of 'a', which the editor refuses.
		String tooLong = new String(new char[101]).replace('\0', 'a');
		// Blank text, overlong text and markup-like text are each refused on the screen, with the
		// toast already showing.
		for (String[] r : new String[][] { { "   ", "个性签名不能为空!" }, { tooLong, "请输入正确的个性签名!" }, { "<b>", "请输入正确的个性签名!" } }) {
			type(edit, R.id.signature_input_et, r[0]);
			edit.findViewById(R.id.save_relayout).performClick();
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		type(edit, R.id.signature_input_et, "fast and calm");
		edit.findViewById(R.id.save_relayout).performClick();
		Looping.idleUntil(edit::isFinishing, 10000);
		assertEquals("fast and calm", me.intro);
		giveResult(a, edit);
		assertEquals("fast and calm", text(a, R.id.user_signature));
	}

	@Test
	public void u11_avatarFromCameraAndAlbumIsUploaded() throws Exception {
		UserInfoActivity a = profile();
		a.findViewById(R.id.user_photo_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mobile_camera_layout).performClick();
		// The camera option starts the camera screen for a result and asks it to crop.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertTrue(camera.getBooleanExtra("needCut", false));
		File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		Files.write(shot.toPath(), new byte[] { 1, 2, 3, 4 });
		// The camera screen answers with a file path. The profile uploads that file's bytes, and
		// ProfileServer.uploads, keyed by the resulting avatar url, holds them unchanged.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", shot.getPath()));
		Looping.idleUntil(() -> me.avatar != null, 10000);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, ProfileServer.uploads.get(me.avatar));
		// Waits until the cached personInfo also carries the uploaded avatar.
		Looping.idleUntil(() -> me.avatar.equals(UserInfoActivity.personInfo.getAvatar()), 10000);

		String first = me.avatar;
		a.findViewById(R.id.user_photo_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mobile_photo_layout).performClick();
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The album pick asks for a crop 220 pixels wide, and the answer carries the cropped
		// Bitmap under "data".
		assertEquals(220, album.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(220, 220, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// Waits for an avatar different from the camera upload.
		Looping.idleUntil(() -> !first.equals(UserInfoActivity.personInfo.getAvatar()), 10000);
		assertEquals(me.avatar, UserInfoActivity.personInfo.getAvatar());
		assertTrue(ProfileServer.uploads.get(me.avatar).length > 0);

		// A picture picked without a crop comes back as a Uri, with no bitmap among its extras.
		String second = me.avatar;
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The profile reads this picture from the Uri and uploads it, changing the avatar once
		// more.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)).putExtra("from", "gallery"));
		Looping.idleUntil(() -> !second.equals(UserInfoActivity.personInfo.getAvatar()), 10000);
		assertEquals(me.avatar, UserInfoActivity.personInfo.getAvatar());
		assertTrue(ProfileServer.uploads.get(me.avatar).length > 0);

		// Storage that cannot be written: the picture is dropped and the screen stays.
		ShadowEnvironment.setExternalStorageDirectory(new File(picked, "sd").toPath());
		shadowOf(a).receiveResult(album, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(220, 220, Bitmap.Config.ARGB_8888)));
		assertFalse(a.isFinishing());
	}

	private static void touch(View v, int action, float... xy) {
		// Each pair of numbers in xy becomes one pointer, with ids 0, 1, and so on. For example,
		// touch(v, ACTION_MOVE, 50, 50, 250, 50) sends two pointers, at (50,50) and (250,50).
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < props.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, x and y precision are 1 and the remaining fields are 0. The
		// event goes through dispatchTouchEvent, as a real touch would.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** The camera screen in crop mode, its preview surface created. */
	private static CameraActivity openCamera() {
		CameraActivity cam = Robolectric.buildActivity(CameraActivity.class,
				new Intent().putExtra("needCut", true)).setup().get();
		// Robolectric's fake holder creates no surface on its own, so each registered callback is
		// told by hand that the surface exists.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cam.findViewById(R.id.surfaceView))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		return cam;
	}

	@Test
	public void u12_cameraTakeCancelSwitchCropConfirm() {
		Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Two cameras, back at id 0 and front at id 1, make the screen show its switch button.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		CameraActivity cam = openCamera();
		SurfaceView surface = (SurfaceView) cam.findViewById(R.id.surfaceView);
		assertEquals(View.VISIBLE, cam.findViewById(R.id.changebtn).getVisibility());
		// To the front camera and back: the back camera gets no focus mode it lacks (it lists "auto" only).
		cam.findViewById(R.id.changebtn).performClick();
		cam.findViewById(R.id.changebtn).performClick();
		Camera.Parameters params = Camera.open(0).getParameters();
		// After switching back, the back camera's focus mode must be one that its parameters list
		// as supported.
		assertTrue(params.getSupportedFocusModes().contains(params.getFocusMode()));
		cam.findViewById(R.id.takepicture).performClick();
		assertEquals(View.VISIBLE, cam.findViewById(R.id.confirmbtn).getVisibility());
		assertEquals(View.GONE, cam.findViewById(R.id.takepicture).getVisibility());
		// The shot can be dragged and, in crop mode, pinch-zoomed under the crop square.
		ImageView pic = (ImageView) cam.findViewById(R.id.scalePic);
		// Advances the main looper by 100 ms so that pending work runs before the touches.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		touch(pic, MotionEvent.ACTION_DOWN, 50, 50);
		float[] before = new float[9], after = new float[9];
		pic.getImageMatrix().getValues(before);
		touch(pic, MotionEvent.ACTION_MOVE, 60, 70);
		touch(pic, MotionEvent.ACTION_UP, 60, 70);
		pic.getImageMatrix().getValues(after);
		// A drag from (50,50) to (60,70) moves the image by 10 horizontally and 20 vertically.
		assertEquals(10, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
		assertEquals(20, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
		touch(pic, MotionEvent.ACTION_DOWN, 50, 50);
		touch(pic, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 50, 150, 50);
		touch(pic, MotionEvent.ACTION_MOVE, 50, 50, 250, 50);
		pic.getImageMatrix().getValues(before);
		// The second pointer moves from 100 to 200 pixels away from the first, so the scale
		// doubles. before is reused here to hold the matrix after the pinch.
		assertEquals(2 * after[Matrix.MSCALE_X], before[Matrix.MSCALE_X], 0.01);
		// Cancel after a shot goes back to the preview.
		cam.findViewById(R.id.cancelbtn).performClick();
		assertEquals(View.VISIBLE, surface.getVisibility());
		assertEquals(View.GONE, cam.findViewById(R.id.confirmbtn).getVisibility());
		// The camera key takes a shot as the button does, and cancel goes back to the preview again.
		cam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		assertEquals(View.VISIBLE, cam.findViewById(R.id.confirmbtn).getVisibility());
		cam.findViewById(R.id.cancelbtn).performClick();
		assertFalse(cam.isFinishing());
		cam.findViewById(R.id.changebtn).performClick();
		// Switching from the back camera now opens camera id 1, the front one.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		cam.findViewById(R.id.takepicture).performClick();
		cam.findViewById(R.id.confirmbtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
		String path = shadowOf(cam).getResultIntent().getStringExtra("path");
		assertTrue(path, new File(path).getName().startsWith("avatar"));
		Bitmap crop = android.graphics.BitmapFactory.decodeFile(path);
		// Confirm in crop mode writes a 220 by 220 image to a file whose name starts with avatar.
		assertEquals(220, crop.getWidth());
		assertEquals(220, crop.getHeight());
		assertTrue(cam.isFinishing());
		// With external storage unmounted the shot and its crop are kept in the app cache.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		cam = openCamera();
		cam.findViewById(R.id.takepicture).performClick();
		cam.findViewById(R.id.confirmbtn).performClick();
		path = shadowOf(cam).getResultIntent().getStringExtra("path");
		assertTrue(path, path.startsWith(cam.getCacheDir().getPath()));
		// Cancel before any shot closes the screen.
		CameraActivity again = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Built without needCut and cancelled before any shot was taken.
		again.findViewById(R.id.cancelbtn).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void u13_changePassword() {
		UserInfoActivity a = profile();
		// No bound email: the binding prompt opens the email screen for this user.
		a.findViewById(R.id.user_passwd_layout).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("为了您的帐号安全,请立即绑定邮箱并设置登录密码.", ((TextView) prompt.findViewById(R.id.dialog_hint_message_tv)).getText().toString());
		prompt.findViewById(R.id.dialog_sure_but).performClick();
		Intent bind = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(BindingEmailActivity.class.getName(), bind.getComponent().getClassName());
		// The email screen learns which user to bind through the userid extra.
		assertEquals(me.userId, bind.getStringExtra("userid"));

		me.email = "p" + seq + "@mail.example";
		a = profile();
		a.findViewById(R.id.user_passwd_layout).performClick();
		// With an email bound, the password screen starts as a plain activity, not for a result.
		Intent start = shadowOf(a).getNextStartedActivity();
		assertEquals(AlterPassWordActivity.class.getName(), start.getComponent().getClassName());
		// The user's saved password sits in the second slot, behind another saved account.
		SaveConfigUtil.writeData("1," + me.userId, "other1,secret1");
		AlterPassWordActivity edit = Robolectric.buildActivity(AlterPassWordActivity.class, start).setup().get();
		// None of these cases changes the server password, which stays secret1, as checked after
		// the loop.
		String[][] refused = { { "secret1", "abc", "abc", "密码长度不能少于6位" },
				{ "secret1", "newpass1", "newpass2", "新密码两次输入不一致!" },
				{ "secret1", "secret1", "secret1", "新密码与旧密码不能相同" }, { "wrongpw", "newpass1", "newpass1", "旧密码错误" } };
		for (String[] r : refused) {
			type(edit, R.id.old_password_et, r[0]);
			type(edit, R.id.new_password_et, r[1]);
			type(edit, R.id.again_new_password_et, r[2]);
			edit.findViewById(R.id.alter_password_sure_but).performClick();
			awaitToast(r[3]);
		}
		assertEquals("secret1", me.password);
		// Only the old field is retyped; both new fields still hold newpass1 from the last refused
		// case.
		type(edit, R.id.old_password_et, "secret1");
		edit.findViewById(R.id.alter_password_sure_but).performClick();
		Looping.idleUntil(edit::isFinishing, 10000);
		assertEquals("newpass1", me.password);
		// Only the user's own saved password changes; the other account's password stays as it
		// was.
		assertEquals("other1,newpass1", SaveConfigUtil.readIds(1));
	}

	@Test
	public void u14_bindEmail() {
		GameServer.Account taken = GameServer.addAccount("taken" + seq, "secret1");
		taken.email = "taken" + seq + "@mail.example";
		UserInfoActivity a = profile();
		a.findViewById(R.id.user_email_layout).performClick();
		BindingEmailActivity bind = next(a, BindingEmailActivity.class, 30001);
		// Two saved accounts, with the user's in second place, to check which password the binding
		// updates.
		SaveConfigUtil.writeData("1," + me.userId, "other1,secret1");
		// Refused cases: bad format, empty email, empty password, a password that is too short,
		// and an email already bound to taken.
		String[][] refused = { { "not-an-email", "secret2", "邮箱格式不正确!" }, { "", "secret2", "邮箱地址不能为空！" },
				{ "me@mail.example", "", "登录密码不能为空！" }, { "me@mail.example", "ab", "密码格式不正确！" }, { taken.email, "secret2", "该邮箱已被绑定" } };
		for (String[] r : refused) {
			type(bind, R.id.binding_email_et, r[0]);
			type(bind, R.id.binding_email_password_et, r[1]);
			bind.findViewById(R.id.binding_submit_but).performClick();
			awaitToast(r[2]);
		}
		// The password field still holds secret2 from the last refused case, so the binding also
		// sets that password.
		type(bind, R.id.binding_email_et, "me" + seq + "@mail.example");
		bind.findViewById(R.id.binding_submit_but).performClick();
		Looping.idleUntil(bind::isFinishing, 10000);
		assertEquals("me" + seq + "@mail.example", me.email);
		assertEquals("secret2", me.password);
		assertEquals("other1,secret2", SaveConfigUtil.readIds(1));
		giveResult(a, bind);
		// The delivered result marks the email as bound on the profile, so the row can no longer
		// be tapped.
		assertFalse(a.findViewById(R.id.user_email_layout).isEnabled());
		assertEquals(a.getString(R.string.hz_user_email_binding), text(a, R.id.user_email));
	}

	@Test
	public void profileWithoutTokenOrNetworkReportsAndCloses() {
		ShareUtil.setStringLocalValue(RuntimeEnvironment.getApplication(), "access_token", "");
		// An empty token closes the profile at once and reports -1 with an empty message.
		assertTrue(Robolectric.buildActivity(UserInfoActivity.class).setup().get().isFinishing());
		ShareUtil.setStringLocalValue(RuntimeEnvironment.getApplication(), "access_token", "unknown");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An unknown token with no active network reports -2 with the network message and also
		// closes the screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(Robolectric.buildActivity(UserInfoActivity.class).setup().get().isFinishing());
		assertEquals("[-1 , -2 网络未连接]", reports.toString());
		// Opened without a user-info callback (the login screen's button) it closes all the same.
		HuiZhi_UserCenter.getInstance().getGameCenter().setIUserInfoCallBack(null);
		// With no callback to report to, the screen still closes.
		assertTrue(Robolectric.buildActivity(UserInfoActivity.class).setup().get().isFinishing());
	}

	@Test
	public void unknownTokenLeavesProfileEmptyAndBackReportsFailure() {
		ShareUtil.setStringLocalValue(RuntimeEnvironment.getApplication(), "access_token", "unknown");
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The loading dialog going away marks the failed profile request as finished.
		Looping.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
		assertNull(UserInfoActivity.personInfo);
		// The signature and nickname rows still open their editors.
		a.findViewById(R.id.user_signature_layout).performClick();
		next(a, SignatureActivity.class, 109);
		a.findViewById(R.id.user_name_layout).performClick();
		next(a, CompileNickNameActivity.class, 110);
		a.findViewById(R.id.user_back_relayout).performClick();
		// Back before any profile has loaded reports -1 with the fetch-failure message.
		assertEquals("[-1 获取失败]", reports.toString());
		// Without a user-info callback the back row still closes the screen before the profile arrives.
		HuiZhi_UserCenter.getInstance().getGameCenter().setIUserInfoCallBack(null);
		a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		a.findViewById(R.id.user_back_relayout).performClick();
		assertTrue(a.isFinishing());
		// Waits for the dialog to go, so the profile request ends before the test does.
		Looping.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
	}
}
