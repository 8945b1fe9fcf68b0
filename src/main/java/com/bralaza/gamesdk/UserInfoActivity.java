/*
 * Shows and edits the signed-in user's profile. onCreate configures the shared ImageLoader, binds
 * views by resource name, wires the row click handlers, and then posts a profile request using the
 * stored access token. Network results come back through urlRequestStart, urlRequestException and
 * urlRequestEnd. These drive a loading dialog through a Handler and fill the views from the static
 * personInfo. Edits come either from child screens, whose results arrive in onActivityResult, or
 * from server tasks for the avatar upload and the gender change. Leaving through the back row or
 * the back key reports to the game's info callback: 0 with the profile as JSON while callback_ret
 * is 0, -1 when no profile was loaded, and 2 from the switch-user button.
 */
package com.bralaza.gamesdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaza.gamesdk.config.Constants;
import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.json.attr.PersonInfo;
import com.bralaza.gamesdk.json.attr.UserAvatar;
import com.bralaza.gamesdk.utils.FileToByte;
import com.pellaria.zjh.utils.NetUtil;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.pellaria.zjh.view.HuiZhi_LoadingDialog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName UserInfoActivity
 * @Description: 个人信息界面
 */
public class UserInfoActivity extends ILoginActivity {
	/** 标题栏RelativeLayout */
	private RelativeLayout user_title_bar_contaner;
	/** 返回RelativeLayout */
	private RelativeLayout user_back_relayout;
	/** 头像RelativeLayout */
	private RelativeLayout user_photo_layout;
	/** 姓名RelativeLayout */
	private RelativeLayout user_name_layout;
	/** 性别RelativeLayout */
	private RelativeLayout user_sex_layout;
	/** 地址RelativeLayout */
	private RelativeLayout user_address_layout;
	/** 签名RelativeLayout */
	private RelativeLayout user_signature_layout;
	/** 账号RelativeLayout */
	private RelativeLayout user_account_layout;
	/** 密码RelativeLayout */
	private RelativeLayout user_passwd_layout;
	/** 邮箱RelativeLayout */
	private RelativeLayout user_email_layout;
	/** 用户头像ImageView */
	private ImageView user_photo;
	/**
	 * Arrow icon on the email row; initUserInfo and the email-binding result switch its background
	 * to the binding icon once an email is bound.
	 */
	private ImageView arrow_right_iv8;
	/** 用户名称TextView */
	private TextView user_name;
	/** 用户性别TextView */
	private TextView user_sex;
	/** 用户地址TextView */
	private TextView user_address;
	/** 个人签名TextView */
	private TextView user_signature;
	/** 账号TextView */
	private TextView user_account;
	/** 用户密码TextView */
	private TextView user_passwd;
	/** E-mail TextView */
	private TextView user_email;
	/** 用户关注ListView */
	private ListView user_recomment_listview;
	/**
	 * Created once, on the first successful profile load, from that profile's recommend list;
	 * later loads keep the same adapter.
	 */
	private UserRecommentListAdapter user_recomment_adapter;
	/**
	 * Reused by the album option to build its picker intent; the other click handlers build local
	 * Intent objects instead.
	 */
	private Intent intent;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the camera
	 * and album codes also decide how the new avatar is obtained.
	 */
	private static final int CAMERA_REQUEST = 999;
	private static final int ALBUM_REQUEST = 112;
	/**
	 * Bitmap from the album flow, either returned inline or decoded from the returned Uri.
	 */
	private Bitmap headImg;
	/**
	 * Path returned by CameraActivity. saveMyBitmap resets it to null, and the avatar-upload
	 * success handler then shows tempFile instead of this path.
	 */
	private String photoPath;

	/**
	 * PNG written by saveMyBitmap, uploaded as the new avatar and shown when photoPath is null.
	 */
	private File tempFile;

