/*
 * Declares a callback that receives only an integer result code.
 */
package com.bralaza.gamesdk.callback;

public interface IUserRankCallBack {
	public void onUserRankCallBack(final int ret);
	
	
	public static final class onUserRankCallBack{
	}
}
