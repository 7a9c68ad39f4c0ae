/*
 * Static helpers grouped into nested classes for preferences, phone-number checks, contacts, files
 * and bitmaps, Base64, the database handle, the city list and sharing. Sharing runs in two steps:
 * showShareView opens a three-button dialog through DialogUtils, and each button calls share.
 * share first dismisses and clears the static DialogUtils.dialog that the picker left open, then
 * builds webpage share parameters from a ShareModel. ShareSDK reports the outcome through a
 * listener, and each callback routes its toast through showToast so it is shown on the UI thread.
 */
package com.lorlatix.banye.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lorlatix.banye.Config;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.R;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.widget.ShareModel;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 常用工具
 */
public class LorlatixUtils {

    /**
     * SharedPreferences 读写，按文件名区分
     */
    public static class PreferenceHelper {

        private static SharedPreferences getPreferences(Context context, String file) {
            // MODE_PRIVATE keeps each named preference file readable only by this app; each file
            // name is a separate store.
            return context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        /** 没有该值时返回 null */
        public static String readString(Context context, String file, String key) {
            // Null is passed as the default, so callers can tell a missing key from a stored empty
            // string.
            return getPreferences(context, file).getString(key, null);
        }

        public static void write(Context context, String file, String key, String value) {
            // commit() writes synchronously before returning; its boolean result is discarded, so
            // a failed write goes unreported.
            getPreferences(context, file).edit().putString(key, value).commit();
        }
    }

    public static class StringUtils {

