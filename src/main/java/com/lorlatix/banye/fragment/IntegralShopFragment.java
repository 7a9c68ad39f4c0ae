/*
 * H5 points-shop page. Both factory params are stored, but url() ignores them and uses the fixed
 * constant.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 积分商城（H5页面）
 */
public class IntegralShopFragment extends BaseWebFragment {

	public static IntegralShopFragment newInstance(String param1, String param2) {
		return withArgs(new IntegralShopFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_INTEGRAL_SHOP;
	}
}
