// Stand-in for MPAndroidChart 3.0.x (LineChart), written from this app's callers; not the real library.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws each data set as a line over x and y axes scaled to the data (the y axis from its
 * axisMinimum when set), with x labels every granularity step. Touch gestures, the legend and the
 * right axis are settings only: nothing reads them.
 */
public class LineChart extends View {
    private final AxisBase mAxisLeft = new AxisBase(), mAxisRight = new AxisBase();
    private final XAxis mXAxis = new XAxis();
    private final ComponentBase mLegend = new ComponentBase();
    private Description mDescription = new Description();
    private LineData mData;
    private boolean mDoubleTapToZoomEnabled = true, mDragEnabled = true;
    private float mPhaseX = 1, mPhaseY = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp = getResources().getDisplayMetrics().density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public AxisBase getAxisLeft() {
        return mAxisLeft;
    }

    public AxisBase getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ComponentBase getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    /** Reveals the lines from left to right over durationMillisX and raises them from the bottom over durationMillisY. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
    }

    private void animatePhase(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) mPhaseX = (float) a.getAnimatedValue();
            else mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : new DecimalFormat("0.##").format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, while the library draws its no-data text instead
        // ("No chart data available." unless it has been changed).
        if (mData == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) for (Entry e : set.getValues()) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        if (minX > maxX) return;
        // The y range here is the bare data range. The library's y axis by default adds 10% space
        // above and below the data and picks rounded label steps, not the five even steps drawn
        // below.
        if (!Float.isNaN(mAxisLeft.getAxisMinimum())) minY = mAxisLeft.getAxisMinimum();
        if (maxY <= minY) maxY = minY + 1;
        if (maxX == minX) maxX = minX + 1;
        float text = mPaint.getTextSize(), pad = 8 * mDp;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        Rect content = new Rect((int) (mAxisLeft.isEnabled() ? 40 * mDp : pad), (int) (xBottom ? 2 * text : text + 2 * pad),
                (int) (getWidth() - 2 * pad), (int) (getHeight() - (xBottom ? text + 2 * pad : 2 * text)));
        float scaleX = content.width() / (maxX - minX), scaleY = content.height() / (maxY - minY);

        mPaint.setStrokeWidth(mDp);
        if (mAxisLeft.isEnabled()) for (int i = 0; i <= 5; i++) {
            float value = minY + (maxY - minY) * i / 5, y = content.bottom - (value - minY) * scaleY;
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(mAxisLeft, value), content.left - pad, y + text / 3, mPaint);
            mPaint.setColor(Color.GRAY);
            if (mAxisLeft.isDrawGridLinesEnabled()) canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
        // Here granularity always sets the x label step, even if it was never switched on. The
        // library uses granularity only as a minimum step once setGranularityEnabled(true) is
        // called, and otherwise spaces a label count of its own.
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1;
        if (mXAxis.isEnabled()) for (float value = (float) Math.ceil(minX / step) * step; value <= maxX; value += step) {
            float x = content.left + (value - minX) * scaleX;
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label(mXAxis, value), x, xBottom ? content.bottom + pad + text : content.top - pad, mPaint);
            mPaint.setColor(Color.GRAY);
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, content.top, x, content.bottom, mPaint);
        }
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - pad, getHeight() - pad, mPaint);
        }

        canvas.save();
        canvas.clipRect(0, 0, content.left + content.width() * mPhaseX + 6 * mDp, getHeight());
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            Path line = new Path();
            float lastX = 0, lastY = 0;
            for (int i = 0; i < values.size(); i++) {
                float x = content.left + (values.get(i).getX() - minX) * scaleX;
                float y = content.bottom - (values.get(i).getY() - minY) * scaleY * mPhaseY;
                if (i == 0) line.moveTo(x, y);
                else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) line.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y);
                else line.lineTo(x, y);
                lastX = x;
                lastY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, content.bottom);
                fill.lineTo(content.left + (values.get(0).getX() - minX) * scaleX, content.bottom);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                if (set.getFillDrawable() != null) {
                    set.getFillDrawable().setBounds(content);
                    set.getFillDrawable().draw(canvas);
                } else canvas.drawColor((set.getColor() & 0xFFFFFF) | 0x55000000);
                canvas.restore();
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDp);
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);
            float radius = 4 * mDp;
            for (Entry e : values) {
                float x = content.left + (e.getX() - minX) * scaleX, y = content.bottom - (e.getY() - minY) * scaleY * mPhaseY;
                mPaint.setColor(set.getCircleColor());
                boolean hollow = Color.alpha(set.getCircleColorHole()) == 0;
                mPaint.setStyle(hollow ? Paint.Style.STROKE : Paint.Style.FILL);
                mPaint.setStrokeWidth(radius / 2);
                canvas.drawCircle(x, y, hollow ? radius * 3 / 4 : radius, mPaint);
                if (!hollow) {
                    mPaint.setColor(set.getCircleColorHole());
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextAlign(Paint.Align.CENTER);
                String value = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(e.getY(), e, s, null)
                        : new DecimalFormat("0.#").format(e.getY());
                canvas.drawText(value, x, y - radius - pad / 2, mPaint);
            }
        }
        canvas.restore();
    }
}
