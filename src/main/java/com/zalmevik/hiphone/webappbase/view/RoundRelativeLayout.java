/*
 * A RelativeLayout that clips itself and its children to a rectangle with separately set corner
 * radii read from XML attributes. The constructor reads the four radii and decides whether
 * rounding is needed, onSizeChanged builds the rounded path for the current size, and draw renders
 * the normal content into an offscreen layer and masks it with that path. When all radii are zero,
 * or before the first size is known, draw behaves like a plain RelativeLayout.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalmevik.hiphone.webappbase.R;

/**
 * 圆角容器，容器内内容区域圆角
 *
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final float radius = 10f;
    private final float defaultRadius = 0f;
    private float mTopLeftRadius = 0.f;
    private float mTopRightRadius = 0.f;
    private float mBottomLeftRadius = 0.f;
    private float mBottomRightRadius = 0.f;
    private Paint mRoundPaint;

    private RectF mRoundRectF;
    private Path mRoundPath;
    private boolean mIsDrawRound = false;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout, defStyleAttr, 0);
        mTopLeftRadius = typedArray.getDimension(R.styleable.RoundRelativeLayout_topLeftRadius, defaultRadius);
        mTopRightRadius = typedArray.getDimension(R.styleable.RoundRelativeLayout_topRightRadius, defaultRadius);
        mBottomLeftRadius = typedArray.getDimension(R.styleable.RoundRelativeLayout_bottomLeftRadius, defaultRadius);
        mBottomRightRadius = typedArray.getDimension(R.styleable.RoundRelativeLayout_bottomRightRadius, defaultRadius);
        // Rounding is on only if some radius is nonzero; the radii are read once here, so changing
        // them later would also require this flag and the path to be recomputed.
        mIsDrawRound = mTopLeftRadius != 0 || mTopRightRadius != 0 || mBottomLeftRadius != 0 || mBottomRightRadius != 0;

        mRoundPaint = new Paint();
        mRoundPaint.setAntiAlias(true);
        // DST_IN keeps already drawn pixels only where this paint covers them, so drawing the
        // rounded path with it erases everything outside the corners.
        mRoundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        typedArray.recycle();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if ((w != oldw || h != oldh) && mIsDrawRound) {
            Path roundPath = new Path();
            mRoundRectF = new RectF(0, 0, w, h);
            // addRoundRect takes x/y radius pairs clockwise from top-left: top-left, top-right,
            // bottom-right, bottom-left. Each corner uses one value for both axes, so a
            // topLeftRadius of 10 gives a circular 10-pixel arc.
            float[] roundArray = new float[8];
            roundArray[0] = mTopLeftRadius;
            roundArray[1] = mTopLeftRadius;
            roundArray[2] = mTopRightRadius;
            roundArray[3] = mTopRightRadius;
            roundArray[4] = mBottomRightRadius;
            roundArray[5] = mBottomRightRadius;
            roundArray[6] = mBottomLeftRadius;
            roundArray[7] = mBottomLeftRadius;
            roundPath.addRoundRect(mRoundRectF, roundArray, Path.Direction.CW);
            mRoundPath = roundPath;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (mIsDrawRound && mRoundPath != null) {
                int count = canvas.save();
                // The offscreen layer, bounded by the view's rectangle, confines the DST_IN mask
                // to this view's own pixels; without it, the mask would also erase what the parent
                // drew underneath.
                int saveCount = canvas.saveLayer(mRoundRectF, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                super.draw(canvas);
                canvas.drawPath(mRoundPath, mRoundPaint);
                if (saveCount > 0) {
                    canvas.restoreToCount(saveCount);
                }
                canvas.restoreToCount(count);
            } else {
                super.draw(canvas);
            }
        } catch (Exception e) {
        }
    }
}
