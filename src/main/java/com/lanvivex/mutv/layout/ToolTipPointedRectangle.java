/*
 * Paints a white box with a triangular pointer rising from its top-right corner over a FontButton.
 * It is drawn after the superclass, so it lies on top of the button's own rendering.
 */
package com.lanvivex.mutv.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.lanvivex.mutv.R;

public class ToolTipPointedRectangle extends FontButton {

	Paint mBoarderPaint;

	public ToolTipPointedRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ToolTipPointedRectangle(Context context) {
		super(context);
		init();
	}

	public ToolTipPointedRectangle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBoarderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBoarderPaint.setAntiAlias(true);
		mBoarderPaint.setColor(getContext().getResources().getColor(
				R.color.colorWhite));
		mBoarderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mBoarderPaint.setStrokeWidth(1);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		int viewHeight = getHeight();
		int viewWidth = getWidth();
		
		// Offsets are fixed pixels and are not scaled by density. The body starts 24 px down, and
		// the pointer spans the last 48 px of width with its tip 24 px from the right edge at y 0.
		// For example, at width 200 the base runs from x 152 to 200 with the tip at 176.
		Path path = new Path();
        path.moveTo(0, 24);
        path.lineTo(viewWidth - 48, 24);
        path.lineTo(viewWidth - 24, 0);
        path.lineTo(viewWidth, 24);
        path.lineTo(viewWidth, viewHeight);
        path.lineTo(0, viewHeight);
        path.lineTo(0, 24);		
		
		canvas.drawPath(path, mBoarderPaint);
	}
}
