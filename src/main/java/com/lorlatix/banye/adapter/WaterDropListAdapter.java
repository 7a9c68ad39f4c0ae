/*
 * Adapter for the home-page advert list. Each row is a single image loaded from the advert's
 * store-page picture URL. setData replaces all rows and clearData empties them.
 */
package com.lorlatix.banye.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatix.banye.R;
import com.lorlatix.banye.dto.HomeGoodsDto;
import com.lorlatix.banye.utils.DownLoadImageView;

import java.util.List;

/**
 * 首页商家广告列表适配器
 */
public class WaterDropListAdapter extends ListDataAdapter<HomeGoodsDto.ResponseEntity.AdvertEntity> {

	public void setData(List<HomeGoodsDto.ResponseEntity.AdvertEntity> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void clearData() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false);
		}
		ImageView wd_lv_iv = (ImageView) convertView.findViewById(R.id.wd_lv_iv);
		// The URL goes to the loader without an empty check. Rows are recycled, so each bind loads
		// the image for its current position into the reused view.
		DownLoadImageView.showImageView(parent.getContext(), wd_lv_iv, mData.get(position).getAdvertStorePage());
		return convertView;
	}
}
