/*
 * Stand-in for ShareSDK's QQ空间 platform (cn.sharesdk.tencent.qzone.QZone): no QQ空间 sign-in or share here;
 * showUser and share report onError (see Platform).
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
