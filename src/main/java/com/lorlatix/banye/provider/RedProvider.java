/*
 * Registers a red envelope entry in the chat input's extension panel, giving it an icon and a
 * localized title read from app resources.
 */
package com.lorlatix.banye.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorlatix.banye.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

public class RedProvider extends InputProvider.ExtendProvider {

    public RedProvider(RongContext context) {
        super(context);
    }

    /**
     * Called with the panel's Context; the icon and the title are read from resources on each
     * call, not stored.
     */
    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.lt_zhb);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getResources().getString(R.string.red_envelope);
    }

    @Override
    public void onPluginClick(View view) {
    }
}
