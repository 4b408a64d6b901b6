/*
 * Draws a 270-degree white arc whose start angle is advanced by a self-reposting runnable while
 * the view is attached to a window, giving a spinning indicator. Attaching starts the loop and
 * detaching stops it. Each draw sizes the stroke and the bounds from the current view size.
 */
package com.cyrelia.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的旋转圆弧，显示在窗口上时转动
 */
public class RotateCircleLoadingView extends View {

    /**
     * Ten degrees every 16 ms makes 36 frames per turn, about 576 ms for a full rotation.
     */
    private static final int STEP_DEGREES = 10;
    private static final long FRAME_DELAY = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mStartAngle;

    private final Runnable mRotate = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle in 0..350; each run asks for a redraw and schedules
            // itself again.
            mStartAngle = (mStartAngle + STEP_DEGREES) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public RotateCircleLoadingView(Context context) {
        this(context, null);
    }

    public RotateCircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateCircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from running two loops at once, which would
        // double the speed.
        removeCallbacks(mRotate);
        post(mRotate);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRotate);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side and the arc bounds are inset by one stroke: a
        // 100x60 view gets stroke 6 and bounds 6,6 to 94,54.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(mRect, mStartAngle, 270, false, mPaint);
    }
}
