/*
 * Draws 27 index characters in equal-height cells down the view and maps each touch's y position
 * to one of those cells. onTouchEvent keeps selectedIndex and reports each newly reached cell to
 * the callback. onDraw reads selectedIndex to paint that cell in the accent colour. Lifting the
 * finger or cancelling resets it to -1.
 */
package com.norlario.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norlario.smarthome.R;

/**
 * A vertical A-Z and # index. Touching or sliding over a letter reports it, once per letter
 * reached, to the callback.
 */
public class SideBar extends View {
    /**
     * Cell i shows the character at index i; the cell count is this string's length, 27.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISideBarSelectCallBack callBack;
    /**
     * -1 means nothing is selected; otherwise the index of the cell last reported to the callback.
     */
    private int selectedIndex = -1;

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each character gets an equal share of the height, e.g. 540 px gives cells of 20 px.
        float cell = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == selectedIndex ? getResources().getColor(R.color.colorAccent) : Color.DKGRAY);
            // Subtracting half of ascent plus descent, which is negative, moves the baseline below
            // the cell's middle so the glyph sits centred in its cell.
            canvas.drawText(LETTERS, i, i + 1, getWidth() / 2f, cell * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped to 0..26 so a finger slid above or below the view maps to the first or last
        // cell; e.g. y 95 on a 540 px view gives 95/540*27 = 4.75, cell 4, 'E'.
        int index = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() / getHeight() * LETTERS.length())));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
        } else if (index != selectedIndex) {
            selectedIndex = index;
            callBack.onSelectStr(index, String.valueOf(LETTERS.charAt(index)));
        }
        invalidate();
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
