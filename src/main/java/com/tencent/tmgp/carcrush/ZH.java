/*
 * Binds the base class hooks to the game-center SDK for init, login, account switching, user info
 * and payment, and adds a test layout whose buttons call the same hooks. A successful login sends
 * the user JSON to the Unity target stored by GetUserJosn. A code of 2 from login or switching
 * fetches user info, and a 2 from user info reopens account switching. A completed switch restarts
 * the whole app through AppRestar.
 */
package com.tencent.tmgp.carcrush;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bralaza.gamesdk.HuiZhi_UserCenter;
import com.bralaza.gamesdk.callback.IUserCheckCallBack;
import com.bralaza.gamesdk.callback.IUserInfoCallBack;
import com.bralaza.gamesdk.utils.ShareUtil;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.vo.VG_PayBean;

public class ZH extends CarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(getLayoutInflater().inflate(R.layout.cw_main_layout, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void threadInitSDK() {
	  HuiZhi_GameCenter.getInstance().initSDK(this);
	}

	@Override
	public void threadSDKLogin() {
		HuiZhi_UserCenter.getInstance().doSdkLogin(this,
				new IUserCheckCallBack() {

					@Override
					public void onUserCheckCallBack(int retCode, String userJsonObjStr) {

						// Only codes 0 and 2 are acted on; any other code leaves the Unity caller
						// without a reply.
						if (retCode == 0) {
							// 验证通过
							SendMessageToUnity3D(Object_name, function_name,
									userJsonObjStr);
						} else if (retCode == 2) {
							// 验证用户
							UserInfor();
						}
					}
				});
	}

	@Override
	public void sdkChooseLogin() {
		HuiZhi_UserCenter.getInstance().doSdkChooseLogin(this,
				new IUserCheckCallBack() {

					@Override
					public void onUserCheckCallBack(int retCode, String userJsonObjStr) {
						if (retCode == 0) {
							// 切换完成
							AppRestar();
						} else if (retCode == 2) {
							// 验证用户
							UserInfor();
						}
					}
				});
	}

	@Override
	public void UserInfor() {
		// Set to the text "null" before the fetch, so GetUserChangeInfo reports that until the
		// callback stores new JSON.
		userinfo_change = "null";
    HuiZhi_UserCenter.getInstance().getUserInfo(this, new IUserInfoCallBack() {
			@Override
			public void onUserInfoCallBack(int ret, String userJsonObjStr) {
				if (ret == 0) {
					userinfo_change = userJsonObjStr;
				} else if (ret == 2) {
					sdkChooseLogin();
				}
			}
		});
	}

	@Override
	public void threadSDKPay(final String Price, final String Goods, final String Text, final String PlayerID, final String SerialNum,
	                  final String PayCode, final int Payway) {
		// A price with any non-digit character, such as "5.0", is dropped without any callback; an
		// empty string passes this check.
		if (TextUtils.isDigitsOnly(Price)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HuiZhi_PayRequest payRequest = new HuiZhi_PayRequest();
					 // The game's order number is sent as both trade ID and extra info, and the
					 // channel comes from the carrier choice made in onCreate.
					 payRequest.setBackEndUrl("http://pay.gameserver.example/service/notify");
					 payRequest.setReqFee(Price);
					 payRequest.setTradeDesc(Text);
					 payRequest.setTradeName(Goods);
					 payRequest.setPayerId(PlayerID);
					 payRequest.setExtInfo(SerialNum);
					 payRequest.setQn(channel);
					 payRequest.setItemId(PayCode);
					payRequest.setTradeId(SerialNum);
					HuiZhi_GameCenter.getInstance().startPay(payRequest, ZH.this, new VG_PayCallback() {

						@Override
						public void onPayCallback(int retCode, VG_PayBean payBean) {
							// Code 0 means the request was sent, 1 a failure and -999 a user
							// cancellation; any other code shows the response description from
							// payBean.
							if (retCode == 0) {
 							 Toast.makeText(ZH.this,"支付请求发送成功" ,Toast.LENGTH_SHORT).show();
							} else if(retCode == 1) {
								Toast.makeText(ZH.this, "支付失败", Toast.LENGTH_SHORT).show();
							}else if (retCode == -999) {
                Toast.makeText(ZH.this,"用户取消支付",Toast.LENGTH_SHORT).show();
              }
							else
              {
                Toast.makeText(ZH.this,payBean.getRespDesc(),Toast.LENGTH_SHORT).show();
              }
						}
					});
				}
			});

		}
	}

	@Override
	public void threadDistoryUser() {
		// 注销: the stored access token is forgotten, so the next login signs in afresh.
		ShareUtil.setStringLocalValue(this, "access_token", "");
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cw_test_login:// 登录/游戏进入
			threadSDKLogin();
			break;
		case R.id.cw_test_pay:// 充值
			 // Fixed sample order sent by the test pay button through the normal pay path.
			 String Price="5";
			 String Goods="50钻石";
			 String Text="50钻石";
			 String PlayerID="20000000000";
			 String SerialNum="10000000000";
			 String PayCode="03";
			 threadSDKPay(Price, Goods, Text, PlayerID, SerialNum, PayCode, 1);
			break;
		case R.id.cw_test_unrigest:// 注销
			threadDistoryUser();
			break;
		case R.id.cw_test_header:// 更换头像
			// An empty token is passed, so the avatar upload sends an empty access_token.
			GetUserHeader("");
			break;
		default:
			break;
		}
	}
}
