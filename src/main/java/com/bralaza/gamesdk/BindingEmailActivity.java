/*
 * Screen that binds an email and password to the current account: it checks both fields, posts
 * them with the stored access token, and on success broadcasts a user-info change, returns the
 * email to the caller and replaces this user's saved password. The activity is its own request
 * callback, so the server reply lands in urlRequestEnd or urlRequestException.
 */
package com.bralaza.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.utils.SaveConfigUtil;
import com.bralaza.gamesdk.utils.ShareUtil;

import java.util.HashMap;

public class BindingEmailActivity extends ILoginActivity {

	private RelativeLayout backRelayout;
	private Button submitBut;
	EditText email_et;
	EditText email_password_et;
	TextView alreadyBind;
	/**
	 * Read from the "userid" extra after the views are set up but before any click can reach it.
	 */
	private String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(findLayoutByName("hz_activity_binding_email"));
		initView();
		setListen();
		userid = getIntent().getStringExtra("userid");
	}

	private void initView() {
		backRelayout = (RelativeLayout) findViewById(findIDByName("back_relayout"));

		email_password_et = (EditText) findViewById(findIDByName("binding_email_password_et"));
		email_et = (EditText) findViewById(findIDByName("binding_email_et"));
		submitBut = (Button) findViewById(findIDByName("binding_submit_but"));
	}

	private void setListen() {
		backRelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindingEmailAndPwd();

			}
		});
	}

	@Override
	public void urlRequestStart(Task result) {

	}

	@Override
	public void urlRequestEnd(Task result) {
		if (result != null && result.getRet() == 0) {
			sendBroadcast(new Intent("com.bralaza.userinfochanged"));

			showToastMsg("绑定邮箱成功!");
			Intent i = new Intent();
			// Sends back the untrimmed field text, the same string that was posted.
			i.putExtra("binding_email", email_et.getText().toString());

			// The caller gets RESULT_OK with the email under "binding_email".
			setResult(RESULT_OK, i);
			// 从本地获取用户id集合 然后用循环遍历的方式来找到和当前id相同的 并将密码替换为新密码 最后, 将其数组在转换成String
			// 并保存本地
			String ids = SaveConfigUtil.readIds(0);
			String pwds = SaveConfigUtil.readIds(1);
			// Same parallel-list update as password change. Example: ids "a,b", passwords "x,y",
			// userid "a" saves "pwd,y".
			if (ids != null && !ids.equals("")) {
				String[] userIdsArray = ids.split(",");
				String[] pwdArray = SaveConfigUtil.readIds(1).split(",", -1);
				for (int j = 0; j < userIdsArray.length; j++) {
					if (userIdsArray[j].equals(userid)) {
						// The password field is read again when the reply arrives, not captured at
						// submission.
						pwdArray[j] = email_password_et.getText().toString()
								.trim();
						for (int k = 0; k < userIdsArray.length; k++) {
							if (k == 0) {
								pwds = pwdArray[0];
							} else {
								pwds += "," + pwdArray[k];
							}
						}
						break;
					}
				}
				SaveConfigUtil.writeData(SaveConfigUtil.readIds(0), pwds);
			}
			finish();
		} else {
			// Any ret other than 0 shows the server message.
			showToastMsg(result.getMsg());
		}
	}

	@Override
	public void urlRequestException(Task result) {
		if (result.getMsg() != null && !TextUtils.isEmpty(result.getMsg())) {
			showToastMsg(result.getMsg());
		}
	}

	private void bindingEmailAndPwd() {
		// The email is not trimmed while the password is, so leading spaces reach
		// CommonUtils.isEmail.
		String emailStr = email_et.getText().toString();
		String pwdStr = email_password_et.getText().toString().trim();
		if (check(this, emailStr, pwdStr)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("email", emailStr);
			map.put("password", pwdStr);
			map.put("access_token",
					ShareUtil.getStringLocalValue(this, "access_token"));
			Task task = new Task(this, HttpContants.BINDING_EMAIL_TASKID,
					HttpContants.BINDING_EMAIL, map);
			HttpUtil.getInstance().doPostTask(task, this);
		}
	}

	/**
	 * Checks run in order and the first failure shows a toast; the result is true only when all
	 * four pass.
	 */
	private boolean check(Context context, String emailStr, String pwdStr) {
		boolean valid = false;
		if ("".equals(emailStr)) {
			Toast.makeText(context, "邮箱地址不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isEmail(emailStr)) {
			Toast.makeText(context, "邮箱格式不正确!", Toast.LENGTH_SHORT).show();
		} else if ("".equals(pwdStr)) {
			Toast.makeText(context, "登录密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.validatePwd(pwdStr)) {
			Toast.makeText(context, "密码格式不正确！", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}

		return valid;
	}

}
