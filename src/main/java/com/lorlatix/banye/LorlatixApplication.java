/*
 * Initialises the DAO factory once when the application process starts, and offers a static helper
 * that finds the name of the process the code is running in.
 */
package com.lorlatix.banye;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.lorlatix.banye.daofactory.DaoFactory;

import java.util.List;

public class LorlatixApplication extends Application {
	/** 是否打印数据库SQL */
	public static boolean isOpenDebugSql = false;

	@Override
	public void onCreate() {
		super.onCreate();
		DaoFactory.init(this);
	}

	/**
	 * 获取当前进程名
	 */
	public static String getCurProcessName(Context context) {
		// Looks for the running process whose pid matches this one. When the list is null or has
		// no match, it falls back to the manifest process name, and then to the package name.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		}
		// 找不到时用应用的默认进程名
		String processName = context.getApplicationInfo().processName;
		return processName != null ? processName : context.getPackageName();
	}
}
