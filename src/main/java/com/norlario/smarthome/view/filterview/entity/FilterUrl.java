package com.norlario.smarthome.view.filterview.entity;

/**
 * The latest filter choice, shared process-wide: the tab it was made on and the chosen item.
 */
public class FilterUrl {
    private static final FilterUrl INSTANCE = new FilterUrl();

    public String singleListPosition;
    public int position;
    public String positionTitle;

    public static FilterUrl instance() {
        return INSTANCE;
    }

    public void clear() {
        singleListPosition = null;
        position = 0;
        positionTitle = null;
    }
}
