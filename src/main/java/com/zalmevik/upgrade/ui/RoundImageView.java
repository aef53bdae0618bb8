/*
 * Clips normal image drawing to a centred circle whose radius is half the shorter side, so a
 * 200×120 view draws inside radius 60 around (100, 60).
 */
package com.zalmevik.upgrade.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView cut to the largest circle that fits its box.
 */
public class RoundImageView extends ImageView
{
    /**
     * Reused across draws and reset each time, so no Path is allocated per frame.
     */
    private final Path mClip = new Path();

    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        mClip.reset();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The clip is undone after super.onDraw, leaving the canvas as it was handed in.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
