/*
 * Holds one lazily built xUtils BitmapUtils for the app, with disk and memory caches on, its disk
 * cache under Config.basepath plus /xcache/image, and error_image shown both while loading and
 * after a failure.
 */
package com.lorlatix.banye.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lorlatix.banye.Config;
import com.lorlatix.banye.R;

public class BitmapHelp {

    private BitmapHelp() {

    }

    private static BitmapUtils bitmapUtils;

    /**
     * Only the first call builds the instance from its context; later calls return that same
     * instance and ignore their argument.
     */
    public static BitmapUtils getBitmapUtils(Context appContext) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(appContext, Config.basepath+ "/xcache/image");
            bitmapUtils.configDiskCacheEnabled(true);// 打开硬盘缓存
            bitmapUtils.configMemoryCacheEnabled(true);// 打开内存缓存
            bitmapUtils.configDefaultCacheExpiry(889032704L);// 缓存到本地的有效时间
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.error_image);//加载显示失败的图片
            bitmapUtils.configDefaultLoadingImage(R.drawable.error_image);//加载的时候显示的图片
        }
        return bitmapUtils;
    }

}
