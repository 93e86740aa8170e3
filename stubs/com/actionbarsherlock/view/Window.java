// ActionBarSherlock 4.4.0 is served, but its resources redefine AppCompat's attributes with other
// formats and do not link in aapt: this small replacement of the members the older screens use
// hands on to the platform action bar and menus and to the support library's fragments.
package com.actionbarsherlock.view;

/** Sherlock's window feature ids, mapped to the platform's. */
public interface Window {
    int FEATURE_ACTION_BAR = android.view.Window.FEATURE_ACTION_BAR;
    int FEATURE_ACTION_BAR_OVERLAY = android.view.Window.FEATURE_ACTION_BAR_OVERLAY;
    int FEATURE_INDETERMINATE_PROGRESS = android.view.Window.FEATURE_INDETERMINATE_PROGRESS;
    int FEATURE_NO_TITLE = android.view.Window.FEATURE_NO_TITLE;
}
