/*
 * Holds fixed payment identifiers and the public key used for reported data, plus a helper that
 * picks a directory path for the WeChat install package.
 */
package com.pellaria.zjh.config;

import android.content.Context;
import android.os.Environment;

import com.pellaria.zjh.utils.MobileUtil;

import java.io.File;

public class Constants {
	/**
	 * Unlike the other constants this one is not final, so it can be reassigned at run time.
	 */
	public static String BRALAZA_PRODECT_CODE = "BOXPAY";//支付产品码
	public static final String HUIZHI_PARTNERID =  "YOUR_PARTNER_ID";//合作商户号
	
	public static final String unionCompanyName = "Example Company";//银联公司
	public static final String unionCpId =  "YOUR_UNION_CP_ID";//银联渠道号
	public static final String unionCpCode =  "YOUR_UNION_CP_CODE";//银联项目代码
	public static final String unionTelphone = "400-555-0100";//银联公司客服热线
	
	
	/**
	 * Base64 text split over three literals; the concatenation yields one string with no
	 * separators.
	 */
	public static final String REPORTED_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6ssOSGa4zFRGvga9rqDrLhGNJ" +
	"g4M0+4EPmWiEOzhx/QD1RbBBkZecyldbmSYI1r5syqkk32KSLEX0AsryFmdm/y0CCF5wU3UgAOGU7aS3M49iZ5RKQbiZrhyRp7UqKfEmRn3Ocr9PX" +
	"oLR+m4hVEYZ8lu366/PAsNnM63TBFAFyQIDAQAB";//上报加密公钥
	
	
	/**
	 * 获取微信安装包所在位置
	 * @return
	 */
	public static String getTenPayAPKPath(Context context){
		String filePath = null;
		boolean sdCardExist = MobileUtil.checkSDCard();// 判断是否有SD卡。
        // With external storage the path is a tencent folder there, ending in a separator;
        // otherwise it is data/ plus the package name under the app's files directory, with no
        // trailing separator.
        if (sdCardExist){
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "tencent" + File.separator;
        }else{
        	String packName = MobileUtil.getPackName(context);
            filePath = context.getFilesDir().getPath() + File.separator + "data/"+packName;
        }
        return filePath;
	}
}
