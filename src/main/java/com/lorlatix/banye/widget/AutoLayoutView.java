/*
 * A ViewGroup that places visible children left to right and starts a new row when the next child
 * would pass the right padding. onMeasure and onLayout apply the same wrap rule, so the positions
 * set in onLayout stay within the size measured earlier. A row's height is its tallest child, and
 * rows stack without gaps. Child margins and gravity are not applied.
 */
package com.lorlatix.banye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子控件从左到右排列，一行放不下时换行
 */
public class AutoLayoutView extends ViewGroup {

	public AutoLayoutView(Context context) {
		super(context);
	}

	public AutoLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLineWidth = Integer.MAX_VALUE;
		// With an UNSPECIFIED width there is no limit, so every child lands on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			maxLineWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		}
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// The lineWidth > 0 guard puts a child wider than the whole row on a row of its own
			// instead of emitting an empty row first. With a limit of 100 and widths 60, 50 and
			// 30, row one holds 60 and row two holds 50+30=80, so usedWidth is 80.
			if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				// 换行
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// The last row is never closed inside the loop, so its height is added here; with no
		// visible children the total stays 0.
		totalHeight += lineHeight;
		// resolveSize clamps the wanted size to an EXACTLY or AT_MOST spec, so the final size can
		// be smaller than the content.
		setMeasuredDimension(
				resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child coordinates are relative to this view, so the right limit is the width minus the
		// right padding, matching maxLineWidth in onMeasure.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// The same guard as in onMeasure: a child at the start of a row is never moved down,
			// however wide it is.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				// 换行
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
