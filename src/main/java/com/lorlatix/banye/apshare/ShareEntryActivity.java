package com.lorlatix.banye.apshare;

import cn.sharesdk.alipay.share.AlipayHandlerActivity;

/**支付宝分享sso回调Activity*/
public class ShareEntryActivity extends AlipayHandlerActivity {
	
}
