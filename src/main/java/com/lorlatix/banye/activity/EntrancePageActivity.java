/*
 * Splash screen that shows its layout, waits three seconds on a background thread, then opens
 * MainActivity and finishes itself. If the activity is already finishing, for example because the
 * user left during the wait, nothing is opened.
 */
package com.lorlatix.banye.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorlatix.banye.R;
import com.lorlatix.banye.base.BaseActivity;

/**
 * 功能：入口页面
 */
public class EntrancePageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					if (isFinishing()) {
						return;
					}
					Intent intent = new Intent(EntrancePageActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The BaseActivity setup hooks have nothing to do here, because the screen only shows a static
	 * layout.
	 */
	@Override
	public void findViewById() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {

	}

}
