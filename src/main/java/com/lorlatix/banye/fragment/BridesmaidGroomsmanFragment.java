/*
 * H5 page that lists groomsmen or bridesmaids. mParam1 is appended to the base URL and followed by
 * "&" so BaseWebFragment can add the token after it.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 伴郎伴娘列表，param1 为性别（H5页面）
 */
public class BridesmaidGroomsmanFragment extends BaseWebFragment {

	public static BridesmaidGroomsmanFragment newInstance(String param1, String param2) {
		return withArgs(new BridesmaidGroomsmanFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_GROOMSMAN_BRIDESMAID + mParam1 + "&";
	}
}
