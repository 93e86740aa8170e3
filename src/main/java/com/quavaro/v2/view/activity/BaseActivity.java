package com.quavaro.v2.view.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the v2 screens: a support FragmentActivity (for the support dialogs) whose action bar is
 * the platform one, or the layout's toolbar set up by {@link ActivityUtils#setupToolbar}.
 */
public class BaseActivity extends FragmentActivity {
}
