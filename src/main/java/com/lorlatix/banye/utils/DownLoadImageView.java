/*
 * Loads images into views. The two show methods hand a URL to a new xUtils BitmapUtils with
 * error_image as both placeholder and failure image, and their callbacks put the result into an
 * ImageView's image or any other view's background. loadImageBitmapone fetches and decodes a URL
 * synchronously, setPictrue uses it to set a background, and lessenUriImage decodes a local file
 * scaled down to about 320 pixels high.
 */
package com.lorlatix.banye.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lorlatix.banye.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadImageView {
    static Drawable drawable;

    public static void showImageView(Context context,
                                     View imageView, String imageUrl) {
        // A new BitmapUtils on each call, not the one configured in BitmapHelp, so none of that
        // configuration applies here.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        BitmapDisplayConfig disConfig = new BitmapDisplayConfig();
        disConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.error_image));//加载时显示的图片
        disConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.error_image));//失败时显示的图片
        bitmapUtils.display(imageView, imageUrl, disConfig,
                new BitmapLoadCallBack<View>() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onLoadCompleted(View views, String arg1,
                                                Bitmap bitmap, BitmapDisplayConfig arg3,
                                                BitmapLoadFrom arg4) {
                        int sdkVersion = android.os.Build.VERSION.SDK_INT;
                        // Plain views get the bitmap as their background; setBackground exists
                        // only from API 16 (JELLY_BEAN), so older devices use
                        // setBackgroundDrawable.
                        if (views instanceof ImageView) {
                            ImageView imageVeiw = (ImageView) views;
                            imageVeiw.setImageDrawable(new BitmapDrawable(bitmap));
                        } else if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            views.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        } else {
                            views.setBackground(new BitmapDrawable(bitmap));
                        }
                        // The view is made visible only on success; a failed load leaves its
                        // visibility as it was.
                        views.setVisibility(View.VISIBLE);
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onLoadFailed(View views, String arg1, Drawable failedDrawable) {
                        // Mirrors onLoadCompleted, with the failure drawable in place of the
                        // loaded bitmap.
                        int sdkVersion = android.os.Build.VERSION.SDK_INT;
                        if (views instanceof ImageView) {
                            ImageView imageVeiw = (ImageView) views;
                            // failedDrawable is error_image from disConfig.
                            imageVeiw.setImageDrawable(failedDrawable);
                        } else if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            views.setBackgroundDrawable(failedDrawable);
                        } else {
                            views.setBackground(failedDrawable);
                        }

                    }

                    @Override
                    public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
                        // Only defers to the superclass; no progress is drawn.
                        super.onLoading(container, uri, config, total, current);
                    }
                });
    }

    public static void showImageViewHead(Context context,
                                         ImageView imageView, String imageUrl) {
        // Same flow as showImageView, but the parameter is typed ImageView, so the cast in
        // onLoadCompleted holds for the view passed here.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        BitmapDisplayConfig disConfig = new BitmapDisplayConfig();
        disConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.error_image));//加载时显示的图片
        disConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.error_image));//失败时显示的图片
        bitmapUtils.display(imageView, imageUrl, disConfig,
                new BitmapLoadCallBack<View>() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onLoadCompleted(View views, String arg1,
                                                Bitmap bitmap, BitmapDisplayConfig arg3,
                                                BitmapLoadFrom arg4) {
                        int sdkVersion = android.os.Build.VERSION.SDK_INT;
                        ImageView imageVeiw = (ImageView) views;
                        if (views instanceof ImageView) {
                            imageVeiw.setImageDrawable(new BitmapDrawable(bitmap));
                        } else if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            views.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        } else {
                            views.setBackground(new BitmapDrawable(bitmap));
                        }
                        imageVeiw.setVisibility(View.VISIBLE);
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onLoadFailed(View views, String arg1, Drawable failedDrawable) {
                        int sdkVersion = android.os.Build.VERSION.SDK_INT;
                        if (views instanceof ImageView) {
                            ImageView imageVeiw = (ImageView) views;
                            imageVeiw.setImageDrawable(failedDrawable);
                        } else if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            views.setBackgroundDrawable(failedDrawable);
                        } else {
                            views.setBackground(failedDrawable);
                        }

                    }

                    @Override
                    public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
                        super.onLoading(container, uri, config, total, current);
                    }
                });
    }

    /**
     * 一次性加载图片
     */
    public static Bitmap loadImageBitmapone(String url) {
        // Blocks on the network, so call it off the main thread, where Android may throw
        // NetworkOnMainThreadException, a runtime exception this catch does not handle. Returns
        // null on a malformed URL or an IO error, and also when the stream does not decode as an
        // image.
        Bitmap imageBitmap = null;
        try {
            URL aryUrl;
            aryUrl = new URL(url);

            URLConnection conn = aryUrl.openConnection();
            conn.connect();
            InputStream ins = conn.getInputStream();
            imageBitmap = BitmapFactory.decodeStream(ins);

            ins.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageBitmap;
    }

    public static void setPictrue(View view, String uri) {
        // Fetches on the calling thread through loadImageBitmapone, so the same thread rule
        // applies.
        Drawable drawable = new BitmapDrawable(loadImageBitmapone(uri));
        view.setBackgroundDrawable(drawable);
    }

    public static Bitmap lessenUriImage(String path) {//输入路径直接出来
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into options.outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);   //只解出宽高
        options.inJustDecodeBounds = false;
        int height = 320;//按高度 320 计算缩放比例
        // Example: a 1000-pixel-tall image gives 1000 / 320 = 3.125, truncated to 3; an image
        // under 320 pixels gives 0, which the next check raises to 1.
        int be = (int) (options.outHeight / (float) height);
        if (be <= 0)
            be = 1;
        // BitmapFactory rounds inSampleSize down to a power of two, so 3 decodes at half size, 500
        // pixels high, with the width scaled by the same factor.
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(path, options);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Logs the decoded size to standard output.
        System.out.println(w + " " + h);
        return bitmap;
    }
}
