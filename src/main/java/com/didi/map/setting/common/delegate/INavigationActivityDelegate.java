package com.didi.map.setting.common.delegate;

import android.os.Bundle;

/**
 * Builds the navigation settings screen.
 */
public interface INavigationActivityDelegate {
    void onCreate(Bundle savedInstanceState);

    /** The screen is shown (again). */
    void onResume();
}
