/*
 * Pairs each server endpoint with an integer task id, and a Task is built from one id and its URL,
 * as the recommend list adapter does for adding a friend. Each URL is WORLD_HOST_IP plus a fixed
 * path; since that field is not final, the concatenation runs once when this class initializes, so
 * reassigning WORLD_HOST_IP afterwards does not change these URLs.
 */
package com.bralaza.gamesdk.config;

/**
 * All task ids here are distinct, but GET_USER_BASICINFO and EDIT_PRESON_INFO resolve to the same
 * path, so only the task id differs between those two Task values. Ids are not in source order:
 * 114 appears before 112 and 113, and the numbering jumps from 115 to 512 and back to 200. When
 * adding an endpoint, check the new id against every existing one, since nothing here enforces
 * uniqueness.
 */
public class HttpContants {
	/**
	 * 用戶登录接口定义
	 */
	public static final int GET_USER_LOGIN_TASKID = 108; 
	/**
	 * 用戶登录接口定义地址
	 */
	public static final String GET_USER_LOGIN = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/sdk/login";
	
	/**
	 * 用户注册接口任务Id
	 */
	public static final int GET_USER_REGISTER_TASKID = 109; 
	/**
	 * 用户注册接口地址
	 */
	public static final String GET_USER_REGISTER = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/sdk/regist/code/v2";
	
	/**
	 * 找回密码接口任务Id
	 */
	public static final int GET_CHECKOUT_PWD_TASKID = 110; 
	/**
	 * 找回密码接口地址
	 */
	public static final String GET_CHECKOUT_PWD = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/sdk/forget";
	/**
	 * token验证任务
	 */
	public static final int GET_TOKEN_LOGIN_TASKID = 111;
	/**
	 * token验证地址
	 */
	public static final String GET_TOKEN_LOGIN = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/sdk/check/existent";
	
	
	/**
	 * 好友列表任务
	 */
	public static final int GET_FRIENDS_LIST_TASKID = 114;
	/**
	 * 好友列表地址
	 */
	public static final String GET_FRIENDS_LIST = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/friends/show";
	
	/**
	 * 排行榜任务
	 */
	public static final int GET_USER_TOP_TASKID = 112;
	/**
	 * 排行榜地址
	 */
	public static final String GET_USER_TOP = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/rank/show";
	
	/**
	 * 用户校验(第一次游客用户)任务
	 */
	public static final int GET_UNTOKEN_LOGIN_TASKID = 113;
	/**
	 * 用户校验(第一次游客用户)地址
	 */
	public static final String GET_UNTOKEN_LOGIN = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/sdk/check/inexistent";

	/**
	 * 玩家排行榜排名统计
	 */
	public static final int UPDATE_USER_RANK_TASKID = 115;
	/**
	 * 玩家排行榜排名统计地址
	 */
	public static final String UPDATE_USER_RANK = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/rank/update";

	/**
	 * 用户修改接口任务Id
	 */
	public static final int GET_USER_EDIT_TASKID = 512;
	/**
	 * 用戶修改地址
	 */
	public static final String GET_USER_EDIT = BoxSDKVersion.WORLD_HOST_IP
			+ "/world/user/edit";

	/**
	 * 改变头像
	 */
	public static final int GET_CHANGE_AVATAR_TASKID = 200;
	/**
	 * 改变头像地址
	 */
	public static final String GET_CHANGE_AVATAR = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/users/avatar";
	/**
	 * 获取基本信息
	 */
	public static final int GET_USER_BASICINFO_TASKID = 201;
	/**
	 * 获取基本信息
	 */
	public static final String GET_USER_BASICINFO = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/users/edit";
	/**
	 * 获取个人信息
	 */
	public static final int GET_PRESON_INFO_TASKID = 301;
	/**
	 * 获取个人信息
	 */
	public static final String GET_PRESON_INFO = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/users/view";
	/**
	 * 添加好友
	 */
	public static final int USER_ADD_FRIEND_TASKID = 302;
	/**
	 * 添加好友
	 */
	public static final String USER_ADD_FRIEND = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/friends/add";

	/**
	 * 编辑个人信息
	 */
	public static final int EDIT_PRESON_SEX_TASKID = 303;
	/**
	 * 编辑个人信息
	 */
	public static final String EDIT_PRESON_INFO = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/users/edit";

	/**
	 * 绑定邮箱
	 */
	public static final int BINDING_EMAIL_TASKID = 304;
	/**
	 * 绑定邮箱
	 */
	public static final String BINDING_EMAIL = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/users/addemail";
	/**
	 * 个人修改密码
	 */
	public static final int EDIT_PASSWD_TASKID = 305;
	/**
	 * 个人修改密码
	 */
	public static final String EDIT_PASSWD = BoxSDKVersion.WORLD_HOST_IP
			+ "/oauth2/users/editpwd";
	/**
	 * 验证码任务
	 */
	public static final int VERIFICATION_CODE_TASKID = 306;
	/**
	 * 验证码地址
	 */
	public static final String VERIFICATION_CODE = BoxSDKVersion.WORLD_HOST_IP
			+ "/world/login/captcha-image";

}
