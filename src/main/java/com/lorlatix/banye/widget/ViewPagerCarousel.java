package com.lorlatix.banye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图相关控件
 */
public class ViewPagerCarousel {

	/**
	 * 圆点页码指示器：每页一个圆，当前页实心
	 */
	public static class CirclePageIndicator extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int mCount;
		private int mCurrent;

		public CirclePageIndicator(Context context) {
			super(context);
		}

		public CirclePageIndicator(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setCount(int count) {
			mCount = count;
			invalidate();
		}

		public void setCurrent(int current) {
			mCurrent = current;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mCount <= 0) {
				return;
			}
			float radius = Math.min(getHeight() / 2f, getWidth() / (mCount * 3f));
			float cy = getHeight() / 2f;
			float startX = (getWidth() - radius * 3f * (mCount - 1)) / 2f;
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(radius / 4f);
			for (int i = 0; i < mCount; i++) {
				mPaint.setStyle(i == mCurrent ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(startX + i * radius * 3f, cy, radius * 0.8f, mPaint);
			}
		}
	}
}
