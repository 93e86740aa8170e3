/*
 * Base activity for the navigation settings screens. onCreate creates a MapSettingDelegate for
 * every subclass. Only when the running activity is a MapSettingNavigationActivity does it also
 * build that screen through a navigation delegate, and later onResume calls are forwarded to that
 * delegate.
 */
package com.didi.map.setting.common;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.common.activity.MapSettingNavigationActivity;
import com.didi.map.setting.common.delegate.IMapSettingDelegate;
import com.didi.map.setting.common.delegate.INavigationActivityDelegate;
import com.didi.map.setting.common.delegate.MapSettingDelegate;

/**
 * Base of the navigation settings screens: holds the delegate that builds them. The navigation
 * settings screen itself is built here, the others build theirs in onCreate.
 */
public class MapSettingBaseActivity extends FragmentActivity {

    /**
     * Protected so subclasses can use the delegate once super.onCreate has returned.
     */
    protected IMapSettingDelegate mDelegate;
    private INavigationActivityDelegate mNavigationDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = new MapSettingDelegate();
        if (this instanceof MapSettingNavigationActivity) {
            INavigationActivityDelegate d = mDelegate.createNavigationActivity((MapSettingNavigationActivity) this);
            // A null builder closes the screen, and onResume then finds no navigation delegate to
            // forward to.
            if (d == null) {
                finish();
                return;
            }
            d.onCreate(savedInstanceState);
            // Stored only after the delegate's onCreate has run, so onResume reaches only a built
            // screen.
            mNavigationDelegate = d;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNavigationDelegate != null) {
            mNavigationDelegate.onResume();
        }
    }
}
