/*
 * Helpers that read this app's package details and external storage state, and that send two kinds
 * of reports to the server: an error report and a pay-log report. Each report builds a parameter
 * map and wraps it in a Task with a task id and a URL from JNIClinet.getRequestUrl. The Task is
 * handed to HttpUtil.getInstance().doPostTask with a null second argument. Any exception raised
 * while building or posting a report is caught and dropped, so callers never see a failure.
 */
package com.pellaria.zjh.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.pellaria.zjh.config.HttpContants;
import com.pellaria.zjh.config.JNIClinet;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MobileUtil {
    /**
     * 功能：获取Meta-data标签中的参数<br>
     */
    public static String getAppInterMeta(Context cxt, String key) {
        // "0" is returned when package info cannot be read, metadata is absent or the key is
        // missing. Otherwise the stored value's toString is returned, so an integer 5 in metadata
        // comes back as "5".
        String value = "0";
        try {
            ApplicationInfo ai = cxt.getPackageManager().getApplicationInfo(
                    cxt.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai && null != ai.metaData && null != ai.metaData.get(key)) {
                value = ai.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到包信息时使用默认值
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 功能：判断SD卡是否可用<br>
     */
    public static boolean checkSDCard() {
        String SDCStatus = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as usable, so a read-only mount returns false.
        return SDCStatus
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 功能：获取缓存目录<br>
     * The app's cache folder, on external storage when preferExternal is set and it is usable.
     */
    public static File getCacheDirectory(Context cxt, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(cxt, preferExternal);
    }

    /**
     * 功能：获取App包名<br>
     */
    public static String getPackName(Context cxt) {
        PackageManager pm = cxt.getPackageManager();
        // Fallback returned only when looking up this app's own package throws. On success the
        // result is the same name passed in through cxt.getPackageName().
        String packageName = "com.bralaza.gamesdk";
        try {
            PackageInfo packinfo = pm.getPackageInfo(cxt.getPackageName(), 0);
            packageName = packinfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // 出错不作处理
        }
        return packageName;
    }

    /**
     * 功能：网络请求错误反馈<br>
     */
    public static void postErrorLog(Context context, String message, String type, PhoneInfoVo phoneInfoVo, HuiZhi_PayRequest payRequest) {
        try {
            // Defaults used for any field whose source object is null or whose value is null or
            // empty. For example, a null phoneInfoVo sends imei "000000" and phoneModel "android".
            String deviceId = "000000";
            String deviceClass = "android";
            String appId = "101";
            String qn = "00";

            if (phoneInfoVo != null) {
                if (!TextUtils.isEmpty(phoneInfoVo.getImei())) {
                    deviceId = phoneInfoVo.getImei();
                }
                if (!TextUtils.isEmpty(phoneInfoVo.getPhoneModel())) {
                    deviceClass = phoneInfoVo.getPhoneModel();
                }
            }
            if (payRequest != null) {
                if (!TextUtils.isEmpty(payRequest.getAppId())) {
                    appId = payRequest.getAppId();
                }
                if (!TextUtils.isEmpty(payRequest.getQn())) {
                    qn = payRequest.getQn();
                }
            }

            // Nothing is posted unless StringUtil.isNotBlank accepts the message. The type
            // argument goes out unchanged as logFlag, and channelId is always sent as an empty
            // string.
            if (StringUtil.isNotBlank(message)) {
                // 封装参数
                Map<String, Object> parameterMap = new HashMap<String, Object>();
                parameterMap.put("imei", deviceId);
                parameterMap.put("phoneModel", deviceClass);
                parameterMap.put("appId", appId);
                parameterMap.put("logFlag", type);
                parameterMap.put("message", message);
                parameterMap.put("channelId", "");
                parameterMap.put("qn", qn);
                // 封装任务实体
                Task task = new Task(
                        context,
                        HttpContants.SEND_ERROR_TASKID,
                        JNIClinet.getRequestUrl("sendError"),
                        parameterMap);
                // 执行异步任务
                HttpUtil.getInstance().doPostTask(task, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 功能：上报用户支付日志<br>
     */
    public static void reportUserPayLog(final Context context, final PaySettingVo paySettingVo, final String appId, final String qn, final String channelId, final String deviceId, final String deviceClass,
                                        final String IMSI, final String sp, final String fee, final String result, final String logFlag, final String remark,
                                        final String invoice, final String payerId) {
        try {
            // The report is sent only when the pay setting's getPayLogsReported() equals 1. A null
            // paySettingVo or any other value skips it silently.
            if (paySettingVo != null && paySettingVo.getPayLogsReported() == 1) {
                // 封装请求参数
                HashMap<String, Object> parameterMap = new HashMap<String, Object>();
                // Arguments are copied as given, nulls included, and remark is sent under the key
                // "message".
                parameterMap.put("appId", appId);
                parameterMap.put("qn", qn);
                parameterMap.put("channelId", channelId);
                parameterMap.put("imei", deviceId);
                parameterMap.put("phoneModel", deviceClass);
                parameterMap.put("imsi", IMSI);
                parameterMap.put("sp", sp);
                // area is always the integer 1, regardless of the caller.
                parameterMap.put("area", 1);
                parameterMap.put("fee", fee);
                parameterMap.put("result", result);
                parameterMap.put("logFlag", logFlag);
                parameterMap.put("message", remark);
                parameterMap.put("invoice", invoice);
                parameterMap.put("payerId", payerId);
                // 封装任务实体
                Task task = new Task(
                        context,
                        HttpContants.PAY_REPORTED_LOG,
                        JNIClinet.getRequestUrl("payReported"),
                        parameterMap);
                // 执行异步任务
                HttpUtil.getInstance().doPostTask(task, null);
            }
        } catch (Exception e) {
        }
    }
}
