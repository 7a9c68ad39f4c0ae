/*
 * Adapter for the user's own posts. Each row shows the description, the creation time and at most
 * one image. Pages are appended to the inherited list, and rows reuse a ViewHolder kept in the
 * view tag.
 */
package com.lorlatix.banye.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatix.banye.R;
import com.lorlatix.banye.dto.DynamicDto;
import com.lorlatix.banye.utils.DownLoadImageView;
import com.lorlatix.banye.utils.LorlatixUtils;

import java.util.List;

/**
 * 我的动态列表适配器
 */
public class DynamicAdapter extends ListDataAdapter<DynamicDto> {

	/**
	 * 分页加载，追加到已有数据后面
	 */
	public void setData(List<DynamicDto> data) {
		// Never clears, so starting again from the first page needs a new adapter; a page passed
		// twice shows twice.
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item, parent, false);
			holder = new ViewHolder();
			holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DynamicDto dynamic = mData.get(position);
		holder.content_tv.setText(dynamic.getDiscribe());
		holder.time_tv.setText(dynamic.getCreateTime());
		// 图片动态显示第一张图片，视频动态显示缩略图
		String url;
		// Uses the first URL in urls, and pic when urls is null or empty. For example, a post with
		// urls [a, b] shows a, while one with no urls and pic p shows p.
		if (dynamic.getUrls() != null && !dynamic.getUrls().isEmpty()) {
			url = dynamic.getUrls().get(0);
		} else {
			url = dynamic.getPic();
		}
		if (!LorlatixUtils.StringUtils.isEmpty(url)) {
			// Set visible again on every bind because a recycled row may have been hidden by the
			// branch below.
			holder.imageView.setVisibility(View.VISIBLE);
			DownLoadImageView.showImageView(parent.getContext(), holder.imageView, url);
		} else {
			// With no URL the image is hidden rather than showing a placeholder, so the row
			// shrinks to its text.
			holder.imageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView content_tv;
		TextView time_tv;
		ImageView imageView;
	}
}
