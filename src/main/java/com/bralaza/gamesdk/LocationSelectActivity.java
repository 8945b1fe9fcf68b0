/*
 * Shows a two-level list of regions, taking the group names from the "parents" array and each
 * group's entries from "child0" through "child33". Tapping an entry builds the string
 * "group-entry" and posts it, together with the stored access token, as the user's city to the
 * basic-info endpoint. A reply with ret 0 returns the city to the caller as RESULT_OK and closes
 * the screen. Any other reply only shows its message, and the screen stays open.
 */
package com.bralaza.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.utils.ShareUtil;

import java.util.HashMap;

/**
 * 所在地
 * 
 */
public class LocationSelectActivity extends ILoginActivity implements
		ExpandableListView.OnChildClickListener {

	/**
	 * Indexes line up with childs, so parent[i] is the group heading for the entries in childs[i].
	 */
	private String[] parent = null;
	private String[][] childs = null;
	private ExpandableListView mExpandableListView;
	private ExpandableListViewAdapter adapter;
	/**
	 * Holds the most recent tap; urlRequestEnd reads it, so if a second tap comes before the first
	 * reply, the result carries the newer value.
	 */
	private String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(findLayoutByName("hz_location_select"));
		init();
	}

	protected void init() {
		RelativeLayout backRelayout = (RelativeLayout) this
				.findViewById(findIDByName("back_relayout"));
		backRelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title_tv = (TextView) findViewById(findIDByName("title_bar_title_tv"));
		// setText with an int loads the text of that string resource.
		title_tv.setText(findStringByName("hz_compile_area"));

		// 数据赋值
		parent = this.getResources().getStringArray(findArrayByName("parents"));
		// Sized by the parents array, but entries 0 through 33 are filled explicitly, so "parents"
		// needs at least 34 items or the assignments below go out of bounds.
		childs = new String[parent.length][];
		childs[0] = this.getResources().getStringArray(findArrayByName("child0"));
		childs[1] = this.getResources().getStringArray(findArrayByName("child1"));
		childs[2] = this.getResources().getStringArray(findArrayByName("child2"));
		childs[3] = this.getResources().getStringArray(findArrayByName("child3"));
		childs[4] = this.getResources().getStringArray(findArrayByName("child4"));
		childs[5] = this.getResources().getStringArray(findArrayByName("child5"));
		childs[6] = this.getResources().getStringArray(findArrayByName("child6"));
		childs[7] = this.getResources().getStringArray(findArrayByName("child7"));
		childs[8] = this.getResources().getStringArray(findArrayByName("child8"));
		childs[9] = this.getResources().getStringArray(findArrayByName("child9"));
		childs[10] = this.getResources().getStringArray(
				findArrayByName("child10"));
		childs[11] = this.getResources().getStringArray(
				findArrayByName("child11"));
		childs[12] = this.getResources().getStringArray(
				findArrayByName("child12"));
		childs[13] = this.getResources().getStringArray(
				findArrayByName("child13"));
		childs[14] = this.getResources().getStringArray(
				findArrayByName("child14"));
		childs[15] = this.getResources().getStringArray(
				findArrayByName("child15"));
		childs[16] = this.getResources().getStringArray(
				findArrayByName("child16"));
		childs[17] = this.getResources().getStringArray(
				findArrayByName("child17"));
		childs[18] = this.getResources().getStringArray(
				findArrayByName("child18"));
		childs[19] = this.getResources().getStringArray(
				findArrayByName("child19"));
		childs[20] = this.getResources().getStringArray(
				findArrayByName("child20"));
		childs[21] = this.getResources().getStringArray(
				findArrayByName("child21"));
		childs[22] = this.getResources().getStringArray(
				findArrayByName("child22"));
		childs[23] = this.getResources().getStringArray(
				findArrayByName("child23"));
		childs[24] = this.getResources().getStringArray(
				findArrayByName("child24"));
		childs[25] = this.getResources().getStringArray(
				findArrayByName("child25"));
		childs[26] = this.getResources().getStringArray(
				findArrayByName("child26"));
		childs[27] = this.getResources().getStringArray(
				findArrayByName("child27"));
		childs[28] = this.getResources().getStringArray(
				findArrayByName("child28"));
		childs[29] = this.getResources().getStringArray(
				findArrayByName("child29"));
		childs[30] = this.getResources().getStringArray(
				findArrayByName("child30"));
		childs[31] = this.getResources().getStringArray(
				findArrayByName("child31"));
		childs[32] = this.getResources().getStringArray(
				findArrayByName("child32"));
		childs[33] = this.getResources().getStringArray(
				findArrayByName("child33"));

		// 页面加载
		mExpandableListView = (ExpandableListView) findViewById(findIDByName("location_select_lv"));
		// Passing null removes the default expand/collapse arrow from each group row.
		mExpandableListView.setGroupIndicator(null);
		adapter = new ExpandableListViewAdapter(this, parent, childs);
		mExpandableListView.setAdapter(adapter);
		// The activity handles child taps itself, through onChildClick.
		mExpandableListView.setOnChildClickListener(this);
	}

	@Override
	public void urlRequestStart(Task result) {

	}

	@Override
	public void urlRequestEnd(Task result) {
		// A null result is ignored; otherwise the server message is always toasted, and only ret 0
		// counts as success.
		if (result != null) {
			showToastMsg(result.getMsg());
			if (result.getRet() == 0) {
				Intent intent = new Intent();
				// The caller reads the chosen region from the "city" extra.
				intent.putExtra("city", city);
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
		}
	}

	@Override
	public void urlRequestException(Task result) {

	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView,
			View clickedView, int groupPosition, int childPosition, long id) {
		// For example, group "X" with entry "Y" gives the city "X-Y".
		city = parent[groupPosition] + "-" + childs[groupPosition][childPosition];
		if (city != null && !TextUtils.isEmpty(city)) {
			// 提交后台修改用户所在地
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("access_token", ShareUtil.getStringLocalValue(
					LocationSelectActivity.this, "access_token"));
			hashMap.put("city", city);
			// The reply comes back to this activity through urlRequestEnd or urlRequestException.
			Task task = new Task(this, HttpContants.GET_USER_BASICINFO_TASKID, HttpContants.GET_USER_BASICINFO, hashMap);
			HttpUtil.getInstance().doPostTask(task, this);
		}
		// Returning true marks the click as handled.
		return true;
	}

}
