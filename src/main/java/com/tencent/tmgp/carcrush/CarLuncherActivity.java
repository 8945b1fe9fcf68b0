/*
 * Splash launcher that shows its layout, opens ZH after 4000 ms and finishes itself. Leaving early
 * removes the pending message, so ZH is not started after this screen is destroyed.
 */
package com.tencent.tmgp.carcrush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

@SuppressLint("NewApi")
public class CarLuncherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_luncher_layout);
		mHandler.sendEmptyMessageDelayed(0, 4000);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeMessages(0);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent(CarLuncherActivity.this, ZH.class);
			startActivity(intent);
			finish();
		}
	};

}
