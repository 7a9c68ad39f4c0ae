/*
 * A Dialog that shows a looping frame animation as a loading indicator. showproDialog builds the
 * content from loadingimager, starts the animation after a short delay, centres the window, stops
 * the animation on cancel and then shows itself. If any exception occurs during that setup, the
 * dialog is dismissed instead.
 */
package com.lorlatix.banye.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorlatix.banye.R;

public class ProgressDialog extends Dialog {
	private String TAG = "MyDialog";
	/**
	 * Static, so it is shared by every instance. It is created on the first call and bound to the
	 * looper of the thread making that call.
	 */
	private static Handler handler;
	

	public void showproDialog(Context loadContext) {
		try {
			LayoutInflater inflater = LayoutInflater.from(loadContext);
			View view = inflater.inflate(R.layout.loadingimager, null);
			ImageView loadImageView = (ImageView) view
					.findViewById(R.id.loadImager);

			final AnimationDrawable frameAnimation = (AnimationDrawable) loadImageView
					.getBackground();
			frameAnimation.setOneShot(false);

			if (handler == null)
				handler = new Handler();
			// Deferred by 50 ms rather than started inline, so start runs after setContentView and
			// show below have been queued.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					frameAnimation.start();
				}
			}, 50);
			
			setContentView(view);
			Window dialogWindow = getWindow();
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.gravity = Gravity.CENTER;
			dialogWindow.setAttributes(params);
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Log.d("CreatLoadingDialog", "Dialog is cancle");
					frameAnimation.stop();
				}
			});
			show();
		} catch (Exception e) {
			dismiss();
		}
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(TAG, "PRESS BACK");
			dismiss();
		}
		// Returns true for every key, consuming it. Back closes the dialog through dismiss rather
		// than cancel, so the cancel listener does not run on that path.
		return true;
	}
}
