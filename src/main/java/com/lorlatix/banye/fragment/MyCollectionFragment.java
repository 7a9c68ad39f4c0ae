/*
 * Web-page fragment whose url() always returns the fixed URL_COLLECTION address; newInstance
 * forwards both string arguments unchanged to withArgs.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 我的收藏（H5页面）
 */
public class MyCollectionFragment extends BaseWebFragment {

	public static MyCollectionFragment newInstance(String param1, String param2) {
		return withArgs(new MyCollectionFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_COLLECTION;
	}
}
