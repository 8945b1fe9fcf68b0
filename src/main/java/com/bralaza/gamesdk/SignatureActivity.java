/*
 * Edits the user's personal signature. The field is prefilled from the "intro" intent extra, and
 * the text is checked on save before it is posted with the access token to the basic-info
 * endpoint. A reply with ret 0 returns the field's text as RESULT_OK and closes the screen; any
 * other reply only shows its message. Back and Save are told apart by resolving their ids by name
 * on each click.
 */
package com.bralaza.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.utils.ShareUtil;

import java.util.HashMap;

public class SignatureActivity extends ILoginActivity implements
		View.OnClickListener {
	TextView title;
	EditText compileEt;

	private RelativeLayout backRelayout;
	private RelativeLayout saveRelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(findLayoutByName("hz_activity_signature"));
		init();
	}

	private void init() {
		title = (TextView) findViewById(findIDByName("signature_title"));
		title.setText(findStringByName("hz_signature"));
		compileEt = (EditText) findViewById(findIDByName("signature_input_et"));
		// A missing extra leaves the field empty.
		compileEt.setText(getIntent().getStringExtra("intro"));
		backRelayout = (RelativeLayout) findViewById(findIDByName("back_relayout"));
		saveRelayout = (RelativeLayout) findViewById(findIDByName("save_relayout"));
		backRelayout.setOnClickListener(this);
		saveRelayout.setOnClickListener(this);
	}

	private void saveSignature() {
		// Trimming makes whitespace-only input count as empty, and the length limit applies to the
		// trimmed text, so 100 characters pass and 101 are rejected.
		String intro = compileEt.getText().toString().trim();
		if (TextUtils.isEmpty(intro)) {
			Toast.makeText(this, "个性签名不能为空!", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.compileExChar(intro) || intro.length() > 100) {
			Toast.makeText(this, "请输入正确的个性签名!", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("access_token",
					ShareUtil.getStringLocalValue(this, "access_token"));
			hashMap.put("intro", intro);
			Task task = new Task(this, HttpContants.GET_USER_BASICINFO_TASKID,
					HttpContants.GET_USER_BASICINFO, hashMap);
			HttpUtil.getInstance().doPostTask(task, this);

		}
	}

	@Override
	public void urlRequestStart(Task result) {

	}

	@Override
	public void urlRequestEnd(Task result) {
		if (result != null) {
			showToastMsg(result.getMsg());
			if (result.getRet() == 0) {
				Intent intent = new Intent();
				// Sends the field's current content as a CharSequence, including any surrounding
				// spaces, not the trimmed text that was posted.
				intent.putExtra("intro", compileEt.getText());
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
		}
	}

	@Override
	public void urlRequestException(Task result) {
		// Toasts only when the reply carries a non-empty message.
		if (result.getMsg() != null && !TextUtils.isEmpty(result.getMsg())) {
			showToastMsg(result.getMsg());
		}
	}

	@Override
	public void onClick(View v) {
		// Any view other than the two buttons leaves clickCase at 0 and nothing happens.
		int clickCase = 0;

		if (v.getId() == findIDByName("back_relayout")) {
			clickCase = 1;
		} else if (v.getId() == findIDByName("save_relayout")) {
			clickCase = 2;
		}
		switch (clickCase) {
		case 1:
			finish();
			break;
		case 2:
			saveSignature();
			break;

		}

	}

}
