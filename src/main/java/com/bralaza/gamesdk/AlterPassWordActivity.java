/*
 * Screen for changing the current user's password: it checks three fields, posts the old and new
 * password with the stored access token through HttpUtil, and on success rewrites the locally
 * saved password list. The activity passes itself to doPostTask as the callback, so the server
 * reply arrives in urlRequestEnd or urlRequestException. new_password links the two halves:
 * changePassword sets it at submission and urlRequestEnd saves that same value.
 */
package com.bralaza.gamesdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.utils.SaveConfigUtil;
import com.bralaza.gamesdk.utils.ShareUtil;

import java.util.HashMap;

public class AlterPassWordActivity extends ILoginActivity {
	private Button sureBut;
	private EditText old_password_et, new_password_et, again_new_password_et;
	/**
	 * Holds the value that was submitted, not whatever the field shows when the reply arrives.
	 */
	private String new_password = "";
	/**
	 * From the "userId" extra; if that extra is absent it is null and no stored entry will match.
	 */
	private String userid;
	private RelativeLayout backRelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(findLayoutByName("hz_activity_alter_password"));
		initView();
		setListen();
	}

	private void initView() {
		sureBut = (Button) findViewById(findIDByName("alter_password_sure_but"));
		old_password_et = (EditText) findViewById(findIDByName("old_password_et"));
		new_password_et = (EditText) findViewById(findIDByName("new_password_et"));
		again_new_password_et = (EditText) findViewById(findIDByName("again_new_password_et"));
		backRelayout = (RelativeLayout) findViewById(findIDByName("back_relayout"));
		userid = getIntent().getStringExtra("userId");
	}

	private void setListen() {
		sureBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePassword();
			}
		});

		backRelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void urlRequestStart(Task result) {
	}

	@Override
	public void urlRequestEnd(Task result) {
		// ret 0 is success; anything else falls to the message branch.
		if (result != null && result.getRet() == 0) {
			sendBroadcast(new Intent("com.bralaza.userinfochanged"));
			// 从本地获取用户id集合 然后用循环遍历的方式来找到和当前id相同的 并将密码替换为新密码 最后, 将其数组在转换成String
			// 并保存本地
			String ids = SaveConfigUtil.readIds(0);
			String pwds = SaveConfigUtil.readIds(1);
			// Ids and passwords are parallel comma-separated lists read with indices 0 and 1.
			// Example: ids "a,b,c", passwords "x,y,z", userid "b" gives pwdArray [x,new,z],
			// rebuilt as "x,new,z".
			if (ids != null && !ids.equals("")) {
				String[] userIdsArray = ids.split(",");
				// Limit -1 keeps trailing empty entries, so "x,," gives three slots and stays
				// aligned with the ids.
				String[] pwdArray = SaveConfigUtil.readIds(1).split(",", -1);
				for (int j = 0; j < userIdsArray.length; j++) {
					if (userIdsArray[j].equals(userid)) {
						pwdArray[j] = new_password;
						// Rebuilds exactly as many entries as there are ids, joined by commas.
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
				// Ids are written back unchanged; if no id matched, pwds is still the list as
				// read.
				SaveConfigUtil.writeData(SaveConfigUtil.readIds(0), pwds);
			}

			showToastMsg("修改用户密码成功!");
			finish();
		} else if (result != null && result.getMsg() != null
				&& !TextUtils.isEmpty(result.getMsg())) {
			showToastMsg(result.getMsg());
		}
	}

	@Override
	public void urlRequestException(Task result) {
		if (result != null && result.getMsg() != null
				&& !TextUtils.isEmpty(result.getMsg())) {
			showToastMsg(result.getMsg());
		}
	}

	private void changePassword() {
		String old_password = old_password_et.getText().toString().trim();
		new_password = new_password_et.getText().toString().trim();
		String again_new_password = again_new_password_et.getText().toString()
				.trim();
		// Checks run in order and only the first failure is shown. Example: old "abc123" and new
		// "abc12" passes the empty checks but fails the six-character length check.
		if ("".equals(old_password)) {
			showToastMsg("旧密码不能为空!");
		} else if ("".equals(new_password) || "".equals(again_new_password)) {
			showToastMsg("新密码不能为空!");
		} else if (old_password.length() < 6 || new_password.length() < 6
				|| again_new_password.length() < 6) {
			showToastMsg("密码长度不能少于6位");
		} else if (!new_password.equals(again_new_password)) {
			showToastMsg("新密码两次输入不一致!");
		} else if (old_password.equals(new_password)) {
			showToastMsg("新密码与旧密码不能相同");
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("access_token",
					ShareUtil.getStringLocalValue(this, "access_token"));
			map.put("oldPwd", old_password);
			map.put("newPwd", new_password);
			Task task = new Task(this, HttpContants.EDIT_PASSWD_TASKID,
					HttpContants.EDIT_PASSWD, map);
			// The reply comes back to this activity's urlRequestEnd or urlRequestException.
			HttpUtil.getInstance().doPostTask(task, this);
		}
	}
}
