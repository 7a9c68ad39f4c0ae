/*
 * Contract for a page indicator that handles clicks and ViewPager page changes, can jump to a
 * page, forwards page events and binds a CirclePageIndicator.
 */
package com.lorlatix.banye.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

interface PageControl extends View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Set the current page.
	 */
	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void setPageIndicator(ViewPagerCarousel.CirclePageIndicator indicator, int inputId);
}
