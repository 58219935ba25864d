// Stand-in for FlycoTabLayout (CustomTabEntity), written from this app's callers; not the real library.
package com.flyco.tablayout.listener;

/** One tab: its title and its icons (0 for none) when selected and when not. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
