/*
 * Thin wrappers over android.util.Log, one per level: error, warning, info and debug.
 */
package com.pellaria.zjh.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志
 *
 */
public class Mlog {
    // 调试模式
    public static boolean isDebug = true;

    /**
     * 错误
     */
    public static void e(String tag, String log) {
        // A message is passed on only while the shared isDebug flag is true and the text is
        // neither null nor empty, so clearing isDebug silences every level at once.
        if (isDebug && !TextUtils.isEmpty(log))
            Log.e(tag, log);
    }

    /**
     * 警告
     */
    public static void w(String tag, String log) {
        if (isDebug && !TextUtils.isEmpty(log))
            Log.w(tag, log);
    }

    /**
     * 信息
     */
    public static void i(String tag, String log) {
        if (isDebug && !TextUtils.isEmpty(log))
            Log.i(tag, log);
    }

    /**
     * 调试
     */
    public static void d(String tag, String log) {
        if (isDebug && !TextUtils.isEmpty(log))
            Log.d(tag, log);
    }
}
