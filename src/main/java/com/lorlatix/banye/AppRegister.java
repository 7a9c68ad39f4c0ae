/*
 * Responds to any broadcast it is registered for by creating a WeChat API object and registering
 * the app under Constant.APP_ID.
 */
package com.lorlatix.banye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
 * 接收微信广播注册应用
 * 
 */
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A fresh API object is created on every broadcast and is not kept after registering.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constant.APP_ID);
	}
}
