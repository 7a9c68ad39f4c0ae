/*
 * Grid adapter for album or video items. Each cell shows one thumbnail, taken from the first image
 * URL in album mode or from the pic field in video mode, with an error image when none exists.
 * Each page of data is added to the inherited list.
 */
package com.lorlatix.banye.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatix.banye.R;
import com.lorlatix.banye.dto.DynamicDto;
import com.lorlatix.banye.utils.DownLoadImageView;
import com.lorlatix.banye.utils.LorlatixUtils;

import java.util.List;

/**
 * 相册 / 视频列表适配器
 */
public class AlbumVideoAdapter extends ListDataAdapter<DynamicDto> {
	/** 0 相册（第一张图片），1 视频（缩略图） */
	private int type;

	/**
	 * 分页加载，追加到已有数据后面
	 */
	public void setData(List<DynamicDto> data, int type) {
		// type applies to every row, including rows added by earlier calls, so changing it redraws
		// the old rows in the new mode.
		this.type = type;
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_video_item, parent, false);
		}
		ImageView gv_iv = (ImageView) convertView.findViewById(R.id.gv_iv);
		DynamicDto dynamic = mData.get(position);
		String url = null;
		// type 0 takes the first entry of urls when that list is non-empty; any other value takes
		// pic.
		if (type == 0) {
			if (dynamic.getUrls() != null && !dynamic.getUrls().isEmpty()) {
				url = dynamic.getUrls().get(0);
			}
		} else {
			url = dynamic.getPic();
		}
		if (!LorlatixUtils.StringUtils.isEmpty(url)) {
			DownLoadImageView.showImageView(parent.getContext(), gv_iv, url);
		} else {
			gv_iv.setImageResource(R.drawable.error_image);
		}
		return convertView;
	}
}
