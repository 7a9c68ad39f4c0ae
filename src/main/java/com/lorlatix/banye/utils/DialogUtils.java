/*
 * Shows the app's dialogs: a three-option sheet, a loading spinner, a text-input dialog, an upload
 * progress bar and a confirm dialog. The sheet and the spinner share the static dialog field, so
 * showDialog, showProDialog and dismissProDialog each act on whatever dialog the others left
 * there, and both dim the Activity window to alpha 0.3 while shown. The input and confirm dialogs
 * are built new on each call; the progress dialog is kept in proDialog.
 */
package com.lorlatix.banye.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatix.banye.R;

public class DialogUtils {
    public static Dialog dialog;
    private static AlertDialog.Builder aDialog;
    /**
     * Created on the first showDigitalProDialog call and kept for later calls, even after it is
     * dismissed.
     */
    private static ProgressDialog proDialog;
    //前三个参数是title  当第三个参数为空时隐藏第三个按钮
    private static TextView dialog_first_tv;
    private static TextView dialog_second_tv;
    private static TextView dialog_three_tv;
    private static TextView dialog_four_tv;

    /**
     * The three labels and the three listeners pair up in order on the first three views; the
     * fourth view always closes the sheet. show true opens it and false closes it and clears the
     * field; a null show throws NullPointerException when unboxed.
     */
    public static void showDialog(final Activity mainActivity, String first, String second, String three, View.OnClickListener onClickListener, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2, Boolean show) {
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_layout, null);
        if (dialog == null) {
            // An existing dialog is reused, so calling again while it is open swaps its content
            // for the newly inflated layout.
            dialog = new Dialog(mainActivity, R.style.CustomDialog);
        }
        dialog.setContentView(view);
        // Neither the back key nor an outside tap closes it; only the fourth view or a call with
        // show false does.
        dialog.setCancelable(false);
        dialog_first_tv = (TextView) view.findViewById(R.id.dialog_first_tv);
        dialog_second_tv = (TextView) view.findViewById(R.id.dialog_second_tv);
        dialog_three_tv = (TextView) view.findViewById(R.id.dialog_three_tv);
        if(three==null){
            dialog_three_tv.setVisibility(View.GONE);
        }
        dialog_four_tv = (TextView) view.findViewById(R.id.dialog_four_tv);
        dialog_first_tv.setText(first);
        dialog_second_tv.setText(second);
        dialog_three_tv.setText(three);
        dialog_first_tv.setOnClickListener(onClickListener);
        dialog_second_tv.setOnClickListener(onClickListener1);
        dialog_three_tv.setOnClickListener(onClickListener2);
        // Clearing the field lets the next call build a new Dialog for its own Activity.
        dialog_four_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog=null;
            }
        });
        final Window window = mainActivity.getWindow(); // 得到Activity主窗口
        // lp is the window's own attribute object; both listeners change its alpha and pass it
        // back through setAttributes so the change takes effect.
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Each call sets these listeners again, replacing the ones an earlier call put on a reused
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lp.alpha = 1f; // 完全不透明
                        window.setAttributes(lp);
                    }
                });
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lp.alpha = 0.3f; // 0.0-1.0
                        window.setAttributes(lp);
                    }
                });
            }
        });
        if (show) {
            dialog.show();
        } else {
            dialog.dismiss();//消失
            dialog = null;
        }
    }

    /*
    带输入框的对话框
    */
    public static void showEditDialog(Context context, DialogInterface.OnClickListener onClickListener1, DialogInterface.OnClickListener onClickListener2, String first, String second, TextWatcher textWatcher) {
        // Each call makes a new builder on its own context, sets a view and buttons and shows a
        // new dialog from it.
        aDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.eddit_dialog, null);
        EditText editText = (EditText) view.findViewById(R.id.dialog_eddit);
        // The watcher sees every edit; clicking either button also dismisses the dialog after its
        // listener runs.
        editText.addTextChangedListener(textWatcher);
        aDialog.setView(view);
        aDialog.setCancelable(false);
        aDialog.setNegativeButton(first, onClickListener1);
        aDialog.setPositiveButton(second, onClickListener2);
        aDialog.show();
    }

    //加载中对话框
    public static void showProDialog(Activity mainActivity) {
        // Built only when the field is null; if showDialog left its sheet there, that sheet is
        // shown again instead of the spinner.
        if (dialog == null) {
            dialog = new Dialog(mainActivity, R.style.CustomDialog);
            dialog.setContentView(R.layout.pro_dialog);
            // Outside taps are ignored, but the back key still cancels the spinner, which runs the
            // dismiss listener without clearing the field.
            dialog.setCanceledOnTouchOutside(false);
            final Window window = mainActivity.getWindow(); // 得到Activity主窗口
            final WindowManager.LayoutParams lp = window.getAttributes();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    lp.alpha = 1f; // 完全不透明
                    window.setAttributes(lp);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    lp.alpha = 0.3f; // 0.0-1.0
                    window.setAttributes(lp);
                }
            });
        }
        dialog.show();

    }

    public static void dismissProDialog() {
        // Closes whichever dialog the field holds, including a sheet opened by showDialog.
        if (dialog!=null){
        dialog.dismiss();
        dialog=null;
        }
    }


    //水平进度条对话框
    public static ProgressDialog showDigitalProDialog(Context mainAct, Boolean isShow) {
        if (proDialog == null) {
            // The first caller's context and the default theme (0) are kept for every later call.
            proDialog = new ProgressDialog(mainAct, 0);
        }
        proDialog.setTitle("正在上传视频");//设置对话框标题
        //对话框 的进度条为水平
        proDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //对话框不可以通过外界操作取消
        proDialog.setCanceledOnTouchOutside(false);
        // A dismissed proDialog stays cached, so the returned instance can be shown again or have
        // its progress set by the caller.
        if (isShow) {
            proDialog.show();
        } else {
            proDialog.dismiss();
        }
        return proDialog;
    }



    /*
    通用对话框
     */
    public static void showHintDialog(Context mainActivity, DialogInterface.OnClickListener onCancel, DialogInterface.OnClickListener onCharge, String first, String second) {
        // A new builder, so no view or button of an earlier dialog stays on it.
        aDialog = new AlertDialog.Builder(mainActivity);
        // second becomes the title and first the message; onCancel handles the negative button and
        // onCharge the positive one.
        aDialog.setTitle(second);
        aDialog.setMessage(first);
        aDialog.setNegativeButton("取消", onCancel);
        aDialog.setPositiveButton("确定", onCharge);
        aDialog.show();
    }
}
