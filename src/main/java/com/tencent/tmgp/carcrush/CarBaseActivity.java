/*
 * Base Unity player activity that collects device and package details at startup, picks a channel
 * string by carrier, and exposes bridge methods that Unity calls with a target object and function
 * name. Each bridge method answers through UnityPlayer.UnitySendMessage. onCreate runs the
 * subclass SDK init first, then fills nettype, version fields, platId, Operators_type and channel,
 * which later calls such as GetChannelVer and GetNetEnable read back. Login, pay and user-info
 * work is left to abstract hooks. GetUserJosn stores the Unity reply target before login so the
 * subclass callback can answer it. The avatar flow chains activity results: camera or gallery,
 * then crop, then save and upload.
 */
package com.tencent.tmgp.carcrush;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bralaza.game.carcrush.tools.CWHttpUtil;
import com.bralaza.game.carcrush.tools.CWTask;
import com.bralaza.game.carcrush.tools.ICWUrlRequestCallBack;
import com.bralaza.game.carcrush.tools.ImageTools;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * 基本功能类
 */
@SuppressLint("NewApi")
abstract class CarBaseActivity extends UnityPlayerActivity {
	/**
	 * These two codes are compared against the index of the tapped dialog item in GetUserHeader:
	 * item 0 is the camera and item 1 the gallery.
	 */
	private static final int CHOOSE_PICTURE = 1;
	private static final int TAKE_PICTURE = 0;
	/**
	 * Request code for the picture source; the crop step uses this value plus one (2001), so the
	 * two results are routed apart in onActivityResult.
	 */
	private static final int REQUEST_CODE = 2000;
	public static final boolean isdebug = false;
	/**
	 * Static reference set in onCreate to the most recently created instance; GetPackageVersion
	 * reads the package manager through it.
	 */
	public static Context mContext = null;
	/**
	 * Unity reply target recorded by GetUserJosn together with Object_name, so the asynchronous
	 * login callback can answer the original caller.
	 */
	public String function_name;
	public String Object_name;
	/**
	 * 0 means no network, 1 Wi-Fi and 2 mobile, as returned by checkNetworkAvailable; it is
	 * sampled once in onCreate and not refreshed.
	 */
	public int nettype = 0;
	public int ver_code;
	public String ver_name = "";
	public String channel = "";
	/**
	 * Set by GetIMSI to 1, 2 or 3 from the subscriber ID prefix; stays 0 when the ID is null or no
	 * prefix matches, which makes onCreate use platId as the channel.
	 */
	public int Operators_type = 0;
	public String package_Name = "";
	/**
	 * Replaced in onCreate by the PLATID meta-data value, which becomes "0" when that key is
	 * absent.
	 */
	public String platId = "10000";
	/**
	 * Filled by the subclass user-info hook and returned to Unity by GetUserChangeInfo; null until
	 * the first fetch.
	 */
	public String userinfo_change;
	private ImageView loadimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The subclass SDK is initialised before any field below is filled, so threadInitSDK
		// cannot rely on nettype, channel or platId.
		threadInitSDK();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The network type is read only here; later bridge calls report this stored value.
		nettype = checkNetworkAvailable(mContext);
		getAppInfo();
		// The channel is reset and then chosen by carrier: type 1 reads mmiap.xml from the package
		// and falls back to platId when that yields "", type 2 reads an asset text file, type 3
		// reads a meta-data key, and anything else uses platId.
		channel = "";
		platId = getAppInterMeta(this, "PLATID");
		// Called for its side effect on Operators_type, which must be set before the switch below;
		// the returned ID is discarded.
		GetIMSI();
		switch (Operators_type) {
		case 1:
			channel = getMobileChannel(mContext);
			if ("".equals(channel)) {
				channel = platId;
			}
			break;
		case 2:
			channel = GetWOW("premessable.txt");
			break;
		case 3:
			channel = getAppInterMeta(this, "EGAME_CHANNEL");
			break;
		default:
			channel = platId;
			break;
		}
	}

	/**
	 * Reads a string meta-data entry from the manifest; returns "" if the package lookup fails and
	 * null when the key is absent or not a string, with no "0" default as in getAppInterMeta.
	 */
	public String GetXMLVaule(String Name) {
		String value = "";
		try {
			ApplicationInfo ai = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			value = ai.metaData.getString(Name);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	protected void onResume() {
		// Landscape is requested on every resume; the check skips the request when the activity is
		// already landscape.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// //////////////////////////////////////////////////////////
	private int loadimageid = 0;

	/**
	 * Lays the splash drawable full-screen over the decor view and schedules its removal 3000 ms
	 * later, and login starts only when that message arrives; nothing happens when loadimageid is
	 * 0 or negative.
	 */
	private void loadThreadLogo() {
		if (loadimageid > 0) {
			ViewGroup vg = (ViewGroup) getWindow().getDecorView();
			loadimage = new ImageView(this);
			loadimage.setBackgroundDrawable(getResources().getDrawable(
					loadimageid));
			vg.addView(loadimage, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mHandler.sendEmptyMessageDelayed(Msg_Show_EndData, 3000);
		}
	}

	/**
	 * On Msg_Show_EndData, removes the splash added by loadThreadLogo and only then starts SDK
	 * login, so login follows the three-second delay.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_Show_EndData:
				ViewGroup vg = (ViewGroup) getWindow().getDecorView();
				vg.removeView(loadimage);
				threadSDKLogin();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message id shared by loadThreadLogo, which sends it, and mHandler, which handles it.
	 */
	private static final int Msg_Show_EndData = 1;

	// ////////////////////////////////////////////////////////
	/**
	 * 调用支付 注意，请在主线程，runOnUiThread(newRunnable {...});
	 * 
	 * @param Price
	 *            价格
	 * @param Goods
	 *            物品名
	 * @param Text
	 *            物品描述
	 * @param PlayerID
	 *            玩家ID
	 * @param SerialNum
	 *            游戏订单号
	 * @param PayCode
	 *            计费号
	 */
	public void startPay(final String Price, final String Goods,
			final String Text, final String PlayerID,
			final String SerialNum, final String PayCode, final int Payway) {
		// All arguments, including Payway, go unchanged to the subclass pay hook.
		threadSDKPay(Price, Goods, Text, PlayerID, SerialNum, PayCode,Payway);
	}

	/**
	 * 调用SDK
	 */
	abstract void threadInitSDK();

	/**
	 * 调用SDK
	 */
	abstract void threadSDKLogin();

	/**
	 * 调用SDK
	 */
	abstract void sdkChooseLogin();

	/**
	 * 调用SDK
	 */
	abstract void UserInfor();

	/**
	 * 调用SDK
	 */
	abstract void threadSDKPay(String Price, String Goods, String Text,
			String PlayerID, String SerialNum, String PayCode, int Payway);

	/**
	 * 调用SDK
	 */
	abstract void threadDistoryUser();

	public void showMessage(String msg) {
	}

	/**
	 * 检查网络是否连接
	 * 
	 * @return 0：无网络；1：有wifi；2：移动网络
	 */
	public int checkNetworkAvailable(Context context) {
		// Scans the networks in the order the system lists them and returns at the first connected
		// one that is Wi-Fi (1) or mobile (2); connected networks of other types are skipped, and
		// 0 is returned when none match or the service is missing.
		int netType = 0;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = info[i];
						if (netWorkInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {
							return 1;
						} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							return 2;
						}
					}
				}
			}
		}
		return netType;
	}

	/**
	 * 退出游戏回调
	 */
	public void exitGame(String objstr, String funstr) {
		// Always answers the Unity target with the fixed text PlayerCancel.
		SendMessageToUnity3D(objstr, funstr, "PlayerCancel");
	}

	/**
	 * 获得 IMSI 的方法
	 */
	public String GetIMSI() {
		// Maps the subscriber ID prefix to Operators_type; for example an ID starting 46002 gives
		// 1, 46001 gives 2 and 46003 gives 3, while a null ID or any other prefix leaves the field
		// unchanged.
		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				Operators_type = 1;
			} else if (imsi.startsWith("46001")) {
				Operators_type = 2;
			} else if (imsi.startsWith("46003")) {
				Operators_type = 3;
			}
		}
		return imsi;
	}

	/**
	 * Overwrites ver_name and ver_code with another package's version; for an unknown package both
	 * keep their previous values.
	 */
	public void GetPackageVersion(String packageName) {
		PackageManager mManager = mContext.getPackageManager();
		try {
			PackageInfo info = mManager.getPackageInfo(packageName, 0);
			ver_name = info.versionName;
			ver_code = info.versionCode;
		} catch (NameNotFoundException e) {
		}
	}

	/**
	 * Fills package_Name, ver_name and ver_code for this package; any exception is swallowed,
	 * leaving the values set before it.
	 */
	private void getAppInfo() {
		try {
			System.out.println("gggg----getAppInfo--1--");
			package_Name = this.getPackageName();
			ver_name = this.getPackageManager().getPackageInfo(package_Name, 0).versionName;
			ver_code = this.getPackageManager().getPackageInfo(package_Name, 0).versionCode;
			System.out.println("gggg----getAppInfo--2--" + package_Name);
			System.out.println("gggg----getAppInfo--2--" + ver_name);
			System.out.println("gggg----getAppInfo--2--" + ver_code);
		} catch (Exception e) {
			System.out.println("gggg----getAppInfo--3--");
		}
	}

	/**
	 * Walks every entry of the installed package archive and, for a file named mmiap.xml in any
	 * letter case, takes the text of the first channel element inside the first data element. The
	 * walk continues after a match, so a later match overwrites the result. Any error, including a
	 * missing element, ends the scan and returns what was found so far, "" by default.
	 */
	public String getMobileChannel(Context context) {
		String channel_str = "";
		String codePath = context.getPackageCodePath();
		ZipInputStream zipInput = null;
		try {
			zipInput = new ZipInputStream(new FileInputStream(codePath));
			while (true) {
				ZipEntry currentZipEntry = zipInput.getNextEntry();
				if (currentZipEntry == null) {
					break;
				}
				String name = currentZipEntry.getName();
				if (!currentZipEntry.isDirectory()) {
					if (name.equalsIgnoreCase("mmiap.xml")) {
						DocumentBuilder builder = DocumentBuilderFactory
								.newInstance().newDocumentBuilder();
						Element e_data = (Element) builder.parse(zipInput)
								.getElementsByTagName("data").item(0);
						Element e_channel = (Element) e_data
								.getElementsByTagName("channel").item(0);
						channel_str = e_channel.getTextContent();
					}
				}
			}
		} catch (Exception e) {
		} finally {
			// Closing the zip stream also closes the file stream it wraps.
			try {
				if (zipInput != null) {
					zipInput.close();
				}
			} catch (IOException e) {
			}
		}
		return channel_str;
	}

	/**
	 * 发送回调函数
	 * 
	 */
	public void SendMessageToUnity3D(String objstr, String funstr,
			String InfoStr) {
		// Unity delivers InfoStr to the method named funstr on the GameObject named objstr.
		UnityPlayer.UnitySendMessage(objstr, funstr, InfoStr);
	}

	/**
	 * 获取配置信息
	 */
	public String getAppInterMeta(Context context, String key) {
		// Returns the meta-data value as text, so numeric entries work too; for example an integer
		// 10001 becomes "10001". A missing key, bundle or package gives "0".
		String value = "0";
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null
					&& appInfo.metaData.get(key) != null) {
				value = appInfo.metaData.get(key).toString();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 检查是否存在SDCard
	 * 
	 * @return
	 */
	public boolean checkSDCard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * @param context
	 * @return
	 */
	public static String getPackName(Context context) {
		// Returns null only when the package lookup throws; otherwise the package's own name.
		PackageManager pm = context.getPackageManager();
		String packName = null;
		PackageInfo packinfo;
		try {
			packinfo = pm.getPackageInfo(context.getPackageName(), 0);
			packName = packinfo.packageName;
		} catch (NameNotFoundException e) {
		}
		return packName;
	}

	// 重启程序
	public void AppRestar() {
		// Restarts the app by scheduling the launcher activity one second ahead through
		// AlarmManager and then killing this process; FLAG_CANCEL_CURRENT replaces any earlier
		// pending restart. The alarm must be set before killProcess, which does not return.
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), CarLuncherActivity.class.getName());
		PendingIntent restartIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				restartIntent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Builds a text from the CRC of the package's classes.dex entry, then appends the version code
	 * and the first signing signature as hex characters with their count, for example
	 * "<crc>version code=3to Char <n> length: <hex>". It reads package_Name, so getAppInfo must
	 * already have run.
	 */
	public String ASDFdfwFASD() {
		String result = "";
		try {
			ZipFile zipfile = new ZipFile(
					getApplicationContext().getPackageCodePath());
			ZipEntry ze = zipfile.getEntry("classes.dex");

			result = String.valueOf(ze.getCrc());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			PackageInfo pis = getPackageManager().getPackageInfo(package_Name,
					PackageManager.GET_SIGNATURES);
			Signature[] sigs = pis.signatures;
			result += "version code=" + pis.versionCode;
			result += "to Char " + sigs[0].toChars().length + " length: "
					+ String.valueOf(sigs[0].toChars());
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getLoadimageid() {
		return loadimageid;
	}

	/**
	 * A positive drawable id makes GetUserJosn show that splash for three seconds before login; 0
	 * skips the splash.
	 */
	public void setLoadimageid(int loadimageid) {
		this.loadimageid = loadimageid;
	}

	public void GetSoundEnable(String objstr, String funstr) {
		// Always reports the fixed value "2" to the Unity target.
		String sound_enalbe = "2";
		SendMessageToUnity3D(objstr, funstr, sound_enalbe);
	}

	/**
	 * Both reply fields are stored before login starts, because the subclass login callback reads
	 * them when it answers Unity.
	 */
	public void GetUserJosn(String objstr, String funstr) {
		function_name = funstr;
		Object_name = objstr;
		sdkLoginUnity();
	}

	private void sdkLoginUnity() {
		if (loadimageid > 0) {
			loadThreadLogo();
		} else {
			threadSDKLogin();
		}
	}

	public void GetUserChangeInfo(String objstr, String funstr) {
		// Replies with whatever userinfo_change holds now; nothing is fetched here, so fresh data
		// needs an earlier user-info call to have completed.
		SendMessageToUnity3D(objstr, funstr, userinfo_change);
	}

	public void GetDownLoadPath(String objstr, String funstr) {
		String mypath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		SendMessageToUnity3D(objstr, funstr, mypath);
	}

	public void GetChannelVer(String objstr, String funstr) {
		String cv = platId + "@" + channel + "@" + ver_code + "@" + ver_name;
		String my = ASDFdfwFASD();
		cv += "@";
		cv += my;
		SendMessageToUnity3D(objstr, funstr, cv);
	}

	/**
	 * Opens the system installer for a local archive path; a path that does not exist is ignored
	 * without any reply.
	 */
	public void InstallAPK(String InfoStr) {
		File file = new File(InfoStr);
		if (file.exists()) {
			Uri uri = Uri.fromFile(new File(InfoStr));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	public void GetNetEnable(String objstr, String funstr) {
		// Reports the value sampled in onCreate, not the current network state.
		SendMessageToUnity3D(objstr, funstr, String.valueOf(nettype));
	}

	/**
	 * 上传头像
	 * 
	 * @param token
	 */
	public void GetUserHeader(String token) {
		// Stores the token that headImgUpload sends once the pick and crop results have come back.
		chewang_access_token = token;

		// The dialog is built inside runOnUiThread so this method can be invoked from a non-UI
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CarBaseActivity.this);
				builder.setTitle("图片来源");
				builder.setNegativeButton("取消", null);
				builder.setItems(new String[] { "拍照", "相册" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case TAKE_PICTURE: {
									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// Deletes the previous capture named in preferences before
									// storing a new name, so only the latest temporary photo is
									// kept; onActivityResult reads the same key when the camera
									// returns no data.
									SharedPreferences spf = getSharedPreferences(
											"temp", Context.MODE_PRIVATE);
									ImageTools
											.deletePhotoAtPathAndName(
													Environment
															.getExternalStorageDirectory()
															.getAbsolutePath(),
													spf.getString("tempName",
															""));
									// The name comes from the clock; for example 1500000000000 ms
									// gives "1500000000000.jpg" in the external storage root.
									String fileName = String
											.valueOf((System.currentTimeMillis()))
											+ ".jpg";
									Editor edit = spf.edit();
									edit.putString("tempName", fileName);
									edit.commit();
									Uri imageUri = Uri.fromFile(new File(
											Environment
													.getExternalStorageDirectory(),
											fileName));
									// 指定照片保存路径（SD卡）
									openCameraIntent.putExtra(
											MediaStore.EXTRA_OUTPUT, imageUri);
									// Camera and gallery share one request code, so
									// onActivityResult treats both results the same way.
									startActivityForResult(openCameraIntent,
											REQUEST_CODE);
									break;
								}
								case CHOOSE_PICTURE: {
									Intent openAlbumIntent = new Intent(
											Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(openAlbumIntent,
											REQUEST_CODE);
									break;
								}
								default:
									break;
								}
							}
						});
				builder.create().show();
			}
		});
	}

	/**
	 * 异步上传头像
	 * 
	 * @param filename
	 * @param file
	 */
	private void headImgUpload(final String filename, final byte[] file) {
		// Posts the image bytes under the given file name together with the stored access token;
		// the callbacks are empty, so the upload's success or failure is not reported anywhere.
		HashMap<String, byte[]> files = new HashMap<String, byte[]>();

		try {
			files.put(filename, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 封装请求参数
		String url = "https://api.gameserver.example/oauth2/users/avatar";
		HashMap<String, Object> userinfo = new HashMap<String, Object>();
		userinfo.put("access_token", chewang_access_token);
		// 封装task
		CWTask task = new CWTask(200, url, userinfo, files, true);
		CWHttpUtil.getInstance().doPostTask(task, new ICWUrlRequestCallBack() {

			@Override
			public void urlRequestStart(CWTask result) {
			}

			@Override
			public void urlRequestException(CWTask result) {
			}

			@Override
			public void urlRequestEnd(CWTask result) {
			}
		});

	}

	/**
	 * Token from the last GetUserHeader call; null until that method runs.
	 */
	private String chewang_access_token = null;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled; a cancelled pick or crop is dropped without notice.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE: {

				Uri uri = null;
				// A gallery result carries a URI in data; a camera result written to EXTRA_OUTPUT
				// may return no data, so the file name saved in preferences rebuilds the path.
				if (data != null) {
					uri = data.getData();
					System.out.println("Data");
				} else {
					System.out.println("File");
					String fileName = getSharedPreferences("temp",
							Context.MODE_PRIVATE).getString("tempName", "");
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
				}
				// Chains into a 100 by 100 square crop, whose result returns under REQUEST_CODE +
				// 1.
				cropImage(uri, 100, 100, REQUEST_CODE + 1);
				break;
			}
			case REQUEST_CODE + 1: {
				// 设置文件保存路径

				Bitmap photo = null;
				// The crop result is first read as a file at its URI path and, failing that, as
				// the bitmap in the "data" extra.
				Uri photoUri = data.getData();
				if (photoUri != null) {
					photo = BitmapFactory.decodeFile((photoUri.getPath()));
				}

				if (photo == null) {
					Bundle extras = data.getExtras();
					if (extras != null && extras.get("data") != null) {
						photo = (Bitmap) extras.get("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
					}
				}

				// The bitmap is saved as "header" under the bralaza folder and uploaded as
				// header.png.
				if (photo != null) {
					ImageTools.savePhotoToSDCard(photo, Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/bralaza", "header");
					// 上传
					headImgUpload("header.png",
							ImageTools.bitmapToBytes(photo));
				}
				break;
			}
			default:
				break;
			}
		}

	}

	/**
	 * Requests the system crop activity with a fixed 1:1 aspect and an output of outputX by
	 * outputY, returning the bitmap inline; requestCode routes the reply back into
	 * onActivityResult.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 读取assets文件中的文件.
	 * 
	 * @param text_Name
	 *            文件名称
	 * @return
	 */
	public String GetWOW(String text_Name) {
		// Returns the whole asset as a string in the platform default charset, sizing the buffer
		// from available(); any IOException, such as a missing asset, gives "".
		try {
			System.out.println("gggg----GetWOW--0--");
			InputStream is = getAssets().open(text_Name);
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer);
		} catch (IOException e) {
			System.out.println("gggg----GetWOW--error--");
			return "";
		}
	}
}
