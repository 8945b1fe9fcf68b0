/*
 * Builds the string to be signed from a request parameter map. Keys are sorted, the signature keys
 * themselves are skipped, and the rest are joined as key=value pairs separated by "&".
 */
package com.pellaria.zjh.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 通用的一些函数
 *
 */
public class ParameterUtil {

    /**
     * 功能：获取请求参数中待签名字符串
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String getSignData(Map<String, Object> params) {
        StringBuffer content = new StringBuffer();
        try {
            List<String> keys = new ArrayList(params.keySet());
            // Sorting makes the output independent of HashMap iteration order. String ordering
            // compares char values, so uppercase keys come before lowercase ones.
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                if ("sign".equals(key) || "sign_type".equals(key) || "signType".equals(key)) {
                    continue;
                }
                //  空值参数也参与签名
                if (params.get(key) != null) {
                    // Example: {b=2, a=null, sign=x} yields "a=&b=2". The separator is added only
                    // once content is non-empty. If an exception occurs, whatever was appended
                    // before it is returned.
                    content.append((content.length() == 0 ? "" : "&") + key + "=" + params.get(key).toString());
                } else {
                    content.append((content.length() == 0 ? "" : "&") + key + "=");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }

}
