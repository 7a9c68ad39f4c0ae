/*
 * ViewPager adapter over a fixed list of ready-made views. Each page is the view itself: it is
 * added to the container when shown and removed when destroyed.
 */
package com.lorlatix.banye.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 View 为页面的 ViewPager 适配器
 */
public class CustomPagerAdapter extends PagerAdapter {
	private List<View> mViews;
	private Context mContext;

	public CustomPagerAdapter(List<View> views, Context context) {
		// The caller's list is kept without copying, so changes to it affect getCount and the
		// pages.
		mViews = views;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A plain identity check is enough because instantiateItem returns the view itself as the
		// page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent, so it must have been removed by destroyItem before the
		// pager adds it again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
