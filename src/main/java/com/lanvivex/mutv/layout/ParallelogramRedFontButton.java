/*
 * Paints a filled dark red parallelogram on top of a FontButton. It uses the same quarter-height
 * slant as ParallelogramFontButton, but with FILL_AND_STROKE and a 1 px stroke.
 */
package com.lanvivex.mutv.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.lanvivex.mutv.R;

public class ParallelogramRedFontButton extends FontButton {

	Paint mBoarderPaint;

	public ParallelogramRedFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ParallelogramRedFontButton(Context context) {
		super(context);
		init();
	}

	public ParallelogramRedFontButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBoarderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBoarderPaint.setAntiAlias(true);
		mBoarderPaint.setColor(getContext().getResources().getColor(
				R.color.colorDarkRed));
		mBoarderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mBoarderPaint.setStrokeWidth(1);
	}

	@Override
	public void draw(Canvas canvas) {
		// The shape is drawn after super.draw, so the fill covers whatever the superclass rendered
		// inside the parallelogram.
		super.draw(canvas);
		// A 200x40 view gives hOffset 10, which leaves uncovered triangles with a 10 px base at
		// the top-left and bottom-right corners.
		int hOffset = getHeight() / 4;
		Path path = new Path();
		path.moveTo(hOffset, 0);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - hOffset, getHeight());
		path.lineTo(0, getHeight());
		path.lineTo(hOffset, 0);
		canvas.drawPath(path, mBoarderPaint);
	}
}
