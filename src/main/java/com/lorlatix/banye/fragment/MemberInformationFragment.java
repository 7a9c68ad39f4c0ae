/*
 * H5 member news page. The fixed URL gets only the token appended, so the params passed to
 * newInstance have no effect on the page.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 会员资讯（H5页面）
 */
public class MemberInformationFragment extends BaseWebFragment {

	public static MemberInformationFragment newInstance(String param1, String param2) {
		return withArgs(new MemberInformationFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_MERBERSHIP_INFORMATION;
	}
}
