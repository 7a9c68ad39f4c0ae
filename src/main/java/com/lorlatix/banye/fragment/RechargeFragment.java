/*
 * Web-page fragment whose url() always returns the fixed URL_PAY address; newInstance forwards
 * both string arguments to withArgs.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 支付领取（H5页面）
 */
public class RechargeFragment extends BaseWebFragment {

	public static RechargeFragment newInstance(String param1, String param2) {
		return withArgs(new RechargeFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_PAY;
	}
}
