/*
 * Holds app-wide settings: database version, a refresh action string and base paths.
 */
package com.lorlatix.banye;

import android.os.Environment;

public class Config {
    public static final int DBVERSION = 1;
    public static String ACTION_REFRESH_MYFRAGMENT = "com.action.refresh.info";
    /**
     * Resolved once, when the class loads, from the external storage root; it names the same
     * directory as Constant.FILE_SAVE_DIR.
     */
    public static String basepath = Environment.getExternalStorageDirectory().getPath() + "/banye";
    public static String app_web_path = "https://www.baidu.com";
}
