/*
 * Holds the carousel's page indicator: a View subclass that adds only a constructor and so draws
 * nothing of its own.
 */
package com.lorlatix.banye.widget;

import android.content.Context;
import android.view.View;

/**
 * 轮播图相关控件
 */
public class ViewPagerCarousel {

	/**
	 * 圆点页码指示器
	 */
	public static class CirclePageIndicator extends View {

		public CirclePageIndicator(Context context) {
			super(context);
		}
	}
}
