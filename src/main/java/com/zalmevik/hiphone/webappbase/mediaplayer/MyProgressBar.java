/*
 * Draws a spinning loading ring: a faint full circle with a bright 90° arc on top. A
 * self-reposting Runnable advances the arc's start angle while the spinner is running. show()
 * starts the loop, dismiss() and detaching from the window stop it, and onSizeChanged sets the
 * stroke width and oval used for drawing.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 视频加载中的圆形旋转进度条
 */
public class MyProgressBar extends View {

    private static final int SWEEP_ANGLE = 90;
    private static final int STEP_ANGLE = 10;
    private static final long FRAME_DELAY = 30;

    private Paint mBackPaint;
    private Paint mArcPaint;
    private RectF mOval = new RectF();
    private int mStartAngle;
    private boolean mRunning;

    private final Runnable mSpin = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                // Each 30 ms frame turns the arc by 10°, so a full turn takes 36 frames, about
                // 1.08 s. The % 360 keeps the angle between 0 and 350.
                mStartAngle = (mStartAngle + STEP_ANGLE) % 360;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public MyProgressBar(Context context) {
        super(context);
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // The guard stops a second show() from posting a second chain, which would double the
        // speed.
        if (!mRunning) {
            mRunning = true;
            post(mSpin);
        }
    }

    public void dismiss() {
        mRunning = false;
        removeCallbacks(mSpin);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops reposting once the view leaves the window, so the Runnable does not keep running
        // on a detached view.
        mRunning = false;
        removeCallbacks(mSpin);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mOval, 0, 360, false, mBackPaint);
        canvas.drawArc(mOval, mStartAngle, SWEEP_ANGLE, false, mArcPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float stroke = Math.min(w, h) / 10f;
        mBackPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the ring inside the view. A 100×80 view gets a stroke
        // of 8 and an oval of (4, 4, 96, 76).
        mOval.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
    }
}
