// Stand-in for FlycoTabLayout (OnTabSelectListener), written from this app's callers; not the real library.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
