// ActionBarSherlock 4.4.0 is served, but its resources redefine AppCompat's attributes with other
// formats and do not link in aapt: this small replacement of the members the older screens use
// hands on to the platform action bar and menus and to the support library's fragments.
package com.actionbarsherlock.app;

import android.graphics.drawable.Drawable;
import android.view.View;

/** The screen's action bar; every call is dropped when the window has none. */
public class ActionBar {
    /** Layout of a custom view in the bar. */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowCustomEnabled(enabled);
    }

    public void setCustomView(View view) {
        if (bar != null) bar.setCustomView(view);
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        if (bar != null) bar.setCustomView(view, layoutParams);
    }

    public void setCustomView(int resId) {
        if (bar != null) bar.setCustomView(resId);
    }

    public void setIcon(int resId) {
        if (bar != null) bar.setIcon(resId);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (bar != null) bar.setBackgroundDrawable(drawable);
    }

    public void setTitle(CharSequence title) {
        if (bar != null) bar.setTitle(title);
    }

    public void setTitle(int resId) {
        if (bar != null) bar.setTitle(resId);
    }

    public void hide() {
        if (bar != null) bar.hide();
    }

    public void show() {
        if (bar != null) bar.show();
    }

    public boolean isShowing() {
        return bar != null && bar.isShowing();
    }
}
