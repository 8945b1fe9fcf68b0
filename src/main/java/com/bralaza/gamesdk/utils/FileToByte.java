/*
 * Reads a whole file into memory. The stream is sized from file.length(), which is only the
 * starting capacity, and 8 KB chunks are copied until read returns 0 or -1. The input is closed
 * even when reading throws.
 */
package com.bralaza.gamesdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileToByte {

	/**
	 * 读取文件的全部内容
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
