/*
 * Base class for list adapters that keeps the rows in one ArrayList. Subclasses fill mData and
 * draw the rows; counts and item lookups come from that list.
 */
package com.lorlatix.banye.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据放在 mData 中，一行一条
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {
	protected final List<T> mData = new ArrayList<T>();

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the data changes.
		return position;
	}
}
