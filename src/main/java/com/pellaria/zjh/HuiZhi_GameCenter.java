/*
 * Singleton that loads payment configuration from an app asset, fetches remote payment settings
 * for that app id and starts the payment plugin, then checks and launches each pay request.
 * initSDK must run before startPay or isOursApp, because both read the config it builds. The
 * Activity, config, settings, current request and callback are held on the single instance and
 * exposed through getters. startPay either opens PaymentActivity or reports a -3 error to the
 * callback.
 */
package com.pellaria.zjh;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pellaria.zjh.config.HttpContants;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.http.IUrlRequestCallBack;
import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.pay.logic.PayLogic;
import com.pellaria.zjh.utils.PhoneUtil;
import com.pellaria.zjh.utils.StringUtil;
import com.pellaria.zjh.vo.PayConfig;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.VG_PayBean;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * sdk初始化类
 *
 */
public class HuiZhi_GameCenter {

    /**
     * Looked up once in initPaymentSdk and reused on later initSDK calls; it stays null only if
     * PhoneUtil returns null.
     */
    private PhoneInfoVo phoneInfoVo;// 手机信息
    private PayConfig config;
    private HuiZhi_PayRequest payRequest;
    private VG_PayCallback payCallback;
    private Activity context;

    /**
     * Starts as an empty object, so the getter does not return null before or without a settings
     * response.
     */
    private PaySettingVo paySettingVo = new PaySettingVo();// 支付SDK配置信息对像

    public PayConfig getConfig() {
        return config;
    }

    public PaySettingVo getPaySettingVo() {
        return paySettingVo;
    }

    public PhoneInfoVo getPhoneInfoVo() {
        return phoneInfoVo;
    }

    public VG_PayCallback getPayCallback() {
        return payCallback;
    }

    public HuiZhi_PayRequest getPayRequest() {
        return payRequest;
    }

    public Context getContext() {
        return context;
    }

    /**
     * initPaySetting runs first so that config exists before initPaymentSdk hands it to PayLogic.
     */
    public void initSDK(Activity context) {
        this.context = context;
        initPaySetting();
        initPaymentSdk();
    }

    private static HuiZhi_GameCenter instance;

    public static HuiZhi_GameCenter getInstance() {
        if (instance == null) {
            instance = new HuiZhi_GameCenter();
        }
        return instance;

    }

    private HuiZhi_GameCenter() {

    }

    /**
     * The payment plugin is initialized only when phone info was obtained; if it is still null, a
     * later initSDK call retries the lookup.
     */
    private void initPaymentSdk() {
        // 初始化手机信息
        if (phoneInfoVo == null) {
            phoneInfoVo = PhoneUtil.getPhoneInfoVo(context);
        }
        if (null != phoneInfoVo) {
            // init payment plugin
            PayLogic.getInstance().initSDK(context, config);
        }
    }

    private void initPaySetting() {
        // config is built only once. Later initSDK calls reuse it and skip the settings request,
        // though the context is still replaced. If the asset cannot be opened, the IOException is
        // logged and config stays an empty, non-null PayConfig.
        if (config == null) {
            // 初始化支付配置信息
            config = new PayConfig();
            Properties properties = new Properties();
            try {
                // A missing asset throws IOException here, which skips both the property loading
                // and the settings request.
                InputStream in = context.getAssets().open("bralazaPay.properties");
                if (in != null) {
                    properties.load(in);
                    config.setAppId(StringUtil.getStr(properties.getProperty("appId"), ""));
                    config.setAppName(StringUtil.getStr(properties.getProperty("appName"), ""));
                    config.setMmAppId(StringUtil.getStr(properties.getProperty("mmAppId"), ""));
                    config.setMmAppKey(StringUtil.getStr(properties.getProperty("mmAppKey"), ""));
                    config.setPartnerId(StringUtil.getStr(properties.getProperty("partnerId"), ""));
                    config.setPayVersion(StringUtil.getStr(properties.getProperty("payVersion"), ""));
                    config.setPrivateKey(StringUtil.getStr(properties.getProperty("privateKey"), ""));
                    config.setPublicKey(StringUtil.getStr(properties.getProperty("publicKey"), ""));
                    config.setQn(StringUtil.getStr(properties.getProperty("qn"), ""));
                    config.setSecretKey(StringUtil.getStr(properties.getProperty("secretKey"), ""));
                    config.setSignType(StringUtil.getStr(properties.getProperty("signType"), ""));
                    config.setUnionAppId(StringUtil.getStr(properties.getProperty("unionAppId"), ""));
                    // 发送请求获取支付设置数据包
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("appId", config.getAppId());
                    final Task mTask = new Task(context, HttpContants.GET_PAYSETTING_TASKID, "https://pay.example/service/setting/query", params);
                    HttpUtil.getInstance().doPostTask(mTask, new IUrlRequestCallBack() {

                        @Override
                        public void urlRequestStart(Task task) {
                        }

                        @Override
                        public void urlRequestEnd(Task task) {
                            // Only a completed task with a result object replaces the settings;
                            // the start and exception callbacks do nothing, so on failure the
                            // previous settings stay.
                            if (null != task && null != task.getmTaskObject()) {
                                paySettingVo = (PaySettingVo) task.getmTaskObject();
                            }
                        }

                        @Override
                        public void urlRequestException(Task task) {
                        }
                    });
                    // The stream is closed after the settings request has been handed to HttpUtil,
                    // not after its response.
                    in.close();
                }
            } catch (IOException e) {
                Log.e("initSDK", "bralazaPay.properties", e);
            }
        }

    }

    /**
     * 是否为自己的app
     */
    public boolean isOursApp() {
        // Reads partnerId from config, so initSDK must have run first.
        return config.getPartnerId().equals("PARTNER_ID_PLACEHOLDER");
    }

    public void startPay(HuiZhi_PayRequest payRequest, Activity context, VG_PayCallback payCallback) {
        // A non-blank qn or payVersion from the caller is kept and a blank one falls back to
        // config; appId, partnerId and signType are always overwritten from config.
        if (!StringUtil.isNotBlank(payRequest.getQn())) {
            payRequest.setQn(config.getQn());
        }
        Log.d("startPay", "qn = " + payRequest.getQn());
        if (!StringUtil.isNotBlank(payRequest.getPayVersion()))
            payRequest.setPayVersion(config.getPayVersion());
        payRequest.setAppId(config.getAppId());
        payRequest.setPartnerId(config.getPartnerId());
        payRequest.setSignType(config.getSignType());
        // Stored on the singleton, so each startPay call replaces the request and callback from
        // the previous one.
        this.payRequest = payRequest;
        this.payCallback = payCallback;
        // All four fields must be non-blank; for example, if the properties asset lacked signType,
        // config holds an empty value and the request goes to the else branch.
        if (StringUtil.isNotBlank(this.payRequest.getAppId()) && StringUtil.isNotBlank(this.payRequest.getPartnerId()) && StringUtil.isNotBlank(this.payRequest.getQn())
                && StringUtil.isNotBlank(this.payRequest.getSignType())) {
            // The intent carries no extras; the request and callback stored above are reachable
            // through the getters.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, PaymentActivity.class));
            context.startActivity(intent);
        } else {
            // The error is reported through the callback right away, with -3 passed both as the
            // code argument and as the bean's respCode.
            VG_PayBean payBean = new VG_PayBean();
            payBean.setRespDesc("支付请求参数错误");
            payBean.setRespCode("-3");
            payCallback.onPayCallback(-3, payBean);
        }
    }

}
