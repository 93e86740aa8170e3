// ActionBarSherlock 4.4.0 is served, but its resources redefine AppCompat's attributes with other
// formats and do not link in aapt: this small replacement of the members the older screens use
// hands on to the platform action bar and menus and to the support library's fragments.
package com.actionbarsherlock.view;

import android.content.Context;

/** Inflates menu resources into a wrapped platform menu. */
public class MenuInflater {
    private final android.view.MenuInflater inflater;

    public MenuInflater(Context context) {
        this.inflater = new android.view.MenuInflater(context);
    }

    public void inflate(int menuRes, Menu menu) {
        inflater.inflate(menuRes, menu.unwrap());
    }
}
