/*
 * Stand-in for ShareSDK's result listener (cn.sharesdk.framework.PlatformActionListener): no
 * sign-in or share service here; the stand-in platforms only ever call onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
