package com.didi.sdk.app;

import android.os.Bundle;

/**
 * Told when a business leaves the home page for one of its own pages and when it comes back.
 */
public interface INavigationListener {

    void onLeaveHome();

    void onBackToHome();

    void onPopBackToHome(Bundle bundle);
}
