/*
 * Web-page fragment that loads URL_SUB_VEDIO_LIST followed by "id=", the inherited mParam1 and a
 * trailing "&"; mParam2 is not read.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 子视频列表，param1 为动态id（H5页面）
 */
public class MyVideoFragment extends BaseWebFragment {

	public static MyVideoFragment newInstance(String param1, String param2) {
		return withArgs(new MyVideoFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_SUB_VEDIO_LIST + "id=" + mParam1 + "&";
	}
}
