// Stand-in for MPAndroidChart 3.0.x (IAxisValueFormatter), written from this app's callers; not the real library.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Label text for an axis value. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
