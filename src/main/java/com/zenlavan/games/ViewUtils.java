/*
 * Scales sizes from a 1920x1080 design to the screen with one static factor, computed on first use
 * from whichever activity is passed.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ViewUtils {

    private static final int DESIGN_LONG = 1920;
    private static final int DESIGN_SHORT = 1080;

    private static float scale = 0;

    // Ratio between the activity's screen and a 1920x1080 landscape design, the smaller of the two sides.
    public static void initScreenScale(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        scale = Math.min((float) longSide / DESIGN_LONG, (float) shortSide / DESIGN_SHORT);
    }

    public static int getScaleSize(int size, Activity activity) {
        // Zero means not yet computed; after that, every activity reuses the first factor.
        if (scale == 0) {
            initScreenScale(activity);
        }
        // Truncates toward zero: on a 470x320 screen the factor is min(470/1920, 320/1080) =
        // min(0.2448, 0.2963) = 0.2448, so 650 becomes 159.
        return (int) (size * scale);
    }
}
