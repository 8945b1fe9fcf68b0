/*
 * Serves as the base activity for the SDK screens. It holds the callbacks and device fields shared
 * by subclasses and reports a Back key press to the login callback with code -999 before
 * finishing. It also resolves layouts, ids, strings and other resources by name within the app's
 * own package.
 */
package com.bralaza.gamesdk;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bralaza.gamesdk.callback.IUserCheckCallBack;
import com.bralaza.gamesdk.callback.IUserInfoCallBack;
import com.bralaza.gamesdk.http.IUrlRequestCallBack;
import com.pellaria.zjh.view.HuiZhi_LoadingDialog;
import com.pellaria.zjh.vo.PhoneInfoVo;

public abstract class ILoginActivity extends Activity implements
		IUrlRequestCallBack {
	public PhoneInfoVo phoneInfoVo = null;
	public HuiZhi_LoadingDialog loadingDialog;

	public IUserCheckCallBack callback;
	public IUserInfoCallBack infoCallBack;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports any Back key press as code -999, and does so on key down.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exit(-999);
		}
		return false;
	}

	/**
	 * The callback is optional and always receives an empty message; the activity finishes whether
	 * or not a callback is set.
	 */
	public void exit(int retCode) {
		if (callback != null) {
			callback.onUserCheckCallBack(retCode, "");
		}
		this.finish();
	}

	protected void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Like the other finders below, this returns 0 when no resource with that name and type
	 * exists, so callers then fail when they use the id.
	 */
	public int findLayoutByName(String name) {
		return this.getResources().getIdentifier(name, "layout", this.getPackageName());
	}

	public int findIDByName(String name) {
		return this.getResources().getIdentifier(name, "id", this.getPackageName());
	}

	public int findStringByName(String name) {
		return this.getResources().getIdentifier(name, "string", this.getPackageName());
	}

	public int findDrawableByName(String name) {
		return this.getResources().getIdentifier(name, "drawable", this.getPackageName());
	}

	public int findArrayByName(String name) {
		return this.getResources().getIdentifier(name, "array", this.getPackageName());
	}

	public int findColorByName(String name) {
		return this.getResources().getIdentifier(name, "color", this.getPackageName());
	}

	public int findAnimByName(String name) {
		return this.getResources().getIdentifier(name, "anim", this.getPackageName());
	}
}