	/**
	 * Display options shared by every avatar display: hz_default_head while loading, for an empty
	 * URI and on failure, cached in memory and on disc, drawn with rounded corners of radius 5.
	 */
	private DisplayImageOptions options;
	/**
	 * Gender labels; index gender - 1 gives the label, so gender 1 maps to sexType[0] and gender 2
	 * to sexType[1].
	 */
	private String[] sexType = new String[] {};

	/**
	 * Further request codes for the child screens; the email binding screen uses
	 * Constants.BIND_EMAIL_RESULT_CODE.
	 */
	private static final int SIGNATURE_RESULTCODE = 109;
	private static final int NICKNAME_RESULTCODE = 110;
	private static final int LOCATION_SELECT = 114;
	/**
	 * Profile loaded from the server, or null until a load succeeds. Because it is static, it
	 * outlives this activity, and the next instance reads it before its own load completes.
	 */
	public static PersonInfo personInfo;
	/**
	 * Code reported on exit. It is 0 after a successful load, -1 when no profile exists, 2 on user
	 * switch, or the ret of a failed task set in urlRequestException. The profile JSON is sent
	 * only while it is 0.
	 */
	private int callback_ret = 0;
	/**
	 * Gender 1 or 2, taken from the loaded profile or set by updateGender before its request, so
	 * that urlRequestEnd can apply it on success.
	 */
	private int person_sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layouts, ids, drawables, arrays and strings are all looked up by name through the base
		// class helpers, not through R constants.
		setContentView(findLayoutByName("hz_user_info_layout"));
		// Directory used below as the ImageLoader's disc cache.
		File cacheDir = Constants.returnSaveFile(getApplicationContext());
		
		loadingDialog = new HuiZhi_LoadingDialog(this);
		// Game-side listener for profile results; it may be null, so every report checks it first.
		infoCallBack = HuiZhi_UserCenter.getInstance().getGameCenter().getIUserInfoCallBack();

