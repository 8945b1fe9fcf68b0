/*
 * Declares a callback that receives an integer result code and a URL string.
 */
package com.bralaza.gamesdk.callback;

public interface IUserCheckCallBack {
   public void onUserCheckCallBack(final int ret,String url);

public static final class onUserCheckCallBack {
}
}
