/*
 * Supplies the chat input panel's image-sending entry, replacing only its title and icon with app
 * resources, while the image picking itself stays with ImageInputProvider.
 */
package com.lorlatix.banye.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorlatix.banye.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.ImageInputProvider;

public class ImageProvider extends ImageInputProvider {

    public ImageProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.send_photo);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        // The icon is looked up from resources again on each call rather than kept in a field.
        return context.getResources().getDrawable(R.drawable.lt_fxp);
    }
}
