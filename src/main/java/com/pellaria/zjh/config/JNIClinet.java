package com.pellaria.zjh.config;

import android.content.Context;

/**
 * JNI 操作类
 *
 */
public class JNIClinet {
	
	/**
	 * 加载 so 动态库
	 */
	static{
		// The library loads when the class is first used. If it is missing, class initialization
		// fails with UnsatisfiedLinkError and every native call below is unusable.
		System.loadLibrary("ihuizhisdkjni");
	}
	
	 /** 
     * 获取请求地址
     * @param payType 请求的支付方式
     * @return 返回请求地址
     */
	public static native String getRequestUrl(String payType);
	
	
	/**
	 * 获取公钥
	 * @return
	 */
	public static native String getPublicKey();
	
	
	/**
	 * 获取私钥
	 * @return
	 */
	public static native String getPrivateKey();
	
	public static native String getSecretKey();
    
	/**
	 * 获取imeiimsi
	 * @param mobileNum
	 * @return
	 */
	public static native String getIMEIIMSI(String mobileNum);
	/**
	 * 校验安装包是否正确
	 * @param context
	 * @param apkUrl
	 * @param apkMd5
	 * @param packname
	 * @return
	 */
	public static native String checkApk(Context context,String apkUrl,String apkMd5,String packname);
}
