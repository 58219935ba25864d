// Stand-in for MPAndroidChart 3.0.x (ComponentBase), written from this app's callers; not the real library.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A part of the chart that can be hidden, with the colour of its text. */
public class ComponentBase {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
