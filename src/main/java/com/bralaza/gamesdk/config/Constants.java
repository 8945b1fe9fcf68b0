/*
 * Holds SDK-wide constants and resolves where cached files go. savePath chooses a folder under
 * external storage when its state is mounted, otherwise the image loader library's cache directory
 * for the context; returnSaveFile wraps the default path in a File.
 */
package com.bralaza.gamesdk.config;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class Constants {
    public static final String BRALAZA_PRODECT_CODE = "GAMESDK";
    public static final String RESPONSE_TYPE = "token";
    public static final int BIND_EMAIL_RESULT_CODE = 30001;

    public static final class SendLoadingMsg {
        public static final int SHOW = 9;
        public static final int DISMISS = 10;
    }

    public static String savePath(Context mContext) {
        return savePath(mContext, "cache");
    }

    public static String savePath(Context mContext, String cacheName) {
        String finalpath = "";
        // Example: with storage mounted and cacheName "cache", the result is the external storage
        // path followed by /huizhi/cache.
        if (checkSDCard()) {
            finalpath = Environment.getExternalStorageDirectory()
                    .getPath()
                    + File.separator
                    + "huizhi"
                    + File.separator + cacheName;
        } else {
            finalpath = StorageUtils.getCacheDirectory(mContext).getPath();
        }
        return finalpath;
    }

    public static File returnSaveFile(Context mContext) {
        // Creating the File object does not create the directory on disk.
        return new File(savePath(mContext));
    }

    public static boolean checkSDCard() {
        return (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED));
    }
}
