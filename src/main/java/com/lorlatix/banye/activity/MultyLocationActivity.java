/*
 * Shows a location page whose content depends on the "type" intent extra: the current city and
 * position with a send button, nearby stores fetched from the server and filtered by store type, a
 * route address, or the groomsman/bridesmaid position. Position and city are read from
 * MainActivity's static fields. Tapping send turns the stored position into a LocationMessage,
 * hands it to MainActivity.mCallback and closes the page.
 */
package com.lorlatix.banye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;
import com.lorlatix.banye.dto.StoreListDto;
import com.lorlatix.banye.net.QueryHelper;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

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
	@ViewInject(R.id.store_lv)
	private ListView store_lv;
	/**
	 * Radius in metres, passed to getStoreList together with the current position.
	 */
	private static final long STORE_DISTANCE = 10000;// 附近商家的范围，米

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
		// Send stays hidden unless the type is "native". A missing or unknown type keeps the
		// titles as laid out and shows no send button.
		send_position.setVisibility(View.GONE);
		if ("native".equals(type)) {
			tv_map_title.setText(cityName());
			tv_map_subtitle.setText(MainActivity.location);
			send_position.setVisibility(View.VISIBLE);
		} else if ("native_bar".equals(type)) {
			final String storeType = getIntent().getStringExtra("storeType");
			tv_map_title.setText("附近商家");
			// A null storeType means no filter: the subtitle reads "全部" and showStores keeps every
			// store.
			tv_map_subtitle.setText(storeType == null ? "全部" : "商家类型: " + storeType);
			// The list arrives later through the callback, so showStores runs only after the query
			// returns.
			new QueryHelper(this).getStoreList(MainActivity.location, STORE_DISTANCE, new QueryHelper.StoreListListener() {
				@Override
				public void onStoreList(StoreListDto dto) {
					showStores(dto, storeType);
				}
			});
		} else if ("route_search".equals(type)) {
			tv_map_title.setText("路线");
			tv_map_subtitle.setText(getIntent().getStringExtra("address"));
		} else if ("h5_GIRL_BOY".equals(type)) {
			tv_map_title.setText("伴郎伴娘");
			tv_map_subtitle.setText(MainActivity.location);
		}
	}

	/** 列出应答中的商家（有 storeType 时只列该类型），没有则提示附近无商家 */
	private void showStores(StoreListDto dto, String storeType) {
		List<String> rows = new ArrayList<String>();
		if (dto != null && dto.getResponse() != null) {
			for (StoreListDto.StoreEntity store : dto.getResponse()) {
				// Store types must match exactly. With a filter set, a store whose type is null is
				// never kept.
				if (storeType == null || storeType.equals(store.getStoreType())) {
					// Each row is the name, the rounded distance and the address on a second line;
					// for example, a distance of 1234.6 shows as "1235米".
					rows.add(store.getStoreName() + "  " + Math.round(store.getDistance()) + "米\n" + store.getAddress());
				}
			}
		}
		// An empty result, whether from no data or from everything being filtered out, replaces
		// the subtitle with the no-stores text.
		if (rows.isEmpty()) {
			tv_map_subtitle.setText("附近没有商家");
		}
		// The adapter is set even when rows is empty, so any earlier list is cleared.
		store_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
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
			// The callback is optional; the page closes whether or not anyone received the
			// message.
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
