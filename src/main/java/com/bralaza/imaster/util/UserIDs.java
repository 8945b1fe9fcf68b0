/*
 * Serializable holder pairing an ids string with a passwords string; both are set by the
 * constructor and can be replaced through setters, with no checks on either value.
 */
package com.bralaza.imaster.util;

import java.io.Serializable;

public class UserIDs implements Serializable {

	private static final long serialVersionUID = 3031750650008902870L;
	private String ids;
	private String passwords;
	
	public UserIDs (String userIds,String pwds){
		ids = userIds;
		passwords = pwds;
	}
	
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getPasswords() {
		return passwords;
	}
	public void setPasswords(String passwords) {
		this.passwords = passwords;
	}
	
}
