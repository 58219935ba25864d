package com.norlario.smarthome.view.filterview.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Supplies DropDownMenu with its tabs: a title and a drop-down view per menu.
 */
public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** Space in pixels left below the menu's view when it is open. */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
