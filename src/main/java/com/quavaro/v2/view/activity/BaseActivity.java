package com.quavaro.v2.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quavaro.v2.presenter.ActivityPresenter;

/**
 * Base of the v2 screens: a support FragmentActivity (for the support dialogs) whose action bar is
 * the platform one, or the layout's toolbar set up by {@link ActivityUtils#setupToolbar}; a drawer
 * toggle draws its icon on the toolbar set with {@link #setSupportActionBar}.
 * A screen that makes a presenter in createPresenter gets its results in handleMessage, on the
 * main thread, from onCreate until onDestroy.
 */
public class BaseActivity extends FragmentActivity implements Handler.Callback,
        android.support.v7.app.ActionBarDrawerToggle.DelegateProvider {

    protected ActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setHandler(new Handler(this));
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    /** The screen's presenter, or null for a screen without one. */
    protected ActivityPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private android.support.v7.app.ActionBar toolbarActionBar;

    /**
     * Makes [toolbar] the screen's action bar (the screen's theme has no window action bar). The
     * support delegate would first build its window frame from layouts that androidx's AppCompat
     * defines under the same names (the merged resources hold androidx's), so the toolbar is
     * wrapped in the support library's own toolbar action bar directly, which then shows the
     * screen's options menu and hands its taps (the navigation button's too, as home) to
     * onOptionsItemSelected.
     */
    public void setSupportActionBar(android.support.v7.widget.Toolbar toolbar) {
        try {
            java.lang.reflect.Constructor<?> wrap = Class.forName("android.support.v7.app.ToolbarActionBar")
                    .getDeclaredConstructor(android.support.v7.widget.Toolbar.class, CharSequence.class, android.view.Window.Callback.class);
            wrap.setAccessible(true);
            toolbarActionBar = (android.support.v7.app.ActionBar) wrap.newInstance(toolbar, getTitle(), getWindow().getCallback());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        invalidateOptionsMenu();
    }

    @Override
    public void invalidateOptionsMenu() {
        if (toolbarActionBar == null || !toolbarActionBar.invalidateOptionsMenu()) {
            super.invalidateOptionsMenu();
        }
    }

    /** The action bar set with {@link #setSupportActionBar}, or null. */
    public android.support.v7.app.ActionBar getSupportActionBar() {
        return toolbarActionBar;
    }

    /**
     * Lets a drawer toggle draw its icon as the home button of the action bar set with
     * {@link #setSupportActionBar} (read when the toggle draws, so the toggle may come first).
     */
    @Override
    public android.support.v7.app.ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        return new android.support.v7.app.ActionBarDrawerToggle.Delegate() {
            @Override
            public void setActionBarUpIndicator(android.graphics.drawable.Drawable upDrawable, int contentDescRes) {
                if (toolbarActionBar != null) {
                    toolbarActionBar.setHomeAsUpIndicator(upDrawable);
                    toolbarActionBar.setHomeActionContentDescription(contentDescRes);
                }
            }

            @Override
            public void setActionBarDescription(int contentDescRes) {
                if (toolbarActionBar != null) {
                    toolbarActionBar.setHomeActionContentDescription(contentDescRes);
                }
            }

            @Override
            public android.graphics.drawable.Drawable getThemeUpIndicator() {
                android.content.res.TypedArray a = getActionBarThemedContext().obtainStyledAttributes(
                        new int[]{android.support.v7.appcompat.R.attr.homeAsUpIndicator});
                android.graphics.drawable.Drawable indicator = a.getDrawable(0);
                a.recycle();
                return indicator;
            }

            @Override
            public android.content.Context getActionBarThemedContext() {
                return toolbarActionBar != null ? toolbarActionBar.getThemedContext() : BaseActivity.this;
            }

            @Override
            public boolean isNavigationVisible() {
                return toolbarActionBar != null
                        && (toolbarActionBar.getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
            }
        };
    }

    /** Posts [event] on the app's event bus. */
    public static void postEvent(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /** Lets [subscriber] receive the events posted on the app's event bus. */
    protected void registerEventBus(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().register(subscriber);
    }

    protected void unregisterEventBus(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    /** Sets the listener on each of the views with these ids. */
    protected void setClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}
