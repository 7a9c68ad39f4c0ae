/*
 * Web-page fragment whose url() always returns the fixed URL_MYMESSAGE address; newInstance
 * forwards both string arguments to withArgs.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 我的消息（H5页面）
 */
public class MyMessageFragment extends BaseWebFragment {

	public static MyMessageFragment newInstance(String param1, String param2) {
		return withArgs(new MyMessageFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_MYMESSAGE;
	}
}
