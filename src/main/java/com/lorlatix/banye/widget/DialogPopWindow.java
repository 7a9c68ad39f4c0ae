/*
 * Wraps a popup inflated from dialog_layout that has three rows the caller fills in and a fourth
 * row that closes it. The constructor inflates the layout and lets xUtils fill the annotated
 * TextView fields. It then wires the fourth row to dismiss. Callers fill the first three rows
 * through setTitle and setListenr. They must pass an anchor view through setView before show, and
 * can close the popup with dismiss.
 */
package com.lorlatix.banye.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;

public class DialogPopWindow {
	private PopupWindow popupWindow = null;
	private View v;
	public DialogPopWindow(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// This must run before dialog_four_tv is used below, because the annotated TextView fields
		// stay null until injection fills them.
		ViewUtils.inject(this, view);

		dialog_four_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@ViewInject(R.id.dialog_first_tv)
	private TextView dialog_first_tv;

	@ViewInject(R.id.dialog_second_tv)
	private TextView dialog_second_tv;

	@ViewInject(R.id.dialog_three_tv)
	private TextView dialog_three_tv;

	@ViewInject(R.id.dialog_four_tv)
	private TextView dialog_four_tv;

	/**
	 * Reads indexes 0 to 2 only, so the array needs at least three entries and any extra entries
	 * are ignored.
	 */
	public void setTitle(String titles[]) {
		dialog_first_tv.setText(titles[0]);
		dialog_second_tv.setText(titles[1]);
		dialog_three_tv.setText(titles[2]);

	}

	/**
	 * Same rule as setTitle: entries 0 to 2 go to the first three rows in order, and a null entry
	 * leaves that row without a click handler.
	 */
	public void setListenr(OnClickListener listeners[]) {
		dialog_first_tv.setOnClickListener(listeners[0]);
		dialog_second_tv.setOnClickListener(listeners[1]);
		dialog_three_tv.setOnClickListener(listeners[2]);

	}

	public void show() {
		// setView must be called first, since the stored view is the anchor. Gravity.CENTER with
		// zero offsets centres the popup in that view's window.
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	public void setView(View v) {
		this.v = v;
	}
	public void dismiss(){
		popupWindow.dismiss();
	}
}
