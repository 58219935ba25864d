package com.norlario.smarthome.view.alertview;

/**
 * Receives the AlertView whose button was pressed and the button's position (-1 for cancel).
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
