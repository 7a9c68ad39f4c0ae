/*
 * Stand-in for ShareSDK's Yixin callback screen (cn.sharesdk.yixin.utils.YixinHandlerActivity):
 * no Yixin app here, so no YXMessage ever arrives; the screen closes as soon as it is opened.
 */
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public abstract class YixinHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public abstract void onReceiveMessageFromYX(YXMessage message);
}
