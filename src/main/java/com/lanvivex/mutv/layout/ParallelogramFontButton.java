/*
 * Draws a thin grey parallelogram outline over a FontButton after the superclass has drawn it.
 * Every constructor calls init, which prepares one stroke paint, and draw rebuilds the path from
 * the current size on every frame.
 */
package com.lanvivex.mutv.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.lanvivex.mutv.R;

public class ParallelogramFontButton extends FontButton {

	Paint mBoarderPaint;

	public ParallelogramFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ParallelogramFontButton(Context context) {
		super(context);
		init();
	}

	public ParallelogramFontButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBoarderPaint = new Paint();
		mBoarderPaint.setAntiAlias(true);
		mBoarderPaint.setColor(getContext().getResources().getColor(
				R.color.videoInfoGray));
		mBoarderPaint.setStyle(Paint.Style.STROKE);
		mBoarderPaint.setStrokeWidth(3);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The slant is a quarter of the height: a 200x40 view gets hOffset 10, so the top edge
		// runs from x 10 to 200 and the bottom edge from x 0 to 190.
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
