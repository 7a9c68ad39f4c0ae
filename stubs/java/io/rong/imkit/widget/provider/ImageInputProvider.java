/*
 * Stand-in for the RongCloud IM SDK's photo plugin (io.rong.imkit.widget.provider.ImageInputProvider):
 * no IM cloud and no chat screen here, so a tap sends nothing. Icon and title are plain defaults
 * (no SDK resources); subclasses replace them.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return new ColorDrawable(Color.GRAY);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "图片";
    }

    /** There is no chat to send a photo into here, so a tap does nothing. */
    @Override
    public void onPluginClick(View view) {
    }
}
