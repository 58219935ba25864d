// Stand-in for MPAndroidChart 3.0.x (ViewPortHandler), written from this app's callers; not the real library.
package com.github.mikephil.charting.utils;

/** Only a parameter type of IValueFormatter here; LineChart passes null for it. */
public class ViewPortHandler {
}
