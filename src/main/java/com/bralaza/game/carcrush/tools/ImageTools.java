/*
 * Writes, removes and encodes Bitmaps as PNG. savePhotoToSDCard creates the target folder first
 * and writes at quality 100, which PNG, being lossless, ignores. Its I/O errors are printed rather
 * than thrown, and the stream is always closed.
 */
package com.bralaza.game.carcrush.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageTools {

	/**
	 * 删除指定路径下的图片
	 */
	public static void deletePhotoAtPathAndName(String path, String fileName) {
		File file = new File(path, fileName);
		if (file.isFile()) {
			// A name that is missing or that names a folder is left as it is.
			file.delete();
		}
	}

	/**
	 * 保存图片到SD卡 (PNG)
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, photoName));
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Bitmap 转 PNG 字节
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// A ByteArrayOutputStream needs no closing; the whole PNG comes back as one array.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
}
