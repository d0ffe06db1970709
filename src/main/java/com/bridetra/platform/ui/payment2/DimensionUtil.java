/*
 * Converts density-independent pixels to whole screen pixels, rounding half up.
 */
package com.bridetra.platform.ui.payment2;

import android.content.Context;

public class DimensionUtil {

    /**
     * dp 转像素，四舍五入：8dp 在密度 2.0 的屏幕上为 16px。
     */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
