/*
 * Stand-in for ShareSDK's Alipay share callback screen (cn.sharesdk.alipay.share.AlipayHandlerActivity):
 * no Alipay app or share service here, so there is never a result to hand on; the screen closes
 * as soon as it is opened.
 */
package cn.sharesdk.alipay.share;

import android.app.Activity;
import android.os.Bundle;

public class AlipayHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
