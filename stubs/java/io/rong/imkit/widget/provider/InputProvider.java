/*
 * Stand-in for the RongCloud IM SDK's chat input plugins (io.rong.imkit.widget.provider.InputProvider):
 * no IM cloud and no chat screen here; RongIM.resetInputExtensionProvider keeps the plugins so the
 * app's icon, title and click handling can be reached.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    private final RongContext mContext;

    public InputProvider(RongContext context) {
        mContext = context;
    }

    public RongContext getContext() {
        return mContext;
    }

    /** A plugin of the chat input's extension panel: an icon and a title, and what a tap does. */
    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
