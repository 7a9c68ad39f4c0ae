package cn.sharesdk.demo.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** 支持自定义多平台分享，分享开发者随机传递分享内容，普通的用户可以忽略此类 */
public interface ThemeShareCallback {
	/**
	 * 随机传递分享内容
	 * @param shareParamsMap 分享内容集合
	 */
	void doShare(HashMap<Platform, HashMap<String, Object>> shareParamsMap);
}
