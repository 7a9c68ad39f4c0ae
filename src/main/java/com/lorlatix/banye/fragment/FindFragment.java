/*
 * H5 page for local activities. The constant URL must end in "?" or "&" because the token is
 * appended to it directly.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 本地生活活动（H5页面）
 */
public class FindFragment extends BaseWebFragment {

	public static FindFragment newInstance(String param1, String param2) {
		return withArgs(new FindFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_ACTIVITY;
	}
}
