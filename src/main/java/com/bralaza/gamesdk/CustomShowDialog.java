/*
 * Builds the bind-email prompt entirely from resources looked up by name in the host package
 * (style, layout and view ids) rather than from R constants. The only wiring is the two click
 * listeners, each of which dismisses the dialog.
 */
package com.bralaza.gamesdk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralaza.gamesdk.config.Constants;

/**
 * 提示绑定邮箱的对话框
 */
public class CustomShowDialog {

	/**
	 * Shows the message with two buttons: "sure" opens BindingEmailActivity for result
	 * Constants.BIND_EMAIL_RESULT_CODE, handing on the activity's "userId" extra as "userid";
	 * "cancel" only closes the dialog.
	 */
	public static void ShowCustomDialog(final ILoginActivity activity, String message) {
		// getIdentifier gives 0 when the style name is absent, and a Dialog given theme 0 uses the
		// default dialog theme.
		final Dialog dialog = new Dialog(activity, activity.getResources().getIdentifier(
				"UpdateDialog", "style", activity.getPackageName()));
		dialog.setContentView(activity.findLayoutByName("hz_custom_dialog"));
		((TextView) dialog.findViewById(activity.findIDByName("dialog_hint_message_tv")))
				.setText(message);
		dialog.findViewById(activity.findIDByName("dialog_sure_but")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, BindingEmailActivity.class);
						intent.putExtra("userid", activity.getIntent().getStringExtra("userId"));
						// Constants.BIND_EMAIL_RESULT_CODE is passed as the request code, so the
						// answer arrives in the activity's onActivityResult under that code.
						activity.startActivityForResult(intent, Constants.BIND_EMAIL_RESULT_CODE);
						dialog.dismiss();
					}
				});
		dialog.findViewById(activity.findIDByName("dialog_cancle_but")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