        /**
         * 手机号码验证（11位大陆手机号），不正确时提示
         */
        public static boolean phoneVerification(String phone, Context context) {
            // isEmpty trims first, so a whitespace-only number shows the empty-number toast rather
            // than the format toast.
            if (isEmpty(phone)) {
                Toast.makeText(context, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
                return false;
            }
            // matches() tests the whole string: a 1, then a digit from 3 to 9, then nine more
            // digits, eleven in all. "13930000101" passes; the ten-digit "1393000010" and
            // "2393000030" fail here.
            if (!phone.matches("^1[3-9]\\d{9}$")) {
                Toast.makeText(context, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        public static boolean isEmpty(String str) {
            // Whitespace-only input counts as empty, as does null.
            return str == null || str.trim().length() == 0;
        }
    }

    public static class DataUtils {

        /**
         * 读取手机通讯录：nickName 为联系人名字，mobile 为号码
         */
        public static ArrayList<UserDto> readContactFromContacts(Context context) {
            ArrayList<UserDto> list = new ArrayList<UserDto>();
            // The projection fixes the column order, so index 0 below is the display name and
            // index 1 is the number; one row comes back per phone number, so a contact with two
            // numbers yields two entries.
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // A null cursor yields an empty list rather than null, so callers can always iterate
            // the result.
            if (cursor == null) {
                return list;
            }
            try {
                while (cursor.moveToNext()) {
                    UserDto user = new UserDto();
                    user.setNickName(cursor.getString(0));
                    String number = cursor.getString(1);
                    if (number != null) {
                        // Spaces and hyphens are stripped so numbers compare as plain digits, for
                        // example "139-3000 0101" becomes "13930000101"; other characters such as
                        // "+" are kept.
                        number = number.replace(" ", "").replace("-", "");
                    }
                    user.setMobile(number);
                    list.add(user);
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
            return list;
        }
    }

    public static class FileUtils {

        /**
         * Uri 转文件路径：file 取路径，content 查媒体库 _data，无 scheme 的就是路径本身
         */
        public static String getPathFromUri(Uri uri, Context context) {
            if (uri == null) {
                return null;
            }
            String scheme = uri.getScheme();
            // A URI without a scheme is taken to be a bare path and returned as its full string.
            if (scheme == null) {
                return uri.toString();
            }
            if ("file".equals(scheme)) {
                return uri.getPath();
            }
            String path = null;
            // For content URIs the media store's DATA column is read from the first row; any other
            // scheme, or a row without that column, leaves path null.
            if ("content".equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        // getColumnIndex returns -1 when the provider has no DATA column, which
                        // this check turns into a null result instead of an exception.
                        if (index >= 0) {
                            path = cursor.getString(index);
                        }
                    }
                    // The cursor is closed on every branch that opened one, including when
                    // moveToFirst finds no row.
                    cursor.close();
                }
            }
            return path;
        }

        /**
         * 按宽高缩小读取图片，结果不超过 w x h
         */
        public static Bitmap convertToBitmap(String path, int w, int h) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Each side is divided by sampleSize rounding up, and the size doubles until both fit.
            // For a 1000x600 image with w and h 300: size 1 gives 1000, size 2 gives 500, size 4
            // gives 250x150, so 4 is used. The size is always a power of two.
            while ((options.outWidth + sampleSize - 1) / sampleSize > w
                    || (options.outHeight + sampleSize - 1) / sampleSize > h) {
                sampleSize *= 2;
            }
            // The flag must be cleared, or the second decode would again return no bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        }

        /**
         * 视频缩略图，w x h；取不到时为 null
         */
        public static Bitmap createVideoThumbnail(String path, int w, int h) {
            // MINI_KIND asks for a medium-sized frame; a null result, such as for an unreadable
            // file, is passed on as null.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                return null;
            }
            // extractThumbnail scales and centre-crops to exactly w x h; OPTIONS_RECYCLE_INPUT
            // frees the intermediate frame, which must not be used afterwards.
            return ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        /**
         * 图片保存为 jpg 文件
         */
        public static Boolean bitmapToFile(Bitmap bitmap, String path) {
            // A null bitmap returns false without creating or touching the file.
            if (bitmap == null) {
                return false;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                // JPEG at quality 100; the returned boolean is compress's own success flag, and an
                // IOException from opening or flushing also gives false.
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static class ToolFor9Ge {

        /**
         * 图片文件转 Base64（jpg，quality 为压缩质量）；读不出图片时为 null
         */
        public static String imgToBase64(String path, int quality) {
            if (path == null) {
                return null;
            }
            // The image is decoded at full size; a path that is not a decodable image gives null.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Base64.DEFAULT wraps the output into lines, so the string contains newline
            // characters.
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        }
    }

    public static class DBUtil {

        /**
         * 每次返回新的实例，用完由调用者关闭
         */
        public static DbUtils getdbInstance(Context context) {
            // The database name and version come from Constant and Config; null is passed as the
            // upgrade listener.
            return DbUtils.create(context, Constant.DBNAME, Config.DBVERSION, null);
        }
    }

    /**
     * 国内城市列表
     */
    public static List<String> getCityInChina(Context context) {
        String[] citys = context.getResources().getStringArray(R.array.city_in_china);
        // Arrays.asList is fixed-size, so the copy into an ArrayList lets callers add or remove
        // cities.
        return new ArrayList<String>(Arrays.asList(citys));
    }

    /**
     * 分享：选择微信、QQ空间、新浪微博
     */
    public static void showShareView(final Activity activity, final ShareModel model) {
        View.OnClickListener wechat = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, Wechat.NAME, model);
            }
        };
        View.OnClickListener qzone = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, QZone.NAME, model);
            }
        };
        View.OnClickListener sina = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, SinaWeibo.NAME, model);
            }
        };
        // The three listeners are passed in the same order as the labels, so the first button
        // shares to Wechat, the second to QZone and the third to SinaWeibo.
        DialogUtils.showDialog(activity, "微信", "QQ空间", "新浪微博", wechat, qzone, sina, true);
    }

    private static void share(final Activity activity, String name, ShareModel model) {
        // The picker dialog is a static in DialogUtils; clearing it here also tells other code
        // that checks it that no dialog is open.
        if (DialogUtils.dialog != null) {
            DialogUtils.dialog.dismiss();
            DialogUtils.dialog = null;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        // SHARE_WEBPAGE makes the platform post a link card; the same URL is given as both the
        // page URL and the title URL.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(model.getTitle());
        params.setText(model.getText());
        params.setImageUrl(model.getImageUrl());
        params.setUrl(model.getUrl());
        params.setTitleUrl(model.getUrl());
        Platform platform = ShareSDK.getPlatform(activity, name);
        // A new listener is set on every share, replacing any earlier one on the same platform
        // object.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                showToast(activity, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                showToast(activity, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showToast(activity, "取消分享");
            }
        });
        platform.share(params);
    }

    /**
     * runOnUiThread runs the Runnable at once on the UI thread, or posts it there from any other
     * thread, so the listener callbacks can show toasts safely.
     */
    private static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
