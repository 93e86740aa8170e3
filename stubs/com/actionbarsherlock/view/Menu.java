// ActionBarSherlock 4.4.0 is served, but its resources redefine AppCompat's attributes with other
// formats and do not link in aapt: this small replacement of the members the older screens use
// hands on to the platform action bar and menus and to the support library's fragments.
package com.actionbarsherlock.view;

/** An options menu (Sherlock's Menu): wraps the platform menu. */
public interface Menu {
    MenuItem findItem(int id);

    int size();

    android.view.Menu unwrap();
}