		// Global ImageLoader setup: images are capped at 480x800 in memory and on disc, with five
		// threads, FIFO task order, a 2 MB LRU memory cache and a disc cache in cacheDir with
		// hash-code file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
				.threadPoolSize(5)
				.threadPriority(4)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(200)
				// 缓存的文件数量
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(getApplicationContext()))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// Has to happen before any displayImage call in this class.
		ImageLoader.getInstance().init(config);

		options = new DisplayImageOptions.Builder().showImageOnLoading(findDrawableByName("hz_default_head"))
				.showImageForEmptyUri(findDrawableByName("hz_default_head"))
				.showImageOnFail(findDrawableByName("hz_default_head")).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(5))
				.handler(new Handler()).build();

		// initView must come first, because setListen attaches listeners to the views it found and
		// then starts the profile request.
		initView();
		setListen();

	}

	private void initView() {
		user_back_relayout = (RelativeLayout) findViewById(findIDByName("user_back_relayout"));
		user_photo_layout = (RelativeLayout) findViewById(findIDByName("user_photo_layout"));
		// Making the photo row focusable and requesting focus gives it the initial focus when the
		// screen opens.
		user_photo_layout.setFocusable(true);
		user_photo_layout.setFocusableInTouchMode(true);
		user_photo_layout.requestFocus();
		user_photo = (ImageView) findViewById(findIDByName("user_photo"));
		user_name_layout = (RelativeLayout) findViewById(findIDByName("user_name_layout"));
		user_name = (TextView) findViewById(findIDByName("user_name"));
		user_sex_layout = (RelativeLayout) findViewById(findIDByName("user_sex_layout"));
		user_sex = (TextView) findViewById(findIDByName("user_sex"));
		user_address_layout = (RelativeLayout) findViewById(findIDByName("user_address_layout"));
		user_address = (TextView) findViewById(findIDByName("user_address"));
		user_signature_layout = (RelativeLayout) findViewById(findIDByName("user_signature_layout"));
		user_signature = (TextView) findViewById(findIDByName("user_signature"));
		user_account_layout = (RelativeLayout) findViewById(findIDByName("user_account_layout"));
		user_account = (TextView) findViewById(findIDByName("user_account"));
		user_passwd_layout = (RelativeLayout) findViewById(findIDByName("user_passwd_layout"));
		user_passwd = (TextView) findViewById(findIDByName("user_passwd"));

		user_email_layout = (RelativeLayout) findViewById(findIDByName("user_email_layout"));
		user_email = (TextView) findViewById(findIDByName("user_email"));
		arrow_right_iv8 = (ImageView) findViewById(findIDByName("arrow_right_iv8"));

		user_recomment_listview = (ListView) findViewById(findIDByName("user_recomment_listview"));

		// Loaded here because initUserInfo and the gender result both index into it.
		sexType = getResources().getStringArray(findArrayByName("sex_type"));

	}

	private void setListen() {

		user_back_relayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no profile, -1 is reported and set first, so the second test cannot fire
				// with a null profile. With a profile, the JSON is sent only if no failed task
				// changed callback_ret.
				if (personInfo == null) {
					callback_ret = -1;
					if (infoCallBack != null) {
						infoCallBack.onUserInfoCallBack(callback_ret, "获取失败");
					}
				}
				if (callback_ret == 0 && infoCallBack != null) {
					infoCallBack.onUserInfoCallBack(callback_ret, objToJson(personInfo));
				}
				finish();
			}
		});

		user_photo_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoDialog();
			}
		});

		user_name_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The nickname, location and signature screens return their value in extras,
				// handled in onActivityResult under the same request code.
				Intent intent = new Intent(UserInfoActivity.this, CompileNickNameActivity.class);
				startActivityForResult(intent, NICKNAME_RESULTCODE);
			}
		});

		user_sex_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexTypeDialog();
			}
		});

		user_address_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, LocationSelectActivity.class);
				startActivityForResult(intent, LOCATION_SELECT);
			}
		});

		user_signature_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, SignatureActivity.class);
				// Prefills the signature screen with the current intro, or null when no profile
				// has been loaded.
				intent.putExtra("intro", personInfo == null ? null : personInfo.getIntro());
				startActivityForResult(intent, SIGNATURE_RESULTCODE);
			}
		});

		user_passwd_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});

		user_email_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user id goes as a string, or null without a profile; a bound email is
				// reported back through BIND_EMAIL_RESULT_CODE.
				startActivityForResult(new Intent(UserInfoActivity.this, BindingEmailActivity.class)
						.putExtra("userid", personInfo == null ? null : personInfo.getUserId() + ""), Constants.BIND_EMAIL_RESULT_CODE);
			}
		});

		findViewById(findIDByName("user_change_bt")).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (infoCallBack != null) {
					// The switch is reported and the screen closed only when a callback exists;
					// without one the click does nothing.
					callback_ret = 2;
					infoCallBack.onUserInfoCallBack(callback_ret, "请求用户切换");
					finish();
				}

			}
		});

		// The profile request starts only after every listener is attached.
		doTask();
	}

	private void doTask() {
		// There are three outcomes: no stored token reports -1 with an empty message and closes;
		// no network reports -2 and closes; otherwise the profile task is posted and its result
		// arrives in urlRequestEnd.
		String accessToken = ShareUtil.getStringLocalValue(UserInfoActivity.this, "access_token");
		if (TextUtils.isEmpty(accessToken)) {
			if (infoCallBack != null) {
				infoCallBack.onUserInfoCallBack(-1, "");
			}
			finish();
		} else if (!NetUtil.checkNet(UserInfoActivity.this)) {
			if (infoCallBack != null) {
				infoCallBack.onUserInfoCallBack(-2, "网络未连接");
			}
			finish();
		} else {
			HashMap<String, Object> hashMap = new HashMap<>();
			hashMap.put("access_token", accessToken);
			Task task = new Task(this, HttpContants.GET_PRESON_INFO_TASKID, HttpContants.GET_PRESON_INFO,
					hashMap);
			// This activity is passed as the task's listener, so the urlRequest* callbacks below
			// receive the result.
			HttpUtil.getInstance().doPostTask(task, this);
		}
	}

	/**
	 * 修改头像
	 */
	protected void showPhotoDialog() {

		// Cancel just dismisses. Camera and album dismiss after starting their screen, but the
		// album option with no mounted storage keeps the dialog open and shows a toast.
		final AlterPortraitDialog dialog = new AlterPortraitDialog(UserInfoActivity.this);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOnOpenCameraListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(UserInfoActivity.this, CameraActivity.class);
				// Asks CameraActivity to crop; its result carries the image file path in the
				// "path" extra.
				intent.putExtra("needCut", true);
				startActivityForResult(intent, CAMERA_REQUEST);
				dialog.dismiss();
			}
		});

		dialog.setOnOpenPhotoListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkSDCard()) {
					intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					// Crop extras request a 220x220 square with the bitmap returned inline under
					// "data"; when no bitmap comes back inline, onActivityResult falls back to the
					// returned Uri.
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 220);
					intent.putExtra("aspectY", 220);
					intent.putExtra("outputX", 220);
					intent.putExtra("outputY", 220);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, ALBUM_REQUEST);
					dialog.dismiss();
				} else {
					Toast.makeText(UserInfoActivity.this, "你的设备未安装存储卡！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The width is set to 90% of the screen before show so the dialog uses it.
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);

		dialog.show();
	}

	/**
	 * 上传头像图片文件
	 * 
	 * @param file
	 */
	private void headImgUpload(File file) {
		// Maps the file name to the file's bytes. If reading fails, nothing is uploaded and no
		// message or callback follows.
		HashMap files = new HashMap();
		try {
			files.put(file.getName(), FileToByte.getBytesFromFile(file));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Posts the avatar with the access token; the result comes back in urlRequestEnd under
		// GET_CHANGE_AVATAR_TASKID.
		Task task = new Task(this, HttpContants.GET_CHANGE_AVATAR_TASKID, HttpContants.GET_CHANGE_AVATAR,
				getLoginUserMap(), files, true);
		HttpUtil.getInstance().doPostTask(task, this);
	}

	/**
	 * Holds only the stored access token, used as the form fields of the avatar upload.
	 */
	private HashMap<String, Object> getLoginUserMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("access_token",
				ShareUtil.getStringLocalValue(UserInfoActivity.this, "access_token"));

		return map;
	}

	/**
	 * Writes the bitmap as PNG to bralaza/cam on external storage and leaves tempFile pointing at
	 * it. The name is 14 timestamp digits plus "temp_pic.png". When the file cannot be opened
	 * nothing is written and the bitmap is left to the caller. Otherwise it is recycled at the end,
	 * so callers must not draw it afterwards.
	 */
	public void saveMyBitmap(Bitmap mBitmap) {
		// Clearing photoPath is what makes the avatar success handler display tempFile rather than
		// an earlier camera path.
		photoPath = null;
		// The timestamp has one-second resolution, so two saves in the same second reuse one name;
		// that is why an existing file is deleted first.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		File fileFolder = new File(Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "bralaza/cam");
		if (!fileFolder.exists()) {
			fileFolder.mkdirs();
		}
		tempFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
				+ "bralaza/cam", format.format(new Date()) + "temp_pic.png");

		FileOutputStream fOut = null;
		try {

			if (tempFile.exists()) {
				tempFile.delete();
			}
			// A failed createNewFile is only logged; opening the stream below then either creates
			// the file or returns early.
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut = new FileOutputStream(tempFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			// PNG is lossless, so the quality value 100 does not change the output.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (mBitmap != null) {
			mBitmap.recycle();
			System.out.println("1112=========图片回收");
		}
	}

	/**
	 * A null profile, or an email that is empty or the literal "NULL", counts as unbound and shows
	 * the bind-email prompt; otherwise AlterPassWordActivity opens with the user id.
	 */
	private void changePassword() {
		if (personInfo == null || TextUtils.isEmpty(personInfo.getEmail())
				|| "NULL".equals(personInfo.getEmail())) {
			if (personInfo != null) {
				// Puts the user id onto this activity's own intent rather than starting another
				// screen.
				getIntent().putExtra("userId", personInfo.getUserId() + "");
			}
			CustomShowDialog.ShowCustomDialog(this, "为了您的帐号安全,请立即绑定邮箱并设置登录密码.");
		} else {
			Intent intent = new Intent();
			intent.setClass(UserInfoActivity.this, AlterPassWordActivity.class);
			intent.putExtra("userId", personInfo.getUserId() + "");
			startActivity(intent);
		}
	}

	/**
	 * 判断是否有外部存储设备sdcard
	 * 
	 * @return true | false
	 */
	public boolean checkSDCard() {
		// Only MEDIA_MOUNTED counts, so a read-only or missing card returns false.
		if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread
	 * whatever thread posts SHOW or DISMISS.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constants.SendLoadingMsg.SHOW:
				if (loadingDialog != null) {
					// The isShowing checks make repeated SHOW or DISMISS messages harmless.
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}
				break;
			case Constants.SendLoadingMsg.DISMISS:
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void urlRequestStart(Task result) {
		handler.sendEmptyMessage(Constants.SendLoadingMsg.SHOW);
	}

	@Override
	public void urlRequestException(Task result) {
		handler.sendEmptyMessage(Constants.SendLoadingMsg.DISMISS);
		// Storing the failed ret means a later exit does not send the profile JSON. Only the
		// gender edit shows a failure toast; failed profile loads and avatar uploads stay silent
		// here.
		if (result != null) {
			callback_ret = result.getRet();
		}
		if (result.getmTaskId() == HttpContants.EDIT_PRESON_SEX_TASKID) {
			showToastMsg("修改失败");
		}

	}

	@Override
	public void urlRequestEnd(Task result) {
		handler.sendEmptyMessage(Constants.SendLoadingMsg.DISMISS);
		switch (result.getmTaskId()) {
		case HttpContants.GET_PRESON_INFO_TASKID:
			// A successful load replaces personInfo and refills the views; a result without an
			// object leaves the previous state.
			if (result != null && result.getmTaskObject() != null) {
				personInfo = (PersonInfo) result.getmTaskObject();
				initUserInfo();
			}
			break;
		case HttpContants.GET_CHANGE_AVATAR_TASKID:
			if (result != null) {
				if (result != null && result.getmTaskObject() != null) {
					UserAvatar userAvatar = (UserAvatar) result.getmTaskObject();
					// Stores the new avatar URL, then shows the local file just uploaded rather
					// than downloading the URL: tempFile after the album path (photoPath null),
					// otherwise the camera path.
					personInfo.setAvatar(userAvatar.getAvatar());

					if (photoPath == null) {
						ImageLoader.getInstance().displayImage("file://" + tempFile, user_photo,
								options);
					} else {
						ImageLoader.getInstance().displayImage("file://" + photoPath, user_photo,
								options);
					}
				}
			}
			break;
		case HttpContants.EDIT_PRESON_SEX_TASKID:
			if (result.getRet() == 0) {
				// The stored gender and its label change only when the server returns 0.
				personInfo.setGender(person_sex);
				user_sex.setText(sexType[person_sex - 1]);
				showToastMsg("修改成功");
			}
			break;
		default:
			break;
		}
	}

	private void initUserInfo() {
		// Resetting to 0 lets a later successful load clear an earlier failure code.
		callback_ret = 0;// 信息获取成功
		if (personInfo.getAvatar() != null) {
			ImageLoader.getInstance().displayImage(personInfo.getAvatar(), user_photo, options);
		}
		if (personInfo.getUsername() != null) {
			user_name.setText(personInfo.getUsername());
		}
		// Genders other than 1 or 2 leave both the label and person_sex unchanged, and null fields
		// below leave the layout's text as it was.
		if (personInfo.getGender() == 1) {
			user_sex.setText(sexType[0]);
			person_sex = 1;
		} else if (personInfo.getGender() == 2) {
			person_sex = 2;
			user_sex.setText(sexType[1]);
		}

		if (personInfo.getCity() != null) {
			user_address.setText(personInfo.getCity());
		}
		if (personInfo.getIntro() != null) {
			user_signature.setText(personInfo.getIntro());
		}

		user_account.setText(personInfo.getUserId() + "");
		// Only the first load creates the adapter, so later loads do not refresh the recommend
		// list.
		if (user_recomment_adapter == null) {
			user_recomment_adapter = new UserRecommentListAdapter(this, personInfo.getRecommendInfos());
			user_recomment_listview.setAdapter(user_recomment_adapter);
		}

		// The email row is first put in its unbound state, then switched below if an email is
		// bound.
		user_email.setText(findStringByName("hz_user_email"));
		arrow_right_iv8.setBackgroundResource(findDrawableByName("hz_ic_arrow_right"));
		// As in changePassword, an empty email or the literal "NULL" counts as unbound. A bound
		// email disables the email row, which then shows the binding icon and text.
		if (!TextUtils.isEmpty(personInfo.getEmail()) && !"NULL".equals(personInfo.getEmail())) {
			arrow_right_iv8.setBackgroundResource(findDrawableByName("hz_icon_bg_binding"));
			user_email_layout.setEnabled(false);
			user_email.setText(findStringByName("hz_user_email_binding"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// extras stays null when no data intent comes back.
		Bundle extras = null;
		if (data != null) {
			extras = data.getExtras();
		}
		// Any other result, such as a cancel, is ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST:
				// The camera file is uploaded and shown at once, without waiting for the upload
				// result.
				photoPath = data.getStringExtra("path");
				headImgUpload(new File(photoPath));

				ImageLoader.getInstance().displayImage("file://" + photoPath, user_photo, options);

				break;
			case ALBUM_REQUEST:
				// An inline bitmap is preferred; otherwise the full image is decoded from the Uri.
				// Either way it goes to tempFile through saveMyBitmap, which clears photoPath, and
				// is then uploaded.
				if (extras != null && extras.getParcelable("data") != null) {
					headImg = (Bitmap) extras.getParcelable("data");
					saveMyBitmap(headImg);
					headImgUpload(tempFile);

				} else if (data != null) {
					Uri selectedImage = data.getData();
					try {
						ParcelFileDescriptor parcelFileDescriptor = getContentResolver()
								.openFileDescriptor(selectedImage, "r");
						FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
						headImg = BitmapFactory.decodeFileDescriptor(fileDescriptor);
						parcelFileDescriptor.close();
						saveMyBitmap(headImg);
						headImgUpload(tempFile);
					} catch (IOException e) {
						Log.e("=====", "Failed to Parse Image Uri", e);
					}
				}
				if (headImg != null) {
					headImg.recycle();
					System.out.println("1113====图片已回收");
				}
				break;
			case SIGNATURE_RESULTCODE:
				// Each child screen's value is read from extras with toString and copied to both
				// the view and the profile.
				personInfo.setIntro(extras.get("intro").toString());
				user_signature.setText(extras.get("intro").toString());
				break;
			case NICKNAME_RESULTCODE:
				user_name.setText(extras.get("nickname").toString());
				personInfo.setUsername(extras.get("nickname").toString());
				break;
			case LOCATION_SELECT:
				user_address.setText(extras.get("city").toString());
				personInfo.setCity(extras.get("city").toString());
				break;

			case Constants.BIND_EMAIL_RESULT_CODE:// 绑定email返回
				if (extras != null) {
					// Applies the same bound state as initUserInfo and records the new email in
					// the profile.
					arrow_right_iv8.setBackgroundResource(findDrawableByName("hz_icon_bg_binding"));
					user_email_layout.setEnabled(false);
					user_email.setText(findStringByName("hz_user_email_binding"));
					personInfo.setEmail(extras.get("binding_email").toString());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Preselects the radio button matching the current gender. Clicking man or girl sends
	 * updateGender with 1 or 2 and dismisses; the label changes only once the server returns 0.
	 */
	private void showSexTypeDialog() {

		final CustomSexDialog dialog = new CustomSexDialog(this);
		final RadioButton sex_man_rb = (RadioButton) dialog.findViewById(findIDByName("sex_man_rb"));
		final RadioButton sex_girl_rb = (RadioButton) dialog.findViewById(findIDByName("sex_girl_rb"));

		if (personInfo != null) {
			if (1 == personInfo.getGender()) {
				sex_man_rb.setChecked(true);
			} else if (2 == personInfo.getGender()) {
				sex_girl_rb.setChecked(true);
			}
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps the tapped button checked.
				if (checkedId == dialog.findViewById(findIDByName("sex_man_rb")).getId()) {
					sex_man_rb.setChecked(true);
				} else if (checkedId == sex_girl_rb.getId()) {
					sex_girl_rb.setChecked(true);
				}
			}
		});
		dialog.setOnCheckManListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateGender(1);
				dialog.dismiss();
			}
		});

		dialog.setOnCheckGirlListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateGender(2);
				dialog.dismiss();
			}
		});

		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);

		dialog.show();
	}

	/**
	 * Only the width is changed: 90% of the screen width, so 1080 pixels gives 972 pixels.
	 */
	public void setParams(ViewGroup.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.width = dm.widthPixels * 9 / 10;
	}

	/**
	 * Records the requested gender before posting, so the success branch in urlRequestEnd can
	 * apply it; the task id EDIT_PRESON_SEX_TASKID is what routes that result, while the URL is
	 * the general profile-edit one.
	 */
	private void updateGender(int gender) {
		person_sex = gender;
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("access_token", ShareUtil.getStringLocalValue(UserInfoActivity.this, "access_token"));
		hashMap.put("gender", gender);
		Task task = new Task(this, HttpContants.EDIT_PRESON_SEX_TASKID, HttpContants.EDIT_PRESON_INFO,
				hashMap);
		HttpUtil.getInstance().doPostTask(task, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Non-back keys go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Reports the same way as the back row before closing.
		if (personInfo == null) {
			callback_ret = -1;
			if (infoCallBack != null) {
				infoCallBack.onUserInfoCallBack(callback_ret, "获取失败");
			}
		}
		if (callback_ret == 0 && infoCallBack != null) {
			infoCallBack.onUserInfoCallBack(callback_ret, objToJson(personInfo));
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Gender and userId are always written, and the other fields only when non-null; a
	 * JSONException returns null. Callers reach it only with a non-null profile, because a null
	 * profile sets callback_ret to -1 first.
	 */
	public String objToJson(PersonInfo personInfo) {
		String jsonStr = null;
		JSONObject person = new JSONObject();
		try {
			person.put("gender", personInfo.getGender());
			if (personInfo.getAvatar() != null) {
				person.put("avatar", personInfo.getAvatar());
			}
			if (personInfo.getCity() != null) {
				person.put("city", personInfo.getCity());
			}
			if (personInfo.getEmail() != null) {
				person.put("email", personInfo.getEmail());
			}
			if (personInfo.getUsername() != null) {
				person.put("username", personInfo.getUsername());
			}
			person.put("userId", personInfo.getUserId());
			if (personInfo.getIntro() != null) {
				person.put("intro", personInfo.getIntro());
			}
			jsonStr = person.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonStr;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check skips a bitmap that was already recycled in onActivityResult or
		// saveMyBitmap.
		if (headImg != null && !headImg.isRecycled()) {
			headImg.recycle();
			headImg = null;
		}
	}
}
