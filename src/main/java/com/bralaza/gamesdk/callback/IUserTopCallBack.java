/*
 * Declares a callback that receives an integer result code and one info string.
 */
package com.bralaza.gamesdk.callback;

public interface IUserTopCallBack {
   public void onUserTopCallBack(final int ret,final String topinfoinfo);

static final class onUserTopCallBack{
}
}
