/*
 * Web-page fragment whose url() always returns the fixed URL_TO_ENCOUNTER address; newInstance
 * forwards both string arguments to withArgs.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 遇见俺（H5页面）
 */
public class ToEncounterFragment extends BaseWebFragment {

	public static ToEncounterFragment newInstance(String param1, String param2) {
		return withArgs(new ToEncounterFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_TO_ENCOUNTER;
	}
}
