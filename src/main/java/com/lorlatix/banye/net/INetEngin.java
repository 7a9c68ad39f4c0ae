/*
 * Contract for the app's HTTP layer: a login call, POST and GET requests reported through an
 * xUtils RequestCallBack, and cancelling a request.
 */
package com.lorlatix.banye.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public interface INetEngin {
	
	//登录
	<T> void longin(String[] requestParms,
			RequestCallBack<T> requestCallBack);

        //其他post请求
	<T> void post(String url, RequestParams params,
			RequestCallBack<T> requestCallBack);

        //get 请求
	<T> void get(String url, RequestParams params,
				   RequestCallBack<T> requestCallBack);
	
	//取消请求
	void canCel();

}
