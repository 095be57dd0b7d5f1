/*
 * Plain View that fills a parallelogram in a colour read from the parallelogramColor XML
 * attribute. Every constructor routes to init, which resolves the colour once into mInnerPaint.
 * draw then rebuilds the path from the current size on each frame and slants it by a sixth of the
 * height.
 */
package com.lanvivex.mutv.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanvivex.mutv.R;

public class ParallelogramView extends View {

	int bgColor;
	Paint mInnerPaint;

	public ParallelogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ParallelogramView(Context context) {
		super(context);
		init(context, null);
	}

	public ParallelogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ParallelogramView, 0, 0);

		try {
			// When parallelogramColor is unset, btn_unmissable is used.
			bgColor = a
					.getColor(
							R.styleable.ParallelogramView_parallelogramColor,
							context.getResources().getColor(
									R.color.btn_unmissable));
		} finally {
			// The TypedArray is recycled in finally, so it is returned even if getColor throws.
			a.recycle();
		}

		mInnerPaint = new Paint();
		mInnerPaint.setAntiAlias(true);
		mInnerPaint.setColor(bgColor);
		mInnerPaint.setStyle(Paint.Style.FILL);
		mInnerPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// A 120x60 view gets hOffset 10, so the top edge runs from x 10 to 120 and the bottom edge
		// from x 0 to 110.
		int hOffset = getHeight() / 6;
		Path path = new Path();
		path.moveTo(hOffset, 0);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - hOffset, getHeight());
		path.lineTo(0, getHeight());
		path.lineTo(hOffset, 0);
		canvas.drawPath(path, mInnerPaint);
	}
}
