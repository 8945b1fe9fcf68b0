package com.bralaza.gamesdk.vinterface;

import android.app.Activity;

import com.bralaza.gamesdk.callback.IUserCheckCallBack;
import com.bralaza.gamesdk.callback.IUserInfoCallBack;
import com.bralaza.gamesdk.callback.IUserRankCallBack;
import com.bralaza.gamesdk.callback.IUserTopCallBack;

/**
 * Request methods take the hosting Activity and report through the given callback; getUserInfo is
 * such a request, not a getter, and its result arrives through IUserInfoCallBack.
 */
public interface IGameCenter {

	/**
	 * 
	 * Function Name: doSdkLogin
	 * 
	 * @param activity
	 * @param callback
	 */
	public void doSdkLogin(Activity activity, IUserCheckCallBack callback);

	/**
	 * 
	 * Function Name: doSdkChooseLogin
	 * 
	 * @param activity
	 * @param callback
	 */
	public void doSdkChooseLogin(Activity activity, IUserCheckCallBack callback);

	/**
	 * 
	 * Function Name: setCallback
	 * 
	 * @param callback
	 */
	public void setCallback(IUserCheckCallBack callback);

	/**
	 * 
	 * Function Name: getCallback
	 * 
	 * @return the callback
	 */
	public IUserCheckCallBack getCallback();

	/**
	 * 
	 * Function Name: doSdkUserTop
	 * 
	 * @param activity
	 * @param type
	 * @param pageSize
	 * @param callback
	 */
	public void doSdkUserTop(Activity activity, int type, int pageSize, IUserTopCallBack callback);

	/**
	 * 
	 * updateRank: 提交分数. <br/>
	 * name:updateRank
	 * 
	 * @param activity
	 * @param scorerId
	 *            分数
	 * @param rankType
	 *            排行榜类型
	 * @param callback
	 */
	public void updateRank(Activity activity, long scorerId, long rankType, IUserRankCallBack callback);

	/**
	 * 
	 * setIUserInfoCallBack: 设置用户信息. <br/>
	 * name:setIUserInfoCallBack
	 * 
	 * @param info
	 */
	public void setIUserInfoCallBack(IUserInfoCallBack info);

	/**
	 * 
	 * getIUserInfoCallBack: 用户信息的回调. <br/>
	 * name:getIUserInfoCallBack
	 * 
	 * @return IUserInfoCallBack
	 */
	public IUserInfoCallBack getIUserInfoCallBack();

	/**
	 * 
	 * getUserInfo: 拉取用户信息.<br/>
	 * name:getUserInfo
	 */
	public void getUserInfo(Activity activity, IUserInfoCallBack info);

	/**
	 * 获取SDK好友列表
	 * 
	 * @param page
	 *            第几页
	 * @param pageSize 每页获取数量
	 * */
	public void getFriendsList(Activity activity, int page, int pageSize, IUserTopCallBack callback);
}
