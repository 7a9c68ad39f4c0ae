/*
 * Stand-in for the RongCloud IM SDK's RongContext (io.rong.imkit.RongContext): no IM cloud here.
 * It is a plain ContextWrapper over the application, set by RongIM.init / RongIM.connect /
 * RongIM.startPrivateChat, or taken from the running application on first use.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext sContext;

    private RongContext(Context base) {
        super(base);
    }

    /** Sets the shared context from the given one (its application context) when none is set yet. */
    public static synchronized void init(Context context) {
        if (sContext == null && context != null) {
            Context app = context.getApplicationContext();
            sContext = new RongContext(app != null ? app : context);
        }
    }

    public static synchronized RongContext getInstance() {
        if (sContext == null) {
            init(currentApplication());
        }
        return sContext;
    }

    /** The running application, or null when there is none (read through the framework's ActivityThread). */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
