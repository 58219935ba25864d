// Stand-in for MPAndroidChart 3.0.x, written from this app's callers (ManageDetectionActivity), not the real library.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of the chart view that the lines are drawn in. */
public class ViewPortHandler {
    public final RectF contentRect = new RectF();
}
