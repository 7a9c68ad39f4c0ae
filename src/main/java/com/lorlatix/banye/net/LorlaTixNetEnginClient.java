/*
 * Adds requestNet, which always sends as POST through the inherited post and shares its
 * cancellable handler.
 */
package com.lorlatix.banye.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class LorlaTixNetEnginClient extends INetEnginAdapter {
	public <T> void requestNet(String url, RequestParams requestParms,RequestCallBack<T> requestCallBack) {

		super.post(url, requestParms, requestCallBack);
	}
}
