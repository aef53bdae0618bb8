// Stand-in for the AutoLayout screen-adaptation library (com.zhy, not served by any registry): only the members this app calls.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout usable wherever the adapted layout is expected.
 */
public class AutoFrameLayout extends FrameLayout {

    /**
     * Unlike the library's, this lays out children unscaled, as a plain FrameLayout.
     */
    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout params of this layout, width and height in pixels.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
