/*
 * Web-page fragment whose url() always returns the fixed URL_MY_ORDER_LIST address; newInstance
 * forwards both string arguments to withArgs.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 我的订单（H5页面）
 */
public class MyOrderFragment extends BaseWebFragment {

	public static MyOrderFragment newInstance(String param1, String param2) {
		return withArgs(new MyOrderFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_MY_ORDER_LIST;
	}
}
