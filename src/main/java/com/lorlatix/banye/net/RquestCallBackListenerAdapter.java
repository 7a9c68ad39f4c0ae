/*
 * Default listener whose every callback only logs its event name at error level, so subclasses
 * override just the events they need; onFailure also logs the exception.
 */
package com.lorlatix.banye.net;

import com.lidroid.xutils.util.LogUtils;
import com.lorlatix.banye.reponse.ResPonse;

public class RquestCallBackListenerAdapter<T> implements
		LorlatixRequestCallBack.RquestCallBackListener<T> {

	@Override
	public void onStart() {
		LogUtils.e("onStart");
	 
	}

	@Override
	public void onSuccess(ResPonse<T> t) {
		LogUtils.e("onSuccess");
		 
	}

	@Override
	public void onFailure(Exception ex) {
		LogUtils.e("onFailure"+ex);
		 
	}

	@Override
	public void onCancelled() {
		LogUtils.e("onCancelled");
		 

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		LogUtils.e("onLoading");

	}

}
