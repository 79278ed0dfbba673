/*
 * Picks the slide-in or slide-out animation resource for a gravity; only bottom gravity has one.
 */
package com.lanmetra.utils.pickerview.utils;

import android.view.Gravity;

import com.lanmetra.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by custom theme
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.pickerview_slide_in_bottom
                        : R.anim.pickerview_slide_out_bottom;
            default:
                // Any other gravity, including combined flags such as BOTTOM|CENTER_HORIZONTAL
                // (81, not 80), yields -1.
                return INVALID;
        }
    }
}
