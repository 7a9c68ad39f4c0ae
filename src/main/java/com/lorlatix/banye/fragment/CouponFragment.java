/*
 * H5 coupon page. The URL constant is used as it is, so it must already end in "?" or "&" for the
 * token to attach.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 优惠券（H5页面）
 */
public class CouponFragment extends BaseWebFragment {

	public static CouponFragment newInstance(String param1, String param2) {
		return withArgs(new CouponFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_COUPON;
	}
}
