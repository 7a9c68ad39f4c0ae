/*
 * H5 merchant list page. mParam1 becomes the storeType query value, and the trailing "&" lets the
 * token follow it, as in storeType=bar&token=.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 商户列表，param1 为商家类型（H5页面）
 */
public class MerchantlistFragment extends BaseWebFragment {

	public static MerchantlistFragment newInstance(String param1, String param2) {
		return withArgs(new MerchantlistFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_MERCHANT_LIST + "storeType=" + mParam1 + "&";
	}
}
