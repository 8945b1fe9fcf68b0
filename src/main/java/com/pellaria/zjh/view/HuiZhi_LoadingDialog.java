/*
 * Non-cancelable dialog whose theme and layout are looked up by name in the host app's package
 * when it is constructed. Both resources must exist there under those names, and callers must
 * dismiss the dialog themselves.
 */
package com.pellaria.zjh.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框
 *
 */
public class HuiZhi_LoadingDialog extends Dialog {

	public HuiZhi_LoadingDialog(Context context) {
		super(context, context.getResources().getIdentifier("huizhiSdkDialog", "style",
				context.getPackageName()));
		setContentView(context.getResources().getIdentifier("hz_loading_dialog", "layout",
				context.getPackageName()));
		setCancelable(false);
	}
}
