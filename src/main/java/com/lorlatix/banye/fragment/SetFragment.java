/*
 * Web-page fragment whose url() always returns the fixed URL_SET address; newInstance forwards
 * both arguments to withArgs.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 设置（H5页面）
 */
public class SetFragment extends BaseWebFragment {

	public static SetFragment newInstance(String param1, String param2) {
		return withArgs(new SetFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_SET;
	}
}
