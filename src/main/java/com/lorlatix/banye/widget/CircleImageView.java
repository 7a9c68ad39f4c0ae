/*
 * Draws the ImageView's content clipped to a circle centred in the view, with a radius of half the
 * shorter side, so a 100x60 view shows a 60-pixel circle. The clip is pushed with save and removed
 * with restore around super.onDraw, so it does not affect later drawing on the canvas.
 */
package com.lorlatix.banye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
public class CircleImageView extends ImageView {
	/**
	 * The path is reused across draws and reset each frame, so no new object is allocated while
	 * drawing.
	 */
	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		mClipPath.reset();
		mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
