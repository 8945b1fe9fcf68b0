/*
 * Acts as a process-wide singleton facade for the SDK's user features. Every public call is
 * forwarded to one IGameCenter, which is created as Huizhi_GameCenterImpl the first time
 * getGameCenter runs. Both the facade instance and the game center are static, so every caller
 * shares the same game center and any state it holds. initSDK stores the activity and creates the
 * game center eagerly, but the forwarding methods would also create it on demand.
 */
package com.bralaza.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.bralaza.gamesdk.callback.IUserCheckCallBack;
import com.bralaza.gamesdk.callback.IUserInfoCallBack;
import com.bralaza.gamesdk.callback.IUserRankCallBack;
import com.bralaza.gamesdk.callback.IUserTopCallBack;
import com.bralaza.gamesdk.impl.Huizhi_GameCenterImpl;
import com.bralaza.gamesdk.vinterface.IGameCenter;

public class HuiZhi_UserCenter
{
	private Context mContext;
	private static HuiZhi_UserCenter instance;
	private static IGameCenter gameCenter;

	private HuiZhi_UserCenter()
	{
	}

	public void initSDK(Activity context)
	{
		this.mContext = context;
		getGameCenter();
	}

	/**
	 * Lazily creates the single instance on first call; later calls return the same object.
	 */
	public static HuiZhi_UserCenter getInstance()
	{
		if (HuiZhi_UserCenter.instance == null)
		{
			HuiZhi_UserCenter.instance = new HuiZhi_UserCenter();
		}
		return HuiZhi_UserCenter.instance;
	}

	/**
	 * Although this is an instance method, the field it fills is static, so the game center is
	 * shared across all callers.
	 */
	public IGameCenter getGameCenter()
	{
		if (HuiZhi_UserCenter.gameCenter == null)
		{
			HuiZhi_UserCenter.gameCenter = new Huizhi_GameCenterImpl();
		}

		return HuiZhi_UserCenter.gameCenter;
	}

	/**
	 * SDK登陆方法
	 * 
	 * @param context
	 */
	public void doSdkChooseLogin(Activity context, IUserCheckCallBack callback)
	{
		// Goes through getInstance() rather than this; since there is only one instance, the two
		// are the same object.
		getInstance().getGameCenter().doSdkChooseLogin(context, callback);
	}

	/**
	 * SDK快速登陆方法
	 * 
	 * @param context
	 */
	public void doSdkLogin(Activity context, IUserCheckCallBack callback)
	{
		getInstance().getGameCenter().doSdkLogin(context, callback);
	}

	/**
	 * 查看用户排行榜
	 * 
	 * @param context
	 * @param callback
	 */
	public void doSdkUserTop(Activity context, int page, int pageSize, IUserTopCallBack callback)
	{
		// page and pageSize are passed through unchanged; no range checks happen here.
		getInstance().getGameCenter().doSdkUserTop(context, page, pageSize, callback);
	}

	/**
	 * 查看好友排行榜
	 * 
	 * @param context
	 * @param callback
	 */
	public void getFriendsList(Activity context, int page, int pageSize, IUserTopCallBack callback)
	{
		getInstance().getGameCenter().getFriendsList(context, page, pageSize, callback);
	}

	/**
	 * 提交用户成绩
	 * 
	 * @param context
	 * @param callback
	 */
	public void updateRank(Activity context, long score, long uid, IUserRankCallBack callback)
	{
		// score and uid are forwarded as given, and the callback receives the game center's reply.
		getInstance().getGameCenter().updateRank(context, score, uid, callback);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @param callback
	 */
	public void getUserInfo(Activity context, IUserInfoCallBack callback)
	{
		getInstance().getGameCenter().getUserInfo(context, callback);
	}
}
