package com.lorlatix.banye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;

import io.rong.message.LocationMessage;

/**
 * 功能：地图页面（地图本身只是占位），按 type 显示当前位置、附近商家、路线或伴郎伴娘
 */
public class MultyLocationActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.left_txt)
	private TextView left_txt;
	@ViewInject(R.id.title_txt)
	private TextView title_txt;
	@ViewInject(R.id.tv_map_title)
	private TextView tv_map_title;
	@ViewInject(R.id.tv_map_subtitle)
	private TextView tv_map_subtitle;
	@ViewInject(R.id.send_position)
	private TextView send_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multy_location_activity);
		ViewUtils.inject(this);
		left_txt.setVisibility(View.VISIBLE);
		title_txt.setText("位置");
		left_txt.setOnClickListener(this);
		send_position.setOnClickListener(this);
		initData();
	}

	private void initData() {
		String type = getIntent().getStringExtra("type");
		send_position.setVisibility(View.GONE);
		if ("native".equals(type)) {
			tv_map_title.setText(cityName());
			tv_map_subtitle.setText(MainActivity.location);
			send_position.setVisibility(View.VISIBLE);
		} else if ("native_bar".equals(type)) {
			String storeType = getIntent().getStringExtra("storeType");
			tv_map_title.setText("附近商家");
			tv_map_subtitle.setText(storeType == null ? "全部" : "商家类型: " + storeType);
		} else if ("route_search".equals(type)) {
			tv_map_title.setText("路线");
			tv_map_subtitle.setText(getIntent().getStringExtra("address"));
		} else if ("h5_GIRL_BOY".equals(type)) {
			tv_map_title.setText("伴郎伴娘");
			tv_map_subtitle.setText(MainActivity.location);
		}
	}

	private String cityName() {
		return TextUtils.isEmpty(MainActivity.city) ? "当前位置" : MainActivity.city;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_txt:
			onBackPressed();
			break;
		case R.id.send_position:
			// MainActivity.location 为 "经度,纬度"
			String[] lngLat = MainActivity.location.split(",");
			LocationMessage msg = LocationMessage.obtain(Double.parseDouble(lngLat[1]),
					Double.parseDouble(lngLat[0]), cityName(), null);
			if (MainActivity.mCallback != null) {
				MainActivity.mCallback.onSuccess(msg);
			}
			finish();
			break;
		default:
			break;
		}
	}
}
