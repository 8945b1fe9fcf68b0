/*
 * Dialog offering camera, photo album and cancel rows, built from a style, layout, ids and a
 * drawable looked up by name with getIdentifier. Every constructor applies the "UpdateDialog"
 * style and then calls setCustomView, so all view fields are set before any setter is used.
 * Callers attach a click listener to each row and set the title and cancel text.
 */
package com.bralaza.gamesdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlterPortraitDialog extends Dialog {

	private TextView alter_protrait_cancle_tv;
	private TextView dialog_title_tv;
	private LinearLayout protrait_cancle_layout;
	private LinearLayout mobile_camera_layout;
	private LinearLayout mobile_photo_layout;

	public AlterPortraitDialog(Context context) {
		// getIdentifier returns 0 when the name is not found, and Dialog treats a theme id of 0 as
		// its default theme.
		super(context, context.getResources().getIdentifier("UpdateDialog",
				"style", context.getPackageName()));
		setCustomView();
	}

	public AlterPortraitDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, context.getResources().getIdentifier("UpdateDialog",
				"style", context.getPackageName()));
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		setCustomView();
	}

	/**
	 * Uses the same "UpdateDialog" style as the other constructors, whatever theme is passed.
	 */
	public AlterPortraitDialog(Context context, int theme) {
		super(context, context.getResources().getIdentifier("UpdateDialog",
				"style", context.getPackageName()));
		setCustomView();
	}

	public void setPositiveText(String post) {
	}

	/**
	 * Sets the label text on the cancel row.
	 */
	public void setNegativeText(String nega) {
		alter_protrait_cancle_tv.setText(nega);
	}

	public void setDialogTitleText(String title) {
		dialog_title_tv.setText(title);
	}

	/**
	 * Takes a string resource id instead of literal text.
	 */
	public void setDialogTitleText(int titleId) {
		dialog_title_tv.setText(titleId);
	}

	/**
	 * Inflating with a null parent means the root's layout parameters from XML are not applied.
	 */
	private void setCustomView() {
		View mView = LayoutInflater.from(getContext()).inflate(
				getContext().getResources().getIdentifier("hz_alter_portrait_dialog", "layout",
						getContext().getPackageName()), null);

		alter_protrait_cancle_tv = (TextView) mView.findViewById(getContext()
				.getResources().getIdentifier("alter_protrait_cancle_tv", "id",
						getContext().getPackageName()));

		// dialog顶部的文本标题textview
		dialog_title_tv = (TextView) mView.findViewById(getContext()
				.getResources().getIdentifier("dialog_title_tv", "id",
						getContext().getPackageName()));

		protrait_cancle_layout = (LinearLayout) mView.findViewById(getContext()
				.getResources().getIdentifier("protrait_cancle_layout", "id",
						getContext().getPackageName()));

		mobile_photo_layout = (LinearLayout) mView.findViewById(getContext()
				.getResources().getIdentifier("mobile_photo_layout", "id",
						getContext().getPackageName()));

		mobile_camera_layout = (LinearLayout) mView.findViewById(getContext()
				.getResources().getIdentifier("mobile_camera_layout", "id",
						getContext().getPackageName()));

		// The background drawable goes on the inflated root view.
		mView.setBackgroundResource(getContext().getResources().getIdentifier(
				"hz_bg_d_rect_border", "drawable",
				getContext().getPackageName()));

		// Calls the superclass method directly; the setContentView override below only delegates
		// to it.
		super.setContentView(mView);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * set camera listener
	 * 
	 * @param listener
	 */
	public void setOnOpenCameraListener(View.OnClickListener listener) {
		// The whole camera row is the click target; nothing here dismisses the dialog, so the
		// listener must do that if needed.
		mobile_camera_layout.setOnClickListener(listener);
	}

	/**
	 * set Photo listener
	 * 
	 * @param listener
	 */
	public void setOnOpenPhotoListener(View.OnClickListener listener) {
		mobile_photo_layout.setOnClickListener(listener);
	}

	
	/**
	 * Click target for the cancel row, also without automatic dismissal.
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		protrait_cancle_layout.setOnClickListener(listener);
	}
}
