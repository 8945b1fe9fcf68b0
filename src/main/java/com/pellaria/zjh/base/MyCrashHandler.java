/*
 * Process-wide crash handler that reacts to an uncaught exception in three steps. It can upload
 * device details and the stack trace, then reports a failed payment to the game's callback, then
 * kills the process. getInstance keeps one instance plus static copies of the pay request, phone
 * info and pay settings. init records the activity and takes over as the thread default handler,
 * saving the previous one. uncaughtException runs handleException, which posts the log only when
 * crash reporting is switched on in the pay settings, and then exit finishes the activity,
 * notifies the callback, waits a second and kills the process.
 */
package com.pellaria.zjh.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.VG_PayBean;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
	private static MyCrashHandler myCrashHandler = null;
	private Thread.UncaughtExceptionHandler mDefaultHandler;// 默认的异常处理器
	private Activity context;
	private static HuiZhi_PayRequest payRequest;
	private static PhoneInfoVo phoneInfoVo;
	private static PaySettingVo paySetting;
	
	private MyCrashHandler() {
	}

	public synchronized static MyCrashHandler getInstance(HuiZhi_PayRequest mPayRequest, PhoneInfoVo phoneInfo, PaySettingVo paySettingVo) {
		// synchronized 类级别
		if (myCrashHandler == null) {
			myCrashHandler = new MyCrashHandler();
		}
		// Each stored value is static and replaced only by a non-null argument, so a later call
		// passing nulls keeps the values from an earlier call.
		if(mPayRequest!=null)
			payRequest = mPayRequest;
		if(phoneInfo!=null)
			phoneInfoVo = phoneInfo;
		if(paySettingVo!=null)
			paySetting = paySettingVo;
		
		return myCrashHandler;
	}

	public void init(Activity context) {
		try {
		this.context = context;
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// This handler becomes the default only when a default already exists; any exception
		// during setup is swallowed.
		if(defaultHandler!=null){
			this.mDefaultHandler = defaultHandler;
			Thread.setDefaultUncaughtExceptionHandler(this);//设为默认处理器，未捕获异常会走uncaughtException
		}
		} catch (Exception e) {
		}
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Because of the &&, handleException and its upload run only when a previous default
		// handler was saved. It returns true for any non-null exception, so the previous handler
		// is called only for a null one. exit runs in every case.
		if (mDefaultHandler != null && !handleException(ex)) {//如果没有进行处理
			mDefaultHandler.uncaughtException(thread, ex);
		}
		exit(1);
	}
	/**
	 * 处理异常，按配置上报错误日志
	 * @param ex
	 * @return
	 */
	public boolean handleException(Throwable ex) {
		boolean isFlag =false;
		if(ex==null){
			isFlag = false;  
		}else{
			//已捕获该异常  设置为true;
			isFlag = true;
			// Uploading requires settings whose crashLogsReported is 1; otherwise the exception
			// still counts as handled, just not sent.
			if(paySetting!=null&&paySetting.getCrashLogsReported()==1){
				String deviceInfo = collectCrashDeviceInfo(context, ex);//信息+错误日志
				// The log is named after the app package with _error appended.
				MobileUtil.postErrorLog(context, deviceInfo, context.getPackageName()+"_error", phoneInfoVo, payRequest);
			}
		}
		return isFlag;
	}

	/**
	 * 收集设备参数信息及异常堆栈
	 * @param con
	 * @param ex
	 */
	public String collectCrashDeviceInfo(Context con,Throwable ex) {
		String error = getMobileInfo();
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);//打印异常信息
		String errorLog = writer.toString();
		
		// Device fields come first, then a CRLF, then the full stack trace as printed by
		// printStackTrace.
		return error+"\r\n"+errorLog;
	}
	/**
	 * 获取手机信息
	 * @return
	 */
	private String getMobileInfo(){
		StringBuffer sb = new StringBuffer();
		try {
			// Every static field declared on Build is read by reflection and written as a
			// name=value line. If any value fails, for example a null field whose toString throws,
			// the whole listing is replaced by the fixed error string.
			Field[] fields = Build.class.getDeclaredFields();//反射
			for (Field field : fields) {//类成员变量
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				sb.append(name+"="+value);
				sb.append("\n");
			}
		} catch (Exception e) {
			return "getMobileInfo -----------error";
		}
		
		
		return sb.toString();
	}
	
	/**
	 * 异常捕获之后退出APP
	 * @param retCode
	 */
	private void exit(int retCode){
		context.finish();
		VG_PayCallback payCallback = HuiZhi_GameCenter.getInstance().getPayCallback();
		if(payCallback!=null){
			VG_PayBean vg_PayBean = new VG_PayBean();
			// The callback receives retCode (1 when called from uncaughtException) as its code,
			// together with a bean carrying response code 1.
			vg_PayBean.setRespCode("1");
			vg_PayBean.setRespDesc("支付失败");
			payCallback.onPayCallback(retCode, vg_PayBean);
		}
		try {
			// Waits one second, then killProcess ends this app's process, so nothing after this
			// point runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
