/*
 * Web-page fragment that loads URL_SUB_PHOTO_LIST with an "id=" pair taken from the inherited
 * mParam1 and a trailing "&" appended; mParam2 is not read.
 */
package com.lorlatix.banye.fragment;

import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.URLContent;

/**
 * 子相册列表，param1 为动态id（H5页面）
 */
public class MyPhotoFragment extends BaseWebFragment {

	public static MyPhotoFragment newInstance(String param1, String param2) {
		return withArgs(new MyPhotoFragment(), param1, param2);
	}

	@Override
	protected String url() {
		return URLContent.URL_SUB_PHOTO_LIST + "id=" + mParam1 + "&";
	}
}
