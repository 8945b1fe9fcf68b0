/*
 * Saves the account list as one serialized UserIDs object in huizhi/.userids on external storage.
 * writeData replaces the whole file. readIds returns either the ids or the passwords string from
 * it, so both strings must be written together to keep their positions paired. A missing file or a
 * read error gives "".
 */
package com.bralaza.gamesdk.utils;

import android.os.Environment;

import com.bralaza.imaster.util.UserIDs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存在SD卡上的账号列表: 账号id和密码各自以逗号连接, 按位置一一对应
 */
public class SaveConfigUtil {

	private static File getFile() {
		return new File(Environment.getExternalStorageDirectory(), "huizhi" + File.separator + ".userids");
	}

	/**
	 * 读取账号列表
	 * 
	 * @param type
	 *            0: 账号id, 1: 密码
	 * @return 逗号连接的字符串, 没有保存时返回 ""
	 */
	public static String readIds(int type) {
		File file = getFile();
		if (!file.exists()) {
			return "";
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				UserIDs userIDs = (UserIDs) in.readObject();
				// Any type other than 0 returns the passwords.
				String value = type == 0 ? userIDs.getIds() : userIDs.getPasswords();
				return value == null ? "" : value;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 保存账号列表(覆盖原有内容)
	 */
	public static void writeData(String ids, String pwds) {
		File file = getFile();
		try {
			// FileOutputStream does not create missing folders, so huizhi is made first.
			file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(new UserIDs(ids, pwds));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
