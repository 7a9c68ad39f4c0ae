/*
 * Stand-in for ShareSDK's per-platform account store (cn.sharesdk.framework.PlatformDb): no
 * account service here, so it stays empty unless someone puts values in; kept in memory.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final String mPlatformName;
    private final Map<String, String> mValues = new HashMap<String, String>();

    public PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    public synchronized void put(String key, String value) {
        mValues.put(key, value);
    }

    public synchronized String get(String key) {
        return mValues.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
