/*
 * Builds a dialog that offers a choice between two radio buttons. Its layout, views and background
 * are all looked up by resource name at runtime instead of through compiled resource ids. Every
 * constructor passes the style named "UpdateDialog" to the superclass and then calls
 * setCustomView. That order matters, because the listener setters dereference the view fields,
 * which are filled only after inflation.
 */
package com.bralaza.gamesdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CustomSexDialog extends Dialog
{

	private RadioButton sex_man_rb;
	private RadioButton sex_girl_rb;
	private RadioGroup sex_dialog_radiogroup;

	public CustomSexDialog(Context context) {
		// getIdentifier returns 0 when no style of that name exists in the app package.
		super(context, context.getResources()
				.getIdentifier("UpdateDialog", "style", context.getPackageName()));
		this.setCustomView(context);
	}

	public CustomSexDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, context.getResources()
				.getIdentifier("UpdateDialog", "style", context.getPackageName()));
		this.setCancelable(cancelable);
		this.setOnCancelListener(cancelListener);
		this.setCustomView(context);
	}

	public CustomSexDialog(Context context, int theme) {
		super(context, context.getResources().getIdentifier("UpdateDialog",
				"style", context.getPackageName()));
		this.setCustomView(context);
	}

	// 初始化对话框布局
	private void setCustomView(Context context) {
		// The inflater comes from the dialog's own context, while the resource ids are resolved
		// with the context passed in; both use the same package name.
		View mView = LayoutInflater.from(getContext())
				.inflate(
						context.getResources().getIdentifier("hz_sex_checkbox_dialog", "layout",
								context.getPackageName()), null);
		sex_dialog_radiogroup = (RadioGroup) mView.findViewById(context.getResources().getIdentifier("sex_dialog_radiogroup", "id",
				context.getPackageName()));
		sex_man_rb = (RadioButton) mView.findViewById(context.getResources().getIdentifier("sex_man_rb", "id",
				context.getPackageName()));
		sex_girl_rb = (RadioButton) mView.findViewById(context.getResources().getIdentifier("sex_girl_rb", "id",
				context.getPackageName()));
		mView.setBackgroundResource(context.getResources().getIdentifier("hz_bg_d_rect_border", "drawable", context.getPackageName()));
		// Calls the superclass directly so the inflated view object itself becomes the content,
		// rather than the int-based overload below.
		super.setContentView(mView);

	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel)
	{
		super.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
	}

	/**
	 * A click listener fires on every tap of this button, even when it is already checked.
	 */
	public void setOnCheckManListener(android.view.View.OnClickListener listener)
	{
		sex_man_rb.setOnClickListener(listener);
	}
	public void setOnCheckGirlListener(android.view.View.OnClickListener listener)
	{
		sex_girl_rb.setOnClickListener(listener);
	}
	/**
	 * Unlike the per-button click listeners, the group listener fires only when the checked button
	 * actually changes.
	 */
	public void setOnCheckedChangeListener(android.widget.RadioGroup.OnCheckedChangeListener listener){
		sex_dialog_radiogroup.setOnCheckedChangeListener(listener);
	}

}
