/*
 * Unit conversion for the filter views.
 */
package com.norlario.smarthome.view.filterview.util;

import android.content.Context;

public class UIUtil {
    /** Converts density-independent pixels to pixels. */
    public static int dp(Context context, int dp) {
        // Adds 0.5 to round to nearest: 9 dp at density 1.5 gives 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
