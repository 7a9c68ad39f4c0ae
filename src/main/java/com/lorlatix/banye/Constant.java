/*
 * Holds fixed values shared across the app: the WeChat app id, the database name, request timeout
 * and retry count, a log tag, a project name, UUID strings and the file save directory.
 */
package com.lorlatix.banye;

import android.os.Environment;

/**
 * Every field is a compile-time constant except FILE_SAVE_DIR, which is built from the external
 * storage path when the class first loads.
 */
public class Constant {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String DBNAME = "oxbixframwork.db";
    public static final String DES_UUID1 = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Read as milliseconds by Android and Java timing calls, this is five seconds.
     */
    public static final int OUTTIME_REQUEST = 5000;
    public static final String PROJECT_NAME = "lorlatix_xxx_project";
    public static final int REQUEST_COUNT = 3;
    public static final String TAG = "com.lorlatix.banye";
    public static final String UUID_CHAT1 = "0000cdd1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_CHAT2 = "0003cdd2-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SERVICE = "0003cdd0-0000-1000-8000-00805f9b0131";
    public static final String FILE_SAVE_DIR = Environment.getExternalStorageDirectory() + "/banye";
}
