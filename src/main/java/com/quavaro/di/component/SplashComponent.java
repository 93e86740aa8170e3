package com.quavaro.di.component;

import com.quavaro.ui.activity.SplashActivity;

/**
 * Gives the splash screen its presenter.
 */
public interface SplashComponent {
    void injectMembers(SplashActivity activity);
}
