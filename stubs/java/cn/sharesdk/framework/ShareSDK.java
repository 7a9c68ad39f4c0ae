/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): no sign-in or share
 * service here. It hands out the platforms the app names (QZone, Wechat, SinaWeibo), one instance
 * per name, each answering every sign-in or share with onError.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static final Map<String, Platform> sPlatforms = new HashMap<String, Platform>();
    private static Context sContext;

    /**
     * Only the application context is kept; ShareSDK's own initSDK also loads the app key and
     * platform settings, which this stub never reads.
     */
    public static synchronized void initSDK(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void stopSDK(Context context) {
        sContext = null;
    }

    /** The platform of that name (the same instance on each call), or null for a name not known here. */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            Context appContext = context != null && context.getApplicationContext() != null
                    ? context.getApplicationContext() : (context != null ? context : sContext);
            if (QZone.NAME.equals(name)) {
                platform = new QZone(appContext);
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat(appContext);
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(appContext);
            } else {
                return null;
            }
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
