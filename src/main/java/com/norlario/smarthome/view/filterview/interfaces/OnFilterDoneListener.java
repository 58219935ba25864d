package com.norlario.smarthome.view.filterview.interfaces;

/**
 * Told when a filter choice has been made.
 */
public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
