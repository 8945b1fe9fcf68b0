/*
 * Runs the SDK's account screen, which switches between three panels in one layout: login,
 * password recovery by email, and registration with an image code. Saved accounts come from
 * SaveConfigUtil as two comma-joined strings, ids in slot 0 and passwords in slot 1, kept in the
 * same order. bindData loads them into the drop-down list and the prefilled fields, and a
 * successful login or registration writes them back. Clicks post Tasks through HttpUtil with this
 * activity as the listener. urlRequestStart, urlRequestEnd and urlRequestException then drive the
 * loading dialog through handler, store the access token, report to the game callback and close
 * the screen.
 */
package com.bralaza.gamesdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaza.gamesdk.config.Constants;
import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.CustomerHttpClient;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.json.attr.SdkLoginInfo;
import com.pellaria.zjh.utils.Mlog;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.utils.PhoneUtil;
import com.bralaza.gamesdk.utils.SaveConfigUtil;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.pellaria.zjh.view.HuiZhi_LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class LoginActivity extends ILoginActivity implements View.OnClickListener{

	
	protected static final String TAG = ILoginActivity.class.getSimpleName();
	/**
	 * Values for pageIndex; initContentView maps each one to the panel it shows.
	 */
	private static final int TYPE_PAGE_LOGIN_ACCOUNT_LOGIN = 0;
	private static final int TYPE_PAGE_FORGOT_PWD = 1;//忘记密码
	private static final int TYPE_PAGE_REGIST_CODE_SUCCESS = 2;
	
	/**
	 * One map per saved account, with keys "phoneNum" and "pwd", in saved order. The LoginAdapter
	 * holds this same list, so bindData refills it in place instead of replacing it.
	 */
	private ArrayList<HashMap<String, String>> accountList = null;
	 
	
	private EditText ct1LoginAccount;
	private EditText ct1LoginPwd;
	private Button ct1RegisterBut;
	private Button ct1LoginBut;
	private TextView ct1ForgetPwdTxtView;
	private Button selectBtn;
	private ListView mListView;
	private LoginAdapter adapter;
	private Button rememberPwdBut;
	/**
	 * Starts true to match the selected state given to rememberPwdBut. When it is false, a later
	 * successful login saves an empty password for the account.
	 */
	private boolean isRemember = true;
	/**
	 * Password captured on the login click. urlRequestEnd stores it for the account when
	 * isRemember is set.
	 */
	private String rememberpwd = "";
	private Button ct2RegisterBackBut;
	private EditText ct2LoginAccountEt;
	private EditText ct2LoginEmialEt;
	private Button ct2AuthenOkBut;
	
	private EditText ct3CodeEt;
	private Button ct3RegisterBackBut,ct3RegisterOkBut;

	private ImageView ct3ImvCode;
	private TextView ct3CodeChange;
	private TextView ct_userinfo;
	private Drawable verification_image;
	
	private View content1,content2,content3;
	
	private ImageView mainTitle;
	/**
	 * Selects which of content1, content2 and content3 initContentView makes visible.
	 */
	private int pageIndex = TYPE_PAGE_LOGIN_ACCOUNT_LOGIN;
	private String verification_code = "";
	
	/**
	 * A fresh UUID is made for each code-image request and sent with it.
	 */
	private String kapKey = null;
	/**
	 * Full stored password of the account last prefilled or picked from the list. The password
	 * field may show only a cut-down copy of it.
	 */
	private String temp_pwd = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The callback, loading dialog and phone info are set up before any view exists, because
		// later clicks and request results use them.
		callback = HuiZhi_UserCenter.getInstance().getGameCenter().getCallback();
		loadingDialog = new HuiZhi_LoadingDialog(this);
		phoneInfoVo = PhoneUtil.getPhoneInfoVo(LoginActivity.this);
		// initView must run first: initContentView resets and toggles views that initView looks
		// up.
		initView();
		initContentView();
		// Reloads the saved accounts when another screen broadcasts a user-info change. It is
		// unregistered in onDestroy.
		registerReceiver(userInfoChange, new IntentFilter("com.bralaza.userinfochanged"));
	}

	private void initView() {
		setContentView(findLayoutByName("hz_login"));
		mainTitle = (ImageView) findViewById(findIDByName("main_title"));
		content1 = findViewById(findIDByName("content1"));
		content1.setVisibility(View.VISIBLE);
		content2 = findViewById(findIDByName("content2"));
		content2.setVisibility(View.GONE);
		content3 = findViewById(findIDByName("content3"));
		content3.setVisibility(View.GONE);
		ct1ForgetPwdTxtView = (TextView) findViewById(findIDByName("ct1_forget_password_tv"));
		ct1ForgetPwdTxtView.setPaintFlags(ct1ForgetPwdTxtView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		ct1ForgetPwdTxtView.setOnClickListener(this);
		
		ct1LoginAccount = (EditText) findViewById(findIDByName("ct1_login_account_et"));
		ct1LoginPwd = (EditText) findViewById(findIDByName("ct1_login_pwd_et"));
		ct1RegisterBut = (Button) findViewById(findIDByName("ct1_register_but"));
		ct1RegisterBut.setOnClickListener(this);
		ct1LoginBut = (Button) findViewById(findIDByName("ct1_login_but"));
		ct1LoginBut.setOnClickListener(this);
		// The drop-down toggle, the remember toggle and the list are looked up inside content1
		// only.
		selectBtn = (Button) content1.findViewById(findIDByName("select_btn"));
		rememberPwdBut = (Button) content1.findViewById(findIDByName("rememberpwd"));
		rememberPwdBut.setSelected(isRemember);
		mListView =  (ListView) content1.findViewById(findIDByName("listview"));
		
		ct_userinfo = (TextView) findViewById(findIDByName("ct_userinfo"));
		ct_userinfo.getPaint().setUnderlineText(true);
		ct_userinfo.setOnClickListener(this);
		
		
		
		// bindData runs before the adapter is built, so the adapter starts with the saved
		// accounts. It may also hide selectBtn and prefill the first account.
		bindData();
		adapter = new LoginAdapter(this, accountList);
		mListView.setAdapter(adapter); 
		
		ct2RegisterBackBut = (Button) findViewById(findIDByName("ct2_register_back_but"));
		ct2RegisterBackBut.setOnClickListener(this);
		ct2LoginAccountEt = (EditText) findViewById(findIDByName("ct2_login_account_et"));
		ct2LoginEmialEt = (EditText) findViewById(findIDByName("ct2_login_emial_et"));
		ct2AuthenOkBut = (Button) findViewById(findIDByName("ct2_authen_ok_but"));
		ct2AuthenOkBut.setOnClickListener(this);
		
		
		ct3CodeEt = (EditText) findViewById(findIDByName("ct3_et_code"));
		ct3RegisterBackBut = (Button) findViewById(findIDByName("ct3_register_back_but"));
		ct3RegisterBackBut.setOnClickListener(this);
		ct3RegisterOkBut = (Button) findViewById(findIDByName("ct3_register_ok_but"));
		ct3RegisterOkBut.setOnClickListener(this);
		ct3ImvCode = (ImageView) findViewById(findIDByName("ct3_imv_code"));
		
		ct3CodeChange = (TextView) findViewById(findIDByName("ct3_tv_change"));
		ct3CodeChange.setOnClickListener(this);
		selectBtn.setSelected(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ct1LoginAccount.setText("");
				ct1LoginAccount.setText(accountList.get(position).get("phoneNum"));
				temp_pwd = accountList.get(position).get("pwd");
				String pwd = accountList.get(position).get("pwd"); 
				// A stored password longer than 16 characters is shown cut to 17 characters, so
				// the field still reads as over 16. onClick and sdkLogin treat that length as a
				// signal to send temp_pwd instead. For example, a 32-character stored value shows
				// its first 17 characters, and the full 32 are sent.
				if (pwd != null && pwd.length() > 16) {
					pwd = pwd.substring(0, 17);
				}
				ct1LoginPwd.setText(pwd);
				selectBtn.setSelected(false);
				mListView.setVisibility(View.GONE);
			}
		});
		
		selectBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips the selected state, and the list's visibility follows it.
				selectBtn.setSelected(!selectBtn.isSelected());
				mListView.setVisibility( selectBtn.isSelected() ? View.VISIBLE : View.GONE);
				
			}
		});
		
		ct1LoginAccount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		rememberPwdBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isRemember = !isRemember;
				rememberPwdBut.setSelected(isRemember);
			}
		});
	}
	private void bindData() {
		
		// The list object is reused, so the adapter that already holds it sees the new contents
		// after notifyDataSetChanged.
		if (accountList == null) {
			accountList = new ArrayList<HashMap<String, String>>();
		} else {
			accountList.clear();
		}
		
		String phonestr = SaveConfigUtil.readIds(0);
		// With no saved ids, the drop-down button is hidden and the fields are left as they are.
		if (phonestr == null || phonestr.equals("")) {
			selectBtn.setVisibility(View.GONE);
			return;
		}
		// A plain split drops trailing empty strings. Ids are never empty, so phones gives the
		// account count that the loop follows.
		String[] phones = phonestr.split(",");
		// keep trailing empty passwords so they stay aligned with the accounts
		String[] pwds = SaveConfigUtil.readIds(1).split(",", -1);
		int len = phones.length;
		for (int i = 0; i < len; i++) {
			
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("phoneNum", phones[i]);
			item.put("pwd", pwds[i]);
			accountList.add(item);
			
			// Only the first, most recently saved account is prefilled. Its password gets the same
			// over-16 masking as a list pick.
			if (i == 0) { 
				ct1LoginAccount.setText(phones[i]);
				String pwd = pwds[i];  
				temp_pwd = pwds[i];
				if (pwd != null && pwd.length() > 16) {
					pwd = pwd.substring(0, 17);
				}
				
				ct1LoginPwd.setText(pwd);
			}
		}
		
		
	}
	
	private void initContentView() {
		// Switching panels always clears the code field and both recovery fields, so stale input
		// never carries over.
		ct3CodeEt.setText("");
		ct2LoginAccountEt.setText("");
		ct2LoginEmialEt.setText("");
		
		if (pageIndex == TYPE_PAGE_LOGIN_ACCOUNT_LOGIN) {
			mainTitle.setBackgroundResource(findDrawableByName("hz_user_title_txt"));
			content1.setVisibility(View.VISIBLE);
			content2.setVisibility(View.GONE);
			content3.setVisibility(View.GONE);
		}else if(pageIndex == TYPE_PAGE_FORGOT_PWD){
			mainTitle.setBackgroundResource(findDrawableByName("hz_user_title_txt"));
			content1.setVisibility(View.GONE);
			content2.setVisibility(View.VISIBLE);
			content3.setVisibility(View.GONE);
		}else if (pageIndex == TYPE_PAGE_REGIST_CODE_SUCCESS) {
			mainTitle.setBackgroundResource(findDrawableByName("hz_user_title_txt_1"));
			content1.setVisibility(View.GONE);
			content2.setVisibility(View.GONE);
			content3.setVisibility(View.VISIBLE);
		} 

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == findIDByName("ct1_login_but")) {
			String pwd = ct1LoginPwd.getText().toString().trim();
			// A field over 16 characters still holds the masked prefill, so the full temp_pwd is
			// remembered instead of the visible text.
			if (!TextUtils.isEmpty(pwd) && pwd.length() > 16) {
				pwd = temp_pwd;
			}
			rememberpwd = pwd ;
			sdkLogin();
		}
		else if(id == findIDByName("ct1_forget_password_tv")){
			pageIndex = TYPE_PAGE_FORGOT_PWD;
			initContentView();
		}
		else if (id == findIDByName("ct2_register_back_but") || id == findIDByName("ct3_register_back_but")) {
			pageIndex = TYPE_PAGE_LOGIN_ACCOUNT_LOGIN;
			initContentView();
		}
		else if (id == findIDByName("ct1_register_but")) {
			pageIndex = TYPE_PAGE_REGIST_CODE_SUCCESS;
			initContentView();
			// Opening registration requests a new code image right away. ct3_tv_change does the
			// same after clearing the typed code.
			getVerification();
		}
		else if (id == findIDByName("ct3_register_ok_but")) {
			sdkRegister();		
		}
		else if (id == findIDByName("ct2_authen_ok_but")) {
			checkoutPwd();
		}
		else if (id == findIDByName("ct3_tv_change")) {
			ct3CodeEt.setText("");
			getVerification();
		}
		else if (id == findIDByName("ct_userinfo")) {
	        // User info opens only when an access token has been saved and a game callback exists.
	        // Otherwise a "not logged in" toast is shown.
	        String accessString = ShareUtil.getStringLocalValue(this, "access_token");
	        if (TextUtils.isEmpty(accessString) || callback == null) {
	        	Toast.makeText(this, "还未登录", Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        Intent intent = new Intent(); 
			// The target activity is named by class string, so it must be declared under that
			// exact name.
			intent.setComponent(new ComponentName(this, "com.bralaza.gamesdk.UserInfoActivity"));
			startActivity(intent);
		}

	}
	
	private void getVerification() {
		// The image download runs off the UI thread. The result goes back through handler as
		// message 2, so the ImageView is only touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// Each request overwrites kapKey with a new random UUID.
				kapKey = UUID.randomUUID().toString();
				params.put("kapKey", kapKey);
				Task task = new Task(LoginActivity.this,
						HttpContants.VERIFICATION_CODE_TASKID,
						HttpContants.VERIFICATION_CODE, params);
				Drawable codeImage = CustomerHttpClient.getImage(task);

				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = codeImage;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private Handler handler = new Handler() {
		// Runs on the thread that created the activity. It receives the code image and the
		// loading-dialog show and dismiss requests from the request callbacks.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 2:
				// A failed download sends null, which leaves the previous image in place.
				if (msg.obj!=null) {
					verification_image = (Drawable) msg.obj;
					ct3ImvCode.setImageDrawable(verification_image);
				}
				break;
			case Constants.SendLoadingMsg.SHOW:
				// The isShowing checks make repeated SHOW or DISMISS messages harmless.
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				break;
			case Constants.SendLoadingMsg.DISMISS:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 用户中心信息变化回调
	 */
	private BroadcastReceiver userInfoChange = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refills accountList and refreshes the list to match the newly saved account strings.
			Mlog.e(TAG, "**************************");
		    bindData();
		    if (adapter != null) {
		    	adapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		 unregisterReceiver(userInfoChange);
		super.onDestroy();
		
	}
	@Override
	public void urlRequestStart(Task task) {
		// The dialog is shown only for tasks that ask for it. The end and exception callbacks
		// dismiss it under the same condition.
		if (task.getShowDialog() > 0) {
			handler.sendEmptyMessage(Constants.SendLoadingMsg.SHOW);
		}
	}

	@Override
	public void urlRequestEnd(Task task) {
		if (task.getShowDialog() > 0) {
			handler.sendEmptyMessage(Constants.SendLoadingMsg.DISMISS);
		}
		switch (task.getmTaskId()) {
		case HttpContants.GET_USER_LOGIN_TASKID:
			if (task != null && task.getRet() == 0 && task.getmTaskObject() != null) {
				SdkLoginInfo skdLoginInfo = (SdkLoginInfo) task.getmTaskObject();
				if (skdLoginInfo.getTokenInfo()!=null && skdLoginInfo.getUserInfo()!=null) {
					//保存token用户信息
					ShareUtil.setStringLocalValue(this,"access_token", skdLoginInfo.getTokenInfo().getAccessToken());
					
					try {
						// A successful login moves this user id to the front of the saved lists,
						// or adds it there. The password saved with it is rememberpwd, or an empty
						// string when isRemember is off.
						String phonestr = SaveConfigUtil.readIds(0);
						if (phonestr == null || phonestr.equals("")) {
							if (isRemember) {
								SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+"",rememberpwd);
							} else {
								SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+"","");
							}
						} else {
							String[] phones = phonestr.split(",");
							// split drops trailing empty strings, so a saved string of only
							// commas, such as ",", yields length 0. That case is treated like an
							// empty store.
							if (phones.length == 0) {
								if (isRemember) {
									SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+"",rememberpwd+"");
								} else {
									SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+"","");
								}
								
							} else { 
								String pwdstr = SaveConfigUtil.readIds(1);
								// The -1 limit keeps empty password slots, so index i still
								// matches phones[i].
								String savedPwds[] = pwdstr.split(",", -1);
								ArrayList<String> a_phones = new ArrayList<String>();
								ArrayList<String> a_pwds = new ArrayList<String>();
								int a_len = phones.length;
								for (int i = 0; i < a_len; i++) {
									a_phones.add(phones[i]);
									a_pwds.add(savedPwds[i]);
								}
								String t_phones = "";
								String t_pwds = "";
								// Example: saved ids "111,222" with passwords "p1,p2", and user
								// 222 logs in with "x" while remembering. The lists become
								// [222,111] and [x,p1], and "222,111" with "x,p1" are written
								// back. The loop breaks right after the move, so the shifted
								// indexes are never read again.
								for (int i = 0; i < a_len; i++) {
									if (a_phones.get(i).equals(skdLoginInfo.getUserInfo().getUserId()+"")) {
										a_phones.remove(i);
										a_pwds.remove(i);
										if (isRemember) {
											a_phones.add(0,skdLoginInfo.getUserInfo().getUserId()+"");
											a_pwds.add(0,rememberpwd+"");
											if (pwdstr.equals("")) {
												SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+"",rememberpwd+"");
											}else{
												for (int j = 0; j < a_len; j++) {
													if (j == 0) {
														t_pwds = a_pwds.get(0);
														t_phones = a_phones.get(0);
													}else{
														t_pwds += "," + a_pwds.get(j);
														t_phones += "," + a_phones.get(j);
													}
												}
												SaveConfigUtil.writeData(t_phones,t_pwds);
											}
											
										}else{
											a_phones.add(0,skdLoginInfo.getUserInfo().getUserId()+"");
											a_pwds.add(0,"");
											savedPwds[i] = "";
											for (int j = 0; j < a_len; j++) {
												if (j == 0) {
													t_pwds = a_pwds.get(0);
													t_phones = a_phones.get(0);
												}else{
													t_pwds += "," + a_pwds.get(j);
													t_phones += "," + a_phones.get(j);
												}
											}
											SaveConfigUtil.writeData(t_phones,t_pwds);
										}
										break;
									}else{
										// Only when the last entry also fails to match is the user
										// new. The id and password are then prepended to the
										// stored strings, keeping both lists the same length.
										if (i == a_len -1) {
											if (isRemember) {
												SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+","+SaveConfigUtil.readIds(0)
														,rememberpwd+","+SaveConfigUtil.readIds(1));
											}else{
												// empty password slot for the new account keeps the lists aligned
												SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+","+SaveConfigUtil.readIds(0)
														,","+SaveConfigUtil.readIds(1));
											}
											
										}
									}
								}
								
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}

					// The callback and finish run only when the response has both token and user
					// info. Otherwise the screen stays open with no message.
					callback.onUserCheckCallBack(task.getRet(), skdLoginInfo.getjObjectStr());
					finish();
				}
			}  else if (task.getRet() != 0 || task.getmTaskObject() == null) {
				showToastMsg("账号或密码不正确");
			}
			break;
		case HttpContants.GET_USER_REGISTER_TASKID:
			if (task != null && task.getRet() == 0 && task.getmTaskObject() != null) {
				SdkLoginInfo skdLoginInfo = (SdkLoginInfo) task.getmTaskObject();
				if (skdLoginInfo.getTokenInfo()!=null && skdLoginInfo.getUserInfo()!=null) {
					//保存token用户信息
					ShareUtil.setStringLocalValue(this,"access_token", skdLoginInfo.getTokenInfo().getAccessToken());
					
					// The "hz_usersdk_phoneNums" value only chooses the branch. Every branch
					// writes to SaveConfigUtil, with the new id and password placed first.
					String phonestr = ShareUtil.getStringLocalValue(this, "hz_usersdk_phoneNums");
					if (phonestr != null && !phonestr.equals("")) {
						String[] phones = phonestr.split(",");
					    if (phones.length == 0) {
							SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+"",skdLoginInfo.getUserInfo().getPassword());
						}else{
							 SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+","+SaveConfigUtil.readIds(0),
							         skdLoginInfo.getUserInfo().getPassword()+","+SaveConfigUtil.readIds(1));
						}
					}else if (SaveConfigUtil.readIds(0) == null || SaveConfigUtil.readIds(0).equals("")) {
						 SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+"",
						         skdLoginInfo.getUserInfo().getPassword()+"");
					}
					else{
						 SaveConfigUtil.writeData(skdLoginInfo.getUserInfo().getUserId()+","+SaveConfigUtil.readIds(0),
						         skdLoginInfo.getUserInfo().getPassword()+","+SaveConfigUtil.readIds(1));
					}

					callback.onUserCheckCallBack(task.getRet(), skdLoginInfo.getjObjectStr());
					finish();
				}
			}else if (task!=null && task.getRet() == -11) {
				showToastMsg("验证码不正确");
			} else {
				showToastMsg("快速注册失败,请稍后!");
			}
			break;
		case HttpContants.GET_CHECKOUT_PWD_TASKID:
			// On success with a message, the toast is shown and the login panel returns. A failure
			// with a message only shows the toast, and an empty message shows nothing.
			if (task.getRet() == 0 && !TextUtils.isEmpty(task.getMsg())) {
				Toast.makeText(this, task.getMsg(), Toast.LENGTH_SHORT).show();
				pageIndex = TYPE_PAGE_LOGIN_ACCOUNT_LOGIN;
				initContentView();
			}else if (task.getRet() != 0 && !TextUtils.isEmpty(task.getMsg())) {
				Toast.makeText(this, task.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void urlRequestException(Task task) {
		if (task.getShowDialog() > 0) {
			handler.sendEmptyMessage(Constants.SendLoadingMsg.DISMISS);
		}
		switch (task.getmTaskId()) {
		// A login that fails in transport gets the same message as wrong credentials. Registration
		// and recovery failures get the "server busy" message.
		case HttpContants.GET_USER_LOGIN_TASKID:
			showToastMsg("账号或密码不正确");
			break;
		case HttpContants.GET_USER_REGISTER_TASKID:
		case HttpContants.GET_CHECKOUT_PWD_TASKID:
			showToastMsg("服务器正在忙,请稍后...");
			break;
		}
	}
	/**
	 * SDK登录接口
	 */
	private void sdkLogin() {
        // The fields are read untrimmed here. The login click trims only the copy it saves in
        // rememberpwd.
        String accountStr   = ct1LoginAccount.getText().toString();
        String pwdStr       = ct1LoginPwd.getText().toString();
        if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(pwdStr)) {
			showToastMsg("账号或密码不能为空");
			return;
		}
        // A field over 16 characters holds the masked prefill, so the full stored password is sent
        // in its place.
        if (pwdStr.length() > 16) {
			pwdStr = temp_pwd;
		}
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("response_type", "token");
        params.put("client_id", MobileUtil.getAppInterMeta(this, "appkey"));
        params.put("username", accountStr);
        params.put("password", pwdStr);
        params.put("imei", phoneInfoVo.getImei());
        // state is "GAMESDK" followed by the current time in milliseconds, so it differs on each
        // attempt.
        params.put("state", "GAMESDK" + System.currentTimeMillis());
        Task task = new Task(LoginActivity.this, HttpContants.GET_USER_LOGIN_TASKID, HttpContants.GET_USER_LOGIN, params);
        HttpUtil.getInstance().doPostTask(task, this);
	}
	/**
	 * SDK 注册接口
	 */
	private void sdkRegister() {
		//判断验证码是否为空
		String validateCode = ct3CodeEt.getText().toString();
		// An empty code stops here, before any request is made.
		if (validateCode == null || TextUtils.isEmpty(validateCode)) {
			showToastMsg("验证码不能为空");
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("response_type", "token");
		params.put("client_id", MobileUtil.getAppInterMeta(this, "appkey"));
		params.put("imei", phoneInfoVo.getImei());
		params.put("kap", validateCode);
		// The kapKey sent is the session cookie value: the text between the first "=" and the
		// first ";". For example, "id=abc;path=/" gives "abc". The UUID made in getVerification is
		// not used here.
		String session = CustomerHttpClient.session;
		if (!TextUtils.isEmpty(session)) {
			int start = session.indexOf("=");
			int end = session.indexOf(";");
			session = session.substring(start + 1, end);
		}
		
		
		params.put("kapKey", session);
		params.put("state", "GAMESDK" + System.currentTimeMillis());
		Task task = new Task(LoginActivity.this, HttpContants.GET_USER_REGISTER_TASKID,HttpContants.GET_USER_REGISTER, params);
		HttpUtil.getInstance().doPostTask(task, this);
	}
	/**
	 * 服务器查回密码
	 */
	private void checkoutPwd(){
		// The checks run in order and show only the first problem found. A request goes out only
		// when both fields are filled and the email passes CommonUtils.isEmail.
		if (TextUtils.isEmpty(ct2LoginAccountEt.getText())) {
			showToastMsg("手游大师账号不能为空");
		}else if (TextUtils.isEmpty(ct2LoginEmialEt.getText())) {
			showToastMsg("邮箱地址不能为空");
		} else if(!CommonUtils.isEmail(ct2LoginEmialEt.getText().toString())){
			showToastMsg("邮箱格式不正确");
		}
		else{
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The Editable objects themselves go into the map, not strings.
			params.put("email", ct2LoginEmialEt.getText());
			params.put("userId", ct2LoginAccountEt.getText());
			Task task = new Task(this, HttpContants.GET_CHECKOUT_PWD_TASKID,HttpContants.GET_CHECKOUT_PWD, params);
			HttpUtil.getInstance().doPostTask(task, this);
		}
	}
	
	private void changeCode() {
		 
		   // Math.random() is in [0,1), so 1 + 10 × r is in [1,11), and the cast gives c from 1 to
		   // 10. Values 1 and 2 pick hz_validate1.
		   int  c = (int) (1 + 10*Math.random()); 
		    if(c <= 2 )
		    	 ct3ImvCode.setImageResource(findDrawableByName("hz_validate1")); 
		    else if(c <= 2 && c > 4){
		    	 ct3ImvCode.setImageResource(findDrawableByName("hz_validate3")); 
		    }else{
		    	 ct3ImvCode.setImageResource(findDrawableByName("hz_validate2")); 
		    }
	}
	
	 
}
