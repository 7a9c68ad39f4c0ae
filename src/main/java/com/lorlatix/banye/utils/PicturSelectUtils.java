/*
 * Starts gallery, camera and video-capture activities from a fragment, each with a fixed request
 * code (5001, 5002, 5004) that the fragment's onActivityResult must match. Only the camera path
 * leaves state behind: it stores the output file URI in the static cropImageUri, which must be
 * read when result 5002 arrives, because the camera returns no path of its own. A second
 * openCameraImage before that result overwrites the URI. openLocalActOrTakePhoto wraps the first
 * two in a DialogUtils dialog and closes that dialog before launching either.
 */
package com.lorlatix.banye.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorlatix.banye.Constant;

import java.io.File;

/**
 * 选择图片、拍照、录像；结果在 fragment 的 onActivityResult 中按请求码处理
 */
public class PicturSelectUtils {
    /** 拍照保存的图片 */
    public static Uri cropImageUri;

    /**
     * 本地相册 5001
     */
    public static void openLocalImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, 5001);
    }

    /**
     * 拍照 5002，照片写到 cropImageUri
     */
    public static void openCameraImage(Fragment fragment) {
        File dir = new File(Constant.FILE_SAVE_DIR);
        // mkdirs returns false when the folder already exists; the result is ignored either way.
        dir.mkdirs();
        // The millisecond timestamp gives every capture a new file name, so earlier photos are not
        // overwritten.
        cropImageUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        fragment.startActivityForResult(intent, 5002);
    }

    /**
     * 录像 5004
     */
    public static void recordVideo(Fragment fragment) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // No output URI is given, so the recording's location comes back in the result intent
        // rather than in a static field.
        fragment.startActivityForResult(intent, 5004);
    }

    /**
     * 弹出选择：从相册选择 / 拍照
     */
    public static void openLocalActOrTakePhoto(final Fragment fragment) {
        // Null is passed as the third label and listener, so the dialog offers only the two
        // choices.
        DialogUtils.showDialog(fragment.getActivity(), "从相册选择", "拍照", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the activity starts so it is not still showing when
                // the user returns.
                closeDialog();
                openLocalImage(fragment);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                openCameraImage(fragment);
            }
        }, null, true);
    }

    /**
     * Both dismisses the dialog and nulls the shared static, so later checks of DialogUtils.dialog
     * see that nothing is open.
     */
    private static void closeDialog() {
        if (DialogUtils.dialog != null) {
            DialogUtils.dialog.dismiss();
            DialogUtils.dialog = null;
        }
    }
}
