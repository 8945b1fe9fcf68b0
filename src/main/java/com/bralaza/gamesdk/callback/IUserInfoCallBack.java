/*
 * Declares a callback that receives an integer result code and a message string.
 */
package com.bralaza.gamesdk.callback;

public interface IUserInfoCallBack {
	public void onUserInfoCallBack(final int ret,final String msg);
	public static final class onUserInfoCallBack{
	}
}
