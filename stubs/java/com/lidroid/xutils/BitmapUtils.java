// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads a bitmap from a local path, a file:// URI or an http(s) URL on a background thread and
 * hands it to the callback on the main looper. Bitmaps are kept in memory by URI when the memory
 * cache is on; there is no disk cache (its settings are only stored).
 */
public class BitmapUtils {

    private static final int TIMEOUT = 15000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "BitmapUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private final Context context;
    private final String diskCachePath;
    /**
     * This cache is unbounded and never cleared, unlike xUtils, which keeps a size-limited LRU
     * memory cache; every bitmap loaded stays here for the life of this object.
     */
    private final Map<String, Bitmap> memoryCache =
            Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;
    private long defaultCacheExpiry;
    private int defaultLoadFailedImage;
    private int defaultLoadingImage;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }

    /**
     * The expiry is only stored; no cache entry here ever expires.
     */
    public BitmapUtils configDefaultCacheExpiry(long expiry) {
        this.defaultCacheExpiry = expiry;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.defaultLoadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.defaultLoadingImage = resId;
        return this;
    }

    public <T extends View> void display(final T container, final String uri,
            final BitmapDisplayConfig config, final BitmapLoadCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (uri == null || uri.length() == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoadFailed(container, uri, failedDrawable(config));
                }
            });
            return;
        }
        final Bitmap cached = memoryCacheEnabled ? memoryCache.get(uri) : null;
        if (cached != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoadCompleted(container, uri, cached, config,
                            BitmapLoadFrom.MEMORY_CACHE);
                }
            });
            return;
        }
        Drawable loading = config != null ? config.getLoadingDrawable() : null;
        if (loading == null && defaultLoadingImage != 0) {
            loading = context.getResources().getDrawable(defaultLoadingImage);
        }
        if (loading != null && container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(loading);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The bitmap is decoded at full size, because the config's size limits are not
                // applied here; xUtils samples the image down to the view or configured maximum
                // size.
                final Bitmap bitmap = decode(uri);
                if (bitmap != null && memoryCacheEnabled) {
                    memoryCache.put(uri, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callBack.onLoadCompleted(container, uri, bitmap, config,
                                    BitmapLoadFrom.URI);
                        } else {
                            callBack.onLoadFailed(container, uri, failedDrawable(config));
                        }
                    }
                });
            }
        });
    }

    private Drawable failedDrawable(BitmapDisplayConfig config) {
        Drawable failed = config != null ? config.getLoadFailedDrawable() : null;
        if (failed == null && defaultLoadFailedImage != 0) {
            failed = context.getResources().getDrawable(defaultLoadFailedImage);
        }
        return failed;
    }

    /** The decoded bitmap, or null when it cannot be read or decoded. */
    private static Bitmap decode(String uri) {
        try {
            String lower = uri.toLowerCase();
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                try {
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
            String path = lower.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
            if (path == null || !new File(path).isFile()) {
                return null;
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
