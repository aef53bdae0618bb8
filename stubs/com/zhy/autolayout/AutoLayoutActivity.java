// Stand-in for the AutoLayout screen-adaptation library (com.zhy, not served by any registry): only the members this app calls.
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the adapted screens. Sizes are scaled in code through
 * {@link com.zhy.autolayout.utils.AutoUtils}, so this adds nothing to FragmentActivity.
 */
public class AutoLayoutActivity extends FragmentActivity {
}
