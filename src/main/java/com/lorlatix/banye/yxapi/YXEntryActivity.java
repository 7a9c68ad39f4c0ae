/*
 * An Activity that receives Yixin callbacks through the ShareSDK handler base and ignores every
 * incoming message.
 */
package com.lorlatix.banye.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity{


	@Override
	public void onReceiveMessageFromYX(YXMessage yxmessage) {
	}
}
