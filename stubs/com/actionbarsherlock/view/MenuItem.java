// ActionBarSherlock 4.4.0 is served, but its resources redefine AppCompat's attributes with other
// formats and do not link in aapt: this small replacement of the members the older screens use
// hands on to the platform action bar and menus and to the support library's fragments.
package com.actionbarsherlock.view;

/** A menu entry (Sherlock's MenuItem): wraps the platform item. */
public interface MenuItem {
    int getItemId();

    boolean isVisible();

    MenuItem setVisible(boolean visible);

    MenuItem setEnabled(boolean enabled);

    MenuItem setTitle(CharSequence title);

    android.view.MenuItem unwrap();
}
