/*
 * Contact list adapter that shows each user's nickname and avatar. setData replaces the whole list
 * and clearData empties it. Rows keep a ViewHolder in the view tag, so child views are looked up
 * only when a row is inflated.
 */
package com.lorlatix.banye.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatix.banye.R;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.utils.DownLoadImageView;
import com.lorlatix.banye.utils.LorlatixUtils;

import java.util.List;

/**
 * 通讯录适配器
 */
public class ContactAdapter extends ListDataAdapter<UserDto> {

	public void setData(List<UserDto> data) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
			// The holder is stored in the tag so the reuse branch below can read it back without
			// calling findViewById.
			holder = new ViewHolder();
			holder.friend_head_iv = (ImageView) convertView.findViewById(R.id.friend_head_iv);
			holder.friend_name_tv = (TextView) convertView.findViewById(R.id.friend_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserDto user = mData.get(position);
		holder.friend_name_tv.setText(user.getNickName());
		if (!LorlatixUtils.StringUtils.isEmpty(user.getAvatar())) {
			DownLoadImageView.showImageViewHead(parent.getContext(), holder.friend_head_iv, user.getAvatar());
		} else {
			// With no avatar, the error image is set explicitly so a recycled row never keeps the
			// previous user's head.
			holder.friend_head_iv.setImageResource(R.drawable.error_image);
		}
		return convertView;
	}

	/**
	 * Holds the two child views found once per inflated row.
	 */
	static class ViewHolder {
		ImageView friend_head_iv;
		TextView friend_name_tv;
	}
}
