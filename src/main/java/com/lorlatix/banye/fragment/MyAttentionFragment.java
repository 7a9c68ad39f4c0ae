/*
 * Web-page fragment that gives BaseWebFragment the fixed URL_CONCERN address to load; newInstance
 * hands both string arguments to withArgs.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 我关注的人（H5页面）
 */
public class MyAttentionFragment extends BaseWebFragment {

	public static MyAttentionFragment newInstance(String param1, String param2) {
		return withArgs(new MyAttentionFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_CONCERN;
	}
}
