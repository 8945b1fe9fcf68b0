/*
 * Runs a full-screen camera screen that previews through a SurfaceView, takes one JPEG, shows it
 * in an ImageView to confirm or retake, and returns the saved file's path to the caller as the
 * "path" extra. SurfaceCallback opens the back camera when the surface appears and releases it
 * when the surface goes, while changeCamera swaps to the other-facing camera on the same holder.
 * MyPictureCallback saves the shot through saveToSDCard, which sets filePath, then decodes it for
 * display, turned by the static degree that getPreviewDegree last computed. With the "needCut"
 * extra, confirm crops a square from the screen centre, and saveMyBitmap points filePath at that
 * PNG.
 */
package com.bralaza.gamesdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralaza.gamesdk.http.Task;
import com.pellaria.zjh.utils.MobileUtil;
import com.bralaza.gamesdk.utils.MulitPointTouchListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class CameraActivity extends ILoginActivity implements View.OnClickListener {

	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	/**
	 * Null when opening failed or after surfaceDestroyed or changeCamera released it; the shutter
	 * paths and surfaceChanged check for null before use.
	 */
	private Camera camera;
	/**
	 * Path of the latest saved image: set by saveToSDCard, replaced by saveMyBitmap in crop mode,
	 * and sent back as the result.
	 */
	private String filePath;
	private Camera.Parameters parameters = null;
	Bundle bundle = null; // 声明一个Bundle对象，用来存储照片信息
	private ImageView iv;// 点击完成后显示的图片
	private RelativeLayout cutLayout;// 放大缩小的布局
	private boolean hasClickCamera = false;// 用来标记是否点击过拍摄按钮
	private Button cameraBtn;// 拍摄按钮
	private Button cancelBtn;// 取消按钮
	private Button confirmBtn;// 确定按钮
	private Button cameraSelfBtn;// 前后置转换按钮
	private boolean isBehind = true;// 是否是后置摄像头
	/**
	 * Static, so it is shared by all instances; each getPreviewDegree call rewrites it, and it is
	 * reused to rotate the captured image on display and again on retake.
	 */
	private static int degree;
	private boolean NeedChangeDegree = true;
	private boolean isCanChange = false; // 用于判断是否可以切换摄像头
	private Bitmap orgBitmap, resizedBitmap;// 原图和压缩后的图
	private View layout;// 整个底部布局
	/**
	 * Read once from the "needCut" extra, which defaults to false; it turns on zooming of the
	 * still image and the centre crop on confirm.
	 */
	private boolean isNeedCut;// 检测是否需要截图

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(findLayoutByName("hz_camera_activity"));
		isNeedCut = getIntent().getBooleanExtra("needCut", false);
		layout = findViewById(findIDByName("buttonLayout"));
		cancelBtn = (Button) findViewById(findIDByName("cancelbtn"));
		confirmBtn = (Button) findViewById(findIDByName("confirmbtn"));
		cameraBtn = (Button) findViewById(findIDByName("takepicture"));
		cameraSelfBtn = (Button) findViewById(findIDByName("changebtn"));

		cameraBtn.setOnClickListener(this);
		cameraSelfBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		cutLayout = (RelativeLayout) findViewById(findIDByName("camera_layout"));
		iv = (ImageView) findViewById(findIDByName("scalePic"));
		/** 触摸监听 */
		MulitPointTouchListener touchListener = new MulitPointTouchListener(iv);
		iv.setOnTouchListener(touchListener);
		// Zoom is enabled only in crop mode, where CENTER_INSIDE keeps the whole photo visible for
		// zooming; otherwise FIT_XY stretches it to fill the view.
		if (isNeedCut) {
			touchListener.setCanZoom(true);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		surfaceView = (SurfaceView) findViewById(findIDByName("surfaceView"));
		holder = surfaceView.getHolder();
		// 下面设置Surface不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The surface buffer is fixed at 176 by 144 pixels whatever the view's size.
		surfaceView.getHolder().setFixedSize(176, 144);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());

		cameraSelfBtn.setVisibility(View.GONE);
		// getNumberOfCameras needs Gingerbread, so the switch button stays hidden on older devices
		// or with a single camera; isCanChange remembers the result so retake can show the button
		// again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				&& Camera.getNumberOfCameras() > 1)// 判断是否有多个摄像头
		{
			isCanChange = true; // 说明可以切换摄像头
			cameraSelfBtn.setVisibility(View.VISIBLE);
		}

	}

	public boolean checkSDCard() {
		// True only for MEDIA_MOUNTED (readable and writable); read-only or removed media give
		// false.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Ties the camera's life to the preview surface, so leaving the screen and coming back reopens
	 * the camera.
	 */
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// 当Surface的状态(大小和格式)发生变化的时候会调用该函数，在surfaceCreated调用后该函数至少会被调用一次
			if (camera == null) {// 摄像头未能打开
				return;
			}
			// Fills the shared parameters with JPEG format, 5 frames per second, quality 70 and a
			// picture size equal to the surface size reported here.
			parameters = camera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			parameters.setPreviewFrameRate(5); // 每秒5帧 每秒从摄像头里面获得图像数
			parameters.setPictureSize(width, height);
			parameters.setJpegQuality(70);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Camera.open() with no id opens the first back-facing camera, so isBehind is reset to
			// match before getPreviewDegree reads it.
			isBehind = true;// 初始状态为后置摄像头
			try {
				// 打开摄像头
				camera = Camera.open();
				// 当调用 Camera.open() 获取 Camera 对象时，需要捕获异常
				// 设置用于显示拍摄影像的SurfaceHolder对象
				camera.setPreviewDisplay(holder);
				// getPreviewDegree also stores this angle in degree for the later rotation of the
				// still image.
				camera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));
				Camera.Parameters myParam = camera.getParameters();
				// Continuous-video focus is set only if the device lists it; otherwise the default
				// focus mode stays.
				if (myParam.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					myParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					camera.setParameters(myParam);
				}
				// 开始预览
				camera.startPreview();
			} catch (Exception e) {
				// Failures are only logged; if open failed, camera stays null and the null-checked
				// paths do nothing.
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// 当Surface被摧毁前会调用该函数，该函数被调用后就不能继续使用Surface了，一般在该函数中来清理使用的资源。
			if (camera != null) {
				// The field is nulled so the null checks elsewhere treat the camera as closed.
				camera.release();
				camera = null;
			}
		}
	}

	/**
	 * Writes the raw JPEG bytes to <external storage or app
	 * cache>/bralaza/cam/<yyyyMMddHHmmss>.jpg. The name is only accurate to the second, so two
	 * shots in the same second overwrite each other.
	 */
	public void saveToSDCard(byte[] data) throws IOException {
		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date()) + ".jpg";// 转换格式,到秒,以图片格式保存文件
		// Reset first so a previous shot's path cannot carry over; it ends as
		// <root>/bralaza/cam/<timestamp>.jpg.
		filePath = null;
		if (checkSDCard()) {// 如果检测到sdcard时
			filePath = Environment.getExternalStorageDirectory().getPath();
		}
		FileOutputStream outputStream = null;
		// When storage is not mounted, this falls back to the cache directory that MobileUtil
		// gives for this activity.
		if (TextUtils.isEmpty(filePath)) {
			File fileFolde = MobileUtil.getCacheDirectory(CameraActivity.this, true);
			filePath = fileFolde.getPath();
		}
		// If no root was found, filePath stays empty, nothing is written, and MyPictureCallback
		// treats the empty path as missing storage.
		if (!TextUtils.isEmpty(filePath)) {
			// 建立一个文件夹用于存照片
			File fileFolder = new File(filePath + File.separator
					+ "bralaza/cam");
			filePath = filePath + File.separator + "bralaza/cam"
					+ File.separator + filename;
			if (!fileFolder.exists()) // 如果该文件夹不存在，则进行创建
			{
				// The result of mkdirs is not checked; if the folder is missing, the
				// FileOutputStream below throws FileNotFoundException to the caller.
				fileFolder.mkdirs(); // 创建文件夹
			}
			outputStream = new FileOutputStream(filePath);
			if (outputStream != null) {
				try {
					// The camera's JPEG bytes are written unchanged, and the finally closes the
					// stream even if the write throws.
					outputStream.write(data);// 把图片写到文件夹里
				} finally {
					outputStream.close();
				}
			}

		}
		if (outputStream != null) {
			outputStream.close();
		}
	}

	/**
	 * 根据当前是否为后置摄像头，切换到另一侧的摄像头
	 * 
	 * @param behind 当前是否为后置摄像头
	 */
	public void changeCamera(boolean behind) {

		// 遍历所有摄像头，找到另一侧的摄像头后打开并开始预览

		Camera.CameraInfo info = new Camera.CameraInfo();
		int numCameras = Camera.getNumberOfCameras();// 获得摄像头的个数
		// With one camera or none there is nothing to switch to, and the current camera keeps
		// running.
		if (numCameras > 1) {
			// A camera can be held by only one Camera object, so the current one is released
			// before another is opened.
			if (camera != null) {
				camera.release();
				camera = null;
			}

			// Scans ids in order and opens the first camera facing the other way. For example,
			// behind=true with id 0 back and id 1 front opens id 1.
			for (int i = 0; i < numCameras; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
						&& behind) {
					// Set before getPreviewDegree runs so the angle comes from the front-camera
					// branch.
					isBehind = false;
					camera = Camera.open(i);
					try {
						camera.setPreviewDisplay(holder);
						camera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));
						camera.startPreview();
						return;
					} catch (IOException e) {
						// If preview setup fails, the scan goes on to later ids.
						e.printStackTrace();
					}
				}
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
						&& !behind) {
					isBehind = true;
					camera = Camera.open(i);
					try {
						camera.setPreviewDisplay(holder);
						camera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));
						// Only the back camera gets the continuous-video focus check, as in
						// surfaceCreated.
						Camera.Parameters myParam = camera.getParameters();
						if (myParam.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
							myParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
							camera.setParameters(myParam);
						}

						camera.startPreview();
						return;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 获取当前手指的位置
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touches that no child view consumed show the bottom button layout again; returning
			// true consumes every such event.
			layout.setVisibility(View.VISIBLE);
			break;
		}

		return true;
	}

	/**
	 * Called only below Honeycomb, where view rotation is unavailable. It rebuilds the photo at
	 * filePath downsampled, recompressed and rotated by angle, writes it back to that same path
	 * with PNG data, and returns the new bitmap.
	 */
	public Bitmap rotaingImageView(int angle, String filePath) {
		Matrix matrix = new Matrix();
		// For the front camera the image is also mirrored after rotating, the same effect
		// setScaleX(-1) gives on newer versions.
		if (isBehind == false) {
			// 旋转图片 动作
			matrix.postRotate(angle);
			matrix.postScale(-1, 1); // 镜像水平翻转
		} else {
			// 旋转图片 动作
			matrix.postRotate(angle);
		}
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 此区域与裁剪相近应对某一维度＞800的图片
		float hh = 800f;// 这里设置高度为800f
		float ww = 600f;// 这里设置宽度为600f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// The sample size is the whole ratio of the long side to 600 for landscape or 800 for
		// portrait. For example, 2592x1944 gives 2592/600 = 4.32, so 4, decoding about 648x486. A
		// square image keeps be = 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		Bitmap sampledBitmap = BitmapFactory.decodeFile(filePath, newOpts);
		// compressImage recycles sampledBitmap's old bitmap and returns a newly decoded one.
		sampledBitmap=compressImage(sampledBitmap);
		
		
		// With the matrix and filtering on, this makes the rotated, possibly mirrored copy; at 90
		// or 270 degrees width and height swap.
		Bitmap resizedBitmap = Bitmap.createBitmap(sampledBitmap, 0, 0,
		sampledBitmap.getWidth(), sampledBitmap.getHeight(), matrix, true);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(filePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (outputStream != null) {
			// PNG is lossless, so the quality value 60 is ignored.
			resizedBitmap.compress(Bitmap.CompressFormat.PNG, 60, outputStream);
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		
		if (sampledBitmap != null && !sampledBitmap.isRecycled()) {
			sampledBitmap.recycle();
		}
		return resizedBitmap;
	}
	// 主要是解决oom
		private Bitmap compressImage(Bitmap image) {  
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
		    int options = 100;  
		    while ( baos.toByteArray().length / 1024>100) {    // 循环判断如果压缩后图片是否大于100kb,大于继续压缩         
		    	baos.reset();//重置
		    	image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
		        options -= 10;//每次都减少10  
		    }  
			// The input is recycled, so callers must use only the returned bitmap.
			if (image != null && !image.isRecycled()) {
				image.recycle();
			}
		    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
		    Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
		    return bitmap;  		
		}
		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:// 按拍摄键进行拍摄
			// hasClickCamera blocks a second shot until retake clears it, and key auto-repeats
			// (repeat count above 0) are ignored.
			if (camera != null && !hasClickCamera && event.getRepeatCount() == 0) {
				hasClickCamera = true;
				camera.takePicture(null, null, new MyPictureCallback());
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private final class MyPictureCallback implements Camera.PictureCallback {
		@Override
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				bundle = new Bundle();
				bundle.putByteArray("bytes", data); // 将图片字节数据保存在bundle当中，实现数据交换
				saveToSDCard(data);
				if (!TextUtils.isEmpty(filePath)) {
					surfaceView.setVisibility(View.GONE);
					iv.setVisibility(View.VISIBLE);
					if (isNeedCut) {
						cutLayout.setVisibility(View.VISIBLE);
					}

					// If decoding fails, orgBitmap is null and the buttons stay unchanged.
					orgBitmap = BitmapFactory.decodeFile(filePath);// 这里虽然是有原图但是保存的时候不播保存原图，只是显示的时候使用
					if (orgBitmap != null) {
						// Below Honeycomb the bitmap itself is rotated; later versions rotate the
						// view by degree and mirror it with scaleX -1 for the front camera.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							iv.setImageBitmap(rotaingImageView(degree,
									filePath));
						} else {
							iv.setImageBitmap(orgBitmap);
							if (!isBehind) {
								iv.setScaleX(-1);
								iv.setRotation(degree);
							} else {
								iv.setRotation(degree);
							}

						}
						confirmBtn.setVisibility(View.VISIBLE);
						cameraBtn.setVisibility(View.GONE);
						cameraSelfBtn.setVisibility(View.GONE);
					}

				} else {
					showToastMsg("扩展存储设备未安装");
					finish();
				}
			} catch (Exception e) {
				showToastMsg("扩展存储设备未安装");
				finish();
			}
		}
	}

	/**
	 * Maps display rotation to the preview angle and stores it in degree. ROTATION_0 gives 90 for
	 * either camera; ROTATION_90 gives 0 for back and 180 for front. It reads isBehind, so callers
	 * set that first.
	 */
	public int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			if (isBehind) {
				degree = 0;
			} else {
				degree = 180;
			}
			break;
		case Surface.ROTATION_180:
			if (isBehind) {
				degree = 270;
			} else {
				degree = 90;
			}
			break;
		case Surface.ROTATION_270:
			if (isBehind) {
				degree = 180;
			} else {
				degree = 0;
			}
			break;
		}
		return degree;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Turns the clicked view into a case number through findIDByName: 1 cancel, 2 confirm, 3
		// switch camera, 4 shutter.
		int clickCase=0;
		if (v.getId() == findIDByName("cancelbtn")) {
			clickCase=1;
		}else if (v.getId() == findIDByName("confirmbtn")) {
			clickCase=2;
		}else if (v.getId() == findIDByName("changebtn")) {
			clickCase = 3;
		}else if (v.getId() == findIDByName("takepicture")) {
			clickCase=4;
		}

		switch (clickCase) {
		case 1:
			// After a shot, cancel returns to live preview instead of closing: it resets the
			// view's scale and rotation, clears the image, and restarts preview, which takePicture
			// stops.
			if (hasClickCamera) {
				iv.setVisibility(View.GONE);
				cutLayout.setVisibility(View.GONE);
				confirmBtn.setVisibility(View.GONE);
				cameraBtn.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (isBehind == false) {
						iv.setScaleX(1);
						iv.setRotation(-degree);
					} else {
						iv.setRotation(360 - degree);
					}
				}
				iv.setImageBitmap(null);
				surfaceView.setVisibility(View.VISIBLE);
				hasClickCamera = false;
				if (isCanChange) {
					cameraSelfBtn.setVisibility(View.VISIBLE);
				}
				if(orgBitmap != null && !orgBitmap.isRecycled()){
					orgBitmap.recycle();
					orgBitmap=null;
				}
				camera.startPreview();
			} else {
				// Without a shot, cancel closes with no result set, so the caller gets
				// RESULT_CANCELED.
				finish();
			}

			break;
		case 2:
			// In crop mode the result is cut from a capture of the whole window: a 220x220 square
			// at the screen centre. On a 1080x1920 screen it starts at (430, 850).
			if (isNeedCut) {
				View view = getWindow().getDecorView();
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache();
				Bitmap bitmap = view.getDrawingCache();
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				int screenHeight = getResources().getDisplayMetrics().heightPixels;
				Bitmap bmap = Bitmap.createBitmap(bitmap, screenWidth / 2 - 110,
						screenHeight / 2 - 110, 220, 220);

				// saveMyBitmap points filePath at the PNG, so the path returned below is the crop,
				// not the JPEG.
				saveMyBitmap(bmap);
				if (bmap != null && !bmap.isRecycled()) {
					bmap.recycle();
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			Intent intent = new Intent();
			intent.putExtra("path", filePath);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case 3:
			// 切换前后置摄像头
			Animation animation = AnimationUtils.loadAnimation(this,
					findAnimByName("hz_overturn"));
			cameraSelfBtn.startAnimation(animation);
			// The shown image is cleared before switching, since the live preview takes its place.
			if(orgBitmap != null && !orgBitmap.isRecycled()){
				orgBitmap.recycle();
				orgBitmap=null;
			}
			iv.setImageBitmap(null);
			changeCamera(isBehind);
			break;
		case 4:
			// Also sets hasClickCamera, which cancel reads to tell retake from closing.
			if (camera != null && v.getId() ==findIDByName("takepicture")) {
				hasClickCamera = true;
				camera.takePicture(null, null, new MyPictureCallback());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Writes into the folder of the shot in filePath as avatar<yyyyMMddHHmmss>.png, replacing any
	 * file with that name. The bitmap passed in is recycled.
	 */
	public void saveMyBitmap(Bitmap mBitmap) {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = "avatar" + format.format(date) + ".png";
		// getParent keeps the crop in the same folder as the shot.
		filePath = new File(filePath).getParent() + File.separator + filename;
		File tempFile = new File(filePath);
		FileOutputStream fOut = null;
		try {
			// Deleting and recreating starts from an empty file; an IOException here is logged and
			// opening the stream is still tried.
			if (tempFile.exists()) {
				tempFile.delete();
			}
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut = new FileOutputStream(tempFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try {
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
	}

	/**
	 * Network callbacks overridden from ILoginActivity; this screen sends no Task, so they are
	 * empty.
	 */
	@Override
	public void urlRequestStart(Task result) {

	}

	@Override
	public void urlRequestEnd(Task result) {

	}

	@Override
	public void urlRequestException(Task result) {

	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
		// System.gc is requested only when resizedBitmap was still held.
		if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
			resizedBitmap.recycle();
			resizedBitmap=null;
			System.gc();
		}
		
		if(orgBitmap != null && !orgBitmap.isRecycled()){
			orgBitmap.recycle();
			orgBitmap=null;
		}
	}

}
