/*
 * Bridges xUtils string callbacks to a typed listener. Each lifecycle event is forwarded only when
 * a listener is set. On success, Gson parses the body into a ResPonse of the given Type. With a
 * null listener, every event is ignored, including the parsing.
 */
package com.lorlatix.banye.net;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lorlatix.banye.reponse.ResPonse;

import java.lang.reflect.Type;

public class LorlatixRequestCallBack<T> extends RequestCallBack<String> {
	/**
	 * Must describe the full ResPonse<T>, for example a TypeToken of ResPonse<UserDto>; the cast
	 * in onSuccess is unchecked, so a mismatched Type only shows up where the listener reads the
	 * data.
	 */
	private Type type = null;
	private RquestCallBackListener<T> requestCallBackListener;

	public LorlatixRequestCallBack(RquestCallBackListener<T> requestCallBackListener,Type type) {
		this.requestCallBackListener = requestCallBackListener;
		this.type = type;
	}

	@Override
	public void onFailure(HttpException ex, String arg1) {
		// The message string from xUtils is dropped; only the exception reaches the listener.
		if (requestCallBackListener != null) {
			requestCallBackListener.onFailure(ex);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo<String> reqsponseInfo) {
		if (requestCallBackListener != null) {
			// Logs the raw body at error level before it is parsed.
			LogUtils.e(reqsponseInfo.result.toString());

			Gson gson = new Gson();
			
			ResPonse<T> rp = gson.fromJson(reqsponseInfo.result.toString(),type);

			requestCallBackListener.onSuccess(rp);
		}

	}

	@Override
	public Object getUserTag() {
		return super.getUserTag();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (requestCallBackListener != null) {
			requestCallBackListener.onCancelled();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// 自定义进度条
		super.onLoading(total, current, isUploading);
		if (requestCallBackListener != null) {
			requestCallBackListener.onLoading(total, current, isUploading);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (requestCallBackListener != null) {
			requestCallBackListener.onStart();
		}
	}

	@Override
	public void setUserTag(Object userTag) {
		super.setUserTag(userTag);
	}

	public interface RquestCallBackListener<T> {

		public void onStart();

		public void onSuccess(ResPonse<T> t);

		public void onFailure(Exception ex);

		public void onCancelled();

		public void onLoading(long total, long current, boolean isUploading);
	}
}
