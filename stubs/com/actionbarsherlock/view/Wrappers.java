// ActionBarSherlock 4.4.0 is served, but its resources redefine AppCompat's attributes with other
// formats and do not link in aapt: this small replacement of the members the older screens use
// hands on to the platform action bar and menus and to the support library's fragments.
package com.actionbarsherlock.view;

/** Wraps platform menus and items into Sherlock's types. */
public final class Wrappers {
    private Wrappers() {
    }

    public static Menu wrap(final android.view.Menu menu) {
        return new Menu() {
            @Override
            public MenuItem findItem(int id) {
                android.view.MenuItem item = menu.findItem(id);
                return item == null ? null : wrap(item);
            }

            @Override
            public int size() {
                return menu.size();
            }

            @Override
            public android.view.Menu unwrap() {
                return menu;
            }
        };
    }

    public static MenuItem wrap(final android.view.MenuItem item) {
        return new MenuItem() {
            @Override
            public int getItemId() {
                return item.getItemId();
            }

            @Override
            public boolean isVisible() {
                return item.isVisible();
            }

            @Override
            public MenuItem setVisible(boolean visible) {
                item.setVisible(visible);
                return this;
            }

            @Override
            public MenuItem setEnabled(boolean enabled) {
                item.setEnabled(enabled);
                return this;
            }

            @Override
            public MenuItem setTitle(CharSequence title) {
                item.setTitle(title);
                return this;
            }

            @Override
            public android.view.MenuItem unwrap() {
                return item;
            }
        };
    }
}
