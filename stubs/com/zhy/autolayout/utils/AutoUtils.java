// Stand-in for the AutoLayout screen-adaptation library (com.zhy, not served by any registry): only the members this app calls.
package com.zhy.autolayout.utils;

import com.zhy.autolayout.config.AutoLayoutConifg;

/**
 * Scales sizes given in design pixels to screen pixels.
 */
public class AutoUtils {

    private AutoUtils() {
    }

    /**
     * Scales a horizontal design size by screen width / design width. Returns the value
     * unchanged until the config has been initialised.
     */
    public static int getPercentWidthSize(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        if (!config.isInited()) {
            return val;
        }
        return scale(val, config.getScreenWidth(), config.getDesignWidth());
    }

    /**
     * Scales a vertical design size by screen height / design height. Returns the value
     * unchanged until the config has been initialised.
     */
    public static int getPercentHeightSize(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        if (!config.isInited()) {
            return val;
        }
        return scale(val, config.getScreenHeight(), config.getDesignHeight());
    }

    private static int scale(int val, int screen, int design) {
        // This rounds, so 100 scaled from a design width of 1080 to a screen of 720 gives 67; the
        // library truncates with an int cast and gives 66.
        return Math.round(val * (float) screen / design);
    }
}
