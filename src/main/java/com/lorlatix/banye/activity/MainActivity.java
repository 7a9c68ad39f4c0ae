/*
 * Hosts the app's fragments in one container and keeps the device's latest network location fix in
 * static fields that other classes can read. After the window is set up and ShareSDK starts, AMap
 * location updates run between onResume and onPause and overwrite location and city on each
 * successful fix. The activity serves as RongIM's location provider by opening
 * MultyLocationActivity and holding the IM callback in static mCallback. initData loads the advert
 * list into static advertDtos and shows LoginFragment in R.id.container. Back key handling depends
 * on the visible container fragment. An IM kicked-offline status is posted through mHandler to
 * show a dialog whose buttons both disconnect and exit.
 */
package com.lorlatix.banye.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Config;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.R;
import com.lorlatix.banye.base.BaseActivityAdapter;
import com.lorlatix.banye.dto.AdvertDto;
import com.lorlatix.banye.fragment.LoginFragment;
import com.lorlatix.banye.fragment.ManagerFragment2;
import com.lorlatix.banye.fragment.PersonalDataFragment;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivityAdapter implements
		AMapLocationListener, RongIM.LocationProvider, RongIMClient.ConnectionStatusListener {
	private FragmentManager fm = null;
	private LorlaTixNetEnginClient lorlaTixNetEnginClient;

	/**
	 * Kept as "longitude,latitude", the same order onLocationChanged writes.
	 */
	public static String location = "113.947645,22.543426";// 经纬度
	/**
	 * Stays empty until the first successful AMap fix supplies a city.
	 */
	public static String city = "";// 城市
	private LocationManagerProxy mLocationManagerProxy;// 高德定位
	/**
	 * Message code that carries a kicked-offline event from onChanged to mHandler.
	 */
	private static final int LOGIN_IN_OTHER_DEVICE = 123;
	/**
	 * Marked for injection by ViewUtils.inject, which findViewById calls.
	 */
	@ViewInject(R.id.dialog_bg)
	public static FrameLayout dialog_bg;
	/**
	 * Holds only the latest callback; a second picker request replaces the first one's callback.
	 */
	public static LocationCallback mCallback;
	/**
	 * Starts empty and is replaced only by a successful, non-empty advert response.
	 */
	public static List<AdvertDto> advertDtos = new ArrayList<AdvertDto>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		ShareSDK.initSDK(this);
		init();
		start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// stopLocation in onPause sets the proxy to null, so this restarts updates after a pause;
		// on the first resume after onCreate the proxy already exists.
		if (mLocationManagerProxy == null) {
			init();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	private void stopLocation() {
		// Unregisters this listener before destroying the proxy; setting it to null afterward
		// makes repeat calls harmless and signals onResume to re-init.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}

	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Network provider, at most one update per 60000 ms and per 15 m of movement, delivered to
		// the AMapLocation overload.
		mLocationManagerProxy.requestLocationData(
				"lbs", 60 * 1000, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
		RongIM.setLocationProvider(this);
	}

	/**
	 * Required by the listener interface; AMap fixes arrive through the AMapLocation overload
	 * instead.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 marks success; failed fixes leave the earlier location and city in place.
		// Example: latitude 22.5 and longitude 113.9 yield "113.9,22.5".
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();

			Log.d(Constant.TAG, "geoLat:" + geoLat);
			Log.d(Constant.TAG, "geoLng:" + geoLng);
			location = geoLng + "," + geoLat;
			city = aMapLocation.getCity();
			Log.d(Constant.TAG, "city:" + city);
			Log.d(Constant.TAG, "location:" + location);
		}
	}
	@Override
	public void onStartLocation(Context context, LocationCallback callback) {
		mCallback = callback;
		Intent intent = new Intent(context, MultyLocationActivity.class);
		intent.putExtra("type","native");
		startActivity(intent);
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {
		super.initData();
		// The client must exist before getAderVertList uses it.
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
		getAderVertList();
		// isBack is false, so login replaces the container without a back stack entry, and back
		// cannot return to an empty container.
		showFragment(LoginFragment.newInstance(LoginFragment.EXTRA_HAS_ACCOUNT,
				LoginFragment.EXTRA_HAS_PSW), false, R.id.container);
	}
	private void getAderVertList() {
		lorlaTixNetEnginClient.requestNet(URLContent.URL_ADEVERT_LIST , null,
				new LorlatixRequestCallBack(new LorlatixRequestCallBack.RquestCallBackListener<List<AdvertDto>>() {
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onSuccess(ResPonse<List<AdvertDto>> rp) {
						// A non-200 status, a null list or an empty list keeps the previous
						// advertDtos.
						if (rp.getStatus() == 200) {
							List<AdvertDto> temp = rp.getResponse();
							if(temp==null||temp.size()==0){
								return;
							}
							advertDtos = temp;
						}
					}
					
					@Override
					public void onFailure(Exception ex) {
					}
					
					@Override
					public void onCancelled() {
					}
					
					@Override
					public void onLoading(long total, long current,	boolean isUploading) {
					}
				},new TypeToken<ResPonse<List<AdvertDto>>>() {}.getType()));
	}
	/**
	 *
	 * @param lastshow
	 *            要显示的Fragment 的实例 要显示的fragment的id
	 */
	public void showFragment(Fragment lastshow, boolean isBack, int layout) {
		// Created on first use; backspace checks for null because of this.
		if (fm == null) {
			fm = getSupportFragmentManager();
		}
		// true adds a "main" back stack entry that backspace's popBackStack undoes; false commits
		// even after state is saved, so the change may be lost on restore. Each fragment is tagged
		// with its simple class name.
		if (isBack) {
			fm.beginTransaction()
					.replace(layout, lastshow,
							lastshow.getClass().getSimpleName())
					.addToBackStack("main").commit();
		} else {
			// commitAllowingStateLoss
			fm.beginTransaction()
					.replace(layout, lastshow,
							lastshow.getClass().getSimpleName())
					.commitAllowingStateLoss();
		}
	}

	/**
	 * 后退
	 */
	public void backspace() {
		// Sends a refresh broadcast when leaving PersonalDataFragment, before the pop.
		if (getVisibleFragment(MainActivity.this) != null&&getVisibleFragment(MainActivity.this) instanceof PersonalDataFragment) {
			Intent intent = new Intent();
			intent.setAction(Config.ACTION_REFRESH_MYFRAGMENT);
			this.sendBroadcast(intent);
		}
		if (fm != null) {
			fm.popBackStack();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(MainActivity.this);
	}

	/**
	 * Time of the last exit prompt; starting at 0 makes the first press always prompt.
	 */
	long currentTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back action does not run.
		boolean remove = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment currentFragment = getVisibleFragment(MainActivity.this);
			if (currentFragment != null&& currentFragment instanceof PersonalDataFragment) {
				Intent intent = new Intent();
				intent.setAction(Config.ACTION_REFRESH_MYFRAGMENT);
				this.sendBroadcast(intent);
				remove = super.onKeyDown(keyCode, event);
			} else if (currentFragment != null&& currentFragment instanceof ManagerFragment2) {
				// remove stays true, so the key is consumed and only exit decides what happens.
				exit(currentFragment);
			} else if (MyJs.thisWebView != null && MyJs.thisWebView.canGoBack()) {
				MyJs.thisWebView.goBack();
			} else {
				remove = super.onKeyDown(keyCode, event);
			}
		} else {
			remove = super.onKeyDown(keyCode, event);
		}
		return remove;
	}

	/**
	 * 退出
	 *
	 * @param act
	 */
	private void exit(Fragment act) {
		// Example: presses at t and t+800 ms exit on the second press; a press at t+1500 prompts
		// again and resets the time.
		if (System.currentTimeMillis() - currentTime > 1200) {
			Toast.makeText(MainActivity.this, R.string.exit_app_tip,Toast.LENGTH_SHORT).show();
			currentTime = System.currentTimeMillis();
		} else {
			// Brings the home screen to the front before the process is killed.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 获取当前可见的Fragment
	 *
	 * @param activity
	 * @return
	 */
	public Fragment getVisibleFragment(FragmentActivity activity) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		// Only fragments in R.id.container count, and the first visible one in list order wins;
		// null entries are skipped.
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible() && fragment.getId() == R.id.container)
				return fragment;
		}
		return null;
	}

	DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// Disconnects IM before System.exit ends the process.
			RongIM.getInstance().disconnect(true);
			System.exit(0);
		}
	};
	DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			RongIM.getInstance().disconnect(true);
			System.exit(0);
		}
	};
	/**
	 * 连接状态变化时回调，被其他设备踢下线时提示用户
	 */
	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
		// Only a kick by another client acts; the other statuses are ignored.
		switch (connectionStatus) {
			case KICKED_OFFLINE_BY_OTHER_CLIENT:
				// Goes through mHandler so the dialog is shown on the thread that created the
				// handler.
				mHandler.sendEmptyMessage(LOGIN_IN_OTHER_DEVICE);
				break;
			case CONNECTED:
				break;
			case CONNECTING:
				break;
			case DISCONNECTED:
				break;
			case NETWORK_UNAVAILABLE:
				break;
		}
	}
	/**
	 * Built during construction, so the no-argument Handler binds to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOGIN_IN_OTHER_DEVICE:
					// Both buttons disconnect IM and exit, so either choice ends the app.
					DialogUtils.showHintDialog(MainActivity.this, negative,
							positive, getString(R.string.dropped_hint_msg),
							getString(R.string.hint));
					break;
			}
		}
	};
}
