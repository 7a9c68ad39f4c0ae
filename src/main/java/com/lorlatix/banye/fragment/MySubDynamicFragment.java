/*
 * Web-page fragment that picks its base address from mParam2 and appends "id=" plus mParam1 and
 * "&". With mParam2 "alnum" and mParam1 "42" it loads URL_SUB_PHOTO_LIST + "id=42&". Any other
 * mParam2, null included, selects URL_SUB_VEDIO_LIST.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 动态详情，param1 为动态id，param2 为"alnum"时是相册，否则是视频（H5页面）
 */
public class MySubDynamicFragment extends BaseWebFragment {

	public static MySubDynamicFragment newInstance(String param1, String param2) {
		return withArgs(new MySubDynamicFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return ("alnum".equals(mParam2) ? URLContent.URL_SUB_PHOTO_LIST
				: URLContent.URL_SUB_VEDIO_LIST) + "id=" + mParam1 + "&";
	}
}
