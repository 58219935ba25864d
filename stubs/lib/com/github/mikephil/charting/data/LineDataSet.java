// Stand-in for MPAndroidChart 3.0.x (LineDataSet), written from this app's callers; not the real library.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/** A series of points drawn as one line, with a circle and a value label at each point (the label names no legend here). */
public class LineDataSet {
    private final List<Entry> mValues;
    private IValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private int mColor = Color.rgb(140, 234, 255);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mCircleColorHole = Color.WHITE;
    private Mode mMode = Mode.LINEAR;
    private boolean mDrawFilled;
    private float mLineWidth = 1f;
    private Drawable mFillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        mValues = values;
    }

    public List<Entry> getValues() {
        return mValues;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColorHole() {
        return mCircleColorHole;
    }

    /** A transparent hole colour leaves each circle hollow. */
    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    /** Drawn under the line when filling is on; without it the area takes the line colour, faded. */
    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    /** LINEAR joins points with straight lines, HORIZONTAL_BEZIER with curves flat at each point. */
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }
}
