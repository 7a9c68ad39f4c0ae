/*
 * Stand-in for ShareSDK's 微信 platform (cn.sharesdk.wechat.friends.Wechat): no 微信 sign-in or share here;
 * showUser and share report onError (see Platform).
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
