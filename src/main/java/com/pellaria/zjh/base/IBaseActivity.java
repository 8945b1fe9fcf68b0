/*
 * Base activity that subclasses extend to get a full-screen, title-less screen wired to the shared
 * payment objects. onCreate fixes the order of setup. It sets the window flags and creates the
 * loading dialog. initLogic then pulls the pay request, config, callback, phone info and pay
 * settings from the HuiZhi_GameCenter singleton. The subclass's setLayout, init and setListener
 * run next, and the crash handler is installed last with the objects just loaded. Messages sent to
 * mHandler are routed to the subclass's handleStateMessage, and the find*ByName helpers resolve
 * resource ids by name within the app's own package.
 */
package com.pellaria.zjh.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.pay.logic.PayLogic;
import com.pellaria.zjh.pay.logic.RequestLogic;
import com.pellaria.zjh.utils.PhoneUtil;
import com.pellaria.zjh.view.HuiZhi_LoadingDialog;
import com.pellaria.zjh.vo.PayConfig;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;

public abstract class IBaseActivity extends Activity {
	
	/**
	 * Set to this in onCreate just before initLogic, which passes it to PhoneUtil, so it is null
	 * until onCreate runs.
	 */
	protected Activity context;
	/**
	 * 初始化
	 */
	protected abstract void init();
	/**
	 * 1.设置布局
	 * @return 布局文件ID
	 */
	protected abstract int setLayout();
	/**
	 * 2.设置控件监听
	 */
	protected abstract void setListener();
	/**
	 * 3.界面逻辑处理
	 * @param msg
	 */
	protected abstract void handleStateMessage(Message msg);
	
	protected HuiZhi_LoadingDialog loadingDialog;
	
	protected HuiZhi_PayRequest mPayRequest;
	protected PayConfig config;
	protected VG_PayCallback callback;
	/**
	 * These start as empty objects, so subclasses and the crash handler still get a non-null value
	 * when initLogic finds nothing to replace them with.
	 */
	protected PhoneInfoVo phoneInfoVo = new PhoneInfoVo();
	protected PaySettingVo paySettingVo = new PaySettingVo();
	protected RequestLogic mRequestLogic;
	protected PayLogic mPayLogic;
	

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("onCreate", getClass().getSimpleName());
		// requestWindowFeature must be called before setContentView, which is why the window setup
		// comes before setLayout is applied.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		loadingDialog = new HuiZhi_LoadingDialog(this);
		
		this.context = this;
		initLogic();
		// The layout is set before init and setListener, so those subclass methods can look up
		// views in the inflated layout.
		setContentView(setLayout());
		init();
		setListener();
		
		//异常捕获处理并上报错误日志
		MyCrashHandler myCrashHandler =MyCrashHandler.getInstance(mPayRequest, phoneInfoVo, paySettingVo);
		// Runs after initLogic so the handler receives the loaded pay request, phone info and
		// settings; getInstance only overwrites its stored copies with non-null arguments.
		if(myCrashHandler!=null){
			myCrashHandler.init(this);//也是单例
	        // Installs the handler on the thread running onCreate, in addition to the
	        // default-handler setup done by init.
	        Thread.currentThread().setUncaughtExceptionHandler(myCrashHandler);
		}
	}
	

    /**
     * 显示Toast
     * @param msg
     */
    protected void showToastMsg(String msg) {
       // Empty messages are dropped, as are toasts for an activity that is already finishing.
       if (TextUtils.isEmpty(msg) || isFinishing()) {
           return;
       }
       // One Toast per activity is reused, so a new message replaces the text of the showing toast
       // instead of queueing another one.
       if (toast != null) {
           toast.setText(msg);
           toast.setDuration(Toast.LENGTH_SHORT);
           toast.show();
       } else {
           toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
           toast.show();
       }
    }
    private Toast toast;
    
    
    protected void initLogic() {
    	mPayRequest = HuiZhi_GameCenter.getInstance().getPayRequest();
    	config = HuiZhi_GameCenter.getInstance().getConfig();
    	callback = HuiZhi_GameCenter.getInstance().getPayCallback();
    	// Phone info and pay settings keep their empty defaults when the lookup returns null.
    	PhoneInfoVo pInfoVo = PhoneUtil.getPhoneInfoVo(context);
		if(pInfoVo!=null){
			phoneInfoVo = pInfoVo;
		}
		PaySettingVo pSettingVo = HuiZhi_GameCenter.getInstance().getPaySettingVo();
		if(pSettingVo!=null)
			paySettingVo = pSettingVo;
		mRequestLogic = RequestLogic.getInstance();
		mPayLogic = PayLogic.getInstance();
    }

    /**
     * Any exception thrown by handleStateMessage is caught and logged here, so a failing message
     * has no visible effect.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        try {
           handleStateMessage(msg);
        } catch (Exception e) {
           Log.e("handleStateMessage", "what = " + msg.what, e);
        }
        }
    };

    /*
     * 根据资源的名字获取资源的id
     */

    public int findLayoutByName(String string) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package;
        // the helpers below differ only in the resource type they ask for.
        return getResources().getIdentifier(string, "layout", getPackageName());
    }

    public int findIDByName(String string) {
        return getResources().getIdentifier(string, "id", getPackageName());
    }

    public int findStringByName(String str) {
        return getResources().getIdentifier(str, "string", getPackageName());
    }

    public int findDrawableByName(String str) {
        return getResources().getIdentifier(str, "drawable", getPackageName());
    }

    public int findArrayByName(String str) {
        return getResources().getIdentifier(str, "array", getPackageName());
    }

    public int findColorByName(String str) {
        return getResources().getIdentifier(str, "color", getPackageName());
    }
}
