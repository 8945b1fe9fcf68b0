/*
 * Implements the game-center calls by building Tasks, sending them through HttpUtil and turning
 * each result into the caller's callback with small integer codes. Login prefers a stored access
 * token, then the first account SaveConfigUtil has saved, then a request with neither. On failure
 * it calls itself again, skipping tiers already tried by clearing the token or setting
 * savedLoginFailed. A successful login stores the new token and moves the account to the front of
 * the saved comma-separated id and password lists. Ranking and friends calls need a stored token.
 */
package com.bralaza.gamesdk.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.bralaza.gamesdk.HuiZhi_UserCenter;
import com.bralaza.gamesdk.HuiZhi_UserStateCheck;
import com.bralaza.gamesdk.callback.IUserCheckCallBack;
import com.bralaza.gamesdk.callback.IUserInfoCallBack;
import com.bralaza.gamesdk.callback.IUserRankCallBack;
import com.bralaza.gamesdk.callback.IUserTopCallBack;
import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.IUrlRequestCallBack;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.json.attr.SdkLoginInfo;
import com.bralaza.gamesdk.json.attr.TokenInfo;
import com.bralaza.gamesdk.json.attr.UserRank;
import com.bralaza.gamesdk.utils.DESCoder;
import com.pellaria.zjh.utils.Mlog;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.utils.PhoneUtil;
import com.bralaza.gamesdk.utils.SaveConfigUtil;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.bralaza.gamesdk.vinterface.IGameCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Huizhi_GameCenterImpl implements IGameCenter, View.OnClickListener,
		View.OnTouchListener, IUrlRequestCallBack {

	private static Huizhi_GameCenterImpl instance;
	public IUserCheckCallBack callback;
	public IUserInfoCallBack iUserInfoCallBack;
	/**
	 * Set when a saved-credential login fails, so the next doSdkLogin call skips that tier; the
	 * branch without credentials resets it.
	 */
	private boolean savedLoginFailed = false;

	public static Huizhi_GameCenterImpl getInstance() {
		if (null == instance) {
			instance = new Huizhi_GameCenterImpl();
		}
		return instance;
	}

	@Override
	public void doSdkChooseLogin(Activity context,
			IUserCheckCallBack callback) {
		HuiZhi_UserStateCheck.sdkChooseLogin(context, callback);

	}

	/**
	 * Returns the first saved account as phoneNum and pwd, or null when nothing is saved. Ids and
	 * passwords are parallel comma-separated lists read with index 0 and 1. A null or shorter
	 * password list throws inside the try, which also ends in null.
	 */
	public Map<String, String> getUserInfoFromSDCard() {
		try {
			String ids = SaveConfigUtil.readIds(0);
			if (ids != null && !ids.equals("")) {
				String[] idArray = ids.split(",");
				String pwd = SaveConfigUtil.readIds(1);
				String[] pwds = pwd.split(",");
				// only the first (most recent) saved account is used
				for (int i = 0; i < idArray.length; i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("phoneNum", idArray[i]);
					map.put("pwd", pwds[i]);
					return map;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void doSdkLogin(final Activity context,
			final IUserCheckCallBack callback) {
		String token = ShareUtil.getStringLocalValue(context,
				"access_token");

		Map<String, String> userinfo = getUserInfoFromSDCard();

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("client_id", MobileUtil.getAppInterMeta(context, "appkey"));
		// The state is "GAMESDK" plus the current time in milliseconds, so each login request
		// carries a different value.
		map.put("state", "GAMESDK" + System.currentTimeMillis());
		map.put("imei",
				DESCoder.ebotongEncrypto(PhoneUtil.getPhoneInfoVo(context)
						.getImei()));

		Mlog.e("gggg","------------new-----------------");

		Task task;
		// A non-empty stored token wins. Otherwise the saved credentials are used, unless they
		// already failed. Otherwise the request goes out without credentials.
		if (token != null && !TextUtils.isEmpty(token)) {
			map.put("access_token", token);
			task = new Task(context, HttpContants.GET_TOKEN_LOGIN_TASKID,
					HttpContants.GET_TOKEN_LOGIN, map, -1);
		} else if (userinfo != null && !savedLoginFailed) {
			map.put("username", userinfo.get("phoneNum"));
			map.put("password", userinfo.get("pwd"));
			map.put("response_type", "token");
			task = new Task(context, HttpContants.GET_USER_LOGIN_TASKID,
					HttpContants.GET_USER_LOGIN, map, -1);
		} else {
			// Resetting the flag here means the next doSdkLogin after this fallback will try the
			// saved account again.
			savedLoginFailed = false;
			map.put("response_type", "token");
			task = new Task(context, HttpContants.GET_UNTOKEN_LOGIN_TASKID,
					HttpContants.GET_UNTOKEN_LOGIN, map, -1);
		}

		// A missing network also arrives through urlRequestException. With no connection, the
		// chain therefore runs the token tier, the saved account and the request without
		// credentials before reporting -1.
		HttpUtil.getInstance().doPostTask(task, new IUrlRequestCallBack() {

			@Override
			public void urlRequestStart(Task result) {

			}

			@Override
			public void urlRequestEnd(Task result) {
				// Success needs ret 0 and a parsed object, which is cast to SdkLoginInfo.
				if (result != null && result.getRet() == 0
						&& result.getmTaskObject() != null) {
					SdkLoginInfo skdLoginInfo = (SdkLoginInfo) result
							.getmTaskObject();

					TokenInfo tokenInfo = skdLoginInfo.getTokenInfo();
					if (tokenInfo != null) {
						ShareUtil.setStringLocalValue(context,
								"access_token",
								tokenInfo.getAccessToken());
					}

					// The caller is notified before the saved-account lists are updated.
					callback.onUserCheckCallBack(result.getRet(),
							skdLoginInfo.getjObjectStr());

					// The saved lists are only updated when both token info and user info are
					// present; otherwise only the callback above runs.
					if (skdLoginInfo.getTokenInfo() != null
							&& skdLoginInfo.getUserInfo() != null) {
						String ids = SaveConfigUtil.readIds(0);
						if (ids != null && !ids.equals("")) {

							String[] idArray = ids.split(",");

							// A non-empty string can still split to no elements, for example one
							// made only of commas. In that case the saved lists are replaced by
							// this single account.
							if (idArray.length == 0) {
								SaveConfigUtil.writeData(""
										+ skdLoginInfo.getUserInfo()
												.getUserId(), skdLoginInfo
										.getUserInfo().getPassword());

								return;
							} else {
								String pwd = SaveConfigUtil.readIds(1);
							
								// The -1 limit keeps trailing empty entries, so passwords stay
								// aligned by index with ids. The copy below throws if pwds has
								// fewer entries than idArray.
								String[] pwds = pwd.split(",", -1);

								ArrayList<String> idList = new ArrayList<String>();
								ArrayList<String> pwdList = new ArrayList<String>();
								
								for (int i = 0; i < idArray.length; i++) {
									idList.add(idArray[i]);
									pwdList.add(pwds[i]);
								}

								// Example: saved ids are "7,9" and passwords "a,b", and user 9
								// logs in with password c. The match at i=1 moves it to the front
								// and writes "9,7" and "c,a". A new user 5 matches nothing, so at
								// the last index it writes "5,7,9" with its password prepended to
								// ",a,b".
								for (int i = 0; i < idArray.length; i++) {

									if (idList.get(i).equals(""
											+ skdLoginInfo.getUserInfo()
													.getUserId())) {
										
										// move the logged-in account to the front
										idList.remove(i);
										pwdList.remove(i);
										
										String pwdString = "";
										String idString = "";
										idList.add(0, ""
												+ skdLoginInfo.getUserInfo()
														.getUserId());
										pwdList.add(0, skdLoginInfo.getUserInfo()
												.getPassword());

										// When the stored password string is empty, only the
										// current account is kept.
										if (pwd.equals("")) {
											SaveConfigUtil.writeData(""
													+ skdLoginInfo
															.getUserInfo()
															.getUserId(),
													skdLoginInfo.getUserInfo()
															.getPassword());
											return;
										} else {
											// After one removal and one insertion, both lists
											// still hold idArray.length entries, so this loop
											// joins all of them.
											for (int j = 0; j < idArray.length; j++) {
												if (j == 0) {
													
													pwdString = pwdList.get(0);
													idString = idList.get(0);
												} else {
													pwdString = pwdString
															+ ","
															+ pwdList.get(j);
													idString = idString + ","
															+ idList.get(j);
												}
											}
											SaveConfigUtil.writeData(idString,
													pwdString);
											return;
										}

									} else {
										// This branch is reached only at the last index with no
										// earlier match, because a match returns.
										if (i == idArray.length - 1) {
											// account not saved yet: prepend it
											SaveConfigUtil
													.writeData(
															skdLoginInfo
																	.getUserInfo()
																	.getUserId()
																	+ ","
																	+ SaveConfigUtil
																			.readIds(0),
															skdLoginInfo
																	.getUserInfo()
																	.getPassword()
																	+ ","
																	+ SaveConfigUtil
																			.readIds(1));
										}
									}

								}

							}

						} else {
							// No ids are saved yet, so this account becomes the only entry.
							SaveConfigUtil.writeData(""
									+ skdLoginInfo.getUserInfo().getUserId(),

							skdLoginInfo.getUserInfo().getPassword());
						}

					}

				} else {

					// Fallback with the same callback: a rejected token is cleared so the retry
					// moves to the next tier. A rejected saved account sets savedLoginFailed. A
					// failed request without credentials ends with -1.
					if (HttpContants.GET_TOKEN_LOGIN_TASKID == result.getmTaskId()) {
						ShareUtil.setStringLocalValue(context,
								"access_token", "");
						doSdkLogin(context, callback);
					} else if (HttpContants.GET_USER_LOGIN_TASKID == result.getmTaskId()) {
						savedLoginFailed = true;
						doSdkLogin(context, callback);
					} else {
						callback.onUserCheckCallBack(-1, "自动登录失败");
					}
				}
			}

			@Override
			public void urlRequestException(Task result) {
				// Same fallback as the failed-response branch above, for requests that failed
				// outright or found no network.
				if (HttpContants.GET_TOKEN_LOGIN_TASKID == result.getmTaskId()) {
					ShareUtil.setStringLocalValue(context,
							"access_token", "");
					doSdkLogin(context, callback);
				} else if (HttpContants.GET_USER_LOGIN_TASKID == result.getmTaskId()) {
					savedLoginFailed = true;
					doSdkLogin(context, callback);
				} else {
					callback.onUserCheckCallBack(-1, "自动登录失败");
				}
			}
		});

	}

	@Override
	public void getFriendsList(final Activity context, int page, int pageSize,
			final IUserTopCallBack callback) {
		String token = ShareUtil.getStringLocalValue(context,
				"access_token");
		// Codes: -1 when no token is stored, and then no request is sent. -2 when the request
		// fails or returns no usable ranking. Otherwise ret 0 with the ranking JSON string.
		if (token != null && !TextUtils.isEmpty(token)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("page", page);
			map.put("pageSize", pageSize);
			map.put("access_token", token);

			Task task = new Task(context,
					HttpContants.GET_FRIENDS_LIST_TASKID,
					HttpContants.GET_FRIENDS_LIST, map, -1);
			HttpUtil.getInstance().doPostTask(task, new IUrlRequestCallBack() {

				@Override
				public void urlRequestStart(Task result) {

				}

				@Override
				public void urlRequestEnd(Task result) {
					if (result != null && result.getRet() == 0
							&& result.getmTaskObject() != null) {
						UserRank ranks = (UserRank) result.getmTaskObject();
						callback.onUserTopCallBack(result.getRet(),
								ranks.getjObjectStr());

					} else {
						callback.onUserTopCallBack(-2, "");
					}
				}

				@Override
				public void urlRequestException(Task result) {
					callback.onUserTopCallBack(-2, "");
				}
			});
		} else {
			callback.onUserTopCallBack(-1, "");
		}
	}

	@Override
	public void doSdkUserTop(Activity context, int page, int pageSize,
			final IUserTopCallBack callback) {
		String token = ShareUtil.getStringLocalValue(context,
				"access_token");

		// Same result codes as getFriendsList, but against the user-top endpoint.
		if (token != null && !TextUtils.isEmpty(token)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("page", page);
			map.put("pageSize", pageSize);
			map.put("access_token", token);

			Task task = new Task(context, HttpContants.GET_USER_TOP_TASKID,
					HttpContants.GET_USER_TOP, map, -1);
			HttpUtil.getInstance().doPostTask(task, new IUrlRequestCallBack() {

				@Override
				public void urlRequestStart(Task result) {

				}
				@Override
				public void urlRequestEnd(Task result) {
					if (result != null && result.getRet() == 0
							&& result.getmTaskObject() != null) {
						UserRank ranks = (UserRank) result.getmTaskObject();
						callback.onUserTopCallBack(result.getRet(),
								ranks.getjObjectStr());
					} else {
						callback.onUserTopCallBack(-2, "");
					}
				}

				@Override
				public void urlRequestException(Task result) {
					callback.onUserTopCallBack(-2, "");
				}
			});
		} else {
			callback.onUserTopCallBack(-1, "");
		}
	}

	@Override
	public void updateRank(Activity context, long score, long uid,
			final IUserRankCallBack callback) {
		String token = ShareUtil.getStringLocalValue(context,
				"access_token");
		// A zero score or uid, or a missing token, reports -1 without sending a request.
		if (score != 0 && uid != 0 && token != null
				&& !TextUtils.isEmpty(token)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("score", score);
			map.put("uid", uid);
			map.put("access_token", token);

			Task task = new Task(context, HttpContants.UPDATE_USER_RANK_TASKID,
					HttpContants.UPDATE_USER_RANK, map, -1);
			HttpUtil.getInstance().doPostTask(task, new IUrlRequestCallBack() {

				@Override
				public void urlRequestStart(Task result) {

				}
				@Override
				public void urlRequestEnd(Task result) {
					// Unlike the ranking calls, success here depends on ret 0 alone; no parsed
					// object is required.
					if (result != null && result.getRet() == 0) {
						callback.onUserRankCallBack(0);

					} else {
						callback.onUserRankCallBack(-1);
					}
				}

				@Override
				public void urlRequestException(Task result) {
					callback.onUserRankCallBack(-1);
				}
			});
		} else {
			callback.onUserRankCallBack(-1);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed.
		return false;
	}

	@Override
	public void getUserInfo(Activity context,
			IUserInfoCallBack callback) {
		// The callback is stored on HuiZhi_UserCenter's game center rather than passed in the
		// Intent. The activity is named by a class string, so renaming that class means changing
		// this string.
		HuiZhi_UserCenter.getInstance().getGameCenter()
				.setIUserInfoCallBack(callback);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context,
				"com.bralaza.gamesdk.UserInfoActivity"));
		context.startActivity(intent);
	}

	@Override
	public IUserCheckCallBack getCallback() {
		return callback;
	}

	@Override
	public void setCallback(IUserCheckCallBack callback) {
		this.callback = callback;
	}

	@Override
	public IUserInfoCallBack getIUserInfoCallBack() {
		return iUserInfoCallBack;
	}

	@Override
	public void setIUserInfoCallBack(IUserInfoCallBack callBack) {
		this.iUserInfoCallBack = callBack;
	}

	/**
	 * These listener methods do nothing; each request above supplies its own anonymous callback
	 * instead.
	 */
	@Override
	public void urlRequestStart(Task result) {
	}

	@Override
	public void urlRequestEnd(Task task) {
	}

	@Override
	public void urlRequestException(Task result) {
	}

}
