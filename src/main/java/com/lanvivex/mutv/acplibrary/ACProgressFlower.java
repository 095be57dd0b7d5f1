/*
 * Draws a small square dialog with an animated ring of twelve petals. The view reads every setting
 * from the shared Builder on each frame. A Runnable reposts itself to run the animation: attaching
 * the view schedules the first step, and each step moves the lit index, redraws and schedules the
 * next. Detaching the view cancels the pending step.
 */
package com.lanvivex.mutv.acplibrary;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * A spinner dialog: petals around a centre, the lit one in the theme colour and the ones behind
 * it fading towards the fade colour, on a rounded background.
 */
public class ACProgressFlower extends Dialog {
    /**
     * Only this value spins forward; any other value given to Builder.direction spins the other
     * way.
     */
    public static final int DIRECT_CLOCKWISE = 100;
    private static final int PETAL_COUNT = 12;
    /**
     * Integer division gives 83 ms per step, so twelve steps make one turn in about 996 ms.
     */
    private static final long FRAME_MS = 1000 / PETAL_COUNT;

    /**
     * Kept by reference, so changes to the Builder after build() also change what a dialog already
     * shown draws.
     */
    private final Builder builder;

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before content is set, and the transparent window
        // background leaves only the drawn rounded square visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 80 dp in pixels, for example 160 px at density 2, used as both the window's width and
        // height.
        int size = (int) (getContext().getResources().getDisplayMetrics().density * 80);
        setContentView(new FlowerView(getContext()));
        getWindow().setLayout(size, size);
    }

    private class FlowerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ArgbEvaluator evaluator = new ArgbEvaluator();
        private final RectF rect = new RectF();
        private int lit = 0;

        private final Runnable step = new Runnable() {
            @Override
            public void run() {
                // Adding 11 instead of subtracting 1 steps back one petal without a negative
                // remainder, so 0 goes to 11 rather than -1.
                lit = (lit + (builder.direction == DIRECT_CLOCKWISE ? 1 : PETAL_COUNT - 1)) % PETAL_COUNT;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        };

        FlowerView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            postDelayed(step, FRAME_MS);
        }

        @Override
        protected void onDetachedFromWindow() {
            // Removing the pending step ends the chain of reposts once the view leaves the window.
            removeCallbacks(step);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(builder.bgColor);
            paint.setAlpha((int) (builder.bgAlpha * 255));
            rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
            canvas.drawRoundRect(rect, size / 8, size / 8, paint);

            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(size / 16);
            for (int i = 0; i < PETAL_COUNT; i++) {
                // How far this petal is behind the lit one, in the spinning direction.
                int behind = builder.direction == DIRECT_CLOCKWISE
                        ? (lit - i + PETAL_COUNT) % PETAL_COUNT
                        : (i - lit + PETAL_COUNT) % PETAL_COUNT;
                // The fraction behind/12 runs from 0 for the lit petal, which gets themeColor
                // exactly, to 11/12 for the last one, which stays just short of fadeColor. For
                // example, turning clockwise with lit at 3, petal 1 is 2 behind and gets 2/12 of
                // the way.
                paint.setColor((Integer) evaluator.evaluate((float) behind / PETAL_COUNT, builder.themeColor, builder.fadeColor));
                paint.setAlpha((int) (builder.petalAlpha * 255));
                // Each petal is rotated 30 degrees per index about the centre and drawn as a line
                // from size/6 to size/3 above it. On 160 px that is 10 px thick and about 27 to 53
                // px out. save and restore stop the rotations from adding up.
                canvas.save();
                canvas.rotate(360f * i / PETAL_COUNT, cx, cy);
                canvas.drawLine(cx, cy - size / 6, cx, cy - size / 3, paint);
                canvas.restore();
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int direction = DIRECT_CLOCKWISE;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;
        private int bgColor = Color.BLACK;
        private float bgAlpha = 0.5f;
        private float petalAlpha = 0.5f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        /**
         * Takes a colour resource id.
         */
        public Builder bgColor(int colorRes) {
            // The resource is resolved with the builder's context when this is called, while
            // themeColor and fadeColor take colour ints directly.
            this.bgColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * Expected in 0 to 1, since onDraw multiplies it by 255 and truncates.
         */
        public Builder bgAlpha(float bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        public Builder petalAlpha(float petalAlpha) {
            this.petalAlpha = petalAlpha;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
