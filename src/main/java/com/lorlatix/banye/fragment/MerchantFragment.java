/*
 * H5 merchant detail page. mParam1 is sent as storeId, so param1 "42" loads the page with
 * storeId=42&token= followed by the stored token.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 商户详情，param1 为商户id（H5页面）
 */
public class MerchantFragment extends BaseWebFragment {

	public static MerchantFragment newInstance(String param1, String param2) {
		return withArgs(new MerchantFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_MERCHANT + "storeId=" + mParam1 + "&";
	}
}
