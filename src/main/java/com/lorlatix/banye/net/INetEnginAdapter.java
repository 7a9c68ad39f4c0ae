/*
 * Implements the engine on a single xUtils HttpUtils, configured once with the retry count and
 * timeout from Constant. The post and get methods pass each request to send and keep the returned
 * handler so that canCel can stop it.
 */
package com.lorlatix.banye.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorlatix.banye.Constant;

public class INetEnginAdapter implements INetEngin {

	/**
	 * Holds only the latest request's handler; each post or get overwrites it, so canCel stops
	 * just the most recent request.
	 */
	private HttpHandler<?> handler = null;
	private HttpUtils httpUtils;

	public INetEnginAdapter() {
		httpUtils = new HttpUtils();
		httpUtils.configRequestRetryCount(Constant.REQUEST_COUNT);
		/**
		 * 设置超时时间
		 */
		httpUtils.configTimeout(Constant.OUTTIME_REQUEST);
	}

	
 
	 @Override
     public <T> void post(String url, RequestParams params,RequestCallBack<T> callBack) {
             handler =httpUtils.send(HttpRequest.HttpMethod.POST, url, params,  callBack);
    }
	 @Override
     public <T> void get(String url, RequestParams params,RequestCallBack<T> callBack) {
             handler =httpUtils.send(HttpRequest.HttpMethod.GET, url, params,  callBack);
    }

	@Override
	public void canCel() {
		if (handler != null) {
			handler.cancel();
		}

	}

	@Override
	public <T> void longin(String[] requestParms,
			RequestCallBack<T> requestCallBack) {
		
	}

}
