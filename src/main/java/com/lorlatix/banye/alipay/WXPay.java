/*
 * Starts a payment through WeChat or Alipay and reports the outcome with a Toast. pay chooses the
 * channel by type. The WeChat path builds a PayReq from the order number and sends it through the
 * SDK. The Alipay path builds an order string, runs PayTask on a background thread and parses the
 * result string. showToast posts to the UI thread so both paths can call it.
 */
package com.lorlatix.banye.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorlatix.banye.Constant;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * 支付：0 微信支付，1 支付宝支付；结果用 Toast 提示
 */
public class WXPay {
	private Activity mActivity;

	public WXPay(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @param type      0 微信，1 支付宝
	 * @param goodsName 商品名
	 * @param totalFen  金额（分）
	 * @param orderNo   订单号
	 */
	public void pay(int type, String goodsName, int totalFen, String orderNo) {
		// Any type other than 0 or 1 does nothing and shows no message.
		if (type == 0) {
			wxPay(orderNo);
		} else if (type == 1) {
			aliPay(goodsName, totalFen, orderNo);
		}
	}

	private void wxPay(String orderNo) {
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, Constant.APP_ID);
		api.registerApp(Constant.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constant.APP_ID;
		req.partnerId = "";
		req.prepayId = orderNo;
		// The nonce is a random UUID with the dashes removed (32 hex characters); the timestamp is
		// in whole seconds since the epoch.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.sign = "";
		boolean result = api.sendReq(req);
		showToast(result ? "支付成功" : "未完成支付");
	}

	private void aliPay(String goodsName, int totalFen, String orderNo) {
		final String orderInfo = "out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + goodsName + "\""
				+ "&body=\"" + goodsName + "\""
				+ "&total_fee=\"" + new BigDecimal(totalFen).movePointLeft(2).toPlainString() + "\"";
		// 支付宝支付不能在主线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(mActivity);
				String result = payTask.pay(orderInfo, true);
				// Only a resultStatus of "9000" shows the success text; null or any other status
				// shows the not-completed text.
				showToast("9000".equals(getResultStatus(result)) ? "支付成功" : "未完成支付");
			}
		}).start();
	}

	/**
	 * 从 "resultStatus={9000};memo={...};result={...}" 中取 resultStatus
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		// Example: "resultStatus={9000};memo={};result={}" splits on ";", the first item matches,
		// the prefix is dropped and the braces are removed, giving "9000". A string with no such
		// item gives null.
		for (String item : result.split(";")) {
			if (item.startsWith("resultStatus=")) {
				return item.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
		return null;
	}

	private void showToast(final String msg) {
		// aliPay calls this from its worker thread, and a Toast must be shown on the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
